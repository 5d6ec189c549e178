package mivinix.requester;

/**
 * The new status of a tag: 1 when the server can not read it.
 */
public class TagStatusChangedEvent {
	private int status;

	public TagStatusChangedEvent(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}
}
