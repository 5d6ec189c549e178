package mivinix.requester;

/**
 * The status of the most severe alarm of a filter changed.
 */
public class AlarmMostSeverStatChangEvent {
	/**
	 * 0 no alarm, 1 started, 2 acknowledged, 3 ended, 4 status 0, 5 status 1.
	 */
	public int newStatus;
}
