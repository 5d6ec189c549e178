package mivinix.requester;

/**
 * A query sent to the Mivinix server through a <code>Requester</code>.<BR>
 * The request is one text line, its fields separated by tabs; the server answers one line,
 * "OK" followed by the reply fields, or "ERR", the kind of error and its message.
 * The password and a recipe's description, free text, are sent escaped (escape()): their tabs
 * and line ends stay in their field.
 */
public abstract class Query {
	static final String SEP = "\t";

	/**
	 * Returns the request line, without its line end.
	 */
	abstract String getRequest();

	/**
	 * Takes the reply fields that follow the "OK".
	 */
	abstract void setReply(String[] fields) throws RequesterException;

	/**
	 * Returns the text as one field: its backslashes, tabs and line ends as \\ \t \n \r.
	 */
	static String escape(String s) {
		// Backslashes go first, else the backslash added for a tab would be doubled. For example,
		// a<tab>b becomes a\tb.
		return s.replace("\\", "\\\\").replace("\t", "\\t").replace("\n", "\\n").replace("\r", "\\r");
	}

	/**
	 * Returns the text of a field made by escape().
	 */
	static String unescape(String s) {
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// A lone backslash at the end is kept. Any other escaped character, a backslash too,
			// stands for itself.
			if (c == '\\' && i + 1 < s.length()) {
				c = s.charAt(++i);
				c = c == 't' ? '\t' : c == 'n' ? '\n' : c == 'r' ? '\r' : c;
			}
			b.append(c);
		}
		return b.toString();
	}
}
