package mivinix.requester;

/**
 * Asks the server for the assist file of the most severe alarm of a filter.
 */
public class GetAssistFileQuery extends Query {
	private int filterIndex;
	private String assistFile = "";

	public GetAssistFileQuery(int filterIndex) {
		this.filterIndex = filterIndex;
	}

	String getRequest() {
		return "ASSISTFILE" + SEP + filterIndex;
	}

	void setReply(String[] fields) {
		assistFile = fields.length > 0 ? fields[0] : "";
	}

	/**
	 * The file's name, empty if there is none.
	 */
	public String getAssistFile() {
		return assistFile;
	}
}
