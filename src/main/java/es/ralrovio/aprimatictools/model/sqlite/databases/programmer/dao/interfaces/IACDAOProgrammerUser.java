/*
 * Declares user data access: reading the stored ACUser, and inserting one from a version, name,
 * email, phone number, address and comments, which returns a long and may throw ACException.
 */
package es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.interfaces;

import android.database.sqlite.SQLiteDatabase;

import es.ralrovio.aprimatictools.exceptions.ACException;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACUser;

public interface IACDAOProgrammerUser
{
    ACUser selectUser (SQLiteDatabase sqLiteDatabase);

    long insertUser (SQLiteDatabase sqLiteDatabase, int version, String name, String email,
        String phoneNumber, String address, String comments) throws ACException;
}
