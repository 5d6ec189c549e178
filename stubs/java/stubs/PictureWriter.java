/*
 * Stand-in for the Mivinix studio editor: writes the sample site's operator pictures (.wnp), in
 * the binary format the visualizer's load() methods read, and the PNG images they show.
 *   java stubs.PictureWriter <dir>
 */
package stubs;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.font.TextLayout;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Writes the sample pictures: main.wnp (every element kind and tag operation), gates.wnp,
 * navigation.wnp, alarms.wnp, recipes.wnp, locks.wnp (every action kind), the zone pictures
 * area_NORTH.wnp and area_SOUTH.wnp, old.wnp (version 800, refused) and logo.png, scheduler.png.
 * An instance is one picture being written: elements, operations and triggers are added to it,
 * then write() puts them into the file in the order Picture.load reads them.
 */
public class PictureWriter {

	/** The version written: the newest the visualizer reads (text start points, rotate and
	 *  scale reference points, button text end points). */
	public static final int VERSION = 835;

	// element kinds (DynamicElement)
	static final int OVAL = 1, POLYGON = 2, ARC = 3, TEXT = 4, SEGMENT = 5, IMAGE = 6, ROUNDRECT = 7,
		BUTTON = 8, SCHEDULER = 9, DYNTEXT = 10, PIPE = 11, STRDYNTEXT = 12;
	static final int COMPLEX_LAYER = 999;
	// operations (DynamicOperation)
	static final int MOVE1 = 1, MOVE2 = 2, ROTATE = 3, SCALE = 4, RANGESHOW = 5, EMPTY = 6,
		FILLCOLORSET = 7, TEXTOP = 8, NUMERICALTEXT = 9, DATETEXT = 10, TABLETEXT = 11, FILL = 12,
		MASKSHOW = 13, BLINK = 14, LINECOLORSET = 15,
		AL_NO_OPERATION = 100, AL_BLINK = 101, AL_FILLCOLORSET = 102, AL_LINECOLORSET = 103;
	// actions (Action)
	static final int IMDGATE = 1, LOADPICTURE = 2, SMOOTHGATE = 3, DIRECTGATE = 4, SETGATE = 5,
		BUTTONS = 6, BITGATE = 7, MOMENTARY = 8, LOADPREPICTURE = 9, TEXTTABLE = 10, TIME = 11, ACK = 12,
		ACK_CONFIRM = 13, ASSIST = 14, ASSIST_ACK = 15, LOADSCHEDULER = 16, LOAD_HTML = 21,
		LOAD_APPLET = 22, LOCK_TAGS = 23, LOAD_IMAGE = 24, GOTOURL = 25, LOAD_RECIPE = 26, SAVE_RECIPE = 27;
	// tag ids of stubs/mivinix.dat; NO_TAG: a load picture action without tag
	static final int LEVEL = 1, PUMP = 2, TEMP = 3, VALVE = 4, MOTOR_NAME = 5, COUNTER = 6, ANGLE = 7,
		STATE = 8, BATCH_TIME = 9, SENSOR = 10, SECURE_SP = 11, SPEED = 12, NO_TAG = 65535;
	// colours; alpha 0 = transparent
	static final int NONE = 0, BLACK = 0xFF000000, WHITE = 0xFFFFFFFF, GREY = 0xFFC0C0C0,
		RED = 0xFFE02020, GREEN = 0xFF20B020, BLUE = 0xFF3070E0, YELLOW = 0xFFF0D020, ORANGE = 0xFFF08020,
		CYAN = 0xFF20C0D0, MAGENTA = 0xFFD020D0, BACKGROUND = 0xFFE4E4E4;

	/** The font table: 0 labels, 1 titles, 2 values. */
	static final Font[] FONTS = { new Font("Dialog", Font.PLAIN, 12), new Font("Dialog", Font.BOLD, 16),
		new Font("Monospaced", Font.BOLD, 12) };
	/** The scale every picture is saved at. */
	static final int PICTURE_SCALE = 100;
	/** The layers: name, from scale, to scale, groups. The user "operator" has groups 3. */
	static final int BASE = 0, OPERATOR = 1, DETAIL = 2, ENGINEER = 3;
	static final Object[][] LAYERS = { { "BASE", 0, 1000, 1 }, { "OPERATOR", 50, 150, 2 },
		{ "DETAIL", 200, 1000, 1 }, { "ENGINEER", 0, 1000, 8 } };
	/** Alarm family prefix and station of the alarm operations and actions. */
	static final String FAMILY = "TANK", STATION = "ST1";

	/** One line per trigger written: picture, centre x, centre y, caption (printed by main). */
	static StringBuffer triggerLog = new StringBuffer();

	/** A byte buffer that counts what was put into it. */
	static class Out {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(bytes);
		int n;
	}

	private final String name;
	private final int version;
	private final Out sea = new Out(), ea = new Out(), ops = new Out(), triggers = new Out();
	private Out cur = ea, outer;
	private int layer = BASE;
	private int nextId = 1;

	PictureWriter(String name, int version) {
		this.name = name;
		this.version = version;
	}

	/** Writes the fields: Integer as int, Short as short, Double as double, String as UTF,
	 *  byte[] as it is, Object[] field by field. */
	static void put(DataOutputStream d, Object... fields) {
		try {
			for (Object f : fields) {
				if (f instanceof Integer) d.writeInt(((Integer)f).intValue());
				else if (f instanceof Short) d.writeShort(((Short)f).shortValue());
				else if (f instanceof Double) d.writeDouble(((Double)f).doubleValue());
				else if (f instanceof String) d.writeUTF((String)f);
				else if (f instanceof byte[]) d.write((byte[])f);
				else if (f instanceof Object[]) put(d, (Object[])f);
				else throw new IllegalArgumentException("field " + f);
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	static Short s(int v) { return Short.valueOf((short)v); }

	/** The points as PolygonElement.load reads them: count, the x's, the y's. */
	static Object[] points(int[] xy) {
		Object[] f = new Object[1 + xy.length];
		f[0] = xy.length / 2;
		for (int i = 0; i < xy.length / 2; i++) {
			f[1 + i] = xy[2 * i];
			f[1 + xy.length / 2 + i] = xy[2 * i + 1];
		}
		return f;
	}

	// ---------------------------------------------------------------- elements

	/** Writes an element into the current array (DynamicElement.load, then the kind's fields);
	 *  (x, y) is the element's origin, its points are relative to it. Returns its id. */
	int el(int kind, int fill, int line, boolean filled, int x, int y, Object... fields) {
		int id = nextId++;
		put(cur.d, kind, id, fill, line, filled ? 1 : 0, x, y);
		if (version > 750)
			put(cur.d, layer);
		put(cur.d, fields);
		cur.n++;
		return id;
	}

	/** Text width as TextElement's TransPanel measures it, and ascent and descent. */
	static int[] measure(String s, int font) {
		FontRenderContext frc = new FontRenderContext(null, true, false);
		LineMetrics lm = FONTS[font].getLineMetrics(s, frc);
		return new int[] { Math.round(new TextLayout(s, FONTS[font], frc).getVisibleAdvance()),
			(int)Math.ceil(lm.getAscent()), (int)Math.ceil(lm.getDescent()) };
	}

	/** The text fields after the font and string: [start point,] end point; (x, y) the base line's left end. */
	Object[] textEnds(int x, int y, int width, int font) {
		int[] m = measure("Xg", font);
		if (version >= 835)
			return new Object[] { x, y + m[2], x + width, y - m[1] };
		return new Object[] { width, -m[1] }; // older files: the start point is taken as 0,0
	}

	/** A static text label; (x, y) the left end of its base line. */
	int label(int x, int y, String text, int font) {
		Out keep = cur;
		cur = sea;
		int id = el(TEXT, NONE, BLACK, false, x, y, 0, 0, font, text, textEnds(x, y, measure(text, font)[0], font));
		cur = keep;
		return id;
	}

	int label(int x, int y, String text) { return label(x, y, text, 0); }

	/** A dynamic text (shows **** until its tag's value comes), white box, width w. */
	int dynText(int x, int y, int w) {
		return el(DYNTEXT, WHITE, BLACK, true, x, y, 0, 0, 2, "****", textEnds(x, y, w, 2), 0);
	}

	/** A string dynamic text, width w. */
	int strDynText(int x, int y, int w) {
		return el(STRDYNTEXT, WHITE, BLACK, true, x, y, 0, 0, 2, "****", textEnds(x, y, w, 2));
	}

	int oval(int cx, int cy, int rx, int ry, int fill) {
		return el(OVAL, fill, BLACK, fill != NONE, cx, cy, 0, 0, rx, ry);
	}

	/** A polygon or pipe; xy relative to (x, y); closed when the last point is the first. */
	int poly(int kind, int x, int y, int fill, int line, int... xy) {
		return el(kind, fill, line, fill != NONE, x, y, points(xy));
	}

	int rect(int x, int y, int w, int h, int fill) {
		return poly(POLYGON, x, y, fill, BLACK, 0, 0, w, 0, w, h, 0, h, 0, 0);
	}

	/** A round rectangle: its first point (0,0) is the top left corner, then (0,h), (w,h). */
	int roundRect(int x, int y, int w, int h, int fill) {
		return el(ROUNDRECT, fill, BLACK, true, x, y, 5, 0, 0, w, w, 0, 0, h, h, 0, 0);
	}

	/** An arc around (cx, cy), angles in degrees, closed by the chord between its ends. */
	int arc(int cx, int cy, int rx, int ry, int start, int extent, int fill) {
		double a = Math.toRadians(start), b = Math.toRadians(start + extent);
		return el(ARC, fill, BLACK, fill != NONE, cx, cy, 0, 0, rx, ry, start, extent,
			(int)Math.round(rx * Math.cos(a)), (int)Math.round(-ry * Math.sin(a)),
			(int)Math.round(rx * Math.cos(b)), (int)Math.round(-ry * Math.sin(b)));
	}

	/** An image or scheduler element showing the file (beside the picture), w x h at (x, y);
	 *  its line colour is opaque: an element with a transparent line is not drawn. */
	int image(int kind, String file, int x, int y, int w, int h) {
		return el(kind, NONE, BLACK, false, x, y, file, 0, 0, w, h);
	}

	/** Starts a segment group: the next elements go into it. */
	void beginGroup() {
		outer = cur;
		cur = new Out();
	}

	/** Ends the group; written with the complex layer, which its load resolves from its members. */
	int endGroup() {
		Out members = cur;
		cur = outer;
		int keep = layer;
		layer = COMPLEX_LAYER;
		int id = el(SEGMENT, NONE, BLACK, false, 0, 0, members.n, members.bytes.toByteArray());
		layer = keep;
		return id;
	}

	// ---------------------------------------------------------------- operations and triggers

	/** A tag operation on an element, followed by the operation's own fields. */
	void op(int type, int element, int tag, Object... fields) {
		put(ops.d, type, element, tag, fields);
		ops.n++;
	}

	/** An alarm operation (family TANK, station ST1); visibility 1 always, 2 on alarms, 4 on no alarms. */
	void alarmOp(int type, int element, int visibility, Object... fields) {
		put(ops.d, type, element, visibility, 0, FAMILY, STATION, fields);
		ops.n++;
	}

	/** One action: its type and fields. */
	static byte[] act(int type, Object... fields) {
		Out o = new Out();
		put(o.d, type, fields);
		return o.bytes.toByteArray();
	}

	/** An action array: the count, then the actions. */
	static byte[] actions(byte[]... list) {
		Out o = new Out();
		put(o.d, list.length, list);
		return o.bytes.toByteArray();
	}

	static byte[] loadPicture(String file) { return act(LOADPICTURE, NO_TAG, file); }

	static byte[] setGate(int tag, double value) { return act(SETGATE, tag, value); }

	/** A trigger on the element running the actions. */
	void trigger(int element, byte[]... list) {
		put(triggers.d, element, actions(list));
		triggers.n++;
	}

	/** A button, (x, y) its top left corner, whose trigger runs the actions. The button's origin
	 *  is its bottom left corner, its rectangle from (0, 0) to (w, h) upwards. */
	int button(int x, int y, int w, int h, String caption, byte[]... list) {
		Object[] end = version >= 834 ? new Object[] { 0, 0 } : new Object[0];
		int id = el(BUTTON, GREY, BLACK, true, x, y + h, 0, 0, w, h, 0, 0, 0, caption, end);
		trigger(id, list);
		triggerLog.append(name + "\t" + (x + w / 2) + "\t" + (y + h / 2) + "\t" + caption + "\n");
		return id;
	}

	/** A button with a label at its right. */
	int button(int x, int y, String caption, String text, byte[]... list) {
		label(x + 190, y + 19, text);
		return button(x, y, 180, 28, caption, list);
	}

	/** A tag's name and its value in decimal. */
	int value(int x, int y, String tagName, int tag, int intLen, int fracLen) {
		label(x, y, tagName);
		int id = dynText(x + 90, y, 80);
		op(NUMERICALTEXT, id, tag, s(1), s(0), s(fracLen), s(intLen));
		return id;
	}

	void title(String text) { label(10, 24, text, 1); }

	/** The two lines under a cell of main.wnp: the operation and its tag, the element kind. */
	void caption(int x, int y, String operation, String kind) {
		label(x, y + 86, operation);
		label(x, y + 100, kind);
	}

	// ---------------------------------------------------------------- file

	/** Writes the picture in Picture.load's order: header (ImageInformation), static elements,
	 *  dynamic elements, font table, operations, triggers. */
	void write(File dir) throws IOException {
		DataOutputStream d = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(new File(dir, name))));
		try {
			put(d, version, 0, 0, 0, BACKGROUND, FONTS.length, sea.n, ea.n, triggers.n, ops.n);
			if (version > 750) {
				put(d, PICTURE_SCALE, LAYERS.length);
				for (int i = 0; i < LAYERS.length; i++)
					put(d, LAYERS[i]);
			}
			put(d, sea.bytes.toByteArray(), ea.bytes.toByteArray());
			for (int i = 0; i < FONTS.length; i++)
				put(d, FONTS[i].getSize(), FONTS[i].getStyle(), FONTS[i].getName());
			put(d, ops.bytes.toByteArray(), triggers.bytes.toByteArray());
		} finally {
			d.close();
		}
	}

	// ---------------------------------------------------------------- the pictures

	/** main.wnp: every element kind and every tag operation, one per cell, labelled
	 *  "element, operation: TAG"; the layers; buttons to the other pictures. */
	static void writeMain(File dir) throws IOException {
		PictureWriter p = new PictureWriter("main.wnp", VERSION);
		p.title("main.wnp - every element kind and tag operation");
		int[] cx = { 8, 166, 324, 482, 640 }, cy = { 40, 148, 256, 364 };
		int x, y, id;

		// row 0: fill, move 1, move 2, rotate, scale
		x = cx[0]; y = cy[0];
		id = p.rect(x + 50, y + 2, 50, 70, BLUE);
		p.op(FILL, id, LEVEL, 0.0, 100.0, x + 50, y + 72, 50, 0, 0.0, -0.7);
		p.caption(x, y, "fill: LEVEL", "polygon");

		x = cx[1];
		p.cur = p.sea;
		p.poly(POLYGON, x + 60, y + 2, NONE, BLACK, 0, 0, 0, 70);
		p.cur = p.ea;
		id = p.oval(x + 60, y + 72, 6, 6, ORANGE);
		p.op(MOVE1, id, LEVEL, 0.0, -0.7, 0.0, 100.0);
		p.caption(x, y, "move 1: LEVEL", "oval");

		x = cx[2];
		p.cur = p.sea;
		p.poly(POLYGON, x + 5, y + 62, NONE, BLACK, 0, 0, 140, 0);
		p.cur = p.ea;
		p.beginGroup();
		p.rect(x + 10, y + 35, 30, 18, YELLOW);
		p.oval(x + 17, y + 56, 5, 5, BLACK);
		p.oval(x + 33, y + 56, 5, 5, BLACK);
		id = p.endGroup();
		p.op(MOVE2, id, SPEED, 0.5, 0.0, -100.0, 100.0);
		p.caption(x, y, "move 2: SPEED", "segment group");

		x = cx[3];
		p.cur = p.sea;
		p.oval(x + 75, y + 37, 34, 34, NONE);
		p.cur = p.ea;
		id = p.poly(POLYGON, x + 75, y + 37, ORANGE, BLACK,
			-30, -4, 16, -4, 16, -10, 30, 0, 16, 10, 16, 4, -30, 4, -30, -4);
		p.op(ROTATE, id, ANGLE, Math.PI / 180, 0.0, 360.0, x + 75, y + 37);
		p.caption(x, y, "rotate: ANGLE", "polygon");

		x = cx[4];
		id = p.roundRect(x + 20, y + 8, 50, 30, CYAN);
		p.op(SCALE, id, VALVE, 0.01, 0.01, 0.0, 100.0, x + 20, y + 8);
		p.caption(x, y, "scale: VALVE", "round rectangle");

		// row 1: range show, mask show, empty, fill colour set, line colour set
		x = cx[0]; y = cy[1];
		id = p.oval(x + 75, y + 37, 25, 25, GREEN);
		p.op(RANGESHOW, id, TEMP, 0.0, 50.0);
		p.caption(x, y, "range show: TEMP 0..50", "oval");

		x = cx[1];
		id = p.poly(POLYGON, x + 75, y + 37, YELLOW, BLACK, 0, -30, 30, 0, 0, 30, -30, 0, 0, -30);
		p.op(MASKSHOW, id, STATE, 1, 1);
		p.caption(x, y, "mask show: STATE&1=1", "polygon");

		x = cx[2];
		id = p.oval(x + 75, y + 37, 25, 25, RED);
		p.op(EMPTY, id, PUMP, 0.0, 0.0);
		p.caption(x, y, "empty: PUMP=0", "oval");

		x = cx[3];
		id = p.poly(PIPE, x + 15, y + 15, GREY, BLACK,
			0, 0, 60, 0, 90, 30, 125, 30, 125, 45, 90, 45, 60, 15, 0, 15);
		p.op(FILLCOLORSET, id, TEMP, 3, -50.0, 19.999, BLUE, 20.0, 60.0, GREEN, 60.001, 150.0, RED);
		p.caption(x, y, "fill colour set: TEMP", "pipe");

		x = cx[4];
		id = p.arc(x + 75, y + 55, 45, 45, 0, 180, WHITE);
		p.op(LINECOLORSET, id, STATE, 4, 0.0, 0.0, GREY, 1.0, 1.0, GREEN, 2.0, 2.0, ORANGE, 3.0, 3.0, RED);
		p.caption(x, y, "line colour set: STATE", "arc");

		// row 2: blink, text, decimal, hex, exponent
		x = cx[0]; y = cy[2];
		id = p.rect(x + 55, y + 15, 40, 40, RED);
		p.op(BLINK, id, STATE, 3, 1.0, 1.0, 3, 2.0, 2.0, 2, 3.0, 3.0, 1);
		p.caption(x, y, "blink: STATE 1..3", "polygon");

		x = cx[1];
		id = p.dynText(x + 10, y + 45, 120);
		p.op(TEXTOP, id, COUNTER);
		p.caption(x, y, "text: COUNTER", "dynamic text");

		x = cx[2];
		id = p.dynText(x + 10, y + 45, 120);
		p.op(NUMERICALTEXT, id, LEVEL, s(1), s(0), s(1), s(3));
		p.caption(x, y, "decimal: LEVEL", "dynamic text");

		x = cx[3];
		id = p.dynText(x + 10, y + 45, 120);
		p.op(NUMERICALTEXT, id, COUNTER, s(2), s(1), s(0), s(4));
		p.caption(x, y, "hex: COUNTER", "dynamic text");

		x = cx[4];
		id = p.dynText(x + 10, y + 45, 120);
		p.op(NUMERICALTEXT, id, TEMP, s(3), s(2), s(2), s(1));
		p.caption(x, y, "exponent: TEMP", "dynamic text");

		// row 3: unreadable tag, date, table, string, image and scheduler image
		x = cx[0]; y = cy[3];
		id = p.dynText(x + 10, y + 45, 120);
		p.op(NUMERICALTEXT, id, SENSOR, s(1), s(0), s(1), s(3));
		p.caption(x, y, "decimal: SENSOR", "unreadable: ****");

		x = cx[1];
		id = p.dynText(x + 5, y + 45, 145);
		p.op(DATETEXT, id, BATCH_TIME, s(0));
		p.caption(x, y, "date: BATCH_TIME", "dynamic text");

		x = cx[2];
		id = p.dynText(x + 10, y + 45, 120);
		p.op(TABLETEXT, id, STATE, stateTable());
		p.caption(x, y, "table: STATE", "dynamic text");

		x = cx[3];
		id = p.strDynText(x + 10, y + 45, 120);
		p.op(TEXTOP, id, MOTOR_NAME);
		p.caption(x, y, "text: MOTOR_NAME", "string dynamic text");

		x = cx[4];
		p.image(IMAGE, "logo.png", x + 15, y + 58, 48, -48); // drawn upside down: its height is negative
		p.image(SCHEDULER, "scheduler.png", x + 90, y + 10, 48, 48);
		p.caption(x, y, "image | scheduler", "flipped | (no tag)");

		// the layers: BASE and OPERATOR shown, DETAIL (scale) and ENGINEER (group) hidden
		y = 478;
		p.label(8, y, "Layers at scale " + PICTURE_SCALE + " for groups 3: BASE and OPERATOR shown,"
			+ " DETAIL (scale 200-1000) and ENGINEER (group 8) hidden:");
		String[] names = { "OPERATOR layer", "DETAIL layer", "ENGINEER layer" };
		int[] colours = { GREEN, BLUE, RED };
		for (int i = 0; i < 3; i++) {
			p.layer = OPERATOR + i;
			p.rect(80 + i * 220, y + 12, 14, 14, colours[i]);
			p.label(100 + i * 220, y + 24, names[i]);
		}
		p.layer = BASE;

		// the other pictures
		String[] pictures = { "Gates", "Navigation", "Alarms", "Recipes", "Locks" };
		for (int i = 0; i < pictures.length; i++)
			p.button(cx[i] + 4, 548, 140, 32, pictures[i], loadPicture(pictures[i].toLowerCase() + ".wnp"));
		p.write(dir);
	}

	/** The text table STATES of the STATE tag. */
	static Object[] stateTable() {
		return new Object[] { "STATES", 4, 0.0, "Stopped", 1.0, "Running", 2.0, "Warning", 3.0, "Fault" };
	}

	/** A "Main" button at the bottom right. */
	void mainButton() {
		button(640, 556, 140, 32, "Main", loadPicture("main.wnp"));
	}

	/** gates.wnp: the tag writing actions, and the tags they write. */
	static void writeGates(File dir) throws IOException {
		PictureWriter p = new PictureWriter("gates.wnp", VERSION);
		p.title("gates.wnp - actions that write tags");
		int x = 10, y = 40, dy = 40;
		p.button(x, y, "PUMP ON", "set gate: PUMP := 1", setGate(PUMP, 1));
		p.button(x, y += dy, "PUMP OFF", "set gate: PUMP := 0", setGate(PUMP, 0));
		p.button(x, y += dy, "LEVEL + 10", "immediate gate: LEVEL := LEVEL+10",
			act(IMDGATE, LEVEL, "LEVEL+10"));
		p.button(x, y += dy, "Hold: VALVE 100", "momentary gate: VALVE 100 pressed, 0 released",
			act(MOMENTARY, VALVE, "100", "0"));
		p.button(x, y += dy, "Enter TEMP", "direct gate: TEMP (dialog)", act(DIRECTGATE, TEMP));
		p.button(x, y += dy, "Slide SPEED", "smooth gate: SPEED -50..50", act(SMOOTHGATE, SPEED, -50.0, 50.0));
		p.button(x, y += dy, "PUMP bit", "bit gate: PUMP (on/off dialog)", act(BITGATE, PUMP));
		p.button(x, y += dy, "Choose STATE", "text table: STATE (table STATES)", act(TEXTTABLE, STATE, "STATES"));
		p.button(x, y += dy, "Batch date", "set time: BATCH_TIME (date)", act(TIME, BATCH_TIME, s(5)));
		p.button(x, y += dy, "Batch time", "set time: BATCH_TIME (time)", act(TIME, BATCH_TIME, s(6)));
		p.button(x, y += dy, "Pump menu", "buttons menu: Start, Stop, Level+10, Main",
			act(BUTTONS, 4, s(0x21E), s(1), "Pump menu",
				"Start pump", actions(setGate(PUMP, 1)),
				"Stop pump", actions(setGate(PUMP, 0)),
				"Level +10", actions(act(IMDGATE, LEVEL, "LEVEL+10")),
				"Main picture", actions(loadPicture("main.wnp"))));
		p.button(x, y += dy, "SECURE_SP 75", "set gate: SECURE_SP := 75 (group 4)", setGate(SECURE_SP, 75));
		p.button(x, y += dy, "Enter MOTOR_NAME", "direct gate: MOTOR_NAME (string)", act(DIRECTGATE, MOTOR_NAME));
		p.button(x, y += dy, "Valve menu", "buttons menu: Open, Close (horizontal, Cancel, Execute)",
			act(BUTTONS, 2, s(0x21D), s(5), "Valve menu",
				"Open valve", actions(setGate(VALVE, 100)), "Close valve", actions(setGate(VALVE, 0))));

		x = 520; y = 60;
		p.label(x, 40, "Tag values", 1);
		p.value(x, y, "PUMP", PUMP, 1, 0);
		p.value(x, y += 30, "LEVEL", LEVEL, 3, 1);
		p.value(x, y += 30, "VALVE", VALVE, 3, 0);
		p.value(x, y += 30, "TEMP", TEMP, 3, 1);
		p.value(x, y += 30, "SPEED", SPEED, 4, 0);
		p.label(x, y += 30, "STATE");
		p.op(TABLETEXT, p.dynText(x + 90, y, 80), STATE, stateTable());
		p.label(x, y += 30, "BATCH_TIME");
		p.op(DATETEXT, p.dynText(x + 90, y, 150), BATCH_TIME, s(0));
		p.value(x, y += 30, "SECURE_SP", SECURE_SP, 3, 1);
		p.label(x, y += 30, "MOTOR_NAME");
		p.op(TEXTOP, p.dynText(x + 90, y, 80), MOTOR_NAME);
		p.mainButton();
		p.write(dir);
	}

	/** navigation.wnp: the actions that go to other pictures, pages and programs. */
	static void writeNavigation(File dir) throws IOException {
		PictureWriter p = new PictureWriter("navigation.wnp", VERSION);
		p.title("navigation.wnp - actions that go elsewhere");
		int x = 10, y = 40, dy = 44;
		p.button(x, y, "Gates picture", "load picture: gates.wnp", loadPicture("gates.wnp"));
		p.button(x, y += dy, "Previous picture", "load previous picture", act(LOADPREPICTURE));
		p.button(x, y += dy, "Zone AREA1", "zone navigation: $$_AREA1.wnp (zone AREA1)",
			loadPicture("$$_AREA1.wnp"));
		p.button(x, y += dy, "Load image", "load image: area_NORTH.wnp, window main",
			act(LOAD_IMAGE, "pictures", "main", "area", "NORTH"));
		p.button(x, y += dy, "Load applet", "load applet: recipes.wnp, new window",
			act(LOAD_APPLET, 0, "recipes.wnp", "pictures"));
		p.button(x, y += dy, "Load HTML", "load HTML: help.html, new window", act(LOAD_HTML, 0, "help.html"));
		p.button(x, y += dy, "Go to URL", "go to URL: http://www.example.com/, new window",
			act(GOTOURL, 0, "http://www.example.com/"));
		p.button(x, y += dy, "Open scheduler", "open scheduler: /scheduler/index.html (group 2)",
			act(LOADSCHEDULER, "/scheduler/index.html", "", 0, 2));
		p.mainButton();
		p.write(dir);
	}

	/** alarms.wnp: the alarm operations (family TANK, station ST1) and the alarm actions. */
	static void writeAlarms(File dir) throws IOException {
		PictureWriter p = new PictureWriter("alarms.wnp", VERSION);
		p.title("alarms.wnp - alarm operations and actions (TANK / ST1)");
		int x = 10, y = 50, dy = 60;
		p.alarmOp(AL_NO_OPERATION, p.roundRect(x + 20, y, 60, 30, RED), 2);
		p.label(x + 110, y + 20, "no operation, shown on alarms only");
		p.alarmOp(AL_NO_OPERATION, p.roundRect(x + 20, y += dy, 60, 30, GREEN), 4);
		p.label(x + 110, y + 20, "no operation, shown when no alarms");
		p.alarmOp(AL_BLINK, p.oval(x + 50, (y += dy) + 15, 20, 20, ORANGE), 1, 1, 3, 2, 0, 0);
		p.label(x + 110, y + 20, "blink: fast started, slow acknowledged, medium ended");
		p.alarmOp(AL_FILLCOLORSET, p.rect(x + 30, y += dy, 40, 30, GREY), 1,
			1 | 2 | 4 | 8 | 16, RED, YELLOW, GREEN, CYAN, MAGENTA);
		p.label(x + 110, y + 20, "fill colour: red started, yellow acknowledged, green ended");
		p.alarmOp(AL_LINECOLORSET, p.arc(x + 50, (y += dy) + 30, 30, 30, 0, 180, WHITE), 1,
			1 | 2 | 4 | 8 | 16, RED, YELLOW, GREEN, CYAN, MAGENTA);
		p.label(x + 110, y + 20, "line colour: red started, yellow acknowledged, green ended");

		x = 10; y = 360; dy = 44;
		p.button(x, y, "Acknowledge", "acknowledge TANK / ST1", act(ACK, 0, FAMILY, STATION));
		p.button(x, y += dy, "Ack with confirm", "acknowledge with confirm", act(ACK_CONFIRM, 0, FAMILY, STATION));
		p.button(x, y += dy, "Assist", "assist: the alarm's assist file", act(ASSIST, 0, FAMILY, STATION));
		p.button(x, y += dy, "Assist and ack", "assist with acknowledge", act(ASSIST_ACK, 0, FAMILY, STATION));
		p.mainButton();
		p.write(dir);
	}

	/** recipes.wnp: load and save a recipe of the MIXER model, or of BLENDER (no recipes in mivinix.dat). */
	static void writeRecipes(File dir) throws IOException {
		PictureWriter p = new PictureWriter("recipes.wnp", VERSION);
		p.title("recipes.wnp - recipes of the MIXER model");
		p.button(10, 50, "Load recipe", "load recipe: model MIXER", act(LOAD_RECIPE, "MIXER"));
		p.button(10, 94, "Save recipe", "save recipe: model MIXER", act(SAVE_RECIPE, "MIXER"));
		p.button(10, 138, "Load BLENDER", "load recipe: model BLENDER (no recipes yet)", act(LOAD_RECIPE, "BLENDER"));
		p.button(10, 182, "Save BLENDER", "save recipe: model BLENDER", act(SAVE_RECIPE, "BLENDER"));
		int x = 520, y = 60;
		p.value(x, y, "LEVEL", LEVEL, 3, 1);
		p.value(x, y += 30, "TEMP", TEMP, 3, 1);
		p.value(x, y += 30, "VALVE", VALVE, 3, 0);
		p.value(x, y += 30, "SPEED", SPEED, 4, 0);
		p.mainButton();
		p.write(dir);
	}

	/** locks.wnp: lock the picture's tags, or the tags of the tag filter ANALOG, or of TEXTS. */
	static void writeLocks(File dir) throws IOException {
		PictureWriter p = new PictureWriter("locks.wnp", VERSION);
		p.title("locks.wnp - lock tags");
		p.button(10, 50, "Lock picture tags", "lock tags: this picture's tags", act(LOCK_TAGS, 0));
		p.button(10, 94, "Lock ANALOG tags", "lock tags: tag filter ANALOG", act(LOCK_TAGS, 1, "ANALOG"));
		p.button(10, 138, "Lock text tags", "lock tags: filters OLD (gone), TEXTS", act(LOCK_TAGS, 2, "OLD", "TEXTS"));
		int x = 520, y = 60;
		p.value(x, y, "LEVEL", LEVEL, 3, 1);
		p.value(x, y += 30, "PUMP", PUMP, 1, 0);
		p.value(x, y += 30, "TEMP", TEMP, 3, 1);
		p.value(x, y += 30, "VALVE", VALVE, 3, 0);
		p.value(x, y += 30, "SPEED", SPEED, 4, 0);
		p.mainButton();
		p.write(dir);
	}

	/** area_<zone>.wnp: a zone's picture (zone navigation and load image go there). */
	static void writeArea(File dir, String zone) throws IOException {
		PictureWriter p = new PictureWriter("area_" + zone + ".wnp", VERSION);
		p.title("area_" + zone + ".wnp - zone " + zone);
		p.value(10, 60, "LEVEL", LEVEL, 3, 1);
		p.button(480, 556, 140, 32, "Previous", act(LOADPREPICTURE));
		p.mainButton();
		p.write(dir);
	}

	/** Writes a small picture of the given version (an oval, a label and a "Main" button);
	 *  the visualizer refuses versions below 820. */
	public static void writeSample(File file, int version) throws IOException {
		PictureWriter p = new PictureWriter(file.getName(), version);
		p.oval(100, 100, 40, 30, GREEN);
		p.label(60, 160, "version " + version);
		p.mainButton();
		p.write(file.getAbsoluteFile().getParentFile());
	}

	/** The images: logo.png (image element) and scheduler.png (scheduler element). */
	static void writeImages(File dir) throws IOException {
		BufferedImage logo = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = logo.createGraphics();
		g.setColor(new Color(BLUE));
		g.fillOval(2, 2, 60, 60);
		g.setColor(Color.white);
		g.setStroke(new BasicStroke(6));
		g.drawPolyline(new int[] { 16, 16, 32, 48, 48 }, new int[] { 46, 18, 36, 18, 46 }, 5);
		g.dispose();
		ImageIO.write(logo, "png", new File(dir, "logo.png"));

		BufferedImage scheduler = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		g = scheduler.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 64, 64);
		g.setColor(new Color(RED));
		g.fillRect(0, 0, 64, 14);
		g.setColor(Color.darkGray);
		for (int i = 0; i < 5; i++) {
			g.drawLine(2 + i * 15, 16, 2 + i * 15, 62);
			g.drawLine(2, 16 + i * 11 + 2, 62, 16 + i * 11 + 2);
		}
		g.drawRect(0, 0, 63, 63);
		g.dispose();
		ImageIO.write(scheduler, "png", new File(dir, "scheduler.png"));
	}

	/** Writes all the sample pictures and their images into dir. */
	public static void writeSite(File dir) throws IOException {
		dir.mkdirs();
		triggerLog.setLength(0);
		writeMain(dir);
		writeGates(dir);
		writeNavigation(dir);
		writeAlarms(dir);
		writeRecipes(dir);
		writeLocks(dir);
		writeArea(dir, "NORTH");
		writeArea(dir, "SOUTH");
		writeSample(new File(dir, "old.wnp"), 800);
		writeImages(dir);
	}

	/** Writes the site into the directory given; prints the trigger areas' centres. */
	public static void main(String[] args) throws IOException {
		if (args.length != 1) {
			System.err.println("usage: java stubs.PictureWriter <dir>");
			System.exit(2);
		}
		writeSite(new File(args[0]));
		System.out.print(triggerLog);
	}
}
