package mivinix.requester;

/**
 * The status of an alarm of a filter changed.
 */
public class AlarmStatusChangedEvent {
}
