package mivinix.requester;

/**
 * Thrown when the user has no right to acknowledge the alarms asked for.
 * Its message is shown to the user.
 */
public class AlarmUserAuthorizationRightsException extends RequesterException {
	public AlarmUserAuthorizationRightsException(String msg) {
		super(msg);
	}
}
