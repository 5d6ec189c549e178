/*
 * Formats a tag value as date or time text, using the format option read by load and a formatter
 * built on first use from the picture's server time zone and date pattern.
 */
package mivinix.visualizer;

import java.io.DataInputStream;
import java.io.IOException;

import mivinix.util.ZFormatDate;

class DateTextOperation extends TextOperation {
    private int dateFormatOption;
    private long milliSince1970;
    private Picture picture;
    private ZFormatDate formatter = null;

    String formatText(double value) {
        // load must run first, because it sets the picture that the formatter needs.
        if(formatter == null) {
	        formatter = new ZFormatDate(picture.getServerTimeZone(),
							picture.getServerDatePattern());
        }
        return formatter.formatTime(dateFormatOption, value);
    }
    
    public void load(DataInputStream ds, Picture picture) throws IOException { 
        super.load(ds,picture);
        dateFormatOption = ds.readShort();
		this.picture = picture;
    }
}
