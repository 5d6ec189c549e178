package mivinix.visualizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.print.PrinterJob;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;

import mivinix.ui.MultiColumnList;

/**
 * Navigation triggers, zone navigation and the applet's script calls on the sample site.
 */
public class NavigationTest {
	private SampleSite site;
	private int mark;

	@After
	public void close() {
		if (site != null)
			site.close();
	}

	/** Opens the sample site on the picture; what is printed from now on is looked at. */
	private void open(String picture, String... params) throws Exception {
		// FILE and the picture come first; the caller's name/value pairs follow, and SampleSite
		// applies the pairs in order.
		String[] p = new String[params.length + 2];
		p[0] = "FILE";
		p[1] = picture;
		System.arraycopy(params, 0, p, 2, params.length);
		site = new SampleSite(p);
		site.picture();
		// OUT collects everything printed since the class loaded and is never cleared, so the mark
		// keeps printed() from matching output of the site's start or of earlier tests.
		mark = SampleSite.out().length();
	}

	/** Waits until the picture is shown and the server has recorded it. */
	private void shows(final String name) throws Exception {
		// The server records the last picture per session; waiting on it, not only on the applet's
		// name, makes sure the server has been told too.
		final Map<?, ?> recorded = (Map<?, ?>) SampleSite.field(site.server, "lastPicture");
		SampleSite.waitFor(name + " recorded", () -> name.equals(recorded.get(site.visualizer().getSessionId())));
		assertEquals(name, site.visualizer().scriptGetPictureName());
	}

	private void printed(final String line) throws Exception {
		// The search starts at the mark, so a line printed before this picture opened never
		// counts.
		SampleSite.waitFor(line, () -> SampleSite.out().indexOf(line, mark) >= 0);
	}

	/** The URL of the page template that opens a picture of the sample site in a new window. */
	private String template(String picture) throws Exception {
		// The expected showDocument text is built the same way as the program's URL, so the two
		// must match character for character.
		return new URL(site.dir.toURI().toURL(), "template.html?FILENAME=pictures~" + picture).toString();
	}

	/** Asks for the zone navigation's entries on another thread (its dialog is modal). */
	private void zone(final String name) throws Exception {
		final Picture picture = site.picture();
		// getZoneNavigateData blocks while its modal dialog shows, so it runs on a thread that is
		// never joined; the test goes on by finding the dialog.
		new Thread() {
			public void run() {
				picture.getZoneNavigateData(name);
			}
		}.start();
	}

	/** Waits until the picture knows its dialog closed. */
	private void closed() throws Exception {
		// This waits on the picture's flag rather than on the window, because the next step needs
		// the picture to have finished with the dialog, not just the window gone.
		SampleSite.waitFor("the dialog closed", () -> !(Boolean) SampleSite.field(site.picture(), "activeDialog"));
	}

	/** Presses the mouse on the list's nth line (the titles are line 0), as a click of clickCount does, on the event thread. */
	private static void click(MultiColumnList list, int line, int clickCount) throws Exception {
		int y = line * (list.getFontMetrics(list.getFont()).getHeight() + 4) + 4;
		// invokeAndWait makes sure the list has handled the press before the test reads its
		// selection.
		java.awt.EventQueue.invokeAndWait(() -> list.dispatchEvent(
			new MouseEvent(list, MouseEvent.MOUSE_PRESSED, 0, 0, 20, y, clickCount, false, MouseEvent.BUTTON1)));
	}

	private static MultiColumnList list(Container c) {
		// Only the direct children are searched.
		for (Component k : c.getComponents())
			if (k instanceof MultiColumnList)
				return (MultiColumnList) k;
		throw new AssertionError("no list");
	}

	@Test
	public void loadPictureReplacesThePicture() throws Exception {
		open("navigation.wnp");
		site.click(100, 54);
		shows("gates.wnp");
	}

	@Test
	public void loadPreviousGoesBackThroughTheHistory() throws Exception {
		open("main.wnp");
		site.click(240, 564);
		shows("navigation.wnp");
		site.click(100, 98);
		shows("main.wnp");
	}

	@Test
	public void zoneNavigationListsTheZonesAndADoubleClickOpensOne() throws Exception {
		open("navigation.wnp");
		site.click(100, 142);
		// The same dialog is matched three times: its title or labels must hold every one of these
		// texts before the cells are read.
		ZoneNavigatorDialog dialog = (ZoneNavigatorDialog) SampleSite.waitForDialog("AREA1");
		SampleSite.waitForDialog("Tank area");
		SampleSite.waitForDialog("Object status: BAD");
		MultiColumnList list = list(dialog);
		assertEquals("NORTH area PUMP", dialog.getCellString(0, 0) + " " + dialog.getCellString(0, 1) + " " + dialog.getCellString(0, 2));
		assertEquals("SOUTH", dialog.getCellString(1, 0));
		assertEquals(Color.red, dialog.getTextColor(0, 0)); // PUMP is 1: that zone is in trouble
		assertEquals(Color.black, dialog.getTextColor(1, 0));
		click(list, 2, 2);
		shows("area_SOUTH.wnp");
	}

	@Test
	public void zoneRules() throws Exception {
		open("navigation.wnp");
		// one entry, not in the existing window: a new window through the page template
		site.picture().getZoneNavigateData("SOUTH");
		printed("showDocument " + template("area_SOUTH.wnp") + " _blank");
		// always-select asks even for one entry; Cancel opens nothing
		zone("ALWAYS");
		Dialog dialog = SampleSite.waitForDialog("Object status: NONE");
		SampleSite.waitForDialog("No description");
		SampleSite.press(dialog, "Cancel");
		closed();
		assertEquals("navigation.wnp", site.visualizer().scriptGetPictureName());
		// several entries: Go to opens the one chosen by a click
		site.server.command("set PUMP 0");
		zone("AREA1");
		dialog = SampleSite.waitForDialog("Object status: GOOD");
		assertEquals(0, list(dialog).getSelected());
		// A single click only moves the selection from row 0 to row 1; Go to then opens it.
		click(list(dialog), 2, 1);
		assertEquals(1, list(dialog).getSelected());
		SampleSite.press(dialog, "Go to");
		closed();
		shows("area_SOUTH.wnp");
		// one entry: opened in place
		site.picture().getZoneNavigateData("NORTH");
		shows("area_NORTH.wnp");
		// no such zone navigation: nothing opens
		site.picture().getZoneNavigateData("NOZONE");
		printed("Failed to get the Zone Navigation data");
		// This is checked only after the failure line appeared, so a dialog would already be
		// showing.
		assertTrue(SampleSite.noDialog());
		assertEquals("area_NORTH.wnp", site.visualizer().scriptGetPictureName());
		// a control tag that can not be read: the error is shown and the status is not good
		site.server.command("set PUMP ?");
		zone("AREA1");
		SampleSite.press(SampleSite.waitForDialog("the server can not read the tag"), "OK");
		SampleSite.press(SampleSite.waitForDialog("Object status: BAD"), "Cancel");
	}

	@Test
	public void loadImageOpensInPlaceWhenTheWindowIsTheSame() throws Exception {
		open("main.wnp");
		site.click(240, 564);
		shows("navigation.wnp");
		site.click(100, 186);
		shows("area_NORTH.wnp");
	}

	@Test
	public void loadImageOpensANewWindowWhenNeitherProfileNorWindowSaySo() throws Exception {
		open("navigation.wnp");
		site.vp().imageProfile = new ImageProfile(); // not in the same window
		site.click(100, 186);
		printed("showDocument " + template("area_NORTH.wnp") + " _blank");
		assertEquals("navigation.wnp", site.visualizer().scriptGetPictureName());
	}

	@Test
	public void loadAppletOpensItsPageInANewWindow() throws Exception {
		open("navigation.wnp");
		site.click(100, 230);
		printed("showDocument " + template("recipes.wnp") + " _blank");
	}

	@Test
	public void loadAppletInTheSameWindowShowsAPictureInPlaceElseItsPage() throws Exception {
		open("navigation.wnp");
		loadApplet("index.html").execute();
		printed("showDocument " + new URL(site.dir.toURI().toURL(), "index.html") + " _self");
		loadApplet("recipes.wnp").execute();
		shows("recipes.wnp");
	}

	/** A load-applet action of the picture shown: in the same window, the file given, in pictures. */
	private Action loadApplet(String file) throws Exception {
		// The number 1 selects the same window.
		return action(new LoadAppletAction(), 1, file, "pictures");
	}

	/** The action of the picture shown, loaded from its fields: the number, then the texts. */
	private Action action(Action a, int number, String... texts) throws Exception {
		// The fields must be written in the order Action.load reads them: the int first, then each
		// text as UTF.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(number);
		for (String text : texts)
			out.writeUTF(text);
		a.load(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())), site.picture());
		return a;
	}

	@Test
	public void loadHtmlShowsThePageBesideTheSite() throws Exception {
		open("navigation.wnp");
		site.click(100, 274);
		printed("showDocument " + new URL(site.dir.toURI().toURL(), "help.html") + " _blank");
	}

	@Test
	public void goToUrlShowsTheUrl() throws Exception {
		open("navigation.wnp");
		site.click(100, 318);
		printed("showDocument http://www.example.com/ _blank");
		action(new GoToURLAction(), 0, "https://www.example.com/a").execute();
		printed("showDocument https://www.example.com/a _blank");
	}

	@Test
	public void openSchedulerShowsItForAUserOfItsGroup() throws Exception {
		open("navigation.wnp");
		site.click(100, 362);
		printed("showDocument file:/scheduler/index.html _blank");
	}

	@Test
	public void openSchedulerWarnsAUserNotInItsGroup() throws Exception {
		open("navigation.wnp", "USER", "guest", "PASSWORD", "guest");
		site.click(100, 362);
		SampleSite.press(SampleSite.waitForDialog("not authorized to access the Scheduler"), "OK");
		// The search starts at the mark, so any showDocument since the site opened fails the test.
		assertTrue(SampleSite.out().indexOf("showDocument", mark) < 0);
	}

	@Test
	public void selectPictureShowsAPictureThatCanBeRead() throws Exception {
		open("main.wnp");
		assertEquals("NOT_VALID", site.visualizer().selectPicture("missing.wnp"));
		assertEquals("main.wnp", site.visualizer().scriptGetPictureName());
		assertEquals("VALID", site.visualizer().selectPicture("gates.wnp"));
		shows("gates.wnp");
	}

	@Test
	public void selectPictureBeforeSignInIsNotAccessed() throws Exception {
		// This opens without FILE and with a wrong password, so no user is signed in when the
		// picture is selected.
		site = new SampleSite("PASSWORD", "nope");
		SampleSite.press(SampleSite.waitForDialog("wrong user name or password"), "OK");
		assertEquals("NOT_ACCESSED", site.visualizer().selectPicture("gates.wnp"));
	}

	@Test
	public void scriptPrintPrintsTheViewOrSaysThereIsNoPrinter() throws Exception {
		open("main.wnp");
		// This waits until the view has been drawn once, so there is a view to print.
		SampleSite.waitFor("the picture drawn", () -> site.vp().snapshot() != null);
		final AtomicReference<String> result = new AtomicReference<>();
		final Visualizer visualizer = site.visualizer();
		// scriptPrint blocks while the print dialog is modal, so it runs on another thread and
		// reports through the reference.
		new Thread() {
			public void run() {
				result.set(visualizer.scriptPrint());
			}
		}.start();
		// Which result is expected depends on whether this machine has a print service.
		if (PrinterJob.getPrinterJob().getPrintService() != null) {
			// the print dialog: closing it cancels the print
			Dialog d = SampleSite.waitForDialog("Print");
			d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING));
			SampleSite.waitFor("the result", () -> "CANCELLED".equals(result.get()));
		} else
			SampleSite.waitFor("the result", () -> "NO_PRINTER".equals(result.get()));
	}

	@Test
	public void restartReconnectsAndShowsThePictureAgain() throws Exception {
		open("main.wnp");
		site.waitForText(NumericalTextOperation.class, 1, " 40.0");
		VisualizerPanel before = site.vp();
		site.visualizer().restart();
		// restart builds a new panel rather than reusing the old one.
		assertFalse(before == site.vp());
		assertEquals("main.wnp", site.visualizer().scriptGetPictureName());
		// A value set after the restart has to arrive through the new connection.
		site.server.command("set LEVEL 70");
		site.waitForText(NumericalTextOperation.class, 1, " 70.0");
	}

	@Test
	public void dialogPreviewsOpen() throws Exception {
		for (final Class<?> c : new Class<?>[] { RecipeNamesDialog.class, NewRecipeNameDialog.class, ZoneNavigatorDialog.class }) {
			// Each preview's main may block on a modal dialog, so it runs on its own thread.
			new Thread() {
				public void run() {
					try {
						c.getMethod("main", String[].class).invoke(null, (Object) new String[0]);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
			final Window[] shown = new Window[1];
			SampleSite.waitFor(c.getSimpleName(), () -> {
				for (Window w : Window.getWindows())
					if (c.isInstance(w) && w.isShowing())
						shown[0] = w;
				return shown[0] != null;
			});
			// Disposing the preview ends its modal show, so the main thread started for it can
			// return.
			shown[0].dispose();
		}
	}
}
