package mivinix.requester;

/**
 * An attribute of an alarm of a filter changed.
 */
public class AlarmAttChangedEvent {
}
