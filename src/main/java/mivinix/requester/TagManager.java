package mivinix.requester;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Holds the tags of a requester and the tags whose events were asked of the server.
 */
public class TagManager {
	private Requester requester;
	// Integer id -> Tag
	private Hashtable tags = new Hashtable();
	// Integer id of each tag whose events are asked for
	private Hashtable requested = new Hashtable();

	TagManager(Requester requester) {
		this.requester = requester;
	}

	/**
	 * Returns the tag of the given id; its definition is asked of the server when first read.
	 */
	public synchronized Tag getTag(int id) {
		Integer key = new Integer(id);
		Tag tag = (Tag) tags.get(key);
		if (tag == null) {
			tag = new Tag(requester, id);
			tags.put(key, tag);
		}
		return tag;
	}

	/**
	 * Asks the server to push the values of the given tags, now and on every change.
	 */
	public void addReqEvents(int[] tagIds, int n) throws RequesterException {
		for (int i = 0; i < n; i++)
			requested.put(new Integer(tagIds[i]), Boolean.TRUE);
		requester.send("ADDREQ" + Query.SEP + list(tagIds, n));
	}

	public void removeReqEvents(int[] tagIds, int n) throws RequesterException {
		for (int i = 0; i < n; i++)
			requested.remove(new Integer(tagIds[i]));
		requester.send("REMREQ" + Query.SEP + list(tagIds, n));
	}

	/**
	 * Asks again for the events of all requested tags, after the connection was made again.
	 */
	public void recallCommConnected() {
		int[] ids = new int[requested.size()];
		int n = 0;
		for (Enumeration e = requested.keys(); e.hasMoreElements() && n < ids.length; )
			ids[n++] = ((Integer) e.nextElement()).intValue();
		if (n > 0) {
			try {
				requester.send("ADDREQ" + Query.SEP + list(ids, n));
			} catch (RequesterException e) {}
		}
	}

	/**
	 * Forgets all tags and requests.
	 */
	public synchronized void clear() {
		tags.clear();
		requested.clear();
	}

	// A pushed tag event: EVT TAG id status value
	void tagEvent(String[] f) {
		Tag tag = (Tag) tags.get(new Integer(f[2]));
		if (tag != null)
			tag.update(Integer.parseInt(f[3]), f[4]);
	}

	private static String list(int[] tagIds, int n) {
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < n; i++)
			s.append(i > 0 ? "," : "").append(tagIds[i]);
		return s.toString();
	}
}
