/*
 * Sends PROFILE and keeps the reply's two fields: whether pictures load in the same window, and a
 * resolution factor that stays 1.0 until a reply sets it.
 */
package mivinix.requester;

/**
 * Asks the server for the pictures' global profile.
 */
public class GetImageProfileQuery extends Query {
	private boolean loadInSameWindow;
	private double resolutionFactor = 1.0;

	String getRequest() {
		return "PROFILE";
	}

	void setReply(String[] fields) {
		// Only the exact text "1" gives true.
		loadInSameWindow = fields[0].equals("1");
		resolutionFactor = Double.parseDouble(fields[1]);
	}

	public boolean isLoadInSameWindow() {
		return loadInSameWindow;
	}

	public double getResolutionFactor() {
		return resolutionFactor;
	}
}
