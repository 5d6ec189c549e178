package mivinix.visualizer;

import java.io.DataInputStream;
import java.io.IOException;

import mivinix.requester.RequesterException;
import mivinix.requester.Tag;

/**
 * An application has a number of user events as Mouse pressed on graphical 
 * elements. This class is an abstract class for a number of user actions that encapsulate 
 * the functionality of a application user event and are activated by the user.
 * A user action may for example do some calculations and than read a tag value from the database.
 * The <I>user events</I> are handled in the graphical elements.
 * Developers that wants to extend this class must define the execute method.
 * <BR>Action and ActionArray (a number of actions) are separated in order
 * to separate the handling of the <I>user events</I> (done by the graphical element) 
 * to the performance all the actions required when the <I>user event</I> occurred.
 */
abstract class Action 
{
    // Action types 
    static final int IMDGATE = 1; // Immediate gate
    /**
     * These codes are read from the picture stream by ActionArray.load and mapped to classes in
     * newAction. Both must change together. Codes 17 to 20 have no class.
     */
    static final int LOADPICTURE = 2;
    static final int SMOOTHGATE = 3; // Smooth gate
    static final int DIRECTGATE = 4; // Direct gate
    static final int SETGATE = 5; // Set gate
    static final int BUTTONS = 6; // Buttons menu
    static final int BITGATE = 7; // Bit gate
    static final int MOMENTARY = 8; // Momentary gate
    static final int LOADPREPICTURE = 9; // Load Previous Picture
    static final int TEXTTABLE = 10; // Text Table
    static final int TIME = 11; // Set the system time
    static final int ACK = 12; // Ack Alarm
    static final int ACK_CONFIRM = 13; // Ack Alarm with Confirm
    static final int ASSIST = 14; // Alarm assist
    static final int ASSIST_ACK = 15; // Alarm assist with Ack
    static final int LOADSCHEDULER = 16; // Load Scheduler control
    static final int LOAD_HTML = 21; // Load HTML action
    static final int LOAD_APPLET = 22; // Load Applet action
    static final int LOCK_TAGS = 23; // Lock Picture tags
    static final int LOAD_IMAGE = 24; // Load Image action.
    static final int GOTOURL = 25; // goto URL action.
    static final int LOAD_RECIPE = 26; // Load recipe action.
    static final int SAVE_RECIPE = 27; // Save recipe action.
    int type;
    
    protected Picture picture;
    
    // This flag is used to indicate whether an action dialog is open or not in order 
    // to prevent multiple instances of the same dialog from being opened
    static boolean activeDialog = false; 

    /**
     * This static method returns a subclass of this class according to its type
     */
    static final Action newAction(int type) 
    {
        // Unknown codes, including 17 to 20, return null.
        switch (type) 
        {
            case IMDGATE: return new ImmediateGateAction();         
            case LOADPICTURE: return new LoadPictureAction();
            case SMOOTHGATE: return new SmoothGateAction();
            case DIRECTGATE: return new DirectGateAction();
            case SETGATE: return new SetGateAction();
            case BUTTONS: return new ButtonsAction();
            case BITGATE: return new BitGateAction();
            case MOMENTARY: return new MomentaryGateAction();
            case LOADPREPICTURE: return new LoadPreviousPictureAction();
            case TEXTTABLE: return new TextTableAction();
            case TIME: return new SetTimeAction();
            case ACK: return new AckAction();
            case ACK_CONFIRM: return new AckConfirmAction();
            case ASSIST: return new AssistAction();
            case ASSIST_ACK: return new AckAssistAction();
            case LOADSCHEDULER: return new OpenSchedulerAction();
            case LOAD_HTML: return new LoadHTMLAction();
            case LOAD_APPLET: return new LoadAppletAction();
            case LOCK_TAGS: return new LockTagsAction();
            case LOAD_IMAGE: return new LoadImageAction();
            case GOTOURL: return new GoToURLAction();
            case LOAD_RECIPE: return new LoadRecipeAction();
            case SAVE_RECIPE: return new SaveRecipeAction();
            default: return null;
        }
    }
    
    /**
     *  This method implements the Action functionality. Developers that are extending the 
     *  Action class and implementing a new Action define the functionality in this method.
     *  The execute method is called optionally by events as mouse Up
     */
    abstract void execute() throws RequesterException;
   
    /**
     *  This method is called optionally by events as mouse Down
     */
    void executeOnMousePressed() throws RequesterException {}
    
    /**
     *  This method is called optionally by events as mouse Release
     */
    void executeOnMouseReleased() throws RequesterException {}
    
    /**
     * Does nothing by default. Actions that open a window override it to close that window, as
     * BitGateAction does.
     */
    void stop() {}
    
    /**
     * ActionArray runs an action only when this is true.
     */
    boolean isReady() { return true; }  
    
    protected Picture  getPicture()
    {
        return this.picture;
    }
    
    /**
     * ActionArray keeps the action only if this returns nonzero. A zero return drops it;
     * AssistAction returns 0 for a view-only picture.
     */
    abstract int load(DataInputStream in, Picture picture) throws IOException;

    /**
     * Returns the action's tag's index
     */
    public int getActionTagId() 
    {
        // -1 means the action has no tag.
        return -1;
    }

    /**
     * Returns the action's tag
     */
    public Tag getActionTag() 
    {
        // A null tag makes ActionArray skip the user group check, so the action runs for any user.
        return null;
    }    
}
