/*
 * Shows an image, loaded through the AWT Toolkit from a path the picture resolves, scaled to the
 * element's transformed position and size. updatePoints computes that rectangle, and drawing,
 * bounds and hit testing all use it.
 */
package mivinix.visualizer;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.io.DataInputStream;
import java.io.IOException;

class SchedulerElement extends DynamicElement implements ImageObserver {
	private int x1,y1,nx1,ny1,xs,ys,nxs,nys;
	private Image image;
	private Picture picture;

	public SchedulerElement(){
	}

	void updatePoints(){
		nxs=scaleX(xs);
		nys=scaleY(ys);
		nx1=transformX(x1,y1);
		ny1=transformY(x1,y1);
	}

	void fillElement(Graphics g){
	}

	public boolean imageUpdate(Image image,int infoflags,int x,int y,int width,int height) {
		// Once the image is fully loaded the picture redraws this element; returning true asks for
		// further updates.
		if((infoflags & ALLBITS) != 0) {
			picture.updateElement(this);
		}
		return true;
	}

	void drawElement(Graphics g){
		g.drawImage(image,nx1,ny1,nxs,nys,this);
	}

	Rectangle getElementBounds(){
		return new Rectangle(nx1,ny1,nxs,nys);
	}

	boolean isInsideElement(int xx,int yy){
		return getElementBounds().contains(xx,yy);
	}

	public void load(DataInputStream dis,Picture pic) throws IOException {
		super.load(dis,pic);
		String url=dis.readUTF();
		x1=dis.readInt();
		y1=dis.readInt();
		xs=dis.readInt();
		ys=dis.readInt();
		picture=pic;
		Toolkit toolkit=Toolkit.getDefaultToolkit();
		image=toolkit.getImage(picture.getFileBase(url));
	}
};
