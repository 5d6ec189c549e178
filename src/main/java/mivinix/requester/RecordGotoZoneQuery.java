package mivinix.requester;

/**
 * Tells the server which picture is shown now.
 */
public class RecordGotoZoneQuery extends Query {
	private String picture;

	public RecordGotoZoneQuery(String picture) {
		this.picture = picture;
	}

	String getRequest() {
		return "GOTOZONE" + SEP + picture;
	}

	void setReply(String[] fields) {
	}
}
