/*
 * Reads and saves rows of record_record_payload, the table that links a record_id to a
 * record_payload_id. It offers the generic list and set selects, a save that goes through the
 * inherited saveModelObject, and a single-row lookup by the id pair. ACDAOProgrammerRecordPayload
 * joins this table by creating an instance and reading its table name.
 */
package es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import es.ralrovio.aprimatictools.exceptions.ACException;
import es.ralrovio.aprimatictools.model.sqlite.dao.interfaces.ACDAOModelObject;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.ACProgrammerDatabaseContract;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.interfaces.IACDAOProgrammerRecordRecordPayload;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACRecordRecordPayload;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class ACDAOProgrammerRecordRecordPayload extends ACDAOProgrammerDatabaseModelObject implements IACDAOProgrammerRecordRecordPayload {
    /**
     * Builds one ACRecordRecordPayload per row in cursor order; a null cursor or no rows gives an
     * empty list, and the cursor is closed afterwards.
     */
    @Override
    public final List<ACRecordRecordPayload> selectModelObjects(SQLiteDatabase db, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        Cursor cursor = ACDAOModelObject.select(db, getTableName(), selection, selectionArgs, groupBy, having, orderBy, limit);

        List<ACRecordRecordPayload> objects = new ArrayList<>();
        if(cursor != null) {
            if(cursor.moveToFirst()) {
                do {
                    objects.add(new ACRecordRecordPayload(cursor));
                } while(cursor.moveToNext());
            }

            cursor.close();
        }

        return objects;
    }

    /**
     * Passes null for orderBy because the result is a HashSet; equal link rows collapse into a
     * single entry.
     */
    @Override
    public final Set<ACRecordRecordPayload> selectModelObjects(SQLiteDatabase db, String selection, String[] selectionArgs, String groupBy, String having, String limit) {
        Cursor cursor = ACDAOModelObject.select(db, getTableName(), selection, selectionArgs, groupBy, having, null, limit);

        Set<ACRecordRecordPayload> objects = new HashSet<>();
        if(cursor != null) {
            if(cursor.moveToFirst()) {
                do {
                    objects.add(new ACRecordRecordPayload(cursor));
                } while(cursor.moveToNext());
            }

            cursor.close();
        }

        return objects;
    }

    public final String getTableName(){
        return "record_record_payload";
    }

    /**
     * The logical key columns come from the programmer database contract constants.
     */
    @Override
    public final String[] getLogicalPrimaryKeys() {
        return ACProgrammerDatabaseContract.ACRecordRecordPayloadConstants.LOGICAL_PRIMARY_KEYS;
    }

    /**
     * Delegates to the inherited saveModelObject, returning its long result and letting any
     * ACException propagate.
     */
    public long saveRecordRecordPayload(SQLiteDatabase db, ACRecordRecordPayload recordRecordPayload) throws ACException { return super.saveModelObject(db, recordRecordPayload); }

    /**
     * Matches both ids with LIMIT 1, so the loop keeps at most one row; returns null when no link
     * exists, and a null id is bound as the text "null".
     */
    @Override
    public final ACRecordRecordPayload selectRecordRecordPayload(SQLiteDatabase db, Integer recordId, Integer recordPayloadId) {
        final String WHERE = "record_id = ?" +
                " AND " + "record_payload_id = ?";

        String[] selectionArguments = {String.valueOf(recordId), String.valueOf(recordPayloadId)};

        Cursor cursor = ACDAOModelObject.select(db, getTableName(), WHERE, selectionArguments, null, null, null, "1");
        ACRecordRecordPayload recordRecordPayload = null;
        if(cursor != null) {
            if(cursor.moveToFirst()) {
                do {
                    recordRecordPayload = new ACRecordRecordPayload(cursor);
                } while(cursor.moveToNext());
            }

            cursor.close();
        }

        return recordRecordPayload;
    }
}
