package mivinix.ui;

/**
 * Lets the user choose 1 (on) or 0 (off).
 */
public class OnOffPanel extends ValueEntryPanel {
	// shell until the issue of group B

	public OnOffPanel() {
		super(0, 1);
	}
}
