package mivinix.requester;

import java.util.Vector;

import mivinix.datatypes.AlarmFilter;

/**
 * Keeps the alarm filters of a Requester: one Filter per distinct AlarmFilter,
 * numbered in the order they are first asked for.
 */
public class AlarmManager {
	// shell until the issue of group D (the filters are not yet sent to the server)

	private Vector filters = new Vector();

	/**
	 * Returns the Filter of the visualizer (client type 3) for f.
	 */
	public Filter getFilter(AlarmFilter f) {
		return getFilter(3, f);
	}

	/**
	 * Returns the Filter for f, the same one for equal AlarmFilters; never null.
	 * @param clientType the kind of client asking (3: the visualizer)
	 */
	public synchronized Filter getFilter(int clientType, AlarmFilter f) {
		for (int i = 0; i < filters.size(); i++) {
			Filter filter = (Filter) filters.elementAt(i);
			if (same(filter.alarmFilter, f))
				return filter;
		}
		Filter filter = new Filter(filters.size(), f);
		filters.addElement(filter);
		return filter;
	}

	/**
	 * Called when the connection to the server is (re)made.
	 */
	public void commConnected() {
	}

	/**
	 * Forgets all filters.
	 */
	public synchronized void clear() {
		filters.removeAllElements();
	}

	/**
	 * True if a and b have the same public fields; a null string, or a station or
	 * user field past the count, is an empty one.
	 */
	private static boolean same(AlarmFilter a, AlarmFilter b) {
		return text(a.description).equals(text(b.description))
			&& a.minSeverity == b.minSeverity && a.maxSeverity == b.maxSeverity
			&& a.minZone == b.minZone && a.maxZone == b.maxZone
			&& a.classMask == b.classMask
			&& text(a.familyPrefix).equals(text(b.familyPrefix))
			&& same(a.stnNames, a.numOfStns, b.stnNames, b.numOfStns)
			&& same(a.userFields, a.numOfUserFields, b.userFields, b.numOfUserFields);
	}

	private static boolean same(String[] a, int na, String[] b, int nb) {
		for (int i = 0; i < Math.max(na, nb); i++)
			if (!text(i < na ? a[i] : null).equals(text(i < nb ? b[i] : null)))
				return false;
		return true;
	}

	private static String text(String s) {
		return s == null ? "" : s;
	}
}
