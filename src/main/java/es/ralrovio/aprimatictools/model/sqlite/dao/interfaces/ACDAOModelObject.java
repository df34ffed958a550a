package es.ralrovio.aprimatictools.model.sqlite.dao.interfaces;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import es.ralrovio.aprimatictools.exceptions.ACException;
import es.ralrovio.aprimatictools.model.sqlite.dao.values.ACModelObject;

import java.util.List;
import java.util.Set;

/**
 * Base of every DAO: the table it serves, a select over all its columns, and insert, update and
 * save of model objects by the table's logical primary key.
 */
public abstract class ACDAOModelObject {

    protected ACDAOModelObject() {
    }

    public abstract String getDatabaseName();

    public abstract int getDatabaseVersion();

    public abstract String getTableName();

    public abstract String[] getLogicalPrimaryKeys();

    public abstract List<? extends ACModelObject> selectModelObjects(SQLiteDatabase db, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit);

    public abstract Set<? extends ACModelObject> selectModelObjects(SQLiteDatabase db, String selection, String[] selectionArgs, String groupBy, String having, String limit);

    /**
     * Returns a cursor over every column of the matching rows.
     */
    public static Cursor select(SQLiteDatabase db, String table, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        return db.query(table, null, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    /**
     * A null where clause deletes every row.
     */
    public static int deleteModelObjects(SQLiteDatabase db, String table, String whereClause, String[] whereArgs) throws ACException {
        try {
            return db.delete(table, whereClause, whereArgs);
        } catch (SQLException e) {
            throw new ACException("Failed to delete rows of " + table, ACException.ACExceptionCode.QUERY.getValue(), e);
        }
    }

    /**
     * Returns the new row id. A failed insert throws, so that the caller's transaction rolls back.
     */
    public long insertModelObject(SQLiteDatabase db, ACModelObject modelObject) throws ACException {
        try {
            return db.insertOrThrow(getTableName(), null, modelObject.getValues());
        } catch (SQLException e) {
            throw new ACException("Failed to insert a row into " + getTableName(), ACException.ACExceptionCode.QUERY.getValue(), e);
        }
    }

    /**
     * Updates the rows with the object's logical primary key and returns how many there were.
     */
    public long updateModelObject(SQLiteDatabase db, ACModelObject modelObject) throws ACException {
        ContentValues values = modelObject.getValues();
        String[] keys = getLogicalPrimaryKeys();
        String[] whereArgs = new String[keys.length];
        StringBuilder whereClause = new StringBuilder();
        for (int i = 0; i < keys.length; i++) {
            whereArgs[i] = values.getAsString(keys[i]);
            if (whereArgs[i] == null) {
                throw new ACException("The " + keys[i] + " key of the " + getTableName() + " row is null", ACException.ACExceptionCode.INVALID_DATA.getValue(), null);
            }
            whereClause.append(i > 0 ? " AND " : "").append(keys[i]).append(" = ?");
        }
        try {
            return db.update(getTableName(), values, whereClause.toString(), whereArgs);
        } catch (SQLException e) {
            throw new ACException("Failed to update rows of " + getTableName(), ACException.ACExceptionCode.QUERY.getValue(), e);
        }
    }

    /**
     * Updates the row with the object's logical primary key, or inserts it when there is none.
     */
    protected long saveModelObject(SQLiteDatabase db, ACModelObject modelObject) throws ACException {
        long updated = updateModelObject(db, modelObject);
        return updated > 0 ? updated : insertModelObject(db, modelObject);
    }
}
