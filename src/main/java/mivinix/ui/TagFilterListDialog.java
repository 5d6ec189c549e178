/*
 * Builds a modal dialog with two multi-select lists: every filter the manager knows, and the
 * station names given. Filters whose names match one of the manager's current filters, ignoring
 * case, start out selected. Either button closes the dialog. Only OK builds a new filter list from
 * the selected rows and passes it to the manager's setTagFilters.
 */
package mivinix.ui;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import mivinix.datatypes.TagFilter;
import mivinix.util.ResourceHandler;
import mivinix.util.ZToolkit;

/**
 * Lets the user choose the tag filters of a TagFilterManager among all the filters, and
 * the stations they are narrowed to. OK chooses them; Cancel changes nothing.
 */
public class TagFilterListDialog extends Dialog implements ActionListener {
	private TagFilterManager manager;
	private Vector all;
	private List filterList = new List(6, true), stationList = new List(4, true);
	private Button btnOk, btnCancel;

	/**
	 * @param stations the server's stations, offered for the filters
	 */
	public TagFilterListDialog(TagFilterManager manager, Frame parent, ResourceHandler rh,
			String[] stations) {
		super(parent, rh.getResourceString("TAG_FILTERS"), true);
		this.manager = manager;
		// Rows are added to filterList in the order of all, so a selected row index is also that
		// filter's index in all, which actionPerformed relies on.
		all = manager.getAllTagFilters();
		Vector chosen = manager.getTagFilters();
		for (int i = 0; i < all.size(); i++) {
			TagFilter f = (TagFilter) all.elementAt(i);
			filterList.add(f.name + " - " + f.description);
			// A name match against any of the chosen filters selects row i; if two chosen filters
			// match, the row is simply selected twice.
			for (int j = 0; j < chosen.size(); j++)
				if (f.name.equalsIgnoreCase(((TagFilter) chosen.elementAt(j)).name))
					filterList.select(i);
		}
		for (int i = 0; i < stations.length; i++)
			stationList.add(stations[i]);
		add(titled(rh.getResourceString("TAG_FILTERS"), filterList), BorderLayout.CENTER);
		add(titled(rh.getResourceString("STATIONS"), stationList), BorderLayout.EAST);
		Panel p = new Panel();
		p.add(btnOk = new Button(rh.getResourceString("OK")));
		p.add(btnCancel = new Button(rh.getResourceString("CANCEL")));
		btnOk.addActionListener(this);
		btnCancel.addActionListener(this);
		add(p, BorderLayout.SOUTH);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				dispose();
			}
		});
		pack();
		setLocation(ZToolkit.getScreenMiddle(getWidth() / 2, getHeight() / 2));
	}

	private static Panel titled(String title, List list) {
		Panel p = new Panel(new BorderLayout());
		p.add(new Label(title), BorderLayout.NORTH);
		p.add(list, BorderLayout.CENTER);
		return p;
	}

	/**
	 * OK: the filters selected, narrowed to the stations selected if any, become the manager's.
	 */
	public void actionPerformed(ActionEvent e) {
		dispose();
		// Cancel and closing the window both stop here, leaving the manager's filters unchanged.
		if (e.getSource() != btnOk)
			return;
		Vector v = new Vector();
		int[] sel = filterList.getSelectedIndexes();
		String[] stns = stationList.getSelectedItems();
		for (int i = 0; i < sel.length; i++) {
			TagFilter f = (TagFilter) all.elementAt(sel[i]);
			// With no station selected, the manager gets the filter objects from all themselves.
			// Otherwise each filter is copied, so the one in all keeps its own stations. For
			// example, rows 0 and 2 with stations "A" and "B" give two copies, each with numOfStns
			// 2.
			if (stns.length > 0) {
				TagFilter n = new TagFilter();
				n.name = f.name;
				n.description = f.description;
				n.tagName = f.tagName;
				n.plcAddress = f.plcAddress;
				n.minVPI = f.minVPI;
				n.maxVPI = f.maxVPI;
				n.tagType = f.tagType;
				n.numOfStns = stns.length;
				// Every copy shares the same stns array.
				n.stnNames = stns;
				f = n;
			}
			v.addElement(f);
		}
		manager.setTagFilters(v);
	}
}
