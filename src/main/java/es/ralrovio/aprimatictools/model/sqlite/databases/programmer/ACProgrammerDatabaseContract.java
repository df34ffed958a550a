/*
 * Defines the SQLite schema of one database as string constants, with one nested class per table.
 * Each nested class holds the table name, its CREATE and DROP statements, the columns that
 * identify a row apart from _id, and a preload path built from the database and table names. Every
 * CREATE_TABLE string is joined from shared column-definition fragments at the end of this class.
 * Each fragment is a public COLUMN_NAME_* value plus an SQLite type, so the name used in queries
 * and the declared name come from one constant. Nothing here runs SQL; the statements take effect
 * only when other code executes them.
 */
package es.ralrovio.aprimatictools.model.sqlite.databases.programmer;

import android.provider.BaseColumns;

import es.ralrovio.aprimatictools.model.sqlite.ACDatabaseContract;

/**
 * The class is final and has only a private constructor, so it serves as a holder of static
 * members. The nested classes can still read its private CREATE_COLUMN_NAME_* fragments, because
 * Java's private access covers a top-level class and everything nested in it.
 */
public final class ACProgrammerDatabaseContract extends ACDatabaseContract {
    
    /**
     * Passed, together with each table name, to the preload-path helper in every nested class's
     * override, so changing it changes all of those paths at once.
     */
    public static final String DATABASE_NAME = "programmer";
    
    /**
     * Schema version number of this database. Editing a CREATE_TABLE string has no effect on a
     * table that already exists on a device, since the statement only acts when executed. Keep
     * this number in step with schema edits so that tables built from older strings can be told
     * apart.
     */
    public static final int DATABASE_VERSION = 9;

    /**
     * Describes the configuration table: an installation identifier and a count besides the row
     * id. Like every table class here, it extends ACModelObjectConstants and implements
     * BaseColumns, which supplies the _ID name used for the first column.
     */
    public static final class ACConfigurationConstants extends ACModelObjectConstants implements BaseColumns {
        public static final String TABLE_NAME = "configuration";
        /**
         * Unlike most statements in this contract, this one uses IF NOT EXISTS, so running it
         * against a database that already has the table does nothing instead of raising an SQLite
         * error. Resulting text: CREATE TABLE IF NOT EXISTS configuration (_id INTEGER PRIMARY KEY
         * NOT NULL, installation_id TEXT, count INTEGER). Because _id is declared INTEGER PRIMARY
         * KEY, it aliases SQLite's rowid, and an insert that omits it gets a new integer assigned.
         */
        public static final String CREATE_TABLE =
                "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                        CREATE_COLUMN_NAME_ID + ", " +
                        CREATE_COLUMN_NAME_INSTALLATION_ID + ", " +
                        CREATE_COLUMN_NAME_COUNT +
                        ")";
        /**
         * Plain DROP TABLE raises an SQLite error when the table is missing. The IF EXISTS form on
         * the next line succeeds either way, so use it whenever the table's presence is unknown.
         */
        public static final String DROP_TABLE = "DROP TABLE " + TABLE_NAME;
        public static final String DROP_TABLE_IF_EXISTS = "DROP TABLE IF EXISTS " + TABLE_NAME;

        /**
         * Lists the columns that identify one row apart from the numeric _id. The CREATE statement
         * declares no UNIQUE constraint over them, so the table itself accepts two rows with the
         * same installation_id; keeping them distinct is up to the code that writes rows.
         */
        public static final String[] LOGICAL_PRIMARY_KEYS = new String[] {
                COLUMN_NAME_INSTALLATION_ID
        };
    
        /**
         * Instance method, so callers need an object of this class to reach it. It forwards
         * DATABASE_NAME and this class's own TABLE_NAME to the static helper of the same name in
         * ACModelObjectConstants and returns that result. Every table class repeats this body, and
         * only the enclosing class's TABLE_NAME makes the results differ.
         */
        @Override
        public String getToPreloadDatabaseDataFromResourcesFilePathAndExtension() {
            return ACModelObjectConstants.getToPreloadDatabaseDataFromResourcesFilePathAndExtension(DATABASE_NAME, TABLE_NAME);
        }
    }
    /**
     * Describes the element table. Its logical key is element_id alone, while element_index and
     * size are separate INTEGER columns stored alongside it.
     */
    public static final class ACElementConstants extends ACModelObjectConstants implements BaseColumns {
        public static final String TABLE_NAME = "element";
        /**
         * Plain CREATE TABLE, so executing it when an element table already exists raises an
         * SQLite error. Full text: CREATE TABLE element (_id INTEGER PRIMARY KEY NOT NULL,
         * element_id INTEGER, element_index INTEGER, size INTEGER, enabled INTEGER, tag TEXT, name
         * TEXT, notes TEXT).
         */
        public static final String CREATE_TABLE =
                "CREATE TABLE " + TABLE_NAME + " (" +
                        CREATE_COLUMN_NAME_ID + ", " +
                        CREATE_COLUMN_NAME_ELEMENT_ID + ", " +
                        CREATE_COLUMN_NAME_ELEMENT_INDEX + ", " +
                        CREATE_COLUMN_NAME_SIZE + ", " +
                        CREATE_COLUMN_NAME_ENABLED + ", " +
                        CREATE_COLUMN_NAME_TAG + ", " +
                        CREATE_COLUMN_NAME_NAME + ", " +
                        CREATE_COLUMN_NAME_NOTES +
                        ")";
        /**
         * No cascade is declared anywhere in this schema. Dropping element therefore leaves
         * untouched the rows in preference_element, record_element and setting that carry
         * element_id values.
         */
        public static final String DROP_TABLE = "DROP TABLE " + TABLE_NAME;
        public static final String DROP_TABLE_IF_EXISTS = "DROP TABLE IF EXISTS " + TABLE_NAME;

        /**
         * The same element_id column also appears in preference_element, record_element and
         * setting. None of the statements declares a FOREIGN KEY, so SQLite checks no match
         * between them.
         */
        public static final String[] LOGICAL_PRIMARY_KEYS = new String[] {
                COLUMN_NAME_ELEMENT_ID
        };
    
        @Override
        public String getToPreloadDatabaseDataFromResourcesFilePathAndExtension() {
            return ACModelObjectConstants.getToPreloadDatabaseDataFromResourcesFilePathAndExtension(DATABASE_NAME, TABLE_NAME);
        }
    }
    /**
     * Describes the error table. The yes/no-looking columns warning and enabled are declared
     * INTEGER, since SQLite has no separate boolean storage class.
     */
    public static final class ACErrorConstants extends ACModelObjectConstants implements BaseColumns {
        public static final String TABLE_NAME = "error";
        /**
         * The title, subtitle and caption columns here reappear per language in error_translation,
         * whose rows carry the same error_id column.
         */
        public static final String CREATE_TABLE =
                "CREATE TABLE " + TABLE_NAME + " (" +
                        CREATE_COLUMN_NAME_ID + ", " +
                        CREATE_COLUMN_NAME_ERROR_ID + ", " +
                        CREATE_COLUMN_NAME_PAYLOAD_VALUE + ", " +
                        CREATE_COLUMN_NAME_WARNING + ", " +
                        CREATE_COLUMN_NAME_ENABLED + ", " +
                        CREATE_COLUMN_NAME_TITLE + ", " +
                        CREATE_COLUMN_NAME_SUBTITLE + ", " +
                        CREATE_COLUMN_NAME_CAPTION +
                        ")";
        /**
         * Dropping error does not touch error_translation; removing both takes running each
         * class's own statement.
         */
        public static final String DROP_TABLE = "DROP TABLE " + TABLE_NAME;
        public static final String DROP_TABLE_IF_EXISTS = "DROP TABLE IF EXISTS " + TABLE_NAME;

        /**
         * error_id alone is the logical key here; error_translation extends the same key with
         * language_code.
         */
        public static final String[] LOGICAL_PRIMARY_KEYS = new String[] {
                COLUMN_NAME_ERROR_ID
        };
    
        @Override
        public String getToPreloadDatabaseDataFromResourcesFilePathAndExtension() {
            return ACModelObjectConstants.getToPreloadDatabaseDataFromResourcesFilePathAndExtension(DATABASE_NAME, TABLE_NAME);
        }
    }
    /**
     * Describes per-language text for errors: each row holds an error_id, a language_code and the
     * three text columns.
     */
    public static final class ACErrorTranslationConstants extends ACModelObjectConstants implements BaseColumns {
        public static final String TABLE_NAME = "error_translation";
        /**
         * Full text: CREATE TABLE error_translation (_id INTEGER PRIMARY KEY NOT NULL, error_id
         * INTEGER, language_code TEXT, title TEXT, subtitle TEXT, caption TEXT).
         */
        public static final String CREATE_TABLE =
                "CREATE TABLE " + TABLE_NAME + " (" +
                        CREATE_COLUMN_NAME_ID + ", " +
                        CREATE_COLUMN_NAME_ERROR_ID + ", " +
                        CREATE_COLUMN_NAME_LANGUAGE_CODE + ", " +
                        CREATE_COLUMN_NAME_TITLE + ", " +
                        CREATE_COLUMN_NAME_SUBTITLE + ", " +
                        CREATE_COLUMN_NAME_CAPTION +
                        ")";
        public static final String DROP_TABLE = "DROP TABLE " + TABLE_NAME;
        public static final String DROP_TABLE_IF_EXISTS = "DROP TABLE IF EXISTS " + TABLE_NAME;

        /**
         * Two-column logical key, giving one row per error_id and language_code pair. For example,
         * error 7 with two different language codes gives two rows. Nothing in the CREATE
         * statement rejects a second row for the same pair.
         */
        public static final String[] LOGICAL_PRIMARY_KEYS = new String[] {
                COLUMN_NAME_ERROR_ID,
                COLUMN_NAME_LANGUAGE_CODE
        };
    
        @Override
        public String getToPreloadDatabaseDataFromResourcesFilePathAndExtension() {
            return ACModelObjectConstants.getToPreloadDatabaseDataFromResourcesFilePathAndExtension(DATABASE_NAME, TABLE_NAME);
        }
    }
    /**
     * Describes the language table, keyed by its TEXT language_code rather than a numeric id. The
     * four translation tables store the same language_code column.
     */
    public static final class ACLanguageConstants extends ACModelObjectConstants implements BaseColumns {
        public static final String TABLE_NAME = "language";
        /**
         * default_language is an INTEGER column, and nothing in the schema limits how many rows
         * set it.
         */
        public static final String CREATE_TABLE =
                "CREATE TABLE " + TABLE_NAME + " (" +
                        CREATE_COLUMN_NAME_ID + ", " +
                        CREATE_COLUMN_NAME_LANGUAGE_CODE + ", " +
                        CREATE_COLUMN_NAME_DEFAULT_LANGUAGE + ", " +
                        CREATE_COLUMN_NAME_NAME + ", " +
                        CREATE_COLUMN_NAME_NOTES +
                        ")";
        public static final String DROP_TABLE = "DROP TABLE " + TABLE_NAME;
        public static final String DROP_TABLE_IF_EXISTS = "DROP TABLE IF EXISTS " + TABLE_NAME;

        /**
         * The key column is TEXT, so under SQLite's default BINARY collation two codes that differ
         * only in letter case count as different values.
         */
        public static final String[] LOGICAL_PRIMARY_KEYS = new String[] {
                COLUMN_NAME_LANGUAGE_CODE
        };
    
        @Override
        public String getToPreloadDatabaseDataFromResourcesFilePathAndExtension() {
            return ACModelObjectConstants.getToPreloadDatabaseDataFromResourcesFilePathAndExtension(DATABASE_NAME, TABLE_NAME);
        }
    }
    /**
     * Describes the preference table. Its sorting column is INTEGER, so ordering by it is numeric
     * rather than textual.
     */
    public static final class ACPreferenceConstants extends ACModelObjectConstants implements BaseColumns {
        public static final String TABLE_NAME = "preference";
        /**
         * Column order in this string sets the column order of a newly created table, which
         * matters to any code that reads by position or uses SELECT *. Reordering here does not
         * reorder a table that already exists.
         */
        public static final String CREATE_TABLE =
                "CREATE TABLE " + TABLE_NAME + " (" +
                        CREATE_COLUMN_NAME_ID + ", " +
                        CREATE_COLUMN_NAME_PREFERENCE_ID + ", " +
                        CREATE_COLUMN_NAME_HIDDEN + ", " +
                        CREATE_COLUMN_NAME_ENABLED + ", " +
                        CREATE_COLUMN_NAME_SORTING + ", " +
                        CREATE_COLUMN_NAME_TAG + ", " +
                        CREATE_COLUMN_NAME_NAME + ", " +
                        CREATE_COLUMN_NAME_TITLE + ", " +
                        CREATE_COLUMN_NAME_SUBTITLE + ", " +
                        CREATE_COLUMN_NAME_CAPTION +
                        ")";
        public static final String DROP_TABLE = "DROP TABLE " + TABLE_NAME;
        public static final String DROP_TABLE_IF_EXISTS = "DROP TABLE IF EXISTS " + TABLE_NAME;

        /**
         * preference_id is also the first column of the logical keys of preference_element and
         * preference_translation.
         */
        public static final String[] LOGICAL_PRIMARY_KEYS = new String[] {
                COLUMN_NAME_PREFERENCE_ID
        };
    
        @Override
        public String getToPreloadDatabaseDataFromResourcesFilePathAndExtension() {
            return ACModelObjectConstants.getToPreloadDatabaseDataFromResourcesFilePathAndExtension(DATABASE_NAME, TABLE_NAME);
        }
    }
    /**
     * Describes a table that pairs a preference_id with an element_id and stores a payload_value
     * for each pair.
     */
    public static final class ACPreferenceElementConstants extends ACModelObjectConstants implements BaseColumns {
        public static final String TABLE_NAME = "preference_element";
        /**
         * Full text: CREATE TABLE preference_element (_id INTEGER PRIMARY KEY NOT NULL,
         * preference_id INTEGER, element_id INTEGER, payload_value TEXT). Under TEXT affinity, a
         * number bound into payload_value, such as 42, is stored as the text '42'.
         */
        public static final String CREATE_TABLE =
                "CREATE TABLE " + TABLE_NAME + " (" +
                        CREATE_COLUMN_NAME_ID + ", " +
                        CREATE_COLUMN_NAME_PREFERENCE_ID + ", " +
                        CREATE_COLUMN_NAME_ELEMENT_ID + ", " +
                        CREATE_COLUMN_NAME_PAYLOAD_VALUE +
                        ")";
        public static final String DROP_TABLE = "DROP TABLE " + TABLE_NAME;
        public static final String DROP_TABLE_IF_EXISTS = "DROP TABLE IF EXISTS " + TABLE_NAME;

        /**
         * One logical row per (preference_id, element_id) pair. For example, preference 3 with
         * elements 1 and 2 gives two rows, each with its own payload_value.
         */
        public static final String[] LOGICAL_PRIMARY_KEYS = new String[] {
                COLUMN_NAME_PREFERENCE_ID,
                COLUMN_NAME_ELEMENT_ID
        };
    
        @Override
        public String getToPreloadDatabaseDataFromResourcesFilePathAndExtension() {
            return ACModelObjectConstants.getToPreloadDatabaseDataFromResourcesFilePathAndExtension(DATABASE_NAME, TABLE_NAME);
        }
    }
    /**
     * Per-language title, subtitle and caption for a preference, built from the same fragments as
     * error_translation and setting_translation.
     */
    public static final class ACPreferenceTranslationConstants extends ACModelObjectConstants implements BaseColumns {
        public static final String TABLE_NAME = "preference_translation";
        public static final String CREATE_TABLE =
                "CREATE TABLE " + TABLE_NAME + " (" +
                        CREATE_COLUMN_NAME_ID + ", " +
                        CREATE_COLUMN_NAME_PREFERENCE_ID + ", " +
                        CREATE_COLUMN_NAME_LANGUAGE_CODE + ", " +
                        CREATE_COLUMN_NAME_TITLE + ", " +
                        CREATE_COLUMN_NAME_SUBTITLE + ", " +
                        CREATE_COLUMN_NAME_CAPTION +
                        ")";
        public static final String DROP_TABLE = "DROP TABLE " + TABLE_NAME;
        public static final String DROP_TABLE_IF_EXISTS = "DROP TABLE IF EXISTS " + TABLE_NAME;

        /**
         * The key is preference_id first, then language_code.
         */
        public static final String[] LOGICAL_PRIMARY_KEYS = new String[] {
                COLUMN_NAME_PREFERENCE_ID,
                COLUMN_NAME_LANGUAGE_CODE
        };
    
        @Override
        public String getToPreloadDatabaseDataFromResourcesFilePathAndExtension() {
            return ACModelObjectConstants.getToPreloadDatabaseDataFromResourcesFilePathAndExtension(DATABASE_NAME, TABLE_NAME);
        }
    }
    /**
     * Describes the record table, with 26 columns counting _id, including five INTEGER *_allowed
     * columns and a record_type_id matching the record_type table's key column.
     */
    public static final class ACRecordConstants extends ACModelObjectConstants implements BaseColumns {
        public static final String TABLE_NAME = "record";
        /**
         * The date columns (date1 to date3, insert_date, update_date, delete_date) are declared
         * INTEGER, while link1 to link3 are TEXT. Under SQLite type affinity, a string bound into
         * an INTEGER column becomes an integer only if it reads as one, so '12' is stored as 12
         * while 'abc' stays text.
         */
        public static final String CREATE_TABLE =
                "CREATE TABLE " + TABLE_NAME + " (" +
                        CREATE_COLUMN_NAME_ID + ", " +
                        CREATE_COLUMN_NAME_RECORD_ID + ", " +
                        CREATE_COLUMN_NAME_RECORD_TYPE_ID + ", " +
                        CREATE_COLUMN_NAME_READ_ALLOWED + ", " +
                        CREATE_COLUMN_NAME_WRITE_ALLOWED + ", " +
                        CREATE_COLUMN_NAME_SAVE_ALLOWED + ", " +
                        CREATE_COLUMN_NAME_LOAD_ALLOWED + ", " +
                        CREATE_COLUMN_NAME_STOP_ALLOWED + ", " +
                        CREATE_COLUMN_NAME_HIDDEN + ", " +
                        CREATE_COLUMN_NAME_ENABLED + ", " +
                        CREATE_COLUMN_NAME_SORTING + ", " +
                        CREATE_COLUMN_NAME_TAG + ", " +
                        CREATE_COLUMN_NAME_NAME + ", " +
                        CREATE_COLUMN_NAME_TITLE + ", " +
                        CREATE_COLUMN_NAME_SUBTITLE + ", " +
                        CREATE_COLUMN_NAME_CAPTION + ", " +
                        CREATE_COLUMN_NAME_COMMAND_INSTRUCTIONS + ", " +
                        CREATE_COLUMN_NAME_DATE1 + ", " +
                        CREATE_COLUMN_NAME_DATE2 + ", " +
                        CREATE_COLUMN_NAME_DATE3 + ", " +
                        CREATE_COLUMN_NAME_LINK1 + ", " +
                        CREATE_COLUMN_NAME_LINK2 + ", " +
                        CREATE_COLUMN_NAME_LINK3 + ", " +
                        CREATE_COLUMN_NAME_INSERT_DATE + ", " +
                        CREATE_COLUMN_NAME_UPDATE_DATE + ", " +
                        CREATE_COLUMN_NAME_DELETE_DATE +
                        ")";
        public static final String DROP_TABLE = "DROP TABLE " + TABLE_NAME;
        public static final String DROP_TABLE_IF_EXISTS = "DROP TABLE IF EXISTS " + TABLE_NAME;

        /**
         * record_id also appears in record_element, record_record_payload, record_translation and
         * sender_receiver, and each of those includes it in its own logical key.
         */
        public static final String[] LOGICAL_PRIMARY_KEYS = new String[] {
                COLUMN_NAME_RECORD_ID
        };
    
        @Override
        public String getToPreloadDatabaseDataFromResourcesFilePathAndExtension() {
            return ACModelObjectConstants.getToPreloadDatabaseDataFromResourcesFilePathAndExtension(DATABASE_NAME, TABLE_NAME);
        }
    }
    /**
     * Has the same shape as preference_element, with record_id in place of preference_id.
     */
    public static final class ACRecordElementConstants extends ACModelObjectConstants implements BaseColumns {
        public static final String TABLE_NAME = "record_element";
        /**
         * Full text: CREATE TABLE record_element (_id INTEGER PRIMARY KEY NOT NULL, record_id
         * INTEGER, element_id INTEGER, payload_value TEXT).
         */
        public static final String CREATE_TABLE =
                "CREATE TABLE " + TABLE_NAME + " (" +
                        CREATE_COLUMN_NAME_ID + ", " +
                        CREATE_COLUMN_NAME_RECORD_ID + ", " +
                        CREATE_COLUMN_NAME_ELEMENT_ID + ", " +
                        CREATE_COLUMN_NAME_PAYLOAD_VALUE +
                        ")";
        public static final String DROP_TABLE = "DROP TABLE " + TABLE_NAME;
        public static final String DROP_TABLE_IF_EXISTS = "DROP TABLE IF EXISTS " + TABLE_NAME;

        /**
         * One logical row per (record_id, element_id) pair.
         */
        public static final String[] LOGICAL_PRIMARY_KEYS = new String[] {
                COLUMN_NAME_RECORD_ID,
                COLUMN_NAME_ELEMENT_ID
        };
    
        @Override
        public String getToPreloadDatabaseDataFromResourcesFilePathAndExtension() {
            return ACModelObjectConstants.getToPreloadDatabaseDataFromResourcesFilePathAndExtension(DATABASE_NAME, TABLE_NAME);
        }
    }
    /**
     * Describes stored payloads, each with its own record_payload_id, a configuration_record_id,
     * TEXT payload_value, and six INTEGER date columns.
     */
    public static final class ACRecordPayloadConstants extends ACModelObjectConstants implements BaseColumns {
        public static final String TABLE_NAME = "record_payload";
        /**
         * Full text: CREATE TABLE record_payload (_id INTEGER PRIMARY KEY NOT NULL,
         * record_payload_id INTEGER, configuration_record_id INTEGER, payload_value TEXT,
         * read_date INTEGER, write_date INTEGER, save_date INTEGER, insert_date INTEGER,
         * update_date INTEGER, delete_date INTEGER). The blank line inside the concatenation adds
         * nothing to the string.
         */
        public static final String CREATE_TABLE =
                "CREATE TABLE " + TABLE_NAME + " (" +
                        CREATE_COLUMN_NAME_ID + ", " +
                        CREATE_COLUMN_NAME_RECORD_PAYLOAD_ID + ", " +
                        CREATE_COLUMN_NAME_CONFIGURATION_RECORD_ID + ", " +

                        CREATE_COLUMN_NAME_PAYLOAD_VALUE + ", " +
                        CREATE_COLUMN_NAME_READ_DATE + ", " +
                        CREATE_COLUMN_NAME_WRITE_DATE + ", " +
                        CREATE_COLUMN_NAME_SAVE_DATE + ", " +
                        CREATE_COLUMN_NAME_INSERT_DATE + ", " +
                        CREATE_COLUMN_NAME_UPDATE_DATE + ", " +
                        CREATE_COLUMN_NAME_DELETE_DATE +
                        ")";
        public static final String DROP_TABLE = "DROP TABLE " + TABLE_NAME;
        public static final String DROP_TABLE_IF_EXISTS = "DROP TABLE IF EXISTS " + TABLE_NAME;

        /**
         * Keyed by record_payload_id alone. The pairing with records lives in
         * record_record_payload, whose two-column key lets one payload id appear under more than
         * one record_id.
         */
        public static final String[] LOGICAL_PRIMARY_KEYS = new String[] {
                COLUMN_NAME_RECORD_PAYLOAD_ID
        };
    
        @Override
        public String getToPreloadDatabaseDataFromResourcesFilePathAndExtension() {
            return ACModelObjectConstants.getToPreloadDatabaseDataFromResourcesFilePathAndExtension(DATABASE_NAME, TABLE_NAME);
        }
    }
    /**
     * Link table holding only _id and the two ids it pairs.
     */
    public static final class ACRecordRecordPayloadConstants extends ACModelObjectConstants implements BaseColumns {
        public static final String TABLE_NAME = "record_record_payload";
        /**
         * Full text: CREATE TABLE record_record_payload (_id INTEGER PRIMARY KEY NOT NULL,
         * record_id INTEGER, record_payload_id INTEGER).
         */
        public static final String CREATE_TABLE =
                "CREATE TABLE " + TABLE_NAME + " (" +
                        CREATE_COLUMN_NAME_ID + ", " +
                        CREATE_COLUMN_NAME_RECORD_ID + ", " +
                        CREATE_COLUMN_NAME_RECORD_PAYLOAD_ID +
                        ")";
        public static final String DROP_TABLE = "DROP TABLE " + TABLE_NAME;
        public static final String DROP_TABLE_IF_EXISTS = "DROP TABLE IF EXISTS " + TABLE_NAME;

        public static final String[] LOGICAL_PRIMARY_KEYS = new String[] {
                COLUMN_NAME_RECORD_ID,
                COLUMN_NAME_RECORD_PAYLOAD_ID
        };
    
        @Override
        public String getToPreloadDatabaseDataFromResourcesFilePathAndExtension() {
            return ACModelObjectConstants.getToPreloadDatabaseDataFromResourcesFilePathAndExtension(DATABASE_NAME, TABLE_NAME);
        }
    }
    /**
     * Per-language text for a record. Unlike the other translation tables, it also carries
     * command_instructions, the same column that record has.
     */
    public static final class ACRecordTranslationConstants extends ACModelObjectConstants implements BaseColumns {
        public static final String TABLE_NAME = "record_translation";
        public static final String CREATE_TABLE =
                "CREATE TABLE " + TABLE_NAME + " (" +
                        CREATE_COLUMN_NAME_ID + ", " +
                        CREATE_COLUMN_NAME_RECORD_ID + ", " +
                        CREATE_COLUMN_NAME_LANGUAGE_CODE + ", " +
                        CREATE_COLUMN_NAME_TITLE + ", " +
                        CREATE_COLUMN_NAME_SUBTITLE + ", " +
                        CREATE_COLUMN_NAME_CAPTION + ", " +
                        CREATE_COLUMN_NAME_COMMAND_INSTRUCTIONS +
                        ")";
        public static final String DROP_TABLE = "DROP TABLE " + TABLE_NAME;
        public static final String DROP_TABLE_IF_EXISTS = "DROP TABLE IF EXISTS " + TABLE_NAME;

        /**
         * One logical row per record_id and language_code pair.
         */
        public static final String[] LOGICAL_PRIMARY_KEYS = new String[] {
                COLUMN_NAME_RECORD_ID,
                COLUMN_NAME_LANGUAGE_CODE
        };
    
        @Override
        public String getToPreloadDatabaseDataFromResourcesFilePathAndExtension() {
            return ACModelObjectConstants.getToPreloadDatabaseDataFromResourcesFilePathAndExtension(DATABASE_NAME, TABLE_NAME);
        }
    }
    /**
     * Describes the record_type table, whose key column record_type_id also appears in record.
     */
    public static final class ACRecordTypeConstants extends ACModelObjectConstants implements BaseColumns {
        public static final String TABLE_NAME = "record_type";
        /**
         * Full text: CREATE TABLE record_type (_id INTEGER PRIMARY KEY NOT NULL, record_type_id
         * INTEGER, tag TEXT, name TEXT, notes TEXT).
         */
        public static final String CREATE_TABLE =
                "CREATE TABLE " + TABLE_NAME + " (" +
                        CREATE_COLUMN_NAME_ID + ", " +
                        CREATE_COLUMN_NAME_RECORD_TYPE_ID + ", " +
                        CREATE_COLUMN_NAME_TAG + ", " +
                        CREATE_COLUMN_NAME_NAME + ", " +
                        CREATE_COLUMN_NAME_NOTES +
                        ")";
        public static final String DROP_TABLE = "DROP TABLE " + TABLE_NAME;
        public static final String DROP_TABLE_IF_EXISTS = "DROP TABLE IF EXISTS " + TABLE_NAME;

        public static final String[] LOGICAL_PRIMARY_KEYS = new String[] {
                COLUMN_NAME_RECORD_TYPE_ID
        };
    
        @Override
        public String getToPreloadDatabaseDataFromResourcesFilePathAndExtension() {
            return ACModelObjectConstants.getToPreloadDatabaseDataFromResourcesFilePathAndExtension(DATABASE_NAME, TABLE_NAME);
        }
    }
    /**
     * Describes the sender_receiver table, which pairs user ids and emails with a record_id and a
     * send_date.
     */
    public static final class ACSenderReceiverConstants extends ACModelObjectConstants implements BaseColumns {
        public static final String TABLE_NAME = "sender_receiver";
        /**
         * Seven columns: receiver and sender each appear as an INTEGER user id and a TEXT email,
         * alongside record_id and the INTEGER send_date.
         */
        public static final String CREATE_TABLE =
                "CREATE TABLE " + TABLE_NAME + " (" +
                        CREATE_COLUMN_NAME_ID + ", " +
                        CREATE_COLUMN_NAME_RECEIVER_USER_ID + ", " +
                        CREATE_COLUMN_NAME_RECORD_ID + ", " +
                        CREATE_COLUMN_NAME_RECEIVER_EMAIL + ", " +
                        CREATE_COLUMN_NAME_SENDER_EMAIL + ", " +
                        CREATE_COLUMN_NAME_SENDER_USER_ID + ", " +
                        CREATE_COLUMN_NAME_SEND_DATE +
                        ")";
        public static final String DROP_TABLE = "DROP TABLE " + TABLE_NAME;
        public static final String DROP_TABLE_IF_EXISTS = "DROP TABLE IF EXISTS " + TABLE_NAME;

        /**
         * The key is (receiver_user_id, record_id) and leaves out the sender columns and
         * send_date. Two rows for the same receiver and record, from different senders or at
         * different times, therefore share one logical key.
         */
        public static final String[] LOGICAL_PRIMARY_KEYS = new String[] {
                COLUMN_NAME_RECEIVER_USER_ID,
                COLUMN_NAME_RECORD_ID
        };
    
        @Override
        public String getToPreloadDatabaseDataFromResourcesFilePathAndExtension() {
            return ACModelObjectConstants.getToPreloadDatabaseDataFromResourcesFilePathAndExtension(DATABASE_NAME, TABLE_NAME);
        }
    }
    /**
     * Describes the setting table, the widest in this contract with 28 columns counting _id.
     */
    public static final class ACSettingConstants extends ACModelObjectConstants implements BaseColumns {
        public static final String TABLE_NAME = "setting";
        /**
         * parent_setting_id, element_id and widget_id are plain INTEGER columns, and with no
         * FOREIGN KEY clause SQLite accepts any value in them, matched or not. Full text begins:
         * CREATE TABLE setting (_id INTEGER PRIMARY KEY NOT NULL, setting_id INTEGER, element_id
         * INTEGER, parent_setting_id INTEGER, and the remaining fragments follow in the listed
         * order.
         */
        public static final String CREATE_TABLE =
                "CREATE TABLE " + TABLE_NAME + " (" +
                        CREATE_COLUMN_NAME_ID + ", " +
                        CREATE_COLUMN_NAME_SETTING_ID + ", " +
                        CREATE_COLUMN_NAME_ELEMENT_ID + ", " +
                        CREATE_COLUMN_NAME_PARENT_SETTING_ID + ", " +
                        CREATE_COLUMN_NAME_WIDGET_ID + ", " +
                        CREATE_COLUMN_NAME_PAYLOAD_VALUE_AVAILABILITY + ", " +
                        CREATE_COLUMN_NAME_DEFAULT_PAYLOAD_VALUE + ", " +
                        CREATE_COLUMN_NAME_OPEN_BY_DEFAULT + ", " +
                        CREATE_COLUMN_NAME_SINGLE_SELECTION + ", " +
                        CREATE_COLUMN_NAME_HIDDEN + ", " +
                        CREATE_COLUMN_NAME_EDITABLE + ", " +
                        CREATE_COLUMN_NAME_ENABLED + ", " +
                        CREATE_COLUMN_NAME_SORTING + ", " +
                        CREATE_COLUMN_NAME_TAG + ", " +
                        CREATE_COLUMN_NAME_NAME + ", " +
                        CREATE_COLUMN_NAME_UNIT_OF_MEASURE + ", " +
                        CREATE_COLUMN_NAME_BASE_VALUE + ", " +
                        CREATE_COLUMN_NAME_UNIT_STEP + ", " +
                        CREATE_COLUMN_NAME_POWER_STEP + ", " +
                        CREATE_COLUMN_NAME_TITLE + ", " +
                        CREATE_COLUMN_NAME_SUBTITLE + ", " +
                        CREATE_COLUMN_NAME_CAPTION + ", " +
                        CREATE_COLUMN_NAME_DATE1 + ", " +
                        CREATE_COLUMN_NAME_DATE2 + ", " +
                        CREATE_COLUMN_NAME_DATE3 + ", " +
                        CREATE_COLUMN_NAME_LINK1 + ", " +
                        CREATE_COLUMN_NAME_LINK2 + ", " +
                        CREATE_COLUMN_NAME_LINK3 +
                        ")";
        public static final String DROP_TABLE = "DROP TABLE " + TABLE_NAME;
        public static final String DROP_TABLE_IF_EXISTS = "DROP TABLE IF EXISTS " + TABLE_NAME;

        /**
         * setting_id alone is the logical key; setting_translation pairs it with language_code.
         */
        public static final String[] LOGICAL_PRIMARY_KEYS = new String[] {
                COLUMN_NAME_SETTING_ID
        };
    
        @Override
        public String getToPreloadDatabaseDataFromResourcesFilePathAndExtension() {
            return ACModelObjectConstants.getToPreloadDatabaseDataFromResourcesFilePathAndExtension(DATABASE_NAME, TABLE_NAME);
        }
    }
    /**
     * Per-language title, subtitle and caption for a setting.
     */
    public static final class ACSettingTranslationConstants extends ACModelObjectConstants implements BaseColumns {
        public static final String TABLE_NAME = "setting_translation";
        public static final String CREATE_TABLE =
                "CREATE TABLE " + TABLE_NAME + " (" +
                        CREATE_COLUMN_NAME_ID + ", " +
                        CREATE_COLUMN_NAME_SETTING_ID + ", " +
                        CREATE_COLUMN_NAME_LANGUAGE_CODE + ", " +
                        CREATE_COLUMN_NAME_TITLE + ", " +
                        CREATE_COLUMN_NAME_SUBTITLE + ", " +
                        CREATE_COLUMN_NAME_CAPTION +
                        ")";
        public static final String DROP_TABLE = "DROP TABLE " + TABLE_NAME;
        public static final String DROP_TABLE_IF_EXISTS = "DROP TABLE IF EXISTS " + TABLE_NAME;

        /**
         * One logical row per setting_id and language_code pair.
         */
        public static final String[] LOGICAL_PRIMARY_KEYS = new String[] {
                COLUMN_NAME_SETTING_ID,
                COLUMN_NAME_LANGUAGE_CODE
        };
    
        @Override
        public String getToPreloadDatabaseDataFromResourcesFilePathAndExtension() {
            return ACModelObjectConstants.getToPreloadDatabaseDataFromResourcesFilePathAndExtension(DATABASE_NAME, TABLE_NAME);
        }
    }
    /**
     * Describes the user table, which shares with configuration an IF NOT EXISTS create statement.
     */
    public static final class ACUserConstants extends ACModelObjectConstants implements BaseColumns {
        public static final String TABLE_NAME = "user";
        /**
         * Full text: CREATE TABLE IF NOT EXISTS user (_id INTEGER PRIMARY KEY NOT NULL, user_id
         * INTEGER, email TEXT, password TEXT, first_name TEXT, second_name TEXT, firebase TEXT).
         */
        public static final String CREATE_TABLE =
                "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                        CREATE_COLUMN_NAME_ID + ", " +
                        CREATE_COLUMN_NAME_USER_ID + ", " +
                        CREATE_COLUMN_NAME_EMAIL + ", " +
                        CREATE_COLUMN_NAME_PASSWORD + ", " +
                        CREATE_COLUMN_NAME_FIRST_NAME + ", " +
                        CREATE_COLUMN_NAME_SECOND_NAME + ", " +
                        CREATE_COLUMN_NAME_FIREBASE +
                        ")";
        public static final String DROP_TABLE = "DROP TABLE " + TABLE_NAME;
        public static final String DROP_TABLE_IF_EXISTS = "DROP TABLE IF EXISTS " + TABLE_NAME;

        /**
         * user_id is INTEGER, as are sender_user_id and receiver_user_id in sender_receiver.
         */
        public static final String[] LOGICAL_PRIMARY_KEYS = new String[] {
                COLUMN_NAME_USER_ID
        };

        @Override
        public String getToPreloadDatabaseDataFromResourcesFilePathAndExtension() {
            return ACModelObjectConstants.getToPreloadDatabaseDataFromResourcesFilePathAndExtension(DATABASE_NAME, TABLE_NAME);
        }
    }
    /**
     * Describes the widget table, the same shape as record_type, with widget_id as its key column.
     */
    public static final class ACWidgetConstants extends ACModelObjectConstants implements BaseColumns {
        public static final String TABLE_NAME = "widget";
        /**
         * Full text: CREATE TABLE widget (_id INTEGER PRIMARY KEY NOT NULL, widget_id INTEGER, tag
         * TEXT, name TEXT, notes TEXT).
         */
        public static final String CREATE_TABLE =
                "CREATE TABLE " + TABLE_NAME + " (" +
                        CREATE_COLUMN_NAME_ID + ", " +
                        CREATE_COLUMN_NAME_WIDGET_ID + ", " +
                        CREATE_COLUMN_NAME_TAG + ", " +
                        CREATE_COLUMN_NAME_NAME + ", " +
                        CREATE_COLUMN_NAME_NOTES +
                        ")";
        public static final String DROP_TABLE = "DROP TABLE " + TABLE_NAME;
        public static final String DROP_TABLE_IF_EXISTS = "DROP TABLE IF EXISTS " + TABLE_NAME;

        /**
         * widget_id also appears as a column of setting.
         */
        public static final String[] LOGICAL_PRIMARY_KEYS = new String[] {
                COLUMN_NAME_WIDGET_ID
        };
    
        @Override
        public String getToPreloadDatabaseDataFromResourcesFilePathAndExtension() {
            return ACModelObjectConstants.getToPreloadDatabaseDataFromResourcesFilePathAndExtension(DATABASE_NAME, TABLE_NAME);
        }
    }
    
    // To prevent someone from accidentally instantiating this class, declare a private constructor.
    private ACProgrammerDatabaseContract() {
        // Explicit call to ACDatabaseContract's no-argument constructor, which the superclass must
        // provide and make accessible here.
        super();
    }

    /*
    -----------------------------------------------------------------------------------
        COLUMN NAMES
    -----------------------------------------------------------------------------------
     */
    public static final String COLUMN_NAME_INSTALLATION_ID = "installation_id";
    /**
     * Plain "count", a different name from BaseColumns._COUNT, which is "_count".
     */
    public static final String COLUMN_NAME_COUNT = "count";
    public static final String COLUMN_NAME_ELEMENT_INDEX = "element_index";
    public static final String COLUMN_NAME_USER_ID = "user_id";
    /**
     * These public names are what queries must use. Each CREATE_COLUMN_NAME_* fragment below is
     * built from one of them, so changing a value here renames the column in newly created tables
     * but not in tables already on disk.
     */
    public static final String COLUMN_NAME_PAYLOAD_VALUE = "payload_value";
    public static final String COLUMN_NAME_PAYLOAD_VALUE_AVAILABILITY = "payload_value_availability";
    public static final String COLUMN_NAME_CAPTION = "caption";
    public static final String COLUMN_NAME_SORTING = "sorting";
    public static final String COLUMN_NAME_SUBTITLE = "subtitle";
    public static final String COLUMN_NAME_WARNING = "warning";
    public static final String COLUMN_NAME_TAG = "tag";
    public static final String COLUMN_NAME_SIZE = "size";
    public static final String COLUMN_NAME_NAME = "name";
    public static final String COLUMN_NAME_NOTES = "notes";
    public static final String COLUMN_NAME_SINGLE_SELECTION = "single_selection";
    public static final String COLUMN_NAME_ELEMENT_ID = "element_id";
    public static final String COLUMN_NAME_TITLE = "title";
    public static final String COLUMN_NAME_DEFAULT_PAYLOAD_VALUE = "default_payload_value";
    public static final String COLUMN_NAME_CONFIGURATION_RECORD_ID = "configuration_record_id";
    public static final String COLUMN_NAME_READ_DATE = "read_date";
    public static final String COLUMN_NAME_WRITE_DATE = "write_date";
    public static final String COLUMN_NAME_RECORD_ID = "record_id";
    public static final String COLUMN_NAME_SENDER_USER_ID = "sender_user_id";
    public static final String COLUMN_NAME_SENDER_EMAIL = "sender_email";
    public static final String COLUMN_NAME_RECEIVER_USER_ID = "receiver_user_id";
    public static final String COLUMN_NAME_RECEIVER_EMAIL = "receiver_email";
    public static final String COLUMN_NAME_SEND_DATE = "send_date";
    public static final String COLUMN_NAME_SAVE_DATE = "save_date";
    public static final String COLUMN_NAME_STOP_ALLOWED = "stop_allowed";
    /**
     * Column of the language table, declared INTEGER in its fragment below.
     */
    public static final String COLUMN_NAME_DEFAULT_LANGUAGE = "default_language";
    public static final String COLUMN_NAME_RECORD_PAYLOAD_ID = "record_payload_id";
    public static final String COLUMN_NAME_UPDATE_DATE = "update_date";
    public static final String COLUMN_NAME_INSERT_DATE = "insert_date";
    public static final String COLUMN_NAME_DELETE_DATE = "delete_date";
    public static final String COLUMN_NAME_DATE1 = "date1";
    public static final String COLUMN_NAME_DATE2 = "date2";
    public static final String COLUMN_NAME_DATE3 = "date3";
    public static final String COLUMN_NAME_EMAIL = "email";
    public static final String COLUMN_NAME_PASSWORD = "password";
    public static final String COLUMN_NAME_FIRST_NAME = "first_name";
    public static final String COLUMN_NAME_SECOND_NAME = "second_name";
    public static final String COLUMN_NAME_LINK1 = "link1";
    public static final String COLUMN_NAME_LINK2 = "link2";
    public static final String COLUMN_NAME_LINK3 = "link3";
    public static final String COLUMN_NAME_WRITE_ALLOWED = "write_allowed";

    public static final String COLUMN_NAME_HIDDEN = "hidden";
    public static final String COLUMN_NAME_OPEN_BY_DEFAULT = "open_by_default";
    public static final String COLUMN_NAME_EDITABLE= "editable";
    public static final String COLUMN_NAME_UNIT_OF_MEASURE = "unit_of_measure";
    public static final String COLUMN_NAME_BASE_VALUE = "base_value";
    public static final String COLUMN_NAME_UNIT_STEP = "unit_step";
    public static final String COLUMN_NAME_POWER_STEP = "power_step";

    public static final String COLUMN_NAME_PREFERENCE_ID = "preference_id";
    public static final String COLUMN_NAME_FIREBASE = "firebase";

    public static final String COLUMN_NAME_ERROR_ID = "error_id";

    public static final String COLUMN_NAME_RECORD_TYPE_ID = "record_type_id";
    public static final String COLUMN_NAME_READ_ALLOWED = "read_allowed";
    public static final String COLUMN_NAME_SAVE_ALLOWED = "save_allowed";
    public static final String COLUMN_NAME_LOAD_ALLOWED = "load_allowed";
    /**
     * Used by five tables: element, error, preference, record and setting.
     */
    public static final String COLUMN_NAME_ENABLED = "enabled";
    public static final String COLUMN_NAME_COMMAND_INSTRUCTIONS = "command_instructions";

    /**
     * Used by the language table and by all four translation tables, in each of those as the
     * second column of the logical key.
     */
    public static final String COLUMN_NAME_LANGUAGE_CODE = "language_code";
    public static final String COLUMN_NAME_PARENT_SETTING_ID = "parent_setting_id";
    public static final String COLUMN_NAME_WIDGET_ID = "widget_id";
    public static final String COLUMN_NAME_SETTING_ID = "setting_id";
    /*
    -----------------------------------------------------------------------------------
        CREATE TABLE COLUMN NAMES
    -----------------------------------------------------------------------------------
     */
    private static final String CREATE_COLUMN_NAME_ID = BaseColumns._ID + " INTEGER PRIMARY KEY NOT NULL";
    /**
     * These fragments must stay below the COLUMN_NAME_* block, because Java rejects a static
     * initializer that reads a later-declared static field by simple name as an illegal forward
     * reference.
     */
    private static final String CREATE_COLUMN_NAME_INSTALLATION_ID = COLUMN_NAME_INSTALLATION_ID + " TEXT";
    /**
     * The fragments are private, so code outside this top-level class gets the column names but
     * not their declared types. Each fragment has the form name plus type, for example "count
     * INTEGER".
     */
    private static final String CREATE_COLUMN_NAME_COUNT = COLUMN_NAME_COUNT + " INTEGER";
    private static final String CREATE_COLUMN_NAME_ELEMENT_INDEX = COLUMN_NAME_ELEMENT_INDEX + " INTEGER";
    private static final String CREATE_COLUMN_NAME_USER_ID = COLUMN_NAME_USER_ID + " INTEGER";
    private static final String CREATE_COLUMN_NAME_PAYLOAD_VALUE = COLUMN_NAME_PAYLOAD_VALUE + " TEXT";
    private static final String CREATE_COLUMN_NAME_PAYLOAD_VALUE_AVAILABILITY = COLUMN_NAME_PAYLOAD_VALUE_AVAILABILITY + " TEXT";
    private static final String CREATE_COLUMN_NAME_CAPTION = COLUMN_NAME_CAPTION + " TEXT";
    private static final String CREATE_COLUMN_NAME_SORTING = COLUMN_NAME_SORTING + " INTEGER";
    private static final String CREATE_COLUMN_NAME_SUBTITLE = COLUMN_NAME_SUBTITLE + " TEXT";
    /**
     * INTEGER, like the other yes/no-looking columns such as enabled, hidden and editable.
     */
    private static final String CREATE_COLUMN_NAME_WARNING = COLUMN_NAME_WARNING + " INTEGER";
    private static final String CREATE_COLUMN_NAME_TAG = COLUMN_NAME_TAG + " TEXT";
    private static final String CREATE_COLUMN_NAME_SIZE = COLUMN_NAME_SIZE + " INTEGER";
    private static final String CREATE_COLUMN_NAME_NAME = COLUMN_NAME_NAME + " TEXT";
    private static final String CREATE_COLUMN_NAME_NOTES = COLUMN_NAME_NOTES + " TEXT";
    private static final String CREATE_COLUMN_NAME_SINGLE_SELECTION = COLUMN_NAME_SINGLE_SELECTION + " INTEGER";
    private static final String CREATE_COLUMN_NAME_ELEMENT_ID = COLUMN_NAME_ELEMENT_ID + " INTEGER";
    private static final String CREATE_COLUMN_NAME_TITLE = COLUMN_NAME_TITLE + " TEXT";
    private static final String CREATE_COLUMN_NAME_DEFAULT_PAYLOAD_VALUE = COLUMN_NAME_DEFAULT_PAYLOAD_VALUE + " TEXT";
    private static final String CREATE_COLUMN_NAME_CONFIGURATION_RECORD_ID = COLUMN_NAME_CONFIGURATION_RECORD_ID + " INTEGER";
    private static final String CREATE_COLUMN_NAME_READ_DATE = COLUMN_NAME_READ_DATE + " INTEGER";
    private static final String CREATE_COLUMN_NAME_WRITE_DATE = COLUMN_NAME_WRITE_DATE + " INTEGER";
    private static final String CREATE_COLUMN_NAME_RECORD_ID = COLUMN_NAME_RECORD_ID + " INTEGER";
    private static final String CREATE_COLUMN_NAME_SENDER_USER_ID = COLUMN_NAME_SENDER_USER_ID + " INTEGER";
    private static final String CREATE_COLUMN_NAME_SENDER_EMAIL = COLUMN_NAME_SENDER_EMAIL + " TEXT";
    private static final String CREATE_COLUMN_NAME_RECEIVER_USER_ID = COLUMN_NAME_RECEIVER_USER_ID + " INTEGER";
    private static final String CREATE_COLUMN_NAME_RECEIVER_EMAIL = COLUMN_NAME_RECEIVER_EMAIL + " TEXT";
    private static final String CREATE_COLUMN_NAME_SEND_DATE = COLUMN_NAME_SEND_DATE + " INTEGER";
    private static final String CREATE_COLUMN_NAME_SAVE_DATE  = COLUMN_NAME_SAVE_DATE + " INTEGER";
    private static final String CREATE_COLUMN_NAME_STOP_ALLOWED = COLUMN_NAME_STOP_ALLOWED + " INTEGER";
    private static final String CREATE_COLUMN_NAME_LOAD_ALLOWED = COLUMN_NAME_LOAD_ALLOWED + " INTEGER";
    private static final String CREATE_COLUMN_NAME_SAVE_ALLOWED = COLUMN_NAME_SAVE_ALLOWED + " INTEGER";
    /**
     * INTEGER like the other flag-style columns; stored values are not limited to 0 and 1 by any
     * CHECK clause.
     */
    private static final String CREATE_COLUMN_NAME_DEFAULT_LANGUAGE = COLUMN_NAME_DEFAULT_LANGUAGE + " INTEGER";
    private static final String CREATE_COLUMN_NAME_RECORD_PAYLOAD_ID = COLUMN_NAME_RECORD_PAYLOAD_ID + " INTEGER";
    private static final String CREATE_COLUMN_NAME_UPDATE_DATE = COLUMN_NAME_UPDATE_DATE + " INTEGER";
    private static final String CREATE_COLUMN_NAME_INSERT_DATE = COLUMN_NAME_INSERT_DATE + " INTEGER";
    private static final String CREATE_COLUMN_NAME_DELETE_DATE = COLUMN_NAME_DELETE_DATE + " INTEGER";
    private static final String CREATE_COLUMN_NAME_DATE1 = COLUMN_NAME_DATE1 + " INTEGER";
    private static final String CREATE_COLUMN_NAME_DATE2 = COLUMN_NAME_DATE2 + " INTEGER";
    private static final String CREATE_COLUMN_NAME_DATE3 = COLUMN_NAME_DATE3 + " INTEGER";
    private static final String CREATE_COLUMN_NAME_EMAIL = COLUMN_NAME_EMAIL + " TEXT";
    private static final String CREATE_COLUMN_NAME_PASSWORD = COLUMN_NAME_PASSWORD + " TEXT";
    private static final String CREATE_COLUMN_NAME_FIRST_NAME = COLUMN_NAME_FIRST_NAME + " TEXT";
    private static final String CREATE_COLUMN_NAME_SECOND_NAME = COLUMN_NAME_SECOND_NAME + " TEXT";
    private static final String CREATE_COLUMN_NAME_LINK1 = COLUMN_NAME_LINK1 + " TEXT";
    private static final String CREATE_COLUMN_NAME_LINK2 = COLUMN_NAME_LINK2 + " TEXT";
    private static final String CREATE_COLUMN_NAME_LINK3 = COLUMN_NAME_LINK3 + " TEXT";
    private static final String CREATE_COLUMN_NAME_ENABLED = COLUMN_NAME_ENABLED + " INTEGER";
    private static final String CREATE_COLUMN_NAME_WRITE_ALLOWED = COLUMN_NAME_WRITE_ALLOWED + " INTEGER";
    private static final String CREATE_COLUMN_NAME_READ_ALLOWED = COLUMN_NAME_READ_ALLOWED + " INTEGER";

    private static final String CREATE_COLUMN_NAME_HIDDEN = COLUMN_NAME_HIDDEN + " INTEGER";
    private static final String CREATE_COLUMN_NAME_OPEN_BY_DEFAULT = COLUMN_NAME_OPEN_BY_DEFAULT + " INTEGER";
    private static final String CREATE_COLUMN_NAME_EDITABLE = COLUMN_NAME_EDITABLE + " INTEGER";
    private static final String CREATE_COLUMN_NAME_UNIT_OF_MEASURE = COLUMN_NAME_UNIT_OF_MEASURE + " TEXT";
    /**
     * The next three are INTEGER as well. Under INTEGER affinity, a REAL value such as 2.5 stays
     * REAL rather than being truncated, while 3.0 is stored as the integer 3.
     */
    private static final String CREATE_COLUMN_NAME_BASE_VALUE = COLUMN_NAME_BASE_VALUE + " INTEGER";
    private static final String CREATE_COLUMN_NAME_UNIT_STEP = COLUMN_NAME_UNIT_STEP + " INTEGER";
    private static final String CREATE_COLUMN_NAME_POWER_STEP = COLUMN_NAME_POWER_STEP + " INTEGER";
    private static final String CREATE_COLUMN_NAME_PREFERENCE_ID = COLUMN_NAME_PREFERENCE_ID + " INTEGER";
    private static final String CREATE_COLUMN_NAME_FIREBASE = COLUMN_NAME_FIREBASE + " TEXT";
    private static final String CREATE_COLUMN_NAME_ERROR_ID = COLUMN_NAME_ERROR_ID + " INTEGER";
    private static final String CREATE_COLUMN_NAME_RECORD_TYPE_ID = COLUMN_NAME_RECORD_TYPE_ID + " INTEGER";
    private static final String CREATE_COLUMN_NAME_COMMAND_INSTRUCTIONS = COLUMN_NAME_COMMAND_INSTRUCTIONS + " TEXT";
    /**
     * TEXT, so language codes compare as text in every table that carries this column.
     */
    private static final String CREATE_COLUMN_NAME_LANGUAGE_CODE = COLUMN_NAME_LANGUAGE_CODE + " TEXT";
    private static final String CREATE_COLUMN_NAME_PARENT_SETTING_ID = COLUMN_NAME_PARENT_SETTING_ID + " INTEGER";
    private static final String CREATE_COLUMN_NAME_WIDGET_ID = COLUMN_NAME_WIDGET_ID + " INTEGER";
    private static final String CREATE_COLUMN_NAME_SETTING_ID = COLUMN_NAME_SETTING_ID + " INTEGER";   
}
