package mivinix.ui;

import java.awt.Label;
import java.awt.TextField;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

/**
 * Lets the user type a number, or a text for a string tag, in the tag's format:
 * a whole number for the integer formats, any number for float (3), a text for string (7).
 * A text that is no such number gives a NumberFormatException on getValue().
 */
public class SmoothPanel extends ValueEntryPanel implements TextListener {
	private int format;
	private int maxStringLength;
	private TextField field = new TextField(14);

	/**
	 * @param format the tag's format (0-7)
	 * @param units 1 if units are given (the limits are shown beside the field), 0 not
	 * @param maxStringLength the longest text of a string tag (0: no limit)
	 */
	public SmoothPanel(int format, double low, double high, int units, int maxStringLength) {
		super(low, high);
		this.format = format;
		this.maxStringLength = maxStringLength;
		add(field);
		if (units != 0)
			add(new Label("[" + toText(low) + " .. " + toText(high) + "]"));
		field.addTextListener(this);
	}

	private static String toText(double v) {
		return v == (long) v ? String.valueOf((long) v) : String.valueOf(v);
	}

	public void setValue(double v) {
		super.setValue(v);
		field.setText(toText(v));
	}

	public double getValue() {
		String s = field.getText().trim();
		double v = format == 3 ? Double.parseDouble(s) : Long.parseLong(s);
		if (Double.isNaN(v) || Double.isInfinite(v))
			throw new NumberFormatException(s);
		return v;
	}

	public String getText() {
		return field.getText();
	}

	public void setText(String text) {
		field.setText(text);
	}

	/**
	 * Cuts a string tag's text to its longest length.
	 */
	public void textValueChanged(TextEvent e) {
		String s = field.getText();
		if (format == 7 && maxStringLength > 0 && s.length() > maxStringLength) {
			field.setText(s.substring(0, maxStringLength));
			field.setCaretPosition(maxStringLength);
		}
	}
}
