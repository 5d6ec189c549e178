package mivinix.datatypes;

/**
 * The zones a zone navigation command leads to: per zone its name, the picture
 * showing it and the tag that tells whether its object is in trouble.
 */
public class ZoneNavigate {
	/** The server's return code; 0 ok. */
	public int rc;
	/** Show the zone list even for a single zone. */
	public boolean isAlwaysSelect;
	public int numOfZones;
	public String[] zoneName;
	public String[] imageName;
	/** Per zone its control tag's id, 0xffff none. */
	public int[] tagId;
	public String[] tagName;
	/** 1: the zone's picture replaces the shown one, else it opens in a new window. */
	public int openInExist;
	/** True if the zones have control tags. */
	public boolean isControlTag;
	/** The RGB colour of the zones whose control tag is 1. */
	public int color;
	public String description;
	private String name;
	private boolean status;

	public ZoneNavigate(String name) {
		this.name = name;
	}

	public int getRc() {
		return rc;
	}

	public String getZoneName(int i) {
		return zoneName[i];
	}

	public String getImageName(int i) {
		return imageName[i];
	}

	public int getTagId(int i) {
		return tagId[i];
	}

	public String getTagName(int i) {
		return tagName[i];
	}

	public int getColor() {
		return color;
	}

	public String getDescription() {
		return description;
	}

	public String getZoneNavgName() {
		return name;
	}

	public int getnumOfZones() {
		return numOfZones;
	}

	/**
	 * True if the control tag of a zone is set (the object is in trouble).
	 */
	public boolean getZoneNavgStatus() {
		return status;
	}

	public void setZoneNavgStatus(boolean status) {
		this.status = status;
	}
}
