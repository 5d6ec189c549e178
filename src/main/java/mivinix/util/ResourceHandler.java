package mivinix.util;

import java.applet.Applet;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Gives the texts of one resource bundle (a ListResourceBundle class such as
 * mivinix.util.AllRsc or mivinix.visualizer.VisRsc) in the language of {@link #getValidLocale()}.
 */
public class ResourceHandler {

	/** The languages the visualizer has texts for besides English. */
	private static final String LANGUAGES = "de ko pl ru zh";

	private ResourceBundle bundle;

	/**
	 * @param bundleName	the bundle's base class name
	 * @param owner			the applet whose class loader loads the bundle, or null
	 */
	public ResourceHandler(String bundleName, Applet owner) {
		ClassLoader loader = (owner != null ? owner.getClass() : ResourceHandler.class).getClassLoader();
		// no fall back to the JVM default locale: English must give the base bundle
		bundle = ResourceBundle.getBundle(bundleName, getValidLocale(), loader,
			ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_CLASS));
	}

	/**
	 * Returns the text of a key, or the key itself when the bundle has no such key.
	 */
	public String getResourceString(String key) {
		try {
			return bundle.getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}

	/**
	 * Returns the JVM default locale when its language is one the visualizer has texts for
	 * (de, ko, pl, ru, zh), else English.
	 */
	public static Locale getValidLocale() {
		Locale locale = Locale.getDefault();
		String language = locale.getLanguage();
		return language.length() == 2 && LANGUAGES.indexOf(language) >= 0 ? locale : Locale.ENGLISH;
	}
}
