package mivinix.ui;

import java.util.Calendar;

/**
 * Lets the user enter a time of day (format 6: with seconds, 7: hours and minutes); the value
 * is in the tag's time format, its date kept.
 */
public class TimePanel extends DatePanel {
	/**
	 * @param format the time format of the set time action (6 or 7)
	 * @param def the default date and time
	 */
	public TimePanel(int format, double low, double high, Calendar def) {
		super(format == 7 ? "HH:mm" : "HH:mm:ss",
			new int[] { Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND }, low, high, def);
	}
}
