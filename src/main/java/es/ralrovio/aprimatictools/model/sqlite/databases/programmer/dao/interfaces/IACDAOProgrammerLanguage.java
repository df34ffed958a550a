/*
 * Declares language lookups on a caller-supplied SQLiteDatabase: a filtered, ordered list of
 * ACLanguage values, one language by its string id, and the default language, which needs no key.
 */
package es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.interfaces;

import android.database.sqlite.SQLiteDatabase;

import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACLanguage;

import java.util.List;

public interface IACDAOProgrammerLanguage
{
    List<ACLanguage> selectLanguages (
            SQLiteDatabase sqLiteDatabase, Boolean allLanguages, String orderByClause);

    ACLanguage selectLanguage (SQLiteDatabase sqLiteDatabase, String languageId);

    ACLanguage selectDefaultLanguage (SQLiteDatabase sqLiteDatabase);
}
