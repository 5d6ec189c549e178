package mivinix.visualizer;

import java.awt.Rectangle;
import java.io.DataInputStream;
import java.io.IOException;

import mivinix.datatypes.AlarmFilter;
import mivinix.requester.AlarmStatusChangedEvent;

/**
 * Actuates a graphic element's (such as an ellipse's) behavior based on an alarm's status 
 */
abstract class AlarmOperation extends DynamicOperation implements EventsHandlerAlarmClient {
   // Actuators
   static final int SHOWALWAYS                  = 1;
   /**
    * visibility is compared with == against one of these values, not tested as bit flags.
    */
   static final int SHOWON_ALARMS               = 2;
   static final int SHOWONNO_ALARMS             = 4; 
   
   // when the element is shown (one of the actuators above)
   protected int visibility;
   
   //whether there is an alarm
   protected int status = 0;

    /**
     * Built in load and passed to the events handler in register. It must exist before register
     * runs.
     */
    protected AlarmFilter alarmFilter;
/**
 * Creates a new instance of <CODE>AlarmOperation<CODE>
 */
    public AlarmOperation() {
    }
/**
 * Called by the event handler when an alarm matching the configured filter begins.
 *
 * @return the updated element's rectangular area 
 */  
    public Rectangle alarmStarted() {
        // The base version returns an empty rectangle, meaning nothing needs repainting.
        return new Rectangle();	
    }
/**
 * Called by the event handler when an alarm matching the configured filter changes its status.
 *
 * @param event the status change event
 * @return the element's area that needs to be repainted
 */    
    public Rectangle alarmStatusChanged(AlarmStatusChangedEvent event) 
    {    	
		return new Rectangle();	
    }
/**
 * This method is a required implementation of EventsHandlerAlarmClient. Not used.
 *
 * @return <CODE>null</CODE>
 */
    public Rectangle tagInCommError()
    {
         // Returns null, unlike the other callbacks here, which return an empty rectangle.
         return null;
    }
    
    public void load(DataInputStream in, Picture picture) 
        throws IOException 
    {
	    // The reads must follow the stream's field order exactly; each value is consumed in
	    // sequence.
	    element = picture.getElement(in.readInt());
	
	    visibility = in.readInt();
	    // Show-on-alarm elements start hidden until an alarm arrives.
	    if (visibility == SHOWON_ALARMS) element.setVisibility(false);
	    
	    // Read only to keep the stream aligned.
	    in.readInt(); // reserved
	    String familyName = in.readUTF();	
	    String stnName = in.readUTF();
	    
	    alarmFilter = new AlarmFilter();
	    // The filter admits severity and zone 0 to 50000 and all 32 class bits, since 0xFFFFFFFF
	    // is int -1.
	    alarmFilter.description = "";
	    alarmFilter.minSeverity = 0;
	    alarmFilter.maxSeverity = 50000;
	    alarmFilter.minZone = 0;
	    alarmFilter.maxZone = 50000;
	    alarmFilter.classMask = 0xFFFFFFFF;
	    // An empty station name leaves numOfStns 0 and stnNames unallocated, so no station
	    // restriction applies.
	    if (stnName.length() == 0)
	        alarmFilter.numOfStns = 0;
	    else {
	        alarmFilter.numOfStns = 1;
	        alarmFilter.stnNames = new String[1];
	        alarmFilter.stnNames[0] = stnName;
	    }
	    alarmFilter.familyPrefix = familyName;
	    alarmFilter.numOfUserFields = 5;
	    alarmFilter.userFields = new String[5];
	    for (int i = 0; i < 5; i++)
	        alarmFilter.userFields[i] = "";
    }
    
    protected void register(EventsHandler eventsHandler) {
        eventsHandler.alarmRegister(this, alarmFilter);
    }
    /**
    * Hides the element when its visibility mode does not match the alarm status.
    */
    public void modulateVisibility() {
        // This only hides an element and never shows one; showing is left to the status callbacks.
        if (visibility == SHOWON_ALARMS && status == 0)
            element.setVisibility(false);

        //should be hidding
        if (visibility == SHOWONNO_ALARMS && status != 0)
            element.setVisibility(false);

    }
/**
 * Called when the status of an alarm matching the configured filter changes.
 *
 * @param status the alarm status
 * @return the element's area that needs to be repainted
 */ 	
    public abstract Rectangle alarmStatusChanged(int status);
/**
 * Called when a change to an alarm matching the configured filter makes its the most sever in the system. 
 *
 * @param status the alarm status
 *
 * @return the element's area that needs to be repainted
 */ 	
    public abstract Rectangle alarmMostSeverStatChang(int status);
}
