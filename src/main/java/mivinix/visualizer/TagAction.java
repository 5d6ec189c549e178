package mivinix.visualizer;

import java.io.DataInputStream;
import java.io.IOException;

import mivinix.requester.RequesterException;
import mivinix.requester.Tag;

abstract class TagAction extends Action {
	protected Tag tag;
	protected int tagId;

	abstract void execute() throws RequesterException;

	/* Reads the tag id; returns 0 when the picture is view only, else 1. */
	int load(DataInputStream is,  Picture parent) throws IOException {

		picture = parent;
		tagId = is.readInt();
		// A stored 65535 means no tag and is kept as -1.
		if (tagId == 65535)
			tagId = -1;
	    if (picture.isViewOnly() == true)
	    	return 0;
	    else
	    	return 1;
	}

	public int getActionTagId()
	{
		return (tagId);
	}

	/* request the Tag object from the TagManager via RequesterInterface*/
	public Tag getActionTag() {
	    // The tag is looked up once and then cached, so a later tagId change is not picked up.
	    if(tag==null) {
		tag=picture.getRequester().getTagManager().getTag(tagId);
	    }
	    return tag;
	}
}
