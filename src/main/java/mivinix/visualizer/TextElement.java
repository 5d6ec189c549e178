/*
 * Draws a text string that the element's transform places, rotates and scales, and keeps a hit box
 * for it. load reads the position, font number, text and extents from the picture stream.
 * updatePoints turns these into a transformed anchor (nx, ny) and a four-corner polygon with its
 * enclosing rectangle. drawElement then either draws the string plainly or paints a cached glyph
 * outline through TransPanel.
 */
package mivinix.visualizer;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.io.DataInputStream;
import java.io.IOException;

import javax.swing.JPanel;

/**
 * Represents a static text element in a picture.
 */
class TextElement extends DynamicElement
{
    /**
     * Untransformed anchor read by load; updatePoints maps it to nx, ny, the point where
     * TransPanel places the outline's baseline origin.
     */
    protected int x1, y1;
    protected int nx, ny;
    protected int fontNumber;
    protected int endX;
    protected int endY;
    protected int width;
    /**
     * Extents read from the stream; endX-startX sets the drawn text width, and startY-endY sets
     * the box height with startY as the lower edge.
     */
    protected int startX;
    protected int startY;
    /**
     * Axis-aligned bounds of poly once updatePoints has run; returned by getElementBounds and
     * tested by isInsideElement.
     */
    protected Rectangle r;
    protected FontTable fontTable;
    protected boolean isHebrewChar;
    protected boolean isTextTable=false ;
    protected TransPanel transPanel;
    protected Polygon poly;

    protected int direction=LEFT_TO_RIGHT;
    public static final int LEFT_TO_RIGHT=0;
    public static final int RIGHT_TO_LEFT=1;
    public static final int TOP_TO_BOTTOM=2;
    public static final int BOTTOM_TO_TOP=3;

    /**
     * Recomputes the transformed text position and the bounding polygon.
     */
    void updatePoints()
    {
   	nx=transformX(x1,y1);
        ny=transformY(x1,y1);
        r=fontTable.getBoundingBox(s, fontNumber, nx, ny);
        // getBoundingBox only supplies the Rectangle object, since all four fields are
        // overwritten. For example, startX=10 and endX=60 give width 50, and startY=40 and endY=20
        // give height 20.
        r.width=endX-startX;
        r.height=startY-endY;
        r.x=startX-xx;
        r.y=startY-yy;
        poly=new Polygon();

        // Corners are added bottom-left, top-left, top-right, bottom-right, and each goes through
        // the transform so the polygon follows rotation.
        int newX=transformX(r.x,r.y);
        int newY=transformY(r.x,r.y);
        poly.addPoint(newX,newY);
        newX=transformX(r.x,r.y-r.height);
        newY=transformY(r.x,r.y-r.height);
        poly.addPoint(newX,newY);
        newX=transformX(r.x+r.width,r.y-r.height);
        newY=transformY(r.x+r.width,r.y-r.height);
        poly.addPoint(newX,newY);
        newX=transformX(r.x+r.width,r.y);
        newY=transformY(r.x+r.width,r.y);

        poly.addPoint(newX,newY);
        // r becomes the axis-aligned box around the transformed corners, so rotated text gets a
        // box larger than its polygon.
        r=poly.getBounds();

    }

    /**
     * Fills this element.
     */
    void fillElement(Graphics gr)
    {
        // Fills the transformed extent box, not the glyphs; poly stays null until updatePoints has
        // run.
        gr.fillPolygon(poly);
    }

    /**
     * Draws this element.
     */
    void drawElement(Graphics gr)
    {
        // Text-table mode draws the string at the anchor with no rotation or scaling.
        if (isTextTable) gr.drawString(s,nx,ny);
        else if (s.length() > 0)
        {
            // The outline is built once per string and rebuilt only when the text differs from the
            // cached one. The length test above matters because TextLayout rejects an empty
            // string.
            if (transPanel==null || !transPanel.s.equals(s))
            {
                Font f=fontTable.getFont(fontNumber);

                transPanel=new TransPanel(this,s,f);
            }
            transPanel.paintComponent(gr);
        }

    }

    /**
     * Gets the rectangle that bounds this element .
     */
    Rectangle getElementBounds()
    {
        return r;
    }

    /**
     * Returns <B>true</B> if point (<I>x,y</I>) is inside this element,
     * else <B>false</B>.
     */
    boolean isInsideElement(int x,int y)
    {
	// Uses the enclosing rectangle, so points in the corners outside a rotated polygon also count
	// as inside.
	if (r.contains(x,y)) return true;
	return false;
    }

    /**
     * Loads this element from a stream.
     */
    public void load(DataInputStream ds, Picture p) throws IOException
    {
        super.load(ds,p);
        x1=ds.readInt();
        y1=ds.readInt();
        fontNumber=ds.readInt();
        s=ds.readUTF();
        // startX and startY are present only in streams of version 835 or later; older streams
        // leave them at 0. The read order must match the stream layout exactly.
        if (ImageInformation.version>=835)
        {
            startX=ds.readInt();
            startY=ds.readInt();
        }
        endX=ds.readInt();
        endY=ds.readInt();
        fontTable=p.getFontTable();
    }

    static class TransPanel extends JPanel
    {
        AffineTransform at;
        double textWidth;
        String s;
        Shape shape;
        Font font;
        int xPos;
        int yPos;
        boolean firstTime;
        /** The text element whose transformation is used for painting. */
        private final TextElement textElement;

        public TransPanel(TextElement te,String s,Font f)
        {
            textElement=te;
            at=new AffineTransform();
            xPos=0;
            yPos=0;
            firstTime=true;
            this.s=s;
            this.font = f;
            // Identity transform, antialiasing on, no fractional metrics; the outline has its
            // baseline at y=0 and begins at x=0.
            TextLayout layout = new TextLayout(this.s,
                                               this.font,
                                               new FontRenderContext(null,true,false));
            AffineTransform transform = new AffineTransform();
            // The visible advance excludes trailing whitespace; paintComponent divides by it to
            // stretch the text to the stored width.
            textWidth=layout.getVisibleAdvance();
            this.shape = layout.getOutline(transform);
        }

        public void paintComponent(Graphics g)
        {
            super.paintComponent(g);
      
            Graphics2D g2 = (Graphics2D)g;
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                RenderingHints.VALUE_ANTIALIAS_ON);
	  

            AffineTransform oldTxf= g2.getTransform();
            AffineTransform txf= new AffineTransform();
            // The outline gets these in reverse order: scale, then rotate by angle, then move to
            // the anchor. Example: endX-startX=50, textWidth 25 and scalex 1 give an x factor of
            // 2.
            txf.translate(textElement.nx,textElement.ny);
            txf.rotate(textElement.angle);
            txf.scale(textElement.scalex*(textElement.endX-textElement.startX)/textWidth,textElement.scaley);
            g2.transform(txf);
            g2.fill(shape);
            // Restoring the saved transform keeps later drawing on the same Graphics unaffected.
            g2.setTransform(oldTxf);
        }
    }
}
