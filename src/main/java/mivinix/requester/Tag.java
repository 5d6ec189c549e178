package mivinix.requester;

import java.util.Vector;

/**
 * A tag of the Mivinix server: its definition, its last value pushed by the server,
 * and the listeners told of each change.
 */
public class Tag {
	private static final int STRING_FORMAT = 7;

	private Requester requester;
	private int id;
	private String name;
	private String description;
	private int format;
	private double lowLimit;
	private double highLimit;
	private int groups;
	private int maxStringLength;

	private double value;
	private String string = "";
	private int status = -1;	// -1 until the server sent the tag's value
	private Vector listeners = new Vector();

	Tag(Requester requester, int id) {
		this.requester = requester;
		this.id = id;
	}

	// asks the server for the tag's definition the first time it is read
	private synchronized void define() throws RequesterException {
		// name is set last, so a reply that fails to parse leaves the tag undefined and the next
		// call asks again.
		if (name != null)
			return;
		String[] def = requester.send("TAGDEF" + Query.SEP + id);
		description = def[2];
		format = Integer.parseInt(def[3]);
		lowLimit = Double.parseDouble(def[4]);
		highLimit = Double.parseDouble(def[5]);
		groups = Integer.parseInt(def[6]);
		maxStringLength = Integer.parseInt(def[7]);
		name = def[1];
	}

	public int getId() { return id; }

	public String getName() throws RequesterException {
		define();
		return name;
	}

	public String getDescription() throws RequesterException {
		define();
		return description;
	}

	public int getFormat() throws RequesterException {
		define();
		return format;
	}

	public double getLowLimit() throws RequesterException {
		define();
		return lowLimit;
	}

	public double getHighLimit() throws RequesterException {
		define();
		return highLimit;
	}

	public int getGroups() throws RequesterException {
		define();
		return groups;
	}

	public int getMaxStringLength() throws RequesterException {
		define();
		return maxStringLength;
	}

	public boolean isNumeric() throws RequesterException {
		return getFormat() != STRING_FORMAT;
	}

	/**
	 * Returns the last value the server pushed.
	 */
	public double getValue() {
		return value;
	}

	public String getString() {
		return string;
	}

	/**
	 * Reads the value from the server.
	 * @param flags read flags, handed to the server
	 */
	public double getValue(int flags) throws RequesterException {
		return Double.parseDouble(read(flags));
	}

	public String getString(int flags) throws RequesterException {
		return read(flags);
	}

	private String read(int flags) throws RequesterException {
		String[] f = requester.send("GET" + Query.SEP + id + Query.SEP + flags);
		// The reply is the read status, "0" when read, then the value as text.
		if (!f[0].equals("0"))
			throw new ScadaCommException(getName() + ": the server can not read the tag");
		return f[1];
	}

	public void setValue(double v) throws RequesterException {
		setValue(v, 0);
	}

	/**
	 * Writes the value on the server.
	 * @throws GateLimitsException when the value is outside the tag's limits
	 */
	public void setValue(double v, int flags) throws RequesterException {
		requester.send("SET" + Query.SEP + id + Query.SEP + v + Query.SEP + flags);
	}

	public void setString(String s) throws RequesterException {
		setString(s, 0);
	}

	public void setString(String s, int flags) throws RequesterException {
		requester.send("SETSTR" + Query.SEP + id + Query.SEP + s + Query.SEP + flags);
	}

	/**
	 * Writes the result of a formula (+ - * / over numbers and tag names), evaluated by the server.
	 */
	public void setByFormula(String formula) throws RequesterException {
		requester.send("FORMULA" + Query.SEP + id + Query.SEP + formula);
	}

	/**
	 * Adds a listener.
	 * @param flags when not 0, the listener is told at once of the value known now
	 */
	public void addTagListener(TagListener l, int flags) {
		// A listener is kept once however often it is added.
		if (!listeners.contains(l))
			listeners.addElement(l);
		// Status -1 means nothing came from the server yet, so nothing is told.
		if (flags != 0 && status != -1)
			fire(l);
	}

	public void removeTagListener(TagListener l) {
		listeners.removeElement(l);
	}

	/**
	 * If the definition can not be read, the tag counts as numeric.
	 */
	private boolean isString() {
		try {
			return !isNumeric();
		} catch (RequesterException e) {
			return false;
		}
	}

	// a value or status pushed by the server
	void update(int status, String v) {
		this.status = status;
		// Only status 0 carries a value; any other status keeps the last value. Text that is not a
		// number updates string but keeps the last numeric value.
		if (status == 0) {
			string = v;
			try {
				value = Double.parseDouble(v);
			} catch (NumberFormatException e) {}
		}
		// Iterates over a copy, so a listener may add or remove listeners while it is told.
		Vector copy = (Vector) listeners.clone();
		for (int i = 0; i < copy.size(); i++)
			fire((TagListener) copy.elementAt(i));
	}

	private void fire(TagListener l) {
		// A bad status wins over the value. The format, asked of the server the first time, picks
		// number or string.
		if (status != 0)
			l.tagStatusChanged(this, new TagStatusChangedEvent(status));
		else if (!isString())
			l.tagValueChanged(this, new TagValueChangedEvent(value));
		else
			l.tagStringChanged(this, new TagStringChangedEvent(string));
	}
}
