/*
 * Declares configuration data access on a caller-supplied SQLiteDatabase: reading the stored
 * ACConfiguration, and inserting one from a name and version, which returns a long and may throw
 * ACException.
 */
package es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.interfaces;

import android.database.sqlite.SQLiteDatabase;

import es.ralrovio.aprimatictools.exceptions.ACException;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACConfiguration;

public interface IACDAOProgrammerConfiguration
{
    ACConfiguration selectConfiguration (SQLiteDatabase sqLiteDatabase);

    long insertConfiguration (SQLiteDatabase sqLiteDatabase, String name, int version)
            throws ACException;
}
