package mivinix.ui;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Keeps a creator's dialog flag set while the dialog it listens to is open.
 * Given the window, it also closes it when the user closes it.
 */
public class ModalWindowAdapter extends WindowAdapter {
	private ModalDialogCreator creator;
	private Window window;

	public ModalWindowAdapter(ModalDialogCreator creator) {
		this.creator = creator;
	}

	public ModalWindowAdapter(ModalDialogCreator creator, Window window) {
		this.creator = creator;
		this.window = window;
	}

	public void windowOpened(WindowEvent e) {
		creator.setActiveDialog(true);
	}

	public void windowClosing(WindowEvent e) {
		if (window != null)
			window.dispose();
	}

	public void windowClosed(WindowEvent e) {
		creator.setActiveDialog(false);
	}
}
