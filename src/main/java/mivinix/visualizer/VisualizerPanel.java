package mivinix.visualizer;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.IOException;
import java.util.TimeZone;
import java.util.Vector;

import mivinix.common.MivinixApplet;
import mivinix.requester.CommStatusListener;
import mivinix.requester.GetServerLocaleQuery;
import mivinix.requester.RecordGotoZoneQuery;
import mivinix.requester.Requester;
import mivinix.requester.RequesterException;
import mivinix.requester.TagManager;
import mivinix.util.ResourceHandler;
import mivinix.util.ZMessage;
import mivinix.util.ZToolkit;

/**
 * Double-buffered view. offScreenImage holds the whole frame; staticImage caches the static layer
 * and is rebuilt only when graphicsInvalid is set or the size changes; dynamic parts are drawn
 * over it on every paint.
 */
class VisualizerPanel extends Panel implements CommStatusListener, MouseListener,
MouseMotionListener {
    
	private Dimension offDimension;
	private Image staticImage = null;

	private Picture picture;
	private PictureArray pictureArray;

	private String msg = null;						// message for displaying error msg
	private Frame ownerFrame;						// frames for message dialogs
	private boolean triggersAllowed = true;			// whether init as VIEW_ONLY
	private boolean graphicsInvalid = false;			// true when need to re-paint		
	
	private Requester requester;
	private TimeZone serverTimeZone = null;			// time zone of application
	private String datePattern = null;				// date pattern of the server.
	
	private Cursor waitCursor;
	private Cursor handCursor;
	private Cursor defaultCursor;

	// the owner
	protected Applet owner;	
	
	// holds image-pattern descriptions	 
	protected ImageProfile imageProfile = null; 
	
	// a query that holds the server local and time zone.
	private	GetServerLocaleQuery gslq;
	private boolean isStopped = true;
	private boolean isUserActive = false;
 	
 	// resource handlers
    private ResourceHandler allRh; // all resoureces handler    
    private ResourceHandler visRh; // visualizer resource handler

	// size of the screen, taken once at construction
	private Dimension screenDimension;
		
	/******************************************************************
	 * Constructor
	 ******************************************************************
	 */
	// The panel is initialized with its owner applet.
	VisualizerPanel(Applet owner) {
		this.owner = owner;
		// The owner must be a Visualizer whose private resource handler is already set.
		visRh = ((Visualizer) owner).getPrivateRh();
    	allRh = ((Visualizer) owner).getAllRh();    	

		setLayout(null);

		// the parent Frame, if such is defined (for loading messages when frame is too small)
		ownerFrame = ZToolkit.getParentFrame(owner);
	
		// used for hand icon when mouse moves over a picture onn which a trigger component resides.
		defaultCursor = Cursor.getDefaultCursor();
		handCursor = new Cursor(Cursor.HAND_CURSOR);
		waitCursor = new Cursor(Cursor.WAIT_CURSOR);

		screenDimension = Toolkit.getDefaultToolkit().getScreenSize();
		
		// offscreen gfx
		offDimension = new Dimension();
			
		pictureArray = new PictureArray(this, owner.getDocumentBase(), ownerFrame, visRh);
	    
	    //  check for VIEW_ONLY mode		
		String accessMode = owner.getParameter("ACCESS");

		// Only the exact value TRIGGERS_OFF disables triggers; a missing or any other value keeps
		// them on.
		if (accessMode != null)
			if (accessMode.equals("TRIGGERS_OFF"))
				triggersAllowed = false;
		    
		// set the base URL of the picture files
	    pictureArray.setPictureBase(ZToolkit.makeSuffixURLString(owner.getParameter("FILEBASE"), null));
	    	    	    
	    // create the requester object
	    requester = new Requester(owner.getDocumentBase());
	    
	    // Initialize the image profile object
	    imageProfile = new ImageProfile();
	}

	/*
	 * Returns the screen size taken at construction.
	 */
	public Dimension getScreenSize() {
		return screenDimension;
	}
	
	/*
	 * Propagates the call to the picture.
	 */
	public void setUserValidation() {
		picture.setUserValidation();
	}
	
	/******************************************************************
	 * Server access
	 ******************************************************************
	 */
	// Return the relevant requester class
	Requester getRequester() {
		return requester;
	}

	// returns the server time zone, or the client default time zone if the server can not be queried
	TimeZone getServerTimeZone() {
		// One GetServerLocaleQuery is shared by the three server getters and sent at most once
		// while it succeeds. A failure resets it so the next call sends it again. The time zone
		// itself is not retried, because the client default is then cached.
		if (serverTimeZone == null) {
			// get the server time zone from the server if it not there.
			try {
				if (gslq == null) {
					gslq = new GetServerLocaleQuery();
					// sending the query to the server.
					requester.sendQuery(gslq);
				}
				serverTimeZone = gslq.getTimeZone();	
  				//millisServerPrecision is the time difference between server time and client time.
  				millisServerPrecision = System.currentTimeMillis() - gslq.getCurrentSeverTimeMillis();
			} catch (RequesterException re) {
				// if it is failed get the default time zone of the client.
				gslq = null;
				serverTimeZone = TimeZone.getDefault();
			}
		}
		return serverTimeZone;
	}
	
	private long millisServerPrecision = 0;

	// returns the time difference between client time and server time in milliseconds
	long getTimeDifferences() {
		// Zero means not measured yet, so a failed query, or a real offset of exactly zero, leads
		// to a new attempt on every call.
		if (millisServerPrecision == 0)
			try {
				if (gslq == null) {
					gslq = new GetServerLocaleQuery();
					// sending the query to the server.
					requester.sendQuery(gslq);
				}
				millisServerPrecision = System.currentTimeMillis() - gslq.getCurrentSeverTimeMillis();
  			} catch (RequesterException re) {
				gslq = null;
				millisServerPrecision = 0; 
  			}
		return millisServerPrecision;
	}
	
	// gets the date format pattern of the server for double tag analog's currents values.
	String getServerDatePattern() {
		// get the server date pattern from the server if it not there.
		try {
			// Unlike the time zone, the pattern is read again on every call; only the query is
			// reused.
			if (gslq == null) {
				gslq = new GetServerLocaleQuery();
				// sending the query to the server.
				requester.sendQuery(gslq);
			}
			datePattern = gslq.getDateFormatPattern();
		} catch (RequesterException re) {
			// if it is failed get the default date pattern of the client.
			gslq = null;
			datePattern = GetServerLocaleQuery.getDefaultPattern();
		}
		return datePattern;
	}
	
	/**
	* Schedules a repaint of the given area.
	*/
	public synchronized void updateArea(Rectangle r) {
		repaint(r.x, r.y, r.width, r.height);
	}

	
	/**
	 * The caller's rectangle is widened to the whole panel whenever the static layer is rebuilt,
	 * so both layers are then drawn in full.
	 */
	private synchronized void paintArea(Graphics g, Rectangle r) {
		Dimension d = size();

		if (graphicsInvalid || d.width != offDimension.width ||
			staticImage == null || d.height != offDimension.height ) {

		if (staticImage!= null) {
			staticImage.flush();
			staticImage = null;
		}
		
		offDimension = d;
		
		try {
			staticImage = createImage(d.width, d.height);
		} catch (Exception e) {			
			// The failure is only printed; staticImage stays null.
			System.out.println("Exception in createImage");
			}		
		
		r.y = 0;
		r.x = 0;
		r.width = d.width;
		r.height = d.height;			

		updateStaticArea(r);
		
		graphicsInvalid = false;
		}

		// With no static image, this area is left as it was in the buffer.
		if (staticImage != null) {
			g.drawImage(staticImage, 0, 0, this);
			picture.drawDynamic(g, r);
		}
	}
    
    /**
     * The area is filled with the background before the static parts are drawn, so earlier content
     * cannot show through. Needs staticImage and picture to be non-null.
     */
    public synchronized void updateStaticArea(Rectangle r) {
		Graphics _offscreenGraphics = staticImage.getGraphics();
		_offscreenGraphics.setColor(picture.getBackgroundColor());
	    _offscreenGraphics.fillRect(r.x, r.y, r.width, r.height);
		picture.drawStatic(_offscreenGraphics, r);
		_offscreenGraphics.dispose();
		_offscreenGraphics.finalize();
    	_offscreenGraphics = null;    
    }
    
  	private Image offScreenImage = null;
  	
	/**********************************************************************
	 * Graphics output
	 **********************************************************************
	 */
 
	/**
	 * Indicates that the container needs layout.  The off screen image is released.
	 */
	public void invalidate() {
		super.invalidate();
		// Dropping the buffer makes the next paint create one at the new size.
		offScreenImage = null;    		
	}

	/**
	 * called by the AWT
	 */
	public void paint(Graphics g) {
		// Nothing is drawn until a picture is loaded.
		if (picture == null)
			return;
			
		// If the offScreenImage doesnt exist create a new one.
		if (offScreenImage == null) {
			offScreenImage =  createImage(size().width, size().height);  
		}

		Graphics offScreenGraphics = offScreenImage.getGraphics();
		Dimension d = size();
		
		// A fatal message replaces the picture: grey fill, then the text at x=40, halfway down.
		if (msg != null) {
			offScreenGraphics.setColor(Color.lightGray);
			offScreenGraphics.fillRect(0, 0, d.width, d.height);
			
			offScreenGraphics.setColor(Color.black);
			
			offScreenGraphics.drawString(msg, 40, d.height/2);
		} else {
			paintArea(offScreenGraphics, new Rectangle(0,0, d.width, d.height));
		}

		// copy the buffered image to the screen
		g.drawImage(offScreenImage, 0, 0, null);

		offScreenGraphics.dispose();

		offScreenGraphics = null;
	}
	
	/**
	 * Skips the default background clear of update, which avoids flicker; paint redraws the whole
	 * panel.
	 */
	public void update(Graphics g) {
		paint(g);
	}

	/**********************************************************************
	 * User interaction
	 **********************************************************************
	 */

	public void mouseClicked(MouseEvent event) {}

	public void mousePressed(MouseEvent event) {
		if (picture != null) {
			int x = event.getX();
			int y = event.getY();
			picture.onMousePressed(x, y);
			picture.executeTriggerAt(x,y);
			// Triggers may change static parts, so the static layer is rebuilt on the next paint.
			graphicsInvalid = true;	
			repaint();
		}
	}

	public void mouseReleased(MouseEvent event) {
		if (picture != null) {
			int x = event.getX();
			int y = event.getY();
			picture.executeUpTriggerAt(x, y);
			graphicsInvalid = true;	
			repaint();
		}
	}
	
	public void mouseEntered(MouseEvent event) {}

	public void mouseExited(MouseEvent event) {}
	
	public void mouseDragged(MouseEvent event) {
	}
	
	public void mouseMoved(MouseEvent event) {		
			// The cursor changes only when a parent frame exists. Comparing by reference avoids
			// setting the same cursor again on every move.
			if (ownerFrame != null) {
				if (picture != null) {
					if (picture.isInside(event.getX(), event.getY())) {
						if (getCursor()!=handCursor) {
							setCursor(handCursor);
						}
					} else {
						if (getCursor() == handCursor)
							setCursor(defaultCursor);
					}
				}
			}
	}
	//===========================================================================================
	boolean isViewOnly() {
		// Also true after a fatal error, which turns triggers off.
		return !triggersAllowed;
	}
	
	//===========================================================================================
	void setFatalError(String msg) {
		this.msg = msg;
		triggersAllowed = false;
		repaint();
		
		// With picture null, paint returns early.
		if (picture != null) {
			picture.stop();
			picture = null;
		}
	}
	
	//===========================================================================================
	void loadPreviousPicture() {
		loadPicture(pictureArray.getPreviousPictureName());
	}
	
	//===========================================================================================
	void loadPicture(String pictureName) {
		// The goto-zone record is sent even when the picture is already shown and the local load
		// does nothing.
		loadPictureOfZone(pictureName);
		loadPictureQuery(pictureName);
	}
	
	// ===========================================================================================
	private void registerAlarmEvents() throws RequesterException {
		requester.getAlarmManager().commConnected();
	}

	// ===========================================================================================
	private void registerTagEvents() throws RequesterException {
		Vector tagList = (picture == null) ? null : picture.getTagList();

		if (tagList == null) {
			ZMessage.debug(this, "registerTagEvents tagList null");
			return;
		}
		int nTags = tagList.size();
		if (nTags>0) {
			TagManager tagManager = picture.getRequester().getTagManager();
			int[] tagIds = new int[nTags];
			for (int i=0; i<nTags; i++) {
				// Tag lists must hold Integer ids, or this cast throws.
				tagIds[i] = ((Integer)tagList.elementAt(i)).intValue();
			}
			ZMessage.debug(this, "registerTagEvents nTags="+nTags);
			tagManager.addReqEvents(tagIds, nTags);
		} else {
			ZMessage.debug(this, "registerTagEvents tagList empty");
		}
 	}
 	
	// ===========================================================================================
	private void unregisterTagEvents() throws RequesterException {
		Vector tagList = (picture == null) ? null : picture.getTagList();

		if (tagList == null) {
			ZMessage.debug(this, "unregisterTagEvents tagList null");
			return;
		}
		int nTags = tagList.size();
		if (nTags>0) {
			TagManager tagManager = picture.getRequester().getTagManager();
			int[] tagIds = new int[nTags];
			for (int i=0; i<nTags; i++) {
				tagIds[i] = ((Integer)tagList.elementAt(i)).intValue();
			}
			ZMessage.debug(this, "unregisterTagEvents nTags="+nTags);
			tagManager.removeReqEvents(tagIds, nTags);
		} else {
			ZMessage.debug(this, "unregisterTagEvents tagList empty");
		}
 	}
	
	//===========================================================================================
	void loadPictureOfZone(String pictureName) {
		// Asking for the picture already shown does not reload it.
		if (picture != null)
			if (picture.getName().equals(pictureName))
				return;
		
		setCursor(waitCursor);
		
		// The current picture and its tag and alarm registrations are released first;
		// temporaryStart registers the new picture's tags.
		temporaryStop();
		System.gc();
		load(pictureName);

		setCursor(defaultCursor);
		temporaryStart();
		repaint();
	}

	// ===========================================================================================
	void load(String pictureName) {
		try {
			setCursor(waitCursor);						
			picture = pictureArray.load(pictureName);
			graphicsInvalid = true; // Signal that we need to redraw the image
		} 
		catch(IOException e) {
			// the picture shown before (temporaryStop has released it), if any
			String shownName = pictureArray.popShownPictureName();
			if (shownName == null) {
				setFatalError("Visualizer: " + e);
				System.out.println("VisualizerPanel: " + e);
			} else {
				ZMessage.popup(ownerFrame, allRh, "TYPE_WARNING", "MSG_LOADPICFAILED", ": " + pictureName);
				load(shownName);
			}
			return;
		} finally {
			// Runs on the fallback path too, so the default cursor always comes back.
			setCursor(defaultCursor);
		}
  		
	}

	// ===========================================================================================
	public void commConnected() {
		// Called on each connect or reconnect, so dynamic operations, alarms and tags are all
		// registered again.
		if (picture != null)
			picture.registerDynOperation();
		// If we had any tags, ask for an update now.
		requester.getTagManager().recallCommConnected();
		try {
			registerAlarmEvents();
			registerTagEvents();
			// Cleared only if registration worked, while isConnected is set either way.
			isCommBroken = false;
		} catch (RequesterException re) {
			ZMessage.println(this, "Warning tag events were not registered.", re);
		}
		isConnected = true;
		ZMessage.println(this, 7);
	}
	
	// ==========================================================================================
	private boolean isCommBroken = false;
	private boolean isConnected = false;
	public synchronized void commBroken() {
		isCommBroken = true;
		isConnected = false;
		// Wakes a thread waiting on this panel's monitor; the method must be synchronized to call
		// notify.
		notify();
		ZMessage.println(this, 8);
		ZMessage.popup(ownerFrame, allRh, "TYPE_WARNING",
			"MSG_NOTCONNECTED", true);		
	}
	
	// ==========================================================================================
	public void commRejected() {
		// An empty message gives a grey panel with no text.
		setFatalError("");
		ZMessage.println(this, 9);
		ZMessage.popup(ownerFrame, allRh, "TYPE_WARNING",
			"MSG_CLIENTREJECTED", true);		
	}

	// ===========================================================================================
	synchronized void stop() {
		// isStopped makes repeated calls harmless. Listeners are removed first so no mouse event
		// reaches a picture being torn down, and the requester is stopped only after its
		// registrations are removed.
		if (isStopped) return;
		
		removeMouseListener(this);
		removeMouseMotionListener(this);  // If got mouse motions
		flushImage();
		if (requester != null && requester.isActive()) {
			requester.removeCommStatusListener(this);
			requester.removeAlarmReq();
			if (picture != null) picture.eh.unRegisterAll();
			try {
				unregisterTagEvents();
			} catch (RequesterException re) {
				ZMessage.debug(this, "Unable to unregister for tag events");
			}
			requester.stop();
		}
		if (picture != null) picture.stop();
		picture = null;
		isStopped = true;
	}

	// ===========================================================================================
	synchronized void temporaryStop() {
		// Unlike stop, the requester keeps running and this panel stays its comm listener; the tag
		// and alarm managers are cleared for the next picture.
		if (isStopped) return;
		
		removeMouseListener(this);
		removeMouseMotionListener(this);  // If got mouse motions
		flushImage();
		
		// unregister to tag event. Notice that the visualizer is still registered to comm connected event
		if (requester != null && requester.isActive()) {
			try {
				requester.removeAlarmReq();
				if (picture != null) picture.eh.unRegisterAll();
				unregisterTagEvents();
				requester.getTagManager().clear();
				requester.getAlarmManager().clear();
			} catch (RequesterException re) {
				ZMessage.debug(this, "Unable to unregister for tag events");
			}
		}
		
		if (picture != null) picture.stop();
		picture = null;
		isStopped = true;
	}

	void destroy() {
		stop();
		ZMessage.debug(this, "Visualizer panel destroyed");
  	}

  	/***********************************************************************************************
  	 * Starts the visualizer graphics and mivinix connection
  	 ***********************************************************************************************
  	 */
	synchronized void start(String wnpFile) {
		// The requester is started only when the picture loaded, but mouse listeners are added
		// either way.
		if (!isStopped) return;

		// First we must load the picture
		load(wnpFile);
		repaint();
		
		if (picture != null) {
			int portNumber = ((MivinixApplet)owner).getPortNumber();
			requester.start(owner, portNumber, ((MivinixApplet)owner).getSessionId(), this, 3);							
  			picture.start();
		}

		addMouseListener(this);
		addMouseMotionListener(this);
		isStopped = false;
		// Makes the first paint build the static layer.
		graphicsInvalid = true;
	}

	/***********************************************************************************************
  	 * Restarts the visualizer graphics after a temporary stop
  	 ***********************************************************************************************
  	 */
   	synchronized void temporaryStart() {
   		if (!isStopped) return;
  	 		
		// The requester is not restarted here; it must still be running from start.
		if (picture != null) {  			
  			picture.start();
  			picture.registerDynOperation();
		}
		// If we had any tags, ask for an update now.
		requester.getTagManager().recallCommConnected();
		try {
			registerAlarmEvents(); 
			registerTagEvents();
		} catch (RequesterException re) {
			ZMessage.println(this, "Could not request alarm events", re);
		}
		
		addMouseListener(this);
		addMouseMotionListener(this);
		isStopped = false;
	}

   	/**********************************************************************************************
   	 * Sends the goto-zone record of the picture to the server
   	 **********************************************************************************************
   	 */
	public void loadPictureQuery(String pictureName) {
		try {
			// A failure is ignored; the local picture switch stands.
			requester.sendQuery(new RecordGotoZoneQuery(pictureName));
		} catch(RequesterException re) {}
	}

    /**
     * snapshots the visualizer view.
     */
    public Image snapshot()
    {
        // Null until the first paint, and again after invalidate until the next one.
        return offScreenImage;
    }
    
	/***********************************************************************************************
	 * Utility Functions
	 ***********************************************************************************************
	 */
	private void flushImage() {
		if (staticImage != null) {
			staticImage.flush();
			staticImage = null;
		}
	}
	
	/**
     * Returns the name of the picture loaded.
     * @return		The name of the visualizer file.
     */
    String getPictureName()
    {
        // Needs a loaded picture.
        return picture.getName();
    }

}
