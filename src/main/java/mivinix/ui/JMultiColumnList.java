package mivinix.ui;

import java.awt.Graphics;
import java.awt.Window;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.swing.JPanel;

/**
 * A Swing list with titled, resizable columns; it can be printed.
 */
public class JMultiColumnList extends JPanel {
	// shell until the issue of group F

	/**
	 * The window the list's tool tips belong to.
	 */
	public void setOwnerWindow(Window w) {
	}

	/**
	 * Adds count of the owner's rows, from row from.
	 */
	public void addItems(int from, int count) {
	}

	public void clear() {
	}

	/**
	 * Shows the owner's row again.
	 */
	public void updateItem(int row) {
	}

	/**
	 * The selected row, -1 none.
	 */
	public int getRowSelected() {
		return -1;
	}

	/**
	 * Sets the columns' widths, as shares of the list's width.
	 */
	public void setSavedWidths(float[] widths) {
	}

	/**
	 * The columns' widths, as shares of the list's width.
	 */
	public float[] getWidths() {
		return new float[0];
	}

	/**
	 * Lays the columns out again at the list's width.
	 */
	public void respace() {
	}

	public int getRowHeight() {
		return 16;
	}

	/**
	 * Prints page pn of the list, like Printable.print.
	 */
	public int print(Graphics g, PageFormat pf, int pn) {
		return Printable.NO_SUCH_PAGE;
	}
}
