package mivinix.requester;

import java.util.Vector;

import mivinix.datatypes.TagLockData;

/**
 * Locks tags on the server: each tag's writes are replaced by its locked value
 * until its expiry time. Each tag is one field: id|expiry millis (-1 never)|locked value.
 */
public class SetLockTagQuery extends Query {
	private String request;

	/**
	 * @param tagLockData the TagLockData of the tags to lock
	 * @param user the user who locks them
	 */
	public SetLockTagQuery(Vector tagLockData, String user) {
		request = "LOCK" + SEP + user;
		for (int i = 0; i < tagLockData.size(); i++) {
			TagLockData t = (TagLockData) tagLockData.elementAt(i);
			request += SEP + t.tagId + "|" + t.getDuration() + "|" + t.lockedVal;
		}
	}

	String getRequest() {
		return request;
	}

	void setReply(String[] fields) {
	}
}
