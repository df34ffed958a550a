/*
 * Reads rows of the record_translation table as ACRecordTranslation objects, through the shared
 * select helper and the key columns from the contract.
 */
package es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import es.ralrovio.aprimatictools.model.sqlite.dao.interfaces.ACDAOModelObject;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.ACProgrammerDatabaseContract;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.interfaces.IACDAOProgrammerRecordTranslation;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACRecordTranslation;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class ACDAOProgrammerRecordTranslation extends ACDAOProgrammerDatabaseModelObject implements IACDAOProgrammerRecordTranslation {
    /**
     * Builds one ACRecordTranslation per row, so orderBy decides the order of the list; a null
     * cursor or no rows gives an empty list.
     */
    @Override
    public final List<ACRecordTranslation> selectModelObjects(SQLiteDatabase db, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        Cursor cursor = ACDAOModelObject.select(db, getTableName(), selection, selectionArgs, groupBy, having, orderBy, limit);

        List<ACRecordTranslation> objects = new ArrayList<>();
        if(cursor != null) {
            if(cursor.moveToFirst()) {
                do {
                    objects.add(new ACRecordTranslation(cursor));
                } while(cursor.moveToNext());
            }

            cursor.close();
        }

        return objects;
    }

    /**
     * Passes null for orderBy because the result is a HashSet; rows equal under
     * ACRecordTranslation's equals collapse into a single entry.
     */
    @Override
    public final Set<ACRecordTranslation> selectModelObjects(SQLiteDatabase db, String selection, String[] selectionArgs, String groupBy, String having, String limit) {
        Cursor cursor = ACDAOModelObject.select(db, getTableName(), selection, selectionArgs, groupBy, having, null, limit);

        Set<ACRecordTranslation> objects = new HashSet<>();
        if(cursor != null) {
            if(cursor.moveToFirst()) {
                do {
                    objects.add(new ACRecordTranslation(cursor));
                } while(cursor.moveToNext());
            }

            cursor.close();
        }

        return objects;
    }

    public final String getTableName(){
        return "record_translation";
    }

    /**
     * The logical key columns come from the programmer database contract constants, not from this
     * class.
     */
    @Override
    public final String[] getLogicalPrimaryKeys() {
        return ACProgrammerDatabaseContract.ACRecordTranslationConstants.LOGICAL_PRIMARY_KEYS;
    }
}
