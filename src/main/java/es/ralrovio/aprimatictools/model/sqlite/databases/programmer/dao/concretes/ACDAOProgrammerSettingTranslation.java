/*
 * Reads the setting_translation table into ACSettingTranslation values. The list overload forwards
 * orderBy and limit to ACDAOModelObject.select and keeps rows in cursor order. The set overload
 * always sends a null orderBy and gathers the values into a HashSet, so equal values are kept
 * once. Both return an empty collection when the cursor is null or empty, and both take their
 * table from getTableName. getLogicalPrimaryKeys exposes the contract's key columns.
 */
package es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import es.ralrovio.aprimatictools.model.sqlite.dao.interfaces.ACDAOModelObject;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.ACProgrammerDatabaseContract;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.interfaces.IACDAOProgrammerSettingTranslation;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACSettingTranslation;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * DAO de base de datos de control de ACSettingTranslation.
 *
 */
class ACDAOProgrammerSettingTranslation extends ACDAOProgrammerDatabaseModelObject implements IACDAOProgrammerSettingTranslation {
    @Override
    public final List<ACSettingTranslation> selectModelObjects(SQLiteDatabase db, String selection, String[] selectionArgs,
                                                               String groupBy, String having, String orderBy, String limit) {
        // Realizamos el select en la tabla
        Cursor cursor = ACDAOModelObject.select(db, getTableName(), selection, selectionArgs, groupBy, having, orderBy, limit);
        List<ACSettingTranslation> modelObjectList = new ArrayList<>();
        if (cursor != null) {
            // This check guards the do-while: with zero rows, moveToFirst returns false and no
            // value is built.
            if (cursor.moveToFirst()) {
                do {
                    modelObjectList.add(new ACSettingTranslation(cursor));
                } while (cursor.moveToNext());
            }
            // The cursor is released right after the last row is converted. The close sits inside
            // the null check, so a null cursor is never touched.
            cursor.close();
        }
        return modelObjectList;
    }

    @Override
    public final Set<ACSettingTranslation> selectModelObjects(SQLiteDatabase db, String selection, String[] selectionArgs,
                                                              String groupBy, String having, String limit) {
        // Realizamos el select en la tabla
        Cursor cursor = ACDAOModelObject.select(db, getTableName(), selection, selectionArgs, groupBy, having, null, limit);
        Set<ACSettingTranslation> modelObjectSet = new HashSet<>();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    modelObjectSet.add(new ACSettingTranslation(cursor));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return modelObjectSet;
    }

    @Override
    public final String getTableName() {
        // This is the only source of the table name for both queries of this DAO.
        return "setting_translation";
    }

    @Override
    public final String[] getLogicalPrimaryKeys() {
        return ACProgrammerDatabaseContract.ACSettingTranslationConstants.LOGICAL_PRIMARY_KEYS;
    }
}
