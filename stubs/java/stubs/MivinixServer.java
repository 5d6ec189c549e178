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
 * Commands: LOGIN LOCALE PROFILE TAGDEF ADDREQ REMREQ GOTOZONE SET SETSTR FORMULA GET.
 * A write's EVT lines are sent before its OK; ADDREQ's OK comes before the current values.
 * Standard input (and command()): "set <TAGNAME> <value>"; value '?' = the tag can not be read.
 * Usage: java stubs.MivinixServer <port> <datafile>
 */
package stubs;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.*;
import java.net.*;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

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

		String event() {
			return "EVT\tTAG\t" + id + (value == null ? "\t1\t" : "\t0\t" + value);
		}
	}

	/** One client connection: its session (-1 before HELLO) and the tags it asked for. */
	class Conn implements Runnable {
		final Socket socket;
		final Writer out;
		final Set<Integer> requested = new HashSet<>();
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
	private final Map<String, Tag> byName = new HashMap<>();
	/** Session id -> user name, for every session LOGIN gave out. */
	private final Map<Integer, String> sessions = new HashMap<>();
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
				case "tag":
					Tag t = new Tag(f);
					tags.put(t.id, t);
					byName.put(t.name, t);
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
			if (u == null || !u[2].equals(f[2]))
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
		case "FORMULA": {
			Tag t = numeric(tag(f[1]));
			return set(t, new Formula(f[2]).eval());
		}
		case "GET": {
			Tag t = tag(f[1]);
			return "OK\t" + (t.value == null ? "1\t" : "0\t" + t.value);
		}
		default:
			throw new Refused("REQ", "unknown request");
		}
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
		if (!(v >= t.low && v <= t.high))
			throw new Refused("LIMITS", t.name + ": " + num(v) + " out of range [" + num(t.low) + ", " + num(t.high) + "]");
		write(t, Double.toString(v));
		return "OK";
	}

	/** Gives the tag its new value (null = can not be read) and pushes it to whoever asked for it. */
	private synchronized void write(Tag t, String value) {
		t.value = value;
		for (Conn c : conns)
			if (c.requested.contains(t.id))
				c.send(t.event());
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
			if (numeric(t).value == null)
				throw new Refused("SCADA", t.name + " can not be read");
			return Double.parseDouble(t.value);
		}
	}

	/** Stdin command "set <TAGNAME> <value>" (value '?' = can not be read); returns a short result. */
	public synchronized String command(String line) {
		String[] w = line.trim().split("\\s+", 3);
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
