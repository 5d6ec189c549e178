package mivinix.inetstudio;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Panel;
import java.util.Hashtable;

import mivinix.common.MivinixApplet;
import mivinix.requester.CommStatusListener;
import mivinix.requester.LoginQuery;
import mivinix.requester.Requester;
import mivinix.requester.RequesterException;

/**
 * The studio: the panel that holds a Mivinix applet's own panel, and the studio's
 * connection to the server over which the user signs in.
 */
public class InetStudio extends Panel implements CommStatusListener {
	private MivinixApplet applet;
	private Requester requester;
	private int sessionId;
	private Hashtable studioParams = new Hashtable();

	public InetStudio(MivinixApplet applet, Component panel) {
		this.applet = applet;
		setLayout(new BorderLayout());
		add(panel, BorderLayout.CENTER);
		requester = new Requester(applet.getDocumentBase());
	}

	/**
	 * Connects and signs the user in; the user manager then holds the user and its groups.
	 * @throws RequesterException when the server can not be reached or refuses the user
	 */
	public void signIn(String user, String password, UsersManager usersManager) throws RequesterException {
		requester.start(applet, applet.getPortNumber(), 0, this, 0);
		LoginQuery login = new LoginQuery(user, password);
		requester.sendQuery(login);
		sessionId = login.getSessionId();
		studioParams = login.getStudioParams();
		usersManager.setUser(user, login.getGroups());
	}

	public Requester getRequester() {
		return requester;
	}

	public int getSessionId() {
		return sessionId;
	}

	public String getStudioParam(String name) {
		return (String) studioParams.get(name);
	}

	/**
	 * The applet leaves the studio: the studio connection is closed.
	 */
	public void notifyDestroy() {
		requester.stop();
	}

	// the applet's own connection reports its state to the user
	public void commConnected() {}

	public void commBroken() {}

	public void commRejected() {}
}
