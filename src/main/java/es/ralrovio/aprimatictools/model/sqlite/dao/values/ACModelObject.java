/*
 * Keeps one table row as a column-to-value map that subclasses read and write through typed
 * getters and setters. Each setter gets the database, table and column names so that a refused
 * value reports exactly which field failed. ACDAOModelObject takes the row through getValues for
 * its inserts and updates.
 */
package es.ralrovio.aprimatictools.model.sqlite.dao.values;

import android.content.ContentValues;

import es.ralrovio.aprimatictools.model.constants.ACModelConstants;
import es.ralrovio.aprimatictools.model.sqlite.dao.interfaces.ACDAOModelObject;

import java.util.Date;

/**
 * Base of every model object: one table row kept as column name to value. The setters refuse a
 * null where the column is not nullable and a text longer than its maximum length. Dates are kept
 * as epoch milliseconds.
 */
public abstract class ACModelObject {

    /**
     * Every value lives here, keyed by column name. Getters and setters read and write this map
     * directly.
     */
    private final ContentValues ACValues = new ContentValues();

    protected ACModelObject() {
    }

    /**
     * Returns a copy of the row values, without _id.
     */
    public ContentValues getValues() {
        // A copy is returned, so changes a caller makes to it never reach this object.
        return new ContentValues(ACValues);
    }

    protected String getDatabaseName(ACDAOModelObject dao) {
        return dao.getDatabaseName();
    }

    protected String getTableName(ACDAOModelObject dao) {
        return dao.getTableName();
    }

    protected String getString(String column) {
        return ACValues.getAsString(column);
    }

    protected Integer getInteger(String column) {
        return ACValues.getAsInteger(column);
    }

    protected Boolean getBoolean(String column) {
        return ACValues.getAsBoolean(column);
    }

    protected Date getDate(String column) {
        // Dates are stored as a Long. A column never set gives null, and a stored 0 gives the
        // epoch itself.
        Long time = ACValues.getAsLong(column);
        return time != null ? new Date(time) : null;
    }

    protected void setString(String databaseName, String tableName, String column, String value, boolean nullable, int maxLength) {
        checkNull(databaseName, tableName, column, value, nullable);
        // The length is counted in UTF-16 chars. With maxLength 4, "ABCD" is kept and "ABCDE" is
        // refused. A null skips this check once checkNull has allowed it.
        if (value != null && value.length() > maxLength) {
            throw new IllegalArgumentException(ACModelConstants.getDefaultInvalidTooLongFieldMessage(databaseName, tableName, column, value, maxLength));
        }
        // Putting null stores an explicit NULL, so an update writes NULL to the column instead of
        // leaving the old value.
        ACValues.put(column, value);
    }

    protected void setInteger(String databaseName, String tableName, String column, Integer value, boolean nullable) {
        checkNull(databaseName, tableName, column, value, nullable);
        ACValues.put(column, value);
    }

    protected void setBoolean(String databaseName, String tableName, String column, Boolean value, boolean nullable) {
        checkNull(databaseName, tableName, column, value, nullable);
        ACValues.put(column, value);
    }

    /**
     * Takes null, a java.util.Date or a Number of epoch milliseconds.
     */
    protected void setDate(String databaseName, String tableName, String column, Object value, boolean nullable) {
        // The null check comes first, so a null for a non-nullable column fails before any
        // conversion.
        checkNull(databaseName, tableName, column, value, nullable);
        Long time;
        if (value == null) {
            time = null;
        } else if (value instanceof Date) {
            time = ((Date) value).getTime();
        } else if (value instanceof Number) {
            // A Number is cut to a long: a Double of 1500.9 is stored as 1500.
            time = ((Number) value).longValue();
        } else {
            // Any other type, such as a String, is refused.
            throw new IllegalArgumentException(ACModelConstants.getDefaultInvalidFieldMessage(databaseName, tableName, column, String.valueOf(value)));
        }
        ACValues.put(column, time);
    }

    private static void checkNull(String databaseName, String tableName, String column, Object value, boolean nullable) {
        if (value == null && !nullable) {
            throw new IllegalArgumentException(ACModelConstants.getDefaultInvalidNullFieldMessage(databaseName, tableName, column));
        }
    }
}
