/*
 * Draws an arc outline or a filled arc, optionally closed by a straight chord. load reads the
 * centre, radii, angles and chord endpoints. updatePoints converts them into screen values with
 * the inherited scaling, transformation and rotation helpers. The fill, draw and bounds methods
 * use only those converted values, so they reflect the last updatePoints call.
 */
package mivinix.visualizer;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * A graphic arc element
 */
class ArcElement extends DynamicElement {
    private int x1, y1, xs, ys, startAngle, arcAngle; 
    private int startX, startY, endX, endY;
    private int nstartAngle, nstartX, nstartY, nendX, nendY;
    private int nx1, ny1, nxs, nys;
    
   private boolean closeArc = true;
    
    void updatePoints(){
        nxs = scaleX(xs);
        nys = scaleY(ys);
        // xs and ys act as half-widths: subtracting them from the transformed centre gives the box
        // corner, and doubling gives the full size. For example, centre (50,40) with radii 20 and
        // 10, unscaled, gives a box at (30,30) of size 40x20.
        nx1 = transformX(x1, y1) - nxs;
        ny1 = transformY(x1, y1) - nys;
        nxs *= 2;
        nys *= 2;
        
        // Rotation is applied by shifting the start angle, because fillArc and drawArc take only
        // an axis-aligned box.
        nstartAngle = startAngle - getRotationAngle();
        
        if(closeArc){
            nstartX = transformX(startX, startY);
            nstartY = transformY(startX, startY);
            nendX = transformX(endX, endY);
            nendY = transformY(endX, endY);
        }       
    }
    
    void fillElement(Graphics g){
        g.fillArc(nx1, ny1, nxs, nys, nstartAngle, arcAngle);
    }
    
    void drawElement(Graphics g){
        g.drawArc(nx1, ny1, nxs, nys, nstartAngle, arcAngle);
        if(closeArc)
            g.drawLine(nstartX, nstartY, nendX, nendY);
    }
    
    Rectangle getElementBounds(){
        // The extra pixel covers drawArc's stroke, which spans width + 1 by height + 1.
        return new Rectangle(nx1, ny1, nxs + 1, nys + 1);
    }
    
    boolean isInsideElement(int ax, int ay){
        return false;
    }
/**
 * Loades the arc's properties Angles, coordinates
 */ 
    public void load(DataInputStream in, Picture picture)
        throws IOException
    {
        super.load(in, picture);

        x1 = in.readInt();
        y1 = in.readInt();
        xs = in.readInt();
        ys = in.readInt();
        
        startAngle = in.readInt();
        arcAngle = in.readInt();

        startX = in.readInt();
        startY = in.readInt();
        endX = in.readInt();
        endY = in.readInt();
        
        // All-zero chord endpoints mean no chord, so drawElement draws the bare arc and
        // updatePoints skips the endpoint transforms.
        if((startX == 0) && (endX == 0) && (startY == 0) && (endY == 0))
            closeArc = false;
    }
}
