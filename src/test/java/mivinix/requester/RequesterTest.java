package mivinix.requester;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.URL;
import java.util.concurrent.FutureTask;

import org.junit.Test;

import stubs.MivinixServer;

/**
 * The requester's queries and replies, against the server stand-in.
 */
public class RequesterTest {
	@Test
	public void aReplyThatComesAfterItsQueryGaveUpIsNotTakenByTheNext() throws Exception {
		MivinixServer server = new MivinixServer(new File("stubs/mivinix.dat"));
		Requester r = new Requester(new URL("http://127.0.0.1/"));
		// Session 0 is the sign-in connection, with no applet and no status listener.
		r.start(null, server.listen(0), 0, null, 0);
		try {
			r.sendQuery(new LoginQuery("operator", "mivinix"));
			final Tag level = r.getTagManager().getTag(1), temp = r.getTagManager().getTag(3);
			FutureTask<Double> next = new FutureTask<>(() -> temp.getValue(0));
			Thread t = new Thread(next);
			// The first query gives up after 10 s, and its reply becomes late. The reader must
			// drop it, else temp would read level's 40.
			synchronized (server) { // the server is busy: it answers after the query timeout
				try {
					level.getValue(0);
					fail("an answer");
				} catch (RequesterException e) {
					assertEquals("No answer from the server", e.getMessage());
				}
				t.start(); // the next query is sent before the late reply comes
				// TIMED_WAITING means next waits in sendQuery with its request sent.
				while (t.getState() != Thread.State.TIMED_WAITING)
					Thread.sleep(10);
			}
			assertEquals(21.0, next.get(), 0);
			assertEquals(40.0, level.getValue(0), 0);
		} finally {
			r.stop();
			server.close();
		}
	}
}
