/*
 * Saves a model's recipe through the picture's requester. execute asks the server for the model's
 * existing recipe names and descriptions. With none it opens a NewRecipeNameDialog, otherwise a
 * save-mode RecipeNamesDialog, and the chosen dialog calls back saveRecipe. While activeDialog is
 * set through setActiveDialog, execute opens nothing, and stop disposes whichever dialogs exist.
 */
package mivinix.visualizer;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import mivinix.requester.GetRecipeModelNameQuery;
import mivinix.requester.RequesterException;
import mivinix.ui.ModalDialogCreator;
import mivinix.ui.ModalWindowAdapter;
import mivinix.util.ZMessage;
import mivinix.util.ZToolkit;

/**
* This class saves a recipe of a model in the server.
*/
class SaveRecipeAction extends Action implements ModalDialogCreator {
	final static int SAVE_MODE=0;
	
	private Picture picture;
	private String modelName;
	private Vector recipeNames;
	private Vector recipeDescs;
	private NewRecipeNameDialog newRecipeNameDialog;
	private RecipeNamesDialog recipeNamesDialog;

	public SaveRecipeAction(){
		recipeNames=new Vector();
		recipeDescs=new Vector();
	}
	public void execute(){
		if (activeDialog)
			return;
		try {
			GetRecipeModelNameQuery q=new GetRecipeModelNameQuery(modelName);
			picture.getRequester().sendQuery(q);
			recipeNames=q.getRecipeNames();
			recipeDescs=q.getRecipeDescs();
			if (recipeNames.size()==0){ // There is no recipes for this model
				newRecipeNameDialog=new NewRecipeNameDialog(ZToolkit.getParentFrame(picture.getApplet()),picture,modelName,this);
				newRecipeNameDialog.addWindowListener(new ModalWindowAdapter(this));
				newRecipeNameDialog.setVisible(true);
			}
		} catch (RequesterException e) {
			ZMessage.popup(picture.getApplet(),picture.getAllRh(),"TYPE_ERRROR",e.getMessage(),false);
			return;
		}
		// Reached only when the query succeeded; on an error a popup has already been shown and
		// execute returned.
		if (recipeNames.size()>0) { // This model contain recipes.
			recipeNamesDialog=new RecipeNamesDialog(ZToolkit.getParentFrame(picture.getApplet()),picture,recipeNames,recipeDescs,modelName,true,this);
			recipeNamesDialog.addWindowListener(new ModalWindowAdapter(this));
			recipeNamesDialog.setVisible(true);
		}
	}
	public void stop(){
		if (newRecipeNameDialog!=null)
			newRecipeNameDialog.dispose();
		if (recipeNamesDialog!=null)
			recipeNamesDialog.dispose();
	}
	public void saveRecipe(String modelName,String recipeName,String recipeDesc){
		// Model and recipe are joined with a dot, e.g. "M" and "R1" become "M.R1", the same form
		// the load path builds.
		picture.getRequester().loadOrSaveRecipe(modelName+"."+recipeName,SAVE_MODE,recipeDesc);
	}
	public void setActiveDialog(boolean value) {
		activeDialog=value;
	}
	public boolean isNameExist(String recipeName) {
		int i;
		// Empty loop body: i stops at the first case-insensitive match or at size, so "mix"
		// matches "MIX".
		for (i=0;i<recipeNames.size() && !recipeName.equalsIgnoreCase((String)recipeNames.elementAt(i));i++);
			if (i==recipeNames.size())
				return false;
		else
			return true;
	}
	
	int load(DataInputStream dis,Picture pic) throws IOException {
		picture=pic;
		// Only the model name comes from the picture data; the recipe lists are fetched again on
		// each execute.
		modelName=dis.readUTF();
		return 1;
	}
}
