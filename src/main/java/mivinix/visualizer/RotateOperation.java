/*
 * Maps a tag value to a rotation of the operation's element. The value is clamped between from and
 * to, in either direction, and the angle is (val-from)*da. load also reads a reference point at
 * format version 832 or later.
 */
package mivinix.visualizer;

import java.awt.Rectangle;
import java.io.DataInputStream;
import java.io.IOException;

class RotateOperation extends DynamicOperation {
    private double da;
    private double from;
    private double to;
	private boolean _stepUp;

    public Rectangle tagChanged(double val) {
		if(_stepUp){
			if(val<from)
				val=from;
			else if (val>to)
				val=to;
		}else{
			if(val>from)
				val=from;
			else if (val<to)
				val=to;
		}
        Rectangle ret = element.getBounds();
        // E.g. from 0, to 100, da 0.9 and val 150 clamps to 100, giving 90.
        element.setRotationAngle((float)((val-from)*da));
        if(ret != null) ret.add(element.getBounds());
        return ret;
    }

    public void load(DataInputStream dis,Picture pic) throws IOException{
        super.load(dis,pic);
        da = dis.readDouble();
        from = dis.readDouble();
        to = dis.readDouble();
       if (ImageInformation.version>=832 ) {
		   int x=dis.readInt();
		   int y=dis.readInt();
		   element.setRefPoint(x,y);
	   }
		// Equal from and to count as stepping up, and then every value clamps to from, giving
		// angle 0.
		if(from > to)
			_stepUp = false;
		else
			_stepUp = true;
    }
}
