/*
 * Draws an element from a polygon read from the stream and held in p; np is its transformed copy
 * and must be built by updatePoints before drawing, bounds or hit tests.
 */
package mivinix.visualizer;

import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.io.DataInputStream;
import java.io.IOException;

class PolygonElement extends DynamicElement
{	
	protected Polygon p;
	protected Polygon np;
	
	void updatePoints() {
		np = new Polygon();
		for(int i=0;i<p.npoints;i++) {
			np.addPoint(transformX(p.xpoints[i],p.ypoints[i]),transformY(p.xpoints[i],p.ypoints[i]));
		}
	}
	
	void fillElement(Graphics g)
	{
		g.fillPolygon(np);
	}
	void drawElement(Graphics g)
	{	
		// A shape whose first and last points coincide is drawn closed; any other is drawn as an
		// open line through its points.
		if (np.npoints<=0)
			return;
		else if (np.xpoints[0]==np.xpoints[np.npoints-1] &&
					np.ypoints[0]==np.ypoints[np.npoints-1]) { // it is really a polygon
			g.drawPolygon(np);
		}
		else { 	// only a line
			for(int i=0;i<np.npoints-1;i++) {
				g.drawLine(np.xpoints[i],np.ypoints[i],
							np.xpoints[i+1],np.ypoints[i+1]);
			}
		}
	}
	
	Rectangle getElementBounds()
	{
		return np.getBounds();
	}
	
	boolean isInsideElement(int x,int y)
	{
		return np.contains(x,y);
	}

	
	public void load(DataInputStream is,Picture picture) throws IOException {
		super.load(is,picture);
	
		int npoints = is.readInt();
		// A negative count is rejected before any array is allocated.
		if (npoints < 0)
			throw new IOException("Invalid number of points: " + npoints);
		int[] xpoints = readInts(is,npoints);
		int[] ypoints = readInts(is,npoints);
		p = new Polygon(xpoints,ypoints,npoints);
	}
	
	// reads count ints, growing the array as the data arrives
	private static int[] readInts(DataInputStream is,int count) throws IOException {
		int[] values = new int[Math.min(count,1024)];
		for (int i=0;i<count;i++) {
			if (i == values.length) {
				int[] grown = new int[(int)Math.min((long)count,2L*values.length)];
				System.arraycopy(values,0,grown,0,values.length);
				values = grown;
			}
			values[i] = is.readInt();
		}
		return values;
	}
}
