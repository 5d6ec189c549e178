package mivinix.visualizer;

import java.awt.Rectangle;

/**
 * An interface to be implemented by all clients registering to
 * Tag changes.
 *
 * The {@link mivinix.visualizer.EventsHandler} dispatches the changes
 * of a Tag to each registered client.
 * 
 */

interface EventsHandlerClient
{
  /**
   * Called when Tag with double values has changed.
   * @param v_double The new value of the Tag.
   */
  public Rectangle tagChanged(double v_double);
  
  /**
   * Called when Tag with string values has changed.
   * @param v_string The new value of the Tag.
   */
  public Rectangle tagChanged(String v_string);

  /**
   * Called on communication error.
   */
  public Rectangle tagInCommError();
}
