package mivinix.requester;

/**
 * A query sent to the Mivinix server through a <code>Requester</code>.<BR>
 * The request is one text line, its fields separated by tabs; the server answers one line,
 * "OK" followed by the reply fields, or "ERR", the kind of error and its message.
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
}
