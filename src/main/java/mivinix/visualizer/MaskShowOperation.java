package mivinix.visualizer;

import java.awt.Rectangle;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

/**
  This operation will permit to show or hide an element
  on the picture by testing the masks against the
  element's tag value.
*/
class MaskShowOperation extends DynamicOperation {

  private long andMask,compMask;

/**
Implements the tagChanged method. This operation will compute (value AND andMask)
and compare the result with the compMask value. If they are equal then the
element will be shown, else it will be hidden.
@param value
@return The bounds of the shown or hidden element
*/
  public Rectangle tagChanged(double value) {

    // The value is truncated to a long first. For example, 13.7 becomes 13 (binary 1101); with
    // andMask 0100 this gives 4, so the element shows only if compMask is 4.
    boolean showIt = ((andMask & new Double(value).longValue()) == compMask);
    Rectangle bounds = null;
    // Bounds are read while the element is visible: before hiding it, or after showing it.
    if(!showIt) bounds = element.getBounds();
    element.setMaskShow(showIt);
    if(showIt) bounds = element.getBounds();

    return bounds;
  }

  private long readUnsignedInt(DataInputStream in)
    throws IOException
    {
      long ch1 = in.read();
      long ch2 = in.read();
      long ch3 = in.read();
      long ch4 = in.read();
      // read returns -1 at end of stream, so OR-ing any -1 makes the result negative.
      if ((ch1 | ch2 | ch3 | ch4) < 0)
          throw new EOFException();
      // Big-endian order. A long holds 0 to 2^32-1 without sign extension.
      return (ch1 << 24) + (ch2 << 16) + (ch3 << 8) + (ch4 << 0);
    }

  public void load(DataInputStream in, Picture pict) throws IOException {
    super.load(in, pict);
    andMask = readUnsignedInt(in);
    compMask = readUnsignedInt(in);
  }

}
