/*
 * Supplies Russian display text for the visualizer's user interface as a ListResourceBundle.
 * ResourceBundle.getBundle picks this class by its "_ru" suffix when a Russian locale is asked for
 * under the base name mivinix.visualizer.VisRsc. Any key not found here is looked up in that
 * bundle's parent chain. The data lives in one static key/value table, which getContents hands to
 * the ListResourceBundle lookup.
 */
package mivinix.visualizer;

import java.util.ListResourceBundle;

public class VisRsc_ru extends ListResourceBundle {
    /**
     * Each row is a String key and its display text; ListResourceBundle rejects a null key or
     * value with a NullPointerException, and if a key appeared twice the later row would win.
     * Values built with + are compile-time constants joined into one string, so SELECT_TAG yields
     * a single sentence pair. The MSG_OVER_1000TAGS, MSG_ONLY_1000TAGS and MSG_CHANGE_FILTER texts
     * all speak of a 1000-tag limit, so they must change together if that limit changes. The
     * ACTIVATE value ends in an opening double quote, so any text placed after it appears inside
     * that quote.
     */
    static final Object[][] contents = {
        {"NUM_OF_ALARMS",        "Число тревог:"},
        {"ALARM_FAMILY",         "Семейство тревог:"},
        {"WARNING",              "Предупреждение"},
        {"EXECUTE",              "Выполнить"},
        {"SELECT_OPER",          "Выбо операции"},
        {"ACTIVATE",             "Активировать \""},
        {"NAME",                 "Имя:"},
        {"DESCRIPTION",          "Описание:"},
        {"CHANGE_VAL",           "Изменить значение"},
        {"NO_DESC",              "Нет описания"},
        {"OBJ_STAT",             "Статус объекта:"},
        {"ZONE_NAME",            "Имя зоны"},
        {"IMAGE_NAME",           "Имя картинки"},
        {"CONTROL_TAG_NAME",     "Control tag"},
        {"GOOD",                 "ХОРОШИЙ"},
        {"BAD",                  "ПЛОХОЙ"},
        {"NONE",                 "НИЧЕГО"},
        {"NO_TAGS",
             "Эта картинка не содержит тегов"},
        {"NO_TAGS_FILTERS",
             "Эти фильтры не содержат тегов"},
        {"LOCK",                 "Блокировка"},
        {"LOCK_TAGS",            "Заблокированные теги"},
        {"SELECT_TAG",
               "Модифицируйте состояние блокировки тегов или срок действия. " +
               "Дважды щелкните пункт списка, чтобы определить " +
               "длительность блокировки тега."},
        {"TAG_NAME",             "Тег"},
        {"TAG_DESC",             "Описание"},
        {"LAST_VAL",             "Последнее значение"},
        {"LOCKED_VAL",           "Блокированное значение"},
        {"DURATION",             "Срок действия"},
        {"TAG_ADDRESS",          "Адрес тега"},
        {"DRIVE_NO",             "Номер дисковода"},
        {"UNLOCK",               "Разблокировка"},
        {"LOCK_ALL",             "Заблокировать все"},
        {"UNLOCK_ALL",           "Все разблокировать"},
        {"LOCK_PROPER",          "Установки блокировки..."},
        {"FROM_IMAGE",           "Из картинки"},
        {"FROM_FILTERS",         "Из фильтров"},
        {"SELECT_FILTER",        "Выберите фильтры"},
        {"SET_LOCKTAG",
              "Определения блокировки тегов на : "},
        {"TAG_TYPE",             "Тип тега - "},
        {"VAL_DEF",              "Определение значения:"},
        {"TIME_DEF",             "Определение времени:"},
        {"CURRENT_VAL",          "Текущее значение:"},
        {"VAL",                  "Значение:"},
        {"VAL_MODIFY",           "Модификация значения:"},
        {"READ",                 "Чтение"},
        {"FORCE_READ",           "Принудительное считывание"},
        {"WRITE",                "Запись"},
        {"FORCE_WRITE",          "Принудительная запись"},
        {"LOCKED_VALUE_SET",     "Значение тега заблокировано"},
        {"SET_DURATION",         "Значение тега будет заблокировано до:"},
        {"NEVER_EXPIRED",        "Срок действия не ограничен"},
        {"SET_ALARM_STATUS",     "Установка статуса тревоги"},
        {"PARSE_XML",            "Анализ XML файла"},
        {"LOAD_RECIPE_FILE",     "Загр.  файл рецепта"},
        {"SAVE_RECIPE_FILE",     "Сохр. файл рецепта"},
        {"NEW_RECIPE_FILE",      "Новый файл рецепта"},
        {"MSG_LOCK_FAIL",        "Ошибка блокировки"},
        {"MSG_OVER_1000TAGS",    "Для выбранного фильтра можно использовать более 1000 тегов."},
        {"MSG_ONLY_1000TAGS",    "Вы можете видеть только 1000 первых тегов в списке."},
        {"MSG_CHANGE_FILTER",    "Или Вы можете изменить параметры фильтра, " +
                                 "чтобы генерировалось только 1000 тегов."},
        {"WANTTOACK",    "Вы хотите подтвердить следующие тревоги ?"},
        {"MSG_CANNOTPRINT",    "Не могу распечатать картинку. Обновите и попытайтесь снова" },
        {"MSG_USERUNAUTHORIZED","Current user is not authorized to access the Scheduler object"},
        {"RCP_EXIST",      "Файл уже существут. Продолжить?"}
    };

    /**
     * ListResourceBundle calls this when the bundle is first queried and builds its key map from
     * the returned rows; handleGetObject and getKeys then answer from that map.
     */
    public Object[][] getContents() {
        // The shared static array is returned itself, so all instances read the same table.
        return contents;
    }

}
