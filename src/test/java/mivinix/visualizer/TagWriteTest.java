/*
 * Tests that the triggers of the picture gates.wnp write tags through a running site, and that
 * values outside the limits, refusals and lost connections write nothing. Each test starts a site
 * with gates() or keyboardSite(), both of which wait until every tag of the picture has been
 * pushed. It then clicks at picture coordinates, fills in and presses the dialog that opens, and
 * reads the result back with server() or waitForPush(). The last two tests work on the panels and
 * the requester's tags directly. close() shuts the site down after each test.
 */
package mivinix.visualizer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.GridLayout;
import java.awt.List;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.time.Instant;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;

import mivinix.requester.GateLimitsException;
import mivinix.requester.RequesterException;
import mivinix.requester.ScadaCommException;
import mivinix.requester.Tag;
import mivinix.ui.DatePanel;
import mivinix.ui.MivinixDialog;
import mivinix.ui.SmoothPanel;
import mivinix.ui.TimePanel;

/**
 * The triggers of gates.wnp that write tags, their dialogs, and the rules of the writes.
 */
public class TagWriteTest {
	static final int LEVEL = 1, PUMP = 2, TEMP = 3, VALVE = 4, MOTOR_NAME = 5, STATE = 8, BATCH_TIME = 9,
		SECURE_SP = 11, SPEED = 12;
	/**
	 * The site of the current test; it stays null when a test fails before starting one, so
	 * close() skips it.
	 */
	private SampleSite site;

	@After
	public void close() {
		if (site != null)
			site.close();
	}

	/**
	 * Puts FILE gates.wnp before any extra parameters: gates("ACCESS", "TRIGGERS_OFF") gives FILE,
	 * gates.wnp, ACCESS, TRIGGERS_OFF.
	 */
	private void gates(String... params) throws Exception {
		String[] p = new String[params.length + 2];
		p[0] = "FILE";
		p[1] = "gates.wnp";
		System.arraycopy(params, 0, p, 2, params.length);
		site = new SampleSite(p);
		pushed();
	}

	/** Waits until the server has pushed the values of the picture's tags: the dialogs show them. */
	private void pushed() throws Exception {
		for (int id : new int[] { LEVEL, PUMP, TEMP, VALVE, MOTOR_NAME, STATE, BATCH_TIME, SECURE_SP, SPEED }) {
			final Tag t = tag(id);
			// A status of -1 counts as nothing pushed yet; the tags are waited for one after
			// another.
			SampleSite.waitFor("tag " + id + " pushed", () -> !SampleSite.field(t, "status").equals(-1));
		}
	}

	private Tag tag(int id) throws Exception {
		return site.picture().getRequester().getTagManager().getTag(id);
	}

	/** The tag's value as the server reads it now. */
	private double server(int id) throws Exception {
		return tag(id).getValue(0);
	}

	private void waitForPush(final int id, final double value) throws Exception {
		// The doubles are compared with ==, so only values the tag holds exactly, such as 0, 1 or
		// 50, can be waited for.
		SampleSite.waitFor("tag " + id + " = " + value, () -> tag(id).getValue() == value);
	}

	/** Sends the mouse events at x, y to the panel on another thread, which it returns. */
	private Thread mouse(final int x, final int y, final int... ids) throws Exception {
		// Dispatching on a thread of its own lets a press and a release arrive in order as one
		// click; callers join() before reading the server.
		final VisualizerPanel vp = site.vp();
		Thread t = new Thread() {
			public void run() {
				for (int id : ids)
					vp.dispatchEvent(new MouseEvent(vp, id, System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1));
			}
		};
		t.start();
		return t;
	}

	/** Clicks a trigger once the dialog closed last has told its action (as the next click would
	 *  come after that on the event thread); returns the dialog opened. */
	private Dialog open(int x, int y, String text) throws Exception {
		// An empty task run and waited for on the event thread lets events already queued there,
		// such as the closing of the last dialog, finish before the next click.
		EventQueue.invokeAndWait(() -> {});
		site.click(x, y);
		return SampleSite.waitForDialog(text);
	}

	/** The first component of the class in c, with the label when one is given. */
	private static <T extends Component> T find(Container c, Class<T> type, String label) {
		// Depth-first in component order; the label is read only from a Button or Checkbox, so a
		// label is given only with those types.
		for (Component k : c.getComponents()) {
			if (type.isInstance(k) && (label == null || label.equals(k instanceof Button
					? ((Button) k).getLabel() : ((Checkbox) k).getLabel())))
				return type.cast(k);
			T t = k instanceof Container ? find((Container) k, type, label) : null;
			if (t != null)
				return t;
		}
		// Nothing found gives null, which the callers use without a check.
		return null;
	}

	private static TextField field(Container c) {
		return find(c, TextField.class, null);
	}

	/** Types the text in the dialog's field, then presses the button. */
	private static void enter(Dialog d, String text, String button) {
		// The text is set directly, with no key events, before the button reads it.
		field(d).setText(text);
		SampleSite.press(d, button);
	}

	private static void warned(String text) throws Exception {
		// The message dialog is dismissed with OK so that the next step starts without it.
		SampleSite.press(SampleSite.waitForDialog(text), "OK");
	}

	@Test
	public void setImmediateAndMomentaryGatesWrite() throws Exception {
		gates();
		// The triggers lie 40 pixels apart, starting at y 54; the click returns before the write
		// is pushed, hence the waits.
		site.click(100, 94);
		waitForPush(PUMP, 0);
		site.click(100, 54);
		waitForPush(PUMP, 1);
		site.click(100, 134);
		waitForPush(LEVEL, 50);
		// The momentary gate writes 100 while the button is held and 0 once it is released.
		mouse(100, 174, MouseEvent.MOUSE_PRESSED).join();
		assertEquals(100, server(VALVE), 0);
		mouse(100, 174, MouseEvent.MOUSE_RELEASED).join();
		assertEquals(0, server(VALVE), 0);
	}

	@Test
	public void directGateDialogWritesOnOkAndApplyNotOnCancel() throws Exception {
		gates();
		Dialog d = open(100, 214, "Temperature");
		assertEquals("Change Value", d.getTitle());
		// The same dialog is found by the tag's name as well as by its description.
		assertTrue(SampleSite.waitForDialog("TEMP") == d);
		assertEquals("21", field(d).getText());
		// Without the VirtualKeyboard parameter the Keyboard... button exists but stays hidden.
		assertFalse(find(d, Button.class, "Keyboard...").isVisible());
		enter(d, "35", "Apply");
		assertEquals(35, server(TEMP), 0);
		// Apply writes and leaves the dialog open; OK writes and closes it.
		assertTrue(d.isShowing());
		enter(d, "80", "OK");
		assertEquals(80, server(TEMP), 0);
		assertFalse(d.isShowing());
		d = open(100, 214, "Temperature");
		enter(d, "99", "Cancel");
		assertFalse(d.isShowing());
		assertEquals(80, server(TEMP), 0);
		// the connection lost: Apply and OK say that the write failed
		d = open(100, 214, "Temperature");
		// Once the server is gone a Warning shows first; after that, Apply and OK each give an
		// Error, and the dialog stays open.
		site.server.close();
		warned("Warning");
		enter(d, "35", "Apply");
		warned("Error");
		enter(d, "35", "OK");
		warned("Error");
		assertTrue(d.isShowing());
	}

	@Test
	public void valuesOutsideTheLimitsAndNoNumbersWarnAndWriteNothing() throws Exception {
		gates();
		Dialog d = open(100, 214, "Temperature");
		enter(d, "151", "OK");
		// The limits come from TEMP, -50 to 150, and the value is shown as a double.
		warned("Value out of range: 151.0 [-50.0, 150.0]");
		enter(d, "2x", "OK");
		warned("Illegal number");
		// TEMP is a whole number (signed 32)
		enter(d, "21.5", "Apply");
		warned("Illegal number");
		assertTrue(d.isShowing());
		assertEquals(21, server(TEMP), 0);
		SampleSite.press(d, "Cancel");
		// the smooth gate's limits are narrower than its tag's
		d = open(100, 254, "Conveyor speed");
		enter(d, "60", "OK");
		// The gate's limits of -50 to 50 apply before SPEED's own; -50 is accepted because the
		// bounds are inclusive.
		warned("Value out of range: 60.0 [-50.0, 50.0]");
		assertEquals(-12, server(SPEED), 0);
		enter(d, "-50", "OK");
		assertEquals(-50, server(SPEED), 0);
	}

	@Test
	public void stringTagIsWrittenAsAString() throws Exception {
		gates();
		Dialog d = open(100, 534, "Motor label");
		assertEquals("Motor A", field(d).getText());
		enter(d, "Mixer 2", "OK");
		assertEquals("Mixer 2", tag(MOTOR_NAME).getString(0));
		// The picture's text shows the new name only once the write has been pushed back.
		site.waitForText(TextOperation.class, MOTOR_NAME, "Mixer 2");
	}

	@Test
	public void bitGateTextTableAndSetTimeWriteTheValueChosen() throws Exception {
		gates();
		Dialog d = open(100, 294, "Pump running");
		Checkbox off = find(d, Checkbox.class, "Off");
		assertTrue(find(d, Checkbox.class, "On").getState());
		// Selecting the checkbox in code notifies no listener, so the item event is dispatched by
		// hand; it writes 0 and closes the dialog without OK.
		off.getCheckboxGroup().setSelectedCheckbox(off);
		off.dispatchEvent(new ItemEvent(off, ItemEvent.ITEM_STATE_CHANGED, "Off", ItemEvent.SELECTED));
		assertEquals(0, server(PUMP), 0);
		assertFalse(d.isShowing());

		d = open(100, 334, "Machine state");
		List states = find(d, List.class, null);
		assertArrayEquals(new String[] { "Stopped", "Running", "Warning", "Fault" }, states.getItems());
		assertEquals("Running", states.getSelectedItem());
		// Row 3, "Fault", is written as 3: the index is the value.
		states.select(3);
		SampleSite.press(d, "OK");
		assertEquals(3, server(STATE), 0);

		d = open(100, 374, "Batch start time");
		assertEquals("01/01/2026", field(d).getText());
		enter(d, "15/03/2027", "OK");
		// A date entered at midnight GMT gives that day's epoch seconds.
		long day = Instant.parse("2027-03-15T00:00:00Z").getEpochSecond();
		assertEquals(day, server(BATCH_TIME), 0);
		d = open(100, 414, "Batch start time");
		assertEquals("00:00:00", field(d).getText());
		enter(d, "08:30:15", "OK");
		// 08:30:15 is 8*3600 + 30*60 + 15 = 30615 seconds added to the day, and the date is kept.
		assertEquals(day + 30615, server(BATCH_TIME), 0);
	}

	@Test
	public void buttonsMenuRunsTheChosenButtonInItsOrientation() throws Exception {
		gates();
		Dialog d = open(100, 454, "Pump menu");
		Button start = find(d, Button.class, "Start pump"), stop = find(d, Button.class, "Stop pump");
		// Four grid rows mean a vertical menu: the buttons share a column, with Start above Stop.
		assertEquals(4, ((GridLayout) start.getParent().getLayout()).getRows());
		assertTrue(start.getX() == stop.getX() && start.getY() < stop.getY());
		SampleSite.press(d, "Stop pump");
		assertEquals(0, server(PUMP), 0);
		assertFalse(d.isShowing());
		d = open(100, 454, "Pump menu");
		SampleSite.press(d, "Cancel");
		assertFalse(d.isShowing());

		d = open(100, 574, "Valve menu");
		Button open = find(d, Button.class, "Open valve"), close = find(d, Button.class, "Close valve");
		assertTrue(open.getY() == close.getY() && open.getX() < close.getX());
		// Execute stays disabled until a button is chosen; choosing one asks for confirmation and
		// leaves VALVE at 30 until Execute runs it.
		assertFalse(find(d, Button.class, "Execute").isEnabled());
		SampleSite.press(d, "Open valve");
		SampleSite.waitForDialog("Activate \"Open valve\" ?");
		assertEquals(30, server(VALVE), 0);
		SampleSite.press(d, "Execute");
		assertEquals(100, server(VALVE), 0);
		assertFalse(d.isShowing());
	}

	@Test
	public void unauthorizedUserViewOnlyPictureAndServerRefusalsWriteNothing() throws Exception {
		gates();
		// The user may not write SECURE_SP, so it stays at 50.
		site.click(100, 494);
		warned("not authorized");
		assertEquals(50, server(SECURE_SP), 0);
		// With LEVEL at 95 the trigger's write would make it 105, and the server's refusal text is
		// shown as it came.
		site.server.command("set LEVEL 95");
		site.click(100, 134);
		warned("LEVEL: 105 out of range [0, 100]");
		assertEquals(95, server(LEVEL), 0);
		// The first site is shut here so that the second one starts alone; @After closes the
		// second.
		close();

		gates("ACCESS", "TRIGGERS_OFF");
		// With TRIGGERS_OFF the only actions left are LoadPictureAction and ButtonsAction, so the
		// PUMP trigger leaves PUMP at 1.
		for (Trigger trigger : ((TriggerArray) SampleSite.field(site.picture(), "ta")).getTriggers())
			for (Action a : trigger.actionArray.getActions())
				assertTrue(a.getClass().getSimpleName(), a instanceof LoadPictureAction || a instanceof ButtonsAction);
		mouse(100, 94, MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED).join();
		assertEquals(1, server(PUMP), 0);
	}

	/** The site with the studio parameter VirtualKeyboard on. */
	private void keyboardSite() throws Exception {
		// A temporary copy of stubs/mivinix.dat, with VirtualKeyboard switched from 0 to 1 and
		// every other line kept.
		File data = File.createTempFile("vkbd", ".dat");
		Files.write(data.toPath(), new String(Files.readAllBytes(new File("stubs/mivinix.dat").toPath()), "UTF-8")
			.replace("param|VirtualKeyboard|0", "param|VirtualKeyboard|1").getBytes("UTF-8"));
		site = new SampleSite(data, "FILE", "gates.wnp");
		pushed();
	}

	@Test
	public void oneActionDialogAtATime() throws Exception {
		// with the virtual keyboard the dialogs are not modal: the picture still gets clicks
		keyboardSite();
		Dialog d = open(100, 214, "Temperature");
		SampleSite.waitFor("the dialog flag", () -> Action.activeDialog);
		// Clicks on two other triggers while the flag is set open no second dialog; the loop
		// checks that d is the only dialog showing.
		mouse(100, 254, MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED).join();
		mouse(100, 294, MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED).join();
		EventQueue.invokeAndWait(() -> {});
		for (Window w : Window.getWindows())
			assertTrue(w == d || !w.isShowing() || !(w instanceof Dialog));
		SampleSite.press(d, "Cancel");
		// After Cancel the flag is cleared, so the next trigger opens its dialog.
		SampleSite.press(open(100, 254, "Conveyor speed"), "Cancel");
	}

	@Test
	public void virtualKeyboardTypesIntoTheDialogAndClosesWithIt() throws Exception {
		keyboardSite();
		assertTrue(MivinixDialog.useVirtualKeyboard);
		Dialog d = open(100, 214, "Temperature");
		assertTrue(find(d, Button.class, "Keyboard...").isVisible());
		SampleSite.press(d, "Keyboard...");
		Dialog keyboard = SampleSite.waitForDialog("Keyboard...");
		// The two "<-" presses erase "21", then "35" is typed.
		for (String key : new String[] { "<-", "<-", "3", "5" })
			SampleSite.press(keyboard, key);
		assertEquals("35", field(d).getText());
		// OK on the keyboard confirms the dialog too: it writes 35 and closes both windows.
		SampleSite.press(keyboard, "OK");
		assertEquals(35, server(TEMP), 0);
		assertFalse(d.isShowing() || keyboard.isShowing());

		// a click on the field opens it too; Cancel closes both
		d = open(100, 534, "Motor label");
		field(d).dispatchEvent(new MouseEvent(field(d), MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false));
		keyboard = SampleSite.waitForDialog("Keyboard...");
		SampleSite.press(d, "Cancel");
		assertFalse(d.isShowing() || keyboard.isShowing());
	}

	@Test
	public void panelsReadNumbersDatesAndTimesInTheTagsFormat() throws Exception {
		// With these arguments the first panel reads whole numbers only, and it rejects decimals,
		// empty text and exponents while trimming spaces; the second accepts decimals but not NaN.
		SmoothPanel whole = new SmoothPanel(4, -50, 150, 0, 0), real = new SmoothPanel(3, 0, 100, 1, 0);
		for (String s : new String[] { "21.5", "", "1e3" }) {
			field(whole).setText(s);
			assertThrows(NumberFormatException.class, () -> whole.getValue());
		}
		field(whole).setText(" -7 ");
		assertEquals(-7, whole.getValue(), 0);
		field(real).setText("21.5");
		assertEquals(21.5, real.getValue(), 0);
		field(real).setText("NaN");
		assertThrows(NumberFormatException.class, () -> real.getValue());

		Calendar def = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		long t = Instant.parse("2027-03-15T08:30:15Z").getEpochSecond();
		DatePanel date = new DatePanel(5, 0, 4294967295.0, def);
		date.setValue(t);
		assertEquals("15/03/2027", field(date).getText());
		// An impossible date is refused rather than rolled over into March.
		field(date).setText("31/02/2027");
		assertThrows(NumberFormatException.class, () -> date.getValue());
		field(date).setText("01/04/2027");
		// The date panel keeps the time of day of the value set, so 01/04/2027 gives 08:30:15 on
		// that day.
		assertEquals(Instant.parse("2027-04-01T08:30:15Z").getEpochSecond(), date.getValue(), 0);
		TimePanel time = new TimePanel(7, 0, 4294967295.0, def);
		time.setValue(t);
		// The time panel shows hours and minutes only and keeps the date; 17:05 gives 0 seconds.
		assertEquals("08:30", field(time).getText());
		field(time).setText("17:05");
		assertEquals(Instant.parse("2027-03-15T17:05:00Z").getEpochSecond(), time.getValue(), 0);
	}

	@Test
	public void serverEvaluatesFormulasAndRefusesValuesOutsideTheLimits() throws Exception {
		site = new SampleSite();
		// picture() is called for its effect alone: tag() needs the picture's requester.
		site.picture();
		Tag level = tag(LEVEL);
		level.setByFormula("VALVE*2 - (TEMP - 1) / 4");
		// With VALVE at 30 and TEMP at 21 the formula is 60 - (20 / 4) = 55.
		assertEquals(55, server(LEVEL), 0);
		level.setByFormula("-LEVEL + 100");
		// -55 + 100 = 45.
		waitForPush(LEVEL, 45);
		assertEquals("LEVEL: 135 out of range [0, 100]",
			assertThrows(GateLimitsException.class, () -> level.setByFormula("LEVEL * 3")).getMessage());
		assertThrows(GateLimitsException.class, () -> level.setValue(100.5, 0));
		// SENSOR cannot be read, which is a communication error rather than a request error.
		assertThrows(ScadaCommException.class, () -> level.setByFormula("SENSOR + 1"));
		for (String bad : new String[] { "10 / 0", "LEVEL +", "NOPE + 1", "(1 + 2" })
			assertFalse(assertThrows(RequesterException.class, () -> level.setByFormula(bad)) instanceof GateLimitsException);
		assertThrows(RequesterException.class, () -> level.setString("high"));
		tag(MOTOR_NAME).setString("Motor B", 0);
		assertEquals("Motor B", tag(MOTOR_NAME).getString(0));
		// The name is longer than the tag's maximum length, which counts as a limit error.
		assertThrows(GateLimitsException.class, () -> tag(MOTOR_NAME).setString("A name of over twenty characters"));
		// None of the refused writes changed LEVEL.
		assertEquals(45, server(LEVEL), 0);
	}
}
