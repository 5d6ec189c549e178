package mivinix.visualizer;

import java.awt.Rectangle;

/**
 * An interface to be implemented by all clients registering to
 * alarm changes.
 *
 */

interface EventsHandlerAlarmClient
{
  /**
   * Called just after the first time an alarm event occurs (after alarm started).
   */
  public Rectangle alarmStarted();
  
  /**
   * Called when an alarm status changes.
   * @param status The new filter status.
   */
  public Rectangle alarmStatusChanged(int status);
  
  /**
   * Called when the status of the most 
   * severe alarm in the filter changes.
   * @param newStatus The new status.
   */
  public Rectangle alarmMostSeverStatChang(int newStatus);
}
