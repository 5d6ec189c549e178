package mivinix.visualizer;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.DataInputStream;
import java.io.IOException;

/**
    An element that contains one dynamic string field.

    After the common element data it reads the position, the font number,
    the string, the start point (newer files only) and the end point.
    The loaded string is replaced by a placeholder until a real value is set.
*/
class StrDynTextElement extends DynamicElement {
    protected int x1, y1;
    protected int nx, ny;
    protected int fontNumber;
    protected boolean isTextTable = false;
    protected int endX;
    protected int endY;
    protected int startX;
    protected int startY;
    protected int width;
    protected Rectangle r;
    protected FontTable fontTable;

    protected boolean isHebrewChar;   // set when the string contains Hebrew characters

    public final static int LEFT_TO_RIGHT = 0;
    public final static int RIGHT_TO_LEFT = 1;
    public final static int TOP_TO_BOTTOM = 2;
    public final static int BOTTOM_TO_TOP = 3;
    protected int direction=LEFT_TO_RIGHT;

    /**
        Calculate all the points for display. This calculation must be done each
        time the tag's value changed.
    */
    void updatePoints() {
        // Positions are transformed on every update, so a changed value or transform moves the
        // box.
        nx=transformX(x1, y1);
        ny=transformY(x1, y1);

        r = fontTable.getBoundingBox(s, fontNumber, nx, ny);

        // Hebrew text: shift the bounding box by its width
        for (int ii = 0; ii < s.length(); ii++)
        {
            // A character in U+0591..U+05F4 counts as Hebrew. The box is then shifted right by its
            // own width. Example: nx 100 and width 40 put the box at x 140.
            if (s.charAt(ii) >= 0x0591 && s.charAt(ii) <= 0x05f4)
            {
                width = r.width;
                r = fontTable.getBoundingBox(s, fontNumber, nx + width, ny);
                break;
            }
        }
    }

    void fillElement(Graphics g) {
        // Paint the filling and decoration
        g.fillRect(r.x, r.y, r.width, r.height);
    }

    /**
     * The Hebrew flag is recomputed on each draw, but width comes from the last updatePoints(), so
     * updatePoints() must run first.
     */
    void drawElement(Graphics g) {
        // Paint the text
        isHebrewChar = false;
        g.setFont(fontTable.getFont(fontNumber));

        for (int ii = 0; ii < s.length(); ii++)
        {
            if (s.charAt(ii) >= 0x0591 && s.charAt(ii) <= 0x05f4)
                isHebrewChar = true;
        }

        if (isHebrewChar)
            g.drawString(s, (nx + width), ny);
        else if (isTextTable)   // text table values are drawn as they are
            g.drawString(s, nx, ny);
        else    // spread the characters over the bounding box
        {
            Font fnt = fontTable.getFont(fontNumber);
            FontMetrics fontMetrics = g.getFontMetrics(fnt);
            // Extra gap per character. Example: box width 100, text width 80 and 4 characters give
            // 5 px. For an empty string the quotient is not finite, but the loop draws nothing.
            float spaceSize = (float)(r.width - fontMetrics.stringWidth(s)) / s.length();
            int currPos = 0;
            g.setFont(fnt);
            for (int ii = 0; ii < s.length(); ii++)
            {
                String ch = s.substring(ii, ii + 1);
                g.drawString(ch, (int) (nx + ii * spaceSize + currPos), ny);
                currPos += fontMetrics.stringWidth(ch);
            }
        }
    }

    Rectangle getElementBounds() {
        // Return a rectangle to determine whether to refresh or not
        return r;
    }

    boolean isInsideElement(int x, int y) {
      // r is only set by updatePoints(), so hit testing needs a prior update.
      if (r.contains(x, y))
          return true;
      return false;
    }


    public void load(DataInputStream is, Picture parent) throws IOException
    {
        super.load(is, parent);

        x1 = is.readInt();
        y1 = is.readInt();
        fontNumber = is.readInt();
        
        s = is.readUTF();
        
            // Only files from version 835 onward store the start point. Reading it from older
            // files would shift every later field.
            if (ImageInformation.version >= 835) {
			            startX = is.readInt();
			            startY = is.readInt();
			        }
			        endX = is.readInt();
			        endY = is.readInt();
			        
			fontTable = parent.getFontTable();        
        
        // the string is dynamic, so keep a placeholder until a real value is set
        s = "****";
    }
}
