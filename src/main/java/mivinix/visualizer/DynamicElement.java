package mivinix.visualizer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.io.DataInputStream;
import java.io.IOException;

/*
 * The DynamicElement abstract class is a base for all the graphic elements that
 * can be animated.
 */
abstract class DynamicElement {
	/**
	 * Element type codes as read from the picture file; newDynamicElement turns each into its
	 * class.
	 */
	static final int OVAL=1; 
	static final int POLYGON=2;
	static final int ARC=3;
	static final int TEXT=4;
	static final int SEGMENT=5;
	static final int IMAGE=6;
	static final int ROUNDRECT=7;
	static final int BUTTON=8;
	static final int SCHEDULER=9;
	static final int DYNTEXT=10;	
	static final int PIPE=11;	
	static final int STRDYNTEXT=12;	
	
	private int id;

	private Color defaultFillColor, defaultLineColor;
	private Color fillColor, lineColor; 

	private boolean transparentFill, transparentLine;
	private boolean defaultTransFill, defaultTransLine;	
	
	protected boolean filled;
	protected int xx, yy;
	
	protected int xRefPoint=0, yRefPoint=0;
	
	private boolean visible=true;
	private boolean blinkShow=true;	
	protected boolean empty=false;
	
	private Rectangle fillClipRect = null;

	String s;
	protected int layerIndex;
	public static int COMPLEX_LAYER = 999;
	private boolean maskShow = false, rangeShow = false;
	private boolean isDrum_Show = false,isDrum = false,isShow = false;
	private boolean layerVisibility = true;
	
	/*
	 * Creates an element of the given type. The image index for an image
	 * element is required since each image has its own index in the image
	 * array.
	 */
	final static DynamicElement newDynamicElement(int type,MediaTracker tracker,
		int imageIndex){
			
		switch(type) {
			case OVAL:
				return new OvalElement();
			case POLYGON:
				return new PolygonElement();
			case ARC:
				return new ArcElement();
			case TEXT:	
				return new TextElement();
			case SEGMENT:
				return new SegmentElement();
			case IMAGE:
				return new ImageElement(tracker,imageIndex);
			case ROUNDRECT:
				return new RoundRectangleElement();
			case BUTTON:
				return new ButtonElement();
			case SCHEDULER:
				return new SchedulerElement();
			case DYNTEXT:
				return new DynTextElement();
			case PIPE:
				return new PipeElement();
			case STRDYNTEXT:
				DynamicElement el = new StrDynTextElement();
				((StrDynTextElement)el).isTextTable = true;
				return el;
			// An unknown type yields null; ElementArray.load turns that into an IOException.
			default:
				return null; 
		}
	}
	
	/*
	 * Sets the new shape transformation matrix as a result of
	 * displacement, rotation or scale.
	 */
	protected int tx1=0, tx2=0, ty1=0, ty2=0;
	protected float angle=0,scalex=1,scaley=1;
	boolean matrixDirty=true;
	private TransformMatrix trans=new TransformMatrix();
	
	/**
	 * Rebuilt only when a setter has marked it dirty. The order is reference point, scale, rotate,
	 * then translate by both displacements plus the element origin. getElementBounds must run
	 * after updatePoints because it returns what updatePoints computed.
	 */
	protected void updateMatrix() {
		if(matrixDirty) {
			trans.reset();
			trans.setRefPoint(xRefPoint,yRefPoint);
			trans.scale(scalex,scaley);
			trans.rotate(angle);
			trans.translate(tx1+tx2+xx,ty1+ty2+yy);
			updatePoints();
			boundingBox=getElementBounds();
			matrixDirty=false;		
		}
	}

	void setDirtyFlag() { matrixDirty = true; }

	/*
	 * Sets the first displacement.
	 */
	void setTranslation1(int offset1X,int offset1Y) {
		this.tx1=offset1X;
		this.ty1=offset1Y;
		matrixDirty=true;
	}

	/*
	 * Sets the second displacement.
	 */
	void setTranslation2(int offset2X,int offset2Y) {
		this.tx2=offset2X;
		this.ty2=offset2Y;
		matrixDirty=true;
	}

	/*
	 * Sets a custom filling rectangle that will be used to clip the original
	 * filling rectangle.
	 */
	void setFillRect(int x,int y,int width,int height) {
		// Stored relative to the element origin and transformed at draw time. For example, x=110
		// with xx=100 stores 10.
		if(fillClipRect==null) fillClipRect=new Rectangle(x-xx,y-yy,width,height);
		else fillClipRect.setBounds(x-xx,y-yy,width,height);
	}

	/*
	 * Sets the fill color of the element's shape.
	 */
	boolean setFillColor(Color fillColor) {
		// Null restores the default color. The comparison is by reference, so an equal but
		// distinct Color counts as a change. Returns true only on a change, so callers know to
		// repaint.
		if(fillColor==null) fillColor=defaultFillColor;
		if(this.fillColor==fillColor) return false;
		this.fillColor=fillColor;
		// A non-default color is always drawn opaque; going back to the default restores the
		// transparency read from the file.
		if(this.fillColor!=defaultFillColor) transparentFill=false;
		else transparentFill=defaultTransFill;
		return true;
	}

	/*
	 * Sets the line color of the element's shape.
	 */
	boolean setLineColor(Color lineColor) {
		if(lineColor==null) lineColor=defaultLineColor;
		if(this.lineColor==lineColor) return false;
		this.lineColor=lineColor;
		if(this.lineColor!=defaultLineColor) transparentLine=false;
		else transparentLine=defaultTransLine;
		return true;
	}

	/*
	 * Sets the scaling factor.
	 */
	void setScalingFactor(float scaleX,float scaleY) {
		this.scalex=scaleX;
		this.scaley=scaleY;
		matrixDirty=true;
	}

	/*
	 * Sets the rotation angle.
	 */
	void setRotationAngle(float angle) {
		this.angle=angle;
		matrixDirty=true;
	}
		
	void setRefPoint(int my_x, int my_y) {
		// Kept relative to the element origin, like the fill clip rectangle.
		xRefPoint=my_x -xx;
		yRefPoint=my_y -yy;
	}
	
	void setVisibility(boolean visibility) {
		// A hidden layer keeps the element hidden whatever is requested.
		visible=visibility & layerVisibility;
	}

	void setBlinkState(boolean blinkShow) {
		this.blinkShow=blinkShow;
	}
		
	boolean setEmpty(boolean empty) {
		// filled follows every call, but true is returned only when empty actually changes.
		if(!empty) filled=true;
		else filled=false;
		if(this.empty!=empty) { 
			this.empty=empty; 
                    return true; 
                }
		
		return false;
	}

	void setData(String s) {
		this.s = s;
		matrixDirty = true;
	}
	
	/*
	 * Returns rotation angle in degrees.
	 */
	int getRotationAngle() { return (int)(180.0*(double)angle/Math.PI); }

	/*
	 * Returs the bounding retangle of the element.
	 */
	Rectangle boundingBox;
	public Rectangle getBounds() {
		updateMatrix();
		return boundingBox;
	}

	/*
	 * Returns element's color object.
	 */
	Color getFillColor() { return fillColor; }

	Color getLineColor() { return lineColor; }

	/*
	 * Returns element's original color object.
	 */
	Color getOrigFillColor() { return defaultFillColor; }

	Color getOrigLineColor() { return defaultLineColor; }

	int transformX(float x, float y) { return(trans.getx(x, y)); }
	int transformY(float x, float y) { return(trans.gety(x, y)); }
	int scaleX(float x) { return((int)(scalex*x)); }
	int scaleY(float y) { return((int)(scaley*y)); }

	/*
	 * Returns element's unique id.
	 */
	int getId() { return id; }

	/*
	 * Returns element's visibility.
	 */
	boolean getVisibility() { return visible; } 
	
	/*
	 * Returns true if this element's bounding box intersect
	 * with the given rectangle.
	 */
	boolean intersects(Rectangle rect) {
		if(!visible) return false;
		Rectangle b = getBounds();
		// Zero-size boxes, such as a straight line, are widened to 1 so they can still intersect.
		// This changes the cached bounding box itself.
		if(b.width == 0) b.width = 1;
		if(b.height == 0) b.height = 1;
		return b.intersects(rect);
	}
	
	/*
	 * Checks if the given point is insidew the element's
	 * shape.
	 */
	boolean isInside(int x, int y) {
		if(!visible) return false;
		updateMatrix();
		return isInsideElement(x,y);
	}
	
	/*
	 * Draws the element on the given graphic context.
	 */
	public void draw(Graphics g) {
		// A hidden element or the blink-off phase draws nothing at all.
		if(!visible || !blinkShow) return;
		updateMatrix();

		if(!transparentFill && filled && !empty) {
			g.setColor(fillColor);
			if(fillClipRect!=null) {
				// Clipping happens on a copy so the caller's clip is left as it was.
				Graphics tempg=g.create();
				tempg.setClip(new Rectangle(
					transformX(fillClipRect.x,fillClipRect.y),
					transformY(fillClipRect.x,fillClipRect.y),
					scaleX(fillClipRect.width),scaleY(fillClipRect.height)));
				fillElement(tempg);
				tempg.dispose();
			}
			else fillElement(g);
		}

		g.setColor(lineColor);
		if(!transparentLine) drawElement(g);
	}

	abstract void updatePoints();

	abstract void fillElement(Graphics g);

	abstract void drawElement(Graphics g);
	
	abstract Rectangle getElementBounds();
	
	abstract boolean isInsideElement(int x,int y);

	/*
	 * Creates the element's data structure by reading it from
	 * picture file.
	 */
	public void load(DataInputStream input, Picture picture) throws IOException {
		id=input.readInt();

		int ifcolor=input.readInt();
		int ilcolor=input.readInt();
		
		// The top byte is alpha; only alpha 0 counts as transparent. The signed shift makes high
		// alpha values negative, but they are still non-zero.
		transparentFill=(ifcolor>>24)==0;
		transparentLine=(ilcolor>>24)==0;
		defaultTransFill=transparentFill;
		defaultTransLine=transparentLine;

		// Color(int) keeps only RGB, so transparency lives in the flags above.
		fillColor=new Color(ifcolor);
		lineColor=new Color(ilcolor);
		
		filled=input.readInt()!=0;

		xx=input.readInt(); yy=input.readInt();

		defaultFillColor=fillColor; defaultLineColor=lineColor;
		
		// Only files above version 750 carry a layer index; older ones leave layerIndex at 0.
		if (ImageInformation.version > 750){
			layerIndex = input.readInt(); 
			picture.addLayerIndex(layerIndex);
		}
	}
	
	public int getLayerIndex(){
		return layerIndex;
	}
	public void setLayeredVisibility(Picture picture) {
		// Layer visibility is narrowed by the mask and range states. isDrum_Show needs both;
		// isDrum needs only the mask; isShow needs only the range.
		visible = picture.isLayeredObjVisible(layerIndex);
		layerVisibility = visible;
		if ( isDrum_Show ) visible &= maskShow & rangeShow;
		else if (isDrum) visible &= maskShow;
		else if(isShow) visible &= rangeShow;
	}
	public void setLayeredVisibility(boolean visible) {
		this.visible = visible;
		layerVisibility = this.visible;
		if ( isDrum_Show ) this.visible &= maskShow & rangeShow;
		else if (isDrum) this.visible &= maskShow;
		else if(isShow) this.visible &= rangeShow;
	}
	/**
	 * Goes through setVisibility, so a hidden layer still wins.
	 */
	public void setMaskShow(boolean maskshow) {
		maskShow = maskshow;
		if(isDrum_Show == true)
			setVisibility(maskShow && rangeShow);
		else
			setVisibility(maskshow);
	}
	public void setRangeShow(boolean rangeshow) {
		rangeShow = rangeshow;
		if(isDrum_Show == true)
			setVisibility(maskShow && rangeShow);
		else
			setVisibility(rangeshow);
	}
	public void setIsDrumShow(boolean flag) {
		isDrum_Show = flag;
	}
	public void setIsDrum(boolean flag) {
		isDrum = flag;
	}
	public void setIsShow(boolean flag) {
		isShow = flag;
	}
}
