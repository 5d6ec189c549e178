package mivinix.ui;

import java.awt.Panel;
import java.awt.Window;

/**
 * An AWT list with titled columns; its owner gives the cells' text and colours.
 */
public class MultiColumnList extends Panel {
	// shell until the issue of group C

	/**
	 * @param titles the column titles
	 * @param interactive true on screen, false for a copy to print
	 */
	public MultiColumnList(String[] titles, MultiColumnListDataOwner owner, boolean interactive) {
	}

	/**
	 * The window the list's tool tips belong to.
	 */
	public void setOwnerWindow(Window w) {
	}

	/**
	 * Adds the owner's row.
	 */
	public void addItem(int row) {
	}

	/**
	 * The selected row.
	 */
	public int getSelected() {
		return 0;
	}
}
