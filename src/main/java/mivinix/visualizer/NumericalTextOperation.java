/*
 * Formats a tag value as decimal, hexadecimal or exponent text. The display mode, option bits and
 * part lengths it uses are read by load from the picture stream.
 */
package mivinix.visualizer;

import java.io.DataInputStream;
import java.io.IOException;

import mivinix.util.ZFormatString;

/**
* A dynamic operation that displays a numerical value dynamically
*/
class NumericalTextOperation extends TextOperation {

	private int fractionPartLen;
	private int integerPartLen;
	private int displayMode;
	private int displayOptions;

	String formatText(double d) {
		
		String text = "";
		boolean signRequired = false;
		int prefixChar = ' ';
		
		// LEADZERO pads with '0'. Without it, LEFTJUST selects the '!' pad character instead of a
		// space, and PRESIGN requests a sign.
		if ((displayOptions & LEADZERO) != 0) {
			prefixChar = '0';
		}

		if ((displayOptions & PRESIGN) != 0) {
			signRequired = true;
		}

		if ((displayOptions & LEADZERO) == 0 && (displayOptions & LEFTJUST) != 0) {
			prefixChar = '!';
		}
		
		switch (displayMode) {

		case DEC:
			text = ZFormatString.toDecimal(d,integerPartLen,fractionPartLen,(char)prefixChar,signRequired);
			break;
			
		case HEX:
			text = ZFormatString.toHex(d,integerPartLen,(char)prefixChar);			
			break;	
		case ENG:
			text = ZFormatString.toExponent(d,fractionPartLen,signRequired);
			break;

		// Other modes fall back to TextOperation's formatting.
		default:
			text = super.formatText( d );
			break;
		}
		
		return text;
	}



	public void load (DataInputStream data,Picture picture) throws IOException {
		super.load (data,picture);
		// The four shorts follow the superclass fields in this exact order.
		displayMode      = data.readShort();
		displayOptions   = data.readShort();
		fractionPartLen	 = data.readShort();
		integerPartLen	 = data.readShort();
	}

}
