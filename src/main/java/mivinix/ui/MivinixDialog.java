package mivinix.ui;

/**
 * What the Mivinix dialogs share.
 */
public class MivinixDialog {
	/**
	 * True if the dialogs offer the virtual keyboard (touch screens).
	 */
	public static boolean useVirtualKeyboard = false;
}
