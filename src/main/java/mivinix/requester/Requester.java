package mivinix.requester;

import java.applet.Applet;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.util.Vector;

import mivinix.datatypes.ZoneNavigate;
import mivinix.util.ZMessage;

/**
 * The connection of a Mivinix applet to the Mivinix server.<BR>
 * One TCP connection to the host of the document base, at the applet's port.
 * Queries are sent one at a time and wait for their reply; the events that the
 * server pushes (tag values, alarms) and the connection state are handed to the
 * listeners on the requester's own event thread, in the order they came.
 * A broken connection is tried again every few seconds until the requester is stopped.
 */
public class Requester implements Runnable {
	private static final int QUERY_TIMEOUT = 10000;
	private static final int RETRY_DELAY = 3000;
	/**
	 * dispatch() compares these by identity; new Integer gives objects distinct from any other
	 * Integer.
	 */
	private static final Integer CONNECTED = new Integer(7);
	private static final Integer BROKEN = new Integer(8);
	private static final Integer REJECTED = new Integer(9);

	private String host;
	private int port;
	private int sessionId;
	private int clientType;
	private CommStatusListener listener;

	private Socket socket;
	private BufferedReader in;
	private PrintWriter out;
	private boolean active = false;
	private boolean connected = false;
	private boolean brokenReported = false;
	private String reply;
	private int lateReplies = 0;	// the replies still to come of the queries that gave up waiting
	private Object queryLock = new Object();
	private Vector events = new Vector();

	private TagManager tagManager = new TagManager(this);
	private AlarmManager alarmManager = new AlarmManager(this);

	/**
	 * @param documentBase the page of the applet: the server runs on its host (an empty host is this machine).
	 */
	public Requester(URL documentBase) {
		host = documentBase.getHost();
		if (host == null || host.length() == 0)
			host = "localhost";
	}

	/**
	 * Connects to the server and starts the reading and event threads.
	 * @param sessionId the session given at sign-in, 0 for the sign-in connection itself
	 * @param clientType the kind of client (3 for the visualizer)
	 */
	public synchronized void start(Applet applet, int port, int sessionId, CommStatusListener l, int clientType) {
		this.port = port;
		this.sessionId = sessionId;
		this.clientType = clientType;
		listener = l;
		active = true;
		connect();
		// connect() ran before the threads. If it failed, the reader retries; if it was rejected,
		// active is false and the reader ends at once.
		new Thread(this, "Requester reader").start();
		new Thread(new Runnable() {
			public void run() {
				dispatchEvents();
			}
		}, "Requester events").start();
	}

	public synchronized void stop() {
		active = false;
		closeSocket();
		notifyAll();
	}

	public boolean isActive() {
		return active;
	}

	public synchronized void removeCommStatusListener(CommStatusListener l) {
		if (listener == l)
			listener = null;
	}

	public TagManager getTagManager() {
		return tagManager;
	}

	public AlarmManager getAlarmManager() {
		return alarmManager;
	}

	/**
	 * Sends a query and waits for its reply.
	 * @throws RequesterException when not connected, on no reply, or the server's refusal
	 * (a GateLimitsException, ScadaCommException or AlarmUserAuthorizationRightsException by its kind)
	 */
	public void sendQuery(Query q) throws RequesterException {
		String line;
		// queryLock keeps one query on the wire at a time. The reader hands each reply line to
		// whichever query waits, so two outstanding queries could swap replies.
		synchronized (queryLock) {
			synchronized (this) {
				if (!connected)
					throw new RequesterException("Not connected to the server");
				// Cleared before sending, so the reply of an earlier query is not taken as this
				// one's.
				reply = null;
				out.print(q.getRequest() + "\n");
				out.flush();
				long end = System.currentTimeMillis() + QUERY_TIMEOUT;
				long left;
				// Loops against early wake-ups. It stops at the timeout, or when closeSocket()
				// drops the connection and notifies.
				while (reply == null && connected && (left = end - System.currentTimeMillis()) > 0) {
					try {
						wait(left);
					} catch (InterruptedException e) {
						break;
					}
				}
				line = reply;
				// The reply may still come, so it is counted. The reader then drops it instead of
				// handing it to the next query.
				if (line == null)
					lateReplies++;
			}
		}
		if (line == null)
			throw new RequesterException("No answer from the server");
		// The -1 keeps trailing empty fields: OK followed by one tab gives a single empty reply
		// field.
		String[] f = line.split(Query.SEP, -1);
		if (f[0].equals("OK")) {
			String[] fields = new String[f.length - 1];
			System.arraycopy(f, 1, fields, 0, fields.length);
			q.setReply(fields);
			return;
		}
		// An error line is ERR, kind, message; without a message field the whole line is the
		// message.
		String msg = f.length > 2 ? f[2] : line;
		if (f[1].equals("LIMITS"))
			throw new GateLimitsException(msg);
		if (f[1].equals("SCADA"))
			throw new ScadaCommException(msg);
		if (f[1].equals("ALARMAUTH"))
			throw new AlarmUserAuthorizationRightsException(msg);
		throw new RequesterException(msg);
	}

	/**
	 * Sends a request whose reply is only OK, or whose fields the caller reads.
	 */
	String[] send(String request) throws RequesterException {
		TextQuery q = new TextQuery(request);
		sendQuery(q);
		return q.fields;
	}

	/**
	 * Reads the current value of a tag from the server.
	 */
	public double getTagValue(int tagId) throws RequesterException {
		return tagManager.getTag(tagId).getValue(0);
	}

	/**
	 * Reads from the server the zones that a zone navigation command leads to.
	 * @param name the zone navigation's name
	 */
	public ZoneNavigate getZoneNavigationData(String name) throws RequesterException {
		// always-select, open-in-existing, control-tags, colour, description, then per zone: zone, image, tag id, tag name
		String[] f = send("ZONENAV" + Query.SEP + name);
		ZoneNavigate z = new ZoneNavigate(name);
		z.isAlwaysSelect = f[0].equals("1");
		z.openInExist = Integer.parseInt(f[1]);
		z.isControlTag = f[2].equals("1");
		z.color = Integer.parseInt(f[3], 16);
		z.description = f[4].length() > 0 ? f[4] : null;
		// Four fields per zone after the first five: 13 fields give 2 zones, and leftover fields
		// are ignored.
		z.numOfZones = (f.length - 5) / 4;
		z.zoneName = new String[z.numOfZones];
		z.imageName = new String[z.numOfZones];
		z.tagId = new int[z.numOfZones];
		z.tagName = new String[z.numOfZones];
		for (int i = 0; i < z.numOfZones; i++) {
			z.zoneName[i] = f[5 + 4 * i];
			z.imageName[i] = f[6 + 4 * i];
			z.tagId[i] = Integer.parseInt(f[7 + 4 * i]);
			z.tagName[i] = f[8 + 4 * i];
		}
		return z;
	}

	// ---------------------------------------------------------------- alarms, stations and recipes
	/**
	 * Tells the server to push no more alarm events of this connection's filters.
	 */
	public void removeAlarmReq() {
		try {
			send("ALARMREMREQ");
		} catch (RequesterException e) {}
	}

	/**
	 * Acknowledges the not yet acknowledged alarms of a filter in the user's name.
	 * @param status 2 acknowledge, 128 set status 0, 256 set status 1
	 * @throws AlarmUserAuthorizationRightsException if the user may not acknowledge alarms
	 */
	public void ackAlarmFilter(int filterIndex, String user, int status) throws RequesterException {
		send("ALARMACK" + Query.SEP + filterIndex + Query.SEP + user + Query.SEP + status);
	}

	/**
	 * The names of the server's stations.
	 */
	public String[] getStationList() throws RequesterException {
		return send("STATIONS");
	}

	/**
	 * Loads a recipe into its model's tags, or saves their current values as the recipe.
	 * The callers show nothing: a refusal of the server is printed.
	 * @param name the model and the recipe, "MODEL.NAME"
	 * @param mode 1 load, 0 save
	 * @param comments the recipe's description (kept by a save)
	 */
	public void loadOrSaveRecipe(String name, int mode, String comments) {
		try {
			send("RECIPE" + Query.SEP + name + Query.SEP + mode + Query.SEP + Query.escape(comments));
		} catch (RequesterException e) {
			ZMessage.println(this, "Recipe " + name + (mode == 1 ? " not loaded: " : " not saved: ") + e.getMessage());
		}
	}

	// ---------------------------------------------------------------- connection
	private synchronized boolean connect() {
		try {
			socket = new Socket();
			socket.connect(new InetSocketAddress(host, port), QUERY_TIMEOUT);
			socket.setSoTimeout(QUERY_TIMEOUT);	// for the greeting only
			in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
			out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), "UTF-8"));
			out.print("HELLO" + Query.SEP + sessionId + Query.SEP + clientType + "\n");
			out.flush();
			// Any greeting but OK ends the requester. Setting active false stops the reader's
			// retries, and the event thread ends once REJECTED is handed out.
			if (!"OK".equals(in.readLine())) {
				closeSocket();
				active = false;
				post(REJECTED);
				return false;
			}
			// No timeout from here on: the reader waits for pushed events however long the server
			// is silent.
			socket.setSoTimeout(0);
			// Replies owed on the previous connection will never come.
			lateReplies = 0;
			connected = true;
			brokenReported = false;
			post(CONNECTED);
			return true;
		} catch (IOException e) {
			closeSocket();
			// BROKEN is posted once per outage, not at each failed retry.
			if (!brokenReported)
				post(BROKEN);
			brokenReported = true;
			return false;
		}
	}

	private synchronized void closeSocket() {
		connected = false;
		try {
			if (socket != null)
				socket.close();
		} catch (IOException e) {}
		socket = null;
		notifyAll();
	}

	/**
	 * Reads the server's lines: replies go to the waiting query, events to the event thread.
	 */
	public void run() {
		while (active) {
			BufferedReader reader = in;
			try {
				String line;
				while (connected && (line = reader.readLine()) != null) {
					// Lines starting with EVT and a tab are pushed events; every other line
					// answers the waiting query.
					if (line.startsWith("EVT" + Query.SEP)) {
						post(line.split(Query.SEP, -1));
					} else {
						synchronized (this) {
							if (lateReplies > 0)
								lateReplies--;
							else {
								reply = line;
								notifyAll();
							}
						}
					}
				}
			} catch (IOException e) {}
			synchronized (this) {
				if (!active)
					return;
				// Still connected means the connection broke under the reader, so BROKEN is
				// reported here. connect() then reports nothing more until it succeeds.
				if (connected) {
					closeSocket();
					brokenReported = true;
					post(BROKEN);
				}
				try {
					// Waits before the first retry; stop() notifies, which ends the wait at once.
					wait(RETRY_DELAY);
				} catch (InterruptedException e) {}
			}
			while (active && !connected && !connect()) {
				synchronized (this) {
					try {
						wait(RETRY_DELAY);
					} catch (InterruptedException e) {}
				}
			}
		}
	}

	private void post(Object event) {
		synchronized (events) {
			events.addElement(event);
			events.notifyAll();
		}
	}

	private void dispatchEvents() {
		while (true) {
			Object event;
			synchronized (events) {
				// The timeout lets the thread see active turn false, which stop() does not signal
				// on events. Queued events are still dispatched after stop; the thread ends only
				// when the queue is empty.
				while (events.isEmpty() && active) {
					try {
						events.wait(1000);
					} catch (InterruptedException e) {}
				}
				if (events.isEmpty())
					return;
				event = events.elementAt(0);
				events.removeElementAt(0);
			}
			try {
				dispatch(event);
			} catch (RuntimeException e) {
				ZMessage.println(this, "Event not handled: " + e, e);
			}
		}
	}

	private void dispatch(Object event) {
		// Read once, because removeCommStatusListener may null it meanwhile.
		CommStatusListener l = listener;
		if (event instanceof String[]) {
			String[] f = (String[]) event;
			// Fields are EVT, the kind, then the kind's data; other kinds are dropped.
			if (f[1].equals("TAG"))
				tagManager.tagEvent(f);
			else if (f[1].equals("ALARM"))
				alarmManager.alarmEvent(f);
		} else if (l != null) {
			if (event == CONNECTED)
				l.commConnected();
			else if (event == BROKEN)
				l.commBroken();
			else
				l.commRejected();
		}
	}

	/**
	 * A query of one request line whose reply fields are kept as they came.
	 */
	private static class TextQuery extends Query {
		private String request;
		String[] fields;

		TextQuery(String request) {
			this.request = request;
		}

		String getRequest() {
			return request;
		}

		void setReply(String[] fields) {
			this.fields = fields;
		}
	}
}
