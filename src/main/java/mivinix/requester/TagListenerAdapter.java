package mivinix.requester;

/**
 * A TagListener that ignores every change; subclasses take the ones they need.
 */
public abstract class TagListenerAdapter implements TagListener {
	public void tagValueChanged(Tag tag, TagValueChangedEvent evt) {}

	public void tagStringChanged(Tag tag, TagStringChangedEvent evt) {}

	public void tagStatusChanged(Tag tag, TagStatusChangedEvent evt) {}
}
