package mivinix.inetstudio;

/**
 * Defaults of the studio parameters.
 */
public class StudioConstants {
	/**
	 * Default widths of the lock tags list's columns: lock, name, description, last value,
	 * locked value, expiry date, address, driver.
	 */
	public static final int[] DEF_TAGLOCK_COLUMNS = {40, 120, 160, 80, 80, 130, 90, 50};
}
