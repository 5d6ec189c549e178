package mivinix.requester;

import java.util.TimeZone;

/**
 * Asks the server for its time zone, its current time and its date pattern.
 */
public class GetServerLocaleQuery extends Query {
	private static final String DEFAULT_PATTERN = "dd/MM/yyyy HH:mm:ss";

	private TimeZone timeZone;
	private long serverTimeMillis;
	private String dateFormatPattern;

	String getRequest() {
		return "LOCALE";
	}

	void setReply(String[] fields) {
		timeZone = TimeZone.getTimeZone(fields[0]);
		serverTimeMillis = Long.parseLong(fields[1]);
		dateFormatPattern = fields[2];
	}

	public TimeZone getTimeZone() {
		return timeZone;
	}

	public long getCurrentSeverTimeMillis() {
		return serverTimeMillis;
	}

	public String getDateFormatPattern() {
		return dateFormatPattern;
	}

	/**
	 * The date pattern used when the server can not be asked.
	 */
	public static String getDefaultPattern() {
		return DEFAULT_PATTERN;
	}
}
