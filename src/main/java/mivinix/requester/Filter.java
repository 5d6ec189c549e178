package mivinix.requester;

import java.util.Vector;

import mivinix.datatypes.AlarmFilter;

/**
 * An alarm filter known to the server by its index; it hands the alarm
 * events that match it to its listeners.
 */
public class Filter {
	private int filterIndex;
	AlarmFilter alarmFilter;
	private Vector listeners = new Vector();

	Filter(int filterIndex, AlarmFilter alarmFilter) {
		this.filterIndex = filterIndex;
		this.alarmFilter = alarmFilter;
	}

	public int getFilterIndex() {
		return filterIndex;
	}

	public void addAlarmListener(AlarmListener l) {
		if (!listeners.contains(l))
			listeners.addElement(l);
	}

	public void removeAlarmListener(AlarmListener l) {
		listeners.removeElement(l);
	}

	/**
	 * Hands the new status of the filter's most severe alarm to the listeners.
	 * @param status as AlarmMostSeverStatChangEvent.newStatus
	 */
	void mostSevereStatus(int status) {
		AlarmMostSeverStatChangEvent e = new AlarmMostSeverStatChangEvent();
		e.newStatus = status;
		Vector v = (Vector) listeners.clone();
		for (int i = 0; i < v.size(); i++)
			((AlarmListener) v.elementAt(i)).alarmMostSeverStatChang(e, this);
	}
}
