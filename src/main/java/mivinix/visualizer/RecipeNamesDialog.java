/*
 * Shows a model's recipes as "name description" rows and hands the chosen one to the action that
 * opened the dialog. OK, or a double-click on a row, closes the dialog and calls
 * LoadRecipeAction.loadRecipe or SaveRecipeAction.saveRecipe with the row's index into the
 * parallel recipeNames and recipeDescs vectors. In save mode a New button closes this dialog and
 * opens a NewRecipeNameDialog, which is created once and then reused. The static activeDialog
 * flag, changed only through setActiveDialog, blocks the New button while it is set.
 */
package mivinix.visualizer;

import java.awt.Button;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import mivinix.ui.InteractiveDialog;
import mivinix.ui.ModalDialogCreator;
import mivinix.ui.ModalWindowAdapter;
import mivinix.ui.MivinixDialog;
import mivinix.util.ResourceHandler;
import mivinix.util.ZToolkit;

/**
* This class contains dialog that lists all recipes of the model.
*/
public class RecipeNamesDialog extends InteractiveDialog implements ActionListener, MouseListener,ModalDialogCreator {
	private int actionMode;
	private Frame parent;
	private Picture picture;
	/**
	 * Parallel to recipeDescs: entry i of each describes the same recipe, and both are read with
	 * one index, so recipeDescs must be at least as long.
	 */
	private Vector recipeNames;
	private Vector recipeDescs;
	private String modelName;
	/**
	 * True for the save flow; it picks the title text and whether the New button is shown.
	 */
	private boolean isSave;
	private ResourceHandler visRh,allRh;
	private Button okButton;
	private Button cancelButton;
	private Button newButton;
    private List recipeNamesList;
	private Action action;

	/**
	 * Static, so one value is shared by all RecipeNamesDialog instances; while it is true,
	 * newButton_action returns at once.
	 */
	static boolean activeDialog=false;

	NewRecipeNameDialog newRecipeNameDialog;
	public RecipeNamesDialog(Frame parent,Picture pict,Vector recipeNames, Vector recipeDescs, String modelName,boolean isSave,Action action) {
		// The boolean passed to the superclass is false only when ZToolkit.isJava2() returns true
		// and MivinixDialog.useVirtualKeyboard is set.
		super(parent, !ZToolkit.isJava2()||!(MivinixDialog.useVirtualKeyboard), null);
		this.parent=parent;
		picture=pict;
		this.modelName=modelName;
		this.recipeNames=recipeNames;
		this.recipeDescs=recipeDescs;
		this.action=action;
		this.isSave=isSave;	
		visRh=picture.getPrivateRh();
		allRh=picture.getAllRh();
		initComponents();
	}
	/**
	 * Standalone constructor used by main: empty recipe lists, no Picture or action, and resource
	 * handlers built directly from bundle names instead of taken from a Picture.
	 */
	protected RecipeNamesDialog(Frame parent,boolean isSave) {
		super(parent, !ZToolkit.isJava2()||!(MivinixDialog.useVirtualKeyboard), null);
		this.parent=parent;
		recipeNames=new Vector();	
		recipeDescs=new Vector();	
		this.isSave=isSave;	
		allRh=new ResourceHandler("mivinix.util.AllRsc",null);
		visRh=new ResourceHandler("mivinix.visualizer.VisRsc",null);
		initComponents();
	}

	protected void initComponents() {
		if (isSave)
			setTitle(visRh.getResourceString("SAVE_RECIPE_FILE")+" "+modelName);
		else
			setTitle(visRh.getResourceString("LOAD_RECIPE_FILE")+" "+modelName);
		this.setFont(new Font("Dialog", Font.PLAIN, 12));
		Container p=new Panel(new GridLayout(1,2,5,5));
		okButton=new Button(allRh.getResourceString("OK"));
		okButton.addActionListener(this);
		okButton.requestFocus();
		p.add(okButton);
		cancelButton=new Button(allRh.getResourceString("CANCEL"));
		cancelButton.addActionListener(this);
		p.add(cancelButton);
		newButton=new Button(allRh.getResourceString("NEW")+"...");
		newButton.addActionListener(this);
		p.add(newButton);
		// Created in multiple mode and switched to single selection on the next line, so
		// getSelectedIndex reports at most one row.
		recipeNamesList=new List(0,true);
		recipeNamesList.setMultipleMode(false);
		recipeNamesList.addMouseListener(this);
		newButton.setVisible(isSave);
		// Listen for window closing.
		this.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				if(evt.getSource()==RecipeNamesDialog.this)
					closeWindow();
			}
		});

		Container mainPanel=new Panel();
		mainPanel.setLayout(new java.awt.GridBagLayout());

		java.awt.GridBagConstraints gridBagConstraints;
		gridBagConstraints=new java.awt.GridBagConstraints();
		gridBagConstraints.insets=new java.awt.Insets(5, 5, 5, 5);
		// Column 0 with RELATIVE rows stacks the list above the button row, and the list takes all
		// spare space.
		gridBagConstraints.gridx=0; gridBagConstraints.gridy=java.awt.GridBagConstraints.RELATIVE;
		gridBagConstraints.fill=java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx=1.0;gridBagConstraints.weighty=1.0;
		mainPanel.add(recipeNamesList,gridBagConstraints);
		// The button row keeps its preferred size and sits at the right edge.
		gridBagConstraints.anchor=java.awt.GridBagConstraints.EAST;
		gridBagConstraints.fill=java.awt.GridBagConstraints.NONE;
		gridBagConstraints.weightx=0.0;gridBagConstraints.weighty=0.0;
		mainPanel.add(p,gridBagConstraints);
		this.add(mainPanel);
		this.pack();
		setLocation(ZToolkit.getScreenMiddle(this.getSize().width/2,this.getSize().height/2));
		supportEnterKey(this,okButton);
		setRecipeNamesList();
	}

	protected void setInteractiveObject() {
	}

	/**
	 * Adds one row per recipe as name, a space and description, e.g. "R1 first batch", then
	 * preselects row 0 so OK acts on the first recipe if the user picks nothing.
	 */
	void setRecipeNamesList() {
		for (int i=0;i<recipeNames.size();i++)
			recipeNamesList.add(((String)recipeNames.elementAt(i))+" "+((String)recipeDescs.elementAt(i)));
		recipeNamesList.select(0);
	}
	public void actionPerformed(ActionEvent evt) {
		Object src=evt.getSource();
		if(src==okButton)
			okButton_action(evt);
		else	if(src==cancelButton)
			cancelButton_action(evt);
		else if (src==newButton)
			newButton_action(evt);
	}

	/**
	 * Disposes the child NewRecipeNameDialog too, if one was ever created, so it does not stay
	 * open after this dialog goes.
	 */
	void closeWindow(){
		if (newRecipeNameDialog!=null)
			newRecipeNameDialog.closeWindow();
		this.dispose();
	}

	private void okButton_action(ActionEvent evt) {
		// The index is read before closeWindow disposes the list.
		int index=recipeNamesList.getSelectedIndex();
		closeWindow();
		// -1 means no row is selected, and then nothing is called. The else binds to the
		// instanceof test, so any action that is not a LoadRecipeAction must be a SaveRecipeAction
		// or the cast fails. For model "M" and row "R1", loading gets "M.R1" while saving gets "M"
		// and "R1" separately.
		if(index>=0)
			if(action instanceof LoadRecipeAction)
				((LoadRecipeAction)action).loadRecipe(modelName+"."+((String)recipeNames.elementAt(index)),(String)(recipeDescs.elementAt(index)));
			else
				((SaveRecipeAction)action).saveRecipe(modelName,(String)recipeNames.elementAt(index),(String)(recipeDescs.elementAt(index)));
	}

	private void cancelButton_action(ActionEvent evt) {
		closeWindow();
	}

	private void newButton_action(ActionEvent evt) {
		if (activeDialog)
			return;
		// This dialog is disposed before the child opens. The child is built only once, with the
		// same parent, picture, model and action, and the ModalWindowAdapter is attached only at
		// that creation.
		closeWindow();
		if (newRecipeNameDialog==null) {
			newRecipeNameDialog=new NewRecipeNameDialog(parent,picture,modelName,action);
			newRecipeNameDialog.addWindowListener(new ModalWindowAdapter(this));
		}
		newRecipeNameDialog.setVisible(true);
	}

	public void mouseClicked(MouseEvent evt) {
		Object src=evt.getSource();
		int index=0;
		// A double-click on the list does what OK does for the selected row; single clicks only
		// move the list's own selection.
		if(evt.getClickCount()==2) {
			if (src==recipeNamesList) {
				index=recipeNamesList.getSelectedIndex();
				closeWindow();
				if(index>=0)
					if(action instanceof LoadRecipeAction)
						((LoadRecipeAction)action).loadRecipe(modelName+"."+((String)recipeNames.elementAt(index)),(String)(recipeDescs.elementAt(index)));
					else
						((SaveRecipeAction)action).saveRecipe(modelName,(String)recipeNames.elementAt(index),(String)(recipeDescs.elementAt(index)));
			}
		}
	}
	public void mouseEntered(MouseEvent e) {
	}
	public void mouseExited(MouseEvent e) {
	}
	public void mousePressed(MouseEvent e) {
	}
	public void mouseReleased(MouseEvent e) {
	}
	public void setActiveDialog(boolean value) {
		activeDialog=value;
	}
        /**
         * Manual test entry point: opens an empty save-mode dialog on a new Frame.
         */
        public static void main(String[] args) {
                RecipeNamesDialog dialog = new RecipeNamesDialog(new Frame(),true);
                dialog.show();
        }
}
