/*
 * Acknowledges every alarm matched by a filter built in load from a family prefix and station
 * name, asking the user to confirm first. execute either opens an AckStatusDialog to choose one of
 * two statuses or, when the UserAlarmStates studio parameter is zero, calls dialogActionPerformed
 * directly with a synthetic OK. That method resolves the filter index once, counts the
 * unacknowledged alarms and opens a modal AckConfirmDialog whose YES button calls ackAlarms, which
 * sends the acknowledgement with a status code derived from the stored mode.
 */
package mivinix.visualizer;

import java.io.DataInputStream;
import java.io.IOException;

import mivinix.common.MivinixApplet;
import mivinix.datatypes.AlarmFilter;
import mivinix.requester.AlarmUserAuthorizationRightsException;
import mivinix.requester.Filter;
import mivinix.requester.GetAlarmStatusNames;
import mivinix.requester.GetUnAckedAlarmsQuery;
import mivinix.requester.RequesterException;
import mivinix.ui.DialogEvent;
import mivinix.ui.DialogListener;
import mivinix.ui.ModalDialogCreator;
import mivinix.ui.ModalWindowAdapter;
import mivinix.util.ZMessage;
import mivinix.util.ZToolkit;

/* This class provides the services to handle the Acknowledge action */
class AckConfirmAction extends Action implements ModalDialogCreator, DialogListener
{
	private int 		 format;

	private String   familyPrefix;
	private String   stnName;
	private AlarmFilter   alarmFilter;
	private Filter filter;
	/**
	 * Starts at -1 and is filled from alarmFilter on first OK; if no filter matches it stays -1
	 * and is looked up again on the next OK.
	 */
	private int filterIndex = -1;
	final static int VISUALISER_APPLET = 3;
	private AckConfirmDialog ackConf;
    private AckStatusDialog ackStatusDialog;
	/**
	 * Defaults to -1 for plain acknowledgement; setAckStatusChoice replaces it with 0 or 1.
	 */
	private int ackStatusMode = -1;
	private String [] alarmStatusNames;
	private int [] statusId;
	/**
	 * Static, so while it is true execute returns at once for every instance of this class.
	 */
	static boolean activeDialog = false;


	/**
	 * Codes sent to the server: 2 for a plain acknowledgement, 128 and 256 for the two user
	 * statuses.
	 */
	public final static int ACK_NORMAL = 2;
	public final static int STATUS0 	= 128;
	public final static int STATUS1 	= 256;

	/* Defines the method that defines the action on a mouse click */
	public void execute() throws RequesterException {
		if (activeDialog)
			return;
		try
		{
			
			//get the user alarm status indication from the Studio.params(UserAlarmStates field)
			int userAlarmState = ((Integer)((MivinixApplet)super.picture.getApplet()).getStudioParam("UserAlarmStates")).intValue();

			// Zero skips the status choice and acknowledges with ACK_NORMAL.
			if (userAlarmState != 0)
			{
				
		 //get the names of the two alarm statuses
				statusId =new int[2];
				// Ids 0 and 1 are sent so the returned names can label the dialog's two options.
				alarmStatusNames = new String [2];
				for ( int i=0 ; i < 2 ; i++)
					statusId[i] = i;
				GetAlarmStatusNames getAlarmStatusNames = new GetAlarmStatusNames(statusId.length,statusId);
				getPicture().getRequester().sendQuery(getAlarmStatusNames);
				alarmStatusNames = getAlarmStatusNames.getStatusNames();
		//open the active client ackStatusDialog for choosing the alarm status
				ackStatusDialog = new AckStatusDialog(ackStatusMode, alarmStatusNames,alarmStatusNames.length, this, ZToolkit.getParentFrame(super.picture.getApplet()));
				ackStatusDialog.addWindowListener(new ModalWindowAdapter(this));
				ackStatusDialog.addDialogListener(this);
				ackStatusDialog.setVisible(true);
			}
			else { //assume active alarms no alarm_status option
				ackStatusMode = -1;
				// Runs the OK path directly, as if the status dialog had been confirmed.
				dialogActionPerformed(new DialogEvent(this,DialogEvent.OK_BUTTON));
			}	
		}
		catch (RequesterException exc){
			ZMessage.popup(super.picture.vp,super.picture.getAllRh(),"TYPE_ERRROR", exc.getMessage(),false);
			return;
		}
	}

    /**
     * Either dialog may never have been created, hence the null checks.
     */
    public void stop(){
    	if (ackStatusDialog != null)
      	ackStatusDialog.dispose();
      if (ackConf != null)
      	ackConf.dispose();	
    }

	/**
	 * Called from AckConfirmDialog's YES button; the user name comes from the applet on each call.
	 */
	public void ackAlarms() {
	
		try {
			String userName = ((MivinixApplet)super.picture.getApplet()).getUserName();
			int alarmStatus = 0;

			// map the chosen status mode to the acknowledge status
			switch (ackStatusMode)
			{
				case -1: alarmStatus = ACK_NORMAL;
				break;
				case 0: alarmStatus = STATUS0;
				break;
				case 1: alarmStatus = STATUS1;
				break;
			}
			super.picture.getRequester().ackAlarmFilter(filterIndex, userName, alarmStatus);
		}
         catch (AlarmUserAuthorizationRightsException f)
		{
			// Missing rights are shown to the user as a warning, while other request failures are
			// only logged.
			ZMessage.popup(super.picture.vp,super.picture.getAllRh(),"TYPE_WARNING", f.getMessage(),false);
		}
		catch(RequesterException exc){
			ZMessage.println(this,"Failed to acknowledge the alarms");
		}

	}

	public void setAckStatusChoice(int choice)
	{
		ackStatusMode = choice;
	}

	public void setActiveDialog(boolean b) {
		AckConfirmAction.activeDialog = b;
	}
	public void dialogActionPerformed(DialogEvent ev) {

		// Only the OK identifier acts; other dialog events are ignored.
		if (ev.identifier == DialogEvent.OK_BUTTON)
		{
			try
			{
				// get the filter index
				if (filterIndex == -1) {
					filter = super.picture.getRequester().getAlarmManager().getFilter(alarmFilter);
					if (filter != null)
						filterIndex = filter.getFilterIndex();
				}
				// get the number of un-acknowledged alarms
				GetUnAckedAlarmsQuery getUnAcked = new GetUnAckedAlarmsQuery(filterIndex);
				super.picture.getRequester().sendQuery(getUnAcked);

				int unAcked = getUnAcked.getUnAckedAlarms();
				// When the count is zero no dialog opens and nothing is acknowledged.
				if (unAcked != 0)
				{	
					// Modal, so this call returns only after YES or NO has closed the dialog.
					ackConf = new AckConfirmDialog(this, unAcked,alarmFilter.familyPrefix, ZToolkit.getParentFrame(super.picture.getApplet()));
					ackConf.addWindowListener(new ModalWindowAdapter(this));
					ackConf.setVisible(true);
				}
				else
				{
					ZMessage.println(this,"There are no alarms to acknowledge");
				}
			}
			catch (RequesterException e){
				ZMessage.popup(super.picture.vp,super.picture.getAllRh(),"TYPE_ERRROR", e.getMessage(),false);
				return;
			}
		}
	}
	/*
	Loads the object from a data stream taken from the picture file
	*/
	int load(DataInputStream dis, Picture pic) throws IOException	{

		super.picture = pic;

		// The first int is skipped; the two strings must follow it in this order to match the
		// stream.
		dis.readInt();
		familyPrefix = dis.readUTF();
		stnName 	= dis.readUTF();
		alarmFilter = new AlarmFilter();

				// Severity and zone cover 0 to 50000 and classMask -1 sets every bit, so only
				// family prefix and station narrow the match.
				alarmFilter.minSeverity = 0;
				alarmFilter.maxSeverity = 50000;
				alarmFilter.minZone = 0;
				alarmFilter.maxZone = 50000;
				alarmFilter.classMask = -1;

				// An empty station name sets numOfStns to 0 and leaves stnNames unset.
				if (stnName.length()==0)
					alarmFilter.numOfStns = 0;
				else
				{
					alarmFilter.numOfStns = 1;
					alarmFilter.stnNames = new String[1];
					alarmFilter.stnNames[0] = new String(stnName);
				}
				alarmFilter.familyPrefix = new String(familyPrefix);
				
		// The filter is built before this check, so a view-only picture still gets a usable filter
		// but returns 0.
		if (pic.isViewOnly())
			return 0;

		return 1;
	}
}
