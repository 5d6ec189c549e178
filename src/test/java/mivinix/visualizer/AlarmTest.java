/*
 * Drives alarms on the sample server with text commands. It then checks the alarm operations of
 * alarms.wnp through their elements' colours, visibility and blink vectors, read by reflection,
 * and fires the acknowledge, confirm and assist triggers by clicking fixed points. Each test
 * builds its own SampleSite, which close shuts afterwards. waitShown waits until the fill colour
 * equals FILL at a status index. count searches SampleSite.out(), so a test takes a count before
 * an action and waits for it to grow.
 */
package mivinix.visualizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;

import mivinix.datatypes.AlarmFilter;
import mivinix.requester.AlarmAttChangedEvent;
import mivinix.requester.AlarmFinishedEvent;
import mivinix.requester.AlarmListener;
import mivinix.requester.AlarmMostSeverStatChangEvent;
import mivinix.requester.AlarmStartedEvent;
import mivinix.requester.AlarmStatusChangedEvent;
import mivinix.requester.Filter;
import mivinix.requester.GetUnAckedAlarmsQuery;
import mivinix.requester.Requester;

/**
 * Alarm operations and the acknowledge and assist triggers on alarms.wnp (family TANK, station ST1).
 */
public class AlarmTest {
	/** The fill colours of alarms.wnp by most severe status: none (the element's own), started, acknowledged, ended, status 0, status 1. */
	private static final int[] FILL = { 0xFFC0C0C0, 0xFFE02020, 0xFFF0D020, 0xFF20B020, 0xFF20C0D0, 0xFFD020D0 };
	/**
	 * The y coordinates clicked at x 100 to fire each trigger of alarms.wnp.
	 */
	private static final int ACK = 374, CONFIRM = 418, ASSIST = 462, ASSIST_ACK = 506;
	private SampleSite site;

	@After
	public void close() {
		if (site != null)
			site.close();
	}

	/**
	 * Takes the first operation in the picture's OperationArray of exactly that class, so
	 * subclasses do not match. Visibility 0 accepts any operation; any other value must equal the
	 * operation's visibility field. Fails the test when nothing matches.
	 */
	private AlarmOperation op(Class<?> kind, int visibility) throws Exception {
		for (DynamicOperation op : ((OperationArray) SampleSite.field(site.picture(), "oa")).operations)
			if (op.getClass() == kind && (visibility == 0 || ((AlarmOperation) op).visibility == visibility))
				return (AlarmOperation) op;
		throw new AssertionError("no " + kind.getSimpleName());
	}

	/**
	 * Reads a private Color field of DynamicElement by name, on the element of the first operation
	 * of that kind, as an ARGB int that can be compared with FILL.
	 */
	private int rgb(Class<?> kind, String colour) throws Exception {
		Field f = DynamicElement.class.getDeclaredField(colour);
		f.setAccessible(true);
		return ((Color) f.get(op(kind, 0).element)).getRGB();
	}

	/** Waits until the fill colour operation shows the most severe status. */
	private void waitShown(final int status) throws Exception {
		SampleSite.waitFor("status " + status, () -> rgb(FillColorSetAlarmOperation.class, "fillColor") == FILL[status]);
	}

	/**
	 * True when the element is in any of the picture's three blink-rate vectors.
	 */
	private boolean blinks(DynamicElement e) throws Exception {
		Object blink = site.picture().blink;
		for (String rate : new String[] { "vSlow", "vMedium", "vFast" })
			if (((Vector) SampleSite.field(blink, rate)).contains(e))
				return true;
		return false;
	}

	private void alarm(String command) {
		site.server.command("alarm " + command);
	}

	/**
	 * The search restarts one character after each match, so overlapping occurrences count too.
	 */
	private static int count(String text) {
		String out = SampleSite.out();
		int n = 0;
		for (int i = out.indexOf(text); i >= 0; i = out.indexOf(text, i + 1))
			n++;
		return n;
	}

	private Requester requester() throws Exception {
		return site.vp().getRequester();
	}

	/** The Filter of alarms.wnp's operations, or of the family and stations given. */
	private Filter filter(String family, String... stations) throws Exception {
		// With no family given, this is the filter already set on the fill colour operation.
		// Otherwise a new filter lets every severity and zone up to 50000 and every class through
		// (classMask -1 sets all bits), and limits by family prefix and the stations given.
		AlarmFilter f = op(FillColorSetAlarmOperation.class, 0).alarmFilter;
		if (family != null) {
			f = new AlarmFilter();
			f.maxSeverity = f.maxZone = 50000;
			f.classMask = -1;
			f.familyPrefix = family;
			f.numOfStns = stations.length;
			f.stnNames = stations;
		}
		return requester().getAlarmManager().getFilter(f);
	}

	private int unAcked(Filter f) throws Exception {
		// The count is read from the query once sendQuery has returned.
		GetUnAckedAlarmsQuery q = new GetUnAckedAlarmsQuery(f.getFilterIndex());
		requester().sendQuery(q);
		return q.getUnAckedAlarms();
	}

	@Test
	public void alarmOperationsFollowTheMostSevereStatus() throws Exception {
		site = new SampleSite("FILE", "alarms.wnp");
		// The two NoOperation elements differ by visibility value: 2 is hidden until an alarm is
		// present, and 4 is shown only when there is none.
		DynamicElement onAlarms = op(NoOperationAlarmOperation.class, 2).element;
		DynamicElement noAlarms = op(NoOperationAlarmOperation.class, 4).element;
		DynamicElement blink = op(BlinkAlarmOperation.class, 0).element;
		assertFalse(onAlarms.getVisibility());
		assertTrue(noAlarms.getVisibility());
		alarm("start TANK_HIGH");
		waitShown(1);
		assertTrue(onAlarms.getVisibility());
		assertFalse(noAlarms.getVisibility());
		assertTrue(blinks(blink));
		assertEquals(FILL[1], rgb(LineColorSetAlarmOperation.class, "lineColor"));
		// Ending an alarm that is not acknowledged gives status 3 and keeps the on-alarms element
		// shown. Acknowledging through the filter then brings the status back to 0.
		alarm("end TANK_HIGH");
		waitShown(3);
		assertEquals(FILL[3], rgb(LineColorSetAlarmOperation.class, "lineColor"));
		assertTrue(onAlarms.getVisibility());
		requester().ackAlarmFilter(filter(null).getFilterIndex(), "operator", AckAction.ACK_NORMAL);
		waitShown(0);
		assertFalse(onAlarms.getVisibility());
		assertTrue(noAlarms.getVisibility());
		assertFalse(blinks(blink));
	}

	@Test
	public void acknowledgeAcknowledgesTheFiltersAlarms() throws Exception {
		site = new SampleSite("FILE", "alarms.wnp");
		alarm("start TANK_HIGH");
		alarm("start TANK_LOW");
		waitShown(1);
		// A single click acknowledges both started alarms, so the filter has none left
		// unacknowledged.
		site.click(100, ACK);
		waitShown(2);
		assertEquals(0, unAcked(filter(null)));
	}

	@Test
	public void acknowledgeWithUserAlarmStatesOffersTheStatusNames() throws Exception {
		// A copy of the server data with UserAlarmStates set to 1 makes the acknowledge trigger
		// open a status dialog instead of acknowledging at once.
		File data = File.createTempFile("mivinix", ".dat");
		data.deleteOnExit();
		Files.write(data.toPath(), new String(Files.readAllBytes(new File("stubs/mivinix.dat").toPath()), "UTF-8")
			.replace("param|UserAlarmStates|0", "param|UserAlarmStates|1").getBytes("UTF-8"));
		site = new SampleSite(data, "FILE", "alarms.wnp");
		String[] choices = { "In repair", "Waiting for parts", "Acknowledge" };
		// Each round restarts the alarm and picks one choice. The two user states show as statuses
		// 4 and 5, and plain Acknowledge shows as 2. Each round waits for the dialog flag to clear
		// before the next click.
		int[] shown = { 4, 5, 2 };
		for (int i = 0; i < 3; i++) {
			alarm("start TANK_HIGH");
			waitShown(1);
			site.click(100, ACK);
			Container d = SampleSite.waitForDialog("Set alarm status");
			for (String c : choices)
				assertTrue(c, checkbox(d, c) != null);
			checkbox(d, choices[i]).setState(true);
			SampleSite.press(d, "OK");
			waitShown(shown[i]);
			assertEquals(FILL[shown[i]], rgb(LineColorSetAlarmOperation.class, "lineColor"));
			SampleSite.waitFor("the dialog closed", () -> !AckAction.activeDialog);
		}
	}

	/**
	 * Searches only the dialog's direct children, returning the first checkbox with that label or
	 * null.
	 */
	private static Checkbox checkbox(Container c, String label) {
		for (Component k : c.getComponents())
			if (k instanceof Checkbox && label.equals(((Checkbox) k).getLabel()))
				return (Checkbox) k;
		return null;
	}

	@Test
	public void acknowledgeWithConfirmAsksWithTheCountAndFamily() throws Exception {
		site = new SampleSite("FILE", "alarms.wnp");
		alarm("start TANK_HIGH");
		// TANK2_LEAK matches the family prefix TANK, so the confirmation counts 2 alarms.
		alarm("start TANK2_LEAK");
		waitShown(1);
		site.click(100, CONFIRM);
		SampleSite.waitForDialog("Alarm family: TANK");
		// No leaves the alarms unacknowledged; the second click's Yes acknowledges them (status
		// 2).
		SampleSite.press(SampleSite.waitForDialog("Num of alarms: 2"), "No");
		SampleSite.waitFor("the dialog closed", () -> !AckConfirmAction.activeDialog);
		site.click(100, CONFIRM);
		SampleSite.press(SampleSite.waitForDialog("Num of alarms: 2"), "Yes");
		waitShown(2);
		SampleSite.waitFor("the dialog closed", () -> !AckConfirmAction.activeDialog);
		// With nothing left to acknowledge, a third click only prints a message and opens no
		// dialog. The count taken first tells the new message apart from older ones.
		final int none = count("There are no alarms to acknowledge");
		site.click(100, CONFIRM);
		SampleSite.waitFor("no alarms to acknowledge", () -> count("There are no alarms to acknowledge") > none);
		assertTrue(SampleSite.noDialog());
	}

	@Test
	public void assistShowsTheAssistFile() throws Exception {
		site = new SampleSite("FILE", "alarms.wnp");
		final int shown = count("showDocument"), high = count("/assist/tank_high.html Alarm assist file");
		alarm("start TANK2_LEAK"); // no assist file
		waitShown(1);
		site.click(100, ASSIST);
		// There is no event that signals a document was not shown, so a fixed pause gives a wrong
		// showDocument time to appear.
		Thread.sleep(500);
		assertEquals(shown, count("showDocument"));
		alarm("start TANK_HIGH");
		site.click(100, ASSIST);
		SampleSite.waitFor("the assist file", () -> count("showDocument") > shown);
		assertEquals(high + 1, count("/assist/tank_high.html Alarm assist file"));
	}

	@Test
	public void assistWithAcknowledgeDoesBoth() throws Exception {
		site = new SampleSite("FILE", "alarms.wnp");
		final int shown = count("/assist/tank_high.html Alarm assist file");
		alarm("start TANK_HIGH");
		waitShown(1);
		site.click(100, ASSIST_ACK);
		SampleSite.press(SampleSite.waitForDialog("Num of alarms: 1"), "Yes");
		waitShown(2);
		SampleSite.waitFor("the assist file", () -> count("/assist/tank_high.html Alarm assist file") > shown);
	}

	@Test
	public void userNotAllowedToAcknowledgeSeesTheWarning() throws Exception {
		// Signs in as guest: the warning appears and the alarm stays unacknowledged at status 1.
		site = new SampleSite("FILE", "alarms.wnp", "USER", "guest", "PASSWORD", "guest");
		alarm("start TANK_HIGH");
		waitShown(1);
		site.click(100, ACK);
		SampleSite.press(SampleSite.waitForDialog("User guest is not allowed to acknowledge alarms"), "OK");
		assertEquals(1, unAcked(filter(null)));
		waitShown(1);
	}

	/**
	 * The most severe alarm is the one of highest severity; among equal severities: started, ended, status 1,
	 * status 0, acknowledged. Only changes are pushed.
	 */
	@Test
	public void mostSevereStatusRule() throws Exception {
		site = new SampleSite("FILE", "alarms.wnp");
		alarm("start TANK2_LEAK"); // severity 300
		waitShown(1);
		final List<Integer> got = new Vector<>();
		Filter f = filter(null);
		// Added after TANK2_LEAK has already shown, so the first status received is the 2 caused
		// by the acknowledgement. Only the most-severe callback records anything.
		f.addAlarmListener(new AlarmListener() {
			public void alarmMostSeverStatChang(AlarmMostSeverStatChangEvent event, Filter f) {
				got.add(event.newStatus);
			}

			public void alarmStatusChanged(AlarmStatusChangedEvent event) {}

			public void alarmAttChanged(AlarmAttChangedEvent event) {}

			public void alarmStarted(AlarmStartedEvent event) {}

			public void alarmFinished(AlarmFinishedEvent event) {}
		});
		int i = f.getFilterIndex();
		requester().ackAlarmFilter(i, "operator", AckAction.ACK_NORMAL); // 2: TANK2_LEAK acknowledged
		alarm("start TANK_LOW"); // 1: severity 300 too, started
		alarm("end TANK_LOW"); // 3: ended before acknowledged
		requester().ackAlarmFilter(i, "operator", AckAction.STATUS0); // 2: TANK_LOW over, TANK2_LEAK was acknowledged
		alarm("start TANK_LOW"); // 1
		requester().ackAlarmFilter(i, "operator", AckAction.STATUS1); // 5: status 1 before acknowledged
		alarm("start TANK_HIGH"); // 1: severity 500
		requester().ackAlarmFilter(i, "operator", AckAction.STATUS0); // 4: status 0 of the higher severity
		alarm("end TANK_HIGH"); // 5: TANK_HIGH acknowledged and ended: over
		alarm("end TANK_LOW"); // 2
		alarm("end TANK2_LEAK"); // 0
		// waitFor only waits for the count. Equality then also checks the order, and a status
		// pushed twice would lengthen the list and fail.
		List<Integer> expected = Arrays.asList(2, 1, 3, 2, 1, 5, 1, 4, 5, 2, 0);
		SampleSite.waitFor("the pushed statuses", () -> got.size() >= expected.size());
		assertEquals(expected, got);
	}

	@Test
	public void filtersSelectByFamilyPrefixAndStation() throws Exception {
		site = new SampleSite("FILE", "alarms.wnp");
		alarm("start TANK_PUMP"); // station ST2
		alarm("start MIXER_JAM");
		alarm("start TANK2_LEAK"); // family TANK2: prefix TANK
		waitShown(1);
		// The picture's own filter counts one alarm. A filter with no stations counts alarms of
		// every station: TANK matches TANK_PUMP of ST2 and TANK2_LEAK.
		assertEquals(1, unAcked(filter(null)));
		assertEquals(2, unAcked(filter("TANK")));
		assertEquals(1, unAcked(filter("TANK", "ST2")));
		assertEquals(1, unAcked(filter("TANK2")));
		assertEquals(1, unAcked(filter("MIXER", "ST1", "ST2")));
		assertEquals(0, unAcked(filter("MIXER", "ST2")));
	}
}
