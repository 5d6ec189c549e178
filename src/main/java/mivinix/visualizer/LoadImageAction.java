package mivinix.visualizer;

import java.applet.Applet;
import java.applet.AppletContext;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

// Load document
/**
 * LoadImageAction enables the user to load an image from the .wnp file.
 * The parsing of the url may be redundant (this is duplicated in the href of 
 * the Hotspot class). TO BE CHECKED
 *
 */
class LoadImageAction extends Action {
	
    private URL url = null;
    private AppletContext appletContext;
    private String window;
    private String oldWindow;
    private String pictureName;
    private String directory;
    private Picture picture;
    private Boolean bIsLoadSameWin = null;
    
    /**
     * Excecutes the action depending on the bSameWindow flag.
     */
    public void execute() {
        
        // The picture's same-window setting is read on the first execute and cached, so later
        // changes are ignored.
        if( bIsLoadSameWin == null )
            bIsLoadSameWin = new Boolean( picture.isLoadInSameWindow() );
        
        // Navigation also stays in place when the target window name equals the current FILE
        // parameter without its extension.
        if( bIsLoadSameWin.booleanValue() ||  oldWindow.equalsIgnoreCase(window)){
	    picture.gotoPicture(pictureName);
	}
	else {
	    // Create URL
	    if( url == null ){
		try {
		    url = picture.getImageUrl(pictureName, directory);
		} catch (MalformedURLException ex) {
		    System.out.println("Visualizer: Illegal LoadImageAction: " + pictureName);
		    return;
		}
		    
	    }
	    appletContext.showDocument(url, "_blank");
	}
    }
    
    /**
     * Loads the Action fields from the stream.
     *
     * @param dataIn the stream
     * @param lpicture the parent picture
     */
    int load(DataInputStream dataIn, Picture lpicture) throws IOException {
	// Fields are read in the order directory, window name, file name, file number, and the stream
	// must match that order.
	this.picture = lpicture;
        // Get applet context
        Applet applet = lpicture.getApplet();
        appletContext = applet.getAppletContext();
        
        // Get full directory name
        this.directory = dataIn.readUTF();
        
        // Get window name
        window = dataIn.readUTF();
        
        // Get file name
        String file = dataIn.readUTF();
        
        // Get number of file
        String fileNumber = dataIn.readUTF();
	//WARNING: hardcoded
	String currentFile = applet.getParameter("FILE");
	// The FILE applet parameter must be present and contain a dot. For example, "main.wnp" gives
	// oldWindow "main".
	int dotIndex = currentFile.lastIndexOf('.');
	oldWindow = currentFile.substring(0,dotIndex);
        
        // For example, file "plant" with number "3" gives "plant_3.wnp"; an empty number gives
        // "plant.wnp".
        if (fileNumber.compareTo("") == 0) {
            file += ".wnp";
        } else {
            file += "_" + fileNumber + ".wnp";
        }
        
	pictureName = file;
        return 1;
    }
}
