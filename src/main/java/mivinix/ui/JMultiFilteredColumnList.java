package mivinix.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * A JMultiColumnList that shows only the rows matching a filter text per column.<BR>
 * Under the titles, a line shows each column's filter; a click on it tells the owner
 * (filterClick). A filter is matched against the whole cell, ignoring case, with the
 * wildcards * (any characters) and ? (one character); an empty filter lets every row through.
 */
public class JMultiFilteredColumnList extends JMultiColumnList
		implements MultiFilteredColumnListInterface {
	/** Shown in the filter line under a column without filter */
	private static final String NO_FILTER = "Edit filter text";

	/** Per owner's row, true if it matches the filters (is shown). */
	public boolean[] isFiltered = new boolean[0];

	private String[] filters;
	private JTable filterLine;

	/**
	 * @param titles the column titles
	 * @param interactive true on screen, false for a copy to print
	 */
	public JMultiFilteredColumnList(String[] titles, final JMultiFilteredColumnListDataOwner owner,
			boolean interactive) {
		super(titles, owner);
		filters = new String[titles.length];
		for (int i = 0; i < filters.length; i++)
			filters[i] = "";
		// A copy to print gets no filter line, and filterLine stays null.
		if (!interactive)
			return;
		// Shares the table's column model, so the filter cells follow its column widths and moves.
		filterLine = new JTable(new AbstractTableModel() {
			public int getRowCount() {
				return 1;
			}

			public int getColumnCount() {
				return filters.length;
			}

			public Object getValueAt(int row, int col) {
				return filters[col].length() == 0 ? NO_FILTER : filters[col];
			}
		}, table.getColumnModel());
		filterLine.setForeground(Color.gray);
		filterLine.setFocusable(false);
		filterLine.setRowSelectionAllowed(false);
		filterLine.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				owner.filterClick(filterLine.columnAtPoint(e.getPoint()));
			}
		});
		JPanel head = new JPanel(new BorderLayout()) {
			public Dimension getPreferredSize() {
				// as narrow as can be: the scroll pane widens it to the table's width
				return new Dimension(1, super.getPreferredSize().height);
			}
		};
		head.add(table.getTableHeader(), BorderLayout.NORTH);
		head.add(filterLine, BorderLayout.CENTER);
		scroll.setColumnHeaderView(head);
	}

	protected void refresh() {
		// Recreated at count entries before the rows are tested; shows(row) sets each tested row's
		// entry.
		isFiltered = new boolean[count];
		super.refresh();
		if (filterLine != null)
			filterLine.repaint();
	}

	protected boolean shows(int row) {
		isFiltered[row] = true;
		// Each filter becomes a regex quoted with \Q...\E. A \E inside the filter closes the
		// quote, is matched as a literal backslash and E, and the quote reopens. Then * and ?
		// leave the quote as .* and a dot. Upper-casing both sides ignores case, and matches()
		// needs the whole cell: ab* matches "ABC" but not "XABC".
		for (int col = 0; col < filters.length; col++)
			if (filters[col].length() > 0 && !owner.getCellString(row, col).toUpperCase().matches(
					("\\Q" + filters[col].toUpperCase().replace("\\E", "\\E\\\\E\\Q") + "\\E").replace("*", "\\E.*\\Q").replace("?", "\\E.\\Q")))
				isFiltered[row] = false;
		return isFiltered[row];
	}

	public String getFilterList(int col) {
		return filters[col];
	}

	/**
	 * Sets a column's filter and shows the rows that match them all.
	 */
	public void setFilterList(int col, String filter) {
		filters[col] = filter == null ? "" : filter.trim();
		refresh();
	}
}
