package mivinix.visualizer;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Load Previous Action class moves one picture
 * back in the history of pictures loaded
 *
 *
 */
class LoadPreviousPictureAction extends Action {
	/**
	 * Executes the action. It invokes the <code>gotoPreviousPicture</code>
	 * method of the picture
	 */
	public void execute() {
		// This relies on the picture stored by load.
		picture.gotoPreviousPicture();
	}

	/**
	 * Loads the action from the stream.
	 * The method doesn't need to load any parameter
	 *
	 * @param dataIn the data to load from
	 * @param picture the picture that contains this action
	 */
	int load(DataInputStream dataIn, Picture picture) throws IOException {
		// Save picture
		this.picture = picture;

		// Nothing is read, so this action takes no bytes from the stream.
		return 1;
	}
}
