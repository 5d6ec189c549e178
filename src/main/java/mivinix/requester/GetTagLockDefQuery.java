package mivinix.requester;

import java.util.Vector;

/**
 * Asks the server for the lock state of some tags: the reply has ten fields per tag,
 * lock (0 or 1), id, name, format, description, last value, locked value,
 * expiry time (millis, -1 never), address and driver number.
 */
public class GetTagLockDefQuery extends Query {
	private static final int ROW = 10;

	private String ids = "";
	private String[] rows = new String[0];

	/**
	 * @param tagIds the tag ids (Integers)
	 * @param count how many of them are asked for
	 * @param start the first one asked for
	 */
	public GetTagLockDefQuery(Vector tagIds, int count, int start) {
		for (int i = start; i < start + count; i++)
			ids += (i > start ? "," : "") + tagIds.elementAt(i);
	}

	String getRequest() {
		return "LOCKDEF" + SEP + ids;
	}

	void setReply(String[] fields) {
		rows = fields;
	}

	public int getNumOfTags() {
		return rows.length / ROW;
	}

	public boolean isLock(int i) {
		return field(i, 0).equals("1");
	}

	public int getTagId(int i) {
		return Integer.parseInt(field(i, 1));
	}

	public String getName(int i) {
		return field(i, 2);
	}

	public int getFormat(int i) {
		return Integer.parseInt(field(i, 3));
	}

	public String getDesc(int i) {
		return field(i, 4);
	}

	public String getLastValue(int i) {
		return field(i, 5);
	}

	public String getLockedValue(int i) {
		return field(i, 6);
	}

	public long getDuration(int i) {
		return Long.parseLong(field(i, 7));
	}

	public String getTagAddress(int i) {
		return field(i, 8);
	}

	public int getDriverNo(int i) {
		return Integer.parseInt(field(i, 9));
	}

	private String field(int row, int col) {
		return rows[row * ROW + col];
	}
}
