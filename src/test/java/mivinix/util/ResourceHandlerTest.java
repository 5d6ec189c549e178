/*
 * Each test changes the JVM-wide default locale and then builds ResourceHandlers on the AllRsc and
 * VisRsc bundles. getValidLocale gives FRANCE as ENGLISH but keeps GERMANY, and the handlers'
 * texts follow that choice. The locale in force before the test is put back afterwards.
 */
package mivinix.util;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;

/**
 * The language of the texts follows the JVM locale when the visualizer has it, else English.
 */
public class ResourceHandlerTest {

	/**
	 * Read when JUnit creates the instance, one per test, so before the test body changes the
	 * default.
	 */
	private final Locale saved = Locale.getDefault();

	@After
	public void restoreLocale() {
		Locale.setDefault(saved);
	}

	@Test
	public void otherLanguagesGiveEnglish() {
		Locale.setDefault(Locale.FRANCE);
		assertEquals(Locale.ENGLISH, ResourceHandler.getValidLocale());
		ResourceHandler all = new ResourceHandler("mivinix.util.AllRsc", null);
		assertEquals("Value out of range", all.getResourceString("MSG_OUTOFRANGE"));
		// A key with no text comes back as the key itself.
		assertEquals("NO_SUCH_KEY", all.getResourceString("NO_SUCH_KEY"));
		assertEquals("Warning", new ResourceHandler("mivinix.visualizer.VisRsc", null).getResourceString("WARNING"));
	}

	@Test
	public void germanPicksVisRscDe() {
		Locale.setDefault(Locale.GERMANY);
		assertEquals(Locale.GERMANY, ResourceHandler.getValidLocale());
		assertEquals("Warnung", new ResourceHandler("mivinix.visualizer.VisRsc", null).getResourceString("WARNING"));
		assertEquals("Cancel", new ResourceHandler("mivinix.util.AllRsc", null).getResourceString("CANCEL"));
	}
}
