package mivinix.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Scrollbar;
import java.awt.SystemColor;
import java.awt.Window;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.Vector;

/**
 * An AWT list with titled columns of equal width; its owner gives the cells' text and colours.
 * A press on a title, on a row (which selects it) or a double click on a row is told to the owner.
 * The rows scroll when they do not fit; a cell's tool tip shows while the mouse is on it.
 */
public class MultiColumnList extends Panel {
	private static final Color SELECTED = new Color(0xB8CFE5);
	private String[] titles;
	private MultiColumnListDataOwner owner;
	private Vector rows = new Vector(); // the owner's row numbers (Integer), in the list's order
	private int selected = 0;
	private Scrollbar scroll = new Scrollbar(Scrollbar.VERTICAL);
	private Window ownerWindow, tip;
	private Label tipLabel = new Label();

	/**
	 * @param titles the column titles
	 * @param interactive true on screen, false for a copy to print
	 */
	public MultiColumnList(String[] titles, MultiColumnListDataOwner owner, boolean interactive) {
		this.titles = titles;
		this.owner = owner;
		setLayout(new BorderLayout());
		setFont(new Font("Dialog", Font.PLAIN, 12));
		setBackground(Color.white);
		add(scroll, BorderLayout.EAST);
		scroll.addAdjustmentListener(new AdjustmentListener() {
			public void adjustmentValueChanged(AdjustmentEvent e) {
				repaint();
			}
		});
		MouseAdapter mouse = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				pressed(e);
			}

			public void mouseMoved(MouseEvent e) {
				tip(e);
			}

			public void mouseExited(MouseEvent e) {
				tip(null);
			}

			public void mouseWheelMoved(MouseWheelEvent e) {
				scroll.setValue(scroll.getValue() + e.getWheelRotation());
				repaint();
			}
		};
		if (interactive) {
			addMouseListener(mouse);
			addMouseMotionListener(mouse);
			addMouseWheelListener(mouse);
		}
	}

	/**
	 * The window the list's tool tips belong to.
	 */
	public void setOwnerWindow(Window w) {
		ownerWindow = w;
	}

	/**
	 * Adds the owner's row.
	 */
	public void addItem(int row) {
		rows.addElement(new Integer(row));
		doLayout();
		repaint();
	}

	/**
	 * The owner's row that is selected (the first one until a row is pressed), -1 none.
	 */
	public int getSelected() {
		return selected < rows.size() ? row(selected) : -1;
	}

	public void doLayout() {
		super.doLayout();
		int visible = Math.max(1, getSize().height / rowHeight() - 1);
		scroll.setValues(scroll.getValue(), visible, 0, Math.max(visible, rows.size()));
	}

	public void paint(Graphics g) {
		int h = rowHeight(), w = colWidth(), first = scroll.getValue();
		for (int r = -1; r < rows.size() - first && (r + 1) * h < getSize().height; r++) {
			for (int c = 0; c < titles.length; c++) {
				Graphics cell = g.create(c * w, (r + 1) * h, w, h);
				int row = r < 0 ? 0 : row(first + r);
				cell.setColor(r < 0 ? SystemColor.control : first + r == selected ? SELECTED : owner.getCellColor(row, c));
				cell.fillRect(0, 0, w, h);
				cell.setColor(r < 0 ? SystemColor.controlText : owner.getTextColor(row, c));
				String s = r < 0 ? titles[c] : owner.getCellString(row, c);
				cell.drawString(s == null ? "" : s, 4, h - 3 - cell.getFontMetrics().getDescent());
				cell.setColor(Color.gray);
				cell.drawRect(0, 0, w - 1, h - 1);
				cell.dispose();
			}
		}
	}

	private int row(int index) {
		return ((Integer) rows.elementAt(index)).intValue();
	}

	private int rowHeight() {
		return getFontMetrics(getFont()).getHeight() + 4;
	}

	private int colWidth() {
		return (getSize().width - scroll.getSize().width) / titles.length;
	}

	/**
	 * The index in the list of the row at y, -1 for the titles; c[0] gets the column at x.
	 */
	private int index(MouseEvent e, int[] c) {
		c[0] = Math.min(e.getX() / Math.max(1, colWidth()), titles.length - 1);
		int r = e.getY() / rowHeight() - 1;
		return r < 0 ? -1 : r + scroll.getValue();
	}

	private void pressed(MouseEvent e) {
		tip(null);
		int[] c = new int[1];
		int i = index(e, c);
		if (i < 0)
			owner.titleClick(c[0]);
		if (i < 0 || i >= rows.size())
			return;
		selected = i;
		repaint();
		if (e.getClickCount() == 2)
			owner.doubleClick(this, row(i));
		else
			owner.singleClick(this, row(i));
	}

	/**
	 * Shows the tool tip of the cell under the mouse; hides it for null, or a cell without one.
	 */
	private void tip(MouseEvent e) {
		int[] c = new int[1];
		int i = e == null ? -1 : index(e, c);
		String s = i < 0 || i >= rows.size() || ownerWindow == null ? null : owner.getToolTipString(row(i), c[0]);
		if (s == null || s.length() == 0) {
			if (tip != null)
				tip.setVisible(false);
			return;
		}
		if (tip == null) {
			tip = new Window(ownerWindow);
			tip.setFocusableWindowState(false);
			tipLabel.setBackground(new Color(0xFFFFE1));
			tip.add(tipLabel);
		}
		tipLabel.setText(s);
		tip.pack();
		Point p = getLocationOnScreen();
		tip.setLocation(p.x + e.getX() + 8, p.y + e.getY() + 16);
		tip.setVisible(true);
	}
}
