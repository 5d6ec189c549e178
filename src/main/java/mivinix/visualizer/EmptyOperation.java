package mivinix.visualizer;

import java.awt.Rectangle;
import java.io.DataInputStream;
import java.io.IOException;

class EmptyOperation extends DynamicOperation {
	private double from,to;

	/*
	 * Empties the element when the tag value is in the given range.
	 */
	public Rectangle tagChanged(double a) {
		// The range is inclusive; with from 0 and to 10, a value of 10 empties. If from is greater
		// than to, the element is never emptied.
		boolean empty=a>=from && a<=to;
			
		// Bounds are taken before the change, and are returned only if the state actually changed.
		Rectangle r=element.getBounds();
		if(element.setEmpty(empty)) return r;
			
		return null;
	}

	/*
	 * Creates the operation data from the binary file.
	 */
	public void load(DataInputStream input, Picture picture) throws IOException {
		super.load(input,picture);
		from=input.readDouble();
		to=input.readDouble();
	}
}
