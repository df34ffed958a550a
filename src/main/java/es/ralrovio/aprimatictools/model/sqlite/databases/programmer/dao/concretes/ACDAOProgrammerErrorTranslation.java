/*
 * Maps the "error_translation" table to ACErrorTranslation objects through two generic readers,
 * one keeping cursor order in a list and one collecting rows into a set. ACDAOProgrammerError
 * reads this table by the name given here when it translates errors.
 */
package es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import es.ralrovio.aprimatictools.model.sqlite.dao.interfaces.ACDAOModelObject;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.ACProgrammerDatabaseContract;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.interfaces.IACDAOProgrammerErrorTranslation;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACErrorTranslation;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class ACDAOProgrammerErrorTranslation extends ACDAOProgrammerDatabaseModelObject implements IACDAOProgrammerErrorTranslation {

    @Override
    public final String getTableName() {
        return "error_translation";
    }

    @Override
    public final String[] getLogicalPrimaryKeys() {
        return ACProgrammerDatabaseContract.ACErrorTranslationConstants.LOGICAL_PRIMARY_KEYS;
    }

    /**
     * Rows are added in cursor order, so orderBy fixes the list order; no rows give an empty list.
     */
    @Override
    public final List<ACErrorTranslation> selectModelObjects(SQLiteDatabase db, String whereClause, String[] whereArguments, String groupBy, String having, String orderBy, String limit) {
        Cursor cursor = ACDAOModelObject.select(db, getTableName(), whereClause, whereArguments, groupBy, having, orderBy, limit);

        List<ACErrorTranslation> selectedObjects = new ArrayList<>();

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    ACErrorTranslation selectedObject = new ACErrorTranslation(cursor);
                    selectedObjects.add(selectedObject);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        return selectedObjects;
    }

    /**
     * No ORDER BY is passed because the HashSet keeps no order, and rows equal under
     * ACErrorTranslation's equals become a single entry.
     */
    @Override
    public final Set<ACErrorTranslation> selectModelObjects(SQLiteDatabase db, String whereClause, String[] whereArguments, String groupBy, String having, String limit) {
        Cursor cursor = ACDAOModelObject.select(db, getTableName(), whereClause, whereArguments, groupBy, having, null, limit);

        Set<ACErrorTranslation> selectedObjects = new HashSet<>();

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    ACErrorTranslation selectedObject = new ACErrorTranslation(cursor);
                    selectedObjects.add(selectedObject);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        return selectedObjects;
    }
}
