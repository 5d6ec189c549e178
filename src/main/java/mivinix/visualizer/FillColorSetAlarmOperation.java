package mivinix.visualizer;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Change colors of the element's fill color, according to
 * alarm events.
 *
 */
class FillColorSetAlarmOperation extends AlarmOperation
{
  private Color startColor,ackColor,endColor,status0Color,status1Color;
  
  private boolean alarmAcked = false;
  private boolean alarmEnded = false;
  
  /**
   * Constructor just calls the super constructor
   */
  public FillColorSetAlarmOperation(){
    super();
  }
  
  /**
   * This method is called when the Tag changes.
   * It is not used for FillColorSet, so it does nothing in this case.
   */
  public Rectangle tagChanged(double value){ 
    return null;
  }
  
  public Rectangle alarmStarted(){
    return element.getBounds();
  }
  
	/**
	 * Change the display according to alarm status.
	 * @param status The alarm filter status.
	 * @return The bounds of the element to repaint.
	 */
  public Rectangle alarmMostSeverStatChang(int status){
    // The status is stored before any early return, so it is kept even when the element is hidden.
    this.status = status;
    // display the element if needed
    if ((status == 1) || (status == 2) || (status == 3) || (status == 4) || (status == 5)){
      // Statuses 1 to 5 show the element. Status 0 with SHOWON_ALARMS hides it, and the bounds are
      // taken before hiding so the repaint clears where it was drawn.
      element.setVisibility(true);
    } else if (status == 0) { // Alarm Ended
      if (visibility == SHOWON_ALARMS) {
        Rectangle bounds = element.getBounds();
        element.setVisibility(false);
        return bounds;
      }
    }
    // Each status from 1 to 5 picks one loaded color. A color whose mask bit was clear is null,
    // which leaves no fill. Other status values change no color but still return bounds.
    if (status == 1){
      element.setFillColor(startColor);
    }
    if (status == 2){
      element.setFillColor(ackColor);
    }
    if (status == 3){
      element.setFillColor(endColor);
    }
    if (status == 4){
      element.setFillColor(status0Color);
    }
    if (status == 5){
      element.setFillColor(status1Color);
    }
    if (status == 0){
      // Reached for status 0 only when the element was not hidden above.
      element.setFillColor(null);
    }
    return element.getBounds();
  }
  
	/**
	 * Set the display according to alarm status.
	 * @param status The alarm status.
	 * @return The bounds of the element to repaint.
	 */
  public Rectangle alarmStatusChanged(int status){
		// The status is ignored; the whole element is always repainted.
		return element.getBounds();
  }
  
  /**
   * Load the FillColorSetAlarmOperation data
   * @throws IOException
   */
	public void load(DataInputStream dis, Picture pct) throws IOException{
    super.load(dis,pct);
    // All five colors are always read, so the record size does not depend on the mask. Bits 1, 2,
    // 4, 8 and 16 keep the start, ack, end, status0 and status1 colors, e.g. mask 5 keeps only
    // start and end.
    int colorMask = dis.readInt(); // mask of the colors that are set
    // colors from file:
    startColor = new Color(dis.readInt());
    ackColor = new Color(dis.readInt());
    endColor = new Color(dis.readInt());
    status0Color = new Color(dis.readInt());
    status1Color = new Color(dis.readInt());
    // mask to set null colors
    if ((colorMask & 1) == 0) startColor = null;
    if ((colorMask & 2) == 0) ackColor = null;
    if ((colorMask & 4) == 0) endColor = null;
    if ((colorMask & 8) == 0) status0Color = null;
    if ((colorMask & 16) == 0) status1Color = null;
  }
}
