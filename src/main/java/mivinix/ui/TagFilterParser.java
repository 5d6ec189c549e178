package mivinix.ui;

import java.awt.Frame;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Vector;

import mivinix.datatypes.TagFilter;
import mivinix.util.ResourceHandler;
import mivinix.util.ZMessage;

/**
 * Reads the tag filters from the tag filter file beside the page, tagfilters.txt.<BR>
 * One filter a line, its fields separated by '|': name|description|tag name|PLC address|
 * min value|max value|type|stations (comma separated); lines starting with '#' are comments.
 * An empty field selects every tag: the value range is then the whole int range, the type -1.
 */
public class TagFilterParser {
	/** The name of the tag filter file, beside the page */
	private static final String FILE_NAME = "tagfilters.txt";

	private TagFilter[] filters;

	/**
	 * @param documentBase the page's URL
	 * @param frame the frame error messages belong to
	 */
	public TagFilterParser(URL documentBase, Frame frame, ResourceHandler rh) {
		Vector v = new Vector();
		BufferedReader in = null;
		try {
			in = new BufferedReader(new InputStreamReader(
					new URL(documentBase, FILE_NAME).openStream(), "UTF-8"));
			String line;
			while ((line = in.readLine()) != null) {
				if (line.trim().length() == 0 || line.trim().startsWith("#"))
					continue;
				// The -1 keeps an empty last field. A line of fewer than 8 fields throws below, is
				// printed and is skipped.
				String[] f = line.split("\\|", -1);
				try {
					TagFilter t = new TagFilter();
					t.name = f[0].trim();
					// Only the description keeps its spaces.
					t.description = f[1];
					t.tagName = f[2].trim();
					t.plcAddress = f[3].trim();
					t.minVPI = number(f[4], Integer.MIN_VALUE);
					t.maxVPI = number(f[5], Integer.MAX_VALUE);
					t.tagType = number(f[6], -1);
					// Stations are split at commas with any spaces around them; an empty field
					// gives none.
					t.stnNames = f[7].trim().length() == 0 ? new String[0] : f[7].trim().split("\\s*,\\s*");
					t.numOfStns = t.stnNames.length;
					v.addElement(t);
				} catch (RuntimeException e) {
					ZMessage.println(this, FILE_NAME + ": bad tag filter: " + line);
				}
			}
		} catch (IOException e) {
			// no file: no filters
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (IOException e) {}
		}
		// With no filter at all, filters stays null.
		if (v.size() > 0) {
			filters = new TagFilter[v.size()];
			v.copyInto(filters);
		}
	}

	private static int number(String s, int empty) {
		// Blank gives the default. Other text must be an int, else the line is skipped.
		return s.trim().length() == 0 ? empty : Integer.parseInt(s.trim());
	}

	public int getNumOfDefFilters() {
		return filters == null ? 0 : filters.length;
	}

	/**
	 * The filters, null if there are none.
	 */
	public TagFilter[] getTagFilter() {
		return filters;
	}
}
