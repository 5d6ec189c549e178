package mivinix.visualizer;

import java.awt.Rectangle;
import java.io.DataInputStream;
import java.io.IOException;

/**
  This class provide automatic movement of a given element on the picture,
  depending on the value of the tag assiciated to that element.
  The movement is parallel to the IDL segment which goes from the current position
  and the current position + (dx,dy)
*/
class MoveOperation extends DynamicOperation {

  private double dx;
  private double dy;

  private double from;
  private double to;
  private int _move;
  private boolean _stepUp;

  MoveOperation(int move) {
    _move=move;
  }
/**
  Determines parameters for the movement operation from the given IDL inputStream
  It also sets the movement direction.
*/
  public void load(DataInputStream in, Picture pict) throws IOException {
    super.load(in,pict);

    dx=in.readDouble();
    dy=in.readDouble();

    from=in.readDouble();
    to=in.readDouble();
    // from greater than to means the range runs downward. The value is still measured from "from".
    if(from>to)
     _stepUp=false;
    else
     _stepUp=true;
  }

/**
  Implements the tagChanged method. Tests if the movement must be continued or not and
  serforms it accordingly.
*/
  public Rectangle tagChanged(double value) {
    Rectangle bounds1 = null;
    // The value is clamped to the range between from and to, whichever is larger. For example,
    // from 0, to 100, dx 2, value 150: it becomes 100, giving an x offset of 200.
    if(_stepUp) { //check from the up
      if(value<from) value=from;
      else if(value>to) value=to;
    }
    else {
      if(value>from) value=from;
      else if(value<to) value=to;
    }
    // The bounds before the move are joined with those after it, so the result covers both the old
    // and new positions.
    bounds1=element.getBounds();
    if(_move==MOVE1)
      element.setTranslation1((int)((value-from)*dx),(int)((value-from)*dy));
    else if(_move==MOVE2)
      element.setTranslation2((int)((value-from)*dx),(int)((value-from)*dy));
    if (bounds1 != null)
      bounds1.add(element.getBounds());
    return bounds1;
  }
}
