package mivinix.visualizer;

import java.io.DataInputStream;
import java.io.IOException;

/** This class holds and manages an array of triggers.*/
class TriggerArray
{
    /** A reference to the Elements array.*/
    private ElementArray ea;
    /** The array of triggers.*/
    private Trigger[] triggers;
    /** The index of the last active trigger.*/
    private int triggerIndex=-1;

    /**
     * Constructor.<br>
     * Creates a trigger array object for ElementArray ea.
     */
    TriggerArray(ElementArray ea)
    {
	this.ea=ea;
    }

    /**
     * Executes a trigger at mouse position (x,y).
     */
    void executeTriggerAt(int x,int y)
    {
	int i;
	if (triggers==null) return ;
	// Scans from the last trigger so that a later one wins where elements overlap. Only one
	// trigger runs per press.
	for (i=triggers.length-1;i>=0;i--)
	{
	    if (triggers[i].isInside(x,y))
	    {
		// Remembered so that the release can still reach this trigger outside its element.
		triggerIndex=i;
		triggers[i].execute();
		break;
	    }
	}
    }

    /**
     * Executes the up part of a trigger at mouse position
     * (x,y).
     */
    void executeUpTriggerAt(int x,int y)
    {
	int i;
	if (triggers==null) return ;
	for (i=triggers.length-1;i>=0;i--)
	{
	    // A release over any trigger runs its up part and clears the pending press, even when a
	    // different trigger was pressed.
	    if (triggers[i].isInside(x,y))
	    {
		triggers[i].executeUp();
		triggerIndex=-1;
		break;
	    }
	}
	// Otherwise the pressed trigger is told about the release outside.
	if (triggerIndex!=-1)
	{
	    triggers[triggerIndex].executeOnMouseReleased();
	    triggerIndex=-1;
	}
    }

    /**
     * Checks if mouse postion (x,y) is inside one of this
     * array's trigger's elements.
     */
    boolean isInside(int x,int y)
    {
	if (triggers==null) return false;
	for (int i=0;i<triggers.length;i++)
	{
	    if (triggers[i]!=null && triggers[i].isInside(x,y)) return true;
	}
	return false;
    }

    /**
     * Returns the array of triggers or null if this array is empty.
     */
    public Trigger[] getTriggers()
    {
	return triggers;
    }

    /**
     * Stops all the stop-able actions in this trigger array.
     */
    public void stop()
    {
	if (triggers==null) return ;
	for (int i=0;i<triggers.length;i++) triggers[i].stop();
    }

    /**
     * Loads a trigger array from the stream <i>ds</i>.
     */
    void load(DataInputStream ds,int ts,Picture p) throws IOException
    {
        int j,k=0;
        // With zero triggers the array stays null.
        if (ts==0) return;
        triggers=new Trigger[ts];
        for (j=0;j<ts;j++)
        {
            triggers[k]=new Trigger();
            // The slot is reused when a trigger loads no actions, so only triggers with actions
            // are kept, in stream order.
            if (triggers[k].load(ds,p)!=0) k++;
        }
        // The array is trimmed so that no null slots remain.
        if (k==0) triggers=null;
        else if (k!=ts)
        {
            Trigger[] oldTriggers=triggers;
            triggers=new Trigger[k];
            for (j=0;j<k;j++) triggers[j]=oldTriggers[j];
        }
    }
}
