package mivinix.ui;

import java.awt.AWTEvent;
import java.awt.TextField;
import java.awt.event.KeyEvent;

/**
 * A text field that takes only the characters of its type, up to a length.<BR>
 * A typed character that does not fit is dropped; text set by the program is kept as it is.
 */
public class ZFormattedTextField extends TextField {
	/** The characters a number is written with */
	private static final String NUMBER_CHARS = "0123456789+-.eE";

	private int maxLength = 0;		// 0: no limit
	private int type = 1;

	public ZFormattedTextField() {
		enableEvents(AWTEvent.KEY_EVENT_MASK);
	}

	/**
	 * @param maxLength the most characters the user may type, 0 for no limit
	 */
	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	/**
	 * @param maxLength the most characters the user may type
	 * @param columns the width of the field, in characters
	 */
	public void setMaxLength(int maxLength, int columns) {
		setMaxLength(maxLength);
		setColumns(columns);
	}

	/**
	 * @param type 1 any text, 6 a number
	 */
	public void setType(int type) {
		this.type = type;
	}

	protected void processKeyEvent(KeyEvent e) {
		char c = e.getKeyChar();
		// control characters (backspace, enter...) always pass; a selection is replaced by the character
		if (e.getID() == KeyEvent.KEY_TYPED && c >= ' ' && c != KeyEvent.VK_DELETE && c != KeyEvent.CHAR_UNDEFINED
				&& (type == 6 && NUMBER_CHARS.indexOf(c) < 0 || maxLength > 0
				&& getText().length() - (getSelectionEnd() - getSelectionStart()) >= maxLength))
			e.consume();
		else
			super.processKeyEvent(e);
	}
}
