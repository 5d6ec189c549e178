package mivinix.ui;

import java.awt.Panel;
import java.util.Vector;

/**
 * A panel where the user enters a value between a low and a high limit, or a text.
 * Subclasses show the value; they call fireValueChanged() when the user has chosen
 * a value that needs no further OK.
 */
public class ValueEntryPanel extends Panel {
	private double lowLimit = -Double.MAX_VALUE;
	private double highLimit = Double.MAX_VALUE;
	private double value;
	private String text = "";
	private Vector listeners = new Vector();

	public ValueEntryPanel() {
	}

	public ValueEntryPanel(double low, double high) {
		lowLimit = low;
		highLimit = high;
	}

	public double getLowLimit() {
		return lowLimit;
	}

	public double getHighLimit() {
		return highLimit;
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void addValueListener(ValueListener l) {
		listeners.addElement(l);
	}

	protected void fireValueChanged() {
		for (int i = 0; i < listeners.size(); i++)
			((ValueListener) listeners.elementAt(i)).valueChanged(new ValueEvent(this));
	}
}
