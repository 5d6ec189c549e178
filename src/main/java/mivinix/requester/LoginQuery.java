package mivinix.requester;

import java.util.Hashtable;

/**
 * Signs a user in: the server answers the session id, the user's group mask and the studio parameters.
 */
public class LoginQuery extends Query {
	private String user;
	private String password;
	private int sessionId;
	private int groups;
	private Hashtable studioParams = new Hashtable();

	public LoginQuery(String user, String password) {
		this.user = user;
		this.password = password;
	}

	String getRequest() {
		return "LOGIN" + SEP + user + SEP + escape(password);
	}

	void setReply(String[] fields) {
		// Fields: session id, group mask, then name=value studio parameters.
		sessionId = Integer.parseInt(fields[0]);
		groups = Integer.parseInt(fields[1]);
		for (int i = 2; i < fields.length; i++) {
			int eq = fields[i].indexOf('=');
			// Split at the first '=', so a value may itself contain '='. A later parameter of the
			// same name replaces an earlier one.
			studioParams.put(fields[i].substring(0, eq), fields[i].substring(eq + 1));
		}
	}

	public int getSessionId() {
		return sessionId;
	}

	public int getGroups() {
		return groups;
	}

	/**
	 * Returns the studio parameters as the server sent them: name -> text value.
	 */
	public Hashtable getStudioParams() {
		return studioParams;
	}
}
