package mivinix.requester;

/**
 * Asks the server how many alarms of a filter are not acknowledged.
 */
public class GetUnAckedAlarmsQuery extends Query {
	private int filterIndex;
	private int unAcked;

	public GetUnAckedAlarmsQuery(int filterIndex) {
		this.filterIndex = filterIndex;
	}

	String getRequest() {
		return "UNACKED" + SEP + filterIndex;
	}

	void setReply(String[] fields) {
		unAcked = Integer.parseInt(fields[0]);
	}

	public int getUnAckedAlarms() {
		return unAcked;
	}
}
