package mivinix.requester;

/**
 * Asks the server for the names of the given alarm statuses.
 */
public class GetAlarmStatusNames extends Query {
	private int[] ids;
	private String[] statusNames;

	/**
	 * @param n the number of statuses asked for
	 * @param ids their ids (0 and 1: the two user alarm statuses)
	 */
	public GetAlarmStatusNames(int n, int[] ids) {
		this.ids = new int[n];
		System.arraycopy(ids, 0, this.ids, 0, n);
	}

	String getRequest() {
		String s = "ALARMNAMES";
		for (int i = 0; i < ids.length; i++)
			s += SEP + ids[i];
		return s;
	}

	void setReply(String[] fields) {
		statusNames = fields;
	}

	/**
	 * The names, in the order of the ids asked for.
	 */
	public String[] getStatusNames() {
		return statusNames;
	}
}
