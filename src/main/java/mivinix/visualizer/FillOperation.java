package mivinix.visualizer;

import java.awt.Rectangle;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Change the the element's fill rectangle, according to
 * the Tag's value.
 *
 */
class FillOperation extends DynamicOperation
{
  private double from,to;
  private int x,y,width,height; // the base fill rectangle
  private double dx,dy; // the incremental (delta) x and y of the fill rect (after scale)
  private boolean _stepUp; // flag to determine fill direction

  /**
   * The new fill rectangle must be calculated according to
   * the Tag's value.
   */
  public Rectangle tagChanged(double value){
    // Clamps the value between from and to in either direction, so the fill never goes past its
    // end size.
    if (_stepUp) {
      if (value < from) value = from;
      else if (value > to) value = to;
    } else {
      if (value > from) value = from;
      else if (value < to) value = to;
    }      
    // The size grows by (value - from) times the delta, rounded, e.g. width 0, from 0, dx 2, value
    // 10 gives width 20.
    int nWidth = width + (int)Math.round((value - from) * dx);
    int nHeight = height + (int) Math.round((value - from) * dy);
    int nx = x;
    int ny = y;
    // A negative size is flipped and the origin moved back, e.g. x 100 with width -20 becomes x 80
    // with width 20.
    if (nWidth < 0 || (width==0)&&(dx<0)){ 
      nx+=nWidth; 
      nWidth=-nWidth;
    }
    if (nHeight < 0 || (height==0)&&(dy<0)) { 
      ny+=nHeight; 
      nHeight=-nHeight;
    }
      
    element.setFillRect(nx,ny,nWidth,nHeight);  
    
    return element.getBounds();
  }
  
  public void load(DataInputStream dis, Picture pct) throws IOException{
    super.load(dis,pct);
    from = dis.readDouble();
    to = dis.readDouble();
    x = dis.readInt();
    y = dis.readInt();
    width = dis.readInt();
    height = dis.readInt();
    dx = dis.readDouble();
    dy = dis.readDouble();
    
    // Equal from and to counts as stepping up.
    if (from > to) {
      _stepUp = false;
    } else {
      _stepUp = true;
    }      

  }
}
