package mivinix.datatypes;

/**
 * A named tag filter of the tag filter file: selects tags by name, PLC address,
 * VPI range, type and station.
 */
public class TagFilter {
	public String name;
	public String description;
	public String tagName;
	public String plcAddress;
	public int minVPI;
	public int maxVPI;
	public int tagType;
	public int numOfStns;
	public String[] stnNames;
}
