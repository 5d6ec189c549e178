/*
 * Shows a dialog that lists tag lock records in a filtered multi-column list. The user can lock or
 * unlock one tag, every visible row at once, or a single tag through a properties dialog. The list
 * asks for each cell through getCellString, which maps a column constant to a field of the
 * TagLockData at that row of tagsLockDataVector. The constructor keeps a copy of every record's
 * lock flag in tagsLockValues; on OK, setInteractiveObject compares the records with that copy and
 * passes the newly locked and newly unlocked records to the LockTagsAction caller. While the
 * dialog is open it listens to every listed tag and writes incoming values into the last-value
 * column, and it drops those listeners when it is disposed or when the record set is swapped
 * between the image and filter sources.
 */
package mivinix.visualizer;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.util.TimeZone;
import java.util.Vector;

import mivinix.common.MivinixApplet;
import mivinix.datatypes.TagLockData;
import mivinix.inetstudio.StudioConstants;
import mivinix.requester.GetServerLocaleQuery;
import mivinix.requester.RequesterException;
import mivinix.requester.ScadaCommException;
import mivinix.requester.Tag;
import mivinix.requester.TagListener;
import mivinix.requester.TagManager;
import mivinix.requester.TagStatusChangedEvent;
import mivinix.requester.TagStringChangedEvent;
import mivinix.requester.TagValueChangedEvent;
import mivinix.ui.DialogEvent;
import mivinix.ui.DialogListener;
import mivinix.ui.InteractiveDialog;
import mivinix.ui.JMultiColumnList;
import mivinix.ui.JMultiFilteredColumnList;
import mivinix.ui.JMultiFilteredColumnListDataOwner;
import mivinix.ui.ModalDialogCreator;
import mivinix.ui.ModalWindowAdapter;
import mivinix.ui.TagFilterListDialog;
import mivinix.ui.MivinixDialog;
import mivinix.util.ResourceHandler;
import mivinix.util.ZMessage;
import mivinix.util.ZToolkit;

/**
 * As data owner it is called back by the list for cell text, tooltips, colours and clicks. As
 * DialogListener it receives the result of SetLockTagDialog, and as TagListener it receives live
 * values. Mouse clicks on the list update the lock buttons.
 */
public class LockTagsDialog extends InteractiveDialog 
								implements JMultiFilteredColumnListDataOwner, ActionListener, ModalDialogCreator, DialogListener, TagListener, MouseListener 
{
	/**
	 * Column indices for getCellString and getToolTipString; they follow the order of the titles
	 * array built in initComponents, so reordering one requires reordering the other.
	 */
	public static final int LOCK = 0;
	public static final int TAGNAME = 1;
	public static final int DESC = 2;
	public static final int LASTVAL = 3;
	public static final int LOCKVAL = 4;
	public static final int DURATION = 5;
	public static final int TAGADDRESS=6;
	public static final int DRIVERNO = 7;

	private Tag tag;

	//Picture associated with this dialog
	private Picture picture;
	private TimeZone serverTimeZone;
	private Button btnOk, btnCancel,btnPrint;
	private Button btnLock,btnSetLock,btnLockAll,btnUnLockAll;
	private Button btnFromImageFilter,btnSelectFilter;
	private Label lbSelectTag;
	/**
	 * Shows one row per record. Its isFiltered array marks which records pass the current column
	 * filters.
	 */
	private JMultiFilteredColumnList mcl;
	private String[] titles;

	private ResourceHandler visRh;
	private ResourceHandler allRh;

	/** True if the wait cursor is displayed. */
	private boolean _waitCursorIsOn = false;

	/** The default cursor to return to when done. */
	private Cursor defaultCursor;
	private Cursor waitCursor; 

	private Frame parentFrame;

	/**
	 * Record model: element i is unfiltered row i of the list. changeTagsLockData replaces it as a
	 * whole.
	 */
	private Vector tagsLockDataVector;
	/**
	 * Filled by setInteractiveObject on OK with the records whose lock flag differs from
	 * tagsLockValues, then handed to LockTagsAction.setLockUnlockTags together with
	 * unlockTagVector.
	 */
	private Vector lockTagVector = new Vector();
	private Vector unlockTagVector = new Vector();
	/**
	 * Lock flag of each record when the set was loaded, or as last confirmed by a successful
	 * single-tag change in dialogActionPerformed; it is indexed like tagsLockDataVector.
	 */
	private boolean[] tagsLockValues;
	
	/** Hold the interface to communicate with the caller */
	private LockTagsAction lockTagsAction;

	/**
	 * Static, so it is shared by every instance; setLockAction does nothing while it is true.
	 */
	static boolean activeDialog = false;
	/** Dialog to make the change of lock */
	private SetLockTagDialog setLockTagDialog;
	/**
	 * Working copy of the selected record that SetLockTagDialog edits; dialogActionPerformed puts
	 * it into the vector on OK.
	 */
	private TagLockData tagLockDataObj;
	/**
	 * Index of the selected row, kept for dialogActionPerformed and for the tag listeners, which
	 * copy new values into the working copy when their row matches.
	 */
	private int rowSelected;// selected row in the list
	private Checkbox[] chekcBoxAry;
	/**
	 * btnLock shows strUnlock when the selected record is locked and strLock otherwise, so the
	 * label always offers the opposite state.
	 */
	private String strLock,strUnlock;
	/** Dialog to filters from list*/
	private TagFilterListDialog tagFilterListDialog;
	
	/**
	 * Set by the tag listeners around a row update; changeTagsLockData waits while it is true
	 * before clearing the vector.
	 */
	private boolean isValueChanging = false;

	/**
	 * Column sizes in any unit; only their proportions matter once applySavedWidth turns them into
	 * fractions.
	 */
	private int[] columnWidths ;
	

	/**
	 * Basic constructor for testing 
	 */	
	public LockTagsDialog(Frame parent)
	{
		// The dialog is modal unless the virtual keyboard is in use.
		super(parent, !MivinixDialog.useVirtualKeyboard, null);
		this.parentFrame = parent;
		visRh = new ResourceHandler("mivinix.visualizer.VisRsc",null);
		allRh = new ResourceHandler("mivinix.util.AllRsc",null);
		lockTagsAction = new LockTagsAction();

		// Default column sizes are used in place of the studio parameter that the full constructor
		// reads.
		columnWidths = StudioConstants.DEF_TAGLOCK_COLUMNS;
		initComponents();
	}//------------------------------------------------------------------------------------------
	
	/**
	* Creates a new dialog.<p>
	* The owner should pass itself in as an owner frame so that the dialog can retrieve its parent
	* in case it is needed.
	*/	
		
	public LockTagsDialog(Frame parent, Vector tagsLockDataVector,Picture picture, LockTagsAction lockTagsAction)
	{
		super(parent,!MivinixDialog.useVirtualKeyboard,null);
		this.parentFrame = parent;
		this.tagsLockDataVector = tagsLockDataVector;
		
		// This copy of the lock flags is the baseline that setInteractiveObject compares against
		// when OK is pressed.
		tagsLockValues = new boolean[tagsLockDataVector.size()];
		for (int i = 0; i < tagsLockDataVector.size(); i++) {
			tagsLockValues[i] = ((TagLockData) tagsLockDataVector.elementAt(i)).lock;
		}
		this.picture = picture;
		this.lockTagsAction = lockTagsAction;
		
		visRh =  picture.getPrivateRh(); 
		allRh = picture.getAllRh();

		// Column sizes come from the applet owner's studio parameter "TagLockColumns", cast to
		// int[].
		columnWidths  =  (int[]) (((MivinixApplet)picture.getAppletOwner()).getStudioParam("TagLockColumns"));

		initComponents();
		// Adds rows 0 to size-1; their text is then fetched back through getCellString.
		mcl.addItems(0, tagsLockDataVector.size());
		// add ourselves to all tag updates
		try{
	        registerTagEvents();
        }
        catch (Exception e)
        {
            // A failed registration is only logged, so the dialog opens but the last values may
            // not change.
            ZMessage.println(this, "Warning! Could not register for tag events");
        }
	}
//------------------------------------------------------------------------------------------
	
	protected void initComponents()
	{
		// Builds the layout: the list in the centre, the OK, Cancel, source, filter and print
		// buttons along the bottom, and the lock buttons on the right. It then sizes and places
		// the dialog from studio parameters.
		setTitle(visRh.getResourceString("LOCK_TAGS"));
		defaultCursor = Cursor.getDefaultCursor();
		waitCursor = new Cursor(Cursor.WAIT_CURSOR); 

		/** Dialog's font */
		setFont(new Font("Dialog", Font.PLAIN, 12));

		setLayout(new BorderLayout());

		//if the dialog is to be modal then the dialog is not shown until we send dialog.show
		setVisible(false);
		
		lbSelectTag = new Label(visRh.getResourceString("SELECT_TAG"));
		add(lbSelectTag, BorderLayout.NORTH);
		
		titles = new String[]{visRh.getResourceString("LOCK"),visRh.getResourceString("TAG_NAME"),visRh.getResourceString("TAG_DESC"),
							visRh.getResourceString("LAST_VAL"),visRh.getResourceString("LOCKED_VAL"),visRh.getResourceString("DURATION"),
							visRh.getResourceString("TAG_ADDRESS"),visRh.getResourceString("DRIVE_NO")};

		// Preferred list size before the saved dialog size is applied.
		int listWidth = 550,listHeight = 160;
		strLock=visRh.getResourceString("LOCK");
		strUnlock=visRh.getResourceString("UNLOCK");
		// Create all buttons
		btnOk = new Button(allRh.getResourceString("OK"));
		btnCancel = new Button(allRh.getResourceString("CANCEL"));
		btnLock = new Button(strLock);
		btnSetLock = new Button(visRh.getResourceString("LOCK_PROPER"));
		btnLockAll = new Button(visRh.getResourceString("LOCK_ALL"));
		btnUnLockAll = new Button(visRh.getResourceString("UNLOCK_ALL"));
		btnSelectFilter = new Button(visRh.getResourceString("SELECT_FILTER"));
		btnPrint = new Button(allRh.getResourceString("PRINT"));

		// The source button label names the other source. While records come from the image it
		// offers the filters, and the filter-selection button stays disabled.
		if (lockTagsAction.isFromImage()){
			btnFromImageFilter = new Button(visRh.getResourceString("FROM_FILTERS"));
			btnSelectFilter.setEnabled(false);
		}
		else{
			btnFromImageFilter = new Button(visRh.getResourceString("FROM_IMAGE"));
			btnSelectFilter.setEnabled(true);
		}
		
		// Passing this dialog as owner makes the list call back getCellString, getToolTipString,
		// the colour methods and the click handlers.
		mcl = new JMultiFilteredColumnList(titles,this,true);
		// applySavedWidth writes into mcl, so it must run after the list is created.
		applySavedWidth();
		mcl.setOwnerWindow(this);

		mcl.setPreferredSize(new Dimension(listWidth,listHeight));
		add(mcl,BorderLayout.CENTER);  

		// Add buttons in a panel at the bottom
		Panel p = new Panel();

		// Add Ok button
		btnOk.addActionListener(this);
		p.add(btnOk);

		// Add Cancel button
		btnCancel.addActionListener(this);
		p.add(btnCancel);
		
		// Add From Image-Filters button
		btnFromImageFilter.addActionListener(this);
		p.add(btnFromImageFilter);
				
		// Add SelectFilter button
		btnSelectFilter.addActionListener(this);
		p.add(btnSelectFilter);
		
		// Add Print button
		btnPrint.addActionListener(this);
		p.add(btnPrint);

		add(p, BorderLayout.SOUTH);
		
		// A grid of six rows holds the four lock buttons, which keeps each of them at one sixth of
		// the panel height.
		Panel p1 = new Panel(new GridLayout(6,1));

		// Add Lock button
		btnLock.addActionListener(this);
		// Lock and properties stay disabled until mouseClicked sees a row selected.
		btnLock.setEnabled(false);
		p1.add(btnLock);
		
		// Add Lock properties button
		btnSetLock.addActionListener(this);
		btnSetLock.setEnabled(false);
		p1.add(btnSetLock);
		
		// Add LockAll button
		btnLockAll.addActionListener(this);
		p1.add(btnLockAll);
									
		// Add UnLockAll button
		btnUnLockAll.addActionListener(this);
		p1.add(btnUnLockAll);
		
		add(p1, BorderLayout.EAST);
		
		addWindowListener(new LockTagsDialogClosure(this));

		mcl.addMouseListener(this);	

		// Pressing Enter acts as the OK button.
		super.supportEnterKey(this,btnOk);

		// Set dialog size and position
		pack();
		// Saved position and size are Integer studio parameters of the applet owner.
		int xPos = ((Integer)((MivinixApplet)picture.getAppletOwner()).getStudioParam("TagLockXPos")).intValue();
		int yPos = ((Integer)((MivinixApplet)picture.getAppletOwner()).getStudioParam("TagLockYPos")).intValue();
		int width = ((Integer)((MivinixApplet)picture.getAppletOwner()).getStudioParam("TagLockWidth")).intValue();
		int height = ((Integer)((MivinixApplet)picture.getAppletOwner()).getStudioParam("TagLockHeight")).intValue();	

		if(width<getWidth())
			width=getWidth();

		if(height<getHeight())
			height=getHeight();

		// Check if dialog is outside screen boundaries
		Dimension screen = java.awt.Toolkit.getDefaultToolkit().getScreenSize() ;

		// Check if dialog can fit into the screen
		if(height>screen.height)
		{
			height=screen.height;
			yPos=0;
		}
		else if(height+yPos>screen.height)
			yPos=screen.height-height;

		// Check if dialog can fit into the screen
		if(width>screen.width)
		{
			width=screen.width;
			xPos=0;
		}
		else if(width+xPos>screen.width)
			xPos=screen.width-width;

		setSize(width,height);

		// A saved coordinate of -1 means no position was stored, and both coordinates are then
		// replaced by the screen middle.
		if(xPos==-1 || yPos==-1)
		{
			Point middle = ZToolkit.getScreenMiddle(getWidth()/2,getHeight()/2);

			xPos=middle.x;
			yPos=middle.y;
		}

		setLocation(xPos,yPos);

	}//--------------------------------------------------------------------
	
	/**
	 * Turns the saved sizes into fractions of their sum. Example: {20,100,200,80} gives a total of
	 * 400 and fractions 0.05, 0.25, 0.5 and 0.2. An all-zero array gives 0/0, which is NaN, for
	 * every column.
	 */
	protected void applySavedWidth()
	{
		//percentage on total width , count should be one or number of columns !
		float[] percentage=new float[columnWidths.length];
		
		//calculate total
		float total=0;
		for(int i=0 ; i<columnWidths.length ; i++) {
		    total+=columnWidths[i];
		}
		//foreach col calc the percentage of his taken ration
		for(int i=0 ; i<columnWidths.length ; i++) {
		    percentage[i]=columnWidths[i]/total;
		}
		
		mcl.setSavedWidths(percentage);
	
	}//---------------------------------------------------------------------------------------------
	
	/** Register for tag events */
    private void registerTagEvents() throws RequesterException{
		// Adds this dialog as listener to each listed tag, then asks the tag manager for events on
		// all ids in one call. An empty set does not touch the tag manager.
		int numTags = tagsLockDataVector.size();
		if (numTags > 0)
		{
			TagManager tm = picture.getRequester().getTagManager();			
			int[] listTagIds = new int[numTags];
			for (int i = 0; i < numTags; i++) {
				listTagIds[i]=((TagLockData)tagsLockDataVector.elementAt(i)).tagId;
				Tag t = tm.getTag(listTagIds[i]);
				t.addTagListener(this, 1);
			}
			tm.addReqEvents(listTagIds, numTags);
		}
    }

	/** UnRegister for tag events; the picture's own tags stay asked for */
    private void unregisterTagEvents() throws RequesterException {
		// Removes this dialog's listener from every listed tag, but asks the tag manager to stop
		// events only for tags the picture itself does not show.
		int numTags = tagsLockDataVector.size();
		if (numTags > 0)
		{
			TagManager tm = picture.getRequester().getTagManager();
			int[] listTagIds = new int[numTags];
			int n = 0;
			for (int i = 0; i < numTags; i++) {
				listTagIds[i]=((TagLockData)tagsLockDataVector.elementAt(i)).tagId;
				Tag t = tm.getTag(listTagIds[i]);
				t.removeTagListener(this);
				// Kept ids are packed in place at the front of the array, which works because n
				// never passes i. Example: ids {5,8,9} with 8 on the picture become {5,9,9} with n
				// = 2, so only 5 and 9 are removed.
				if (!picture.getTagList().contains(new Integer(listTagIds[i])))
					listTagIds[n++] = listTagIds[i];
			}
			tm.removeReqEvents(listTagIds, n);
		}
    }	

	/** The dialog closes (once): no more tag events for it */
	public void dispose()
	{
		try{
			// After super.dispose the dialog is no longer displayable, so a second call to dispose
			// does not unregister twice.
			if (isDisplayable())
				unregisterTagEvents();
		}
		catch (RequesterException e)
		{
			ZMessage.println(this, "Warning! Could not unregister tag events");
		}
		super.dispose();
	}

	/** Remember which object is the active dialog do not allow 2 dialogs open same time.*/
	public void setActiveDialog(boolean formState)
	{
		// Because the flag is static, this affects every LockTagsDialog.
		activeDialog = formState;
	}//------------------------------------------------------------------------------------------
		
	protected void setInteractiveObject()
	{
		// Cancel builds no lists and leaves the caller unchanged.
		if(super.dialogEvent.identifier == DialogEvent.CANCEL_BUTTON)
		{
		   return;
		}
		
		// check for change the lock/unlock
		for(int i = 0;  i < tagsLockDataVector.size();i++) {
			TagLockData tl = (TagLockData) tagsLockDataVector.elementAt(i);
			if (tagsLockValues[i] != tl.lock) {
				if (tl.lock) {
					lockTagVector.addElement(tl);
				}
				else {
					unlockTagVector.addElement(tl);			
				}
			}
		}
		
		lockTagsAction.setLockUnlockTags(lockTagVector,unlockTagVector);
	}//------------------------------------------------------------------------------------------

	/**
	 * Sends each button press to its action method by comparing the event source with the button
	 * fields.
	 */
	public void actionPerformed(ActionEvent e) 
	{		
		Object src = e.getSource();
				
		if (src == btnOk)
		{
			closeOk();
		} 
		else if(src == btnCancel)
		{
		   closeCancel();
		}
		else if(src == btnLock)
		{
		   lockAction();
		}  
		else if(src == btnSetLock)
		{
			setLockAction();
		}
		else if(src == btnUnLockAll)
		{
		   unlockAllAction();
		} 
		else if(src == btnLockAll)
		{
		   lockAllAction();
		} 	
		else if(src == btnFromImageFilter)
		{
		   fromImageFiltersAction();
		} 
		else if(src == btnSelectFilter)
		{
		   selectFilterAction();
		}
		else if(src == btnPrint)
		{
			printAction();
		} 
				
	}//------------------------------------------------------------------------------------------	
		
	/**
	 * Action for Print button - prints the list .
	 */
	protected void printAction(){
		customPrinting();
	}//------------------------------------------------------------------------------------------

	/**
	 * Prints the list in landscape on as many pages as the rows need, using a second list built
	 * only for printing.
	 */
	protected void customPrinting() {
		PrinterJob pj = PrinterJob.getPrinterJob();
		Book pb = new Book();
		PageFormat pf = new PageFormat();
		pf.setOrientation(PageFormat.LANDSCAPE);
		// pageDialog returns the format the user chose, or the one passed in if the user cancels.
		pf = pj.pageDialog(pf);

		// In landscape the imageable height is the printed width, so width and height are swapped
		// here.
		double w = pf.getImageableHeight(); // is ok for landscape
		double h = pf.getImageableWidth();

		double ix = pf.getImageableX(); // is not ok for landscape
		double iy = pf.getImageableY();

		int pageWidth 	= (int) h;
		int pageHeight 	= (int) w;


		//number of pages to print:
		int size = tagsLockDataVector.size();
		
		// Page count: example, 100 rows at a row height of 16 is 1600, and a page height of 560
		// less 20 for the titles is 540, so 1600/540 = 2 and one more gives 3 pages.
		int totalPages = (size * mcl.getRowHeight())/(pageHeight-20) + 1;	// -20:take in mind the titles

		// Separate list for printing: it shares the titles and this data owner, so it reads the
		// same cells as the screen list.
		JMultiFilteredColumnList printContent = new JMultiFilteredColumnList(titles,this,false);
		TagLockPrintFrame tlpf = new TagLockPrintFrame(printContent, totalPages);
		tlpf.setSize(pageWidth,pageHeight);
		tlpf.setLocation((int) ix,(int) iy);

		//apply to printContent the same listDialog's content
	   	printContent.setSize(pageWidth,pageHeight-20);	// -20 is for taking in mind the headers
		// Reuses the screen list's current widths so the printed columns keep the same
		// proportions.
		printContent.setSavedWidths(mcl.getWidths());
		printContent.respace();
		printContent.addItems(0, tagsLockDataVector.size());
		// The same print frame is appended once for each page.
		for (int i = 0; i < totalPages; i++)
			pb.append(tlpf, pf);

		pj.setPageable(pb);

		// printDialog returns false when the user cancels, and then nothing is printed.
		if (pj.printDialog()) {
			try {
				pj.print();
			} catch (Exception e) {
				e.printStackTrace();			
				ZMessage.popup(this, allRh, "TYPE_ERRROR", e.getMessage(), false);
			}
		} // END --> Print processing
	}//------------------------------------------------------------------------------------------
	
	public void closeOk()
	{
		// Listeners are told of the OK before dispose removes the tag listeners.
		super.dialogEvent = new DialogEvent(this, DialogEvent.OK_BUTTON);
		super.fireDialogActionPerformed();
		dispose();
	}//------------------------------------------------------------------------------------------

	public void closeCancel()
	{
		super.dialogEvent = new DialogEvent(this, DialogEvent.CANCEL_BUTTON);
		super.fireDialogActionPerformed();		
		dispose();
	}//------------------------------------------------------------------------------------------

	public void lockAction()
	{
			
		// Flips the selected record's flag in place; nothing is sent until OK compares the flags
		// against the baseline.
		rowSelected =mcl.getRowSelected();
					
		// A negative index means no row is selected.
		if(rowSelected<0 || rowSelected>=tagsLockDataVector.size())
			return;

		TagLockData	tagLockDataObj = (TagLockData)tagsLockDataVector.elementAt(rowSelected);
						
		if (tagLockDataObj.lock)
		{
			tagLockDataObj.lock = false;	
			btnLock.setLabel(strLock);
		}
		else
		{
			tagLockDataObj.lock = true;	
			btnLock.setLabel(strUnlock);
		}

		mcl.updateItem(mcl.getRowSelected());

	}//---------------------------------------------------------------------------------
	
	public void setLockAction()
	{
		// Returns while another properties dialog is marked active.
		if(LockTagsDialog.activeDialog)
			return;
		
			
		rowSelected =mcl.getRowSelected();	
		if(rowSelected<0 || rowSelected>=tagsLockDataVector.size())
			return;
		
		TagLockData	tagLockDataObj = (TagLockData)tagsLockDataVector.elementAt(rowSelected);
		// SetLockTagDialog edits a clone, so the row keeps its old values unless
		// dialogActionPerformed receives OK.
		this.tagLockDataObj=(TagLockData)tagLockDataObj.clone();
						
		// Modal unless running on Java 2 with the virtual keyboard
		boolean modal = !ZToolkit.isJava2() || !MivinixDialog.useVirtualKeyboard;

		// This dialog gets the same modality as the child it opens.
		setModal(modal);
		setLockTagDialog = new SetLockTagDialog(parentFrame,modal,tagLockDataObj,picture,this.tagLockDataObj);
		setLockTagDialog.addDialogListener(this);
		setLockTagDialog.addWindowListener(new ModalWindowAdapter(this));
		setLockTagDialog.show();

	}//------------------------------------------------------------------------------------------
	
	public void unlockAllAction()
	{
		// count tracks the position among visible rows, so updateItem receives a list index rather
		// than a vector index. Example: isFiltered {true,false,true} sets records 0 and 2 and
		// updates list rows 0 and 1.
		int count =-1;
		TagLockData	tagLockDataObj;
		for(int i = 0;i < tagsLockDataVector.size();i++) {
			
			if(mcl.isFiltered[i]) {
				count++;
				tagLockDataObj = (TagLockData)tagsLockDataVector.elementAt(i);
				tagLockDataObj.lock=false;
				mcl.updateItem(count);
			}
		}
	}//------------------------------------------------------------------------------------------
	
	public void lockAllAction()
	{
		// Same walk as unlockAllAction, but sets every visible record to locked.
		int count =-1;
		TagLockData	tagLockDataObj;
		for(int i = 0;i < tagsLockDataVector.size();i++) {
			
			if(mcl.isFiltered[i]) {
				count++;
				tagLockDataObj = (TagLockData)tagsLockDataVector.elementAt(i);
				tagLockDataObj.lock=true;
				mcl.updateItem(count);
			}
		}
	}//------------------------------------------------------------------------------------------
	
	/**
	 * Flips between the image and filter sources, updates both buttons to match, then reloads the
	 * records from the new source.
	 */
	public void fromImageFiltersAction()
	{
		// If from Image filter !!!
		if(lockTagsAction.isFromImage()) {
			btnSelectFilter.setEnabled(true);
			btnFromImageFilter.setLabel(visRh.getResourceString("FROM_IMAGE"));
			lockTagsAction.setFromImage(false);
		}
		else {
			btnSelectFilter.setEnabled(false);
			btnFromImageFilter.setLabel(visRh.getResourceString("FROM_FILTERS"));			
			lockTagsAction.setFromImage(true);
		}
		
		// changeBetweenImgFilters supplies the record vector for the newly chosen source.
		changeTagsLockData(lockTagsAction.changeBetweenImgFilters());
	}//------------------------------------------------------------------------------------------	
	
	/**Reset the tagsLockDataVector built in TagsLockDataManager	*/
	public synchronized void changeTagsLockData(Vector lockTagsDataVector)
	{
		try{
			unregisterTagEvents();

			while(isValueChanging) {
				try {
					wait();
				} catch (InterruptedException e) {
				}
			}
			
			// After the old records are cleared, the new vector becomes the model and a fresh
			// baseline is taken, so OK compares against the reloaded states.
			this.tagsLockDataVector.removeAllElements();

			tagsLockDataVector = lockTagsDataVector;
			tagsLockValues = new boolean[tagsLockDataVector.size()];
			for (int i = 0; i < tagsLockDataVector.size(); i++) {
				tagsLockValues[i] = ((TagLockData) tagsLockDataVector.elementAt(i)).lock;
			}
	
			// Registration follows the swap, so listeners are added to the new tags only.
			registerTagEvents();
	
			mcl.clear();
			mcl.addItems(0, this.tagsLockDataVector.size());
		}catch ( RequesterException e )
		{
			// Any failure to unregister or register ends the reload here, before the list is
			// refilled.
			ZMessage.println(this, "Requesting tag events failed, please try again");
		}
	}//------------------------------------------------------------------------------------------	
		
	/**
	 * Sends a server locale query, reads the server's station list, then opens the tag filter
	 * dialog with the shared LockTagsAction, which handles the chosen filter.
	 */
	public void selectFilterAction()
	{
		try{			
	        GetServerLocaleQuery getServerLocaleQuery = new GetServerLocaleQuery();
			//send the query            
			picture.getRequester().sendQuery(getServerLocaleQuery);
			String[]  serverStations = picture.getRequester().getStationList();
                		
			tagFilterListDialog = new TagFilterListDialog(lockTagsAction,parentFrame,allRh,serverStations);
			tagFilterListDialog.setVisible(true);
		}catch ( RequesterException e )
		{
			ZMessage.popup(this, allRh, "TYPE_ERRROR", e.getMessage(), false);
		}  
	}//------------------------------------------------------------------------------------------
	
	/**
	 * On OK from SetLockTagDialog, the edited clone replaces the record at rowSelected. It is sent
	 * at once if its lock state changed or if it is still locked, so new lock settings take
	 * effect. Example: baseline true and clone true is sent; false and false is not.
	 */
	public void dialogActionPerformed(DialogEvent e)
	{
		if(e.identifier == DialogEvent.OK_BUTTON)
		{   
			tagsLockDataVector.removeElementAt(rowSelected);
			tagsLockDataVector.insertElementAt(tagLockDataObj,rowSelected);
			if (tagsLockValues [rowSelected]!= tagLockDataObj.lock || tagLockDataObj.lock){				
				boolean ret = lockTagsAction.setLockUnlockOneTag(tagLockDataObj);
				if (ret) {
					// On success the baseline follows the change, so a later OK does not report
					// this tag again.
					tagsLockValues[rowSelected] = tagLockDataObj.lock;
					mcl.updateItem(rowSelected);	
					if(tagLockDataObj.lock){
						btnLock.setLabel(strUnlock);
					}	
					else {
						btnLock.setLabel(strLock);
					}
		   		}
			}
		}
	}//------------------------------------------------------------------------------------------	
	
	public int getTagLockDataSize()
	{
		return tagsLockDataVector.size();
	}//------------------------------------------------------------------------------------------	
			
	/**
	 * Builds the same text as getCellString, but returns an empty string for a row outside the
	 * vector.
	 */
	public String getToolTipString(int row,int col)
	{
		String s = "";

		if(row < tagsLockDataVector.size() && row >= 0) {
		
			switch(col) 
			{
			case LOCK:
				if(((TagLockData)tagsLockDataVector.elementAt(row)).lock)
					s = "+";
				else
					s = "-";

				break;

			case TAGNAME:
				s = ((TagLockData)tagsLockDataVector.elementAt(row)).name;
				break;

			case DESC:
				s = ((TagLockData)tagsLockDataVector.elementAt(row)).description;
				break;

			case LASTVAL:
				
				s=((TagLockData)tagsLockDataVector.elementAt(row)).lastVal;
				
				int format = ((TagLockData)tagsLockDataVector.elementAt(row)).format;
				
				// formats 3 and 7 keep their full text
				if((format!=3)&&(format!=7)){
					// Cuts at the last dot. Example: "12.0" becomes "12", and "1.2.3" becomes
					// "1.2".
					int indx=s.lastIndexOf(".");			
					if(indx!=-1)
						s=s.substring(0,indx);
				}
				break;	
			case LOCKVAL:	
				
				// With a zero duration the locked-value cell is shown empty.
				if(((TagLockData)tagsLockDataVector.elementAt(row)).getDuration() == 0)
				{
					s="";
					break;
				}
					
				s=((TagLockData)tagsLockDataVector.elementAt(row)).lockedVal;	
				
				format = ((TagLockData)tagsLockDataVector.elementAt(row)).format;
				
				if((format!=3)&&(format!=7)){
					int indx=s.lastIndexOf(".");			
					if(indx!=-1)
						s=s.substring(0,indx);
				}
			    
		    	break;

			case DURATION:
			    s = ((TagLockData)tagsLockDataVector.elementAt(row)).getFormatedDuration();

				break;
			case TAGADDRESS:
				s = ((TagLockData)tagsLockDataVector.elementAt(row)).tagAddress;
				break;
			case DRIVERNO:
				s = Integer.toString(((TagLockData)tagsLockDataVector.elementAt(row)).driverNo);
				break;
			}
		} //END --> if(row < tagsLockDataVector.size() && row >= 0)
		
		return s;
	}//------------------------------------------------------------------------------------------
	
	/**Get the string of the cell to show */
	public String getCellString(int row,int col)
	{
		// Unlike getToolTipString, row is not range-checked; an index outside the vector makes
		// Vector.elementAt throw ArrayIndexOutOfBoundsException.
		String s = "";

		switch(col) 
		{
		case LOCK:
			if(((TagLockData)tagsLockDataVector.elementAt(row)).lock)
				s = "+";
			else
				s = "-";

			break;

		case TAGNAME:
			s = ((TagLockData)tagsLockDataVector.elementAt(row)).name;
			break;

		case DESC:
			s = ((TagLockData)tagsLockDataVector.elementAt(row)).description;
			break;

		case LASTVAL:
			
			s=((TagLockData)tagsLockDataVector.elementAt(row)).lastVal;
			
			int format =((TagLockData)tagsLockDataVector.elementAt(row)).format;
			if((format!=3)&&(format!=7)){
				int indx=s.lastIndexOf(".");			
				if(indx!=-1)
					s=s.substring(0,indx);
			}
			break;	
		case LOCKVAL:	
			if(((TagLockData)tagsLockDataVector.elementAt(row)).getDuration() == 0)
			{
				s="";
				break;
			}
				
			s=((TagLockData)tagsLockDataVector.elementAt(row)).lockedVal;
			
			format =((TagLockData)tagsLockDataVector.elementAt(row)).format;

			if((format!=3)&&(format!=7)){
				int indx=s.lastIndexOf(".");			
				if(indx!=-1)
					s=s.substring(0,indx);
			}
		    
		    break;
		    
		case DURATION:
		    s = ((TagLockData)tagsLockDataVector.elementAt(row)).getFormatedDuration();

			break;
		case TAGADDRESS:
			s = ((TagLockData)tagsLockDataVector.elementAt(row)).tagAddress;
			break;
		case DRIVERNO:
			s = Integer.toString(((TagLockData)tagsLockDataVector.elementAt(row)).driverNo);
			break;
		}

		return s;
	}//------------------------------------------------------------------------------------------
	
	/*	Put the cursor in wait mode. */
	private void setCursorWait()
	{
		// The flag stops a repeated call from setting the wait cursor again; setCursorDefault
		// clears it.
		if (!_waitCursorIsOn)
		{
			parentFrame.setCursor(waitCursor);
			_waitCursorIsOn = true;
		}
	}

	// -----------------------------------------------------------------------------------------
	/** Return the cursor to its default state. */
	private void setCursorDefault()
	{
		if (_waitCursorIsOn)
		{
			parentFrame.setCursor(defaultCursor);
			_waitCursorIsOn = false;
		}
	}//------------------------------------------------------------------------------------------
	
	public void singleClick(JMultiColumnList mcl,int row)
	{

	}//------------------------------------------------------------------------------------------
					
	public void doubleClick(JMultiColumnList mcl,int row)
	{
		// A double click opens the properties dialog for the selected row, just as the properties
		// button does.
		setLockAction();
	}//------------------------------------------------------------------------------------------
	
	public Color getCellColor(int row,int col)
	{ 
		return Color.white;

	}//------------------------------------------------------------------------------------------

	public Color getTextColor(int row ,int col)
	{

		return Color.black;
	}//------------------------------------------------------------------------------------------	

	public void titleClick(int col)
	{

	}//------------------------------------------------------------------------------------------
	
	/** Open filter dialog */
	public void filterClick(int col)
	{

		// The filter dialog is given the list and the clicked column.
		ListFilterDialog	filterDialog=new ListFilterDialog((Frame)(this.getParent()),!MivinixDialog.useVirtualKeyboard,mcl,col,allRh);	
		Dimension d = java.awt.Toolkit.getDefaultToolkit().getScreenSize() ;
		// Places the top-left corner 125 px left of and 75 px above the screen centre, which
		// centres a 250 by 150 dialog.
		filterDialog.setLocation((d.width/2)-125,(d.height/2)-75);
		filterDialog.setVisible(true);

	}//------------------------------------------------------------------------------------------
	
	/*	Handles the close window event */
	void closeWindow()
	{
		super.dispose();
	}//------------------------------------------------------------------------------------------
	
	/* Mouse Click Event Handler */
	public void mouseClicked(MouseEvent e)
	{
		// Shows the opposite lock state on btnLock for the clicked row and enables both single-row
		// buttons.
		rowSelected =mcl.getRowSelected();	
		if(rowSelected<0 || rowSelected > tagsLockDataVector.size())
			return;
		
		if(((TagLockData)tagsLockDataVector.elementAt(rowSelected)).lock)
			btnLock.setLabel(strUnlock);
		else
			btnLock.setLabel(strLock);

		btnLock.setEnabled(true);
		btnSetLock.setEnabled(true);
		
	}//------------------------------------------------------------------------------------------
	
	/* Mouse Enter Event Handler */
	public void mouseEntered(MouseEvent e)
	{  
		
	
	}//------------------------------------------------------------------------------------------
	
	/* Mouse Exit Event Handler */
	public void mouseExited(MouseEvent e)
	{
		
	}//------------------------------------------------------------------------------------------
	/* Mouse Press Event Handler */
	public void mousePressed(MouseEvent e)
	{  
		
	
	}//------------------------------------------------------------------------------------------
	/* Mouse Release Event Handler */
	public void mouseReleased(MouseEvent e)
	{  
		
		
	}//------------------------------------------------------------------------------------------
	
	private void handleError(RequesterException e, String msg)
	{
		// A null message is treated as empty; ScadaCommException is shown to the user as a
		// warning, and any other error is only logged.
		if (msg == null)
			msg = "";
		if (e instanceof ScadaCommException) {
			ZMessage.popup(this, picture.getAllRh(),"TYPE_WARNING", e.getMessage(), false);
		} else {
			ZMessage.println(this, e + "; " + msg);
		}
	}
	
	/** TagListener: Called when a tag value changes. */
	/* We need to update the last value */
	public synchronized void tagValueChanged(Tag tg, TagValueChangedEvent tve)
	{
		try {

			// Updates the first record whose tagId matches the event's tag. The numeric value is
			// stored as Double text, for example 12.0 as "12.0", which getCellString shows as "12"
			// unless the format is 3 or 7.
			for (int i = 0; i < tagsLockDataVector.size();i++) {
				
				if(((TagLockData) tagsLockDataVector.elementAt(i)).tagId==tg.getId()){
					Double d=new Double(tve.getValue());	
					((TagLockData) tagsLockDataVector.elementAt(i)).lastVal=d.toString();	
						
					// The flag stays raised during the row update; notify then wakes a
					// changeTagsLockData that may be waiting on this monitor.
					isValueChanging = true;
					mcl.updateItem(i);
					isValueChanging = false;
					
					if(i==rowSelected){
						this.tagLockDataObj.lastVal=d.toString();
					}
					notify();
					return;
				}
			}
		} catch (Exception ex) {
		}
	
	}//------------------------------------------------------------------------------------------
	
	/**
	 * TagListener: Called when the value of a tag changes to a string.
	 * The string is stored as the tag's last value.
	 */
	public synchronized void tagStringChanged(Tag tag, TagStringChangedEvent te)
	{
		try {
			// Same lookup as tagValueChanged, but stores the event's string unchanged.
			for (int i = 0; i < tagsLockDataVector.size();i++) {
				if(((TagLockData) tagsLockDataVector.elementAt(i)).tagId==tag.getId()){
					((TagLockData) tagsLockDataVector.elementAt(i)).lastVal=te.getValue();
					
					isValueChanging = true;
					mcl.updateItem(i);
					isValueChanging = false;
					
					// The working copy is only updated when one exists and belongs to this row.
					if(i==rowSelected && tagLockDataObj != null)
						this.tagLockDataObj.lastVal=te.getValue();
					notify();
					return;
				}
			}
		} catch (ArrayIndexOutOfBoundsException exp){
		}
	}//------------------------------------------------------------------------------------------
	
	/** TagListener: Event called when status of a tag changes. */
	public void tagStatusChanged(Tag t, TagStatusChangedEvent tse)
	{
	
	}//------------------------------------------------------------------------------------------
	
	/**
	 * Override the repaint method so that the multi column list is repainted as well.
	 */
	public void repaint()
	{
		// The list is repainted with the dialog so its rows show the current record state.
		super.repaint();
		//we must repaint the multi list too
		mcl.repaint();
	}//------------------------------------------------------------------------------------------

	
	public static void main(String[] args)
	{
		// Opens the dialog through the testing constructor with a new empty frame as parent.
		Dialog d= new LockTagsDialog(new Frame());
		d.show();
	    
	}
	
} 	//End of LockTagsDialog
