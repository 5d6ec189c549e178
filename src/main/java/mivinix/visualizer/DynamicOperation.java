package mivinix.visualizer;

import java.awt.Rectangle;
import java.io.DataInputStream;
import java.io.IOException;

import mivinix.requester.RequesterException;

/*
 * This abstract class defines a basic dynamic operation that can
 * be perform on a specific graphic element.
 */
abstract class DynamicOperation implements EventsHandlerClient {	
	/**
	 * Codes 1 to 15 are tag-driven operations and 100 to 103 are alarm operations. Any other code,
	 * including the MAX values, gives null from newDynamicOperation.
	 */
	static final int MOVE1=1; 
	static final int MOVE2=2;
	static final int ROTATE=3;
	static final int SCALE=4;
	static final int RANGESHOW=5;
	static final int EMPTY=6;
	static final int FILLCOLORSET=7;
	static final int TEXT=8;
	static final int NUMERICALTEXT=9;
	static final int DATETEXT=10;
	static final int TABLETEXT=11;
	static final int FILL=12;
    	static final int MASKSHOW=13;
    	static final int BLINK=14;
    	static final int LINECOLORSET=15;
	static final int MAX_DYN_OPER=99;
	
	static final int AL_NO_OPERATION=100;
	static final int AL_BLINK=101;
	static final int AL_FILLCOLORSET=102;
	static final int AL_LINECOLORSET=103;
	static final int MAX_AL_OPER=110;
	
	private int gateId;
	DynamicElement element;

	/*
	 * Creates a DynamicOperation object according to a given type.
	 */
	final static DynamicOperation newDynamicOperation(int type) {
		switch(type) {
			case MOVE1:
				return new MoveOperation(MOVE1);
			case MOVE2:
				return new MoveOperation(MOVE2);
			case ROTATE:
				return new RotateOperation();
			case SCALE:
				return new ScaleOperation();
			case RANGESHOW:
				return new RangeShowOperation();
			case EMPTY:
				return new EmptyOperation();
			case FILLCOLORSET:
				return new FillColorSetOperation();
			case TEXT:
				return new TextOperation();
			case NUMERICALTEXT:
				return new NumericalTextOperation();
			case DATETEXT:
				return new DateTextOperation();
			case TABLETEXT:
				return new TableTextOperation();
			case FILL:
				return new FillOperation();	
			case MASKSHOW:
				return new MaskShowOperation();
			case BLINK:
				return new BlinkOperation();
			case LINECOLORSET:
				return new LineColorSetOperation();
			case AL_NO_OPERATION:
				return new NoOperationAlarmOperation();
			case AL_BLINK:
				return new BlinkAlarmOperation();
			case AL_FILLCOLORSET:
				return new FillColorSetAlarmOperation();
			case AL_LINECOLORSET:
				return new LineColorSetAlarmOperation();
			default:
				return null; 				
		}
	}
	
	/*
	 * This method is called when the tag mapped to the operation changes.
	 * A possible implementation is to update the element's state
	 * and return it's bounding rectangle so he will be repainted.
	 */
	public abstract Rectangle tagChanged(double d);
	
	/**
	 * By default string tag values are ignored and nothing is repainted.
	 */
	public Rectangle tagChanged(String str) {
		return null;
	}
	
	/**
	 * By default a communication error changes nothing on screen.
	 */
	public Rectangle tagInCommError() {
		return null;
	}
	
	/*
	 * Returns the tag gateway id within the gateway module.
	 */
	public int getTagId() { return gateId; };	
	
	public void load(DataInputStream input, Picture picture) throws IOException {
		// The element is found by id, so the picture's elements must be loaded before its
		// operations.
		element=picture.getElement(input.readInt());
		gateId=input.readInt();
	}
		
	protected void register(EventsHandler handler) {
		try {
			handler.tagRegister(this,gateId);	
		} 
		catch(RequesterException rex) {
			System.err.println("DynamicOperation: " + rex);
		}
	}
}
