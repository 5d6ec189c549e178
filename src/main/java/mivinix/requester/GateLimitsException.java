package mivinix.requester;

/**
 * Thrown when a value written to a tag is outside the tag's limits.
 * Its message is shown to the user.
 */
public class GateLimitsException extends RequesterException {
	/**
	 * msg is the server's message of a LIMITS refusal.
	 */
	public GateLimitsException(String msg) {
		super(msg);
	}
}
