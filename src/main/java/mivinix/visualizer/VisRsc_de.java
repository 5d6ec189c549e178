/*
 * Provides German versions of the visualizer's UI strings under the same keys as VisRsc.
 * ResourceBundle.getBundle picks this class for a German locale and chains VisRsc as its parent,
 * so a key missing here is found in the English table instead. Lookup goes through the bundle
 * parent chain, not through inheritance.
 */
package mivinix.visualizer;

/**
 * German resources for the visualizer. Use with Locale ("de_DE")
 */
public class VisRsc_de extends VisRsc
{
	/**
	 * This override is required. The static contents field below hides VisRsc.contents, so the
	 * inherited getContents would still return the English table.
	 */
	public Object[][] getContents()
	{
		// The unqualified name resolves to VisRsc_de.contents because this method is declared in
		// this class.
		return contents;
	}
	
	/**
	 * Rows are {key, value} pairs whose keys must match VisRsc's spelling exactly, or the lookup
	 * falls through to the English text. The umlauts are written directly in the source, so the
	 * file must be compiled with its matching character encoding for them to appear correctly.
	 */
	static final Object[][] contents=
	{
		{"NUM_OF_ALARMS"		,"Anzahl Alarme:"},
		{"ALARM_FAMILY"			,"Alarmfamilie:"},
		{"WARNING"				,"Warnung"},
		{"EXECUTE"				,"Ausführen"},
		{"SELECT_OPER"			,"Operation auswählen"},
		{"ACTIVATE"				,"Aktivieren \""},
		{"NAME"					,"Name:"},
		{"DESCRIPTION"			,"Beschreibung:"},
		{"CHANGE_VAL"			,"Wert ändern"},
		{"NO_DESC"				,"Keine Beschreibung"},

		{"OBJ_STAT"				,"Objektstatus:"},
		{"ZONE_NAME"			,"Zonenname"},
		{"IMAGE_NAME"			,"Bildname"},
		{"CONTROL_TAG_NAME"	,"Steuergatter"},
		{"GOOD"					,"GÜLTIG"},
		{"BAD"					,"UNGÜLTIG"},
		{"NONE"					,"KEIN"},
		{"NO_TAGS"			,"Dieses Bild enthält keine Gatter"},
		{"NO_TAGS_FILTERS"	,"Diese Filter enthalten keine Gatter"},
		{"LOCK"				,"Sperren"},
		{"LOCK_TAGS"		,"Gatter sperren"},
		{"SELECT_TAG"		,"Sperr-Status oder Ablaufdatum der Gatter bearbeiten. Doppelklicken Sie auf ein Element in der Liste, um die Dauer des Sperrgatters zu definieren."},
		{"TAG_NAME"				,"Gatter"},
		{"TAG_DESC"			,"Beschreibung"},
		{"LAST_VAL"			,"Letzter Wert"},
		{"LOCKED_VAL"		,"Gesperrter Wert"},
		{"DURATION"				,"Ablaufdatum"},
		{"TAG_ADDRESS"			,"Gatteradresse"},
		{"DRIVE_NO"				,"Treiber-Nr."},
		{"UNLOCK"				,"Sperrung aufheben"},
		{"LOCK_ALL"				,"Alle sperren"},
		{"UNLOCK_ALL"		,"Sperrung für alle aufheben"},
		{"LOCK_PROPER"		,"Sperr-Einstellungen..."},
		{"FROM_IMAGE"			,"Vom Bild"},
		{"FROM_FILTERS"		,"Von Filtern"},
		{"SELECT_FILTER"	,"Filter auswählen"},
		{"SET_LOCKTAG"		,"Sperren der Gatter aktivieren : "},
		{"TAG_TYPE"				,"Gattertyp ist "},
		{"VAL_DEF"			,"Wertdefinition:"},
		{"TIME_DEF"			,"Zeitdefinition:"},
		{"CURRENT_VAL"		,"Letzter (bekannter) Wert:"},
		{"VAL"					,"Wert:"},
		{"VAL_MODIFY"		,"Wertänderung:"},
		{"READ"					,"Lesen"},
		{"FORCE_READ"		,"Lesen erzwingen"},
		{"WRITE"					,"Schreiben"},
		{"FORCE_WRITE"		,"Schreiben erzwingen"},
		{"LOCKED_VALUE_SET"	,"Gatterwert gesperrt"},
		{"SET_DURATION"		,"Gatterwert gesperrt bis: "},
		{"NEVER_EXPIRED"		,"Läuft nie ab"},
		{"SET_ALARM_STATUS"	,"Alarmstatus setzen"},
		{"PARSE_XML"			,"Prüfen der XML Datei"},
		{"LOAD_RECIPE_FILE"	,"Lade Rezept-Datei"},
		{"SAVE_RECIPE_FILE"	,"Speichere Rezept-Datei"},
		{"NEW_RECIPE_FILE"	,"Neue Rezept-Datei"},
		{"MSG_LOCK_FAIL"		,"Sperren misslungen"},
		{"MSG_LOCK_FAIL"		,"Sperrung misslungen"},
		{"MSG_OVER_1000TAGS"  ,"Über 1000 Gatter können im ausgewählten Filter benutzt werden."},
    {"MSG_ONLY_1000TAGS"  ,"Sie können nur die ersten 1000 Gatter in der Liste sehen."},
		{"MSG_CHANGE_FILTER"  ,"Alternativ können Sie die Filter-Parameter ändern, so dass nur 1000 Gatter generiert werden."},
		{"WANTTOACK"				,"Möchten Sie die nächsten Alarme bestätigen?"},
		{"MSG_CANNOTPRINT"		,"Drucken des Bildes nicht möglich. Bitte Bild auffrischen und Vorgang wiederholen"},
		{"MSG_USERUNAUTHORIZED"	,"Der aktuelle Benutzer ist nicht autorisiert um auf das Scheduler-Objekt zuzugreifen."},
		{"RCP_EXIST"			,"Dateiname bereits vorhanden! Überschreiben?"}
	};	
}
