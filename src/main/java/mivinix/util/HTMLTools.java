package mivinix.util;

import java.applet.Applet;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * URL helpers for the documents an applet opens beside its page.
 */
public class HTMLTools {

	/**
	 * Returns the URL of path relative to base, with its spaces encoded as %20.
	 */
	public static URL encodeURL(URL base, String path) throws MalformedURLException {
		return new URL(base, path.replace(" ", "%20"));
	}

	/**
	 * Asks the applet's browser to show a file (relative to the applet's page) in the window
	 * or frame named title.
	 */
	public static void showDocument(Applet applet, String file, String title) {
		try {
			applet.getAppletContext().showDocument(encodeURL(applet.getDocumentBase(), file), title);
		} catch (MalformedURLException e) {
			ZMessage.println(applet, "Cannot show " + file, e);
		}
	}
}
