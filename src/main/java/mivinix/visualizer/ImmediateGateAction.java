package mivinix.visualizer;

import java.io.DataInputStream;
import java.io.IOException;

import mivinix.requester.RequesterException;

/**
 * The ImmediateGateAction sets a Tag's gate directly
 * by a formula.
 *
 */
class ImmediateGateAction extends TagAction
{
  private String formula;
  
  void execute() throws RequesterException{
    // The tag is looked up on every execution, not once at load.
    tag=getActionTag();
    tag.setByFormula(formula);       
  }
  
	int load(DataInputStream dis, Picture pct) throws IOException {
		int ret= super.load(dis,pct);
		// The formula follows the base data in the stream; the base load result is returned
		// unchanged.
		formula = dis.readUTF();
		return ret; 
  }
}
