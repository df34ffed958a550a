package es.ralrovio.aprimatictools.model.sqlite;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import es.ralrovio.aprimatictools.R;
import es.ralrovio.aprimatictools.exceptions.ACException;
import es.ralrovio.aprimatictools.model.sqlite.dao.interfaces.ACDAOModelObject;
import es.ralrovio.aprimatictools.model.sqlite.dao.values.ACModelObject;
import es.ralrovio.aprimatictools.model.sqlite.databases.ACDatabasesManager;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.ACProgrammerDatabaseContract;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes.ACDAOConfiguration;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes.ACDAOElement;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes.ACDAOError;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes.ACDAOErrorTranslation;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes.ACDAOLanguage;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes.ACDAOPreference;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes.ACDAOPreferenceElement;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes.ACDAOPreferenceTranslation;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes.ACDAORecord;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes.ACDAORecordElement;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes.ACDAORecordPayload;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes.ACDAORecordRecordPayload;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes.ACDAORecordTranslation;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes.ACDAORecordType;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes.ACDAOSenderReceiver;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes.ACDAOSetting;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes.ACDAOSettingTranslation;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes.ACDAOUser;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes.ACDAOWidget;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACConfiguration;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACElement;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACError;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACErrorTranslation;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACLanguage;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACPreference;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACPreferenceElement;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACPreferenceTranslation;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACRecord;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACRecordElement;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACRecordPayload;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACRecordRecordPayload;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACRecordTranslation;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACRecordType;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACSenderReceiver;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACSetting;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACSettingTranslation;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACUser;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACWidget;
import es.ralrovio.aprimatictools.utils.ACFileUtils;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Database objects manager
 */
@SuppressWarnings("WeakerAccess")
public final class ACModelManager {

    /**
     * Created lazily. All access goes through the synchronized getInstance.
     */
    private static ACModelManager instance;

    /**
     * Provides a synchronized singleton instance
     * @return Returns a synchronized ACModelManager singleton instance
     */
    public static synchronized ACModelManager getInstance() {
        if (instance == null) {
            instance = new ACModelManager();
        }
        return instance;
    }

    //Empty constructor
    private ACModelManager() {
    }

    /**
     * Preloads all database data from resources (this will cause delete old data)
     *
     * @param context                                    Application context
     * @throws ACException          An exception type for custom exception with error code
     * @throws NoSuchMethodException        An exception type for errors related to methods
     * @throws IOException                  An exception type for errors related to file operations
     * @throws JSONException                An exception type for errors related to JSON objects
     * @throws InstantiationException       An exception type for errors related to objects instantiation
     * @throws IllegalAccessException       An exception type for errors related to access
     * @throws InvocationTargetException    An exception type for errors related to object invocation
     * @return Returns a boolean that indicates if has been necessary to preload data
     */
    public final synchronized boolean preloadDatabasesDataFromResources(Context context)
            throws ACException, NoSuchMethodException, IOException, JSONException, InstantiationException, IllegalAccessException, InvocationTargetException {
        // Stays null if opening the database throws, so the finally block skips endTransaction.
        SQLiteDatabase SQLiteDatabase = null;
        boolean wasNecessary = false;
        try{
            //Preload programmer database data from resources
            SQLiteDatabase = ACDatabasesManager.getInstance().getSQLiteDatabase(context, "programmer", true);
            // The check, delete, insert and validate steps share one transaction. If any of them
            // throws, setTransactionSuccessful is never reached and endTransaction rolls back,
            // which keeps the previous table contents.
            SQLiteDatabase.beginTransaction();
            // The check runs on the same connection inside the transaction, so it sees the same
            // state that the preload then replaces.
            if(isNecessaryToPreloadProgrammerDatabaseDataFromResources(SQLiteDatabase, context)){
                wasNecessary = true;
                preloadDatabaseDataFromResources(context, SQLiteDatabase, getModelObjectSchemas("programmer"), true);
                validateProgrammerDatabaseData(SQLiteDatabase);
            }
            // Only reached when every step succeeded. Without this call, endTransaction discards
            // all the deletes and inserts.
            SQLiteDatabase.setTransactionSuccessful();
        }finally{
            if(SQLiteDatabase != null){
                SQLiteDatabase.endTransaction();
            }
            // Closes with the same arguments used to open, even when an exception is propagating.
            ACDatabasesManager.getInstance().closeSQLiteDatabase(context, "programmer", true);
        }
        // True only when tables were actually cleared and reloaded from assets.
        return wasNecessary;
    }

    /**
     * Checks if it is necessary do preload all data from resources files
     * @param context                           Application context
     * @return  Returns a boolean that indicates if it is necessary do preload
     * @throws ACException      An exception type for custom exception with error code
     */
    public final synchronized boolean isNecessaryToPreloadDatabasesDataFromResources(Context context) throws ACException {
        boolean isNecessary;
        try{
            // Opened with false as the last argument, and the close call must use the same value.
            SQLiteDatabase SQLiteDatabase = ACDatabasesManager.getInstance().getSQLiteDatabase(context, "programmer", false);
            isNecessary = isNecessaryToPreloadProgrammerDatabaseDataFromResources(SQLiteDatabase, context);
        }finally{
            ACDatabasesManager.getInstance().closeSQLiteDatabase(context, "programmer", false);
        }
        return isNecessary;
    }

    /**
     * Preloads all data from resources database files
     * @param context                               Application context
     * @param SQLiteDatabase                        Connection of SQLite database
     * @param ACModelObjectSchemasList                Set of database objects
     * @param deleteOldDatabaseData                 A boolean that indicates if it is necessary delete old data
     * @throws NoSuchMethodException        An exception type for errors related to methods
     * @throws IllegalAccessException       An exception type for errors related to access
     * @throws InstantiationException       An exception type for errors related to objects instantiation
     * @throws InvocationTargetException    An exception type for errors related to object invocation
     * @throws IOException                  An exception type for errors related to file operations
     * @throws JSONException                An exception type for errors related to JSON objects
     */
    private static void preloadDatabaseDataFromResources(Context context, SQLiteDatabase SQLiteDatabase, Set<ACModelObjectSchema> ACModelObjectSchemasList, boolean deleteOldDatabaseData) throws NoSuchMethodException, IllegalAccessException, InstantiationException, InvocationTargetException, IOException, JSONException {
        // An empty schema set returns before the version is written, so a later check will still
        // ask for a preload.
        if(ACModelObjectSchemasList.size() <= 0){
            return;
        }

        //Delete table data
        Method getTableNameMethod = ACDAOModelObject.class.getMethod("getTableName");
        Constructor constructor;
        for(ACModelObjectSchema o : ACModelObjectSchemasList){
            //User and configuration data are not preloaded from resources
            if(o.getConstantsClass() == ACProgrammerDatabaseContract.ACUserConstants.class
               || o.getConstantsClass() == ACProgrammerDatabaseContract.ACConfigurationConstants.class){
                continue;
            }

            //Instancies database object concrete class
            Class concreteClass = o.getConcreteClass();
            // Each concrete DAO class needs an accessible no-argument constructor, or this throws
            // and the whole preload rolls back.
            Object DAOObject = concreteClass.newInstance();
            if(deleteOldDatabaseData) {
                // The where clause "1" matches every row, so the table is emptied before it is
                // refilled.
                SQLiteDatabase.delete((String) getTableNameMethod.invoke(DAOObject), "1", null);
            }

            //Read JSON file with preload array of database objects
            Method getToPreloadDatabaseDataFromResourcesFilePathAndExtensionMethod = o.getConstantsClass().getMethod("getToPreloadDatabaseDataFromResourcesFilePathAndExtension");
            String JSONString = ACFileUtils.readAssetsData(context,
                    (String) getToPreloadDatabaseDataFromResourcesFilePathAndExtensionMethod.invoke(o.getConstantsClass().newInstance()),
                    true);
            //Insert all objects data into database
            if (JSONString != null && !JSONString.isEmpty()) {
                JSONArray JSONArray = new JSONArray(JSONString);
                if (JSONArray.length() > 0) {
                    Method ACInsertModelObjectMethod = ACDAOModelObject.class.getMethod("insertModelObject", SQLiteDatabase.class, ACModelObject.class);
                    // Each value class must expose a public constructor taking a JSONObject.
                    constructor = o.getValueClass().getConstructor(JSONObject.class);
                    ACModelObject ACModelObject;
                    // A malformed element or a failed insert throws out of the loop, which aborts
                    // the preload for every table.
                    for (int n = 0; n < JSONArray.length(); n++) {
                        ACModelObject = (ACModelObject) constructor.newInstance(JSONArray.getJSONObject(n));
                        ACInsertModelObjectMethod.invoke(DAOObject, SQLiteDatabase, ACModelObject);
                    }
                }
            }
        }

        //Saves version of database data which has been preloaded
        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.shared_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("DB_VERSION", 1);
        // apply writes asynchronously, and the write is not part of the database transaction.
        editor.apply();
    }

    /**
     * Checks if is necessary to preload all database data from resources
     * @param SQLiteDatabase                   Connection of SQLite database
     * @param context               The application context.
     * @return                      A boolean that indicates if it is necessary do preload
     */
    private static boolean isNecessaryToPreloadProgrammerDatabaseDataFromResources(SQLiteDatabase SQLiteDatabase, Context context){
        ACDAOLanguage DAOLanguage = new ACDAOLanguage();
        // Defaults to 0 when never stored, for example on a fresh install, which forces a preload.
        int preloadedDatabaseVersion = context.getSharedPreferences(context.getString(R.string.shared_preferences), Context.MODE_PRIVATE).getInt("DB_VERSION", 0);
        List<ACLanguage> DAOLanguageList = DAOLanguage.selectLanguages(
                SQLiteDatabase,
                null,
                "1");
        // A preload is needed when no language row comes back or the stored version is below 1.
        // Examples: version 0 gives true, and version 1 with an empty language table also gives
        // true.
        return DAOLanguageList.size() <= 0 || 1 > preloadedDatabaseVersion;
    }

    /**
     * Validates all database data
     * @throws ACException                        An exception type for custom exception with error code
     */
    private static void validateProgrammerDatabaseData(SQLiteDatabase SQLiteDatabase) throws ACException{
        //No validation is performed yet, so data is always considered valid
        boolean isValid = true;
        if(!isValid){
            throw new ACException("Invalid data integrity for database called programmer", ACException.ACExceptionCode.INVALID_DATA.getValue(), null);
        }
    }

    /**
     * Creates an object to manage database object. This is completely neccessary in order to manage the database object.
     * @param databaseName String                   Name of database where object is located
     * @return Set<ACModelObjectSchema>             A set of ACModelObjectSchema objects which will be necessary in order to manage database object
     */
    private static Set<ACModelObjectSchema> getModelObjectSchemas(String databaseName){
        // HashSet iteration order is unspecified, so tables are cleared and filled in no fixed
        // order. ACModelObjectSchema does not override equals, so every entry added here is kept.
        // Any other database name yields an empty set, which the preload treats as nothing to do.
        Set<ACModelObjectSchema> ACModelObjectSchemas = new HashSet<>();
        if (databaseName.equals("programmer")) {
            //Programmer model objects
            ACModelObjectSchemas.add(new ACModelObjectSchema(ACProgrammerDatabaseContract.ACConfigurationConstants.class, ACDAOConfiguration.class, ACConfiguration.class));
            ACModelObjectSchemas.add(new ACModelObjectSchema(ACProgrammerDatabaseContract.ACElementConstants.class, ACDAOElement.class, ACElement.class));
            ACModelObjectSchemas.add(new ACModelObjectSchema(ACProgrammerDatabaseContract.ACErrorConstants.class, ACDAOError.class, ACError.class));
            ACModelObjectSchemas.add(new ACModelObjectSchema(ACProgrammerDatabaseContract.ACErrorTranslationConstants.class, ACDAOErrorTranslation.class, ACErrorTranslation.class));
            ACModelObjectSchemas.add(new ACModelObjectSchema(ACProgrammerDatabaseContract.ACLanguageConstants.class, ACDAOLanguage.class, ACLanguage.class));
            ACModelObjectSchemas.add(new ACModelObjectSchema(ACProgrammerDatabaseContract.ACPreferenceConstants.class, ACDAOPreference.class, ACPreference.class));
            ACModelObjectSchemas.add(new ACModelObjectSchema(ACProgrammerDatabaseContract.ACPreferenceElementConstants.class, ACDAOPreferenceElement.class, ACPreferenceElement.class));
            ACModelObjectSchemas.add(new ACModelObjectSchema(ACProgrammerDatabaseContract.ACPreferenceTranslationConstants.class, ACDAOPreferenceTranslation.class, ACPreferenceTranslation.class));
            ACModelObjectSchemas.add(new ACModelObjectSchema(ACProgrammerDatabaseContract.ACRecordConstants.class, ACDAORecord.class, ACRecord.class));
            ACModelObjectSchemas.add(new ACModelObjectSchema(ACProgrammerDatabaseContract.ACRecordElementConstants.class, ACDAORecordElement.class, ACRecordElement.class));
            ACModelObjectSchemas.add(new ACModelObjectSchema(ACProgrammerDatabaseContract.ACRecordPayloadConstants.class, ACDAORecordPayload.class, ACRecordPayload.class));
            ACModelObjectSchemas.add(new ACModelObjectSchema(ACProgrammerDatabaseContract.ACRecordRecordPayloadConstants.class, ACDAORecordRecordPayload.class, ACRecordRecordPayload.class));
            ACModelObjectSchemas.add(new ACModelObjectSchema(ACProgrammerDatabaseContract.ACRecordTranslationConstants.class, ACDAORecordTranslation.class, ACRecordTranslation.class));
            ACModelObjectSchemas.add(new ACModelObjectSchema(ACProgrammerDatabaseContract.ACRecordTypeConstants.class, ACDAORecordType.class, ACRecordType.class));
            ACModelObjectSchemas.add(new ACModelObjectSchema(ACProgrammerDatabaseContract.ACSenderReceiverConstants.class, ACDAOSenderReceiver.class, ACSenderReceiver.class));
            ACModelObjectSchemas.add(new ACModelObjectSchema(ACProgrammerDatabaseContract.ACSettingConstants.class, ACDAOSetting.class, ACSetting.class));
            ACModelObjectSchemas.add(new ACModelObjectSchema(ACProgrammerDatabaseContract.ACSettingTranslationConstants.class, ACDAOSettingTranslation.class, ACSettingTranslation.class));
            // Listed for completeness but skipped by the preload loop, like the configuration
            // entry.
            ACModelObjectSchemas.add(new ACModelObjectSchema(ACProgrammerDatabaseContract.ACUserConstants.class, ACDAOUser.class, ACUser.class));
            ACModelObjectSchemas.add(new ACModelObjectSchema(ACProgrammerDatabaseContract.ACWidgetConstants.class, ACDAOWidget.class, ACWidget.class));
        }
        return ACModelObjectSchemas;
    }

    /**
     * Encapsulates model objects data
     */
    private static final class ACModelObjectSchema {

        private final Class ACConstantsClass;
        private final Class ACConcreteClass;
        private final Class ACValueClass;

        private ACModelObjectSchema(Class constantsClass,
                                    Class concreteClass,
                                    Class valueClass) {
            this.ACConstantsClass = constantsClass;
            this.ACConcreteClass = concreteClass;
            this.ACValueClass = valueClass;
        }

        private Class getConstantsClass() {
            return ACConstantsClass;
        }

        private Class getConcreteClass() {
            return ACConcreteClass;
        }

        private Class getValueClass() {
            return ACValueClass;
        }
    }

}
