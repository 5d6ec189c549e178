package mivinix.visualizer;

import mivinix.requester.RequesterException;
import mivinix.ui.ModalDialogCreator;
import mivinix.ui.ModalWindowAdapter;
import mivinix.ui.OnOffPanel;
import mivinix.util.ZToolkit;

/**
 * Sets or resets a bit of the action's tag.
 * The Action may be used in a graphical element that execute it on a 
 * user event.
 * This class only open a dialog that let the user choose whether the bit's state 
 * in the server should be set to 1 or 0.
 */
class BitGateAction extends TagAction implements ModalDialogCreator {

	private SetTagDialog dlg;

 /**          
  * Opens the on/off dialog for the action's tag, unless an action dialog is already open.
  */
	public void execute() throws RequesterException {
		
		// The flag is static, so any open action dialog blocks this one.
		if(Action.activeDialog) {
			return;
		}
		// The tag is fetched before the dialog is built because the dialog receives it.
		super.tag = getActionTag();
		
		dlg = new SetTagDialog(ZToolkit.getParentFrame(picture.getApplet()), super.tag,
															   new OnOffPanel(), picture);
		dlg.addWindowListener(new ModalWindowAdapter(this));
		dlg.setVisible(true);
		return;		
	}

	/**
	 * dlg holds only the most recently opened dialog.
	 */
	public void stop() {
		if (dlg != null)
			dlg.dispose();
	}

	/**
	 * This writes the static flag shared by every action, not a flag of this instance.
	 */
	public void setActiveDialog(boolean b) {
		Action.activeDialog = b;
	}
}
