package mivinix.ui.virtualKbd;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;

import mivinix.util.ResourceHandler;

/**
 * Opens the virtual keyboard for the text field the user clicks (or for the given
 * field on the keyboard button), and closes it with its dialog.
 */
public class VirtualKbdListener extends WindowAdapter implements MouseListener, ActionListener {
	// shell until the issue of group B

	/**
	 * @param field the field typed in at first
	 * @param ok the dialog's OK button, pressed by the keyboard's Enter
	 * @param panel the panel of the dialog's fields
	 */
	public VirtualKbdListener(Component field, Button ok, Container panel, ResourceHandler rh) {
	}

	public void closeVKDialog() {
	}

	public void actionPerformed(ActionEvent e) {
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}
}
