/*
 * Draws a push button whose frame and label come from the picture's stream. load reads the
 * untransformed corners, the text origin, the font number, the label and, from stream version 834
 * on, a text end point. updatePoints turns these into screen coordinates and text bounds; it must
 * run before drawing or hit testing, because only it sets bRect and r. onMousePressed sets a
 * pressed look that the next drawElement shows once and then clears.
 */
package mivinix.visualizer;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.DataInputStream;
import java.io.IOException;

class ButtonElement extends DynamicElement {

    private Rectangle bRect; //bounding rect (transformed)
	private Rectangle r; //bounding rect. used to place text on the element bitmap.
	private int x1,y1,nx,ny;//(x1,y1) text start point; (nx,ny) transformed origin
	private int fontNumber;
	private int xEnd,yEnd; //text endpoints
	long xLeft,yBottom,xRight,yTop; //bounding rect (non-transformed !)
	long xLeftt,yBottomt,xRightt,yTopt; //transformed points of bounding rect
	private FontTable fontTable;
	private boolean isPressed = false;

	void updatePoints() {
		xLeftt = transformX(xLeft,yTop); xRightt = transformX(xRight,yBottom);
		yTopt = transformY(xLeft,yTop); yBottomt = transformY(xRight,yBottom);
		// The rectangle runs from yBottomt minus the transformed height down to yBottomt; with
		// yBottomt 100 and yTopt 130 this gives y 70 and height 30.
		bRect = new Rectangle((int)xLeftt,((int)yBottomt-(int)(yTopt-yBottomt)),(int)(xRightt-xLeftt),
						((int)yTopt-(int)yBottomt));
		nx = transformX(0.0F,0.0F); ny = transformY(0.0F,0.0F);
		int xEndt = transformX(xEnd,yEnd); int x1t = transformX(x1,y1);
		// Text bounds come from the font table at the transformed origin and are then widened so
		// that r.width is at least the transformed span from the text start to its end point.
		r = fontTable.getBoundingBox(s,fontNumber,nx,ny);
		if(r.width < xEndt-x1t) r.width = xEndt-x1t;
	}

    void fillElement(Graphics g) {
        // One pixel wider and taller than the drawRect frame, because fillRect covers width by
        // height pixels while drawRect covers one more pixel in each direction.
        g.fillRect((int)xLeftt,((int)yBottomt-(int)(yTopt-yBottomt)),
        			(int)(xRightt-xLeftt)+1,(((int)yTopt-(int)yBottomt)+1));
    }
    
    void drawElement1(Graphics g) {
        Color lc = getLineColor();
        g.setColor(Color.lightGray);
        g.drawRect((int)xLeftt,((int)yBottomt-(int)(yTopt-yBottomt)),
        		(int)(xRightt-xLeftt),((int)yTopt-(int)yBottomt));
        g.setColor(lc);
		g.setFont(fontTable.getFont(fontNumber));
        // The text is offset from the transformed origin by half the button width less half the
        // text width, and its baseline by a quarter of the text height below half the button
        // height.
        g.drawString(s,(nx+bRect.width/2-r.width/2),(ny-bRect.height/2+r.height/4));
        g.setColor(Color.darkGray);
        g.drawLine((int)xRightt,((int)yBottomt-(int)(yTopt-yBottomt)),(int)xRightt,(int)yBottomt);
        g.drawLine((int)xLeftt,(int)yBottomt,(int)xRightt,(int)yBottomt);
        g.setColor(Color.black);
		g.drawLine((int)xRightt+1,((int)yBottomt-(int)(yTopt-yBottomt)-1),(int)xRightt+1,
																(int)yBottomt+1);
        g.drawLine((int)xLeftt-1,(int)yBottomt+1,(int)xRightt,(int)yBottomt+1);
        g.setColor(Color.white);
        g.drawLine(((int)xLeftt-1),((int)yBottomt-(int)(yTopt-yBottomt)-1),(int)xLeftt-1,
        																	(int)yBottomt);
        g.drawLine(((int)xLeftt-1),((int)yBottomt-(int)(yTopt-yBottomt)-1),(int)xRightt,
        											((int)yBottomt-(int)(yTopt-yBottomt)-1));
    }
    
    void drawElement(Graphics g) {
        Color lc = getLineColor();
        // A pressed button gets a black frame; otherwise the frame is white.
        if(isPressed) g.setColor(Color.black);
        else g.setColor(Color.white);
        g.drawRect((int)xLeftt,((int)yBottomt-(int)(yTopt-yBottomt)),
        		(int)(xRightt-xLeftt),((int)yTopt-(int)yBottomt));
        g.setColor(lc);
		Font f = fontTable.getFont(fontNumber);
		g.setFont(f);
		if(s.length() > 1) {
			FontMetrics fm = g.getFontMetrics(f);
			// Extra space per gap that spreads the letters across r.width. With r.width 100 and a
			// 3-letter string 40 wide, each of the 2 gaps gets 30 more pixels.
			float incr = (float)(r.width-fm.stringWidth(s))/(s.length()-1);
			int xInc = 0;
			for(int i=0;i<s.length();i++) {
				String s1 = s.substring(i,i+1);
				g.drawString(s1,(int)(nx+i*incr+xInc+bRect.width/2-r.width/2),
											(ny-bRect.height/2+r.height/4));
				xInc += fm.stringWidth(s1);
			}
		}
		else
			g.drawString(s,(nx+bRect.width/2-r.width/2),(ny-bRect.height/2+r.height/4));
        // Dark gray and black on the right and bottom, with light gray on the top and left, give a
        // raised bevel.
        g.setColor(Color.darkGray);
        g.drawLine(((int)xRightt-1),((int)yBottomt-(int)(yTopt-yBottomt)+1),(int)xRightt-1,
        				(int)yBottomt-1);
        g.drawLine((int)xLeftt+1,(int)yBottomt-1,(int)xRightt-1,(int)yBottomt-1);
        g.setColor(Color.black);
        g.drawLine((int)xRightt,((int)yBottomt-(int)(yTopt-yBottomt)),(int)xRightt,(int)yBottomt);
        g.drawLine((int)xLeftt,(int)yBottomt,(int)xRightt,(int)yBottomt);
        g.setColor(Color.lightGray);
		g.drawLine((int)xLeftt+1,((int)yBottomt-(int)(yTopt-yBottomt)+1),(int)xLeftt+1,
																(int)yBottomt-1);
        g.drawLine((int)xLeftt+1,((int)yBottomt-(int)(yTopt-yBottomt)+1),(int)xRightt-1,
        											((int)yBottomt-(int)(yTopt-yBottomt)+1));
        // Cleared after drawing so the pressed frame shows for a single paint.
        isPressed = false;
    }
    
    /*
     *Marks this button as pressed, so that the next drawElement draws it with a black frame.
     */
    void onMousePressed() {
    	isPressed = true;
    }

    /*
     * Returns a copy of the transformed bounding rectangle of this element.
     *
     * @return a <code>Rectangle</code> which represents this element boundaries.
     */
    Rectangle getElementBounds() {
    	return bRect.getBounds();
    }   
    
    boolean isInsideElement(int x,int y) {
    	return bRect.contains(x,y);
	}

	public void load(DataInputStream ds, Picture picture) throws IOException { 
		super.load(ds,picture);
		xLeft = ds.readInt();
		yBottom = ds.readInt();
		xRight = ds.readInt();
		yTop = ds.readInt();
		x1 = ds.readInt();
		y1 = ds.readInt();
		fontNumber = ds.readInt();
		s = ds.readUTF();
		// Streams older than version 834 have no end point, which leaves xEnd and yEnd at 0.
		if(ImageInformation.version >= 834) { //for the end Point
			xEnd = ds.readInt();
			yEnd = ds.readInt();
		}
		fontTable = picture.getFontTable();
	}
}
