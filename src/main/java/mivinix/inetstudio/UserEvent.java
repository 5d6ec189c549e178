package mivinix.inetstudio;

/**
 * The sign-in of a user, told to the UserLoginListeners.
 */
public class UserEvent {
}
