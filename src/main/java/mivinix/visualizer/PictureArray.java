package mivinix.visualizer;

import java.awt.Frame;
import java.io.IOException;
import java.net.URL;
import java.util.EmptyStackException;
import java.util.Stack;
import java.util.Vector;

import mivinix.datatypes.TagFilter;
import mivinix.ui.TagFilterParser;
import mivinix.util.ResourceHandler;

/**
 * Keeps a stack of the last 10 loaded picture names for going back.
 */
class PictureArray {

	private Stack loadingStack;
	private String pictureBase;
	private VisualizerPanel vp;
	private Vector allTagFilterVec;
	private int numOfAllFilters;

	PictureArray(VisualizerPanel vp, URL fileURL, Frame frame, ResourceHandler rh) {
		this.vp = vp;
		loadingStack = new Stack();
		parseTagFilterFile(fileURL,frame,rh);
	}
	
	protected void parseTagFilterFile(URL fileURL, Frame frame, ResourceHandler rh) 
	{
		TagFilterParser mapParser = new TagFilterParser(fileURL,frame,rh);
		TagFilter[] tagFilters = new TagFilter[mapParser.getNumOfDefFilters()];		
		tagFilters = mapParser.getTagFilter();
		allTagFilterVec = new Vector();

		if (tagFilters != null) 
		{
			for(int i=0;i<tagFilters.length;i++)
				allTagFilterVec.addElement(tagFilters[i]);
		}
		
		numOfAllFilters = allTagFilterVec.size();
	}	

	void setPictureBase(String s) {
		pictureBase = s;
	}
	
	/**
	 * Pops the current name and then the previous one, e.g. [a,b,c] returns b and leaves [a]. With
	 * one entry it is pushed back and returned. On an empty stack the first pop throws
	 * EmptyStackException.
	 */
	String getPreviousPictureName() {
		String f = (String)loadingStack.pop();
		try {
			f = (String)loadingStack.pop();
		} catch (EmptyStackException e) {
			loadingStack.push(f);
		}
		return f;
 	}

	/**
	 * Takes the name of the picture shown from the loading stack, to be loaded again.
	 * @return null when no picture was shown
	 */
	String popShownPictureName() {
		// Returns null on an empty stack instead of throwing.
		return loadingStack.isEmpty() ? null : (String)loadingStack.pop();
	}
 	
 	Picture load(String fileName) throws IOException {
	 	// The name is pushed before loading and popped again on IOException, so the stack only
	 	// holds pictures that loaded. Past 10 names the oldest is dropped.
	 	loadingStack.push(fileName);
	 	if (loadingStack.size()>10)// number of pictures kept in the loading stack
	 		loadingStack.removeElementAt(0);
	 	try {
			Picture picture = new Picture(vp);
			picture.setAllTagFilters(allTagFilterVec);
			picture.load(pictureBase,fileName); // the error (if any) is raised here.
			return picture;
	 	} catch (IOException e) {
	 		loadingStack.pop();
	 		throw e; // rethrow the exception so the caller may handle it
	 	}
	}
}
