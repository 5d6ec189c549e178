package mivinix.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A Swing list with titled, resizable columns; it can be printed.<BR>
 * Its cells, tool tips and colours come from its owner, row by row of the owner's rows;
 * the mouse listeners of the list hear the clicks on its rows.
 */
public class JMultiColumnList extends JPanel {
	protected JMultiFilteredColumnListDataOwner owner;
	protected String[] titles;
	protected JTable table;
	protected JScrollPane scroll;
	/** The number of the owner's rows in the list */
	protected int count = 0;
	/** The owner's rows shown (Integers), in order */
	protected Vector shown = new Vector();
	private float[] widths;

	/**
	 * @param titles the column titles
	 * @param owner gives the cells and hears the clicks
	 */
	protected JMultiColumnList(String[] titles, JMultiFilteredColumnListDataOwner owner) {
		super(new BorderLayout());
		this.titles = titles;
		this.owner = owner;
		table = new JTable(new AbstractTableModel() {
			public int getRowCount() {
				return shown.size();
			}

			public int getColumnCount() {
				return titles.length;
			}

			public String getColumnName(int col) {
				return titles[col];
			}

			public Object getValueAt(int row, int col) {
				try {
					return owner.getCellString(ownerRow(row), col);
				} catch (RuntimeException e) {
					return ""; // the owner is changing its rows
				}
			}
		}) {
			public String getToolTipText(MouseEvent e) {
				int row = rowAtPoint(e.getPoint());
				return row < 0 ? null : owner.getToolTipString(ownerRow(row),
						columnAtPoint(e.getPoint()));
			}

			protected void configureEnclosingScrollPane() {
				// the list puts the titles in its scroll pane itself
			}
		};
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		table.getTableHeader().setReorderingAllowed(false);
		table.setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {
			public Component getTableCellRendererComponent(JTable t, Object value, boolean selected,
					boolean focus, int row, int col) {
				super.getTableCellRendererComponent(t, value, selected, focus, row, col);
				if (!selected) {
					setBackground(owner.getCellColor(ownerRow(row), col));
					setForeground(owner.getTextColor(ownerRow(row), col));
				}
				return this;
			}
		});
		table.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				int row = getRowSelected();
				if (row >= 0 && e.getClickCount() == 2)
					owner.doubleClick(JMultiColumnList.this, row);
				else if (row >= 0)
					owner.singleClick(JMultiColumnList.this, row);
				MouseListener[] l = getMouseListeners();
				for (int i = 0; i < l.length; i++)
					l[i].mouseClicked(SwingUtilities.convertMouseEvent(table, e, JMultiColumnList.this));
			}
		});
		table.getTableHeader().addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				owner.titleClick(table.columnAtPoint(e.getPoint()));
			}
		});
		scroll = new JScrollPane(table);
		scroll.setColumnHeaderView(table.getTableHeader());
		add(scroll, BorderLayout.CENTER);
	}

	/**
	 * The window the list's tool tips belong to: Swing finds it itself.
	 */
	public void setOwnerWindow(Window w) {
	}

	/**
	 * Adds count of the owner's rows, from row from.
	 */
	public void addItems(int from, int count) {
		this.count = from + count;
		refresh();
	}

	public void clear() {
		count = 0;
		refresh();
	}

	/**
	 * Chooses the rows shown again and shows them.
	 */
	protected void refresh() {
		Vector v = new Vector();
		for (int i = 0; i < count; i++)
			if (shows(i))
				v.addElement(Integer.valueOf(i));
		shown = v;
		((AbstractTableModel) table.getModel()).fireTableDataChanged();
	}

	/**
	 * Whether the owner's row is shown: every row here.
	 */
	protected boolean shows(int row) {
		return true;
	}

	/**
	 * The owner's row shown at the row, -1 if none (the rows are changing).
	 */
	private int ownerRow(int row) {
		Vector v = shown;
		return row >= 0 && row < v.size() ? ((Integer) v.elementAt(row)).intValue() : -1;
	}

	/**
	 * Shows the owner's row again.
	 */
	public void updateItem(int row) {
		table.repaint();
	}

	/**
	 * The owner's row selected, -1 none.
	 */
	public int getRowSelected() {
		return ownerRow(table.getSelectedRow());
	}

	/**
	 * Sets the columns' widths, as shares of the list's width.
	 */
	public void setSavedWidths(float[] widths) {
		this.widths = widths;
		for (int i = 0; i < widths.length && i < titles.length; i++)
			table.getColumnModel().getColumn(i).setPreferredWidth(Math.round(widths[i] * 1000));
		table.doLayout();
	}

	/**
	 * The columns' widths, as shares of the list's width.
	 */
	public float[] getWidths() {
		if (table.getWidth() == 0 && widths != null)
			return widths;
		float[] w = new float[titles.length];
		for (int i = 0; i < w.length; i++)
			w[i] = table.getColumnModel().getColumn(i).getWidth() / (float) table.getWidth();
		return w;
	}

	/**
	 * Lays the columns out again at the list's width.
	 */
	public void respace() {
		if (widths != null)
			setSavedWidths(widths);
	}

	public int getRowHeight() {
		return table.getRowHeight();
	}

	/**
	 * Prints page pn of the list, like Printable.print: a title line, then as many rows as
	 * the list's height takes, in columns of the list's shares of the page's width.
	 */
	public int print(Graphics g, PageFormat pf, int pn) {
		int h = getRowHeight(), perPage = Math.max(1, getHeight() / h - 1);
		if (pn > 0 && pn * perPage >= shown.size())
			return Printable.NO_SUCH_PAGE;
		float[] w = getWidths();
		for (int line = 0; line <= perPage && (line == 0 || pn * perPage + line <= shown.size()); line++) {
			float x = 2;
			for (int col = 0; col < titles.length; col++) {
				String s = line == 0 ? titles[col] : String.valueOf(table.getValueAt(pn * perPage + line - 1, col));
				Graphics c = g.create((int) x, 0, (int) (w[col] * pf.getImageableWidth()) - 2, (line + 1) * h);
				c.drawString(s, 0, (line + 1) * h - 4);
				c.dispose();
				x += w[col] * pf.getImageableWidth();
			}
			if (line == 0)
				g.drawLine(0, h, (int) pf.getImageableWidth(), h);
		}
		return Printable.PAGE_EXISTS;
	}
}
