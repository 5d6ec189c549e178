package mivinix.visualizer;

import java.awt.Graphics;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/*
 * This class represent an array of graphic elements.
 */
class ElementArray {
	DynamicElement elements[];
	
	Vector buttons=null;

	/*
	 * Draws all the elements of this array.
	 */
	void draw(Graphics g,Rectangle r) {	
		if(r!=null) {
			// With a rectangle, only elements touching it are redrawn; null redraws everything.
			for(int i=0;i<elements.length;i++) { if(elements[i].intersects(r)) elements[i].draw(g); }
		}
		else {
			for(int i=0;i<elements.length;i++) { elements[i].draw(g); }
		}
	}

	/*
	 * Returns the DynamicElement with the given id.
	 */
	DynamicElement getElement(int elementId) {
		// Top-level ids are searched before the elements nested inside segments; the first match
		// wins.
		for(int i=0;i<elements.length;i++) { if(elements[i].getId()==elementId) return elements[i]; }		
		for(int i=0;i<elements.length;i++) {
			if(elements[i] instanceof SegmentElement) {
				DynamicElement devEl =	((SegmentElement)elements[i]).getElement(elementId);
				if (devEl!=null) return devEl;
			}
		}
		return null;
	}

	/*
	 * Returns the length of the array.
	 */
	int size() { return elements.length; }

	/*
	 * Propagates onMousePressed event to the first ButtonElement
	 * of this array that contains the given point.
	 */
	void onMousePressed(int x,int y) {
		// Only buttons take presses, and only the first one in load order containing the point
		// gets it.
		if(buttons==null) return;
		Enumeration enu=buttons.elements();
		while(enu.hasMoreElements()) {
			ButtonElement b=(ButtonElement)enu.nextElement();
			if(b.isInside(x,y)) {
				b.onMousePressed();
				break;
			}
		}	
	}

	/*
	 * Returns the bounding rectangle of the array of elements.
	 */
	Rectangle getBounds() {
		Rectangle bbox=null;
		Rectangle b;
		for(int i=0;i<elements.length;i++) {
			b=elements[i].getBounds();
			// Null bounds are skipped; the result is null if no element has bounds. The copy keeps
			// add from changing an element's own box.
			if(bbox!=null && b!=null) bbox.add(b);
			else if(b!=null) bbox=new Rectangle(b.x,b.y,b.width,b.height);
		}		
		return bbox;
	}

	/*
	 * Creates the data structure by reading data from the
	 * picture file.
	 */
	void load(DataInputStream input,int length,Picture picture) throws IOException{
		elements=new DynamicElement[length];

		MediaTracker tracker=new MediaTracker(picture.getApplet());
		int imageIndex=-1;

		for(int i=0;i<elements.length;i++) {
			int type= input.readInt();
			// Counts only image elements, so they get indices 0, 1, 2 in file order.
			if(type==DynamicElement.IMAGE) imageIndex++;
			elements[i]= DynamicElement.newDynamicElement(type,tracker,imageIndex);
			// An unknown type stops loading, since its data length in the stream is not known.
			if(elements[i]==null) {
				System.out.println("Unknown graphic element " + type);
				throw new IOException();
			}
			elements[i].load(input, picture);

			if(type==DynamicElement.BUTTON) {
				if(buttons==null) buttons=new Vector(); 
				buttons.addElement(elements[i]);
			}
		}

	}
	public void layeredElements(Picture P) {
		if(elements == null)
			return;
		for( int i=0; i < elements.length; i++) {
			if(elements[i] == null)
				continue;
			// Segments hold their own element array, which is updated recursively.
			if(elements[i] instanceof SegmentElement) {
				SegmentElement se = (SegmentElement) elements[i];
				se.setLayeredVisibility(P);
				se.ea.layeredElements(P);
			}else{
				elements[i].setLayeredVisibility(P);
			}
					
		}
		
	}
}
