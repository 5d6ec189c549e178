package mivinix.visualizer;

import java.awt.Button;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * As the class name say it is class that extend the button
 * we need it because we want to add to the button more attribute 
 * and data beside of the legend attribute
 *
@see mivinix.visualizer.ButtonsAction
@see java.awt.Button
 */
class ButtonsActionButton extends Button  {

    /**the legend of the button*/
	private String legend;
	
	private String macroName;
	
	private double gateValue;
	
	private int actionType;
	
	private ActionArray actionArray;
	
	/**
	* execute the actions array
	*/
	void execute() {
		// Precondition: load returned nonzero; otherwise actionArray is null.
		actionArray.executeUp();
	}
	
	int load(DataInputStream ds, Picture picture) throws IOException {
		int valid;
		// The legend is read before validity is known, so an invalid button still consumes its
		// whole record.
		legend = ds.readUTF();
		setLabel(legend);
		actionArray=new ActionArray();
		valid = actionArray.load(ds,picture);
		if(valid == 0)
			actionArray = null;
		return valid;
	}
	
	/**
	* return the the actionArray of the button
	*@return ActionArray the button actionArray
	*/
	public ActionArray getActionArray() {
		return actionArray; 
	}

}
