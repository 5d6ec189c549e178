package mivinix.ui.virtualKbd;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.TextComponent;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import mivinix.util.ResourceHandler;

/**
 * Opens the virtual keyboard for the text field the user clicks (or for the given
 * field on the keyboard button), and closes it with its dialog.
 * The keyboard is a window of keys beneath the dialog that never takes the focus: a key types
 * into the field in place of its selection, "<-" erases, "Caps" switches the letters' case
 * and the OK key presses the dialog's OK button.
 */
public class VirtualKbdListener extends WindowAdapter implements MouseListener, ActionListener {
	private static final String[] ROWS = { "1234567890-+", "qwertyuiop/*", "asdfghjkl:.,", "zxcvbnm_()%" };
	private static final String BACK = "<-";
	private static final String CAPS = "Caps";

	private Component field;
	private Button ok;
	private Container panel;
	private ResourceHandler rh;
	private Dialog keyboard;
	private Button okKey;
	private Vector letters = new Vector();
	private boolean caps = false;

	/**
	 * @param field the field typed in at first
	 * @param ok the dialog's OK button, pressed by the keyboard's OK key
	 * @param panel the panel of the dialog's fields
	 */
	public VirtualKbdListener(Component field, Button ok, Container panel, ResourceHandler rh) {
		this.field = field;
		this.ok = ok;
		this.panel = panel;
		this.rh = rh;
	}

	private ActionListener keys = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			String k = ((Button) e.getSource()).getLabel();
			if (k.equals(CAPS)) {
				caps = !caps;
				for (int i = 0; i < letters.size(); i++) {
					Button b = (Button) letters.elementAt(i);
					b.setLabel(caps ? b.getLabel().toUpperCase() : b.getLabel().toLowerCase());
				}
			} else if (e.getSource() == okKey)
				ok.dispatchEvent(new ActionEvent(ok, ActionEvent.ACTION_PERFORMED, ok.getActionCommand()));
			else if (field instanceof TextComponent) {
				TextComponent t = (TextComponent) field;
				String s = t.getText();
				int from = Math.min(t.getSelectionStart(), s.length());
				int to = Math.max(from, Math.min(t.getSelectionEnd(), s.length()));
				if (k.equals(BACK)) {
					k = "";
					if (from == to && from > 0)
						from--;
				}
				t.setText(s.substring(0, from) + k + s.substring(to));
				t.setCaretPosition(from + k.length());
			}
		}
	};

	private Button key(Container row, String label) {
		Button b = new Button(label);
		b.setFocusable(false);
		b.addActionListener(keys);
		row.add(b);
		return b;
	}

	/**
	 * Shows the keyboard beneath the dialog of the panel.
	 */
	private void showKeyboard() {
		Container w = panel;
		while (w != null && !(w instanceof Window))
			w = w.getParent();
		if (keyboard == null) {
			keyboard = new Dialog((Window) w, rh.getResourceString("VIRTUAL_KEYBOARD"));
			keyboard.setFocusableWindowState(false);
			keyboard.setLayout(new GridLayout(0, 1));
			for (int r = 0; r < ROWS.length; r++) {
				Panel row = new Panel(new GridLayout(1, 0));
				for (int i = 0; i < ROWS[r].length(); i++) {
					Button b = key(row, ROWS[r].substring(i, i + 1));
					if (Character.isLetter(ROWS[r].charAt(i)))
						letters.addElement(b);
				}
				keyboard.add(row);
			}
			Panel row = new Panel(new GridLayout(1, 0));
			key(row, CAPS);
			key(row, " ");
			key(row, BACK);
			keyboard.add(row);
			okKey = key(keyboard, ok.getLabel());
			keyboard.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					closeVKDialog();
				}
			});
			keyboard.pack();
		}
		if (w != null)
			keyboard.setLocation(w.getX(), w.getY() + w.getHeight());
		keyboard.setVisible(true);
	}

	/**
	 * Closes the keyboard.
	 */
	public void closeVKDialog() {
		if (keyboard != null)
			keyboard.dispose();
		keyboard = null;
		letters.removeAllElements();
		caps = false;
	}

	/**
	 * The keyboard button: shows the keyboard for the last field typed in, typing at its end.
	 */
	public void actionPerformed(ActionEvent e) {
		if (field instanceof TextComponent)
			((TextComponent) field).setCaretPosition(((TextComponent) field).getText().length());
		showKeyboard();
	}

	/**
	 * A click on a text field: shows the keyboard for it.
	 */
	public void mouseClicked(MouseEvent e) {
		field = e.getComponent();
		showKeyboard();
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	/**
	 * The dialog closes: so does its keyboard.
	 */
	public void windowClosing(WindowEvent e) {
		closeVKDialog();
	}

	public void windowClosed(WindowEvent e) {
		closeVKDialog();
	}
}
