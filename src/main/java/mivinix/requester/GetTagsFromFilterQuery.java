package mivinix.requester;

import java.util.Vector;

import mivinix.datatypes.TagFilter;

/**
 * Asks the server for the ids of the tags that match any of some tag filters.
 * Each filter is one field: tag name|PLC address|min VPI|max VPI|tag type|stations
 * (comma separated). The reply is the number of matching tags, the id of the
 * first one returned, then the ids.
 */
public class GetTagsFromFilterQuery extends Query {
	private String request;
	private int tagCount;
	private int beginTagId;
	private Vector tagIds = new Vector();

	/**
	 * @param tagFilters the TagFilters
	 * @param n how many of them are used
	 * @param start the index of the first matching tag to return
	 * @param max the most tags returned
	 */
	public GetTagsFromFilterQuery(Vector tagFilters, int n, int start, int max) {
		request = "FILTERTAGS" + SEP + start + SEP + max;
		for (int i = 0; i < n; i++) {
			TagFilter f = (TagFilter) tagFilters.elementAt(i);
			String stns = "";
			for (int j = 0; j < f.numOfStns; j++)
				stns += (j > 0 ? "," : "") + f.stnNames[j];
			request += SEP + f.tagName + "|" + f.plcAddress + "|" + f.minVPI + "|" + f.maxVPI
				+ "|" + f.tagType + "|" + stns;
		}
	}

	String getRequest() {
		return request;
	}

	void setReply(String[] fields) {
		tagCount = Integer.parseInt(fields[0]);
		beginTagId = Integer.parseInt(fields[1]);
		for (int i = 2; i < fields.length; i++)
			tagIds.addElement(Integer.valueOf(fields[i]));
	}

	public int getTagCount() {
		return tagCount;
	}

	public int getBeginTagId() {
		return beginTagId;
	}

	/**
	 * The ids (Integers) of the matching tags.
	 */
	public Vector getTagIds() {
		return tagIds;
	}
}
