/*
 * Each time the action executes, it writes a constant read from the picture data to the action's
 * tag.
 */
package mivinix.visualizer;

import java.io.DataInputStream;
import java.io.IOException;

import mivinix.requester.RequesterException;

class SetGateAction extends TagAction {
	private double value;
	
	void execute() throws RequesterException {
		tag = getActionTag();
		tag.setValue(value);
	}

	int load(DataInputStream dis,Picture pic) throws IOException {
		int ret = super.load(dis,pic);
		value = dis.readDouble();
		return ret;
	}
}
