/*
 * Draws a picture image file scaled into the element's transformed position. load reads the image
 * name and file coordinates, starts fetching the image and adds it to the shared MediaTracker
 * under this element's index; updatePoints then turns the file values into display values.
 * drawElement waits on that tracker index before drawing, and imageUpdate asks the picture to
 * redraw this element once the image is complete.
 */
package mivinix.visualizer;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.io.DataInputStream;
import java.io.IOException;

import mivinix.util.ZToolkit;

/**
 * the image element
 * draws an image file.
 */
class ImageElement extends DynamicElement implements ImageObserver {
  private String imageName = "";
  private int x1,y1,xs,ys;  // data from file
  /**
   * Display values computed by updatePoints; the sizes may be negative.
   */
  private int nx1,ny1,nxs,nys; // new/official values to display
  private Image image;
  private Picture picture;
  private MediaTracker tracker;
  private int trackerIndex;

  public ImageElement(MediaTracker tracker, int trackerIndex) {
    super();
    this.tracker=tracker;
    this.trackerIndex=trackerIndex;
  }

  void updatePoints() {
    nxs = scaleX(xs);
    nys = scaleY(ys);
    nx1 = transformX(x1,y1);
    ny1 = transformY(x1,y1);
  }

  void fillElement(Graphics g) {
  }

  public boolean imageUpdate(Image img, int infoFlags, int x, int y, int width, int height) {
    if ((infoFlags & ImageObserver.ALLBITS) != 0) {  // image fully loaded
    picture.updateElement(this);
    }
    // Returning true keeps further image updates coming.
    return true;
  }
  
  void drawElement(Graphics g) {
    if ((nxs ==0) || (nys == 0)) return;
    try {
    	// Blocks until this index finishes or fails; an interrupt just falls through to the check
    	// below.
    	tracker.waitForID(trackerIndex);
    } catch (InterruptedException e) {
    }
    if (tracker.checkID(trackerIndex) && !tracker.isErrorID(trackerIndex)) {
	    if (ZToolkit.isJava2()) {
    		int imW = image.getWidth(this);
    		int imH = image.getHeight(this);
    		// Destination is given by corners, so a negative nxs or nys swaps that pair of
    		// corners.
    		g.drawImage(image,nx1,ny1,nx1 + nxs,ny1 + nys,0,0,imW,imH,this);
    	} else {
    		g.drawImage(image,nx1,ny1,nxs,nys,this);
    	}
    } else {
      // image is not loaded (maybe there is an error loading...)
      g.drawString(imageName + " not loaded.",nx1,ny1 + nys/2);
    }
  }

  Rectangle getElementBounds(){
    // Normalizes negative sizes, e.g. nx1=50, nxs=-20 gives x=30, width=20.
    if (nxs < 0) {
      return new Rectangle(nx1 + nxs,ny1 + Math.min(nys,0),-nxs,Math.abs(nys)); 
    } else {
      if (nys < 0) {
        return new Rectangle(nx1,ny1 + nys,nxs,-nys);
      } else {
        return new Rectangle(nx1,ny1,nxs,nys);   
      }
    }
  }
  
  boolean isInsideElement(int xc, int yc) {
    return getElementBounds().contains(xc,yc);
  }
  
  /**
	 * Load the ImageElement data
	 *
	 * @throws IOException
	 */
	public void load(DataInputStream dis, Picture pct) throws IOException{
    super.load(dis,pct);     
    imageName = dis.readUTF();
    x1 = dis.readInt();
    y1 = dis.readInt();
    xs = dis.readInt();
    ys = dis.readInt();
    picture = pct;
	image = Toolkit.getDefaultToolkit().getImage(pct.getFileBase(imageName));
	tracker.addImage(image,trackerIndex);
  }
}
