/*
 * Holds one loaded picture and its behaviour. load reads the image stream, preferring a zipped
 * copy, into image information, static and dynamic element arrays, a font table, operations and
 * triggers in that order, then applies layer visibility and collects tag ids. Drawing, mouse and
 * trigger calls delegate to those arrays, and trigger calls wait on this object's monitor until
 * load has set isLoaded and notified. Zone navigation asks the requester for zone data and either
 * shows a selection dialog or opens the chosen picture. stop nulls most fields, so the object
 * cannot be reused afterwards.
 */
package mivinix.visualizer;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Window;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;
import java.util.TimeZone;
import java.util.Vector;
import java.util.zip.ZipInputStream;

import mivinix.datatypes.ZoneNavigate;
import mivinix.requester.Requester;
import mivinix.requester.RequesterException;
import mivinix.ui.DialogEvent;
import mivinix.ui.DialogListener;
import mivinix.ui.InteractiveDialog;
import mivinix.ui.ModalDialogCreator;
import mivinix.ui.ModalWindowAdapter;
import mivinix.util.HTMLTools;
import mivinix.util.ResourceHandler;
import mivinix.util.ZMessage;
import mivinix.util.ZToolkit;

class Picture implements DialogListener, ModalDialogCreator {
	
	/**
	 * Separator placed between the file base and the file name in the template page's FILENAME
	 * parameter.
	 */
	private static final String DIR_PARAM = "~";
	/**
	 * Layer indexes 0 to 63 each have their own slot in listOfLayers, and slot 64 is kept for the
	 * complex layer.
	 */
	private static final int MAX_LAYERS = 64;
	
	protected Blink blink;
	protected EventsHandler eh;
	protected VisualizerPanel vp;
	
	
	private String pictureName;
	private String pictureBase;
	protected ImageInformation imageInfo;
	private FontTable ft;
	private ElementArray sea; // Static elements
	private ElementArray ea; // Dynamic elements
	private TriggerArray ta; // Triggers...
	private OperationArray oa;
	/**
	 * Text tables keyed by string, filled through putTextTable and read through getTextTable.
	 */
	private Hashtable textTableArray;
	
	private Applet owner; // the image keeps a handle on the owner for the encoding
										// of file names.
	private ResourceHandler allRh,visRh;
	
	private ZoneNavigatorDialog zoneNavgDialog;	
	private ZoneNavigate zoneNavg;
	/**
	 * While true, getZoneNavigateData returns at once without asking the requester; only
	 * setActiveDialog changes it.
	 */
	private boolean activeDialog = false;
	private Vector tagLockDataVector = null;
	private TimeZone serverTimeZone;
	private Vector allTagFilterVec; // vector of TagFilter objects
	/**
	 * A slot holding -1 means the layer is not used; addLayerIndex fills slots and
	 * setUserValidation reads them.
	 */
	private int[] listOfLayers;
	private Vector tagList;
	private Vector actionTagList;
	private boolean isTagLock = false;
	private boolean bIsLoadSameWin = false;
	/**
	 * Set in load's finally block, including after a failed load, so that waiting trigger calls
	 * are released.
	 */
	private boolean isLoaded = false;
	
	
	/**
	 * The owner applet must be a Visualizer or the casts below throw; ea is created before ta
	 * because the trigger array is built on it.
	 */
	Picture(VisualizerPanel vp){
		this.vp = vp;
		owner = vp.owner;//get the image's applet
		
		visRh = ((Visualizer)owner).getPrivateRh();//get reference to the resource bundle from the vis. in order to build the dialog
		allRh = ((Visualizer)owner).getAllRh();

		sea = new ElementArray();
		ea = new ElementArray();
		ft = new FontTable();
		eh = new EventsHandler(vp);
		oa = new OperationArray(this);
		ta = new TriggerArray(ea);
		blink = new Blink(vp);
		textTableArray = new Hashtable();
		
		// keep the layers that are used in the image
		listOfLayers = new int[MAX_LAYERS+1];//keep last element for the complex layer (COMPLEX_LAYER)
		for(int i=0;i<listOfLayers.length;i++)
			listOfLayers[i] = -1;
	}
	
	/**
	 * @return java.util.Vector of TagFilter objects
	 */
	public Vector getAllTagFilters() 
	{
		return allTagFilterVec;
	}
	
	/**
	 * @return int number of tag filters
	 */
	public int getAllTagFiltersNum() 
	{
		// Requires setAllTagFilters to have been given a vector first.
		return allTagFilterVec.size();
	}
	
	/**
	 * @param allFilterVec vector of TagFilter objects
	 */
	public void setAllTagFilters(Vector allFilterVec) 
	{
		allTagFilterVec = allFilterVec;
	}
	
	/**
	 * Returns all the tags in the image.
	 * 
	 * @return java.util.Vector - vector of Integer tag ids.
	 */
	public Vector getTagList() 
	{
		// Stays null until load reaches the tag collection step.
		return tagList;
	}
	
	/**
	 * Returns the private resource handler.
	 * @return mivinix.util.ResourceHandler
	 */
	public ResourceHandler getPrivateRh() 
	{
		return visRh;
	}
	
	
	/**
	 * Returns the all resource handler.
	 * @return mivinix.util.ResourceHandler
	 */
	public ResourceHandler getAllRh() 
	{
		return allRh;
	}
	
	/**
		* The OperationArray object from time to time needs the applet that was created.
		*/
	public Applet getAppletOwner()
	{
		return owner;
	}
	
	/**
	 * An element whose id is also in the static array needs its static area repainted as well as
	 * the dynamic area.
	 */
	void updateElement(DynamicElement d){
		if (sea.getElement(d.getId())!=null)
			vp.updateStaticArea(d.getElementBounds());			
		vp.updateArea(d.getElementBounds());
	}
	
	void gotoPicture(String pictureName) {
		vp.loadPicture(pictureName);
	}
	
	/**
	 * Gets zone data for the command; a nonzero return code or a RequesterException ends the call
	 * with no navigation.
	 */
	void getZoneNavigateData(String command) {
		
		if (activeDialog == true)
			return;

			try 
			{
				zoneNavg = getRequester().getZoneNavigationData(command);
	
				if (zoneNavg.getRc() != 0)
					return;
			
				// A dialog is shown when selection is forced or when the zone count is anything
				// but one, zero included; its OK button is handled in dialogActionPerformed.
				if ((zoneNavg.isAlwaysSelect) || (zoneNavg.numOfZones != 1)) 
				{
					zoneNavgDialog = new ZoneNavigatorDialog(this, ZToolkit.getParentFrame(owner), zoneNavg);
					zoneNavgDialog.addDialogListener(this);
					zoneNavgDialog.addWindowListener(new ModalWindowAdapter(this, zoneNavgDialog));
					zoneNavgDialog.setVisible(true);
					return;
				} 
				else 
				{
					String zone = zoneNavg.zoneName[0];
					String imageName = zoneNavg.imageName[0];
					// For example image "plant" and zone "north" give "plant_north.wnp".
					String fileName = imageName + "_" + zone + ".wnp";
					String fileBase = owner.getParameter("FILEBASE");
					
					try 
					{ 
						// openInExist 1 loads the picture into this panel; any other value opens
						// its page in a new browser window.
						if (zoneNavg.openInExist == 1)
							gotoPicture(fileName);
						else
						{
							owner.getAppletContext().showDocument(getImageUrl(fileName, fileBase), "_blank");
						}	
					} 
					catch (MalformedURLException e) {
						ZMessage.popup(owner, allRh, "TYPE_WARNING", "MSG_LOADPICFAILED", ": " + fileName);
					}
				}
			} 
			catch (RequesterException re) {
				System.out.println("Failed to get the Zone Navigation data");
			}
	}
	
	//	Implementation of the dialogListener interface method 
	public void dialogActionPerformed(DialogEvent e) 
	{
		 if (e.identifier == DialogEvent.OK_BUTTON)
		 {

			 	// The dialog's selected index picks the zone and image, built into the same file
			 	// name form as the single-zone case.
			 	String zone = zoneNavg.getZoneName(zoneNavgDialog.index);
				String imageName = zoneNavg.getImageName(zoneNavgDialog.index);
				String fileName = imageName + "_" + zone + ".wnp";
				String fileBase = owner.getParameter("FILEBASE");

				try 
				{
					if (zoneNavg.openInExist == 1)
						gotoPicture(fileName);
					else
						owner.getAppletContext().showDocument(getImageUrl(fileName, fileBase), "_blank");
				} 
				catch (MalformedURLException ex) {
					ZMessage.popup(owner, allRh, "TYPE_WARNING", "MSG_LOADPICFAILED", ": " + fileName);
				}
		}		
	}

	/**
	 * Builds the page URL for a picture file in the document base's directory. With document file
	 * "/vis/main.html", fileName "plant_north.wnp" and fileBase "pics/", it first tries
	 * "/vis/plant_north.html"; if that cannot be opened it returns
	 * "/vis/template.html?FILENAME=pics/~plant_north.wnp".
	 */
	protected URL getImageUrl(String fileName, String fileBase) throws MalformedURLException {
		URL docBase = getAppletOwner().getDocumentBase();
		URL url = null;
		boolean errorFlag = true;

		String docBaseFile = docBase.getFile();
		int length = docBaseFile.lastIndexOf("/");
		String hostFileBase = docBaseFile.substring(0, length);
		try {
			String cfgName = hostFileBase + "/" + fileName;
			int length1 = cfgName.lastIndexOf(".");
			// The file name must contain a dot, since its extension is replaced by ".html".
			String testUrl = cfgName.substring(0,length1) + ".html";
			url = HTMLTools.encodeURL(docBase, testUrl);
			try {
				// The stream is opened only to check the page can be reached, then closed at once.
				url.openStream().close();
				errorFlag = false;
			} catch (Exception e2) {
				// page not reachable: errorFlag stays set and the template is used
			}
		} catch (MalformedURLException e) {

		}
		if (errorFlag) {
			String templateUrl;
			// View-only panels get the template variant named without triggers.
			if(getVisualizerPanel().isViewOnly())
				templateUrl= "template_NoTrg";
			else
				templateUrl= "template";	
			url = HTMLTools.encodeURL(docBase, hostFileBase + "/" + templateUrl + ".html?FILENAME=" + fileBase + DIR_PARAM + fileName);
		}
		return url;
	}
	public void setActiveDialog(boolean activeDialog){
		this.activeDialog = activeDialog;
	}
	void gotoPreviousPicture() {
		vp.loadPreviousPicture();
	}
	
	Requester getRequester() {
		return vp.getRequester();
	}

	TimeZone getServerTimeZone() {
		return vp.getServerTimeZone();
	}
	
	long getTimeDifferences() {
		return vp.getTimeDifferences();
	}
	
	String getServerDatePattern() {
		return vp.getServerDatePattern();
	}
	
	Color getBackgroundColor() {
		return imageInfo.backgroundColor;		
	}
	
	Applet getApplet() {
		return owner;
	}
	
	VisualizerPanel getVisualizerPanel() {
		return vp;
	}
	
	/**
	 * Resolves pictureBase plus filename against the document base; returns null on a malformed
	 * URL, and in load the resulting NullPointerException is caught and logged.
	 */
	URL getFileBase(String filename) {
		URL url = null;
		try {
			url = HTMLTools.encodeURL(owner.getDocumentBase(), pictureBase+filename);
		} catch (MalformedURLException e) {
			System.err.println("Picture "+pictureBase+filename+": "+e);
		}
		return url;
	}

	FontTable getFontTable() {
		return ft;
	}	
	
	String getName() {
		return pictureName;
	}
	
	TextTable getTextTable(String key) {
		return (TextTable)textTableArray.get(key);
	}
	
	void putTextTable(String key,TextTable tt) {
		textTableArray.put(key,tt);
	}
	
	void drawStatic(Graphics g,Rectangle r) {
		if (sea!=null)
			sea.draw(g,r);
	}
	
	void drawDynamic(Graphics g,Rectangle r) {
		if (ea!=null)
			ea.draw(g,r);
	}
	
	/**
	 * wait releases the monitor so the synchronized load can run; load's notify wakes one waiter.
	 * Only one wait is made before the triggers run.
	 */
	synchronized void executeTriggerAt(int mx,int my) {
		if (!isLoaded) {
			try {
				ZMessage.debug(this,"wait");
				wait();
			} catch (InterruptedException e){}
		}
		ta.executeTriggerAt(mx,my);
	}
	
	synchronized void executeUpTriggerAt(int mx,int my) {
		if (!isLoaded) {
			try {
				ZMessage.debug(this,"wait");
				wait();
			} catch (InterruptedException e){}
		}
		ta.executeUpTriggerAt(mx,my);
	}
	
	/**
	 * Static elements get the press before dynamic ones.
	 */
	synchronized void onMousePressed(int mx,int my) {
		sea.onMousePressed(mx,my);
		ea.onMousePressed(mx,my);
	}
	
	boolean isInside(int x,int y) {
		return ta.isInside(x,y);
	}
	
	boolean isViewOnly() {
		return vp.isViewOnly();
	}
	
	/**
	 * Looks in the dynamic array first, then the static one; returns null and logs the id when
	 * neither holds it.
	 */
	DynamicElement getElement(int id) {
		DynamicElement d = ea.getElement(id);
		if (d==null){
			d = sea.getElement(id);
			if (d==null)
				System.out.println("Missing element (id="+id+")");
		}
		return d;
	}
	
	// loads the picture, preferring the zipped file when it exists
	synchronized void load(String fileBase,String fileName) throws IOException {
		pictureName 		= fileName;
		pictureBase 		= fileBase;
		boolean gotZipped   = false;
		DataInputStream is  = null;
		String zipFileName;
		
		ZMessage.println(this," loading "+fileBase+fileName+ " from " + owner.getDocumentBase());

		try {
			int index = fileName.lastIndexOf('.');

			if (index != -1) 
			{
				zipFileName = fileName.substring(0, index) + "_" + fileName.substring(index + 1) + ".zip";
				try 
				{
					URL zippedFile = getFileBase(zipFileName);

					ZipInputStream zis = new ZipInputStream(zippedFile.openStream());
					zis.getNextEntry();
					is = new DataInputStream(zis);
					gotZipped    = true;
				} 
				catch (IOException e) {}
				catch (java.lang.IllegalArgumentException iae){}
			}

			if(!gotZipped) {
				URL pictureUrl = getFileBase(fileName);
				is = new DataInputStream(new BufferedInputStream(pictureUrl.openStream()));
			}

			imageInfo = new ImageInformation();
			imageInfo.load(is);
			
			// The version is a static field set by imageInfo.load; images below 820 are rejected
			// with an IOException, which leaves the load to the caller.
			if (ImageInformation.version < 820) {
				ZMessage.println(this,"The image version " + ImageInformation.version
				+ " is not supported. Please save the image from Mivinix studio");	
				throw new IOException("The image version " + ImageInformation.version
								+ " is not supported. Please save the image from Mivinix studio");
			}
				
			ZMessage.println(this,"imageInfo " + imageInfo);			

			// These reads must follow the stream's layout: static elements, dynamic elements,
			// fonts, operations, triggers, each count taken from imageInfo.
			sea.load(is,imageInfo.staticElements,this);
			ea.load(is,imageInfo.dynamicElements,this);
			ft.load(is,imageInfo.fontTableSize);
			oa.load(is,imageInfo.operations);
			ta.load(is,imageInfo.triggers,this);
			is.close();
			// Runs after the element arrays are loaded because it sets visibility on every
			// element.
			setLayersEffect();
			// Get the tag list associated with each object
			if(tagList==null)
				tagList = new Vector();
			// A clone, so trigger tags added below do not change the operation array's own list.
			tagList = (Vector)oa.getTagList().clone();
			Trigger[] trigArr = ta.getTriggers();
			for(int i=0;(trigArr!=null)&&(i<trigArr.length);i++)
					addTag(trigArr[i].actionArray,tagList);
		} catch (NullPointerException e) { 
			// A NullPointerException while reading is logged and not rethrown, so the caller still
			// gets the partly loaded picture.
			ZMessage.println(this,"Picture "+fileBase+fileName+": "+e.getMessage(),e);
		} finally {
			// a failed load releases the triggers waiting for it too
			isLoaded = true;
			notify();
			// Closes the stream on paths that threw before the close above.
			if (is != null) is.close();
		}
		ZMessage.debug(this,"image loaded");
	}
	
	/**
	 * Walks an action array, recursing into every button of a ButtonsAction; any other action with
	 * a tag id other than -1 is added once. For a list [5] and actions with ids 5 and 7 the list
	 * becomes [5, 7].
	 */
	private void addTag(ActionArray actionArray,Vector tagList) {
		Action[] actions = actionArray.getActions();
		for(int j=0;j<actions.length;j++) {
			boolean existInList = false;
			if(actions[j] instanceof ButtonsAction) {
				ButtonsActionButton[] btnActnBtn = ((ButtonsAction)actions[j]).buttonsArray;
				for(int l=0;l<btnActnBtn.length;l++) {
					addTag(btnActnBtn[l].getActionArray(),tagList);
				}
			} else {
				int tagNameId = actions[j].getActionTagId();
				if(tagNameId!=-1) { // i.e. it is a tag action
					if(tagList.size()>0) {
						for(int k=0;k<tagList.size();k++) {
							if(tagNameId==((Integer)tagList.elementAt(k)).intValue()) {
								existInList = true;
								break;
							}
						}
					}
					if(! existInList || tagList.size()==0) { // if the tagList is empty then add anyway
						tagList.addElement(new Integer(tagNameId));
					}
				}
			}
		}
	}
	
	
	public void setTagLocks(boolean val) 
	{
		isTagLock = val;
	}
	
	
	public boolean isLoadInSameWindow() {
		return vp.imageProfile.isLoadImageInSameWindow();
	}
	
	public double getResolutionFactor() {
		return vp.imageProfile.getResolutionFactor();
	}
	
	// keep the layers that are used in the image
	public void addLayerIndex(int index)
	{
		// The complex layer goes into the last slot; any other index is stored in the slot of the
		// same number.
		if(index == DynamicElement.COMPLEX_LAYER)//if it's complex then move it to last element
			listOfLayers[MAX_LAYERS] = DynamicElement.COMPLEX_LAYER;
		else
			listOfLayers[index] = index;
	}
	
	/**
	 * Visibility per slot comes from the layers manager for used slots only; unused slots stay
	 * false. Each element then takes the value of its layer's slot, complex elements using the
	 * last slot.
	 */
	protected void setUserValidation() 
	{
		boolean [] layerVisible = new boolean[MAX_LAYERS + 1];
		for(int i=0;(i<listOfLayers.length-1);i++) 
		{//skip the last element that is reserved to hold the complex, it's treated in a different way
			if(listOfLayers[i] != -1)
				layerVisible[listOfLayers[i]] = isLayeredObjVisible(listOfLayers[i]);
		}
		//the last element is reserved to hold the complex 
		if(listOfLayers[MAX_LAYERS] != -1)
			layerVisible[MAX_LAYERS] = isLayeredObjVisible(DynamicElement.COMPLEX_LAYER);

		int i;
		for (i=0;i<sea.elements.length;i++)
			if (sea.elements[i].getLayerIndex() == DynamicElement.COMPLEX_LAYER)
				sea.elements[i].setLayeredVisibility(layerVisible[MAX_LAYERS]);
			else
				sea.elements[i].setLayeredVisibility(layerVisible[sea.elements[i].getLayerIndex()]);
		
		for (i=0;i<ea.elements.length;i++)
			if (ea.elements[i].getLayerIndex() == DynamicElement.COMPLEX_LAYER)
				ea.elements[i].setLayeredVisibility(layerVisible[MAX_LAYERS]);
			else
				ea.elements[i].setLayeredVisibility(layerVisible[ea.elements[i].getLayerIndex()]);
		
	}

	
	void start() {
		if (!blink.isAlive())
			blink.start();
	}
	
	/**
	 * Needs tagList to be set, i.e. a load that got past tag collection; draw methods check the
	 * nulled arrays, but trigger and mouse calls do not.
	 */
	void stop() {
		blink.stop();
		if (zoneNavgDialog!=null)
			zoneNavgDialog.dispose();
		if(ta!=null)
			ta.stop();
		sea = null;
		ea = null;
		ft = null;
		eh = null;
		oa = null;
		ta = null;
		textTableArray.clear();
		textTableArray = null;
		tagList.removeAllElements();
		tagList= null;
	}
	
	protected boolean isLayeredObjVisible(int index){
		// Visibility depends on both the image scale and the layer index.
		boolean rc=((Visualizer)owner).getLayersManager().isLayeredObjVisible(imageInfo.scale,index);//get the visibility according to its scale
		if(!rc)
			ZMessage.debug(this,"isLayeredObjVisible: layer "+ index+" is not visible");
		return rc;
	}
	
	/**
	 * The manager gets this image's layers before visibility is queried, and operations override
	 * the result afterwards.
	 */
	protected void setLayersEffect() {
		((Visualizer)owner).getLayersManager().setLayersVec(imageInfo.layersVec);  
		setUserValidation();
		oa.overrideLayeredEffect();
	}

	protected void registerDynOperation(){
		oa.register();
	}
}
