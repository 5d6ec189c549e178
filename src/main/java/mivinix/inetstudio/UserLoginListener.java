package mivinix.inetstudio;

/**
 * Told when a user signs in.
 */
public interface UserLoginListener {
	public void userLogin(UserEvent e);
}
