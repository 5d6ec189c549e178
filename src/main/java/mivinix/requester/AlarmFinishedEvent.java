package mivinix.requester;

/**
 * An alarm of a filter finished.
 */
public class AlarmFinishedEvent {
}
