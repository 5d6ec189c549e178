package mivinix.ui;

import java.util.EventListener;

/**
 * Told when the user has chosen a value in a ValueEntryPanel.
 */
public interface ValueListener extends EventListener {
	void valueChanged(ValueEvent e);
}
