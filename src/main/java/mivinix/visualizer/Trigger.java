package mivinix.visualizer;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * This class represents an element block which will start a
 * chain of actions when clicking on elements assigned to it.
 * <br>There can be several trigger objects for a single picture.
 */
class Trigger
{
    /** The dynamic element handling the trigger.*/
    DynamicElement element;
    /** The action-array to perform for this trigger.*/
    public ActionArray actionArray;

    /** Executes all the actions assigned to this trigger.*/
    void execute()
    {
        actionArray.execute();
    }

    /** Stops all the stop-able actions. */
    void stop()
    {
        actionArray.stop();
    }

    /** Executes all the actions assigned to this trigger when the mouse button is released.*/
    void executeUp()
    {
        actionArray.executeUp();
    }
    /** Executes all the actions assigned to this trigger when the mouse button is released.*/
    void executeOnMouseReleased()
    {
        // TriggerArray calls this on the pressed trigger when the release happens outside every
        // trigger.
        actionArray.executeOnMouseReleased();
    }

    /**
     * Returns <B>true</B> if point <I>x,y</I> is inside this
     * trigger's element.
     */
    boolean isInside(int x,int y)
    {
        return element.isInside(x,y);
    }

    /**
     * Loads a trigger object from the stream <i>ds</i>.
     */
    int load(DataInputStream ds,Picture p) throws IOException
    {
        int id=ds.readInt();
        // The element must already be loaded in the picture, otherwise the whole load fails.
        element=p.getElement(id);

        if (element==null)
        {
            throw new IOException("Missing element (id="+id+")");
        }
        actionArray=new ActionArray();
	int retVal=actionArray.load(ds,p);
	// A zero result means no actions were loaded. TriggerArray drops triggers for which this
	// returns zero.
	if (retVal==0) actionArray=null;
	return retVal;
    }
}
