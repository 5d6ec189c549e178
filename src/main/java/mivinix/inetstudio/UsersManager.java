package mivinix.inetstudio;

/**
 * The signed-in user and the groups it belongs to.
 */
public class UsersManager {
	private String userName;
	private int groups;

	void setUser(String userName, int groups) {
		this.userName = userName;
		this.groups = groups;
	}

	public boolean isLoggedIn() {
		return userName != null;
	}

	public String getUserName() {
		return userName;
	}

	/**
	 * Tells whether the user belongs to one of the groups of the mask.
	 */
	public boolean isInActiveGroup(int groups) {
		return (this.groups & groups) != 0;
	}
}
