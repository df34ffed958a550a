/*
 * Declares preference access on a caller-supplied SQLiteDatabase: listing the ACPreference values
 * tied to a collection of settings, translating a preference collection into a language id, and
 * loading one preference by id. The list query takes two separate boxed filters, one named for
 * setting preferences and one for preferences, plus an orderByClause. Translation returns nothing,
 * so any result shows only through the passed preference objects.
 */
package es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.interfaces;

import android.database.sqlite.SQLiteDatabase;

import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACPreference;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACSetting;

import java.util.Collection;
import java.util.List;

public interface IACDAOProgrammerPreference
{
    List<ACPreference> selectSettingsPreferences (SQLiteDatabase sqLiteDatabase,
                                                  Collection<ACSetting> settings, Boolean allSettingPreferences,
                                                  Boolean allPreferences,
                                                  String orderByClause);

    void translatePreferences (
            SQLiteDatabase sqLiteDatabase, Collection<ACPreference> preferences, String languageId);

    ACPreference selectPreference (SQLiteDatabase sqLiteDatabase, Integer preferenceId,
                                   Boolean recursive);
}
