/*
 * Turns rows of the sender_receiver table into ACSenderReceiver values. Both overloads of
 * selectModelObjects follow the same steps. They query through ACDAOModelObject.select with the
 * table from getTableName, build one value per cursor row, and close the cursor. The list overload
 * keeps the query order, and the set overload drops both order and duplicates.
 * getLogicalPrimaryKeys returns the key column names from the database contract.
 */
package es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import es.ralrovio.aprimatictools.model.sqlite.dao.interfaces.ACDAOModelObject;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.ACProgrammerDatabaseContract;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.interfaces.IACDAOProgrammerSenderReceiver;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACSenderReceiver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * DAO de base de datos de control de ACSenderReceiver.
 *
 */
class ACDAOProgrammerSenderReceiver extends ACDAOProgrammerDatabaseModelObject implements IACDAOProgrammerSenderReceiver {
    @Override
    public final List<ACSenderReceiver> selectModelObjects(SQLiteDatabase db, String selection, String[] selectionArgs,
                                                           String groupBy, String having, String orderBy, String limit) {
        // Realizamos el select en la tabla
        Cursor cursor = ACDAOModelObject.select(db, getTableName(), selection, selectionArgs, groupBy, having, orderBy, limit);
        List<ACSenderReceiver> modelObjectList = new ArrayList<>();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    // Each value reads the row the cursor currently points at. The loop then
                    // advances with moveToNext until it returns false after the last row.
                    modelObjectList.add(new ACSenderReceiver(cursor));
                } while (cursor.moveToNext());
            }
            // The cursor is closed after the loop, once every row has been converted. A null
            // cursor skips both the loop and the close, and the method returns the empty list.
            cursor.close();
        }
        return modelObjectList;
    }

    @Override
    public final Set<ACSenderReceiver> selectModelObjects(SQLiteDatabase db, String selection, String[] selectionArgs,
                                                          String groupBy, String having, String limit) {
        // Realizamos el select en la tabla
        Cursor cursor = ACDAOModelObject.select(db, getTableName(), selection, selectionArgs, groupBy, having, null, limit);
        // With no ordering requested, the set's iteration order follows the hash of each value
        // rather than the row order.
        Set<ACSenderReceiver> modelObjectSet = new HashSet<>();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    modelObjectSet.add(new ACSenderReceiver(cursor));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return modelObjectSet;
    }

    @Override
    public final String getTableName() {
        return "sender_receiver";
    }

    @Override
    public final String[] getLogicalPrimaryKeys() {
        return ACProgrammerDatabaseContract.ACSenderReceiverConstants.LOGICAL_PRIMARY_KEYS;
    }
}
