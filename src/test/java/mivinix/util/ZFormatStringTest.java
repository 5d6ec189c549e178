/*
 * Calls the static ZFormatString formatters directly: toDecimal with integer width, decimals, pad
 * character and sign flag, toHex with width and pad, and toExponent with decimals and sign flag.
 */
package mivinix.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The number formats of NumericalTextOperation.
 */
public class ZFormatStringTest {

	@Test
	public void decimalPadsTheIntegerPartAndShowsALongerOneWhole() {
		// The width counts integer digits only, so 12 becomes 0012. A pad of '!', neither '0' nor
		// space, pads the right side with spaces instead.
		assertEquals("0012.50", ZFormatString.toDecimal(12.5, 4, 2, '0', false));
		assertEquals("  12.50", ZFormatString.toDecimal(12.5, 4, 2, ' ', false));
		assertEquals("12.50  ", ZFormatString.toDecimal(12.5, 4, 2, '!', false));
		assertEquals("123456", ZFormatString.toDecimal(123456, 3, 0, '0', false));
	}

	@Test
	public void decimalSignAndRounding() {
		assertEquals("-0012.5", ZFormatString.toDecimal(-12.5, 4, 1, '0', false));
		assertEquals("  +12.5", ZFormatString.toDecimal(12.5, 4, 1, ' ', true));
		assertEquals("-12.5  ", ZFormatString.toDecimal(-12.5, 4, 1, '!', true));
		assertEquals("+0", ZFormatString.toDecimal(0, 1, 0, ' ', true));
		// Halves round up: 2.675 gives 2.68 though its double lies slightly below it. A negative
		// value that rounds to zero shows no minus sign.
		assertEquals("2.68", ZFormatString.toDecimal(2.675, 1, 2, ' ', false));
		assertEquals("3", ZFormatString.toDecimal(2.5, 1, 0, ' ', false));
		assertEquals("0.00", ZFormatString.toDecimal(-0.001, 1, 2, ' ', false));
	}

	@Test
	public void hexAndExponent() {
		// 254.6 rounds to 255 (FF) before conversion.
		assertEquals("00FF", ZFormatString.toHex(254.6, 4, '0'));
		assertEquals("  FF", ZFormatString.toHex(255, 4, ' '));
		assertEquals("FF  ", ZFormatString.toHex(255, 4, '!'));
		assertEquals("100000", ZFormatString.toHex(0x100000, 2, '0'));
		assertEquals("1.23E+02", ZFormatString.toExponent(123, 2, false));
		assertEquals("+1.2E-03", ZFormatString.toExponent(0.001234, 1, true));
		assertEquals("-1.235E+04", ZFormatString.toExponent(-12345, 3, true));
	}
}
