package mivinix.common;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Component;
import java.util.StringTokenizer;

import mivinix.inetstudio.InetStudio;
import mivinix.inetstudio.UsersManager;
import mivinix.requester.RequesterException;
import mivinix.ui.MivinixDialog;
import mivinix.util.ResourceHandler;
import mivinix.util.ZMessage;

/**
 * The base of the Mivinix applets.<BR>
 * It opens the InetStudio connection, signs the page's user in, holds the user and the
 * studio parameters, and tells the applet by <code>wizStart()</code> when it can work.
 */
public abstract class MivinixApplet extends Applet {
	// all common resources
	private static final String ALL_RCS_PATH = "mivinix.util.AllRsc";

	protected InetStudio inetStudio;
	protected UsersManager usersManager;
	protected boolean isUserActive = false;
	private ResourceHandler allRh;

	public void start() {
		allRh = new ResourceHandler(ALL_RCS_PATH, this);
		usersManager = new UsersManager();
	}

	public void stop() {
		super.stop();
	}

	public void destroy() {
		super.destroy();
	}

	public ResourceHandler getAllRh() {
		return allRh;
	}

	/**
	 * Adds the applet's panel to the studio, signs in with the page's USER and PASSWORD
	 * and, once the user is active, calls <code>wizStart()</code>. A refused sign-in shows a warning.
	 */
	public void startInetStudio(Component panel) {
		inetStudio = new InetStudio(this, panel);
		setLayout(new BorderLayout());
		add(inetStudio, BorderLayout.CENTER);
		validate();
		try {
			inetStudio.signIn(getParameter("USER"), getParameter("PASSWORD"), usersManager);
		} catch (RequesterException e) {
			ZMessage.println(this, "Sign-in refused: " + e.getMessage());
			ZMessage.popup(this, allRh, "TYPE_WARNING", e.getMessage(), false);
			return;
		}
		MivinixDialog.useVirtualKeyboard = "1".equals(inetStudio.getStudioParam("VirtualKeyboard"));
		isUserActive = true;
		wizStart();
	}

	/**
	 * Takes the applet out of the studio: it stops and its studio connection is closed.
	 */
	public void removeFromStudio() {
		isUserActive = false;
		wizStop();
		if (inetStudio != null) {
			inetStudio.notifyDestroy();
			remove(inetStudio);
		}
		inetStudio = null;
	}

	public int getPortNumber() {
		return Integer.parseInt(getParameter("PORT"));
	}

	public int getSessionId() {
		return inetStudio.getSessionId();
	}

	public UsersManager getUsersManager() {
		return usersManager;
	}

	/**
	 * Returns the studio panel, the parent of the applet's popups.
	 */
	public Component getInetStudio() {
		return inetStudio;
	}

	public String getUserName() {
		return usersManager.getUserName();
	}

	/**
	 * Returns a studio parameter sent by the server at sign-in: an int[] for a comma separated
	 * list, an Integer for a whole number, else the text; null when the server did not send it.
	 */
	public Object getStudioParam(String name) {
		String value = inetStudio.getStudioParam(name);
		if (value == null)
			return null;
		try {
			if (value.indexOf(',') < 0)
				return new Integer(value);
			StringTokenizer st = new StringTokenizer(value, ",");
			int[] list = new int[st.countTokens()];
			for (int i = 0; i < list.length; i++)
				list[i] = Integer.parseInt(st.nextToken().trim());
			return list;
		} catch (NumberFormatException e) {
			return value;
		}
	}

	/**
	 * Called once the user is active: the applet starts its work.
	 */
	public abstract void wizStart();

	/**
	 * Called when the applet leaves the studio: the applet stops its work.
	 */
	public abstract void wizStop();

	public abstract String getMivinixAppletName();
}
