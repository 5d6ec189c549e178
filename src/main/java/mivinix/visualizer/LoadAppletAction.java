package mivinix.visualizer;

import java.applet.AppletContext;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * LoadAppletAction loads an applet specified by the .wnp file.
 *
 *
 */
class LoadAppletAction extends Action {
    
    private URL url;
    private AppletContext appletContext;
    
    /**
     * bLoadPicture only matters in the same window. A .wnp file opened in a new window is shown as
     * a document.
     */
    private boolean bSameWindow = false;
    private boolean bLoadPicture = false;
    private String pictureName;
    private Picture picture;
    
    // Fields to get actual URL
    private String file;
    private String directory;
    
    /**
     * Executes the Action depending on the bSameWindow flag.
     */
    public void execute() {
        // In the same window a .wnp file goes through picture navigation and anything else
        // replaces the current document. Otherwise a new window is opened.
        if (bSameWindow) {
            // Have to load a new picture
            if (bLoadPicture) {
                picture.gotoPicture(pictureName);
            }
            else {
                // Have to load a new html
                appletContext.showDocument(getURL(), "_self");
            }
        }
        else {
            appletContext.showDocument(getURL(), "_blank");
        }
    }
    /**
     * Returns a URL using the picture's method getImageUrl
     *
     * @return url to applet.
     */
    protected URL getURL() {
        URL url = null;
        
        try {
            // The URL is resolved again on each execute. On a malformed URL it is logged and null
            // is returned.
            url = picture.getImageUrl(file, directory);
        } catch (MalformedURLException ex) {
            System.out.println("Visualizer: Illegal LoadAppletAction: " + file);
        }
        
        return url;
    }
    
    /**
     * Loads the Action fields from the stream.
     *
     * @param dataIn the stream
     * @param lpicture the parent picure of the new Action
     */
    int load(DataInputStream dataIn, Picture lpicture) throws IOException {
        // Cache picture as instance variable
        picture = lpicture;
        
        // Get applet context
        appletContext = lpicture.getApplet().getAppletContext();
        
        // Get Boolean parameter (LoadInSameWIndow)
        int i = dataIn.readInt();
        // Only exactly 1 means same window; any other value opens a new window.
        if (i == 1) {
            bSameWindow = true;
        } else {
            bSameWindow = false;
        }
        
     
        // Get file name
        this.file = dataIn.readUTF();
        
        // Get full directory name
        this.directory = dataIn.readUTF();
        

        
        // see if we must load a new picture
        if ((file.endsWith(".wnp"))) {
            // The suffix match is case-sensitive, so ".WNP" is not loaded as a picture.
            bLoadPicture = true;
            pictureName = file;
        }
        
        
        return 1;
    }
}
