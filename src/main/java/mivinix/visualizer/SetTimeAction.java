/*
 * Opens a date or time entry dialog for the action's tag, picking the panel from the format code
 * that load reads after the base tag data. A shared static flag on Action stops a second dialog
 * from opening while one is active, and the ModalWindowAdapter is handed this object so it can
 * call setActiveDialog on it.
 */
package mivinix.visualizer;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.TimeZone;

import mivinix.requester.RequesterException;
import mivinix.ui.DatePanel;
import mivinix.ui.ModalDialogCreator;
import mivinix.ui.ModalWindowAdapter;
import mivinix.ui.TimePanel;
import mivinix.util.ZToolkit;

class SetTimeAction extends TagAction implements ModalDialogCreator {
	private int format;
	private SetTagDialog dlg;

	public void execute() throws RequesterException {
	    // A fixed GMT calendar with milliseconds zeroed serves as the default that each date or
	    // time panel receives.
	    Calendar def = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
	    def.set(1979, Calendar.DECEMBER, 31, 0, 0, 0);
	    def.set(Calendar.MILLISECOND, 0);

	if (Action.activeDialog)
		return;

	    tag = getActionTag();
	    // Format 5 selects a date panel, 6 and 7 select a time panel, and any other code opens
	    // nothing.
	    switch (format) {
	        case 5:
	            dlg = new SetTagDialog(ZToolkit.getParentFrame(picture.getApplet()), tag,
	                new DatePanel(
	                    format,
	                    tag.getLowLimit(),
	                    tag.getHighLimit(),
	                    def),
	                	picture);
			dlg.addWindowListener(new ModalWindowAdapter(this));
	        	dlg.setVisible(true);
	            break;
	        case 6:
	        case 7:
	            dlg = new SetTagDialog(ZToolkit.getParentFrame(picture.getApplet()), tag,
	                new TimePanel(
	                    format,
	                    tag.getLowLimit(),
	                    tag.getHighLimit(),
	                    def),
	                	picture);
			dlg.addWindowListener(new ModalWindowAdapter(this));
	        	dlg.setVisible(true);
	            break;
	        default:
	            break;
	    }
    }

    /**
     * Disposes only the most recently created dialog, if one was ever opened.
     */
    public void stop() {
	if (dlg != null)
	    dlg.dispose();
    }

    int load(DataInputStream is, Picture parent) throws IOException {
	int res;

	res = super.load(is, parent);
	
	// The format is stored as a short directly after the fields that the base class reads.
	format = is.readShort();
	
	return res;
    }
    
    public void setActiveDialog(boolean active)
    {
	Action.activeDialog = active;
    }
}
