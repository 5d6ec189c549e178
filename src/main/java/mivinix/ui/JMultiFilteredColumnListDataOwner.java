package mivinix.ui;

import java.awt.Color;

/**
 * Holds the rows a JMultiFilteredColumnList shows, and is told of the clicks on it.
 */
public interface JMultiFilteredColumnListDataOwner {
	String getCellString(int row, int col);

	String getToolTipString(int row, int col);

	Color getCellColor(int row, int col);

	Color getTextColor(int row, int col);

	void singleClick(JMultiColumnList mcl, int row);

	void doubleClick(JMultiColumnList mcl, int row);

	void titleClick(int col);

	/**
	 * The filter button of a column was clicked.
	 */
	void filterClick(int col);
}
