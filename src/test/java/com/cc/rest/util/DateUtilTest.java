/*
 * Checks parseDate: a timestamp ending in Z is read in GMT, a bare date as local midnight, and any
 * other form throws IllegalArgumentException with the message "Unparsable date!".
 */
package com.cc.rest.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.junit.Test;

public class DateUtilTest {

	@Test
	public void parsesIso8601InGmtThenADateAloneAndRefusesTheRest() throws Exception {
		GregorianCalendar gmt = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
		// clear() zeroes the milliseconds, which set() would leave at the current time's value.
		gmt.clear();
		gmt.set(2026, 0, 31, 10, 30, 5);
		assertEquals(gmt.getTime(), DateUtil.parseDate("2026-01-31T10:30:05Z"));
		assertEquals(new GregorianCalendar(2026, 0, 31).getTime(), DateUtil.parseDate("2026-01-31"));

		assertEquals("Unparsable date!",
				assertThrows(IllegalArgumentException.class, () -> DateUtil.parseDate("31/01/2026")).getMessage());
	}
}
