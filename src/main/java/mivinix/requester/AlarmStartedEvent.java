package mivinix.requester;

/**
 * An alarm of a filter started.
 */
public class AlarmStartedEvent {
}
