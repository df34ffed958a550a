package es.ralrovio.aprimatictools.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import androidx.appcompat.app.AppCompatActivity;

import es.ralrovio.aprimatictools.exceptions.ACException;
import es.ralrovio.aprimatictools.model.sqlite.databases.ACDatabasesManager;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes.ACDAOElement;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes.ACDAOPreference;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes.ACDAOSetting;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACElement;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACPreference;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACSetting;
import es.ralrovio.aprimatictools.utils.ACConversionUtils;
import es.ralrovio.aprimatictools.utils.ACLocaleUtils;
import es.ralrovio.aprimatictools.utils.ACProgrammerUtils;

import java.util.BitSet;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Singleton class to manage payload values for all preferences available.
 *
 */

public final class ACPreferenceManager {

    // Misc
    private static final String PREFERENCES_NAME = "es.ralrovio.aprimatictools";
    /**
     * getString returns this default when no value is stored under an id, so a null result means
     * the key is absent.
     */
    private static final String MISSING_VALUE = null;

    // Singleton
    private static ACPreferenceManager ACPreferenceManager = null;

    // Collections
    private SparseArray<String> ACPreferencesPayloadValues;
    /**
     * The first cache maps a preference id to its payload string. This one maps a setting tag to
     * its decoded value, a Boolean or the setting's payload value. Its entries are dropped when a
     * parent setting changes.
     */
    private Map<String, Object> ACPreferencesValues;

    /**
     * Singleton constructor.
     */
    private ACPreferenceManager() {
        super();

        // Null collections make isSetupNecessary return true until setupIfNeeded runs.
        ACPreferencesPayloadValues = null;
        ACPreferencesValues = null;
    }

    /**
     * Singleton access method.
     *
     * @return return the singleton instance.
     */
    public static synchronized ACPreferenceManager getInstance() {
        // Lazy creation under the class lock, so concurrent first calls still share one instance.
        if (ACPreferenceManager == null) {
            ACPreferenceManager = new ACPreferenceManager();
        }
        return ACPreferenceManager;
    }

    /**
     * Apply cached payload values directly to the stored preferences.
     *
     * @param activity Activity used to interact with the preferences.
     * @param exit Flag if this operation will have a exit or not.
     * @throws AssertionError Throw this error if there are no information to commit.
     */
    final void applyPreferencesPayloadValues(AppCompatActivity activity, boolean exit) throws ACException {

        // Only the write runs under the lock; locale update and navigation happen after it is
        // released. apply() updates the in-memory preferences at once and writes to disk in the
        // background, so later reads through the same SharedPreferences see the new values.
        synchronized (this) {
            if (isSetupNecessary() || ACPreferencesPayloadValues == null) {
                throw new AssertionError("Invalid logic");
            }

            // Get the shared preferences file
            SharedPreferences prefs = getSharedPreferences(activity);

            // Load actual values into settings file
            SharedPreferences.Editor editor = prefs.edit();
            // Keys are the decimal preference id, e.g. id 12 is stored under "12".
            for (int i = 0; i < ACPreferencesPayloadValues.size(); i++) {
                editor.putString(String.valueOf(ACPreferencesPayloadValues.keyAt(i)), ACPreferencesPayloadValues.valueAt(i));
            }

            editor.apply();
        }

        // Update current language if needed
        ACLocaleUtils.updateLocale(activity);

        // Go to initial main section
        if (exit) {
            // Navigation happens only when exit is requested, after the values are stored.
            ACMenuManager.getInstance().goToInitialMainSection(activity);
        }
    }

    /**
     * Revert cached payload values with the stored preferences.
     * Should use after cancels some activity.
     *
     * @param activity Activity used to interact with the preferences.
     * @throws AssertionError Throws this error if there are no information to commit.
     */
    final synchronized void cancelPreferencesPayloadValues(AppCompatActivity activity) {

        // Discards edits that were not applied by reloading each cached id from stored
        // preferences. An id with no stored value is removed from the cache, and
        // getPreferencePayloadValue for that id then throws.
        if (isSetupNecessary() || ACPreferencesPayloadValues == null) {
            throw new AssertionError("Invalid logic");
        }

        SharedPreferences prefs = getSharedPreferences(activity);

        for (int i = 0; i < ACPreferencesPayloadValues.size(); i++) {
            int preferenceIdStrKey = ACPreferencesPayloadValues.keyAt(i);
            String preferenceIdStrValue = prefs.getString(String.valueOf(preferenceIdStrKey), MISSING_VALUE);

            if (preferenceIdStrValue == null || preferenceIdStrValue.equalsIgnoreCase(MISSING_VALUE)) {
                ACPreferencesPayloadValues.remove(preferenceIdStrKey);
            }
            else {
                ACPreferencesPayloadValues.put(preferenceIdStrKey, preferenceIdStrValue);
            }
        }

        // Decoded tag values may come from the discarded payloads, so they are rebuilt on demand.
        ACPreferencesValues.clear();
    }

    /**
     * Ensure that requested data will be able to serve after this method.
     *
     * @param context Context of the application that is calling.
     * @throws AssertionError Throws this error if there are some invalid state.
     */
    public final synchronized void setupIfNeeded(Context context) throws ACException {

        // Once both collections exist, setup returns at once.
        if (!isSetupNecessary()) {
            return;
        }

        // Clear memories
        if (ACPreferencesPayloadValues != null) {
            // Only one collection may exist here, so any old contents are cleared before both are
            // replaced.
            ACPreferencesPayloadValues.clear();
        }
        ACPreferencesPayloadValues = new SparseArray<>();

        if (ACPreferencesValues != null) {
            ACPreferencesValues.clear();
        }
        ACPreferencesValues = null;

        // Get the shared preferences file
        SharedPreferences prefs = getSharedPreferences(context);

        // Fill ACPreferencesPayloadValues
        ACDAOPreference DAOPreference = new ACDAOPreference();
        // A stored value wins; only ids without one are computed from the database settings. The
        // database is closed in finally, even when a query or an assertion throws.
        try {
            SQLiteDatabase ACSQLiteDatabase = ACDatabasesManager.getInstance().getSQLiteDatabase(context, DAOPreference.getDatabaseName(), false);

            List<ACPreference> settingsPreferences = DAOPreference.selectSettingsPreferences(ACSQLiteDatabase, null, null, null, null);
            for (ACPreference settingsPreference : settingsPreferences) {
                if (settingsPreference.getPreferenceId() == null) {
                    throw new AssertionError("Data inconsistency");
                }

                // Read under the decimal id, matching the keys written by
                // applyPreferencesPayloadValues.
                String preferenceIdStrValue = prefs.getString(String.valueOf(settingsPreference.getPreferenceId()), MISSING_VALUE);

                if (preferenceIdStrValue == null || preferenceIdStrValue.equalsIgnoreCase(MISSING_VALUE)) {
                    preferenceIdStrValue = getPreferencePayloadValue(ACSQLiteDatabase, settingsPreference, null);
                }

                ACPreferencesPayloadValues.put(settingsPreference.getPreferenceId(), preferenceIdStrValue);
            }
        }
        finally {
            ACDatabasesManager.getInstance().closeSQLiteDatabase(context, DAOPreference.getDatabaseName(), false);
        }
        ACPreferencesValues = new HashMap<>();

        // Load actual values into settings file
        SharedPreferences.Editor editor = prefs.edit();
        // Every cached payload is written back, so computed defaults become stored values and a
        // later cancel finds a value for each id.
        for (int i = 0; i < ACPreferencesPayloadValues.size(); i++) {
            editor.putString(String.valueOf(ACPreferencesPayloadValues.keyAt(i)), ACPreferencesPayloadValues.valueAt(i));
        }

        editor.apply();
    }

    /**
     * Get payload value for the given settings preference.
     *
     * @param ACPreference the preference whose payload value is desired.
     * @return payload value of the requested preference.
     * @throws AssertionError Throws this error if there are some invalid state.
     */
    public final synchronized String getPreferencePayloadValue(ACPreference ACPreference)  {
        // A null id is rejected here because it would fail when unboxed as the cache key.
        if (ACPreference.getPreferenceId() == null) {
            throw new AssertionError("Data inconsistency");
        }

        return getPreferenceIdPayloadValue(ACPreference.getPreferenceId());
    }

    /**
     * Get payload value for the given preference id.
     *
     * @param preferenceId the id of the preference whose payload value is desired.
     * @return payload value for the given preference id.
     * @throws AssertionError Throws this error if there are some invalid state.
     */
    private String getPreferenceIdPayloadValue(Integer preferenceId) {
        // Never returns null: a missing setup and an id absent from the cache are both treated as
        // logic errors.
        if (!isSetupNecessary() && ACPreferencesPayloadValues != null) {
            String result = ACPreferencesPayloadValues.get(preferenceId);
            if (result == null) {
                throw new AssertionError("Invalid logic");
            }
            return result;
        }

        throw new AssertionError("Invalid logic");
    }

    /**
     * Get complete settings payload values for any preference.
     *
     * @param ACSQLiteDatabase database where search for settings that complete the preference payload value.
     * @param ACPreference the preference id whose payload value is desired.
     * @param customizedParentSettings Set of custom parent settings that will replace the original values.
     * @return payload value of the payload value of the requested preference.
     * @throws AssertionError Throws this error if there are some invalid state.
     */
    private static String getPreferencePayloadValue(SQLiteDatabase ACSQLiteDatabase, ACPreference ACPreference, Set<ACSetting> customizedParentSettings) {
        // Builds a payload by OR-ing the payloads of every setting linked to the preference,
        // padded to the first element's size.
        if (ACPreference.getPreferenceId() == null) {
            throw new AssertionError("Data inconsistency");
        }

        // Step 1: find the preference elements
        ACDAOElement DAOElement = new ACDAOElement();
        List<ACElement> elements = DAOElement.selectPreferenceElements(ACSQLiteDatabase, ACPreference, true, null);

        // At least one element is required; only the first one's size is used.
        if (elements.size() <= 0) {
            throw new AssertionError("Data inconsistency");
        }

        // Step 2: find the settings which correspond with the preference
        ACDAOSetting DAOSetting = new ACDAOSetting();
        List<ACSetting> ACPreferenceSettingsSettings = DAOSetting.selectPreferencesSettings(ACSQLiteDatabase, Collections.singleton(ACPreference), true, null, null, null, null);

        // Step 3: make the OR for every setting
        BitSet preferenceBitSet = new BitSet();
        for (ACSetting ACSetting : ACPreferenceSettingsSettings) {
            String payload = ACSetting.getPayloadValue();

            // If customized value of settings was passed then parent payload will be overwritten
            searchSetting:
            if (customizedParentSettings != null && customizedParentSettings.size() > 0) {
                for (ACSetting customizedParentSetting : customizedParentSettings) {
                    if (ACSetting.equals(customizedParentSetting)) {
                        payload = customizedParentSetting.getPayloadValue();
                        break searchSetting;
                    }
                }
            }

            // BitSet.valueOf reads bytes little-endian, bit 0 being the lowest bit of the first
            // byte, so the OR merges payloads byte by byte. For example, bytes 0x01 and 0x04 from
            // two settings give 0x05. With no settings the set stays empty.
            preferenceBitSet.or(BitSet.valueOf(ACConversionUtils.toByteArray(payload)));
        }

        // Step 4: complete the payload until the right size
        ACElement element = elements.get(0);
        if (element.getSize() == null) {
            throw new AssertionError("Data inconsistency");
        }

        // The element size is passed so the result length does not depend on the highest set bit;
        // a BitSet keeps no trailing zero bytes.
        byte[] returnArray = ACConversionUtils.toByteArray(preferenceBitSet, element.getSize());

        // Step 5: return the string representation
        return ACConversionUtils.toHexadecimalString(returnArray);
    }

    /**
     * Update payload values from the given parent settings in case of these values have changed.
     *  Some of its related preferences to update their values.
     *
     * @param ACSQLiteDatabase database where the updated settings has been modified.
     * @param parentSettings Set of parent settings that has been modified and affect to preference payload values.
     * @throws AssertionError Throws this error if there are some invalid state.
     */
    public final synchronized void setPreferencesPayloadValues(SQLiteDatabase ACSQLiteDatabase, Set<ACSetting> parentSettings) {

        // Do a security check
        if (isSetupNecessary()) {
            // Only preferences linked to parentSettings are recomputed, with parentSettings passed
            // as overrides so their in-memory payloads replace the database ones. Results go only
            // to the cache; stored preferences change only in applyPreferencesPayloadValues.
            throw new AssertionError("Cannot call this method before run set up operations");
        }
        if (ACPreferencesPayloadValues == null) {
            throw new AssertionError("Invalid logic. If data manager was set up then ACPreferencesPayloadValues should not be null");
        }
        if (ACPreferencesValues == null) {
            throw new AssertionError("Invalid logic. If data manager was set up then ACPreferencesValues should not be null");
        }

        boolean tagsUpdated = false;

        ACDAOPreference DAOPreference = new ACDAOPreference();
        List<ACPreference> settingsPreferences = DAOPreference.selectSettingsPreferences(ACSQLiteDatabase, parentSettings, null, null, null);

        for (ACPreference settingsPreference : settingsPreferences) {
            if (settingsPreference.getPreferenceId() == null) {
                throw new AssertionError("Preference should not have null preference id");
            }

            String previousValue = ACPreferencesPayloadValues.get(settingsPreference.getPreferenceId());
            if (previousValue == null) {
                throw new AssertionError("Cannot find the payload value for preference with id: " + settingsPreference.getPreferenceId());
            }

            String newValue = getPreferencePayloadValue(ACSQLiteDatabase, settingsPreference, parentSettings);
            // Values that differ only in letter case count as unchanged.
            if (!previousValue.equalsIgnoreCase(newValue)) {

                // Update value into preferences payload values
                tagsUpdated = true;
                ACPreferencesPayloadValues.put(settingsPreference.getPreferenceId(), newValue);
            }
        }

        // Reset the tags collection for those that the preference has been updated
        if (tagsUpdated) {
            // When any payload changed, the decoded values of all parent setting tags are dropped,
            // so the next getPreferencesValue decodes them again from the new payloads.
            for (ACSetting parentSetting : parentSettings) {
                ACPreferencesValues.remove(parentSetting.getTag());
            }
        }
    }

    /**
     * Get locale based on the selected language on the preferences.
     *
     * @param context Context of the application that is calling.
     * @return Locale based on the selected language on the preferences if available,
     *          if not then return the default language of the phone.
     * @throws AssertionError Throws this error if there are some invalid state.
     */
    public final String getLanguageCode(Context context) throws ACException {
        String result;

        // Access to ACDatabase
        ACDAOPreference DAOPreference = new ACDAOPreference();
        // Opens the database only for this lookup and closes it in finally, even on error.
        try {
            SQLiteDatabase ACSQLiteDatabase = ACDatabasesManager.getInstance().getSQLiteDatabase(context, DAOPreference.getDatabaseName(), false);
            result = getLanguageCode(ACSQLiteDatabase);
        }
        finally {
            ACDatabasesManager.getInstance().closeSQLiteDatabase(context, DAOPreference.getDatabaseName(), false);
        }

        return result;
    }

    /**
     * Get locale based on the selected language on the preferences.
     *
     * @param ACSQLiteDatabase database to work on.
     * @return Locale based on the selected language on the preferences if available,
     *          if not then return the default language of the phone.
     * @throws AssertionError Throws this error if there are some invalid state.
     */
    public final String getLanguageCode(SQLiteDatabase ACSQLiteDatabase) throws ACException {
        String result = null;

        // Before setup the device default language is returned without touching the database.
        if (!isSetupNecessary()) {
            String languageCodeValues = (String) getPreferencesValue(ACSQLiteDatabase, "language", String.class);
            result = getLanguageCode(languageCodeValues);
        }

        // "00" and any code missing from the switch give null, and so the device language.
        if (result == null) {
            result = Locale.getDefault().getLanguage();
        }

        return result;
    }

    /**
     * Convert given hexadecimal code into locale based on the selected language on the preferences.
     *
     * @param hexavalue Hexadecimal code which contains the defined value for a language.
     * @return Locale based on the selected language on the preferences if available, if not then return null.
     */
    private String getLanguageCode(String hexavalue) {

        // Matching is case sensitive; a code in lowercase falls to default and returns null.
        switch (hexavalue) {
            case "00":
                return null;
            case "0F":
                return "es";
            case "0A":
                return "en";
            case "1E":
                return "fi";
            case "50":
                return "th";
            case "14":
                return "et";
            case "5A":
                return "vi";
            case "37":
                return "nb";
            case "46":
                return "ru";
            case "5F":
                return "zh";
            case "23":
                return "fr";
            case "19":
                return "fa";
            case "05":
                return "de";
            case "41":
                return "pl";
            case "3C":
                return "nl";
            case "2D":
                return "it";
            case "55":
                return "tr";
            case "32":
                return "lt";
            case "48":
                return "sv";
            case "28":
                return "hi";
            default:
                return null;
        }
    }

    /**
     * Get Show Technical Password property value.
     *
     * @param context The activity context on which can be started dependent activities.
     * @return Show Technical Password property value.
     * @throws AssertionError Throw this error if there are some invalid state.
     * @throws NullPointerException Throw this exception if there were not able to found the requested value.
     */
    public final boolean showTechnicalPassword(Context context) throws ACException {
        boolean result;

        // Access to ACDatabase
        ACDAOPreference DAOPreference = new ACDAOPreference();
        // Same open, delegate and close in finally pattern as getLanguageCode(Context).
        try {
            SQLiteDatabase ACSQLiteDatabase = ACDatabasesManager.getInstance().getSQLiteDatabase(context, DAOPreference.getDatabaseName(), false);
            result = showTechnicalPassword(ACSQLiteDatabase);
        }
        finally {
            ACDatabasesManager.getInstance().closeSQLiteDatabase(context, DAOPreference.getDatabaseName(), false);
        }

        return result;
    }

    /**
     * Get Enable Sound property value.
     *
     * @param context The activity context on which can be started dependent activities.
     * @return Enable Sound property value.
     * @throws AssertionError Throw this error if there are some invalid state.
     * @throws NullPointerException Throw this exception if there were not able to found the requested value.
     */
    public final boolean enableSound(Context context) throws ACException {
        boolean result;

        // Access to ACDatabase
        ACDAOPreference DAOPreference = new ACDAOPreference();
        try {
            SQLiteDatabase ACSQLiteDatabase = ACDatabasesManager.getInstance().getSQLiteDatabase(context, DAOPreference.getDatabaseName(), false);
            result = enableSound(ACSQLiteDatabase);
        }
        finally {
            ACDatabasesManager.getInstance().closeSQLiteDatabase(context, DAOPreference.getDatabaseName(), false);
        }

        return result;
    }

    /**
     * Get Show Technical Password property value.
     *
     * @param ACSQLiteDatabase database to work on.
     * @return Show Technical Password property value.
     * @throws AssertionError Throw this error if there are some invalid state.
     * @throws NullPointerException Throw this exception if there were not able to found the requested value.
     */
    public final boolean showTechnicalPassword(SQLiteDatabase ACSQLiteDatabase) throws ACException {
        // The cast unboxes the cached value, so a cached null throws NullPointerException.
        return (Boolean) getPreferencesValue(ACSQLiteDatabase, "show_technical_password", Boolean.class);
    }

    /**
     * Get Enable Sound property value.
     *
     * @param ACSQLiteDatabase database to work on.
     * @return Enable Sound property value.
     * @throws AssertionError Throw this error if there are some invalid state.
     * @throws NullPointerException Throw this exception if there were not able to found the requested value.
     */
    public final boolean enableSound(SQLiteDatabase ACSQLiteDatabase) throws ACException {
        return (Boolean) getPreferencesValue(ACSQLiteDatabase, "enable_sound", Boolean.class);
    }

    /**
     * Get Reset Technical Password Automatically property value.
     *
     * @param context The activity context on which can be started dependent activities.
     * @return Reset Technical Password Automatically property value.
     * @throws AssertionError Throw this error if there are some invalid state.
     * @throws NullPointerException Throw this exception if there were not able to found the requested value.
     */
    public final boolean resetTechnicalPasswordAutomatically(Context context) throws ACException {
        boolean result;

        // Access to ACDatabase
        ACDAOPreference DAOPreference = new ACDAOPreference();
        try {
            SQLiteDatabase ACSQLiteDatabase = ACDatabasesManager.getInstance().getSQLiteDatabase(context, DAOPreference.getDatabaseName(), false);
            result = resetTechnicalPasswordAutomatically(ACSQLiteDatabase);
        }
        finally {
            ACDatabasesManager.getInstance().closeSQLiteDatabase(context, DAOPreference.getDatabaseName(), false);
        }

        return result;
    }

    /**
     * Get Reset Technical Password Automatically property value.
     *
     * @param ACSQLiteDatabase database to work on.
     * @return Reset Technical Password Automatically property value.
     * @throws AssertionError Throw this error if there are some invalid state.
     * @throws NullPointerException Throw this exception if there were not able to found the requested value.
     */
    public final boolean resetTechnicalPasswordAutomatically(SQLiteDatabase ACSQLiteDatabase) throws ACException {
        return (Boolean) getPreferencesValue(ACSQLiteDatabase, "reset_technical_password_automatically", Boolean.class);
    }

    /**
     * Opens the database for one lookup of the read_technical_password flag and closes it in
     * finally.
     */
    public final boolean readTechnicalPassword(Context context) throws ACException {
        boolean result;

        // Access to ACDatabase
        ACDAOPreference DAOPreference = new ACDAOPreference();
        try {
            SQLiteDatabase ACSQLiteDatabase = ACDatabasesManager.getInstance().getSQLiteDatabase(context, DAOPreference.getDatabaseName(), false);
            result = readTechnicalPassword(ACSQLiteDatabase);
        }
        finally {
            ACDatabasesManager.getInstance().closeSQLiteDatabase(context, DAOPreference.getDatabaseName(), false);
        }

        return result;
    }

    /**
     * Unboxing a cached null throws NullPointerException.
     */
    public final boolean readTechnicalPassword(SQLiteDatabase ACSQLiteDatabase) throws ACException {
        return (Boolean) getPreferencesValue(ACSQLiteDatabase, "read_technical_password", Boolean.class);
    }

    /**
     * Opens the database for one lookup of the load_technical_password flag and closes it in
     * finally.
     */
    public final boolean loadTechnicalPassword(Context context) throws ACException {
        boolean result;

        // Access to ACDatabase
        ACDAOPreference DAOPreference = new ACDAOPreference();
        try {
            SQLiteDatabase ACSQLiteDatabase = ACDatabasesManager.getInstance().getSQLiteDatabase(context, DAOPreference.getDatabaseName(), false);
            result = loadTechnicalPassword(ACSQLiteDatabase);
        }
        finally {
            ACDatabasesManager.getInstance().closeSQLiteDatabase(context, DAOPreference.getDatabaseName(), false);
        }

        return result;
    }

    public final boolean loadTechnicalPassword(SQLiteDatabase ACSQLiteDatabase) throws ACException {
        return (Boolean) getPreferencesValue(ACSQLiteDatabase, "load_technical_password", Boolean.class);
    }

    /**
     * Opens the database for one lookup of the load_door_model flag and closes it in finally.
     */
    public final boolean loadDoorModel(Context context) throws ACException {
        boolean result;

        // Access to ACDatabase
        ACDAOPreference DAOPreference = new ACDAOPreference();
        try {
            SQLiteDatabase ACSQLiteDatabase = ACDatabasesManager.getInstance().getSQLiteDatabase(context, DAOPreference.getDatabaseName(), false);
            result = loadDoorModel(ACSQLiteDatabase);
        }
        finally {
            ACDatabasesManager.getInstance().closeSQLiteDatabase(context, DAOPreference.getDatabaseName(), false);
        }

        return result;
    }

    public final boolean loadDoorModel(SQLiteDatabase ACSQLiteDatabase) throws ACException {
        return (Boolean) getPreferencesValue(ACSQLiteDatabase, "load_door_model", Boolean.class);
    }

    /**
     * Opens the database for one lookup of the load_door_number flag and closes it in finally.
     */
    public final boolean loadDoorNumber(Context context) throws ACException {
        boolean result;

        // Access to ACDatabase
        ACDAOPreference DAOPreference = new ACDAOPreference();
        try {
            SQLiteDatabase ACSQLiteDatabase = ACDatabasesManager.getInstance().getSQLiteDatabase(context, DAOPreference.getDatabaseName(), false);
            result = loadDoorNumber(ACSQLiteDatabase);
        }
        finally {
            ACDatabasesManager.getInstance().closeSQLiteDatabase(context, DAOPreference.getDatabaseName(), false);
        }

        return result;
    }

    public final boolean loadDoorNumber(SQLiteDatabase ACSQLiteDatabase) throws ACException {
        return (Boolean) getPreferencesValue(ACSQLiteDatabase, "load_door_number", Boolean.class);
    }

    /**
     * Return the activity value of the desired preference tag in the correct class specification.
     *
     * @param ACSQLiteDatabase database to work on.
     * @param preferenceTag The desired preference tag whose value is wanted.
     * @param desiredClass Class which the desired value is wanted.
     * @return The activity value of the desired preference tag in the correct class specification.
     * @throws AssertionError Throw this error if there is some invalid state.
     * @throws NullPointerException Throw this exception if there were not able to found the requested value.
     */
    private Object getPreferencesValue(SQLiteDatabase ACSQLiteDatabase, String preferenceTag, Class desiredClass) throws ACException {

        // Locks the same monitor as the synchronized methods, so payloads and tag values cannot
        // change during the lookup.
        synchronized (this) {
            // Do a security check
            if (isSetupNecessary()) {
                throw new AssertionError("Cannot call this method before run set up operations");
            }
            if (ACPreferencesValues == null) {
                throw new AssertionError("Invalid logic. If data manager was set up then ACPreferencesValues should not be null");
            }

            // Try to recover stored value in a secure way
            if (ACPreferencesValues.containsKey(preferenceTag)) {
                Object returnValue = ACPreferencesValues.get(preferenceTag);
                // A cached null is returned as is. An entry of another class is ignored and
                // rebuilt below for the requested class.
                if (returnValue == null || returnValue.getClass().equals(desiredClass)) {
                    return returnValue;
                }
            }

            // Find setting by tag
            ACDAOSetting DAOSetting = new ACDAOSetting();
            List<ACSetting> settingsSettings = DAOSetting.selectSettingsTagsSettings(ACSQLiteDatabase,
                    Collections.singleton(preferenceTag), true, null, null, true, null);
            // A tag must map to exactly one setting; zero or several are both logic errors.
            if (settingsSettings.size() != 1) {
                if (settingsSettings.size() > 1) {
                    throw new AssertionError("Too many settings found with tag: " + preferenceTag);
                }
                throw new AssertionError("Cannot find the setting with tag: " + preferenceTag);
            }

            // Find preference by its associated setting
            ACDAOPreference DAOPreference = new ACDAOPreference();
            List<ACPreference> settingSettings = DAOPreference.selectSettingsPreferences(ACSQLiteDatabase,
                    settingsSettings, null, null, null);
            // That setting must belong to exactly one preference.
            if (settingSettings.size() != 1) {
                if (settingSettings.size() > 1) {
                    throw new AssertionError("Too many preferences found relative to setting with tag: " + preferenceTag);
                }
                throw new AssertionError("Cannot find the preference relative to setting with tag: " + preferenceTag);
            }

            // Get the preference associated to the setting
            ACPreference preference = settingSettings.get(0);
            if (preference.getPreferenceId() == null) {
                throw new AssertionError("Preference should not have null preference id");
            }

            // Update settings payload values
            synchronized (this) {
                // The cached payload, not the database row, is passed to
                // updateSettingsPayloadValues, so recomputed payloads not yet applied are the ones
                // read.
                String payloadValue = getPreferenceIdPayloadValue(preference.getPreferenceId());
                ACProgrammerUtils.updateSettingsPayloadValues(ACSQLiteDatabase, payloadValue, settingsSettings);
            }

            // Update tag value collection
            ACSetting ACSetting = settingsSettings.get(0);
            // A flag is true only when the setting's payload equals the highest value in its
            // availability; any other value reads as false.
            if (Boolean.class.equals(desiredClass)) {
                String maxValueAvailability = ACProgrammerUtils.getMaximumAvailableValue(ACSetting.getPayloadValueAvailability());
                ACPreferencesValues.put(preferenceTag, maxValueAvailability.equals(ACSetting.getPayloadValue()));
            }
            else {
                ACPreferencesValues.put(preferenceTag, ACSetting.getPayloadValue());
            }

            // For Boolean the value just stored is a Boolean, so the recursive call returns
            // through the cache branch.
            return getPreferencesValue(ACSQLiteDatabase, preferenceTag, desiredClass);
        }
    }

    /**
     * Is necessary run some set up operations.
     *
     * @return true in case of run some set up operations. False otherwise.
     */
    private boolean isSetupNecessary() {
        // Both collections must exist; setupIfNeeded creates them together.
        return ACPreferencesPayloadValues == null || ACPreferencesValues == null;
    }

    /**
     * Return a shared preferences instance in the desired built of the object.
     *
     * @param context Context of the application that is calling.
     * @return A shared preferences instance in the desired built of the object.
     */
    private static SharedPreferences getSharedPreferences(Context context) {

        // Every caller gets the same private file, whatever context is passed.
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
