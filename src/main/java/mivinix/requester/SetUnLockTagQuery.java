package mivinix.requester;

import java.util.Vector;

import mivinix.datatypes.TagLockData;

/**
 * Unlocks tags on the server; each tag is one field, its id.
 */
public class SetUnLockTagQuery extends Query {
	private String request;

	/**
	 * @param tagLockData the TagLockData of the tags to unlock
	 * @param user the user who unlocks them
	 */
	public SetUnLockTagQuery(Vector tagLockData, String user) {
		request = "UNLOCK" + SEP + user;
		for (int i = 0; i < tagLockData.size(); i++)
			request += SEP + ((TagLockData) tagLockData.elementAt(i)).tagId;
	}

	String getRequest() {
		return request;
	}

	void setReply(String[] fields) {
	}
}
