package mivinix.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Formats times in a time zone with a SimpleDateFormat pattern such as "dd/MM/yyyy HH:mm:ss".
 * The date part of the pattern is what comes before its first space, the time part what comes
 * after it; a pattern without a space is used whole for both.
 */
public class ZFormatDate {

	/** The formats of option 0 (date and time), 1 (date) and 2 (time). */
	private SimpleDateFormat[] formats = new SimpleDateFormat[3];

	public ZFormatDate(TimeZone tz, String pattern) {
		int space = pattern.indexOf(' ');
		String[] patterns = { pattern, space < 0 ? pattern : pattern.substring(0, space),
			pattern.substring(space + 1) };
		for (int i = 0; i < 3; i++) {
			formats[i] = new SimpleDateFormat(patterns[i], ResourceHandler.getValidLocale());
			formats[i].setTimeZone(tz);
		}
	}

	/**
	 * Formats a time.
	 * @param option	0 date and time, 1 date only, 2 time only (other values: as 0)
	 * @param value		seconds since 1970-01-01 00:00 UTC
	 */
	public String formatTime(int option, double value) {
		SimpleDateFormat format = formats[option == 1 || option == 2 ? option : 0];
		return format.format(new Date(Math.round(value * 1000)));
	}
}
