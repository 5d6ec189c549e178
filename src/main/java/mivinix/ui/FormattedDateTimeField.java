package mivinix.ui;

import java.awt.TextField;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;

/**
 * A text field showing a date or a time in the given format.
 */
public class FormattedDateTimeField extends TextField {
	private DateFormat format;
	private Calendar calendar;

	public FormattedDateTimeField(DateFormat format, Calendar calendar) {
		this.format = format;
		setCalendar(calendar);
	}

	public void setCalendar(Calendar calendar) {
		this.calendar = (Calendar) calendar.clone();
		format.setTimeZone(calendar.getTimeZone());
		setText(format.format(calendar.getTime()));
	}

	/**
	 * The date or time typed, or the last one shown if the text is not one.
	 */
	public Calendar getDateTime() {
		try {
			calendar.setTime(format.parse(getText()));
		} catch (ParseException e) {
		}
		return (Calendar) calendar.clone();
	}
}
