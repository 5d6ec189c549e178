package mivinix.requester;

/**
 * Thrown when the server can not reach the PLC or SCADA layer behind a tag.
 * Its message is shown to the user.
 */
public class ScadaCommException extends RequesterException {
	public ScadaCommException(String msg) {
		super(msg);
	}
}
