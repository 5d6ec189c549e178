package mivinix.ui;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import mivinix.util.ResourceHandler;

/**
 * Lets the user choose, add, change and remove the tag filters of a TagFilterManager.
 */
public class TagFilterListDialog extends Dialog {
	// shell until the issue of group F

	/**
	 * @param stations the server's stations, offered for the filters
	 */
	public TagFilterListDialog(TagFilterManager manager, Frame parent, ResourceHandler rh,
			String[] stations) {
		super(parent, true);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				dispose();
			}
		});
	}
}
