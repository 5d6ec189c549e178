package mivinix.visualizer;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Change colors of the element's fill color, according to
 * the Tag's value.
 *
 */
class FillColorSetOperation extends DynamicOperation
{
  // define ranges to compare according to the Tag's value
  private double[] from,to;
  // define the resulting color of each Element fill.
   private Color[] color;
         
  /**
   * This method is called when the Tag changes.
   * @return Rectangle to paint when change when there is any
   * change to paint, otherwise null
   */
  public Rectangle tagChanged(double value){ 
    // Ranges are checked in order and include both ends, so with overlaps the first match wins. A
    // range with from above to never matches. A null return means setFillColor reported no change
    // and nothing is repainted.
    boolean res=false;
    for (int i=0; i < from.length; i++) {
      if ((value >= from[i])&&(value <= to[i])) {
        res=element.setFillColor(color[i]);
        if (res) {
          return element.getBounds();
        }
        else{
          return null;
        }
      }
    }
    // If value is out of all ranges set color to null - no fill color
    res = element.setFillColor(null);
    if (res) {
      return element.getBounds();
    }
    else{
      return null;
    }
  }

  public void load(DataInputStream dis, Picture pct) throws IOException{
    super.load(dis,pct);
    // Each entry is from, to and color, in that order. Zero entries makes every value clear the
    // fill.
    int num_entries = dis.readInt();
    from = new double[num_entries];
    to = new double[num_entries];
    color = new Color[num_entries];
    for (int i =0; i< num_entries; i++){
      from[i] = dis.readDouble();
      to[i] = dis.readDouble();
      color[i] = new Color(dis.readInt());
    }
  }
}
