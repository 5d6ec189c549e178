/*
 * Opens a fixed document URL in a new browser window through the applet context. load returns 0
 * when the stored text is not a valid URL and 1 otherwise.
 */
package mivinix.visualizer;

import java.applet.AppletContext;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

class ShowDocumentAction extends Action  {
	private URL url;
	private String title;	// never assigned
	private AppletContext appletContext;

	public void execute() {
		appletContext.showDocument(url, "_blank");
	}
	
	
	int load(DataInputStream is, Picture parent) throws IOException {
		appletContext = parent.getApplet().getAppletContext();
		String theUrl = is.readUTF();
		try {
			url=new URL(theUrl);
		} catch (MalformedURLException ex) {
		  System.out.println("Visualizer: Illegal ShowDocumentAction: "+theUrl);
		  return 0;
		}
		return 1;
	}
}
