/*
 * Reads enabled rows of the "error" table into ACError objects and fills in their texts from the
 * "error_translation" table. Payload-value lookups put the enabled flag "1" first, then build an
 * IN list with one bound placeholder per distinct value, and collect the rows into a set.
 * Translation runs one query per error and writes the found title, subtitle and caption into the
 * caller's objects in place.
 */
package es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import es.ralrovio.aprimatictools.model.sqlite.dao.interfaces.ACDAOModelObject;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.ACProgrammerDatabaseContract;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.interfaces.IACDAOProgrammerError;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACError;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACErrorTranslation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class ACDAOProgrammerError extends ACDAOProgrammerDatabaseModelObject implements IACDAOProgrammerError {

    @Override
    public final String getTableName() {
        return "error";
    }

    @Override
    public final String[] getLogicalPrimaryKeys() {
        return ACProgrammerDatabaseContract.ACErrorConstants.LOGICAL_PRIMARY_KEYS;
    }

    /**
     * Rows are added in cursor order, so orderBy decides the list order; no rows give an empty
     * list.
     */
    @Override
    public final List<ACError> selectModelObjects(SQLiteDatabase db, String whereClause, String[] whereArguments, String groupBy, String having, String orderBy, String limit) {
        Cursor cursor = ACDAOModelObject.select(db, getTableName(), whereClause, whereArguments, groupBy, having, orderBy, limit);

        List<ACError> selectedObjects = new ArrayList<>();

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    ACError selectedObject = new ACError(cursor);
                    selectedObjects.add(selectedObject);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        return selectedObjects;
    }

    /**
     * No ORDER BY is passed because the HashSet keeps no order, and rows equal under ACError's
     * equals become one entry.
     */
    @Override
    public final Set<ACError> selectModelObjects(SQLiteDatabase db, String whereClause, String[] whereArguments, String groupBy, String having, String limit) {
        Cursor cursor = ACDAOModelObject.select(db, getTableName(), whereClause, whereArguments, groupBy, having, null, limit);

        Set<ACError> selectedObjects = new HashSet<>();

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    ACError selectedObject = new ACError(cursor);
                    selectedObjects.add(selectedObject);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        return selectedObjects;
    }

    /**
     * A null collection selects every enabled error, and an empty one returns an empty set without
     * a query. Example: values {"x", "y", "x"} give "enabled = ? AND payload_value IN (?, ?)" with
     * arguments {"1", "x", "y"}, the last two in the set's iteration order.
     */
    @Override
    public final Set<ACError> selectPayloadValuesErrors(SQLiteDatabase db, Collection<String> payloadValues, String limit) {
        Set<ACError> result = new HashSet<>();

        if (payloadValues == null || payloadValues.size() > 0) {
            StringBuilder query = new StringBuilder();
            query.append("SELECT * FROM ").append(getTableName()).append(" WHERE ").append("enabled").append(" = ?");

            String[] whereArguments = {"1"};

            if (payloadValues != null) {
                Set<String> recordsPayloadValuesSet = new HashSet<>(payloadValues);

                query.append(" AND ").append("payload_value").append(" IN (");

                int offset = whereArguments.length;
                whereArguments = Arrays.copyOf(whereArguments, recordsPayloadValuesSet.size() + offset);

                int i = offset;
                for (String payloadValue : recordsPayloadValuesSet) {
                    query.append("?, ");
                    whereArguments[i] = payloadValue;
                    i++;
                }

                // Removes the ", " left after the last placeholder; at least one exists because
                // payloadValues is non-empty here.
                query.delete(query.length() - ", ".length(), query.length());
                query.append(")");
            }

            // The limit is appended as SQL text rather than bound, so it must be a valid LIMIT
            // value.
            if (limit != null) {
                query.append(" LIMIT ").append(limit);
            }

            Cursor cursor = db.rawQuery(query.toString(), whereArguments);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        ACError selectedObject = new ACError(cursor);
                        result.add(selectedObject);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Null or empty errors leave nothing to do. Each error gets its own lookup by error id and
     * languageCode with LIMIT "1". When a row exists, its title, subtitle and caption replace the
     * error's; otherwise the error keeps its current texts.
     */
    @Override
    public final void translateErrors(SQLiteDatabase db, Collection<ACError> errors, String languageCode) {
        if (errors != null && errors.size() > 0) {

            ACDAOProgrammerErrorTranslation DAOErrorTranslation = new ACDAOProgrammerErrorTranslation();

            String whereClause = "error_id = ? AND " +
                    "language_code = ?";

            for (ACError error : errors) {
                String[] whereArguments = {
                        String.valueOf(error.getErrorId()),
                        languageCode
                };
                // Only the table name comes from the translation DAO; the query itself goes
                // through the shared select.
                Cursor cursor = ACDAOModelObject.select(db, DAOErrorTranslation.getTableName(), whereClause, whereArguments, null, null, null, "1");

                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        ACErrorTranslation errorTranslation = new ACErrorTranslation(cursor);
                        error.setTitle(errorTranslation.getTitle());
                        error.setSubtitle(errorTranslation.getSubtitle());
                        error.setCaption(errorTranslation.getCaption());
                    }
                    cursor.close();
                }
            }
        }
    }
}
