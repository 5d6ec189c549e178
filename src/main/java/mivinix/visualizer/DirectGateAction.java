package mivinix.visualizer;

import mivinix.requester.RequesterException;
import mivinix.ui.ModalDialogCreator;
import mivinix.ui.ModalWindowAdapter;
import mivinix.ui.SmoothPanel;
import mivinix.util.ZToolkit;

/**
 * Opens a modal dialog in which the user sets the action's tag through a smooth panel.
 */
class DirectGateAction extends TagAction implements ModalDialogCreator{
	private SetTagDialog dlg;
	
	/**
	 * Displays the smooth panel modal dialog for setting the tag.
	 */
	public void execute() throws RequesterException {
		// The static flag is shared with every action that uses Action.activeDialog, so only one
		// such dialog is open at a time.
		if(Action.activeDialog) return;
		
		// The tag is fetched again on each execution.
		tag = getActionTag();
		
		dlg = new SetTagDialog(
				   ZToolkit.getParentFrame(picture.getApplet()),
		 		   tag,
		 		   new SmoothPanel(tag.getFormat(),tag.getLowLimit(),
				   					tag.getHighLimit(),0,//units not provided
									tag.getMaxStringLength()),
		 		   picture);
		// The adapter sets the shared flag through setActiveDialog.
		dlg.addWindowListener((new ModalWindowAdapter(this)));
		dlg.setVisible(true);
		
	}
	
	/**
	 * stop the current action
	 */
    public void stop() {
    	if(dlg != null) dlg.dispose();
    }
    
	/**
	 * set activeDialog to true or false. Used by ModalWindowAdapter for the activeDialog handling.
	 */    
    public void setActiveDialog(boolean active) {
    	Action.activeDialog = active;//Action's static activeDialog variable.
   }
	
}
