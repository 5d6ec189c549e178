package mivinix.visualizer;

import java.io.DataInputStream;
import java.io.IOException;

import mivinix.common.MivinixApplet;
import mivinix.requester.GateLimitsException;
import mivinix.requester.RequesterException;
import mivinix.requester.ScadaCommException;
import mivinix.requester.Tag;
import mivinix.util.ZMessage;

/**
 * An application have a number of user events as Mouse pressed.
 * This class handling an array of <CODE>Action<CODE>.
 * This class executes the Action if the user are active in that tag.
 * The user active state checked before the action is executed. 
 * <BR>In the Mivinix Visualizer a user event occurred only on graphical 
 * elements for example a Mouse press event occurred in graphical buttons or 
 * push buttons.
 */
class ActionArray 
{
    /**
     * This is null when the stream declared no actions or every action's load returned 0. Each
     * method then returns at once.
     */
    private Action actions[] = null; 
    private Picture picture = null;

	/**
	 * This method execute the Action
	 */
	void execute() 
	{
		// i is declared outside the try so the catch can name the action that failed.
		int i = 0;
	    if (actions == null) 
	    	return;

	    // One try surrounds the whole loop, so an exception skips every remaining action.
	    try {
		    for (i = 0; i < actions.length; i++) {
		    	boolean userActive = true;

				Tag actionTag = actions[i].getActionTag();
				if (actionTag != null)
				    userActive = ((MivinixApplet) picture.getApplet()).getUsersManager().
				    isInActiveGroup(actionTag.getGroups());
				// The non-short-circuit & evaluates both sides, so isReady is called even for an
				// unauthorized user. An action that is not ready, for an authorized user, is
				// skipped without a message.
				if (actions[i].isReady() & userActive)
				    actions[i].executeOnMousePressed();
				else if (!userActive)
				    ZMessage.popup(((MivinixApplet) picture.getApplet()).getInetStudio(),
					    				picture.getAllRh(),
					    				"TYPE_WARNING", "MSG_USERNOTAUTHORIZED",
					    				true);     
		    }
	    } catch (ScadaCommException e) {
                // Communication and gate-limit errors reach the user as a popup; other requester
                // errors are only logged.
                ZMessage.popup(picture.getApplet(), picture.getAllRh(),
                "TYPE_ERRROR", e.getMessage(), false);
            } catch (GateLimitsException e) {
                ZMessage.popup(picture.getApplet(), picture.getAllRh(),
                "TYPE_ERRROR", e.getMessage(), false);
			} catch (RequesterException e) {
			    ZMessage.println(actions[i], " failed " + e);
			} 	    
	}
	
	/**
	 * This method execute the Action on Mouse released
	 */
	void executeOnMouseReleased() 
	{
	    // The checks are the same as in execute, but each action's executeOnMouseReleased is
	    // called.
	    int i = 0;

	    if (actions == null) 
	    	return;
		
		try {
		    for (i = 0; i < actions.length; i++) {
		    	boolean userActive = true;

				Tag actionTag = actions[i].getActionTag();
				if (actionTag != null)
				    userActive = ((MivinixApplet) picture.getApplet()).getUsersManager().
				    isInActiveGroup(actionTag.getGroups());
				if (actions[i].isReady() & userActive)
				    actions[i].executeOnMouseReleased();
				else if (!userActive)
				    ZMessage.popup(((MivinixApplet) picture.getApplet()).getInetStudio(),
					    				picture.getAllRh(),
					    				"TYPE_WARNING", "MSG_USERNOTAUTHORIZED",
					    				true);
		    }
	    } catch (ScadaCommException e) {
                ZMessage.popup(picture.getApplet(), picture.getAllRh(),
                "TYPE_ERRROR", e.getMessage(), false);
            } catch (GateLimitsException e) {
                ZMessage.popup(picture.getApplet(), picture.getAllRh(),
                "TYPE_ERRROR", e.getMessage(), false);
		} catch (RequesterException e) {
			    ZMessage.println(actions[i], " failed " + e);
		} 	    
	}


	/**
	 * This method execute the Action when the mouse button is up.
	 **/
	void executeUp() 
	{
		// The checks are the same as in execute; this path calls each action's execute.
		int i = 0;
	    if (actions == null) 
	    	return;

	    try {
		    for (i = 0; i < actions.length; i++) {
		    	boolean userActive = true;

				Tag actionTag = actions[i].getActionTag();
				if (actionTag != null)
				    userActive = ((MivinixApplet) picture.getApplet()).getUsersManager().
				    isInActiveGroup(actionTag.getGroups());
				if (actions[i].isReady() & userActive)
				    actions[i].execute();
				else if (!userActive)
				    ZMessage.popup(((MivinixApplet) picture.getApplet()).getInetStudio(),
					    				picture.getAllRh(),
					    				"TYPE_WARNING", "MSG_USERNOTAUTHORIZED",
					    				true);
		    }
	    } catch (ScadaCommException e) {
                ZMessage.popup(picture.getApplet(), picture.getAllRh(),
                "TYPE_ERRROR", e.getMessage(), false);
            } catch (GateLimitsException e) {
                ZMessage.popup(picture.getApplet(), picture.getAllRh(),
                "TYPE_ERRROR", e.getMessage(), false);
			} catch (RequesterException e) {
			    ZMessage.println(actions[i], " failed " + e);
			} 	    
	}

    void stop() 
    {
        if (actions == null) 
            return;
        // stop checks only readiness, not the user group.
        for (int i = 0; i < actions.length; i++)
        	if (actions[i].isReady()) 
            	actions[i].stop();
    }

    /**
     * Returns the internal array itself, which may be null.
     */
    public Action []getActions(){
        return actions;
    }
    
    /**
     * Example: the stream declares 3 actions and the second one's load returns 0. The third action
     * is written over slot 1, and the array is cut to length 2.
     */
    int load(DataInputStream in, Picture picture) throws IOException 
    {
		int actionCounter = 0;
		this.picture = picture;
	
	    int length = in.readInt();
	    actions = new Action[length];
	    for (int i = 0; i < length; i++) {
		int type = in.readInt();
		actions[actionCounter] =  Action.newAction(type);
		// actions whose load returns 0 are overwritten by the next one
		if(actions[actionCounter].load(in, picture) != 0)
		    actionCounter++;
	    }
	
	    if(actionCounter == 0)
	    	actions = null;
	    else if (actionCounter != length) {
		    Action []a = new Action[actionCounter];
		    System.arraycopy(actions, 0, a, 0, actionCounter);
		    actions = a;
	    }

	    // Returns the number of actions kept, not the count read from the stream.
	    return actionCounter;
	}
}
