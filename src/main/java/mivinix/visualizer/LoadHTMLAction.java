package mivinix.visualizer;

import java.applet.Applet;
import java.applet.AppletContext;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * LoadHTMLAction enables the user to load an HTML document from the .wnp file.
 * The parsing of the url may be redundant, see LoadImageAction.
 *
 *
 */
class LoadHTMLAction extends Action {
    private URL url;
    private String title;
    private AppletContext appletContext;
    private boolean bSameWindow = false;
    
    /**
     * Excecutes the action depending on the bSameWindow flag.
     */
    public void execute() {
        if (bSameWindow) {
            appletContext.showDocument(url, "_self");
        }
        else {
            appletContext.showDocument(url, "_blank");
        }
    }
    
    /**
     * Loads the Action fields from the stream.
     *
     * @param dataIn the stream
     * @param picture the parent picture
     */
    int load(DataInputStream dataIn, Picture picture) throws IOException {
        // Get applet context
        Applet applet = picture.getApplet();
        appletContext = applet.getAppletContext();
        
        // Get Boolean parameter (LoadInSameWIndow)
        int i = dataIn.readInt();
        // Only exactly 1 means same window; any other value opens a new window.
        if (i == 1) {
            bSameWindow = true;
        } else {
            bSameWindow = false;
        }
        
        // Get URL
        String href = dataIn.readUTF();
        
        // Create URL
        String lowerUrl = href.toLowerCase();
        try {
            if (lowerUrl.matches("[a-z][a-z0-9+.-]*://.*")) {
                url = new URL(href);
            } else {
                // Relative reference: resolve against the document's directory
                URL appletURL = applet.getDocumentBase();
                String protocol = appletURL.getProtocol();
                String hostName = appletURL.getHost();
                String fileName = appletURL.getFile();
                // For example, a base file "/app/view/index.html" with href "help.html" gives
                // "/app/view/help.html". With no slash, lastIndexOf gives -1 and the directory is
                // empty.
                String directory = fileName.substring(0, fileName.lastIndexOf("/")+1);
                String path = directory + href;
                url = new URL(protocol, hostName, appletURL.getPort(), path);
            }
        } catch (MalformedURLException ex) {
            System.out.println("Visualizer: Illegal LoadHTMLAction: " + href);
            // On failure url stays null and 0 is returned instead of 1.
            return 0;
        }
        
        return 1;
    }
}
