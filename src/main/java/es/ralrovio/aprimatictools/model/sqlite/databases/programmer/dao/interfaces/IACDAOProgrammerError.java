/*
 * Declares error data access: a Set of ACError entries matching a collection of payload values,
 * and translation of an error collection into a language id, which returns nothing and so can only
 * act on the passed errors.
 */
package es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.interfaces;

import android.database.sqlite.SQLiteDatabase;

import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACError;

import java.util.Collection;
import java.util.Set;

public interface IACDAOProgrammerError
{
    Set<ACError> selectPayloadValuesErrors (
            SQLiteDatabase sqLiteDatabase, Collection<String> values, String orderByClause);

    void translateErrors (
            SQLiteDatabase sqLiteDatabase, Collection<ACError> errors, String languageId);
}
