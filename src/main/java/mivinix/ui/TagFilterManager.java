package mivinix.ui;

import java.util.Vector;

/**
 * Holds the tag filters that a TagFilterListDialog shows and chooses from.
 */
public interface TagFilterManager {
	/**
	 * Every defined filter (TagFilters).
	 */
	Vector getAllTagFilters();

	/**
	 * The filters chosen now (TagFilters).
	 */
	Vector getTagFilters();

	/**
	 * Chooses these filters (TagFilters): the tags they select are shown.
	 */
	void setTagFilters(Vector filters);
}
