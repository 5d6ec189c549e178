package mivinix.ui;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import mivinix.util.ResourceHandler;

/**
 * Lets the user choose 1 (on) or 0 (off): choosing the other state is the user's choice,
 * told to the value listeners at once.
 */
public class OnOffPanel extends ValueEntryPanel implements ItemListener {
	private CheckboxGroup group = new CheckboxGroup();
	private Checkbox on;
	private Checkbox off;

	public OnOffPanel() {
		super(0, 1);
		ResourceHandler rh = new ResourceHandler("mivinix.util.AllRsc", null);
		on = new Checkbox(rh.getResourceString("ON"), group, false);
		off = new Checkbox(rh.getResourceString("OFF"), group, true);
		add(on);
		add(off);
		on.addItemListener(this);
		off.addItemListener(this);
	}

	public void setValue(double v) {
		super.setValue(v);
		group.setSelectedCheckbox(v != 0 ? on : off);
	}

	public double getValue() {
		return on.getState() ? 1 : 0;
	}

	public void itemStateChanged(ItemEvent e) {
		fireValueChanged();
	}
}
