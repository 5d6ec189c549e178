package mivinix.ui;

import java.awt.Label;
import java.awt.TextField;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Lets the user enter a date; the value is in the tag's time format (seconds since
 * 1970-01-01 00:00 in the default's time zone), its time of day kept.
 * A text that is no such date gives a NumberFormatException on getValue().
 */
public class DatePanel extends ValueEntryPanel {
	private TextField field = new TextField(10);
	private Calendar calendar;
	private SimpleDateFormat dateFormat;
	/** The calendar fields the text gives. */
	private int[] fields;

	/**
	 * @param format the time format of the set time action (5: date)
	 * @param def the default date and time
	 */
	public DatePanel(int format, double low, double high, Calendar def) {
		this("dd/MM/yyyy", new int[] { Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH }, low, high, def);
	}

	/**
	 * @param pattern the SimpleDateFormat pattern of the text
	 * @param fields the calendar fields the text gives; the others are kept
	 */
	DatePanel(String pattern, int[] fields, double low, double high, Calendar def) {
		super(low, high);
		this.fields = fields;
		calendar = (Calendar) def.clone();
		dateFormat = new SimpleDateFormat(pattern);
		dateFormat.setTimeZone(def.getTimeZone());
		dateFormat.setLenient(false);
		add(field);
		add(new Label(pattern));
		setValue(calendar.getTimeInMillis() / 1000.0);
	}

	public void setValue(double v) {
		super.setValue(v);
		calendar.setTimeInMillis(Math.round(v * 1000));
		field.setText(dateFormat.format(calendar.getTime()));
	}

	public double getValue() {
		String s = field.getText().trim();
		ParsePosition pos = new ParsePosition(0);
		Date d = dateFormat.parse(s, pos);
		if (d == null || pos.getIndex() < s.length())
			throw new NumberFormatException(s);
		Calendar typed = (Calendar) calendar.clone();
		typed.setTime(d);
		Calendar c = (Calendar) calendar.clone();
		for (int i = 0; i < fields.length; i++)
			c.set(fields[i], typed.get(fields[i]));
		return c.getTimeInMillis() / 1000.0;
	}
}
