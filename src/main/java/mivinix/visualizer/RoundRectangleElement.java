/*
 * Draws a rectangle stored as a polygon: unrotated it is painted as a rounded rectangle, rotated
 * as the transformed polygon itself. load reads the points and computes the corner, size and arc.
 * updatePoints transforms the points into np and, when unrotated, recomputes size and arc from np.
 */
package mivinix.visualizer;

import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.io.DataInputStream;
import java.io.IOException;

class RoundRectangleElement extends DynamicElement {
    private Polygon p,np;
    private int width,height;
    private int arcSize;
    /**
     * Index of the first loaded point lying at (0,0); used as the top-left corner of the rounded
     * rectangle.
     */
    private int startIndex;

    void updatePoints(){
        np=new Polygon();
		for (int i=0;i<p.npoints;i++)
			np.addPoint(transformX(p.xpoints[i],p.ypoints[i]),transformY(p.xpoints[i],p.ypoints[i]));
		if(getRotationAngle()==0){
            // Width comes from points 1 and 2 and height from points 0 and 1, so at least three
            // points are needed.
            width=Math.abs(np.xpoints[2]-np.xpoints[1]);
            height=Math.abs(np.ypoints[1]-np.ypoints[0]);
			// The arc is a quarter of the shorter side, e.g. 40 by 100 gives 10.
			if(width<height)
				arcSize=width/4;
			else
				arcSize=height/4;
		}
    }

    void fillElement(Graphics g){
		if(getRotationAngle()!=0)
			g.fillPolygon(np);
		else
			g.fillRoundRect(np.xpoints[startIndex],np.ypoints[startIndex],width,height,arcSize,arcSize);
    }


    void drawElement(Graphics g){
		if(getRotationAngle()!=0){
			// A closed outline, whose first point equals its last, is drawn as a polygon;
			// otherwise as connected segments.
			if (np.xpoints[0]==np.xpoints[np.npoints-1]&&
				np.ypoints[0]==np.ypoints[np.npoints-1])
				g.drawPolygon(np);
			else
				for (int j=0;j<(np.npoints-1);j++)
					g.drawLine(np.xpoints[j],np.ypoints[j],np.xpoints[j+1],np.ypoints[j+1]);
		}else
			g.drawRoundRect(np.xpoints[startIndex],np.ypoints[startIndex],width,height,arcSize,arcSize);
    }
    Rectangle getElementBounds(){
        return np.getBounds();
    }

    boolean isInsideElement(int xx,int yy){
        return np.contains(xx,yy);
    }

    public void load(DataInputStream dis,Picture pic) throws IOException {
        super.load(dis,pic);
        int npoints = dis.readInt();
        int[] xpoints = new int[npoints];
        int[] ypoints = new int[npoints];
        for (int j=0;j<npoints;j++) xpoints[j] = dis.readInt();
        for (int j=0;j<npoints;j++) ypoints[j] = dis.readInt();
        p = new Polygon(xpoints,ypoints,npoints);
		int j;
		for(j=0;j<npoints;j++){
			if(xpoints[j]==0&&ypoints[j]==0)
				break;
		}
		startIndex=j;
        width=Math.abs(p.xpoints[2]-p.xpoints[1]);
        height=Math.abs(p.ypoints[1]-p.ypoints[0]);
		if(width<height)
			arcSize=width/4;
		else
			arcSize=height/4;
    }

};
