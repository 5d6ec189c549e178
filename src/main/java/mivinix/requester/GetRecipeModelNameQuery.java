package mivinix.requester;

import java.util.Vector;

/**
 * Asks the server for the recipes of a recipe model, with their descriptions.
 */
public class GetRecipeModelNameQuery extends Query {
	private String model;
	/**
	 * A second setReply adds to the same lists; it does not replace them.
	 */
	private Vector recipeNames = new Vector();
	private Vector recipeDescs = new Vector();

	public GetRecipeModelNameQuery(String model) {
		this.model = model;
	}

	String getRequest() {
		return "RECIPES" + SEP + model;
	}

	/**
	 * The reply is a name and a description per recipe, the description as the save sent it (escaped).
	 */
	void setReply(String[] fields) {
		// Fields are taken in pairs; an odd last field is dropped.
		for (int i = 0; i + 1 < fields.length; i += 2) {
			recipeNames.addElement(fields[i]);
			// Unescaped, so tabs and line ends come back as the save sent them.
			recipeDescs.addElement(unescape(fields[i + 1]));
		}
	}

	/**
	 * The recipe names (Strings).
	 */
	public Vector getRecipeNames() {
		return recipeNames;
	}

	/**
	 * The recipe descriptions (Strings), in the order of the names.
	 */
	public Vector getRecipeDescs() {
		return recipeDescs;
	}
}
