package mivinix.requester;

/**
 * Thrown when a query can not be sent or the server refuses it.
 * Its message is shown to the user.
 */
public class RequesterException extends Exception {
	public RequesterException(String msg) {
		super(msg);
	}
}
