/*
 * Holds the shared constants of the programmer SQLite database layer: password character settings,
 * two separators, minimum numeric bounds, and groups of string tags for preferences, widgets,
 * records, elements and settings. It also holds the ACWidgetId enum, which gives each widget kind
 * a fixed integer code. At runtime only two things are computed: the character array built when
 * the class is initialized, and the validity check on widget codes. The tag groups are plain
 * strings, and several values repeat across groups. Code that matches by string value alone
 * therefore cannot tell which group a tag came from.
 */
package es.ralrovio.aprimatictools.model.sqlite.databases.programmer.constants;

@SuppressWarnings({"WeakerAccess", "unused"})
public final class ACProgrammerDatabaseConstants {

    // The private constructor and the final class together prevent instances. Every member is
    // static or a nested type, so callers reach them through the class name.
    private ACProgrammerDatabaseConstants() {
    }

    public static final int DEFAULT_USER_PASSWORD_CHAR_INDEX = 0;

    // Type 2's maximum is twice type 1's. Nothing in this class enforces either limit, so the code
    // that reads them must apply them.
    public static final int MAXIMUM_USER_PASSWORD_LENGTH_TYPE_1 = 5;
    public static final int MAXIMUM_USER_PASSWORD_LENGTH_TYPE_2 = 10;
    // toCharArray runs once when the class is initialized and gives four entries, 'A' to 'D', at
    // indexes 0 to 3. DEFAULT_USER_PASSWORD_CHAR_INDEX of 0 falls inside that range and picks 'A'
    // when used as an index into this array.
    public static final char[] USER_PASSWORD_AVAILABLE_CHARACTERS = "ABCD".toCharArray();

    // Both separators are Strings rather than chars, so they can go straight to String.split or
    // String.join. split reads its argument as a regular expression, and neither ':' nor ';' is a
    // regex metacharacter, so no escaping is needed.
    public static final String RANGE_SEPARATOR = ":";

    // These minimums are bare values with no check anywhere in this class, so callers that depend
    // on them must compare against them themselves.
    public static final int MINIMUM_RECORD_ID = 10000;

    public static final int MINIMUM_SORTING = 100000;
    public static final int MINIMUM_SORTING_GAP = 1;

    public static final String SET_SEPARATOR = ";";
    // PREFERENCE_TAG_LOAD and PREFERENCE_TAG_SECURITY have the same values as ELEMENT_TAG_LOAD and
    // ELEMENT_TAG_SECURITY. The ELEMENT and SETTING groups likewise share technical_password,
    // language, door_number, door_model, command_type and command, so equal strings do not
    // identify the group.
    public static final String PREFERENCE_TAG_LOAD = "load";
    public static final String PREFERENCE_TAG_SECURITY = "security";
    public static final String PREFERENCE_TAG_INTERNATIONAL = "international";
    // The WIDGET_TAG values follow the ACWidgetId constants NONE through ERROR, each being the
    // enum name in lower case. NON_SLIDER and SHARED_FILE have no tag, so any mapping from enum to
    // tag must handle those two.
    public static final String WIDGET_TAG_NONE = "none";
    public static final String WIDGET_TAG_RECORD = "record";
    public static final String WIDGET_TAG_LIBRARY = "library";
    public static final String WIDGET_TAG_HISTORY = "history";
    public static final String WIDGET_TAG_PREFERENCE = "preference";
    public static final String WIDGET_TAG_SWITCH = "switch";
    public static final String WIDGET_TAG_SLIDER = "slider";
    public static final String WIDGET_TAG_NUMBER = "number";
    public static final String WIDGET_TAG_MULTI_VALUE = "multi_value";
    public static final String WIDGET_TAG_MULTI_VALUE_CHILD = "multi_value_child";
    public static final String WIDGET_TAG_PASSWORD = "password";
    public static final String WIDGET_TAG_ERROR = "error";
    // Each RECORD_TAG value equals a SETTING_TAG_COMMAND value with its "command_" prefix removed;
    // for example "setup_full" pairs with "command_setup_full". setup_distance is the only record
    // tag without such a command, and commands such as software_update have no record tag.
    public static final String RECORD_TAG_SETUP_FULL = "setup_full";
    public static final String RECORD_TAG_SETUP_STORED_FILE = "setup_stored_file";
    public static final String RECORD_TAG_SETUP_DISTANCE = "setup_distance";
    public static final String RECORD_TAG_TECHNICAL_PASSWORD_CHANGE = "technical_password_change";
    public static final String RECORD_TAG_PRIMARY_PASSWORD_CHANGE = "primary_password_change";
    public static final String RECORD_TAG_SECONDARY_PASSWORD_CHANGE = "secondary_password_change";
    public static final String RECORD_TAG_PASSWORD_STATE_CHANGE = "password_state_change";
    public static final String RECORD_TAG_FUNCTIONS_AND_POTENTIOMETERS = "functions_and_potentiometers";
    public static final String RECORD_TAG_OPEN_STOP = "open_stop";
    public static final String RECORD_TAG_KEYBOARD_UNLOCK = "keyboard_unlock";
    public static final String RECORD_TAG_DEFAULT_STATE = "default_state";
    public static final String RECORD_TAG_SERVICE_AREA = "service_area";
    public static final String ELEMENT_TAG_DOOR_MODEL = "door_model";
    public static final String ELEMENT_TAG_DOOR_NUMBER = "door_number";
    public static final String ELEMENT_TAG_TECHNICAL_PASSWORD = "technical_password";
    public static final String ELEMENT_TAG_LOAD = "load";
    public static final String ELEMENT_TAG_SECURITY = "security";
    public static final String ELEMENT_TAG_COMMAND_TYPE = "command_type";
    public static final String ELEMENT_TAG_COMMAND = "command";
    public static final String ELEMENT_TAG_LANGUAGE = "language";
    // The nine new-password tags differ only in their trailing digit, 1 to 9. Building a name as
    // "new_password_" plus a number matches a constant only for numbers in that range.
    public static final String ELEMENT_TAG_NEW_PASSWORD_1 = "new_password_1";
    public static final String ELEMENT_TAG_NEW_PASSWORD_2 = "new_password_2";
    public static final String ELEMENT_TAG_NEW_PASSWORD_3 = "new_password_3";
    public static final String ELEMENT_TAG_NEW_PASSWORD_4 = "new_password_4";
    public static final String ELEMENT_TAG_NEW_PASSWORD_5 = "new_password_5";
    public static final String ELEMENT_TAG_NEW_PASSWORD_6 = "new_password_6";
    public static final String ELEMENT_TAG_NEW_PASSWORD_7 = "new_password_7";
    public static final String ELEMENT_TAG_NEW_PASSWORD_8 = "new_password_8";
    public static final String ELEMENT_TAG_NEW_PASSWORD_9 = "new_password_9";
    public static final String SETTING_TAG_READ_TECHNICAL_PASSWORD = "read_technical_password";
    public static final String SETTING_TAG_SHOW_TECHNICAL_PASSWORD = "show_technical_password";
    public static final String SETTING_TAG_RESET_TECHNICAL_PASSWORD_AUTOMATICALLY = "reset_technical_password_automatically";
    public static final String SETTING_TAG_LOAD_TECHNICAL_PASSWORD = "load_technical_password";
    public static final String SETTING_TAG_LOAD_DOOR_NUMBER = "load_door_number";
    public static final String SETTING_TAG_LOAD_DOOR_MODEL = "load_door_model";
    public static final String SETTING_TAG_TECHNICAL_PASSWORD = "technical_password";
    public static final String SETTING_TAG_ENABLE_SOUND = "enable_sound";
    public static final String SETTING_TAG_LANGUAGE_AUTOMATIC = "language_automatic";
    public static final String SETTING_TAG_LANGUAGE = "language";
    public static final String SETTING_TAG_DOOR_NUMBER = "door_number";
    public static final String SETTING_TAG_DOOR_MODEL = "door_model";
    public static final String SETTING_TAG_COMMAND_TYPE = "command_type";
    public static final String SETTING_TAG_COMMAND = "command";
    public static final String SETTING_TAG_OPEN_STOP_STOP_SETUP = "open_stop_stop_setup";
    // The language setting tags are "language_" plus a two-letter suffix, 19 of them in
    // alphabetical order of suffix. Nothing derives this list, so each new language needs its own
    // constant.
    public static final String SETTING_TAG_LANGUAGE_DE = "language_de";
    public static final String SETTING_TAG_LANGUAGE_EN = "language_en";
    public static final String SETTING_TAG_LANGUAGE_ES = "language_es";
    public static final String SETTING_TAG_LANGUAGE_ET = "language_et";
    public static final String SETTING_TAG_LANGUAGE_FA = "language_fa";
    public static final String SETTING_TAG_LANGUAGE_FI = "language_fi";
    public static final String SETTING_TAG_LANGUAGE_FR = "language_fr";
    public static final String SETTING_TAG_LANGUAGE_HI = "language_hi";
    public static final String SETTING_TAG_LANGUAGE_IT = "language_it";
    public static final String SETTING_TAG_LANGUAGE_LT = "language_lt";
    public static final String SETTING_TAG_LANGUAGE_NB = "language_nb";
    public static final String SETTING_TAG_LANGUAGE_NL = "language_nl";
    public static final String SETTING_TAG_LANGUAGE_PL = "language_pl";
    public static final String SETTING_TAG_LANGUAGE_RU = "language_ru";
    public static final String SETTING_TAG_LANGUAGE_SV = "language_sv";
    public static final String SETTING_TAG_LANGUAGE_TH = "language_th";
    public static final String SETTING_TAG_LANGUAGE_TR = "language_tr";
    public static final String SETTING_TAG_LANGUAGE_VI = "language_vi";
    public static final String SETTING_TAG_LANGUAGE_ZH = "language_zh";
    // Each option group below (command types, door models, commands) starts with a "none" entry
    // named after its group, such as "command_type_none" and "door_model_none", followed by the
    // real options.
    public static final String SETTING_TAG_COMMAND_TYPE_NONE = "command_type_none";
    public static final String SETTING_TAG_COMMAND_TYPE_REQUEST_FROM_SMARTPHONE = "command_type_request_from_smartphone";
    public static final String SETTING_TAG_COMMAND_TYPE_STAND_BY_FROM_DOOR = "command_type_stand_by_from_door";
    public static final String SETTING_TAG_COMMAND_TYPE_TO_DOWNLOAD_FROM_SMARTPHONE = "command_type_to_download_from_smartphone";
    public static final String SETTING_TAG_COMMAND_TYPE_ANSWER_FROM_DOOR = "command_type_answer_from_door";
    public static final String SETTING_TAG_DOOR_MODEL_NONE = "door_model_none";
    public static final String SETTING_TAG_DOOR_MODEL_ETERNA_90 = "door_model_eterna_90";
    public static final String SETTING_TAG_DOOR_MODEL_NEXT_75 = "door_model_next_75";
    public static final String SETTING_TAG_DOOR_MODEL_ETERNA_150 = "door_model_eterna_150";
    public static final String SETTING_TAG_COMMAND_NONE = "command_none";
    public static final String SETTING_TAG_COMMAND_SOFTWARE_UPDATE = "command_software_update";
    public static final String SETTING_TAG_COMMAND_USER_PROGRAM = "command_user_program";
    public static final String SETTING_TAG_COMMAND_SETUP_FULL = "command_setup_full";
    public static final String SETTING_TAG_COMMAND_SETUP_ONLY = "command_setup_only";
    public static final String SETTING_TAG_COMMAND_SETUP_STORED_FILE = "command_setup_stored_file";
    public static final String SETTING_TAG_COMMAND_TECHNICAL_PASSWORD_CHANGE = "command_technical_password_change";
    public static final String SETTING_TAG_COMMAND_PRIMARY_PASSWORD_CHANGE = "command_primary_password_change";
    public static final String SETTING_TAG_COMMAND_SECONDARY_PASSWORD_CHANGE = "command_secondary_password_change";
    public static final String SETTING_TAG_COMMAND_PASSWORD_STATE_CHANGE = "command_password_state_change";
    public static final String SETTING_TAG_COMMAND_INPUTS = "command_inputs";
    public static final String SETTING_TAG_COMMAND_FUNCTIONS_AND_POTENTIOMETERS = "command_functions_and_potentiometers";
    public static final String SETTING_TAG_COMMAND_OPEN_STOP = "command_open_stop";
    public static final String SETTING_TAG_COMMAND_KEYBOARD_UNLOCK = "command_keyboard_unlock";
    public static final String SETTING_TAG_COMMAND_DEFAULT_STATE = "command_default_state";
    public static final String SETTING_TAG_COMMAND_SERVICE_AREA = "command_service_area";

    // Widget codes are kept apart from ordinals. Codes 0 to 12 follow declaration order, so code
    // and ordinal agree there, but SHARED_FILE has ordinal 13 and code 100. Stored or compared
    // codes must therefore come from getValue, not ordinal().
    @SuppressWarnings("SpellCheckingInspection")
    public enum ACWidgetId {

        NONE                    (0),
        RECORD                  (1),
        LIBRARY                 (2),
        HISTORY                 (3),
        PREFERENCE              (4),
        SWITCH                  (5),
        SLIDER                  (6),
        NUMBER                  (7),
        MULTI_VALUE             (8),
        MULTI_VALUE_CHILD       (9),
        PASSWORD                (10),
        ERROR                   (11),
        NON_SLIDER              (12),
        /**
         * Because of the jump after 12, the codes 13 to 99 belong to no constant.
         */
        SHARED_FILE             (100);

        /**
         * Set once in the constructor and never reassigned, so each constant's code stays fixed.
         */
        private final int ACValue;

        ACWidgetId(int value) {
            this.ACValue = value;
        }

        /**
         * Returns the explicit code, which is the same number isValid checks against.
         */
        public int getValue() {
            return this.ACValue;
        }

        /**
         * Compares the raw integer with each constant's code and returns true only on an exact
         * match. For example, 12 and 100 pass, 13 and 99 fail, and any negative value fails. A new
         * constant also needs a clause here, or isValid will reject its code.
         */
        public static boolean isValid(int value) {
            return  (value == NONE.getValue()) ||
                    (value == RECORD.getValue()) ||
                    (value == LIBRARY.getValue()) ||
                    (value == HISTORY.getValue()) ||
                    (value == PREFERENCE.getValue()) ||
                    (value == SWITCH.getValue()) ||
                    (value == SLIDER.getValue()) ||
                    (value == NUMBER.getValue()) ||
                    (value == MULTI_VALUE.getValue()) ||
                    (value == MULTI_VALUE_CHILD.getValue()) ||
                    (value == PASSWORD.getValue()) ||
                    (value == ERROR.getValue()) ||
                    (value == NON_SLIDER.getValue()) ||
                    (value == SHARED_FILE.getValue());
        }
    }
}
