package mivinix.visualizer;

import java.awt.Rectangle;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Represents an image operation that handles text display
 * animations.
 */
class TextOperation extends DynamicOperation
{

    /**
     * Number format codes, which the base formatText ignores.
     */
    public static final int DEC=1;
    public static final int HEX=2;
    public static final int ENG=3;

    /**
     * Flags are single bits (1, 2, 4, 8), so they can be combined with OR.
     */
    public static final int LEADZERO=1;
    public static final int PRESIGN=2;
    public static final int LEFTJUST=4;
    public static final int CENTERJUST=8;
    /**
     * Reports that the tag value has changed to <B>tagValue</B>.
     * @return
     *     the combined bounding rectangles of both the old
     *     and new states of the element.
     */
    public Rectangle tagChanged(String tagValue)
    {
        // Old bounds are taken before the text changes so that the returned area covers both
        // states.
        Rectangle r=element.getBounds();
        element.setData(tagValue);
        // Only this overload sets matrixDirty.
        element.matrixDirty=true;
        // If the element had no bounds, null is returned and the new bounds are not reported.
        if (r!=null) r.add(element.getBounds());
        return r;
    }

    /**
     * Reports that the tag value has changed to <B>value</B>.
     * @return
     *    the combined bounding rectangles of both the old
     *    and new states of the element.
     */
    public Rectangle tagChanged(double value)
    {
        Rectangle r=element.getBounds();
        element.setData(formatText(value));
        if (r!=null) r.add(element.getBounds());
        return r;
    }

    /**
     * Resets this element text to "****" (comm error with tag).
     */
    public Rectangle tagInCommError()
    {
        Rectangle r=element.getBounds();
        element.setData("****");
        if (r!=null) r.add(element.getBounds());
        return r;
    }

    /**
     * Formats this element data for display.
     * The base version simply converts the value to a string.
     */
    String formatText(double f)
    {
     // For example, 3 gives "3.0". Subclasses may format differently.
     return String.valueOf(f);
    }

    public void load(DataInputStream ds,Picture p) throws IOException
    {
        super.load(ds,p);
    }
}
