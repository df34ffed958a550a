package es.ralrovio.aprimatictools.constants;

import es.ralrovio.aprimatictools.controller.ACMenuManager;

public final class ACConstants {

    /**
     * Extensions are stored without the leading dot.
     */
    public static final String JSON_EXTENSION = "json";
    public static final String SQLITE_EXTENSION = "sqlite";

    /**
     * Extra key that the sender of the operation description and SuccessfulSplashActivity must
     * both use.
     */
    public static final String INTENT_EXTRA_OPERATION_DESCRIPTION = "operation_description";

    // SQLite DB version control.
    public static final int DB_VERSION = 1;


    /**
     * Taken from the enum value, so the initial section follows any renumbering of ACMainSection.
     */
    public static final int INITIAL_SECTION = ACMenuManager.ACMainSection.PROGRAMMER_RECORDS.getValue();

    // SQLite DB version key.
    public static final String SHARED_PREFERENCES_DB_VERSION_KEY = "DB_VERSION";

    //This defines if the system is in debug mode or not.
    public static final boolean DEBUG = true;

    //This constant defines the short vertical items date format.
    public static final String DATE_FORMAT_PATTERN_SHORT = "dd MMM yyyy";

    //This constant defines the medium vertical items date format in one line.
    public static final String DATE_FORMAT_PATTERN_MEDIUM_1 = "dd MMM yyyy, HH:mm";

    //This constant defines the medium vertical items date format in two strings.
    public static final String DATE_FORMAT_PATTERN_MEDIUM_2 = "dd MMM yyyy\nHH:mm";

    //This constant defines the long vertical items date format in one line.
    public static final String DATE_FORMAT_PATTERN_LONG_1 = "dd MMM yyyy, HH:mm:ss";

    //This constant defines the long vertical items date format in two strings.
    public static final String DATE_FORMAT_PATTERN_LONG_2 = "dd MMM yyyy\nHH:mm:ss";

    //This constant class is not instantiable.
    private ACConstants(){
    }

}
