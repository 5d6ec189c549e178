/*
 * Opens the Lock Tags dialog of locks.wnp by clicking the picture. It then drives the dialog's
 * table, column filters, lock settings dialog, tag filter selection and printing through Swing and
 * AWT components and private fields read by reflection. Values are checked on the picture's
 * numerical text elements, which show what the client receives after server commands and locks.
 * The last tests bypass the dialog and send filter and lock queries through the Requester. They
 * check the tag ids each filter selects and how a lock, its expiry, and forced reads and writes
 * change the values read.
 */
package mivinix.visualizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Checkbox;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Graphics;
import java.awt.List;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.DebugGraphics;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Test;

import mivinix.datatypes.TagFilter;
import mivinix.datatypes.TagLockData;
import mivinix.requester.GateLimitsException;
import mivinix.requester.GetTagLockDefQuery;
import mivinix.requester.GetTagsFromFilterQuery;
import mivinix.requester.Requester;
import mivinix.requester.RequesterException;
import mivinix.requester.SetLockTagQuery;
import mivinix.requester.SetUnLockTagQuery;
import mivinix.ui.FormattedDateTimeField;
import mivinix.ui.JMultiColumnList;
import mivinix.ui.JMultiFilteredColumnList;
import mivinix.ui.TagFilterParser;
import mivinix.util.ZToolkit;

/**
 * Lock tags: the Lock Tags dialog of locks.wnp, its lock settings, filters and print, and the
 * server's tag filters and lock expiry.
 */
public class LockTagsTest {
	/**
	 * The y coordinates clicked at x 100. The dialog then lists the picture's tags, the ANALOG
	 * filter's tags, or the tags of a filter list that starts with a name missing from the filter
	 * file.
	 */
	private static final int PICTURE_TAGS = 64, ANALOG_TAGS = 108, TEXT_TAGS = 152;
	private SampleSite site;

	@After
	public void close() {
		if (site != null)
			site.close();
	}

	private LockTagsDialog open(int y) throws Exception {
		// Reuses the site when a test opens the dialog again. Waiting for Action.activeDialog to
		// clear makes the click come after the previous dialog has closed.
		site = site != null ? site : new SampleSite("FILE", "locks.wnp");
		site.picture();
		SampleSite.waitFor("the last dialog closed", () -> !Action.activeDialog);
		site.click(100, y);
		return (LockTagsDialog) SampleSite.waitForDialog("Lock Tags");
	}

	private static JTable table(LockTagsDialog d) throws Exception {
		// The table is the view of the JScrollPane that is the first child of the dialog's private
		// mcl list.
		return (JTable) ((JScrollPane) ((Container) SampleSite.field(d, "mcl")).getComponent(0)).getViewport().getView();
	}

	/** The tag names of the rows shown. */
	private static String names(LockTagsDialog d) throws Exception {
		JTable t = table(d);
		String s = "";
		// Rows are read in table order, so a sort or filter change shows in the string.
		for (int i = 0; i < t.getRowCount(); i++)
			s += (i > 0 ? " " : "") + t.getValueAt(i, LockTagsDialog.TAGNAME);
		return s;
	}

	private static String cell(LockTagsDialog d, int row, int col) throws Exception {
		return String.valueOf(table(d).getValueAt(row, col));
	}

	/** Clicks a row (count 2: double-clicks), on another thread as a click comes. */
	private static void clickRow(LockTagsDialog d, final int row, final int count) throws Exception {
		// Each pass sends pressed, released and clicked with click count n, so the second pass
		// carries count 2 as a double-click does. The events go out on another thread, leaving the
		// test thread free while a dialog opened by the click is up.
		final JTable t = table(d);
		final Rectangle r = t.getCellRect(row, 1, true);
		new Thread() {
			public void run() {
				for (int n = 1; n <= count; n++)
					for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED })
						t.dispatchEvent(new MouseEvent(t, id, System.currentTimeMillis(), 0, r.x + 5, r.y + 5, n,
								false, MouseEvent.BUTTON1));
			}
		}.start();
		SampleSite.waitFor("row " + row + " selected", () -> t.getSelectedRow() == row);
	}

	/** Waits until the picture's text of the tag shows the value. */
	private void waitForValue(int tagId, String value) throws Exception {
		// The element's text is trimmed because the picture pads numbers, as in " 40.0".
		final DynamicElement e = site.element(NumericalTextOperation.class, tagId);
		SampleSite.waitFor("tag " + tagId + " to show " + value, () -> value.equals(e.s.trim()));
	}

	/**
	 * Pressed on another thread because the button can open a dialog; the caller then waits for
	 * that dialog or for the result.
	 */
	private static void pressLater(final Container c, final String label) {
		new Thread() {
			public void run() {
				SampleSite.press(c, label);
			}
		}.start();
	}

	private static void warned(String text) throws Exception {
		SampleSite.press(SampleSite.waitForDialog(text), "OK");
	}

	// ------------------------------------------------------------------ the Lock Tags dialog

	@Test
	public void dialogListsThePictureTagsOrTheFilterTagsAtTheStudioPlaceAndFollowsTheValues() throws Exception {
		LockTagsDialog d = open(PICTURE_TAGS);
		assertEquals("LEVEL PUMP TEMP VALVE SPEED", names(d));
		String[] level = { "-", "LEVEL", "Tank level", "40.0", "", "", "DB1.DBD0", "1" };
		for (int col = 0; col < level.length; col++)
			assertEquals(level[col], cell(d, 0, col));
		// Row 0 column by column; the first cell is the lock mark, '-' when unlocked and '+' when
		// locked.
		assertEquals("21", cell(d, 2, LockTagsDialog.LASTVAL)); // a signed 32 shows no decimals
		// getScreenMiddle(380, 210) is the top-left point that centres a 760x420 window.
		assertEquals(new java.awt.Dimension(760, 420), d.getSize());
		assertEquals(ZToolkit.getScreenMiddle(380, 210), d.getLocation());
		// The first column's share of the width is about 40 of 740, within 0.01.
		assertEquals(40f / 740, ((JMultiColumnList) SampleSite.field(d, "mcl")).getWidths()[0], 0.01);
		site.server.command("set LEVEL 80");
		// The open dialog's last value follows a server change.
		SampleSite.waitFor("the last value", () -> "80.0".equals(cell(d, 0, LockTagsDialog.LASTVAL)));
		SampleSite.press(d, "Cancel");
		assertEquals("LEVEL ANGLE SENSOR SECURE_SP", names(open(ANALOG_TAGS)));
	}

	@Test
	public void lockAndLockAllOverTheFilteredRowsAreSentByOkAndNotByCancel() throws Exception {
		LockTagsDialog d = open(PICTURE_TAGS);
		// Lock marks row 0 in the dialog only. The column filter s* then leaves SPEED, and Lock
		// All acts on the filtered rows, so OK sends locks for LEVEL and SPEED.
		clickRow(d, 0, 1);
		SampleSite.press(d, "Lock");
		assertEquals("+", cell(d, 0, LockTagsDialog.LOCK));
		columnFilter(d, LockTagsDialog.TAGNAME, "s*", "OK");
		assertEquals("SPEED", names(d));
		SampleSite.press(d, "Lock All");
		SampleSite.press(d, "OK");
		site.server.command("set LEVEL 80");
		site.server.command("set SPEED 5");
		site.server.command("set TEMP 30");
		// Waiting for TEMP first shows that the commands have reached the client before the locked
		// values are checked.
		waitForValue(TagIds.TEMP, "30.0");
		waitForValue(TagIds.LEVEL, "40.0"); // locked to the value it had
		waitForValue(TagIds.SPEED, "-12");

		d = open(PICTURE_TAGS);
		assertEquals("+ - - - +", column(d, LockTagsDialog.LOCK));
		// Unlock All changes only the marks until OK, so after Cancel the reopened dialog still
		// shows both locks.
		SampleSite.press(d, "Unlock All");
		assertEquals("- - - - -", column(d, LockTagsDialog.LOCK));
		SampleSite.press(d, "Cancel");
		d = open(PICTURE_TAGS);
		assertEquals("+ - - - +", column(d, LockTagsDialog.LOCK));
		SampleSite.press(d, "Unlock All");
		SampleSite.press(d, "OK");
		waitForValue(TagIds.LEVEL, "80.0");
		waitForValue(TagIds.SPEED, "5");

		d = open(ANALOG_TAGS);
		// Row 2 of the ANALOG list is SENSOR.
		clickRow(d, 2, 1);
		SampleSite.press(d, "Lock");
		SampleSite.press(d, "OK");
		warned("SENSOR: nothing to lock to"); // unreadable: the server refuses the lock
	}

	@Test
	public void aFilterGoneFromTheFileIsSkippedAndAClosedDialogLetsGoOfItsTags() throws Exception {
		LockTagsDialog d = open(TEXT_TAGS); // filters OLD (not in the file), then TEXTS
		assertEquals("MOTOR_NAME", names(d));
		// The output length before the dialog reopens, so only text printed afterwards is searched
		// for exceptions.
		int printed = SampleSite.out().length();
		site.server.command("set MOTOR_NAME Motor B");
		SampleSite.waitFor("the last value", () -> "Motor B".equals(cell(d, 0, LockTagsDialog.LASTVAL)));
		SampleSite.press(d, "Cancel");
		// Tag 5 is MOTOR_NAME. After Cancel, the closed dialog must no longer be among its
		// listeners.
		mivinix.requester.Tag motor = site.picture().getRequester().getTagManager().getTag(5);
		assertFalse(((Vector) SampleSite.field(motor, "listeners")).contains(d));
		LockTagsDialog again = open(TEXT_TAGS); // its first row's value known at once
		site.server.command("set MOTOR_NAME Motor C");
		SampleSite.waitFor("the last value", () -> "Motor C".equals(cell(again, 0, LockTagsDialog.LASTVAL)));
		assertFalse(SampleSite.out().substring(printed).contains("Exception"));

		pressLater(again, "From image");
		SampleSite.waitFor("the picture's tags", () -> names(again).startsWith("LEVEL PUMP"));
		pressLater(again, "From filters");
		SampleSite.waitFor("the TEXTS tags", () -> "MOTOR_NAME".equals(names(again)));
		SampleSite.press(again, "Cancel");
		// The picture's own tags still update after the dialog that also listed them has closed.
		site.server.command("set LEVEL 80");
		waitForValue(TagIds.LEVEL, "80.0"); // the picture's own tags are still asked for
	}

	/** Opens a column's filter dialog as a click on the column's filter line does, types the text and presses the button. */
	private static void columnFilter(final LockTagsDialog d, final int col, String text, String button) throws Exception {
		// filterClick opens the filter dialog, so it runs on its own thread while this one waits
		// for the dialog. The text is set through the dialog's private filterTextField.
		new Thread(() -> d.filterClick(col)).start();
		Dialog lf = SampleSite.waitForDialog("Filter text");
		((TextField) SampleSite.field(lf, "filterTextField")).setText(text);
		SampleSite.press(lf, button);
	}

	private static String column(LockTagsDialog d, int col) throws Exception {
		String s = "";
		for (int i = 0; i < table(d).getRowCount(); i++)
			s += (i > 0 ? " " : "") + cell(d, i, col);
		return s;
	}

	@Test
	public void lockSettingsCheckTheValueAndDateReadWriteAndApplyAtOnce() throws Exception {
		LockTagsDialog d = open(PICTURE_TAGS);
		// A double-click on row 0 opens the lock settings of LEVEL.
		clickRow(d, 0, 2);
		Dialog s = SampleSite.waitForDialog("Lock Tag definitions on : LEVEL");
		((TextField) SampleSite.field(s, "valueField")).setText("500");
		((Checkbox) SampleSite.field(s, "ckbLock")).setState(true);
		Calendar past = Calendar.getInstance();
		past.add(Calendar.DAY_OF_MONTH, -1);
		((FormattedDateTimeField) SampleSite.field(s, "dateAbsTxf")).setCalendar(past);
		// 500 is refused as out of range. 55 passes, but a date one day back is refused, and Never
		// then removes the date from the check.
		SampleSite.press(s, "OK");
		warned("Value out of range");
		((TextField) SampleSite.field(s, "valueField")).setText("55");
		SampleSite.press(s, "OK");
		warned("Wrong date");
		((Checkbox) SampleSite.field(s, "ckbNever")).setState(true);
		// Apply locks at once and leaves both dialogs open; the row then shows '+' and Never.
		SampleSite.press(s, "Apply");
		waitForValue(TagIds.LEVEL, "55.0"); // applied at once, the dialogs still open
		assertEquals("+", cell(d, 0, LockTagsDialog.LOCK));
		assertEquals("Never", cell(d, 0, LockTagsDialog.DURATION));

		site.server.command("set LEVEL 80");
		TextField current = (TextField) SampleSite.field(s, "curValueField");
		// Force Read returns the server's 80.0 past the lock. Force Write sends 70, which is read
		// back as 70.0, while the picture keeps the locked 55.0.
		SampleSite.press(s, "Force Read");
		assertEquals("80.0", current.getText());
		current.setText("70");
		SampleSite.press(s, "Force Write");
		current.setText("");
		SampleSite.press(s, "Force Read");
		assertEquals("70.0", current.getText());
		waitForValue(TagIds.LEVEL, "55.0");
		current.setText("500");
		SampleSite.press(s, "Force Write");
		warned("LEVEL: 500 out of range");

		((Checkbox) SampleSite.field(s, "ckbLock")).setState(false);
		SampleSite.press(s, "OK");
		waitForValue(TagIds.LEVEL, "70.0");
		assertFalse(s.isShowing());
		SampleSite.waitFor("the settings closed", () -> !LockTagsDialog.activeDialog);
		clickRow(d, 0, 2);
		s = SampleSite.waitForDialog("Lock Tag definitions on : LEVEL");
		SampleSite.press(s, "Read");
		assertEquals("70.0", ((TextField) SampleSite.field(s, "curValueField")).getText());
		// Tomorrow at 15:30 with seconds and milliseconds cleared, so the DURATION cell matches
		// the default DateFormat text of the same instant.
		Calendar until = Calendar.getInstance();
		until.add(Calendar.DAY_OF_MONTH, 1);
		until.set(Calendar.HOUR_OF_DAY, 15);
		until.set(Calendar.MINUTE, 30);
		until.set(Calendar.SECOND, 0);
		until.set(Calendar.MILLISECOND, 0);
		((FormattedDateTimeField) SampleSite.field(s, "dateAbsTxf")).setCalendar(until);
		((FormattedDateTimeField) SampleSite.field(s, "timeAbsTxf")).setCalendar(until);
		((Checkbox) SampleSite.field(s, "ckbNever")).setState(false);
		((Checkbox) SampleSite.field(s, "ckbLock")).setState(true);
		SampleSite.press(s, "OK");
		assertEquals(java.text.DateFormat.getDateTimeInstance().format(until.getTime()), cell(d, 0, LockTagsDialog.DURATION));
	}

	@Test
	public void selectFiltersChoosesFiltersAndStationsAndColumnFiltersNarrowTheRows() throws Exception {
		LockTagsDialog d = open(PICTURE_TAGS);
		// No filters are chosen yet, so From filters warns.
		pressLater(d, "From filters");
		warned("These filters contain no tags");
		pressLater(d, "Select Filters");
		Dialog f = SampleSite.waitForDialog("Tag filters");
		List filters = (List) SampleSite.field(f, "filterList");
		assertEquals("ST1 ST2", String.join(" ", ((List) SampleSite.field(f, "stationList")).getItems()));
		// Index 0 of the filter list is ANALOG.
		filters.select(0); // ANALOG
		SampleSite.press(f, "OK");
		SampleSite.waitFor("the ANALOG tags", () -> "LEVEL ANGLE SENSOR SECURE_SP".equals(names(d)));

		pressLater(d, "Select Filters");
		f = SampleSite.waitForDialog("Tag filters");
		assertTrue(((List) SampleSite.field(f, "filterList")).isIndexSelected(0));
		((List) SampleSite.field(f, "filterList")).select(1); // DB1_WORDS
		((List) SampleSite.field(f, "stationList")).select(1); // ST2
		// Cancel drops the selection made in the dialog and keeps the earlier ANALOG choice.
		SampleSite.press(f, "Cancel");
		assertEquals("LEVEL ANGLE SENSOR SECURE_SP", names(d));
		pressLater(d, "Select Filters");
		f = SampleSite.waitForDialog("Tag filters");
		((List) SampleSite.field(f, "stationList")).select(1);
		SampleSite.press(f, "OK");
		SampleSite.waitFor("the ANALOG tags of ST2", () -> "SENSOR".equals(names(d)));

		pressLater(d, "From image");
		SampleSite.waitFor("the picture's tags", () -> names(d).startsWith("LEVEL PUMP"));
		columnFilter(d, LockTagsDialog.DESC, "*e?", "Apply"); // whole text, any case, * and ?
		assertEquals("LEVEL SPEED", names(d)); // "Tank level", "Conveyor speed"
		// Apply left the filter dialog open, and its Cancel removes the filter again.
		SampleSite.press(SampleSite.waitForDialog("Filter text"), "Cancel");
		assertEquals("LEVEL PUMP TEMP VALVE SPEED", names(d));
		// '-*' keeps only last values that start with a minus.
		columnFilter(d, LockTagsDialog.LASTVAL, "-*", "OK");
		assertEquals("SPEED", names(d));
	}

	@Test
	public void aColumnFilterWithABackslashMatchesItAsText() throws Exception {
		LockTagsDialog d = open(PICTURE_TAGS);
		// If a backslash escaped the next character, this pattern would match any description
		// holding an e; an empty result shows the backslash is taken as a plain character.
		columnFilter(d, LockTagsDialog.DESC, "*\\e*", "OK"); // no description holds a backslash
		assertEquals("", names(d));
	}

	@Test
	public void printDrawsTheRowsWithPageNumbersAndDate() throws Exception {
		LockTagsDialog d = open(PICTURE_TAGS);
		// Builds a filtered list from the dialog's titles and saved widths and adds items 0 to 5
		// for TagLockPrintFrame to print.
		JMultiFilteredColumnList list = new JMultiFilteredColumnList((String[]) SampleSite.field(d, "titles"), d, false);
		list.setSize(700, 200); // as the dialog's Print sizes the copy to the page
		list.setSavedWidths(((JMultiColumnList) SampleSite.field(d, "mcl")).getWidths());
		list.addItems(0, 5);
		TagLockPrintFrame frame = new TagLockPrintFrame(list, 1);
		PageFormat pf = new PageFormat();
		pf.setOrientation(PageFormat.LANDSCAPE);
		final java.util.List<String> drawn = new ArrayList<>();
		// Recorder collects every string drawn, including those drawn through Graphics copies it
		// creates.
		Graphics g = new Recorder(new BufferedImage(900, 700, BufferedImage.TYPE_INT_RGB).getGraphics(), drawn);
		assertEquals(Printable.PAGE_EXISTS, frame.print(g, pf, 0));
		assertTrue(drawn.toString(), drawn.containsAll(java.util.Arrays.asList("Page 1/1", "Tag", "LEVEL", "SPEED", "Tank level")));
		// The date line has a three-letter day and month, a two-digit day and a four-digit year,
		// as Date.toString gives.
		assertTrue(drawn.toString(), drawn.stream().anyMatch(s -> s.matches("\\w{3} \\w{3} \\d\\d .* \\d{4}"))); // the date
		drawn.clear();
		// At 200 pixels high all rows fit on one page, so page index 1 does not exist.
		assertEquals(Printable.NO_SUCH_PAGE, frame.print(g, pf, 1));
		list.setSize(700, 48); // two rows a page
		// At 48 pixels two rows fit a page, so page index 2 holds SPEED but not LEVEL.
		assertEquals(Printable.PAGE_EXISTS, frame.print(g, pf, 2));
		assertTrue(drawn.toString(), drawn.contains("SPEED") && !drawn.contains("LEVEL") && drawn.contains("Page 3/1"));
	}

	/** Graphics that records the strings drawn. */
	static class Recorder extends DebugGraphics {
		final java.util.List<String> drawn;

		Recorder(Graphics g, java.util.List<String> drawn) {
			super(g);
			this.drawn = drawn;
		}

		public void drawString(String s, int x, int y) {
			drawn.add(s);
			super.drawString(s, x, y);
		}

		/**
		 * Both create overrides wrap the copy in a Recorder sharing the same list, so strings
		 * drawn through a copy are recorded too.
		 */
		public Graphics create() {
			return new Recorder(super.create(), drawn);
		}

		public Graphics create(int x, int y, int w, int h) {
			return new Recorder(super.create(x, y, w, h), drawn);
		}
	}

	@Test
	public void noTagsInThePictureOrTheFiltersWarns() throws Exception {
		// Keeps only the user and param lines of the server data, so the server knows no tags.
		// Both buttons then warn, and the dialog opens empty.
		File data = File.createTempFile("notags", ".dat");
		java.util.List<String> lines = new ArrayList<>();
		for (String l : Files.readAllLines(new File("stubs/mivinix.dat").toPath()))
			if (l.startsWith("user|") || l.startsWith("param|"))
				lines.add(l);
		Files.write(data.toPath(), lines);
		site = new SampleSite(data, "FILE", "locks.wnp");
		site.picture();
		site.click(100, PICTURE_TAGS);
		warned("This image contains no tags");
		SampleSite.press(SampleSite.waitForDialog("Lock Tags"), "Cancel");
		SampleSite.waitFor("the dialog closed", () -> !Action.activeDialog);
		site.click(100, ANALOG_TAGS);
		warned("These filters contain no tags");
		assertEquals("", names((LockTagsDialog) SampleSite.waitForDialog("Lock Tags")));
	}

	// ------------------------------------------------------------------ the filter and lock queries

	private Requester requester() throws Exception {
		// Builds a new site on each call, so a test calls it only once.
		site = new SampleSite("FILE", "locks.wnp");
		return site.picture().getRequester();
	}

	private static TagFilter filter(String name) throws Exception {
		// Parses the tag filters defined in the sample site's index.html and returns the one with
		// that name.
		TagFilter[] all = new TagFilterParser(new File("stubs/site/index.html").toURI().toURL(), null, null).getTagFilter();
		for (TagFilter f : all)
			if (f.name.equals(name))
				return f;
		throw new AssertionError("no filter " + name);
	}

	/**
	 * Returns "count:ids" with the brackets and spaces of the Vector text removed. The count is
	 * every match, while the ids are the page from start: ANALOG and DB1_WORDS match 7 ids, and
	 * start 2, max 2 gives "7:7,8".
	 */
	private static String tagsOf(Requester r, int start, int max, String... names) throws Exception {
		Vector v = new Vector();
		for (String n : names)
			v.addElement(filter(n));
		GetTagsFromFilterQuery q = new GetTagsFromFilterQuery(v, v.size(), start, max);
		r.sendQuery(q);
		return q.getTagCount() + ":" + q.getTagIds().toString().replaceAll("[\\[\\] ]", "");
	}

	@Test
	public void filtersSelectTagsByNameAddressValueRangeTypeAndStation() throws Exception {
		Requester r = requester();
		assertEquals("4:1,7,10,11", tagsOf(r, 0, 1000, "ANALOG"));
		assertEquals("3:4,8,12", tagsOf(r, 0, 1000, "DB1_WORDS"));
		assertEquals("7:1,2,3,4,7,8,11", tagsOf(r, 0, 1000, "LOW_VALUES"));
		assertEquals("1:10", tagsOf(r, 0, 1000, "STATION2"));
		assertEquals("1:1", tagsOf(r, 0, 1000, "TANK"));
		assertEquals("7:1,4,7,8,10,11,12", tagsOf(r, 0, 1000, "ANALOG", "DB1_WORDS"));
		assertEquals("7:7,8", tagsOf(r, 2, 2, "ANALOG", "DB1_WORDS"));
		assertEquals("0:", tagsOf(r, 0, 1000));
		// Raising TEMP (tag 3) to 75 drops it from LOW_VALUES, so the range is tested against the
		// current value.
		site.server.command("set TEMP 75"); // the value range reads the value now
		assertEquals("6:1,2,4,7,8,11", tagsOf(r, 0, 1000, "LOW_VALUES"));
		// The sample site's index.html defines six filters, and stubs/index.html defines none.
		assertEquals(6, new TagFilterParser(new File("stubs/site/index.html").toURI().toURL(), null, null).getNumOfDefFilters());
		assertEquals(0, new TagFilterParser(new File("stubs/index.html").toURI().toURL(), null, null).getNumOfDefFilters());
	}

	/**
	 * The expiry is in epoch milliseconds, and -1 means the lock never expires. An empty value
	 * text locks the tag to the value it has.
	 */
	private static void lock(Requester r, int tagId, String value, long expiry) throws RequesterException {
		Vector v = new Vector();
		v.addElement(new TagLockData(true, tagId, "", 3, "", "", value, expiry, "", 1));
		r.sendQuery(new SetLockTagQuery(v, "operator"));
	}

	@Test
	public void aLockLastsUntilItsExpiryOrUnlockAndForcedReadsAndWritesPassIt() throws Exception {
		Requester r = requester();
		lock(r, TagIds.LEVEL, "20", System.currentTimeMillis() + 1500);
		waitForValue(TagIds.LEVEL, "20.0");
		mivinix.requester.Tag level = r.getTagManager().getTag(TagIds.LEVEL);
		// The write reaches the server, but getValue(0) still returns the locked 20.0, while
		// getValue(18) reads the server's 60.0 past the lock.
		level.setValue(60);
		assertEquals(20.0, level.getValue(0), 0);
		assertEquals(60.0, level.getValue(18), 0);
		GetTagLockDefQuery q = new GetTagLockDefQuery(new Vector(java.util.Arrays.asList(TagIds.LEVEL, 99)), 2, 0);
		r.sendQuery(q);
		assertEquals(1, q.getNumOfTags()); // an unknown tag is left out
		assertTrue(q.isLock(0));
		assertEquals("20.0", q.getLockedValue(0));
		// The lock expires 1.5 seconds after it was set, and the picture then shows the 60 written
		// while it was locked.
		waitForValue(TagIds.LEVEL, "60.0"); // expired
		r.sendQuery(q);
		assertFalse(q.isLock(0));
		assertEquals("60.0", q.getLastValue(0));

		lock(r, TagIds.LEVEL, "", -1); // no locked value: the value it has, never expires
		level.setValue(65, 3);
		// The pause gives a change time to arrive before the locked 60.0 is checked.
		Thread.sleep(300);
		waitForValue(TagIds.LEVEL, "60.0");
		Vector v = new Vector();
		v.addElement(new TagLockData(true, TagIds.LEVEL, "", 3, "", "", "", -1, "", 1));
		// Unlocking lets the 65 written under the lock through.
		r.sendQuery(new SetUnLockTagQuery(v, "operator"));
		waitForValue(TagIds.LEVEL, "65.0");

		// A value beyond the tag's limits raises GateLimitsException. A past expiry, or a tag with
		// no value to lock to, raises RequesterException. The value stays at 65.
		try {
			lock(r, TagIds.LEVEL, "500", -1);
			fail("out of the limits");
		} catch (GateLimitsException e) {
		}
		try {
			lock(r, TagIds.LEVEL, "20", System.currentTimeMillis() - 1000);
			fail("expired already");
		} catch (RequesterException e) {
		}
		try {
			lock(r, TagIds.SENSOR, "", -1);
			fail("nothing to lock to");
		} catch (RequesterException e) {
		}
		assertEquals(65.0, level.getValue(0), 0);
	}

	/** The ids of the sample tags. */
	interface TagIds {
		/**
		 * Tag ids as the server data numbers them, used in queries and to find a tag's
		 * NumericalTextOperation element.
		 */
		int LEVEL = 1, PUMP = 2, TEMP = 3, VALVE = 4, SPEED = 12, SENSOR = 10;
	}
}
