package mivinix.datatypes;

/**
 * Selects alarms: by severity, zone, class, station, family prefix and user fields.
 */
public class AlarmFilter {
	public String description;
	public int minSeverity;
	public int maxSeverity;
	public int minZone;
	public int maxZone;
	/** A bit per alarm class; -1 all classes. */
	public int classMask;
	public int numOfStns;
	public String[] stnNames;
	public String familyPrefix;
	public int numOfUserFields;
	public String[] userFields;
}
