package mivinix.util;

import java.util.Locale;

/**
 * Formats numbers for display: decimal, hexadecimal and exponent forms.
 * A prefix char '0' pads on the left with zeros, ' ' with spaces, '!' pads with spaces on the
 * right (left-justified). A number longer than its length is shown whole.
 */
public class ZFormatString {

	/**
	 * Returns d with fracLen digits after the point (rounded half up), its integer part padded
	 * to intLen characters. The sign comes before the padding zeros or after the padding
	 * spaces: a '-' when the shown value is negative, a '+' for the others if sign is set.
	 */
	public static String toDecimal(double d, int intLen, int fracLen, char prefix, boolean sign) {
		if (Math.abs(d) < 0.5 / Math.pow(10, fracLen))
			d = 0; // no "-0.00"
		int width = intLen + (fracLen > 0 ? fracLen + 1 : 0) + (sign || d < 0 ? 1 : 0);
		return String.format(Locale.US, "%" + flag(prefix) + (sign ? "+" : "") + Math.max(width, 1)
			+ "." + fracLen + "f", d);
	}

	/**
	 * Returns d rounded to a long in upper-case hexadecimal (two's complement when negative),
	 * padded to len characters.
	 */
	public static String toHex(double d, int len, char prefix) {
		return String.format("%" + flag(prefix) + Math.max(len, 1) + "X", Math.round(d));
	}

	/**
	 * Returns d as one digit, fracLen digits after the point, 'E' and a signed exponent of at
	 * least two digits, e.g. 1.23E+02 or -4.5E-03; a '+' before non-negative values if sign is set.
	 */
	public static String toExponent(double d, int fracLen, boolean sign) {
		return String.format(Locale.US, "%" + (sign ? "+" : "") + "." + fracLen + "E", d);
	}

	/** The java.util.Formatter flag of a prefix char. */
	private static String flag(char prefix) {
		return prefix == '0' ? "0" : prefix == '!' ? "-" : "";
	}
}
