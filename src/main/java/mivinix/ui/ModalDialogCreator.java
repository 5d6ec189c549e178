package mivinix.ui;

/**
 * Opens one dialog at a time: a ModalWindowAdapter tells it while its dialog is open.
 */
public interface ModalDialogCreator {
	void setActiveDialog(boolean active);
}
