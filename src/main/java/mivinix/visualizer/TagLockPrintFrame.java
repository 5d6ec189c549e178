/*
 * Prints a list page by page, drawing a border, a footer with the page number and the current
 * date, and then handing the page to the list's own print method. That method's return value is
 * passed straight back, so it decides which pages exist.
 */
package mivinix.visualizer;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.util.Date;

import javax.swing.JFrame;

import mivinix.ui.JMultiColumnList;

public class TagLockPrintFrame extends JFrame implements Printable {
    JMultiColumnList jmcl;
    int nPages;

    public TagLockPrintFrame(JMultiColumnList jmcl, int nPages) {
	this.jmcl = jmcl;
	this.nPages = nPages;
    }
	
    public int print(Graphics g, PageFormat pf, int pn) throws PrinterException {
	String curDateTime;
	Font fnt1;
	FontMetrics fntm1;
	int heightAvailable, widthAvailable;
	int xPos, yPos;
	
	g.setFont(new Font("Dialog", Font.PLAIN, 10));
	g.translate((int) pf.getImageableX(), (int) pf.getImageableY());
	// Twenty units are held back at the bottom, and the footer baseline at heightAvailable + 15
	// falls inside that strip.
	heightAvailable = (int) pf.getImageableHeight() - 20;
	widthAvailable= (int) pf.getImageableWidth();
       	g.drawRect(0, 0, widthAvailable, heightAvailable);
	    
	// -- Print page number
	g.drawString("Page "+(pn + 1)+"/"+nPages,1,heightAvailable+15);
	
	// -- Print date
	curDateTime=""+new Date();
	fnt1=g.getFont();
	fntm1= g.getFontMetrics(fnt1);
	// Right-aligns the date by subtracting its measured width, so it ends one unit before the
	// right edge.
	xPos=widthAvailable-fntm1.stringWidth(curDateTime)-1;
	g.drawString(curDateTime, xPos,  heightAvailable+15);

	return jmcl.print(g, pf, pn);
    }
}
