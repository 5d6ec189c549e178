/*
 * Supplies the Polish text for the visualizer's labels, dialogs and messages through Java's
 * ListResourceBundle. getContents exposes a static table of {key, text} rows, and the base class
 * turns those rows into a key lookup the first time a string is requested. Under the standard
 * bundle naming rule, the _pl suffix marks this class as the variant chosen for a Polish locale.
 * Its keys mirror the Korean table, so code asking for a key gets the Polish wording here and the
 * Korean wording there.
 */
package mivinix.visualizer;

import java.util.ListResourceBundle;

/**
 * Unlike the Korean table, this extends ListResourceBundle directly, so handleGetObject and
 * getKeys come from the standard class and read only these rows.
 */
public class VisRsc_pl extends ListResourceBundle {
    /**
     * Called by ListResourceBundle when it builds its lookup map; it returns the same static array
     * on each call.
     */
    public Object[][] getContents() {
        return contents;
    }
    /**
     * Every row needs a non-null string key and a non-null value, because ListResourceBundle
     * throws a NullPointerException while loading a row that has either one null. LOCK appears
     * twice with identical text. The rows are loaded into a map in order, so the later row
     * replaces the earlier one, and a lookup for LOCK still returns Zablokuj.
     */
    static final Object[][] contents = {
                {"NUM_OF_ALARMS", "Liczba alarmów:"},
                {"ALARM_FAMILY", "Rodzina alarmu:"},
                {"WARNING", "Ostrzeżenie"},
                {"EXECUTE", "Wykonaj"},
                {"SELECT_OPER", "Wybierz operację"},
                {"ACTIVATE", "Aktywuj \""},
                {"NAME", "Nazwa:"},
                {"DESCRIPTION", "Opis:"},
                {"CHANGE_VAL", "Zmień wartość"},
                {"NO_DESC", "Brak opisu"},
                {"OBJ_STAT", "Stan obiektu:"},
                {"ZONE_NAME", "Nazwa strefy"},
                {"IMAGE_NAME", "Nazwa obrazu"},
                {"CONTROL_TAG_NAME", "Bramka kontrolna"},
                {"GOOD", "DOBRY"},
                {"BAD", "ZŁY"},
                {"NONE", "BRAK"},
                {"NO_TAGS", "Ten obraz nie zawiera żadnych bramek"},
                {"NO_TAGS_FILTERS", "Ten filtr nie zawiera żadnych bramek"},
                // LOCK
                {"LOCK", "Zablokuj"},
                {"LOCK_TAGS", "Zablokuj bramki"},
                {"SELECT_TAG", "Modyfikacja stanu zablokowania lub czasu jego trwania. Kliknij dwukrotnie na elemencie z listy, aby zdefiniować czas trwania zablokowania."},
                {"TAG_NAME", "Bramka"},
                {"TAG_DESC", "Opis"},
                {"LAST_VAL", "Ostatnia wartość"},
                {"LOCKED_VAL", "Zablokowana wartość"},
                {"DURATION", "Data wygaśnięcia"},
                {"TAG_ADDRESS", "Adres bramki"},
                {"DRIVE_NO", "Nr VPI."},

                {"LOCK", "Zablokuj"},
                {"UNLOCK", "Odblokuj"},
                {"LOCK_ALL", "Zablokuj wszystkie"},
                {"UNLOCK_ALL", "Odblokuj wszystkie"},
                {"LOCK_PROPER", "Ustawienia blokady…"},
                {"FROM_IMAGE", "Z obrazu"},
                {"FROM_FILTERS", "Z filtrów"},
                {"SELECT_FILTER", "Wybierz filtry"},
                {"SET_LOCKTAG", "Definicje blokowania bramek na :"},
                {"TAG_TYPE", "Bramka jest typu "},
                {"VAL_DEF", "Definicja wartości:"},
                {"TIME_DEF", "Definicja czasu:"},
                {"CURRENT_VAL", "Bieżąca wartość:"},
                {"VAL", "Wartość:"},
                {"VAL_MODIFY", "Modyfikacja wartości:"},

                {"READ", "Odczyt"},
                {"FORCE_READ", "Wymuś odczyt"},
                {"WRITE", "Zapis"},
                {"FORCE_WRITE", "Wymuś zapis"},
                {"LOCKED_VALUE_SET", "Wartość bramki w stanie zablokowania"},
                {"SET_DURATION", "Wartość bramki będzie zablokowana aż do :"},
                {"NEVER_EXPIRED", "Nigdy nie wygasa"},

                {"SET_ALARM_STATUS", "Ustaw stan alarmu"},

                {"PARSE_XML", "Analizowanie składni pliku XML"},
                {"LOAD_RECIPE_FILE", "Załaduj plik receptury"},
                {"SAVE_RECIPE_FILE", "Zapisz plik receptury"},
                {"NEW_RECIPE_FILE", "Nowy plik receptury"},

                {"MSG_LOCK_FAIL", "Blokowanie nie powiodło się"},
                {"MSG_OVER_1000TAGS", "Dla wybranego filtru może zostać użyte ponad 1000 bramek."},
                {"MSG_ONLY_1000TAGS", "Można zobaczyć tylko 1000 pierwszych bramek."},
                {"MSG_CHANGE_FILTER", "Można zmienić ustawienia filtru tak, aby generowane było tylko 1000 bramek."},
                {"WANTTOACK", "Czy chcesz potwierdzić następne alarmy ?"},
                {"MSG_CANNOTPRINT", "Nie można wydrukować obrazu. Odśwież i ponów"},
                {"MSG_USERUNAUTHORIZED", "Bieżący użytkownik nie ma praw dostępu do obiektu Scheduler"},
                {"RCP_EXIST", "Plik już istnieje, kontynuować?"}
             };
}
