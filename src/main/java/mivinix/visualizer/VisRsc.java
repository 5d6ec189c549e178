/*
 * Supplies the default English UI strings for the visualizer as key/value pairs through the
 * standard ListResourceBundle mechanism. ResourceBundle.getBundle returns this class when no
 * locale-specific class matches, and locale classes such as VisRsc_de fall back to it through the
 * parent chain for keys they lack.
 */
package mivinix.visualizer;

import java.util.ListResourceBundle;

/**
 * Must stay public with a public no-argument constructor (the implicit one here) so
 * ResourceBundle.getBundle can create it by class name.
 */
public class VisRsc extends ListResourceBundle
{
	/**
	 * ListResourceBundle calls this when a key is first looked up and builds its lookup table from
	 * the returned pairs. A subclass that declares its own table must override this method,
	 * because this body always reads VisRsc's field.
	 */
	public Object[][] getContents()
	{
		return contents;
	}
	
	static final Object[][] contents=
	{
		{"NUM_OF_ALARMS"		,"Num of alarms:"},
		{"ALARM_FAMILY"			,"Alarm family:"},
		{"WARNING"				,"Warning"},
		{"EXECUTE"				,"Execute"},
		{"SELECT_OPER"			,"Select operation"},
		{"ACTIVATE"				,"Activate \""},
		{"NAME"					,"Name:"},
		{"DESCRIPTION"			,"Description:"},
		{"CHANGE_VAL"			,"Change Value"},
		{"NO_DESC"				,"No description"},
		{"OBJ_STAT"				,"Object status:"},
		{"ZONE_NAME"			,"Zone name"},
		{"IMAGE_NAME"			,"Image name"},
		{"CONTROL_TAG_NAME"	,"Control tag"},
		{"GOOD"					,"GOOD"},
		{"BAD"					,"BAD"},
		{"NONE"					,"NONE"},
		{"NO_TAGS"			,"This image contains no tags"},
		{"NO_TAGS_FILTERS"	,"These filters contain no tags"},
		{"LOCK"				,"Lock"},
		{"LOCK_TAGS"		,"Lock Tags"},
		{"SELECT_TAG"			,"Modify tags lock state or expiration date. Double click an item on the list to define the lock tag duration."},
		{"TAG_NAME"				,"Tag"},
		{"TAG_DESC"			,"Description"},
		{"LAST_VAL"			,"Last Value"},
		{"LOCKED_VAL"		,"Locked Value"},
		{"DURATION"			,"Expiration Date"},
		{"TAG_ADDRESS"			,"Tag Address"},
		{"DRIVE_NO"				,"Driver No."},
		{"UNLOCK"				,"Unlock"},
		{"LOCK_ALL"				,"Lock All"},
		{"UNLOCK_ALL"		,"Unlock All"},
		{"LOCK_PROPER"		,"Lock Settings..."},
		{"FROM_IMAGE"			,"From image"},
		{"FROM_FILTERS"		,"From filters"},
		{"SELECT_FILTER"	,"Select Filters"},
		{"SET_LOCKTAG"		,"Lock Tag definitions on : "},
		{"TAG_TYPE"				,"Tag type is "},
		{"VAL_DEF"			,"Value Definition:"},
		{"TIME_DEF"			,"Time Definition:"},
		{"CURRENT_VAL"		,"Current value:"},
		{"VAL"					,"Value:"},
		{"VAL_MODIFY"		,"Value Modification:"},
		{"READ"					,"Read"},
		{"FORCE_READ"		,"Force Read"},
		{"WRITE"				 ,"Write"},
		{"FORCE_WRITE"		,"Force Write"},
		{"LOCKED_VALUE_SET"	,"Tag value in locked state"},
		{"SET_DURATION"		,"Tag value will be locked until:"},
		{"NEVER_EXPIRED"		,"Never expire"},
		{"SET_ALARM_STATUS"	,"Set alarm status"},
		{"PARSE_XML"			,"Parsing the XML file"},
    {"LOAD_RECIPE_FILE"	,"Load Recipe File"},
		{"SAVE_RECIPE_FILE"	,"Save Recipe File"},
		{"NEW_RECIPE_FILE"	,"New Recipe File"},
    {"MSG_LOCK_FAIL"		,"Lock failed"},
    {"MSG_OVER_1000TAGS"  ,"Over 1000 tags can be used for the selected filter."},
    {"MSG_ONLY_1000TAGS"  ,"You can view only the first 1000 tags in the list."},
		{"MSG_CHANGE_FILTER"  ,"Or, you can change the filter\u2019s parameters so that only 1000 tags are generated."},
		{"WANTTOACK"				,"Do you want to acknowledge the next alarms ?"},
		{"MSG_CANNOTPRINT"		,"Can't print the Image. Refresh and retry"},
		{"MSG_USERUNAUTHORIZED"	,"Current user is not authorized to access the Scheduler object"	},
		{"RCP_EXIST"				,"File already exists, continue?"}
	};
}
