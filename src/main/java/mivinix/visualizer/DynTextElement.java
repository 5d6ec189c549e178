/*
 * Lays out a text element's box and draws the text left, center or right aligned within it.
 * updatePoints runs from the base updateMatrix and sets nx, ny, r and width, which drawElement
 * then reads. Text containing characters in U+0591–U+05F4 ignores align and is drawn shifted right
 * by width.
 */
package mivinix.visualizer;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.DataInputStream;
import java.io.IOException;

/*
 * A dynamic text element with alignment.
 */
public class DynTextElement extends TextElement {
	protected int align = LEFT;
	
	public static final int RIGHT = 2;
	public static final int CENTER = 1;
	public static final int LEFT = 0;
	
	void updatePoints() {	
		nx = transformX(x1, y1);
		ny = transformY(x1, y1);
		int nx2 = transformX(endX-xx, endY-yy);
		
		r = fontTable.getBoundingBox(s, fontNumber, nx, ny);
		// The box spans from the start to the transformed end point unless the text is wider. For
		// example, nx=10, nx2=110 and text width 40 give r.width=100.
		if (r.width < (nx2-nx)) {
			r.width = nx2-nx;
		} 
		else {
			nx2 = nx + r.width;
		}
				
		for(int i=0; i<s.length(); i++) {
			if( s.charAt(i)>='\u0591' && s.charAt(i)<='\u05F4' ) {
				width = fontTable.getBoundingBox(s, fontNumber, nx, ny).width;
				// This offset puts the text flush with nx2: 100-40=60.
				width = nx2 - nx - width;
				r = fontTable.getBoundingBox(s, fontNumber, nx + width, ny);
				break;	
			}
		}
	}
	
	void fillElement(Graphics g) {
		g.fillRect(r.x, r.y, r.width, r.height);
	}
		
	void drawElement(Graphics g) {
		isHebrewChar = false;
		g.setFont(fontTable.getFont(fontNumber));	

		for(int i=0; i<s.length(); i++) {
			if( s.charAt(i)>='\u0591' && s.charAt(i)<='\u05F4' ) isHebrewChar = true;
		}

		if (isHebrewChar) {
			g.drawString(s, nx + width, ny);
		} else if ( align == CENTER ) {
			FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(fontTable.getFont(fontNumber));
			// With the same numbers, the text starts at nx+(100-40)/2, which is nx+30.
			g.drawString(s, nx + (r.width - fm.stringWidth(s))/2, ny);
		} else if ( align == RIGHT ) {
			FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(fontTable.getFont(fontNumber));
			g.drawString(s, nx + r.width - fm.stringWidth(s), ny);
		} else {
			g.drawString(s, nx, ny);
		}
	}
	
	Rectangle getElementBounds() {
		return r;
	}
	
	public void load(DataInputStream input, Picture picture) throws IOException {
		super.load(input, picture);
		// The alignment follows the base fields, so the file must store it in this order.
		align = input.readInt();
		s = "****";
	} 
}
