package mivinix.ui;

import java.awt.TextField;

/**
 * A text field that takes only the characters of its type, up to a length.
 */
public class ZFormattedTextField extends TextField {
	// shell until the issue of group E

	public void setMaxLength(int maxLength) {
	}

	public void setMaxLength(int a, int b) {
	}

	/**
	 * @param type 1 any text, 6 a number
	 */
	public void setType(int type) {
	}
}
