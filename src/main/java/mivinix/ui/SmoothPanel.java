package mivinix.ui;

/**
 * Lets the user type a number, or a text for a string tag, in the tag's format.
 */
public class SmoothPanel extends ValueEntryPanel {
	// shell until the issue of group B

	/**
	 * @param format the tag's format (0-7)
	 * @param units 1 if units are given, 0 not
	 * @param maxStringLength the longest text of a string tag
	 */
	public SmoothPanel(int format, double low, double high, int units, int maxStringLength) {
		super(low, high);
	}
}
