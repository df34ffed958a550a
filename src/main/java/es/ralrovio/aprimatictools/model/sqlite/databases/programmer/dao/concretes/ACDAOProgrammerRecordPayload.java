/*
 * Reads and saves rows of the record_payload table as ACRecordPayload objects. The main query
 * filters payloads by read, write and save state, can be limited to a given set of records by
 * joining the record_record_payload link table, and can sort by the most recent of the three
 * dates. A static helper turns the state flags into the SQL condition text, and the query method
 * wraps that text together with the inherited clause for rejected rows.
 */
package es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import es.ralrovio.aprimatictools.exceptions.ACException;
import es.ralrovio.aprimatictools.model.sqlite.dao.interfaces.ACDAOModelObject;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.ACProgrammerDatabaseContract;
import es.ralrovio.aprimatictools.model.sqlite.ACDatabaseContract;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.interfaces.IACDAOProgrammerRecordPayload;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACRecord;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACRecordPayload;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class ACDAOProgrammerRecordPayload extends ACDAOProgrammerDatabaseModelObject implements IACDAOProgrammerRecordPayload {
    /**
     * Builds one ACRecordPayload per row in cursor order, so orderBy decides the order of the
     * list; a null cursor gives an empty list.
     */
    @Override
    public final List<ACRecordPayload> selectModelObjects(SQLiteDatabase db, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        Cursor cursor = ACDAOModelObject.select(db, getTableName(), selection, selectionArgs, groupBy, having, orderBy, limit);

        List<ACRecordPayload> objects = new ArrayList<>();
        if(cursor != null) {
            if(cursor.moveToFirst()) {
                do {
                    objects.add(new ACRecordPayload(cursor));
                } while(cursor.moveToNext());
            }

            cursor.close();
        }

        return objects;
    }

    /**
     * Passes null for orderBy because the HashSet has no order; equal payloads collapse into a
     * single entry.
     */
    @Override
    public final Set<ACRecordPayload> selectModelObjects(SQLiteDatabase db, String selection, String[] selectionArgs, String groupBy, String having, String limit) {
        Cursor cursor = ACDAOModelObject.select(db, getTableName(), selection, selectionArgs, groupBy, having, null, limit);

        Set<ACRecordPayload> objects = new HashSet<>();
        if(cursor != null) {
            if(cursor.moveToFirst()) {
                do {
                    objects.add(new ACRecordPayload(cursor));
                } while(cursor.moveToNext());
            }

            cursor.close();
        }

        return objects;
    }

    public final String getTableName(){
        return "record_payload";
    }

    @Override
    public final String[] getLogicalPrimaryKeys() {
        return ACProgrammerDatabaseContract.ACRecordPayloadConstants.LOGICAL_PRIMARY_KEYS;
    }

    /**
     * Delegates to the inherited saveModelObject, returning its long result and letting any
     * ACException propagate.
     */
    public long saveRecordPayload(SQLiteDatabase db, ACRecordPayload recordPayload) throws ACException {
        return super.saveModelObject(db, recordPayload);
    }

    /**
     * Builds the condition text from the flags; a null Boolean leaves that date unfiltered. With
     * read and written both true, either date may be set: "(read_date IS NOT NULL OR write_date IS
     * NOT NULL)". Read false with written true requires both conditions: "read_date IS NULL AND
     * write_date IS NOT NULL".
     */
    private static String getActionWhereClauseReplaceString(Collection<ACRecord> records, Boolean selectRead, Boolean selectWritten, boolean selectTemporarySaved, boolean selectPermanentlySaved){
        String actionWhereClauseReplaceString = "";

        String NOT = " NOT";
        if(selectRead != null && selectWritten != null){
            actionWhereClauseReplaceString+= (selectRead && selectWritten ? "(" : "") + "read_date" + " IS" + (selectRead ? NOT : "") + " NULL ";
            actionWhereClauseReplaceString+= (selectRead && selectWritten) ? "OR " : "AND " ;
            actionWhereClauseReplaceString+= "write_date"  + " IS" + (selectWritten ? NOT : "") + " NULL" + (selectRead && selectWritten ? ")" : "");
        } else if(selectRead != null) {
            actionWhereClauseReplaceString+= "read_date" + " IS" + (selectRead ? NOT : "") + " NULL";
        } else if(selectWritten != null){
            actionWhereClauseReplaceString+= "write_date" + " IS" + (selectWritten ? NOT : "") + " NULL";
        }

        // Both save flags false requires no save_date, and both true requires one; every part
        // after the first is joined with " AND ".
        if(!selectTemporarySaved && !selectPermanentlySaved){
            actionWhereClauseReplaceString+= (!actionWhereClauseReplaceString.isEmpty() ? " AND " : "") + "save_date" + " IS NULL";
        }else if(selectTemporarySaved && selectPermanentlySaved){
            actionWhereClauseReplaceString+= (!actionWhereClauseReplaceString.isEmpty() ? " AND " : "") + "save_date" + " IS NOT NULL";
        }else if(records != null){
            String actionWhereClause;
            actionWhereClause  = "save_date"  + " IS NOT NULL AND ";
            actionWhereClause += "record_id" + (selectTemporarySaved ? " == " : " <> ") + "configuration_record_id";
            actionWhereClauseReplaceString+= (!actionWhereClauseReplaceString.isEmpty() ? " AND " : "") + actionWhereClause;
        }

        return actionWhereClauseReplaceString;
    }

    /**
     * Returns payloads linked to the given records, or all payloads when records is null. They are
     * filtered by the action clause and the inherited reject clause, optionally sorted by their
     * latest date, and optionally limited.
     */
    public final List<ACRecordPayload> selectRecordsRecordPayloads(SQLiteDatabase db, Collection<ACRecord> records, Boolean selectRead, Boolean selectWritten, boolean selectTemporarySaved, boolean selectPermanentlySaved, Boolean orderByTransactionDateASC, String limit) {
        List<ACRecordPayload> recordPayloads = new ArrayList<>();

        // A non-empty collection is required when records is given; an empty one returns an empty
        // list without running a query.
        if(records != null && records.size() <= 0) return recordPayloads;

        StringBuilder where = new StringBuilder();
        where.append("SELECT RP.*");
        // M is the latest of the read, write and save dates, with a null date counted as 0. It is
        // selected only when an order is requested, because only ORDER BY M reads it.
        if(orderByTransactionDateASC != null) {
            where.append(", MAX(COALESCE(" + "read_date" + ", 0), " +
                                      "COALESCE(" + "write_date"  + ", 0), " +
                                      "COALESCE(" + "save_date"   + ", 0)) AS M");
        }

        where.append(" FROM ");
        where.append(getTableName());
        where.append(" AS RP");

        String[] whereArguments = null;
        if(records != null){
            // One argument per record id, plus one final slot for the link subquery's LIMIT ?.
            whereArguments = new String[records.size() + 1];
            where.append(" INNER JOIN (SELECT * FROM ");
            where.append(new ACDAOProgrammerRecordRecordPayload().getTableName());
            where.append(" WHERE ");
            where.append("record_id");
            where.append(" IN");
            where.append(" (");

            int i = 0;
            for(ACRecord record : records){
                // Every record needs an id; a null id throws AssertionError while the SQL is still
                // being built.
                if(record.getRecordId() == null) throw new AssertionError("Data inconsistency");
                where.append("?, ");
                whereArguments[i] = String.valueOf(record.getRecordId());
                ++i;

                // Splits the IN list every 999 arguments
                if(i % ACDatabaseContract.SQLITE_MAX_VARIABLE_NUMBER == 0 && i < records.size()){
                    where.delete(where.length() - (", ").length(), where.length());
                    where.append(") OR ");
                    where.append("record_id");
                    where.append(" IN (");
                }
            }
            // LIMIT takes the record count; for example, ids 5 and 9 give "record_id IN (?, ?)
            // LIMIT ?" bound to {"5","9","2"}.
            whereArguments[i] = String.valueOf(records.size());

            where.delete(where.length() - (", ").length(), where.length());
            where.append(") LIMIT ?) AS RPI ON RP.");
            where.append("record_payload_id");
            where.append(" = RPI.");
            where.append("record_payload_id");
        }

        where.append(" WHERE (");
        // An empty action clause becomes "1", so "WHERE (1) AND ..." is still valid SQL.
        String actionWhereClause = getActionWhereClauseReplaceString(records, selectRead, selectWritten, selectTemporarySaved, selectPermanentlySaved);
        where.append(actionWhereClause.isEmpty() ? "1" : actionWhereClause);
        where.append(") AND ");
        where.append(getRejectDeletedRecordsWhereClause(null));

        if(orderByTransactionDateASC != null){
            where.append(" ORDER BY M");
            where.append(orderByTransactionDateASC ? " ASC" : " DESC");
        }

        // The limit is written into the SQL text as given rather than bound as an argument.
        if(limit != null){
            where.append(" LIMIT ");
            where.append(limit);
        }

        Cursor cursor = db.rawQuery(where.toString(), whereArguments);
        if(cursor != null) {
            if(cursor.moveToFirst()) {
                do {
                    recordPayloads.add(new ACRecordPayload(cursor));
                } while(cursor.moveToNext());
            }
            cursor.close();
        }

        return recordPayloads;
    }
}
