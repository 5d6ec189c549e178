package mivinix.ui;

import java.awt.Color;

/**
 * Holds the rows a MultiColumnList shows, and is told of the clicks on it.
 */
public interface MultiColumnListDataOwner {
	String getCellString(int row, int col);

	String getToolTipString(int row, int col);

	Color getCellColor(int row, int col);

	Color getTextColor(int row, int col);

	void singleClick(MultiColumnList mcl, int row);

	void doubleClick(MultiColumnList mcl, int row);

	void titleClick(int col);
}
