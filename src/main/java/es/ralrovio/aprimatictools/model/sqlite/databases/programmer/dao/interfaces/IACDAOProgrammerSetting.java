/*
 * Declares settings data access. It loads one ACSetting by id, lists the settings reached from
 * records, elements, preferences, tags, parent settings, the common group or the filter group, and
 * translates a setting collection into a language id. Every method takes the caller's
 * SQLiteDatabase, and each list query ends in an orderByClause string. Each list query also
 * carries the same three filters, allChildSettings, allRecordsSettings and
 * allConfigurationRecordsSettings, usually beside one flag specific to that query.
 */
package es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.interfaces;

import android.database.sqlite.SQLiteDatabase;

import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACElement;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACPreference;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACRecord;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACSetting;

import java.util.Collection;
import java.util.List;

public interface IACDAOProgrammerSetting
{
    /**
     * The only method returning a single ACSetting; it takes no orderByClause.
     */
    ACSetting selectSetting (SQLiteDatabase sqLiteDatabase, Integer settingId,
                             Boolean allChildSettings, Boolean allSettings);

    /**
     * The one list query whose allRecordsSettings and allConfigurationRecordsSettings are
     * primitive booleans, which cannot be null, while the same-named filters elsewhere are boxed.
     * With six flags, it also has the most of any query.
     */
    List<ACSetting> selectRecordsSettings (SQLiteDatabase sqLiteDatabase,
                                           Collection<ACRecord> records,
                                           boolean allRecordsSettings,
                                           boolean allConfigurationRecordsSettings,
                                           Boolean allChildSettings,
                                           Boolean allElementsSettings,
                                           Boolean allRecordsRecordsSettings,
                                           Boolean allPreferencesRecordSettings,
                                           String orderByClause);

    List<ACSetting> selectElementsSettings (SQLiteDatabase sqLiteDatabase,
                                            Collection<ACElement> elements,
                                            Boolean allChildSettings,
                                            Boolean allRecordsSettings,
                                            Boolean allConfigurationRecordsSettings,
                                            Boolean allElementsSettings, String orderByClause);

    List<ACSetting> selectPreferencesSettings (SQLiteDatabase sqLiteDatabase,
                                               Collection<ACPreference> preferences,
                                               Boolean allChildSettings,
                                               Boolean allRecordsSettings,
                                               Boolean allConfigurationRecordsSettings,
                                               Boolean allPreferencesSettings,
                                               String orderByClause);

    /**
     * Same parameter list as selectElementsTagsSettings, so swapping the two calls still compiles;
     * choose by method name.
     */
    List<ACSetting> selectSettingsTagsSettings (SQLiteDatabase sqLiteDatabase,
                                                Collection<String> tags,
                                                Boolean allChildSettings,
                                                Boolean allRecordsSettings,
                                                Boolean allConfigurationRecordsSettings,
                                                Boolean allTagsSettings,
                                                String orderByClause);

    List<ACSetting> selectElementsTagsSettings (SQLiteDatabase sqLiteDatabase,
                                                Collection<String> tags,
                                                Boolean allChildSettings,
                                                Boolean allRecordsSettings,
                                                Boolean allConfigurationRecordsSettings,
                                                Boolean allTagsSettings,
                                                String orderByClause);

    /**
     * Takes no collection, so its result depends only on the database and the shared filters plus
     * allCommonSettings.
     */
    List<ACSetting> selectCommonSettings (SQLiteDatabase sqLiteDatabase,
                                          Boolean allChildSettings,
                                          Boolean allRecordsSettings,
                                          Boolean allConfigurationRecordsSettings,
                                          Boolean allCommonSettings,
                                          String orderByClause);

    /**
     * Takes parent settings and has no query-specific flag, only the three shared ones.
     */
    List<ACSetting> selectChildSettings (SQLiteDatabase sqLiteDatabase,
                                         Collection<ACSetting> settings,
                                         Boolean allChildSettings,
                                         Boolean allRecordsSettings,
                                         Boolean allConfigurationRecordsSettings,
                                         String orderByClause);

    /**
     * Like selectCommonSettings, it takes no collection; allFilterSettings is its own flag.
     */
    List<ACSetting> selectFilterSettings (SQLiteDatabase sqLiteDatabase,
                                          Boolean allChildSettings, Boolean allRecordsSettings,
                                          Boolean allConfigurationRecordsSettings, Boolean allFilterSettings,
                                          String orderByClause);

    /**
     * Returns nothing, so translation can only show through the passed setting objects.
     */
    void translateSettings (
            SQLiteDatabase sqLiteDatabase, Collection<ACSetting> settings, String languageId);
}
