package mivinix.datatypes;

import java.text.DateFormat;
import java.util.Date;

import mivinix.ui.DialogInterObject;

/**
 * The lock state of a tag: whether it is locked, the value it is locked to and
 * until when.
 */
public class TagLockData implements DialogInterObject {
	public boolean lock;
	public int tagId;
	public String name;
	public int format;
	public String description;
	public String lastVal;
	public String lockedVal;
	public String tagAddress;
	public int driverNo;
	/** The expiry time in milliseconds, -1 never expires, 0 none. */
	private long duration;

	public TagLockData() {
	}

	public TagLockData(boolean lock, int tagId, String name, int format, String desc,
			String lastVal, String lockedVal, long duration, String tagAddress, int driverNo) {
		this.lock = lock;
		this.tagId = tagId;
		this.name = name;
		this.format = format;
		this.description = desc;
		this.lastVal = lastVal;
		this.lockedVal = lockedVal;
		this.duration = duration;
		this.tagAddress = tagAddress;
		this.driverNo = driverNo;
	}

	public long getDuration() {
		return duration;
	}

	/**
	 * @param duration the expiry time in milliseconds, -1 never expires
	 */
	public void setDuration(long duration) {
		this.duration = duration;
	}

	/**
	 * The expiry time as a date and time; "Never" if it never expires, empty if none.
	 */
	public String getFormatedDuration() {
		if (duration == -1)
			return "Never";
		if (duration == 0)
			return "";
		return DateFormat.getDateTimeInstance().format(new Date(duration));
	}

	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}
}
