package mivinix.requester;

/**
 * The new value of a string tag.
 */
public class TagStringChangedEvent {
	private String value;

	public TagStringChangedEvent(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
