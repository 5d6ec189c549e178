package mivinix.visualizer;

import java.awt.Image;
import java.awt.Rectangle;
import java.io.IOException;
import java.net.MalformedURLException;

import mivinix.common.MivinixApplet;
import mivinix.requester.RequesterException;
import mivinix.util.HTMLTools;
import mivinix.util.ResourceHandler;
import mivinix.util.ZMessage;
import mivinix.util.ZToolkit;

/**
 * Applet that owns one VisualizerPanel; InetStudio calls wizStart and wizStop to start and stop
 * the panel's threads, while stop and destroy tear the whole applet down.
 */
public class Visualizer extends MivinixApplet {
	VisualizerPanel vp;  // the "view-port" surface onto which all drawing is performed
	private LayersManager layersManager;
	Image image;
	private boolean secondInstance = false;
	private String wnpFileName = null;		  // Name of WNP file we want to start with
	private ResourceHandler visRh;  
	
    // all visualizer resources
    private static final String VIS_RCS_PATH = "mivinix.visualizer.VisRsc";
    // all common resources
    private static final String ALL_RCS_PATH = "mivinix.util.AllRsc";
    
	public void start() {
		ZMessage.debug(this, "start");
		super.start();
		// Must be set before the panel is built, because the VisualizerPanel constructor reads
		// getPrivateRh().
		visRh = new ResourceHandler(VIS_RCS_PATH, this);
		        
		// Initialize the Visualizer engine
		vp = new VisualizerPanel(this);
		// Kept until wizStart hands it to the panel; it is null when the page gives no FILE
		// parameter.
		wnpFileName = getParameter("FILE");

		// Start the LayersManager.
		startLayersManager(true);
		
		// Call MivinixApplet to open the InetStudio Connection.
		startInetStudio(vp);
	}	
	
	/**
	 * This function re-initializes the Visualizer applet.
	 */
	public void restart() {
		ZMessage.debug(this, "restart");
		// InetStudio is notified while the old panel still exists; stop then clears every field
		// and start rebuilds them in the same order as the first start.
		inetStudio.notifyDestroy();
 
		stop();
		start();
	}

	private void startLayersManager(boolean isVisualizer) {
		layersManager = new LayersManager(usersManager, isVisualizer); 		
	}
	
	public LayersManager getLayersManager() {
		return layersManager;
	}

	/**
  	 * Returns the private <code>ResourceHandler</code> for the Visualizer.
  	 * @return          The resource handler
  	 */
   public ResourceHandler getPrivateRh() {
    	return visRh;
    }

   /**
    * Selects a wnp file from the server.<BR>
    * A WNP file represents a picture-object.
    * 
	* @param  wnpPictureName	The name of the WNP file we want to select.
	* @return 					NOT_ACCESSED if the user is not logged in, NOT_VALID if the file can not be read, otherwise VALID.
	*/
	public synchronized String selectPicture(String wnpPictureName) {	
		// If the user is not logged in
		if (!usersManager.isLoggedIn())
			return "NOT_ACCESSED";

		// The FILEBASE parameter is put in front of the picture name to build the URL checked
		// below.
		String pictureBase = ZToolkit.makeSuffixURLString(getParameter("FILEBASE"), null);

		// The stream is opened and closed only to prove the file can be read; on either failure
		// the panel is left untouched.
		try {
		    // check that the picture file can be reached
		    HTMLTools.encodeURL(getDocumentBase(), pictureBase + wnpPictureName).openStream().close();
		} catch (MalformedURLException e) {
    		return "NOT_VALID";
		} catch (IOException e) {
			return "NOT_VALID";
		}

		// Needs vp, so it is only valid between start and stop.
		vp.loadPicture(wnpPictureName);
		return "VALID";
	}
	
	/**
	 * Is a call back from the InetStudio that tell us the our visualizer can now work.<BR>
	 * <U>Note :</U> All needed Threads should be Started here !
	 */
    public void wizStart() {
		// A failed profile load is only logged; the panel still starts with the profile as it is.
		if (vp != null && isUserActive) {
			try {
				vp.imageProfile.load(inetStudio.getRequester());
			} catch (RequesterException e) {
				ZMessage.println(this, "Warning! Could not load image profile.", e);
			}
			vp.start(wnpFileName);
		}			
	}

	/**
	 * Is a call back from the InetStudio that tell us the the visualizer can stop.<BR>
	 * <U>Note :</U> All Threads should be Stopped here !
	 */
	public void wizStop() {
		if (vp != null) {
			vp.stop();
		}
	}
	
	/**
	 * This function is called from the browser handler. This is done before the destroy call is made.<BR>
	 * @see java.applet.Applet#stop()
	 */
	public void stop() {
		ZMessage.debug(this, "Stop Visualizer applet");
		// stop already frees everything, so a later destroy finds vp null and does nothing more.
		destroyApplet();
		super.stop();
	}
	
	/**
	 * Deallocates a Visualizer object and destroys all its resources and threads connected with the object.
	 */
	public void destroyApplet() {
		// The null check lets destroyApplet run twice (stop, then destroy) without removing from
		// the studio twice.
		if (vp != null) {
			removeFromStudio();
	   		vp.destroy();
	   	}
		
		vp = null;
		layersManager = null;
		image = null;
		visRh = null;
	}
	
	/**
	 * This function is called from the browser handler. <br>
	 * Releases all the resources of the Visualizer.
	 * @see java.applet.Applet#destroy()
	 */ 
	public void destroy() {
		ZMessage.debug(this, "Destroy Visualizer applet " + this.hashCode());
		destroyApplet();
		super.destroy();
	}
	
	/** 
	 * Request the currently visualized form to print itself. The current form state is retrieved
	 * and transformed to be printed on the appropriate print queue.<br>
	 */
	public String scriptPrint() {		
		// Needs a started panel; snapshot is null until the panel has painted once.
		Rectangle bounds = vp.getBounds();
		return ZToolkit.customPrinting(vp.snapshot(), bounds.x, bounds.y, this);	
	}

	/**
	 * Returns the name of the WNP picture loaded in the Visualizer.<br>
	 * @return		The name of the loaded picture.
	 */
	public String scriptGetPictureName() {
		return vp.getPictureName();
	}
	
	/***************************************************************************************************
	 * Helper functions
	 ***************************************************************************************************
	 */
	
	/**
	 * Returns the name of the applet.
	 * @return		The name of the applet
	 */
	public String getMivinixAppletName() {
		return "Visualizer";
	}
}
