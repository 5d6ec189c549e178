/*
 * Asks the user for a recipe name and hands it to a save action. The constructor stores its inputs
 * and calls initComponents, which builds a text field above a row of OK, Cancel and, when the
 * virtual keyboard is enabled, a keyboard button, then packs and centres the dialog.
 * actionPerformed routes OK and Cancel clicks. OK checks the text, upper-cases it, asks for
 * confirmation when the action reports that the name already exists, closes the dialog and then
 * calls saveRecipe with the model name.
 */
package mivinix.visualizer;

import java.awt.Button;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import mivinix.ui.InteractiveDialog;
import mivinix.ui.MivinixDialog;
import mivinix.ui.ZFormattedTextField;
import mivinix.ui.virtualKbd.VirtualKbdListener;
import mivinix.util.ResourceHandler;
import mivinix.util.ZMessage;
import mivinix.util.ZToolkit;

/**
* Dialog that allows user to input the new recipe file name
*/
public class NewRecipeNameDialog extends InteractiveDialog implements ActionListener {

	private int actionMode;
	private Frame parent;
	private Picture picture;
	private String modelName;
	private ResourceHandler visRh, allRh;
	private Button okButton, vkButton, cancelButton;
	private Action action;
	private ZFormattedTextField newRecipeName;
	private VirtualKbdListener virtualKbdListener;

	/**
	* Constructor that allows initialisation of objects and pre-requisites with parameters
	* @param parent The parent Frame component from which this Dialog box is launched
	* @param picture Visualizer instance which will display this dialog
	* @param modelName The PDM instance name to retrieve the Recipe File from
	* @param action The action that saves the recipe
	*/
	public NewRecipeNameDialog( Frame parent, Picture picture, String modelName, Action action ) {
		// The dialog is modal unless it runs on Java 2 with the virtual keyboard enabled. The
		// resource handlers come from the picture, so picture must not be null.
		super( parent, !(ZToolkit.isJava2() && MivinixDialog.useVirtualKeyboard), null );
		this.parent = parent;
		this.picture = picture;
		this.modelName = modelName;
		this.action = action;
		visRh = picture.getPrivateRh();
		allRh = picture.getAllRh();
		initComponents();
	}

	/**
	* Create a New Recipe Dialog from the passed frame
	*/
	protected NewRecipeNameDialog( Frame parent ) {
		// Same modality rule as the public constructor, written in De Morgan form. The handlers
		// are built from fixed bundle names, and picture, modelName and action stay null.
		super( parent, !ZToolkit.isJava2() || !MivinixDialog.useVirtualKeyboard, null );
		this.parent = parent;		
		allRh = new ResourceHandler( "mivinix.util.AllRsc",null );
		visRh = new ResourceHandler( "mivinix.visualizer.VisRsc",null );
		initComponents();
	}

	protected void initComponents() {

		setTitle( visRh.getResourceString("NEW_RECIPE_FILE") +" "+ modelName );
		setFont( new Font( "Dialog", Font.PLAIN, 12 ) );

		newRecipeName = new ZFormattedTextField();
		newRecipeName.setMaxLength(3,10);

		// The grid has one column per button, so a third column is added only when the keyboard
		// button will be created.
		int nbButtons = 2;		
		if ( MivinixDialog.useVirtualKeyboard ) 
			nbButtons++;

		Panel buttonPanel = new Panel(new GridLayout(1,nbButtons,5,5));		

		okButton = new Button();
		okButton.setLabel( allRh.getResourceString("OK") );
		okButton.addActionListener(this);
		buttonPanel.add( okButton );

		cancelButton = new Button();
		cancelButton.setLabel( allRh.getResourceString("CANCEL") );
		cancelButton.addActionListener(this);
		buttonPanel.add( cancelButton );

		if ( MivinixDialog.useVirtualKeyboard ) {
			// Virtual keyboard
			vkButton = new Button();
			vkButton.setLabel( allRh.getResourceString("VIRTUAL_KEYBOARD") );
			buttonPanel.add( vkButton );
		}

		addWindowListener(
			new WindowAdapter() {
				public void windowClosing( WindowEvent evt ) {
					if ( evt.getSource() == NewRecipeNameDialog.this ) 
						closeWindow();
				}
			}
		);

		Panel mainPanel = new Panel();		
		mainPanel.setLayout( new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.insets = new Insets(5,5,5,5);
		constraints.gridx = 0;
		constraints.gridy = GridBagConstraints.RELATIVE;
		constraints.fill = GridBagConstraints.BOTH;
		mainPanel.add( newRecipeName, constraints );
		constraints.anchor = GridBagConstraints.EAST;
		constraints.fill = GridBagConstraints.NONE;		
		mainPanel.add( buttonPanel, constraints );		
		add( mainPanel );

		// pack runs first so that getSize returns the laid-out size whose halves are passed to
		// getScreenMiddle.
		pack();

		setLocation( ZToolkit.getScreenMiddle(getSize().width/2, getSize().height/2) );

		supportEnterKey(this,okButton);

		// The listener receives the field's mouse events, the keyboard button's actions and window
		// events. vkButton exists only under the same flag, so both checks must stay in step.
		if ( MivinixDialog.useVirtualKeyboard ) {
			virtualKbdListener = new VirtualKbdListener( newRecipeName, okButton, mainPanel, allRh );
			newRecipeName.addMouseListener( virtualKbdListener );
			vkButton.addActionListener( virtualKbdListener );
			addWindowListener( virtualKbdListener );
		}				
	}


	public void actionPerformed( ActionEvent evt) {
		Object source = evt.getSource();
		// Only OK and Cancel are handled here, because the keyboard button reports to the virtual
		// keyboard listener instead.
		if ( source == okButton ) 
			okButton_action( evt );
		else if ( source == cancelButton ) 
			cancelButton_action( evt );
	}


	void closeWindow() {
		super.dispose();
	}


	/**
	 * An empty or null entry shows a warning and leaves the dialog open, with focus back in the
	 * field. action must be a SaveRecipeAction, since it is cast without a check.
	 */
	private void okButton_action (ActionEvent evt) {
		String text = newRecipeName.getText();

		if (text == null || text.equals("")) {
			ZMessage.optionPopup(this, allRh, "TYPE_WARNING", "MSG_EMPTYENTRY", allRh.getResourceString("OK"), true);
			newRecipeName.requestFocus();        
			return;
		}

		// Names are checked and saved upper-cased, so typing rcp1 checks and saves RCP1.
		String name = text.toUpperCase();		
		if ( ((SaveRecipeAction)action).isNameExist( name ) ) {	
			// Options are separated by '|'
			String selects = allRh.getResourceString("YES") + "|" + allRh.getResourceString("NO");
			String dialogText = modelName + "." + name +" : "+ visRh.getResourceString("RCP_EXIST");
			  
			String retVal = ZMessage.optionPopup( ZToolkit.getParentFrame( picture.getApplet() ), allRh, "TYPE_WARNING", dialogText, 
				selects, false);
			// The dialog closes before the answer is acted on, so it is gone whether the user
			// picks yes or no. Only an answer equal to the localized YES label overwrites the
			// recipe.
			closeWindow();
			if ( retVal.equals( allRh.getResourceString("YES") ) )
				((SaveRecipeAction)action).saveRecipe( modelName, name, "No description" );
		}
		else {
			closeWindow();
			((SaveRecipeAction)action).saveRecipe( modelName, name, "No description" );
		}
	}


	private void cancelButton_action (ActionEvent evt) {
		closeWindow();
	}


	protected void setInteractiveObject() { }


	/**
	* This main class is used for test only. Do not use this !
	*/
	public static void main( String args[] ) {
	    // Uses the protected constructor with a bare frame, so no picture or save action is
	    // attached.
	    Frame frameTest = new Frame();
		new NewRecipeNameDialog( frameTest ).show();
	}  
}
