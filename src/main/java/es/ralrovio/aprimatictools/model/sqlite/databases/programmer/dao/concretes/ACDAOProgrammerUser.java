/*
 * Stores and reads a single application user in the user table. insertUser builds a ContentValues
 * row from its arguments and wraps it in an ACUser. It then deletes every existing row of the
 * table and inserts the new one through insertModelObject, so after a successful call the table
 * holds just that user. selectUser relies on that by fetching at most one row. The two
 * selectModelObjects overloads follow the same cursor-to-value loop as the other DAOs in this
 * package.
 */
package es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import es.ralrovio.aprimatictools.exceptions.ACException;
import es.ralrovio.aprimatictools.model.sqlite.dao.interfaces.ACDAOModelObject;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.ACProgrammerDatabaseContract;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.interfaces.IACDAOProgrammerUser;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACUser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * DAO de base de datos de control de ACUser.
 * <p>
 */
@SuppressWarnings("WeakerAccess")
class ACDAOProgrammerUser extends ACDAOProgrammerDatabaseModelObject implements IACDAOProgrammerUser {
    @Override
    public final List<ACUser> selectModelObjects(SQLiteDatabase db, String selection, String[] selectionArgs,
                                                 String groupBy, String having, String orderBy, String limit) {
        // Realizamos el select en la tabla
        Cursor cursor = ACDAOModelObject.select(db, getTableName(), selection, selectionArgs, groupBy, having, orderBy, limit);
        List<ACUser> modelObjectList = new ArrayList<>();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    modelObjectList.add(new ACUser(cursor));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return modelObjectList;
    }

    @Override
    public final Set<ACUser> selectModelObjects(SQLiteDatabase db, String selection, String[] selectionArgs,
                                                String groupBy, String having, String limit) {
        // Realizamos el select en la tabla
        Cursor cursor = ACDAOModelObject.select(db, getTableName(), selection, selectionArgs, groupBy, having, null, limit);
        Set<ACUser> modelObjectSet = new HashSet<>();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    modelObjectSet.add(new ACUser(cursor));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return modelObjectSet;
    }

    @Override
    public final String getTableName() {
        // insertUser empties this table and selectUser queries it.
        return "user";
    }

    @Override
    public final String[] getLogicalPrimaryKeys() {
        return ACProgrammerDatabaseContract.ACUserConstants.LOGICAL_PRIMARY_KEYS;
    }

    @Override
    public final long insertUser(SQLiteDatabase db, int userId, String email, String password, String firstName,
                                 String secondName, String firebaseToken) throws ACException {

        // Inserción de usuario
        ContentValues cv = new ContentValues();
        // The column keys must match the user table's columns. email and password are put as
        // given, while the three optional fields below get an explicit SQL NULL when their
        // argument is null.
        cv.put("user_id", userId);
        cv.put("email", email);
        cv.put("password", password);
        if (firstName != null) {
            cv.put("first_name", firstName);
        } else {
            cv.putNull("first_name");
        }
        if (secondName != null) {
            cv.put("second_name", secondName);
        } else {
            cv.putNull("second_name");
        }
        if (firebaseToken != null) {
            cv.put("firebase", firebaseToken);
        } else {
            cv.putNull("firebase");
        }

        // The value object is built before the table is emptied, from the same ContentValues that
        // carry each column.
        ACUser user = new ACUser(cv);

        // Borramos cualquier usuario en la base de datos
        ACDAOModelObject.deleteModelObjects(db, getTableName(), null, null);

        // Insertamos el usuario en la base de datos
        return insertModelObject(db, user);
    }

    @Override
    public final ACUser selectUser(SQLiteDatabase db) {
        // A limit of "1" with no orderBy returns whichever row the query yields first. Because
        // insertUser leaves only one row, that row is the stored user.
        List<ACUser> userList = selectModelObjects(db, null, null, null, null, null, "1");
        // An empty table gives an empty list, so the method returns null when no user has been
        // inserted yet.
        return userList.size() > 0 ? userList.get(0) : null;
    }
}
