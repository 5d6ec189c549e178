package mivinix.requester;

/**
 * Told of the changes of a tag's value and status.
 */
public interface TagListener {
	public void tagValueChanged(Tag tag, TagValueChangedEvent evt);

	public void tagStringChanged(Tag tag, TagStringChangedEvent evt);

	public void tagStatusChanged(Tag tag, TagStatusChangedEvent evt);
}
