package mivinix.ui;

import java.util.Calendar;

/**
 * Lets the user enter a time of day; the value is in the tag's time format.
 */
public class TimePanel extends ValueEntryPanel {
	// shell until the issue of group B

	/**
	 * @param format the time format of the set time action
	 * @param def the default date and time
	 */
	public TimePanel(int format, double low, double high, Calendar def) {
		super(low, high);
	}
}
