package mivinix.visualizer;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
* The elements' dynamic operation collection
*/
class OperationArray {
	
	/**
	 * Vector for drum/show operations.
	 * This list is used to filter multiple drums/shows operations.
	 * It has to be cleared after the load. 
	 */
	private Vector drumShows = new Vector();
	
	DynamicOperation[] operations;

	Picture picture;
	private Vector tagList;

	OperationArray(Picture picture) {
		this.picture = picture;
	}

    /**
     * Register all the dynamic operations.
     */
	public void register() {
		// load must have filled operations before this is called.
		for (int i=0;i<operations.length;i++) {
			operations[i].register(picture.eh);
		}
	}

    /**
     * Load the dynamic operations from the specified stream.
     * @param data the data stream
     * @param n the number of operations to load
     * @throws IOException at difficulties reading the data.
     */
	public void load (DataInputStream data,int n) throws IOException {
		// An unknown type aborts the load with an IOException, leaving the remaining slots null.
		operations = new DynamicOperation[n];
		for(int i=0;i<operations.length;i++) {
			int type = data.readInt();
			operations[i] = DynamicOperation.newDynamicOperation(type);
			if (operations[i] == null) {
				System.out.println("Uknown operation " + type);
				throw new IOException();
			}
			operations[i].load(data,picture);
			
			// If operation is DrumShow or ShowDrum set proper boolean
			if((operations[i] instanceof MaskShowOperation) || (operations[i] instanceof RangeShowOperation))
				checkDrumShow(operations[i].element);
			if(operations[i] instanceof MaskShowOperation)
				operations[i].element.setIsDrum(true);
			if(operations[i] instanceof RangeShowOperation)
				operations[i].element.setIsShow(true);
		}
		// drumShows is released once loading ends. checkDrumShow depends on it, so load runs once
		// per instance.
		drumShows.removeAllElements();
		drumShows = null;
	}
	
	/**
	 * If element is already in list as an element reserved for Show/Drum,
	 * then element becomes a DrumShow element.
	 */
	private void checkDrumShow(DynamicElement element){			
		// Occurrences pair up: the second marks the element and removes it, and a third adds it
		// back unmarked.
		if(drumShows.contains(element)){
			// It is DrumShow element
			element.setIsDrumShow(true);
			
			// Remove from list
			drumShows.removeElement(element);
		}
		else
			drumShows.addElement(element);
	}

    /**
     * Override the alarm layered effects.
     */
	public void overrideLayeredEffect() {
		if (operations == null)
			return;
		for (int i=0;i<operations.length;i++) {
			DynamicOperation op = operations[i];
			if (op instanceof AlarmOperation)
				((AlarmOperation)op).modulateVisibility();
		}
	}

	/**
	*  Get a vector containing all tags present in bitmap
	*/
	public Vector getTagList() {
		int i, j;
		boolean flag;

		if (tagList == null)
			tagList = new Vector();

		// tagList persists across calls and each id is added once, in first-seen order. For
		// example, tags 5, 7, 5 give [5, 7].
		for(j=0; j< operations.length; j++) {
			flag = false;
			for (i=0; i < tagList.size(); i++) {
				if (operations[j].getTagId() == ((Integer)tagList.elementAt(i)).intValue()) {
					flag = true;
					// Setting i to the size ends the inner search early.
					i = tagList.size();
				}
			}
				if (!flag){
					tagList.addElement(new Integer(operations[j].getTagId()));
				}	
		}
		return tagList;
	}
}
