package mivinix.visualizer;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Label;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import stubs.Browser;
import stubs.MivinixServer;
import stubs.PictureWriter;

/**
 * The program as it joins itself, for the tests: the server stand-in in-process on a loopback
 * port, the sample site written into a temporary folder, and the Visualizer in the browser
 * stand-in. What the program prints (showDocument among it) is kept in out().
 */
class SampleSite {
	static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
	static {
		final PrintStream console = System.out;
		System.setOut(new PrintStream(new java.io.OutputStream() {
			public synchronized void write(int b) {
				console.write(b);
				OUT.write(b);
			}
		}, true));
	}

	final MivinixServer server;
	final int port;
	final File dir;
	Browser browser;

	/**
	 * Starts the server and opens the sample page; name/value pairs change the page's parameters.
	 * The call returns once the applet has started (a sign-in warning may still be showing).
	 */
	SampleSite(String... params) throws Exception {
		this(new File("stubs/mivinix.dat"), params);
	}

	/** The same with the server's data file given. */
	SampleSite(File data, String... params) throws Exception {
		server = new MivinixServer(data);
		// Port 0 lets the server pick a free port; the port it returns is written into the page.
		port = server.listen(0);
		dir = Files.createTempDirectory("site").toFile();
		PictureWriter.writeSite(new File(dir, "pictures"));
		String page = new String(Files.readAllBytes(new File("stubs/site/index.html").toPath()), StandardCharsets.UTF_8);
		// PORT is set before the caller's pairs, so a PORT pair given by the caller replaces it.
		page = param(page, "PORT", "" + port);
		// Parameters must come in name/value pairs; an odd count throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < params.length; i += 2)
			page = param(page, params[i], params[i + 1]);
		final File html = new File(dir, "index.html");
		Files.write(html.toPath(), page.getBytes(StandardCharsets.UTF_8));
		Files.copy(new File("stubs/site/tagfilters.txt").toPath(), new File(dir, "tagfilters.txt").toPath());
		// The browser is built on its own thread because its start can block, for example on a
		// sign-in dialog. The join waits at most 5 seconds, and visualizer() waits for the field.
		Thread t = new Thread() {
			public void run() {
				try {
					browser = new Browser(html.toURI().toURL());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		t.start();
		t.join(5000);
	}

	private static String param(String page, String name, String value) {
		String p = "<param name=\"" + name + "\" value=\"" + value + "\">";
		String s = page.replaceAll("<param name=\"" + name + "\" value=\"[^\"]*\">", p);
		// An unchanged page means either the parameter is missing or it already has this value.
		// Only a missing one is inserted before </applet>.
		return s.equals(page) && !page.contains(p) ? page.replace("</applet>", p + "\n</applet>") : s;
	}

	Visualizer visualizer() throws Exception {
		waitFor("the browser", () -> browser != null);
		return (Visualizer) browser.getApplet();
	}

	VisualizerPanel vp() throws Exception {
		return visualizer().vp;
	}

	/** The picture shown, once it is there. */
	Picture picture() throws Exception {
		// The picture field stays null until a picture has loaded.
		waitFor("a picture", () -> field(vp(), "picture") != null);
		return (Picture) field(vp(), "picture");
	}

	/** The static and dynamic elements of the picture shown. */
	java.util.List<DynamicElement> elements() throws Exception {
		return elements(picture());
	}

	/** The static and dynamic elements of the picture. */
	static java.util.List<DynamicElement> elements(Picture picture) throws Exception {
		java.util.List<DynamicElement> all = new java.util.ArrayList<>();
		for (String name : new String[] { "sea", "ea" })
			all.addAll(java.util.Arrays.asList(((ElementArray) field(picture, name)).elements));
		return all;
	}

	/** The element that the picture's operation of the given class and tag animates. */
	DynamicElement element(Class<?> operation, int tagId) throws Exception {
		for (DynamicOperation op : ((OperationArray) field(picture(), "oa")).operations)
			if (op.getClass() == operation && op.getTagId() == tagId)
				return op.element;
		throw new AssertionError("no " + operation.getSimpleName() + " on tag " + tagId);
	}

	static Object field(Object o, String name) throws Exception {
		// getDeclaredField looks only at the object's own class, not its superclasses.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** Waits until the element of the operation shows the text. */
	void waitForText(Class<?> operation, int tagId, String text) throws Exception {
		final DynamicElement e = element(operation, tagId);
		// The comparison is exact, including leading spaces such as " 40.0".
		waitFor(operation.getSimpleName() + " on tag " + tagId + " to show " + text, () -> text.equals(e.s));
	}

	/** Presses and releases the mouse at x, y as the panel's mouse handler gets it, on the event thread. */
	void click(final int x, final int y) throws Exception {
		final VisualizerPanel vp = vp();
		// invokeLater returns before the click is handled, so callers wait on its effect. Press
		// and release carry the same timestamp.
		java.awt.EventQueue.invokeLater(() -> {
			long now = System.currentTimeMillis();
			vp.dispatchEvent(new MouseEvent(vp, MouseEvent.MOUSE_PRESSED, now, 0, x, y, 1, false, MouseEvent.BUTTON1));
			vp.dispatchEvent(new MouseEvent(vp, MouseEvent.MOUSE_RELEASED, now, 0, x, y, 1, false, MouseEvent.BUTTON1));
		});
	}

	/** What the program printed since the site opened. */
	static String out() {
		synchronized (System.out) {
			return new String(OUT.toByteArray(), StandardCharsets.UTF_8);
		}
	}

	/** Closes the page on the event thread, as a click on the window's close box does, then the server. */
	void close() {
		try {
			// Every dialog in the JVM is disposed before the browser closes, so a modal dialog a
			// test left open cannot hold up the close. The server is closed last.
			java.awt.EventQueue.invokeAndWait(() -> {
				for (Window w : Window.getWindows())
					if (w instanceof Dialog)
						w.dispose();
				if (browser != null)
					browser.close();
			});
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		server.close();
	}

	/** A showing dialog whose title or one of whose labels holds the text. */
	static Dialog waitForDialog(final String text) throws Exception {
		final Dialog[] found = new Dialog[1];
		waitFor("a dialog with " + text, () -> {
			for (Window w : Window.getWindows())
				if (w instanceof Dialog && w.isShowing()
						&& (String.valueOf(((Dialog) w).getTitle()).contains(text) || holds(w, text)))
					found[0] = (Dialog) w;
			return found[0] != null;
		});
		return found[0];
	}

	static boolean noDialog() {
		for (Window w : Window.getWindows())
			if (w instanceof Dialog && w.isShowing())
				return false;
		return true;
	}

	private static boolean holds(Container c, String text) {
		for (Component k : c.getComponents())
			if (k instanceof Label && ((Label) k).getText().contains(text)
					|| k instanceof Container && holds((Container) k, text))
				return true;
		return false;
	}

	/** Presses the button of the label, as a click on it does. */
	static void press(Container c, String label) {
		Button b = button(c, label);
		if (b == null)
			throw new AssertionError("no button " + label);
		// dispatchEvent runs the button's listeners on the calling thread; a button that opens a
		// modal dialog blocks the caller until that dialog closes.
		b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getActionCommand()));
	}

	private static Button button(Container c, String label) {
		for (Component k : c.getComponents()) {
			if (k instanceof Button && label.equals(((Button) k).getLabel()))
				return (Button) k;
			Button b = k instanceof Container ? button((Container) k, label) : null;
			if (b != null)
				return b;
		}
		return null;
	}

	static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		// This polls every 50 ms for at most 10 seconds. A null result counts as false, and an
		// exception from the condition ends the wait.
		long end = System.currentTimeMillis() + 10000;
		while (!Boolean.TRUE.equals(condition.call())) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + what);
			Thread.sleep(50);
		}
	}
}
