package mivinix.requester;

/**
 * The new value of a numerical tag.
 */
public class TagValueChangedEvent {
	private double value;

	public TagValueChangedEvent(double value) {
		this.value = value;
	}

	public double getValue() {
		return value;
	}
}
