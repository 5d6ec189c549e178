/*
 * Opens a tag dialog built on a SmoothPanel that uses the tag's format and two limits read from
 * the stream. The shared Action.activeDialog flag blocks a second dialog, and the
 * ModalWindowAdapter receives this object so it can switch that flag through setActiveDialog.
 */
package mivinix.visualizer;

import java.io.DataInputStream;
import java.io.IOException;

import mivinix.requester.RequesterException;
import mivinix.ui.ModalDialogCreator;
import mivinix.ui.ModalWindowAdapter;
import mivinix.ui.SmoothPanel;
import mivinix.util.ZToolkit;

class SmoothGateAction extends TagAction implements ModalDialogCreator {
	private double lowerLimit;
	private double upperLimit;
	private SetTagDialog dlg;

	public void execute() throws RequesterException {

		if (Action.activeDialog)
			return;

		tag = getActionTag();
		// SetTagDialog further narrows these limits to the tag's own range, so the stricter bound
		// of each pair applies.
		dlg = new SetTagDialog(ZToolkit.getParentFrame(picture.getApplet()), tag,
		    new SmoothPanel(
				tag.getFormat(),
				lowerLimit,
				upperLimit, 1, 0),
			picture);
		dlg.addWindowListener(new ModalWindowAdapter(this));
		dlg.setVisible(true);
	}

	public void stop() {
	    if (dlg != null)
		dlg.dispose();
	}

	int load(DataInputStream is, Picture parent) throws IOException {
	    int res;

	    res = super.load(is, parent);
	    // The two limits follow the base tag data in the stream in a fixed order, lower before
	    // upper.
	    lowerLimit = is.readDouble();
	    upperLimit = is.readDouble();
	    return res;
	}
	
	public void setActiveDialog(boolean active)
	{
	    Action.activeDialog = active;
	}	
}
