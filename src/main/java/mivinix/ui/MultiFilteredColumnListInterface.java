package mivinix.ui;

/**
 * A list whose columns each have a filter text.
 */
public interface MultiFilteredColumnListInterface {
	String getFilterList(int col);

	void setFilterList(int col, String filter);

	void repaint();
}
