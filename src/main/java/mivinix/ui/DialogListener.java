package mivinix.ui;

import java.util.EventListener;

/**
 * Told when the OK or Cancel button of an InteractiveDialog is pressed.
 */
public interface DialogListener extends EventListener {
	void dialogActionPerformed(DialogEvent e);
}
