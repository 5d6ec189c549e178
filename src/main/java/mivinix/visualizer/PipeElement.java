/*
 * Fills a pipe as quadrilaterals, pairing each forward point and its successor with the matching
 * points counted back from the end.
 */
package mivinix.visualizer;

import java.awt.Graphics;
import java.awt.Polygon;

class PipeElement extends PolygonElement
{	
	void fillElement(Graphics g)
	{
		g.setPaintMode();
		Polygon p;
		for (int i=0;i<np.npoints/2-1;i++) {
			p = new Polygon();
			p.addPoint(np.xpoints[i],np.ypoints[i]);
			p.addPoint(np.xpoints[i+1],np.ypoints[i+1]);
			p.addPoint(np.xpoints[np.npoints-2-i],np.ypoints[np.npoints-2-i]);
			p.addPoint(np.xpoints[np.npoints-1-i],np.ypoints[np.npoints-1-i]);
			g.fillPolygon(p);
		}
	}
	
}
