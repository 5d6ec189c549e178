package mivinix.visualizer;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Encapsulates a number of alarm operations that are executed upon an alarm event.
 */
class AlarmOperationArray {
    /**
     * null until load runs; overrideLayeredEffect reads it.
     */
    AlarmOperation [] operations;
    Picture picture;

    AlarmOperationArray(Picture p) {
        picture = p;
    }
/**
 * Hides the elements of all operations that are shown on alarms only
 */
    public void overrideLayeredEffect() {

        for (int i = 0; i < operations.length; i++) {
            AlarmOperation oper = operations[i];

            //visibility Show on alarms - hide at first
            if (oper.visibility == AlarmOperation.SHOWON_ALARMS)
                oper.element.setVisibility(false);
        }
    }

    public void load(DataInputStream in, int length) 
        throws IOException 
    {
	    operations = new AlarmOperation[length];

	    int type;
	    for (int i = 0 ; i < operations.length; i++) {
	        type = in.readInt();
	        DynamicOperation oper = DynamicOperation.newDynamicOperation(type);
	        // A type that is not an AlarmOperation leaves the slot null and ends the load with an
	        // IOException.
	        if (oper instanceof AlarmOperation)
	            operations[i] = (AlarmOperation)oper;
	        if (operations[i] == null) {
		        System.out.println("Uknown Alarm operation " + type);
		        throw new IOException();
	        }
	        // Each operation loads against the picture given to the constructor.
	        operations[i].load(in, picture);
	    }
    }
}
