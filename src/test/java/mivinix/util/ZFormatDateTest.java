/*
 * Formats one fixed instant with ZFormatDate, whose formatTime option picks the whole pattern (0),
 * its date part (1) or its time part (2). The same instant is shown in UTC and in a zone nine
 * hours ahead, where it falls on the next day.
 */
package mivinix.util;

import static org.junit.Assert.assertEquals;

import java.util.TimeZone;

import org.junit.Test;

/**
 * The date formats of DateTextOperation.
 */
public class ZFormatDateTest {

	/** 2024-03-05 23:30:15.4 UTC, in seconds since 1970. */
	private static final double TIME = 1709681415.4;

	@Test
	public void optionsShowDateAndTimeDateOrTime() {
		ZFormatDate utc = new ZFormatDate(TimeZone.getTimeZone("UTC"), "dd/MM/yyyy HH:mm:ss");
		assertEquals("05/03/2024 23:30:15", utc.formatTime(0, TIME));
		assertEquals("05/03/2024", utc.formatTime(1, TIME));
		assertEquals("23:30:15", utc.formatTime(2, TIME));
	}

	@Test
	public void timeIsShownInTheGivenZone() {
		ZFormatDate tokyo = new ZFormatDate(TimeZone.getTimeZone("Asia/Tokyo"), "yyyy-MM-dd HH:mm");
		// 23:30 UTC plus nine hours is 08:30 on the 6th.
		assertEquals("2024-03-06 08:30", tokyo.formatTime(0, TIME));
		assertEquals("2024-03-06", tokyo.formatTime(1, TIME));
		assertEquals("08:30", tokyo.formatTime(2, TIME));
	}
}
