package mivinix.visualizer;

import java.applet.Applet;
import java.applet.AppletContext;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import mivinix.common.MivinixApplet;
import mivinix.util.ZMessage;

/**
* An action that opens another page.
*/
class OpenSchedulerAction extends Action {

	private URL url;
	private AppletContext appletContext;
	private Picture picture;
	private int isCompName;
	private int group = 0;

	public void execute(){

		// The page opens in a new window only for users in the configured group. Older streams
		// default to group 0.
		boolean isInActiveGroup = ((MivinixApplet)picture.getApplet()).getUsersManager().isInActiveGroup(group);
		
		if(isInActiveGroup)
			appletContext.showDocument (url,"_blank");
		else {
			ZMessage.popup(picture.getApplet(), picture.getAllRh(), "TYPE_WARNING", picture.getPrivateRh().getResourceString("MSG_USERUNAUTHORIZED"), false);
		}
	}

	/**
	 * Loads the action stored at the stream. 
	 * @param data is the stream where the action resides
	 * @param picture Visualizer area that contains this action
	 * @return 1
	 * @exception java.io.IOException raised when an I/O error occurs
	 */
	int load(DataInputStream data,Picture picture) throws IOException {
		Applet applet = picture.getApplet();
		appletContext = applet.getAppletContext();
		String fileName = data.readUTF();
		String compName = data.readUTF();
		isCompName  = data.readInt();
		
		// The group field exists only in images newer than version 810.
		if(ImageInformation.version > 810)
			group = data.readInt();
		
		this.picture = picture;
		URL docBase = applet.getDocumentBase();
		/* URL attributes */
		String protocol = docBase.getProtocol();
		String host = docBase.getHost();
		try {
			// The protocol always comes from the document base. The host is the document base host
			// when isCompName is 0, otherwise the stored compName.
			if (isCompName == 0) {
				url = new URL(protocol, host, fileName);
			} else {
				url = new URL(protocol, compName, fileName);
			}
		} catch (MalformedURLException e) {
			System.out.println ("Visualizer: Illegal OpenSchedulerAction: " + fileName);
		}
		return 1;
	}

}
