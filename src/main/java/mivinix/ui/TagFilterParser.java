package mivinix.ui;

import java.awt.Frame;
import java.net.URL;

import mivinix.datatypes.TagFilter;
import mivinix.util.ResourceHandler;

/**
 * Reads the tag filters from the tag filter file beside the page.
 */
public class TagFilterParser {
	// shell until the issue of group F

	/**
	 * @param documentBase the page's URL
	 * @param frame the frame error messages belong to
	 */
	public TagFilterParser(URL documentBase, Frame frame, ResourceHandler rh) {
	}

	public int getNumOfDefFilters() {
		return 0;
	}

	/**
	 * The filters, null if there are none.
	 */
	public TagFilter[] getTagFilter() {
		return null;
	}
}
