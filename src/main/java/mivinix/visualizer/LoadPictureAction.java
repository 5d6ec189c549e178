package mivinix.visualizer;

import java.io.DataInputStream;
import java.io.IOException;

import mivinix.requester.Tag;

/**
 * LoadPictureAction is an Action that enables the user
 * to load a .wnp picture file.
 *
 */
class LoadPictureAction extends TagAction {
	
	private String pictureName;
	private static final String ZONE_NAVIGATE_NAME = "$$_";
    private static final int SUFFIX_LENGTH = 4;

	/**
	 * Loads a new picture depending on the pictureName flag. If it is not 
	 * preceded by a ZONE_NAVIGATE_NAME, it is loaded directly, otherwise it is 
	 * considered a template pattern 
	 *
	 */
	void execute() {
		int index = 0;
		// The marker may appear anywhere in the name, not only at the start.
		index = pictureName.indexOf(ZONE_NAVIGATE_NAME);
		if(index == -1) {
			picture.gotoPicture(pictureName);
		} else {
			// 3 is the marker length and the last SUFFIX_LENGTH characters are dropped, so
			// "$$_Boiler.wnp" gives zone "Boiler". The name must be long enough for both.
			String zoneName = pictureName.substring(index + 3, pictureName.length() - SUFFIX_LENGTH);
			picture.getZoneNavigateData(zoneName);
		}
	}

	/**
	 * Loads the Action attributes from the stream.
	 *
	 * @param dataIn the stream
	 * @param picture the parent picture
	 */
	int load(DataInputStream dataIn, Picture picture) throws IOException {
		// Load parent attributes
		super.load(dataIn, picture);

		// Get file name
		pictureName = dataIn.readUTF();

		return 1;
	}

    /**
     * Retrieve the Tag
     * @return the Tag
     */
    public Tag getActionTag(){
		// Get tag
		if (tagId==-1)
			tag = null;
		else
			//WARNING: should check also the picture too?
			tag = picture.getRequester().getTagManager().getTag(tagId);
		// tagId -1 means no tag, and the tag field is overwritten on every call.
		return tag;
    }
}
