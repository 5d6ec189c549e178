/*
 * Stand-in for the Mivinix server, which in real life commands the PLCs. This one listens on
 * 127.0.0.1, holds in memory what its data file (stubs/mivinix.dat) defines (users, studio
 * parameters, tags), answers every query from that state and pushes each change to the
 * connections that asked for it.
 *
 * Protocol: UTF-8 text lines, fields separated by TAB.
 *   client's first line: HELLO <session> <clientType>  ->  OK | REJECTED (session 0 = sign-in)
 *   then each request:   CMD args...  ->  OK [fields...] | ERR <REQ|SCADA|LIMITS|...> <message>
 *   pushed at any time:  EVT TAG <id> <status: 0 good, 1 communication error> <value>
 * Commands: LOGIN LOCALE PROFILE TAGDEF ADDREQ REMREQ GOTOZONE ZONENAV SET SETSTR FORMULA GET,
 * tag locks: STATIONS LOCKDEF FILTERTAGS LOCK UNLOCK (a locked tag reads its locked value, GET flag 16 forces).
 * alarms: ALARMREQ ALARMREMREQ ALARMACK UNACKED ASSISTFILE ALARMNAMES, pushed: EVT ALARM <filter> <status 0-5>
 * (the status of the filter's most severe alarm, see mostSevere).
 * recipes: RECIPES <model> (its recipes' names and descriptions), RECIPE <MODEL.NAME> <1 load | 0 save> <description>.
 * LOGIN's password comes escaped (\\ \t \n \r), as does RECIPE's description, which is kept and answered as it came.
 * A write's EVT lines are sent before its OK; ADDREQ's OK comes before the current values.
 * Standard input (and command()): "set <TAGNAME> <value>"; value '?' = the tag can not be read;
 * "alarm start <NAME>", "alarm end <NAME>".
 * Usage: java stubs.MivinixServer <port> <datafile>
 */
package stubs;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.*;
import java.net.*;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MivinixServer {
	/** A refused request: answered ERR kind message. */
	static class Refused extends Exception {
		final String kind;

		Refused(String kind, String msg) {
			super(msg);
			this.kind = kind;
		}
	}

	/** A tag as the data file defines it, with its current value (null = can not be read). */
	static class Tag {
		final int id, format, groups, driver, maxLen;
		final String name, desc, address;
		final double low, high;
		String value;
		/** Tag lock: a locked tag reads its locked value until expiry (millis, -1 never) or unlock. */
		boolean locked;
		String lockedValue = "", lockUser;
		long expiry;

		Tag(String[] f) {
			id = Integer.parseInt(f[1]);
			name = f[2];
			desc = f[3];
			format = Integer.parseInt(f[4]);
			low = Double.parseDouble(f[5]);
			high = Double.parseDouble(f[6]);
			groups = Integer.parseInt(f[7]);
			address = f[9];
			driver = Integer.parseInt(f[10]);
			maxLen = Integer.parseInt(f[11]);
			value = f[8].equals("?") ? null : isString() ? f[8] : Double.toString(Double.parseDouble(f[8]));
		}

		boolean isString() {
			return format == 7;
		}

		/** The value read: the locked value while the lock lasts. */
		String shown() {
			if (locked && expiry != -1 && expiry <= System.currentTimeMillis())
				locked = false;
			return locked ? lockedValue : value;
		}

		String event() {
			String v = shown();
			return "EVT\tTAG\t" + id + (v == null ? "\t1\t" : "\t0\t" + v);
		}
	}

	/**
	 * An alarm as the data file defines it; its status is numbered as the client's most severe status:
	 * 0 off, 1 started, 2 acknowledged, 3 ended (not acknowledged), 4 status 0, 5 status 1.
	 */
	static class Alarm {
		final String name, family, station, assist;
		final int severity, zone;
		int status;

		Alarm(String[] f) {
			name = f[1];
			family = f[2];
			station = f[3];
			severity = Integer.parseInt(f[4]);
			zone = Integer.parseInt(f[5]);
			status = Integer.parseInt(f[6]);
			assist = f[7];
		}

		boolean unAcked() {
			return status == 1 || status == 3;
		}
	}

	/** An alarm filter a connection asked for (ALARMREQ) and the status last pushed for it. */
	static class AlarmReq {
		final String family;
		final List<String> stations;
		final int[] bounds = new int[4]; // min and max severity, min and max zone
		int pushed = -1;

		AlarmReq(String[] f) { // ALARMREQ index family minSeverity maxSeverity minZone maxZone stations
			family = f[2];
			for (int i = 0; i < 4; i++)
				bounds[i] = Integer.parseInt(f[3 + i]);
			stations = f[7].isEmpty() ? List.of() : Arrays.asList(f[7].split(","));
		}

		/** Whether the alarm is on (status not 0) and of the filter's family prefix, station, severity and zone. */
		boolean selects(Alarm a) {
			return a.status != 0 && a.family.startsWith(family) && (stations.isEmpty() || stations.contains(a.station))
					&& a.severity >= bounds[0] && a.severity <= bounds[1] && a.zone >= bounds[2] && a.zone <= bounds[3];
		}
	}

	/** One client connection: its session (-1 before HELLO) and the tags it asked for. */
	class Conn implements Runnable {
		final Socket socket;
		final Writer out;
		final Set<Integer> requested = new HashSet<>();
		/** Alarm filter index -> the filter. */
		final Map<Integer, AlarmReq> alarmReqs = new HashMap<>();
		int session = -1;

		Conn(Socket socket) throws IOException {
			this.socket = socket;
			socket.setTcpNoDelay(true);
			out = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), UTF_8));
		}

		synchronized void send(String line) {
			try {
				out.write(line + "\n");
				out.flush();
			} catch (IOException e) {
				close();
			}
		}

		void close() {
			conns.remove(this);
			try {
				socket.close();
			} catch (IOException e) {
			}
		}

		public void run() {
			try {
				BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), UTF_8));
				String line = in.readLine();
				if (line == null)
					return;
				String[] f = line.split("\t", -1);
				int id = -1;
				try {
					id = Integer.parseInt(f[1]);
				} catch (RuntimeException e) {
				}
				synchronized (MivinixServer.this) {
					if (f[0].equals("HELLO") && (id == 0 || id > 0 && sessions.containsKey(id)))
						session = id;
				}
				send(session < 0 ? "REJECTED" : "OK");
				while (session >= 0 && (line = in.readLine()) != null)
					handle(this, line);
			} catch (IOException | RuntimeException e) {
			} finally {
				close();
			}
		}
	}

	private final Map<String, String[]> users = new HashMap<>();
	private final Map<String, String> params = new LinkedHashMap<>();
	private final Map<Integer, Tag> tags = new LinkedHashMap<>();
	/** Driver number -> the name of its station. */
	private final Map<Integer, String> stations = new LinkedHashMap<>();
	private final Timer expiries = new Timer(true);
	private final Map<String, Tag> byName = new HashMap<>();
	private final Map<String, Alarm> alarms = new LinkedHashMap<>();
	/** The users who may acknowledge alarms; the names of the user alarm statuses by id. */
	private final Set<String> ackUsers = new HashSet<>();
	private final Map<String, String> statusNames = new HashMap<>();
	/** Recipe model -> its tags; model -> recipe name -> its description, then the tags' values. */
	private final Map<String, Tag[]> models = new HashMap<>();
	private final Map<String, Map<String, String[]>> recipes = new HashMap<>();
	/** Session id -> user name, for every session LOGIN gave out. */
	private final Map<Integer, String> sessions = new HashMap<>();
	/** Zone navigation name -> its zonenav line, then its zone lines. */
	private final Map<String, List<String[]>> zoneNavs = new HashMap<>();
	/** Session id -> the picture it last showed (GOTOZONE). */
	final Map<Integer, String> lastPicture = new HashMap<>();
	private final List<Conn> conns = new CopyOnWriteArrayList<>();
	private final Random random = new Random();
	private ServerSocket serverSocket;

	/** Reads the data file: lines of '|' separated fields, '#' comments. */
	public MivinixServer(File dataFile) throws IOException {
		int n = 0;
		for (String line : Files.readAllLines(dataFile.toPath(), UTF_8)) {
			n++;
			if (line.isBlank() || line.trim().startsWith("#"))
				continue;
			String[] f = line.split("\\|", -1);
			try {
				switch (f[0]) {
				case "user":
					users.put(f[1], f);
					break;
				case "param":
					params.put(f[1], f[2]);
					break;
				case "station":
					stations.put(Integer.valueOf(f[2]), f[1]);
					break;
				case "alarm":
					alarms.put(f[1], new Alarm(f));
					break;
				case "ackuser":
					ackUsers.add(f[1]);
					break;
				case "alarmstatus":
					statusNames.put(f[1], f[2]);
					break;
				case "tag":
					Tag t = new Tag(f);
					tags.put(t.id, t);
					byName.put(t.name, t);
					break;
				case "recipemodel": // recipemodel|MODEL|TAG,TAG,...
					models.put(f[1], Arrays.stream(f[2].split(",")).map(k -> Objects.requireNonNull(byName.get(k), k))
							.toArray(Tag[]::new));
					recipes.put(f[1], new LinkedHashMap<>());
					break;
				case "recipe": // recipe|MODEL|NAME|description|one value per tag of the model
					if (f.length != 4 + models.get(f[1]).length)
						throw new IllegalArgumentException("one value per tag of " + f[1]);
					recipes.get(f[1]).put(f[2], Arrays.copyOfRange(f, 3, f.length));
					break;
				case "zonenav": // zonenav|NAME|always select|open in existing|control tags|colour|description
					zoneNavs.put(f[1], new ArrayList<>(List.<String[]>of(f)));
					break;
				case "zone": // zone|NAVIGATION|zone|image|control tag id
					zoneNavs.get(f[1]).add(f);
					break;
				default:
					throw new IOException(dataFile + ":" + n + ": unknown line: " + line);
				}
			} catch (RuntimeException e) {
				throw new IOException(dataFile + ":" + n + ": bad line: " + line, e);
			}
		}
	}

	/** Listens on 127.0.0.1 (port 0 = any free port); returns the port. */
	public int listen(int port) throws IOException {
		serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		daemon(() -> {
			try {
				for (;;) {
					Socket s = serverSocket.accept();
					try {
						Conn c = new Conn(s);
						conns.add(c);
						if (serverSocket.isClosed())
							c.close();
						daemon(c, "mivinix-conn");
					} catch (IOException e) {
						s.close();
					}
				}
			} catch (IOException e) {
			}
		}, "mivinix-accept");
		return serverSocket.getLocalPort();
	}

	private static void daemon(Runnable r, String name) {
		Thread t = new Thread(r, name);
		t.setDaemon(true);
		t.start();
	}

	/** Closes the server socket and every connection. */
	public void close() {
		expiries.cancel();
		try {
			if (serverSocket != null)
				serverSocket.close();
		} catch (IOException e) {
		}
		for (Conn c : conns)
			c.close();
	}

	/** Handles one request line of a connection: sends its reply (and the pushes it causes). */
	synchronized void handle(Conn c, String line) {
		String reply;
		try {
			reply = request(c, line.split("\t", -1));
		} catch (Refused e) {
			reply = "ERR\t" + e.kind + "\t" + e.getMessage();
		} catch (RuntimeException e) {
			reply = "ERR\tREQ\tbad request: " + e;
		}
		if (reply != null)
			c.send(reply);
	}

	/** Returns the reply to a request, or null when it has sent it itself. */
	private String request(Conn c, String[] f) throws Refused {
		if (c.session == 0 && !f[0].equals("LOGIN"))
			throw new Refused("REQ", "not signed in");
		switch (f[0]) {
		case "LOGIN": {
			String[] u = users.get(f[1]);
			if (u == null || !u[2].equals(unescape(f[2])))
				throw new Refused("REQ", "wrong user name or password");
			int id;
			do
				id = 1 + random.nextInt(Integer.MAX_VALUE - 1);
			while (sessions.containsKey(id));
			sessions.put(id, f[1]);
			c.session = id;
			StringBuilder r = new StringBuilder("OK\t" + id + "\t" + u[3]);
			params.forEach((k, v) -> r.append('\t').append(k).append('=').append(v));
			return r.toString();
		}
		case "LOCALE":
			return "OK\t" + params.get("TimeZone") + "\t" + System.currentTimeMillis() + "\t" + params.get("DatePattern");
		case "PROFILE":
			return "OK\t" + params.get("LoadInSameWindow") + "\t" + params.get("ResolutionFactor");
		case "TAGDEF": {
			Tag t = tag(f[1]);
			return "OK\t" + t.id + "\t" + t.name + "\t" + t.desc + "\t" + t.format + "\t" + num(t.low) + "\t"
					+ num(t.high) + "\t" + t.groups + "\t" + t.maxLen;
		}
		case "ADDREQ":
			c.send("OK");
			// a tag the server does not know can not be read: status 1
			for (String id : ids(f[1])) {
				Tag t = tags.get(Integer.valueOf(id.trim()));
				c.requested.add(Integer.valueOf(id.trim()));
				c.send(t != null ? t.event() : "EVT\tTAG\t" + id.trim() + "\t1\t");
			}
			return null;
		case "REMREQ":
			for (String id : ids(f[1]))
				c.requested.remove(Integer.valueOf(id));
			return "OK";
		case "GOTOZONE":
			lastPicture.put(c.session, f[1]);
			return "OK";
		case "ZONENAV": { // -> OK the navigation's fields, then per zone: zone image tag-id tag-name
			if (!zoneNavs.containsKey(f[1]))
				throw new Refused("REQ", "unknown zone navigation " + f[1]);
			StringBuilder r = new StringBuilder("OK");
			for (String[] z : zoneNavs.get(f[1])) {
				for (int i = 2; i < z.length; i++)
					r.append('\t').append(z[i]);
				if (z[0].equals("zone"))
					r.append('\t').append(tags.containsKey(Integer.valueOf(z[4])) ? tags.get(Integer.valueOf(z[4])).name : "");
			}
			return r.toString();
		}
		case "SET":
			return set(numeric(tag(f[1])), Double.parseDouble(f[2]));
		case "SETSTR": {
			Tag t = tag(f[1]);
			if (!t.isString())
				throw new Refused("REQ", t.name + " is not a string tag");
			if (t.maxLen > 0 && f[2].length() > t.maxLen)
				throw new Refused("LIMITS", t.name + ": \"" + f[2] + "\" is longer than " + t.maxLen + " characters");
			write(t, f[2]);
			return "OK";
		}
		case "FORMULA":
			return set(numeric(tag(f[1])), new Formula(f[2]).eval());
		case "GET": {
			Tag t = tag(f[1]);
			// flag 16 (force) reads the tag's own value, even when locked
			String v = f.length > 2 && (Integer.parseInt(f[2]) & 16) != 0 ? t.value : t.shown();
			return "OK\t" + (v == null ? "1\t" : "0\t" + v);
		}
		case "STATIONS": {
			StringBuilder r = new StringBuilder("OK");
			stations.values().forEach(n -> r.append('\t').append(n));
			return r.toString();
		}
		case "LOCKDEF": {
			StringBuilder r = new StringBuilder("OK");
			for (String id : ids(f[1])) {
				Tag t = tags.get(Integer.valueOf(id));
				String v = t == null ? null : t.shown();
				if (t != null)
					r.append(String.join("\t", "", t.locked ? "1" : "0", id, t.name, "" + t.format, t.desc,
							v == null ? "" : v, t.lockedValue, "" + t.expiry, t.address, "" + t.driver));
			}
			return r.toString();
		}
		case "FILTERTAGS": {
			List<Integer> found = new ArrayList<>();
			for (Tag t : tags.values())
				for (int i = 3; i < f.length; i++)
					if (matches(t, f[i].split("\\|", -1))) {
						found.add(t.id);
						break;
					}
			List<Integer> part = found.subList(Math.min(Integer.parseInt(f[1]), found.size()),
					Math.min(Integer.parseInt(f[1]) + Integer.parseInt(f[2]), found.size()));
			StringBuilder r = new StringBuilder("OK\t" + found.size() + "\t" + (part.isEmpty() ? 0 : part.get(0)));
			part.forEach(id -> r.append('\t').append(id));
			return r.toString();
		}
		case "LOCK": {
			// each field id|expiry|locked value; all are checked before any is locked
			String[][] l = new String[f.length][];
			for (int i = 2; i < f.length; i++) {
				l[i] = f[i].split("\\|", 3);
				Tag t = tag(l[i][0]);
				if (l[i][2].isEmpty())
					l[i][2] = t.shown(); // no locked value: the value it has
				long expiry = Long.parseLong(l[i][1]);
				if (l[i][2] == null || expiry != -1 && expiry != 0 && expiry <= System.currentTimeMillis())
					throw new Refused("REQ", t.name + ": nothing to lock to, or the expiry is past");
				if (!t.isString())
					limits(t, Double.parseDouble(l[i][2]));
			}
			for (int i = 2; i < f.length; i++) {
				Tag t = tag(l[i][0]);
				t.lockedValue = t.isString() ? l[i][2] : Double.toString(Double.parseDouble(l[i][2]));
				t.expiry = l[i][1].equals("0") ? -1 : Long.parseLong(l[i][1]);
				t.lockUser = f[1];
				t.locked = true;
				write(t, t.value);
				if (t.expiry != -1)
					expiries.schedule(new TimerTask() {
						public void run() {
							write(t, t.value);
						}
					}, new Date(t.expiry));
			}
			return "OK";
		}
		case "UNLOCK":
			for (int i = 2; i < f.length; i++) {
				Tag t = tag(f[i]);
				t.locked = false;
				t.lockUser = f[1];
				write(t, t.value);
			}
			return "OK";
		case "RECIPES": { // RECIPES model -> OK name description name description...
			StringBuilder r = new StringBuilder("OK");
			recipes(f[1]).forEach((k, v) -> r.append('\t').append(k).append('\t').append(v[0]));
			return r.toString();
		}
		case "RECIPE": { // RECIPE MODEL.NAME 1 (load) | 0 (save) description
			int dot = f[1].lastIndexOf('.');
			String model = f[1].substring(0, dot), name = f[1].substring(dot + 1);
			Map<String, String[]> r = recipes(model);
			Tag[] m = models.get(model);
			String[] v = r.get(name);
			if (f[2].equals("0")) { // the tags' current values, with the description
				v = new String[m.length + 1];
				v[0] = f[3];
				for (int i = 0; i < m.length; i++)
					if ((v[i + 1] = m[i].value) == null)
						throw new Refused("SCADA", m[i].name + " can not be read");
				r.put(name, v);
			} else if (v == null)
				throw new Refused("REQ", "unknown recipe " + f[1]);
			else // written as SET writes them, up to the first refused
				for (int i = 0; i < m.length; i++)
					set(numeric(m[i]), Double.parseDouble(v[i + 1]));
			return "OK";
		}
		case "ALARMREQ":
			c.alarmReqs.put(Integer.valueOf(f[1]), new AlarmReq(f));
			c.send("OK");
			pushAlarms();
			return null;
		case "ALARMREMREQ":
			c.alarmReqs.clear();
			return "OK";
		case "ALARMACK": { // ALARMACK index user status: 2 acknowledge, 128 status 0, 256 status 1
			AlarmReq r = alarmReq(c, f[1]);
			if (!ackUsers.contains(f[2]))
				throw new Refused("ALARMAUTH", "User " + f[2] + " is not allowed to acknowledge alarms");
			int s = List.of("", "", "2", "", "128", "256").indexOf(f[3]);
			if (s < 0)
				throw new Refused("REQ", "bad acknowledge status " + f[3]);
			// the filter's alarms not yet acknowledged: a started one takes the status, an ended one is over
			for (Alarm a : alarms.values())
				if (r.selects(a) && a.unAcked())
					a.status = a.status == 1 ? s : 0;
			pushAlarms();
			return "OK";
		}
		case "UNACKED": {
			AlarmReq r = alarmReq(c, f[1]);
			return "OK\t" + alarms.values().stream().filter(a -> r.selects(a) && a.unAcked()).count();
		}
		case "ASSISTFILE": {
			Alarm m = mostSevere(alarmReq(c, f[1]));
			return "OK\t" + (m == null ? "" : m.assist);
		}
		case "ALARMNAMES": {
			StringBuilder r = new StringBuilder("OK");
			for (int i = 1; i < f.length; i++)
				if (statusNames.containsKey(f[i]))
					r.append('\t').append(statusNames.get(f[i]));
				else
					throw new Refused("REQ", "unknown alarm status " + f[i]);
			return r.toString();
		}
		default:
			throw new Refused("REQ", "unknown request");
		}
	}

	private Map<String, String[]> recipes(String model) throws Refused {
		Map<String, String[]> r = recipes.get(model);
		if (r == null)
			throw new Refused("REQ", "unknown recipe model " + model);
		return r;
	}

	private Tag tag(String id) throws Refused {
		Tag t = tags.get(Integer.valueOf(id.trim()));
		if (t == null)
			throw new Refused("REQ", "unknown tag " + id);
		return t;
	}

	private static Tag numeric(Tag t) throws Refused {
		if (t.isString())
			throw new Refused("REQ", t.name + " is a string tag");
		return t;
	}

	private static List<String> ids(String list) {
		List<String> r = new ArrayList<>();
		for (String id : list.split(","))
			if (!id.isBlank())
				r.add(id.trim());
		return r;
	}

	/** Writes a number to a numeric tag within its limits. */
	private String set(Tag t, double v) throws Refused {
		limits(t, v);
		write(t, Double.toString(v));
		return "OK";
	}

	private static void limits(Tag t, double v) throws Refused {
		if (!(v >= t.low && v <= t.high))
			throw new Refused("LIMITS", t.name + ": " + num(v) + " out of range [" + num(t.low) + ", " + num(t.high) + "]");
	}

	/** Whether a tag matches a tag filter: name|address (* and ? wildcards, empty any)|min|max value|format (-1 any)|stations. */
	private boolean matches(Tag t, String[] f) {
		int min = Integer.parseInt(f[2]), max = Integer.parseInt(f[3]), type = Integer.parseInt(f[4]);
		String v = t.shown();
		double d = v == null || t.isString() ? Double.NaN : Double.parseDouble(v);
		return like(f[0], t.name) && like(f[1], t.address) && (type < 0 || type == t.format)
				&& (min == Integer.MIN_VALUE && max == Integer.MAX_VALUE || d >= min && d <= max)
				&& (f[5].isEmpty() || Arrays.asList(f[5].split(",")).contains(stations.get(t.driver)));
	}

	private static boolean like(String pattern, String s) {
		return pattern.isEmpty() || s.toUpperCase().matches(("\\Q" + pattern.toUpperCase() + "\\E")
				.replace("*", "\\E.*\\Q").replace("?", "\\E.\\Q"));
	}

	private static AlarmReq alarmReq(Conn c, String index) throws Refused {
		AlarmReq r = c.alarmReqs.get(Integer.valueOf(index));
		if (r == null)
			throw new Refused("REQ", "unknown alarm filter " + index);
		return r;
	}

	/** How much a status needs the operator: started, ended (not acknowledged), status 1, status 0, acknowledged. */
	private static final int[] URGENCY = { 0, 5, 1, 4, 2, 3 };

	/**
	 * The most severe alarm that a filter selects, null if none: the one of highest severity;
	 * among equal severities the one whose status most needs the operator (URGENCY).
	 */
	private Alarm mostSevere(AlarmReq r) {
		Alarm m = null;
		for (Alarm a : alarms.values())
			if (r.selects(a) && (m == null || a.severity > m.severity
					|| a.severity == m.severity && URGENCY[a.status] > URGENCY[m.status]))
				m = a;
		return m;
	}

	/** Pushes the status of each filter's most severe alarm (0 if none) to its connection when it changed. */
	private synchronized void pushAlarms() {
		for (Conn c : conns)
			c.alarmReqs.forEach((i, r) -> {
				Alarm m = mostSevere(r);
				int s = m == null ? 0 : m.status;
				if (s != r.pushed)
					c.send("EVT\tALARM\t" + i + "\t" + (r.pushed = s));
			});
	}

	/** Gives the tag its new value (null = can not be read) and pushes it to whoever asked for it. */
	private synchronized void write(Tag t, String value) {
		t.value = value;
		for (Conn c : conns)
			if (c.requested.contains(t.id))
				c.send(t.event());
	}

	/** The text of a field the client escaped: \\ \t \n \r for a backslash, tab and line ends. */
	private static String unescape(String s) {
		return Pattern.compile("\\\\(.)").matcher(s).replaceAll(m -> Matcher.quoteReplacement(
				m.group(1).equals("t") ? "\t" : m.group(1).equals("n") ? "\n" : m.group(1).equals("r") ? "\r" : m.group(1)));
	}

	private static String num(double d) {
		return d == (long) d ? Long.toString((long) d) : Double.toString(d);
	}

	/** Evaluates + - * / with parentheses over numbers and tag names. */
	private class Formula {
		private final String s;
		private int i;

		Formula(String s) {
			this.s = s;
		}

		double eval() throws Refused {
			double v = sum();
			if (skip() < s.length())
				throw bad();
			return v;
		}

		private Refused bad() {
			return new Refused("REQ", "bad formula: " + s);
		}

		private int skip() {
			while (i < s.length() && Character.isWhitespace(s.charAt(i)))
				i++;
			return i;
		}

		private boolean eat(char ch) {
			if (skip() < s.length() && s.charAt(i) == ch) {
				i++;
				return true;
			}
			return false;
		}

		private double sum() throws Refused {
			double v = product();
			for (;;)
				if (eat('+'))
					v += product();
				else if (eat('-'))
					v -= product();
				else
					return v;
		}

		private double product() throws Refused {
			double v = factor();
			for (;;)
				if (eat('*'))
					v *= factor();
				else if (eat('/')) {
					double d = factor();
					if (d == 0)
						throw new Refused("REQ", "division by zero: " + s);
					v /= d;
				} else
					return v;
		}

		private double factor() throws Refused {
			if (eat('-'))
				return -factor();
			if (eat('(')) {
				double v = sum();
				if (!eat(')'))
					throw bad();
				return v;
			}
			int b = skip();
			while (i < s.length() && (Character.isLetterOrDigit(s.charAt(i)) || s.charAt(i) == '_' || s.charAt(i) == '.'))
				i++;
			String w = s.substring(b, i);
			if (w.isEmpty())
				throw bad();
			if (Character.isDigit(w.charAt(0)) || w.charAt(0) == '.')
				try {
					return Double.parseDouble(w);
				} catch (NumberFormatException e) {
					throw bad();
				}
			Tag t = byName.get(w);
			if (t == null)
				throw new Refused("REQ", "unknown tag " + w + " in formula: " + s);
			if (numeric(t).shown() == null)
				throw new Refused("SCADA", t.name + " can not be read");
			return Double.parseDouble(t.shown());
		}
	}

	/** Stdin command "set <TAGNAME> <value>" (value '?' = can not be read); returns a short result. */
	public synchronized String command(String line) {
		String[] w = line.trim().split("\\s+", 3);
		Alarm a = w.length == 3 && w[0].equals("alarm") ? alarms.get(w[2]) : null;
		if (a != null && (w[1].equals("start") || w[1].equals("end"))) {
			// an alarm starts (again); one that ends is over if acknowledged, else it shows as ended
			a.status = w[1].equals("start") ? 1 : a.unAcked() ? 3 : 0;
			pushAlarms();
			return a.name + " status " + a.status;
		}
		if (w.length < 3 || !w[0].equals("set"))
			return "error: unknown command: " + line;
		Tag t = byName.get(w[1]);
		if (t == null)
			return "error: unknown tag " + w[1];
		String v = w[2].equals("?") ? null : w[2];
		if (v != null && !t.isString())
			try {
				v = Double.toString(Double.parseDouble(v));
			} catch (NumberFormatException e) {
				return "error: not a number: " + v;
			}
		write(t, v);
		return t.name + " = " + (v == null ? "?" : v);
	}

	/** Arguments: port data-file. */
	public static void main(String[] args) throws IOException {
		if (args.length != 2) {
			System.err.println("usage: java stubs.MivinixServer <port> <datafile>");
			System.exit(2);
		}
		MivinixServer s = new MivinixServer(new File(args[1]));
		System.out.println("listening " + s.listen(Integer.parseInt(args[0])));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, UTF_8));
		for (String line; (line = in.readLine()) != null;)
			if (!line.isBlank())
				System.out.println(s.command(line));
		s.close();
	}
}
