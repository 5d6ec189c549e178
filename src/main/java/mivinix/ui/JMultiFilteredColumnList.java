package mivinix.ui;

/**
 * A JMultiColumnList that shows only the rows matching a filter text per column.
 */
public class JMultiFilteredColumnList extends JMultiColumnList
		implements MultiFilteredColumnListInterface {
	// shell until the issue of group F

	/** Per owner's row, true if it matches the filters (is shown). */
	public boolean[] isFiltered = new boolean[0];

	/**
	 * @param titles the column titles
	 * @param interactive true on screen, false for a copy to print
	 */
	public JMultiFilteredColumnList(String[] titles, JMultiFilteredColumnListDataOwner owner,
			boolean interactive) {
	}

	public String getFilterList(int col) {
		return "";
	}

	public void setFilterList(int col, String filter) {
	}
}
