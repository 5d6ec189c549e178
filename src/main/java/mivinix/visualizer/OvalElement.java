package mivinix.visualizer;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.DataInputStream;
import java.io.IOException;

/**The visualization area element Oval.
 *
 * An Oval element is a static graphic element capable of drawing an
 * ellipse shape.
 */   

class OvalElement extends DynamicElement {
	private int x1; // starting center point
	private int y1;
	private int xs; // oval half size
	private int ys;
	private int nx1; // Real starting point
	private int ny1;
	private int nxs; // Real oval size
	private int nys;
	
	/**
	 * x1,y1 is the centre and xs,ys the half sizes. For example, centre (100,50), half size 20x10
	 * at unit scale gives nx1=80, ny1=40 and a size of 40x20.
	 */
	void updatePoints() {
		/* Get the new size */
		nxs = scaleX(xs);
		nys = scaleY(ys);
		/* 
		 * Substract half the new size because the init
		 * x and y are the center of the oval
		 */
		nx1 = transformX (x1,y1) - nxs;
		ny1 = transformY (x1,y1) - nys; 
		// The size is doubled only after the half size has been used to offset the corner.
		nxs *= 2;
		nys *= 2;
		/* If the rectangle width or height is negative, set a valid start point */
		if (nys < 0){
			// A negative scale flips the extent. For example, ny1=60 and nys=-20 become ny1=40 and
			// nys=20.
			ny1 += nys;
			nys *= -1;
		}
		if (nxs < 0){
			nx1 += nxs;
			nxs *= -1;
		}
	}

	void fillElement(Graphics g) {
		g.fillOval (nx1,ny1,nxs,nys);
	}

	void drawElement(Graphics g) {
		g.drawOval(nx1,ny1,nxs,nys);
	}

	/**
	 * Gets the bounding rectangle of the element.
	 * @return Rectangle the bounding rectangle 
	 */
	Rectangle getElementBounds() {
		return new Rectangle(nx1,ny1,nxs,nys);
	}

	/* 
	 * Returns true if the point (x,y) is inside this oval,
	 * otherwise false
	 */
	boolean isInsideElement(int x,int y)
	{
		boolean result = false;

		/* First test the near area */
		if (x>=nx1 && x<=(nx1+nxs) && y>=ny1 && y<=(ny1+nys))
		{
			
			/* (nx1, ny1) : oval starting point (left,top)
			 * (nxs, nys) oval size (width, height)
			 * so the oval center (xc,yc) is :
			 * xc = nx1 + nxs/2 yc = ny1 + nys/2
			 * Test if point (x,y) is in the radius neighborhood
			 */
			 double xc = nx1 + nxs/2.0;
			 double yc = ny1 + nys/2.0;
			 // A distance of 1 lies on the ellipse edge. A zero width or height gives NaN here,
			 // which fails both comparisons, so the point counts as outside.
			 double disx = (xc - x)/(nxs/2.0);
			 double disy = (yc - y)/(nys/2.0);
			 double dis = Math.sqrt(disx*disx + disy*disy); 
			 // If the oval is not filled then do a second test
			 // to see if the point is inside or outside
			 double n = filled ? -1.0 : 0.95;
			 if (dis < 1.05 && dis > n)
					result = true;
		}
		return result;
	}

	public void load (DataInputStream data,Picture picture) throws IOException {
		super.load (data,picture);
		// The read order must match the stream, after the fields read by DynamicElement.
		x1 = data.readInt();
		y1 = data.readInt();
		xs = data.readInt();
		ys = data.readInt();
	}
}
