/*
 * Groups child elements held in an ElementArray and acts as one element. Transforms, colors,
 * visibility, reference point and point updates are forwarded to every child, while drawing and
 * bounds come from the array. The transform setters mark the group dirty after updating the
 * children.
 */
package mivinix.visualizer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.DataInputStream;
import java.io.IOException;

class SegmentElement extends DynamicElement {
	ElementArray ea;

	public SegmentElement() {
	}
	void setTranslation1(int x,int y){
		for(int i = 0;i<ea.size();i++)
			ea.elements[i].setTranslation1(x,y);
		setDirtyFlag();
	}
	void setTranslation2(int x,int y){
		for(int i = 0;i<ea.size();i++)
			ea.elements[i].setTranslation2(x,y);
		setDirtyFlag();
	}
	void setScalingFactor(float x,float y){
		for(int i = 0;i<ea.size();i++)
			ea.elements[i].setScalingFactor(x,y);
		setDirtyFlag();
	}
	void setRotationAngle(float a){
		for(int i = 0;i<ea.size();i++)
			ea.elements[i].setRotationAngle(a);
		setDirtyFlag();
	}

	void setRefPoint(int x,int y) {
		for(int i = 0;i<ea.size();i++)
			ea.elements[i].setRefPoint(x,y);
	}
	
	/**
	 * Returns true if any child reported a change.
	 */
	boolean setFillColor(Color color){
		boolean ret=false;
		for (int i=0;i<ea.size();i++)
			ret|=ea.elements[i].setFillColor(color);
		return ret;
	}

	boolean setLineColor(Color color){
		boolean ret=false;
		for (int i=0;i<ea.size();i++)
			ret|=ea.elements[i].setLineColor(color);
		return ret;
	}

	void setFillRect(int x, int y, int width, int height) {
		for (int i=0;i<ea.size();i++)
			ea.elements[i].setFillRect(x,y,width,height);
	}

	/**
	 * Returns true when at least one child's empty flag was changed.
	 */
	boolean setEmpty(boolean val){
		boolean ret=false;
		for (int i=0;i<ea.size();i++){
			if(ea.elements[i].empty != val){
				ea.elements[i].empty = val;
				ret=true;;
			}
		}
		return ret;
	}
	void updatePoints(){
		for(int i = 0;i<ea.size();i++)
			ea.elements[i].updatePoints();
	}

	void fillElement(Graphics g){
	}

	void drawElement(Graphics g){
		ea.draw(g,null);
	}

	DynamicElement getElement(int index){
		return ea.getElement(index);
	}

	Rectangle getElementBounds(){
		return ea.getBounds();
	}

	/**
	 * An invisible group is never hit; otherwise |= calls isInside on every child, without
	 * stopping at the first hit.
	 */
	boolean isInside(int x,int y){
		if(!super.getVisibility())
			return false;
		boolean ret = false;
		for(int i = 0;i<ea.size();i++)
			ret |= ea.elements[i].isInside(x,y);
		return ret;
	}

	boolean isInsideElement(int xx,int yy){
		for(int i = 0;i<ea.size();i++)
			if (ea.elements[i].isInsideElement(xx,yy))
				return true;
		return false;
	}
	void setVisibility(boolean vis){
		super.setVisibility(vis);
		for(int i = 0;i<ea.size();i++)
			ea.elements[i].setVisibility(vis);
	}

	public void load(DataInputStream dis,Picture pic) throws IOException {
		super.load(dis,pic);
		int size = dis.readInt();
		ea = new ElementArray();
		ea.load(dis,size,pic);
		// Only a group loaded with COMPLEX_LAYER recomputes its layer from its children.
		if(layerIndex == COMPLEX_LAYER)
			calculateIndex();
	}

	private void calculateIndex(){
		// If any two neighbouring children differ in layer, the group stays COMPLEX_LAYER; if all
		// share one, the group takes it, e.g. children on layers 2, 2, 2 give 2.
		for(int i= 1;i<ea.size();i++)
			if (ea.elements[i].layerIndex!=ea.elements[i-1].layerIndex){
				layerIndex=COMPLEX_LAYER;
				return;
			}
		layerIndex=ea.elements[0].layerIndex;
	}
};
