package mivinix.visualizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.List;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import mivinix.ui.ZFormattedTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The recipe triggers of recipes.wnp: load (100,64) and save (100,108) a recipe of the model
 * MIXER (recipes LOW: LEVEL 20, TEMP 30, SPEED 10 and TOP: 90, 60, 80), load (100,152) and save
 * (100,196) one of BLENDER (VALVE, TEMP), which has none.
 */
public class RecipeTest {
	private SampleSite site;

	@Before
	public void open() throws Exception {
		site = new SampleSite("FILE", "recipes.wnp");
		// Waiting for the first pushed value means the picture is connected before any trigger is
		// clicked.
		site.waitForText(NumericalTextOperation.class, 1, " 40.0");
	}

	/** On the event thread: the panel's stop() holds its lock, which painting waits for, while the
	 *  recipe actions' stop() disposes their dialogs, which waits for the event thread. */
	@After
	public void close() throws Exception {
		if (site != null)
			site.close();
	}

	@Test
	public void loadRecipeWritesItsValuesAndThePictureShowsThem() throws Exception {
		Dialog d = trigger(64, "Load Recipe File MIXER");
		assertEquals("LOW Low level, slow mix|TOP Full tank, fast mix", items(d));
		// Row 1 is TOP: LEVEL 90, TEMP 60, SPEED 80.
		find(d, List.class).select(1);
		SampleSite.press(d, "OK");
		site.waitForText(NumericalTextOperation.class, 1, " 90.0");
		site.waitForText(NumericalTextOperation.class, 3, " 60.0");
		site.waitForText(NumericalTextOperation.class, 12, "  80");
		// a double-click loads the recipe clicked
		List list = find(trigger(64, "Load Recipe File MIXER"), List.class);
		list.select(0);
		// A MOUSE_CLICKED with click count 2 reaches the dialog's mouse listener directly, as a
		// double-click would.
		list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 2, false, MouseEvent.BUTTON1));
		site.waitForText(NumericalTextOperation.class, 1, " 20.0");
		site.waitForText(NumericalTextOperation.class, 12, "  10");
	}

	@Test
	public void saveRecipeOverwritesTheOneChosenOrANewNameUpperCased() throws Exception {
		set("LEVEL", 55, " 55.0");
		Dialog d = trigger(108, "Save Recipe File MIXER");
		assertEquals("LOW Low level, slow mix|TOP Full tank, fast mix", items(d));
		SampleSite.press(d, "OK");
		saveNew("abc").join(5000);
		set("LEVEL", 10, " 10.0");
		d = trigger(64, "Load Recipe File MIXER");
		// A new name is stored upper-cased, with no description, after the existing recipes.
		assertEquals("LOW Low level, slow mix|TOP Full tank, fast mix|ABC No description", items(d));
		SampleSite.press(d, "OK");
		site.waitForText(NumericalTextOperation.class, 1, " 55.0");
	}

	@Test
	public void aModelWithoutRecipesWarnsOnLoadAndAsksANewNameOnSave() throws Exception {
		// BLENDER has no recipes, so loading only warns.
		SampleSite.press(trigger(152, "There are no files to open"), "OK");
		set("VALVE", 70, " 70");
		// With no recipes to overwrite, saving goes straight to the new-name dialog.
		Dialog d = trigger(196, "New Recipe File BLENDER");
		find(d, ZFormattedTextField.class).setText("b1");
		SampleSite.press(d, "OK");
		set("VALVE", 5, "  5");
		d = trigger(152, "Load Recipe File BLENDER");
		assertEquals("B1 No description", items(d));
		SampleSite.press(d, "OK");
		// Tag 4 is VALVE; 70 is the value saved as B1.
		site.waitForText(NumericalTextOperation.class, 4, " 70");
	}

	@Test
	public void anExistingNameIsOverwrittenOnlyAfterYes() throws Exception {
		set("LEVEL", 55, " 55.0");
		Thread ok = saveNew("low");
		SampleSite.press(SampleSite.waitForDialog("MIXER.LOW : File already exists"), "No");
		ok.join(5000);
		ok = saveNew("low");
		Dialog question = SampleSite.waitForDialog("MIXER.LOW : File already exists");
		// Closing the question window must act like No: nothing is overwritten, and the pressing
		// thread must not fail.
		question.dispatchEvent(new WindowEvent(question, WindowEvent.WINDOW_CLOSING));
		ok.join(5000);
		assertNull(thrown);
		SampleSite.press(trigger(64, "Load Recipe File MIXER"), "OK");
		// LOW still holds its LEVEL of 20, so neither No nor closing the window wrote anything.
		site.waitForText(NumericalTextOperation.class, 1, " 20.0");
		set("LEVEL", 66, " 66.0");
		// "Low" is upper-cased to LOW, so it meets the existing recipe.
		ok = saveNew("Low");
		SampleSite.press(SampleSite.waitForDialog("MIXER.LOW : File already exists"), "Yes");
		ok.join(5000);
		set("LEVEL", 10, " 10.0");
		SampleSite.press(trigger(64, "Load Recipe File MIXER"), "OK");
		site.waitForText(NumericalTextOperation.class, 1, " 66.0");
	}

	@Test
	public void anEmptyNameWarnsAndKeepsTheDialog() throws Exception {
		Thread ok = saveNew("");
		// The warning is modal over the name dialog; the name dialog stays open after it closes.
		SampleSite.press(SampleSite.waitForDialog("Please enter a value"), "OK");
		ok.join(5000);
		SampleSite.press(SampleSite.waitForDialog("New Recipe File MIXER"), "Cancel");
		assertEquals("LOW Low level, slow mix|TOP Full tank, fast mix", items(trigger(64, "Load Recipe File MIXER")));
	}

	/** Sets a tag in the server and waits for the picture to show it. */
	private void set(String tag, int value, String shown) throws Exception {
		site.server.command("set " + tag + " " + value);
		// Only LEVEL (tag 1) and VALVE (tag 4) are supported here; any other tag waits on VALVE's
		// element.
		site.waitForText(NumericalTextOperation.class, tag.equals("LEVEL") ? 1 : 4, shown);
	}

	/** Clicks the trigger at (100, y) once the last recipe dialog has closed; returns the dialog it opens. */
	private Dialog trigger(int y, String dialog) throws Exception {
		// Action.activeDialog is static and set while any action dialog shows; a click made while
		// it is set would open nothing.
		SampleSite.waitFor("the recipe dialogs closed", () -> !Action.activeDialog);
		site.click(100, y);
		return SampleSite.waitForDialog(dialog);
	}

	/** Saves a MIXER recipe under a new name (New...); returns the thread pressing its OK. */
	private Thread saveNew(String name) throws Exception {
		// "New..." opens a modal dialog and blocks whoever presses it, so it is pressed on another
		// thread.
		later(trigger(108, "Save Recipe File MIXER"), "New...");
		Dialog d = SampleSite.waitForDialog("New Recipe File MIXER");
		find(d, ZFormattedTextField.class).setText(name);
		return later(d, "OK");
	}

	/** What the last press on another thread threw. */
	private static volatile Throwable thrown;

	/** Presses the button on another thread, as a button that opens a modal dialog needs. */
	private static Thread later(final Dialog d, final String label) {
		Thread t = new Thread() {
			public void run() {
				try {
					SampleSite.press(d, label);
				} catch (Throwable e) {
					thrown = e;
				}
			}
		};
		t.start();
		return t;
	}

	private static String items(Dialog d) {
		return String.join("|", find(d, List.class).getItems());
	}

	private static <T> T find(Container c, Class<T> kind) {
		for (Component k : c.getComponents()) {
			// The search is depth first and returns the first match.
			T found = kind.isInstance(k) ? kind.cast(k) : k instanceof Container ? find((Container) k, kind) : null;
			if (found != null)
				return found;
		}
		return null;
	}
}
