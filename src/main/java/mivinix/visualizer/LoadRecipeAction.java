/*
 * Lets the user pick and load a recipe for the model named in the picture stream. Loading reads
 * only the model name; executing queries the requester for matching recipe names and descriptions,
 * warns when there are none, and otherwise opens a recipe selection dialog with this action as its
 * creator. The dialog calls back into loadRecipe to send the load request and into setActiveDialog
 * through the shared flag in Action, which execute checks so that no second dialog opens while one
 * is active.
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
 * LoadRecipeAction
 *
 *
 */
class LoadRecipeAction extends Action implements ModalDialogCreator {

	/** Load mode */
	static final int LOAD_MODE = 1;

	// Variables
	private Picture picture;
	private String modelName;
	private Vector recipeNames = new Vector();		// of String
	private Vector recipeDescs = new Vector();		// of String
	private RecipeNamesDialog recipeNamesDialog;

	public void execute() {
		// Shared across all actions, so any open modal dialog blocks this action from starting.
		if( Action.activeDialog )
		return;

		try {
			// compose query
			GetRecipeModelNameQuery query = new GetRecipeModelNameQuery(modelName);

			// send query
			picture.getRequester().sendQuery(query);

			// Read file names and description
			recipeNames = query.getRecipeNames();
			// The query results replace both vectors, so lists from an earlier run are dropped.
			recipeDescs = query.getRecipeDescs();

			if( recipeNames.size() == 0 ) {
				// No files of this type to open
				ZMessage.popup( picture.getApplet(), picture.getAllRh(),
				"TYPE_WARNING", "NO_FILES_TO_OPEN", true);
			}
		} catch (RequesterException rex) {
			// On a request failure the error is shown and no dialog opens.
			ZMessage.popup( picture.getApplet(), picture.getAllRh(),
			"TYPE_ERRROR", rex.getMessage(), false);
			return;
		}

		// When the list is empty the warning has already been shown, so nothing more is done.
		if( recipeNames.size() > 0 ) {
			recipeNamesDialog = new RecipeNamesDialog(
						ZToolkit.getParentFrame(picture.getApplet()),
						picture, recipeNames, recipeDescs, modelName, false, this );
			recipeNamesDialog.addWindowListener( new ModalWindowAdapter(this) );
			recipeNamesDialog.setVisible( true );
		}
	}

	/**
	 * Disposes the selection dialog if one was ever opened; with no prior execute the field is
	 * null and nothing happens.
	 */
	public void stop() {
		if( recipeNamesDialog != null ) {
			recipeNamesDialog.dispose();
		}
	}

	public void loadRecipe( String fileName, String comments ) {
		// send query
		picture.getRequester().loadOrSaveRecipe( fileName, LOAD_MODE, comments );
	}

	public void setActiveDialog( boolean active ) {
		activeDialog = active;
	}

	int load(DataInputStream dataIn, Picture picture) throws IOException {

		this.picture = picture;

		// Get file name
		modelName = dataIn.readUTF();

		return 1;
	}
}
