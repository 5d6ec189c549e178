package mivinix.ui;

/**
 * Holds the tag filters that a TagFilterListDialog shows and changes.
 */
public interface TagFilterManager {
	// shell until the issue of group F
}
