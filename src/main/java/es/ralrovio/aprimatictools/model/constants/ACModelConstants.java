package es.ralrovio.aprimatictools.model.constants;

import java.io.File;

/**
 * This class defines a set of constants and methods to manage the app model. It declares constants to indicate
 * several text lengths. This class is declared as final since it would not be extended.
 */
@SuppressWarnings("unused")
public final class ACModelConstants {

    // -------------------------------------------------------------------------------------------------------------------------
    // STATIC CONSTANTS SECTION
    // -------------------------------------------------------------------------------------------------------------------------

    private static final String PRELOAD_FOLDER_NAME             = "preload";
    /**
     * These folder names are private and used only to build the preload path below.
     */
    private static final String DATA_FOLDER_NAME                = "data";
    private static final String DATABASES_FOLDER_NAME           = "databases";

    /**
     * SimpleDateFormat pattern for dates kept as database text: date, 24-hour time with
     * milliseconds, then the zone as a numeric offset such as +0100.
     */
    public static final String DATABASE_DATE_FORMAT             = "yyyy-MM-dd HH:mm:ss.SSS Z";

    /**
     * Length limits in ascending order: 8, 32, 512, 1024 and, for LENGTH_TYPE_5, 5 * 1024 = 5120.
     */
    public static final int LENGTH_TYPE_1                       = 8;
    public static final int LENGTH_TYPE_2                       = 32;
    public static final int LENGTH_TYPE_3                       = 512;
    public static final int LENGTH_TYPE_4                       = 1024;
    public static final int LENGTH_TYPE_5                       = 5 * 1024;

    /**
     * On Android, where the separator is '/', this is "preload/data/databases". It has no leading
     * separator, so it only makes sense appended to a base directory.
     */
    public static final String TO_PRELOAD_DATABASES_DATA_FOLDER_PATH = PRELOAD_FOLDER_NAME + File.separator +
                                                                       DATA_FOLDER_NAME + File.separator +
                                                                       DATABASES_FOLDER_NAME;

    // -------------------------------------------------------------------------------------------------------------------------
    // STATIC METHODS SECTION
    // -------------------------------------------------------------------------------------------------------------------------

    /**
     * Returns a default message used to indicate the exception message when the field is not valid.
     *
     * @param databaseName      the database name.
     * @param tableName         the table name.
     * @param columnName        the columns name.
     * @param field             the field that is not valid.
     *
     * @return a default message for the exception when the field is not valid.
     */
    public static String getDefaultInvalidFieldMessage(final String databaseName,
                                                       final String tableName,
                                                       final String columnName,
                                                       final String field) {
        // String concatenation writes "null" for any null argument instead of throwing, so these
        // builders never fail on missing names.
        return "The " + columnName + " value of the " + tableName + " table in the " + databaseName + " database is not valid. " +
               "Field: " + field;
    }

    /**
     * Returns a default message used to indicate the exception message when the field must not be null.
     *
     * @param databaseName      the database name.
     * @param tableName         the table name.
     * @param columnName        the columns name.
     *
     * @return a default message for the exception when the field must not be null.
     */
    public static String getDefaultInvalidNullFieldMessage(final String databaseName,
                                                           final String tableName,
                                                           final String columnName) {
        return "The " + columnName + " value of the " + tableName + " table in the " + databaseName + " database should not be null";
    }

    /**
     * Returns a default message used to indicate the exception message when the string field is too long.
     *
     * @param databaseName      the database name.
     * @param tableName         the table name.
     * @param columnName        the columns name.
     * @param field             the field that exceeds the maximum length.
     * @param maxFieldLength    the maximum length allowed.
     *
     * @return a default message for the exception when the string field is too long.
     */
    public static String getDefaultInvalidTooLongFieldMessage(final String databaseName,
                                                              final String tableName,
                                                              final String columnName,
                                                              final String field,
                                                              final int maxFieldLength) {
        // With maxFieldLength 32 the message contains "exceeds the maximum allowed (32). Field: "
        // followed by the offending value.
        return "The " + columnName + " value of the " + tableName + " table in the " + databaseName + " database " +
               "exceeds the maximum allowed (" + maxFieldLength + "). " +
               "Field: " + field;
    }

    /**
     * Returns a default message used to indicate the exception message when the integer field is out of the
     * allowed bounds.
     *
     * @param databaseName      the database name.
     * @param tableName         the table name.
     * @param columnName        the columns name.
     * @param field             the field that should be inside the bounds.
     * @param minFieldValue     the minimum value allowed.
     * @param maxFieldValue     the maximum value allowed.
     *
     * @return a default message for the exception when the integer field is out of the allowed bounds.
     */
    public static String getDefaultInvalidOutOfBoundsFieldMessage(final String databaseName,
                                                                  final String tableName,
                                                                  final String columnName,
                                                                  final int field,
                                                                  final int minFieldValue,
                                                                  final int maxFieldValue) {
        // With bounds 0 and 255 and a field of 300 the message contains "is out of bounds [0-255].
        // Field: 300". Both bounds are printed as given, so they read as inclusive.
        return "The " + columnName + " value of the " + tableName + " table in the " + databaseName + " database " +
               "is out of bounds [" + minFieldValue + "-" + maxFieldValue + "]. " +
               "Field: " + field;
    }

    /**
     * Returns a default message used to indicate the exception message when the field is not hexadecimal.
     *
     * @param databaseName      the database name.
     * @param tableName         the table name.
     * @param columnName        the columns name.
     * @param field             the field that should take a hexadecimal value.
     *
     * @return a default message for the exception when the field is not hexadecimal.
     */
    public static String getDefaultInvalidNonHexadecimalFieldMessage(final String databaseName,
                                                                     final String tableName,
                                                                     final String columnName,
                                                                     final String field) {
        return "The " + columnName + " value of the " + tableName + " table in the " + databaseName + " database " +
               "must be hexadecimal. " +
               "Field: " + field;
    }

    // -------------------------------------------------------------------------------------------------------------------------
    // CONSTRUCTORS SECTION
    // -------------------------------------------------------------------------------------------------------------------------

    /**
     * Private constructor to avoid instantiation.
     */
    private ACModelConstants() {
    }

}
