/*
 * Stand-in for the browser that hosts the applet: it does the browser's part and no more.
 * It reads the page's <applet> tag and its <param>s, gives the applet an AppletStub and an
 * AppletContext (documentBase = the page's URL), puts it in a Frame of the tag's size and calls
 * init() and start(). showDocument(url, target) prints "showDocument <url> <target>".
 * Usage: java stubs.Browser <page.html>
 */
package stubs;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Browser implements AppletStub, AppletContext {
	private static final Pattern ATTR = Pattern.compile("(\\w+)\\s*=\\s*\"([^\"]*)\"");

	private final URL page;
	private final Map<String, String> params = new HashMap<>();
	private final Applet applet;
	private final Frame frame;

	/** Opens the page: the applet is made, shown, initialised and started. */
	public Browser(URL page) throws Exception {
		this.page = page;
		String html;
		try (InputStream in = page.openStream()) {
			html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		Matcher tag = Pattern.compile("<applet([^>]*)>(.*?)</applet>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE).matcher(html);
		if (!tag.find())
			throw new IllegalArgumentException("no applet tag in " + page);
		Map<String, String> attrs = attributes(tag.group(1));
		Matcher param = Pattern.compile("<param([^>]*)>", Pattern.CASE_INSENSITIVE).matcher(tag.group(2));
		while (param.find()) {
			Map<String, String> p = attributes(param.group(1));
			params.put(p.get("name").toUpperCase(), p.get("value"));
		}
		applet = (Applet) Class.forName(attrs.get("code")).getDeclaredConstructor().newInstance();
		applet.setStub(this);
		frame = new Frame(page.toString());
		frame.add(applet);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				close();
			}
		});
		frame.setSize(Integer.parseInt(attrs.get("width")), Integer.parseInt(attrs.get("height")));
		frame.setVisible(true);
		applet.init();
		applet.start();
		frame.validate();
	}

	private static Map<String, String> attributes(String s) {
		Map<String, String> m = new HashMap<>();
		Matcher a = ATTR.matcher(s);
		while (a.find())
			m.put(a.group(1).toLowerCase(), a.group(2));
		return m;
	}

	public Applet getApplet() {
		return applet;
	}

	public Frame getFrame() {
		return frame;
	}

	/** Leaves the page: the applet is stopped and destroyed and the window closed. */
	public void close() {
		applet.stop();
		applet.destroy();
		frame.dispose();
	}

	// AppletStub
	public boolean isActive() {
		return frame.isDisplayable();
	}

	public URL getDocumentBase() {
		return page;
	}

	public URL getCodeBase() {
		return page;
	}

	public String getParameter(String name) {
		return params.get(name.toUpperCase());
	}

	public AppletContext getAppletContext() {
		return this;
	}

	public void appletResize(int width, int height) {
	}

	// AppletContext
	public void showDocument(URL url) {
		showDocument(url, "_self");
	}

	public void showDocument(URL url, String target) {
		System.out.println("showDocument " + url + " " + target);
	}

	public void showStatus(String status) {
		System.out.println("status " + status);
	}

	public Image getImage(URL url) {
		return Toolkit.getDefaultToolkit().getImage(url);
	}

	public AudioClip getAudioClip(URL url) {
		return null;
	}

	public Applet getApplet(String name) {
		return name.equals(params.get("NAME")) ? applet : null;
	}

	public Enumeration<Applet> getApplets() {
		return Collections.enumeration(Collections.singletonList(applet));
	}

	public void setStream(String key, InputStream stream) {
	}

	public InputStream getStream(String key) {
		return null;
	}

	public Iterator<String> getStreamKeys() {
		return Collections.emptyIterator();
	}

	public static void main(String[] args) throws Exception {
		final Browser b = new Browser(new File(args[0]).getAbsoluteFile().toURI().toURL());
		b.frame.addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e) {
				System.exit(0);
			}
		});
	}
}
