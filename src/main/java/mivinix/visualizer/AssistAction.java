/*
 * Opens the alarm assist document for alarms that match a family prefix and an optional station.
 * load builds the alarm filter from the stream. On first use, execute asks the alarm manager for a
 * matching filter and caches its index. It then sends a GetAssistFileQuery with that index and
 * shows the returned document when it is non-empty.
 */
package mivinix.visualizer;

import java.io.DataInputStream;
import java.io.IOException;

import mivinix.datatypes.AlarmFilter;
import mivinix.requester.Filter;
import mivinix.requester.GetAssistFileQuery;
import mivinix.requester.RequesterException;
import mivinix.util.HTMLTools;
import mivinix.util.ZMessage;

/**
 * Implements an operation that queries the server for the assist file of the alarm
 * and shows it as a document.
 */
class AssistAction extends Action {
   private String familyPrefix, stnName;
   private AlarmFilter alarmFilter;     // used to obtain a filter index
   
   private Filter filter;               // the filter 
   private int filterIndex = -1;        // filter index, obtained on first execution
   static final int VISUALISER_APPLET = 3;
   
    public void execute() throws RequesterException {
        // The index is fetched once and reused. A RequesterException from getFilter is outside the
        // try below and reaches the caller, leaving filterIndex at -1 so the next run retries.
        if (filterIndex == -1) {
		    filter = picture.getRequester().getAlarmManager().
		    getFilter(alarmFilter);  
		    filterIndex = filter.getFilterIndex();
        }
        try {
		    GetAssistFileQuery assistFileQuery =
		    new GetAssistFileQuery(filterIndex);
            picture.getRequester().sendQuery(assistFileQuery);
            if (assistFileQuery.getAssistFile().length() != 0) {
            	HTMLTools.showDocument(picture.getAppletOwner(), 
            						   	assistFileQuery.getAssistFile(), 
                           				"Alarm assist file");
            }
        } 
        catch (RequesterException rex) {
            // Query failures are shown to the user instead of propagating.
            ZMessage.popup(picture.vp, picture.getAllRh(), "TYPE_ERRROR", rex.getMessage(), false);
        }
    }
/**
 * Loades the Alarm filter familyName and station name
 */
    int load(DataInputStream in, Picture picture) throws IOException {
        this.picture = picture;
        
    	in.readInt(); // reserved
    	familyPrefix = in.readUTF();
        stnName = in.readUTF();
    	
        alarmFilter = new AlarmFilter();
        alarmFilter.minSeverity = 0;
        alarmFilter.maxSeverity = 50000;
        alarmFilter.minZone = 0;
        alarmFilter.maxZone = 50000;
        alarmFilter.classMask = 0xFFFFFFFF;
        // An empty station name means no station restriction, so only the family prefix and the
        // wide severity and zone ranges limit the filter.
        if (stnName.length() == 0)
            alarmFilter.numOfStns = 0;
        else {
            alarmFilter.numOfStns = 1;
            alarmFilter.stnNames = new String[1];
            alarmFilter.stnNames[0] = new String( stnName);
        }
        
        alarmFilter.familyPrefix = new String(familyPrefix);
        
        // Returning 0 in view-only pictures makes ActionArray.load drop this action, because the
        // next action loaded overwrites its slot.
        if (picture.isViewOnly())
            return 0;
        return 1;
    }

}
