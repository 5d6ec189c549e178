package mivinix.requester;

import java.util.Vector;

import mivinix.datatypes.AlarmFilter;
import mivinix.util.ZMessage;

/**
 * Keeps the alarm filters of a Requester: one Filter per distinct AlarmFilter,
 * numbered in the order they are first asked for.<BR>
 * Once the connection is made (commConnected()) each filter is asked of the server:
 * <code>ALARMREQ index familyPrefix minSeverity maxSeverity minZone maxZone stations</code>
 * (stations comma separated, none for all). The server then pushes
 * <code>EVT ALARM index status</code>, right away and whenever it changes: the status
 * (0 to 5, as AlarmMostSeverStatChangEvent.newStatus) of the filter's most severe alarm,
 * the one of highest severity; among equal severities the server ranks the statuses by how
 * much they need the operator: started, ended (not acknowledged), status 1, status 0,
 * acknowledged.
 */
public class AlarmManager {
	private Requester requester;
	private Vector filters = new Vector();
	// from commConnected() to clear(): a new filter is asked of the server at once
	private boolean requesting = false;

	AlarmManager(Requester requester) {
		this.requester = requester;
	}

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
	public Filter getFilter(int clientType, AlarmFilter f) {
		Filter filter;
		synchronized (this) {
			for (int i = 0; i < filters.size(); i++) {
				filter = (Filter) filters.elementAt(i);
				if (same(filter.alarmFilter, f))
					return filter;
			}
			filter = new Filter(filters.size(), f);
			filters.addElement(filter);
			if (!requesting)
				return filter;
		}
		request(filter);
		return filter;
	}

	/**
	 * Called when the connection to the server is (re)made: asks the server for the events of every filter.
	 */
	public void commConnected() {
		Vector v;
		synchronized (this) {
			requesting = true;
			v = (Vector) filters.clone();
		}
		for (int i = 0; i < v.size(); i++)
			request((Filter) v.elementAt(i));
	}

	/**
	 * Forgets all filters (Requester.removeAlarmReq() tells the server).
	 */
	public synchronized void clear() {
		requesting = false;
		filters.removeAllElements();
	}

	private void request(Filter filter) {
		AlarmFilter f = filter.alarmFilter;
		String s = Query.SEP;
		String r = "ALARMREQ" + s + filter.getFilterIndex() + s + text(f.familyPrefix) + s + f.minSeverity + s
			+ f.maxSeverity + s + f.minZone + s + f.maxZone + s;
		for (int i = 0; i < f.numOfStns; i++)
			r += (i > 0 ? "," : "") + text(f.stnNames[i]);
		try {
			requester.send(r);
		} catch (RequesterException e) {
			ZMessage.println(this, "Alarm events not asked for", e);
		}
	}

	// A pushed alarm event: EVT ALARM index status
	void alarmEvent(String[] f) {
		Filter filter;
		synchronized (this) {
			int i = Integer.parseInt(f[2]);
			if (i >= filters.size())
				return;
			filter = (Filter) filters.elementAt(i);
		}
		filter.mostSevereStatus(Integer.parseInt(f[3]));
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
