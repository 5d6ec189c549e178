/*
 * Holds the English key-to-text pairs that ResourceHandler loads through ResourceBundle.getBundle;
 * when a key is not found, getResourceString returns the key itself.
 */
package mivinix.util;

import java.util.ListResourceBundle;

/**
 * The English texts shared by the Mivinix applets: button labels, popup titles and messages.
 */
public class AllRsc extends ListResourceBundle
{
	/**
	 * ListResourceBundle calls this once to build its lookup table, so the shared array is
	 * returned as it is.
	 */
	public Object[][] getContents()
	{
		return contents;
	}

	/**
	 * Each row is a key and then its text; ZMessage looks up OK, TYPE_WARNING and TYPE_ERRROR by
	 * these exact spellings.
	 */
	static final Object[][] contents=
	{
		{"OK"						,"OK"},
		{"CANCEL"					,"Cancel"},
		{"APPLAY"					,"Apply"},
		{"APPLY"					,"Apply"},
		{"VIRTUAL_KEYBOARD"			,"Keyboard..."},
		{"YES"						,"Yes"},
		{"NO"						,"No"},
		{"ON"						,"On"},
		{"OFF"						,"Off"},
		{"NEW"						,"New"},
		{"GOTO"						,"Go to"},
		{"PRINT"					,"Print"},
		{"TYPE_WARNING"				,"Warning"},
		{"TYPE_ERRROR"				,"Error"},
		{"MSG_CLIENTREJECTED"		,"The server rejected this client"},
		{"MSG_EMPTYENTRY"			,"Please enter a value"},
		{"MSG_ILLEGALNUMBER"		,"Illegal number"},
		{"MSG_LOADPICFAILED"		,"Failed to load the picture"},
		{"MSG_NOTCONNECTED"			,"Not connected to the server"},
		{"MSG_OUTOFRANGE"			,"Value out of range"},
		{"MSG_USERNOTAUTHORIZED"	,"The user is not authorized for this operation"},
		{"MSG_WRONGDATE"			,"Wrong date: the expiration date has passed"},
		{"NO_FILES_TO_OPEN"			,"There are no files to open"},
		{"TAG_FILTERS"				,"Tag filters"},
		{"STATIONS"					,"Stations"},
	};
}
