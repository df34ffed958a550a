/*
 * Collects the SQLite type names, constraint keywords and separator shared by database contracts,
 * plus a base for per-table constant classes. Each such class reports where its table's preload
 * JSON file lives, and it can build that path with the protected static helper.
 */
package es.ralrovio.aprimatictools.model.sqlite;

import es.ralrovio.aprimatictools.model.constants.ACModelConstants;

import java.io.File;

/**
 * Base database contract of Ralrovio Tools
 */
@SuppressWarnings("WeakerAccess")
public class ACDatabaseContract {

    protected static final String BLOB_TYPE = "BLOB";
    protected static final String INTEGER_TYPE = "INTEGER";
    protected static final String REAL_TYPE = "REAL";
    protected static final String TEXT_TYPE = "TEXT";
    protected static final String NULL_TYPE = "NULL";

    protected static final String NOT_NULL_CONSTRAINT = "NOT NULL";
    protected static final String PRIMARY_KEY_CONSTRAINT = "PRIMARY KEY";
    protected static final String UNIQUE_CONSTRAINT = "UNIQUE";

    protected static final String COMMA_SEPARATOR = ",";

    public static final int SQLITE_MAX_VARIABLE_NUMBER = 999;

    protected ACDatabaseContract() {
    }

    public static abstract class ACModelObjectConstants{

        protected ACModelObjectConstants() {
        }

        /**
         * Returns path of JSON file with data for preload a table
         */
        protected static String getToPreloadDatabaseDataFromResourcesFilePathAndExtension(String ACModelDatabaseConstant, String ACTableName){
            // The path is built as the preload folder, then the database name, then the table name
            // with ".json" appended. For example, database "programmer" and table "language" give
            // that folder followed by /programmer/language.json.
            return ACModelConstants.TO_PRELOAD_DATABASES_DATA_FOLDER_PATH + File.separator + ACModelDatabaseConstant + File.separator + ACTableName + ".json";
        }

        /**
         * ACModelManager finds this method by reflection and calls it on an instance made with
         * newInstance, so each subclass must be instantiable with no arguments.
         */
        public abstract String getToPreloadDatabaseDataFromResourcesFilePathAndExtension();
    }

}
