/*
 * Button action that sets its tag by one formula on press and by another on release. execute runs
 * only the release half, and isExecute reports whether either half has run.
 */
package mivinix.visualizer;

import java.io.DataInputStream;
import java.io.IOException;

import mivinix.requester.RequesterException;

/**
 * This action sets the tag by one formula when pressing the button
 * and by another formula when releasing it
 */
class MomentaryGateAction extends TagAction {
  private String mouseDownFormula, mouseUpFormula;
  /**
   * Set by either half and never cleared in this class.
   */
  private boolean execute = false;
  MomentaryGateAction() {
    super();
    type = MOMENTARY;
  }

  void executeOnMousePressed() throws RequesterException {
    tag = getActionTag();
    tag.setByFormula(mouseDownFormula);
    execute = true;    
  }
  
  void execute() throws RequesterException {
    executeOnMouseReleased();
  }  

  void executeOnMouseReleased() throws RequesterException {
    tag = getActionTag();
    tag.setByFormula(mouseUpFormula);
    execute = true;    
  }
  
  boolean isExecute() {
    return execute;
  }
  

  int load(DataInputStream in, Picture pict) throws IOException {
    int ret = super.load(in,pict);
    mouseDownFormula=in.readUTF();
    mouseUpFormula=in.readUTF();
    return ret;
  }
}
