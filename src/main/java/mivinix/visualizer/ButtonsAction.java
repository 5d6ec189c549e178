package mivinix.visualizer;

import java.io.DataInputStream;
import java.io.IOException;

import mivinix.ui.ModalDialogCreator;
import mivinix.ui.ModalWindowAdapter;
import mivinix.util.ZToolkit;

/**
 * The Buttons Action is the possible action for a button.  
 *it is contain buttons dialog and all the buttons that ho need 
 * to do in each state of the button
 * @see mivinix.visualizer.Action
 */
class ButtonsAction extends Action implements ModalDialogCreator {

    /**
     * constraint for button locations
     * @see mivinix.visualizer.Action
     */
    public static final int HORIZONTAL = 0x21D;
    
    /**
     * constraint for button locations
     * @see mivinix.visualizer.Action
     */
    public static final int VERTICAL = 0x21E;
    
    /**
     * constraint for button locations
     * @see mivinix.visualizer.Action
     */
    public static final int RECTANGLE = 0x21F;

    /**
     * Standard button type constraint for <B>cancel</B> button.
     * @see mivinix.visualizer.Action
     */
    public static final short CANCEL = 1;
    
    /**
     * Standard button type constraint for <B>help</B> button.
     * @see mivinix.visualizer.Action
     */
    public static final short HELP =  2;
    
    /**
     * Standard button type constraint for <B>OK</B> button.
     * @see mivinix.visualizer.Action
     */
    public static final short OK = 3;

    /**
     * Standard button type constraint for <B>execute</B> button.
     * The button label
     * @see mivinix.visualizer.Action
     */
    public static final short EXECUTE = 4;
    
  /**buttons dialog orientation
     * one of HORIZONTAL, VERTICAL AND RECTANGLE
     */
    private short orientation;
    
  /**Standard button types of the dialog,
	* tested against the CANCEL and EXECUTE bits
	*/
	private short stdButtonTypes;
	
	/**the dialog title*/
	private String title;
	
 // dialog for the buttonsAction 
    private ButtonsDialog buttonDialog;
    
 //Buttons array
	protected ButtonsActionButton[] buttonsArray;
	
	/**
	 * This instance field hides Action's static activeDialog, so it only keeps this action from
	 * opening a second dialog; it does not block other actions.
	 */
	private boolean activeDialog = false;

	/**
	 *activate the buttons dialog 
	 */
	public void execute() {
			//If a dialog is on the screen, do nothing
		if(activeDialog) return;

        // Precondition: load found at least one valid button. Otherwise buttonsArray is null and
        // the dialog reads its length.
        buttonDialog = new ButtonsDialog(ZToolkit.getParentFrame(picture.getApplet()),//parentFrame
          									title,orientation,stdButtonTypes,buttonsArray,this);
     
        // pack comes before setVisible because the dialog centres itself using its current size.
        buttonDialog.pack();
        // The adapter updates activeDialog through setActiveDialog.
        buttonDialog.addWindowListener(new ModalWindowAdapter(this));
        buttonDialog.setVisible(true);
		
	}
	
	/**
	 * stop the current action
	 */
    public void stop() {
    	if(buttonDialog != null) buttonDialog.dispose();
    }
	

	/**
	 * Returns the current picture
	 *  @return picture - the current picture
	 */    
    protected Picture getPicture() {
    	return picture;
	}	

	/**
	 * Load buttons action attributes from the input stream
	 * @param ds - input stream object
	 * @param Picture - the current picture in which the action should act
   	 * @return numOfValidButtons - number of valid buttons could be 0
	 */    
	int load(DataInputStream ds, Picture picture) throws IOException {
		this.picture = picture;
		int i;
		// Stream layout: an int count, a short orientation, a short with the standard button bits
		// and a UTF title, followed by the button records.
		int numOfButtons = ds.readInt();
		orientation = ds.readShort();
		stdButtonTypes = ds.readShort();
		title = ds.readUTF();
		buttonsArray = new ButtonsActionButton[numOfButtons];
		int numOfValidButtons = 0;
		for(i=0; i<numOfButtons; i++) {
			ButtonsActionButton bOper = new ButtonsActionButton();
			// Every record is read, even an invalid one, so the records that follow stay aligned.
			// Valid buttons are packed at the front.
			if(bOper.load(ds,picture) != 0) {
				buttonsArray[numOfValidButtons] = bOper;
				numOfValidButtons++;
			}
		}
		if (numOfValidButtons == 0)//no valid buttons
			buttonsArray = null;
		else
			if (numOfValidButtons != i) {//number of valid buttons = less then the number of 
											//selected buttons.
				ButtonsActionButton[] validButtonsArray = new ButtonsActionButton[numOfValidButtons];
				System.arraycopy(buttonsArray,0,validButtonsArray,0,numOfValidButtons);
				buttonsArray = validButtonsArray;
			}				
	return numOfValidButtons;
	}
   
    
	/**
	 * set activeDialog to true or false. Used by ModalWindowAdapter for the activeDialog handling.
	 */    
    public void setActiveDialog(boolean active) {
    	this.activeDialog = active;
    }
    
}
