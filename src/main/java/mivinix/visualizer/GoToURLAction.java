package mivinix.visualizer;

import java.applet.AppletContext;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * The GoToURLAction, when executed, moves to the given URL.
 * The action may show the URL in the current or in a new browser window.
 *
 */
class GoToURLAction extends Action
{
  private URL url;
  private String title;
  private AppletContext appletContext;

	// When true show URL in current window, otherwise new one.
	private boolean bSameWindow = false; 


  public void execute(){
	if (bSameWindow) {
		// "_self" replaces the current document; "_blank" opens a new window.
		appletContext.showDocument(url, "_self");
	} else {
		appletContext.showDocument(url, "_blank");
	}
  }

 	/**
	 * Load the data into the GoToURLAction
	 * 
	 * @throws IOException
	 */
 	int load(DataInputStream dis , Picture pct) throws IOException {

 	String urlStringParam;

	appletContext = pct.getApplet().getAppletContext();
		 int mode = dis.readInt();
		 // Only mode 1 means the same window; any other value opens a new one.
		 if (mode == 1) {
			 bSameWindow = true;
		 } else {
			 bSameWindow = false;
		 }

	urlStringParam = dis.readUTF();
	String myLowerURLString = urlStringParam.toLowerCase();
	try {
		// A scheme followed by "://" is taken as a full URL. Anything else becomes an http URL
		// with the whole string as host and an empty file.
		if (myLowerURLString.matches("[a-z][a-z0-9+.-]*://.*")) {
			url = new URL( urlStringParam );
		} else {
			// treat the string as a host name
			url = new URL("http" , urlStringParam , "");
		}
	} catch (MalformedURLException e) {
		System.out.println("Visualizer: Illegal GoToURLAction: "+ urlStringParam);
		// Returns 0 on a malformed URL, leaving url unset, and 1 on success.
		return 0;
	}

	return 1;
  }
}
