/*
 * Shows its element only while the tag value lies within the inclusive range from to to; the
 * returned bounds are taken before hiding or after showing.
 */
package mivinix.visualizer;

import java.awt.Rectangle;
import java.io.DataInputStream;
import java.io.IOException;

class RangeShowOperation extends DynamicOperation
{	
	private double from;
	private double to;
	
	public Rectangle tagChanged(double newValue)
	{
		boolean rangeShow = (newValue >= from && newValue <= to) ? true : false;
		Rectangle r = null;
		if (rangeShow == false) { // bounds taken before hiding
			r = element.getBounds();
		}
		element.setRangeShow(rangeShow);
		if (rangeShow==true) {
			r = element.getBounds();
		}
		return r;
	}
	
	public void load(DataInputStream is,Picture p) throws IOException
	{
		super.load(is,p);
		
		from = is.readDouble();		
		to = is.readDouble();		
	}
}
