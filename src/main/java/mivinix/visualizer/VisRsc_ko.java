/*
 * Supplies the Korean text for the visualizer's labels, dialogs and messages as a static table of
 * {key, text} rows, which getContents hands out for key lookups. A key finds its Korean wording
 * here only if it matches one of these rows exactly, so the keys mirror those of the Polish table
 * and differ only in their text.
 */
package mivinix.visualizer;

public class VisRsc_ko extends VisRsc {
    /**
     * Returns the shared static array itself on every call, not a copy, so every caller sees the
     * same row objects.
     */
    public Object[][] getContents() {
        return contents;
    }
    /**
     * Each row pairs an upper-case key with its translated text, and many labels keep their
     * trailing colon. Blank lines and the LOCK comment split the rows into general labels, tag
     * locking, read and write access, recipe files and messages, in the same order the Polish
     * table uses.
     */
    static final Object[][] contents = {
                {"NUM_OF_ALARMS", "경보 수:"},
                {"ALARM_FAMILY", "경보 패밀리:"},
                {"WARNING", "경고"},
                {"EXECUTE", "실행"},
                {"SELECT_OPER", "작업 선택"},
                {"ACTIVATE", "활성화 \""},
                {"NAME", "이름:"},
                {"DESCRIPTION", "설명:"},
                {"CHANGE_VAL", "값 변경"},
                {"NO_DESC", "설명 없음"},
                {"OBJ_STAT", "오브젝트 상태:"},
                {"ZONE_NAME", "영역 이름"},
                {"IMAGE_NAME", "이미지 이름"},
                {"CONTROL_TAG_NAME", "컨트롤 태그"},
                {"GOOD", "녹색"},
                {"BAD", "적색"},
                {"NONE", "없음"},
                {"NO_TAGS", "이 이미지에는 태그가 없습니다."},
                {"NO_TAGS_FILTERS", "이 필터에는 태그가 없습니다."},
                // LOCK
                {"LOCK", "잠금"},
                {"LOCK_TAGS", "태그 잠금"},
                {"SELECT_TAG", "태그 잠금 상태 또는 만료 날짜를 수정하십시오. 목록에서 항목을 두 번 클릭하여 태그 잠금 기간을 정의하십시오."},
                {"TAG_NAME", "태그"},
                {"TAG_DESC", "설명"},
                {"LAST_VAL", "최종값"},
                {"LOCKED_VAL", "잠금값"},
                {"DURATION", "만료 날짜"},
                {"TAG_ADDRESS", "태그 주소"},
                {"DRIVE_NO", "드라이버 번호"},

                {"UNLOCK", "잠금 해제"},
                {"LOCK_ALL", "모두 잠금"},
                {"UNLOCK_ALL", "모두 잠금 해제"},
                {"LOCK_PROPER", "잠금 설정..."},
                {"FROM_IMAGE", "원본 이미지"},
                {"FROM_FILTERS", "원본 필터"},
                {"SELECT_FILTER", "필터 선택"},
                {"SET_LOCKTAG", "태그 잠금 정의 위치: "},
                {"TAG_TYPE", "태그 종류"},
                {"VAL_DEF", "값 정의:"},
                {"TIME_DEF", "시간 정의:"},
                {"CURRENT_VAL", "현재값:"},
                {"VAL", "값:"},
                {"VAL_MODIFY", "값 수정:"},

                {"READ", "읽기"},
                {"FORCE_READ", "강제 읽기"},
                {"WRITE", "쓰기"},
                {"FORCE_WRITE", "강제 쓰기"},
                {"LOCKED_VALUE_SET", "태그 값이 잠금 상태입니다."},
                {"SET_DURATION", "태그 값의 잠금 해제 시간:"},
                {"NEVER_EXPIRED", "만료되지 않음"},

                {"SET_ALARM_STATUS", "경보 상태 설정"},

                {"PARSE_XML", "XML 파일 구문분석"},
                {"LOAD_RECIPE_FILE", "절차 파일을 로드하십시오."},
                {"SAVE_RECIPE_FILE", "절차 파일을 저장하십시오."},
                {"NEW_RECIPE_FILE", "새 절차 파일"},

                {"MSG_LOCK_FAIL", "잠금이 실패했습니다."},
                {"MSG_OVER_1000TAGS", "선택된 필터에 1000개 이상의 태그를 사용할 수 있습니다."},
                {"MSG_ONLY_1000TAGS", "목록에서는 처음 1000개의 태그만 볼 수 있습니다."},
                {"MSG_CHANGE_FILTER", "또는 필터의 매개변수를 변경하여 1000개의 태그만 생성할 수 있습니다."},

                {"WANTTOACK", "다음 경보를 수신확인하시겠습니까?"},
                {"MSG_CANNOTPRINT", "이미지를 인쇄할 수 없습니다. 새로 고친 다음 다시 시도하십시오."},
                {"MSG_USERUNAUTHORIZED", "현재 사용자에게 스케줄러 개체에 대한 액세스 권한이 없습니다."},
                {"RCP_EXIST", "파일이 이미 존재합니다. 계속하시겠습니까?"}
             };
}
