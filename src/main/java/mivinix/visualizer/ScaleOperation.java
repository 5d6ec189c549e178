/*
 * Maps a tag value to a scaling of the operation's element. The value is clamped between from and
 * to, and each axis factor is 1+(val-from) times sx or sy. From format version 833 a reference
 * point is also read.
 */
package mivinix.visualizer;

import java.awt.Rectangle;
import java.io.DataInputStream;
import java.io.IOException;

class ScaleOperation extends DynamicOperation{
    private double sx,sy;
    private double from,to;
    public Rectangle tagChanged(double val) {
		if(from<to) {
			if(val<from)
				val=from;
			else if (val>to)
				val=to;
		}else {
			if(val>from)
				val=from;
			else if (val<to)
				val=to;
		}
        Rectangle ret = element.getBounds();
        // E.g. from 0, sx 0.1 and val 5 give a factor of 1.5.
        element.setScalingFactor((float)(1+(val-from)*sx),(float)(1+(val-from)*sy));
        if(ret != null) ret.add(element.getBounds());
        return ret;
    }
    public void load(DataInputStream dis,Picture pic) throws IOException{
        super.load(dis,pic);
        sx = dis.readDouble();
        sy = dis.readDouble();
        from = dis.readDouble();
        to = dis.readDouble();
		if (ImageInformation.version>=833) {
			int x=dis.readInt();
			int y=dis.readInt();
			element.setRefPoint(x,y);
		}
    }
};
