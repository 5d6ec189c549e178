package mivinix.visualizer;

import java.awt.Rectangle;
import java.io.DataInputStream;
import java.io.IOException;

/**
  * A dynamic operation that does nothing executes on alarm
  * operations. Possible alarm operations are: dropshadow blink, side
  * blink or invisibility
  */
class NoOperationAlarmOperation extends AlarmOperation {

	public NoOperationAlarmOperation() {}

	/**
	 * Called when the tag associated with the operation changes its
	 * value. This method does nothing and returns null.
	 * @param value the new tag value
	 * @return null
	 */
	public Rectangle tagChanged(double value) {
		return null;
	}

	/**
	 * Called when the alarm associated starts. 
	 * @return Rectangular area covered by the element.
	 */
	public Rectangle alarmStarted() {
		// The element is left unchanged; only its current bounds are reported.
		return element.getBounds();
	}

	/**
	 * Called on alarm status changes for the selected alarm
	 * @param status New alarm status.
	 * @return Rectangular area covered by the element.
	 */
	public Rectangle alarmStatusChanged(int status) {
		return element.getBounds();
	}

	/**
	 * Called on highest priority that alarm changes
	 * 
	 * The element is hidden if the status is 1 to 5 and the visibility is 4,
	 * or if the status is 0 and the visibility is 2; otherwise it is shown.
	 * @param status New alarm status.
	 * @return Rectangular area covered by the element.
	 */
	public Rectangle alarmMostSeverStatChang(int status) {
		// The status is stored before any visibility decision, even when the element ends up
		// shown.
		this.status = status;
		if (status == 1 ||
			status == 2 ||
			status == 4 ||
			status == 5 || 	   
			status == 3) {
			if (visibility == SHOWONNO_ALARMS) {
				// Bounds are captured before hiding, so the returned rectangle still covers the
				// area the element occupied.
				Rectangle r = element.getBounds();
				element.setVisibility(false);
				return r;
			}
		}
		else if (status == 0) {
			if (visibility == SHOWON_ALARMS) {
				Rectangle r = element.getBounds();
				element.setVisibility(false);
				return r;
			}
		}			
		// Visible
		element.setVisibility(true);
		return element.getBounds();
	}

	/**
	 * Loads the operation values using the specified stream.
	 *
	 * @param data Stream  where the values will be read from
	 * @param picture Visualizer area that contains this picture
	 * @exception java.io.IOException exception while reading from the stream
	 */
	public void load (DataInputStream data,Picture picture) throws IOException {
		super.load (data,picture);
	}

}
