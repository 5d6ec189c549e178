/*
 * Starts the sample site with its defaults or with changed applet parameters and data, waits for
 * dialogs by their text and presses their buttons through SampleSite. Covers sign-in and layer
 * visibility, element values driven by server commands, connection loss and a restarted server,
 * picture loading errors, and text drawing. Private state such as the view's picture and msg is
 * read by reflection. close shuts the site after each test.
 */
package mivinix.visualizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.DebugGraphics;

import org.junit.After;
import org.junit.Test;

import mivinix.requester.Requester;
import stubs.MivinixServer;

/**
 * Build, start and the live picture on the sample site.
 */
public class LivePictureTest {
	private SampleSite site;

	@After
	public void close() {
		if (site != null)
			site.close();
	}

	@Test
	public void startSignsInAndDrawsEveryElementKindByLayer() throws Exception {
		site = new SampleSite();
		site.picture();
		assertEquals("main.wnp", site.visualizer().scriptGetPictureName());
		assertEquals("operator", site.visualizer().getUserName());
		Set<String> kinds = new HashSet<>();
		for (DynamicElement e : site.elements()) {
			kinds.add(e.getClass().getSimpleName());
			// layers 0 and 1 are in the picture's scale and the user's groups, 2 is out of scale, 3 of the groups
			if (e.getLayerIndex() == 2 || e.getLayerIndex() == 3)
				assertFalse("hidden layer " + e.getLayerIndex(), e.getVisibility());
			if (e.getLayerIndex() == 1)
				assertTrue("operator layer", e.getVisibility());
		}
		// Each element class counts once however many elements use it, so twelve kinds must appear
		// in main.wnp.
		assertEquals(12, kinds.size());
		SampleSite.waitFor("the picture drawn", () -> site.vp().snapshot() != null);
	}

	@Test
	public void wrongPasswordWarnsAndStartsNoPicture() throws Exception {
		site = new SampleSite("PASSWORD", "nope");
		SampleSite.press(SampleSite.waitForDialog("wrong user name or password"), "OK");
		SampleSite.waitFor("the applet", () -> site.browser != null);
		assertNull(SampleSite.field(site.vp(), "picture"));
		assertFalse(site.visualizer().getUsersManager().isLoggedIn());
	}

	@Test
	public void aServerThatNeverAnswersWarnsAndAPasswordWithATabSignsIn() throws Exception {
		// A loopback socket that is never read or written, so the client's greeting gets no reply.
		// try-with-resources closes it once the warning is dismissed.
		try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))) {
			site = new SampleSite("PORT", "" + silent.getLocalPort()); // accepts, never answers the greeting
			SampleSite.press(SampleSite.waitForDialog("Not connected to the server"), "OK");
		}
		// The site field holds one site, so the first is closed before the second is built.
		site.close();
		File data = File.createTempFile("tab", ".dat");
		// The data copy gives the operator a password holding a tab, which must pass through
		// sign-in unchanged.
		Files.writeString(data.toPath(), Files.readString(new File("stubs/mivinix.dat").toPath())
				.replace("|operator|mivinix|", "|operator|mivi\tnix|"));
		site = new SampleSite(data, "PASSWORD", "mivi\tnix");
		site.picture();
		assertEquals("operator", site.visualizer().getUserName());
	}

	@Test
	public void operationsFollowTheServerValues() throws Exception {
		site = new SampleSite();
		site.waitForText(NumericalTextOperation.class, 1, " 40.0");
		site.waitForText(TextOperation.class, 5, "Motor A");
		// Tag 10 starts as '****'; set SENSOR ? later brings that text back.
		site.waitForText(NumericalTextOperation.class, 10, "****");
		DynamicElement move = site.element(MoveOperation.class, 1);
		// Cloned so the later comparison is against the bounds as they were before the change.
		Object before = move.getBounds().clone();
		site.server.command("set LEVEL 80");
		site.server.command("set MOTOR_NAME Motor B");
		site.server.command("set SENSOR 12.5");
		site.waitForText(NumericalTextOperation.class, 1, " 80.0");
		site.waitForText(TextOperation.class, 5, "Motor B");
		site.waitForText(NumericalTextOperation.class, 10, " 12.5");
		site.server.command("set SENSOR ?");
		site.waitForText(NumericalTextOperation.class, 10, "****");
		assertFalse("the move follows LEVEL", before.equals(move.getBounds()));
	}

	@Test
	public void lostServerWarnsAndARestartedServerRejectsTheOldSession() throws Exception {
		site = new SampleSite();
		site.waitForText(NumericalTextOperation.class, 1, " 40.0");
		site.server.close();
		SampleSite.press(SampleSite.waitForDialog("Not connected to the server"), "OK");
		// A new server on the same port does not take the old session, so the client shows a
		// rejection instead of reconnecting.
		MivinixServer restarted = new MivinixServer(new File("stubs/mivinix.dat"));
		restarted.listen(site.port);
		try {
			SampleSite.press(SampleSite.waitForDialog("The server rejected this client"), "OK");
		} finally {
			restarted.close();
		}
	}

	@Test
	public void pictureLoadRefusesOldVersionsAndMissingFiles() throws Exception {
		site = new SampleSite();
		// Built directly so that load can be called and the IOException it throws can be checked.
		PictureArray pictures = new PictureArray(site.vp(), site.visualizer().getDocumentBase(), null, site.visualizer().getPrivateRh());
		pictures.setPictureBase("pictures/");
		try {
			pictures.load("old.wnp");
			fail("version 800 loaded");
		} catch (IOException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("version 800 is not supported"));
		}
		try {
			pictures.load("missing.wnp");
			fail("missing picture loaded");
		} catch (IOException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("missing.wnp"));
		}
		// a missing image: the element says so inside its box (main.wnp's image is drawn upside down)
		File bare = new File(site.dir, "bare");
		// The bare folder holds only main.wnp, so its logo image cannot be found and the element
		// draws its not-loaded text.
		bare.mkdir();
		Files.copy(new File(site.dir, "pictures/main.wnp").toPath(), new File(bare, "main.wnp").toPath());
		pictures.setPictureBase("bare/");
		DynamicElement image = null;
		for (DynamicElement e : SampleSite.elements(pictures.load("main.wnp")))
			if (e instanceof ImageElement)
				image = e;
		// Starts outside any image so a recorded position proves the text was drawn. The
		// DebugGraphics subclass records only the position of the not-loaded text.
		final Point at = new Point(-1, -1);
		image.draw(new DebugGraphics(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics()) {
			public void drawString(String s, int x, int y) {
				if (s.equals("logo.png not loaded."))
					at.setLocation(x, y);
			}
		});
		assertTrue("the text drawn", at.x >= 0);
		assertTrue(at + " in " + image.getBounds(), image.getBounds().contains(at));
	}

	@Test
	public void aPictureThatFailsToLoadWarnsAndTheOneShownComesBack() throws Exception {
		site = new SampleSite();
		site.picture();
		new File(site.dir, "pictures/gates.wnp").delete();
		// The point clicked loads gates.wnp, which was just deleted; after the warning, main.wnp
		// is shown again and still updated.
		site.click(82, 564);
		SampleSite.press(SampleSite.waitForDialog("Failed to load the picture: gates.wnp"), "OK");
		site.waitForText(NumericalTextOperation.class, 1, " 40.0");
		assertEquals("main.wnp", site.visualizer().scriptGetPictureName());
		// with no picture to come back to, the error is fatal; closing the page still stops it
		new File(site.dir, "pictures/main.wnp").delete();
		site.click(82, 564);
		SampleSite.waitFor("the fatal error", () -> SampleSite.field(site.vp(), "msg") != null);
		Requester requester = site.vp().getRequester();
		// Closing the site here stops the connection. The field is nulled so that close after the
		// test does not shut the site a second time.
		site.close();
		site = null;
		assertFalse("the connection closed", requester.isActive());
	}

	@Test
	public void textElementsDrawTheTextTheyHoldNow() throws Exception {
		site = new SampleSite();
		DynamicElement label = null;
		for (DynamicElement e : site.elements())
			if (e.getClass() == TextElement.class && "fill: LEVEL".equals(e.s))
				label = e;
		int[] before = drawn(label);
		label.setData("fill: TEMP");
		assertFalse("the new text drawn", Arrays.equals(before, drawn(label)));
		// Only checks that drawing an empty text throws nothing.
		label.setData("");
		drawn(label);
	}

	/**
	 * Fills the image in the Graphics' default colour, draws the element on top and returns every
	 * pixel, row by row, for comparison.
	 */
	private static int[] drawn(DynamicElement e) {
		BufferedImage image = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = image.getGraphics();
		g.fillRect(0, 0, 800, 600);
		e.draw(g);
		return image.getRGB(0, 0, 800, 600, null, 0, 800);
	}
}
