/*
 * Reads rows of the record_element table and turns each row into an ACRecordElement. Plain selects
 * go through the shared ACDAOModelObject.select helper. The join queries are written as raw SQL
 * and combine this table with subquery text taken from ACDAOProgrammerElement and with the
 * programmer record table. Every method walks its cursor from the first row to the last and closes
 * it. A null cursor or a result with no rows gives an empty collection, or null for the single-row
 * lookup. The one piece of shared state is a static cache of the payload query text, which is
 * filled the first time that query runs.
 */
package es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import es.ralrovio.aprimatictools.model.sqlite.dao.interfaces.ACDAOModelObject;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.ACProgrammerDatabaseContract;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.interfaces.IACDAOProgrammerRecordElement;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACRecord;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACRecordElement;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACRecordPayload;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class ACDAOProgrammerRecordElement extends ACDAOProgrammerDatabaseModelObject implements IACDAOProgrammerRecordElement {
    /**
     * Builds one ACRecordElement per row in cursor order, so orderBy decides the order of the
     * list; the cursor is closed once every row has been read.
     */
    @Override
    public final List<ACRecordElement> selectModelObjects(SQLiteDatabase db, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        Cursor cursor = ACDAOModelObject.select(db, getTableName(), selection, selectionArgs, groupBy, having, orderBy, limit);

        List<ACRecordElement> objects = new ArrayList<>();
        if(cursor != null) {
            if(cursor.moveToFirst()) {
                do {
                    objects.add(new ACRecordElement(cursor));
                } while(cursor.moveToNext());
            }

            cursor.close();
        }

        return objects;
    }

    /**
     * Passes null for orderBy because a HashSet keeps no order; rows that are equal under
     * ACRecordElement's equals collapse into a single entry.
     */
    @Override
    public final Set<ACRecordElement> selectModelObjects(SQLiteDatabase db, String selection, String[] selectionArgs, String groupBy, String having, String limit) {
        Cursor cursor = ACDAOModelObject.select(db, getTableName(), selection, selectionArgs, groupBy, having, null, limit);

        Set<ACRecordElement> objects = new HashSet<>();
        if(cursor != null) {
            if(cursor.moveToFirst()) {
                do {
                    objects.add(new ACRecordElement(cursor));
                } while(cursor.moveToNext());
            }

            cursor.close();
        }

        return objects;
    }

    /**
     * The raw-SQL queries below also use this name in their FROM clauses, so changing it changes
     * them too.
     */
    public final String getTableName() {
        return "record_element";
    }

    /**
     * The logical key column names come from the programmer database contract constants, not from
     * this class.
     */
    @Override
    public final String[] getLogicalPrimaryKeys() {
        return ACProgrammerDatabaseContract.ACRecordElementConstants.LOGICAL_PRIMARY_KEYS;
    }

    /**
     * Matches the pair (record_id, element_id) with LIMIT 1, so the loop runs at most once and
     * null is returned when nothing matches; String.valueOf turns a null id into the text "null"
     * before it is bound.
     */
    @Override
    public final ACRecordElement selectRecordElement(SQLiteDatabase db, Integer recordId, Integer elementId) {
        final String WHERE = "record_id = ?" +
                " AND " + "element_id = ?";

        String[] whereArguments = {String.valueOf(recordId), String.valueOf(elementId)};

        Cursor cursor = ACDAOModelObject.select(db, getTableName(), WHERE, whereArguments, null, null, null, "1");
        ACRecordElement recordElement = null;
        if(cursor != null) {
            if(cursor.moveToFirst()) {
                do {
                    recordElement = new ACRecordElement(cursor);
                } while(cursor.moveToNext());
            }

            cursor.close();
        }

        return recordElement;
    }

    /**
     * Both flags are true, so the replace string stays empty and the element-id subquery text is
     * used as ACDAOProgrammerElement returns it.
     */
    @Override
    public final Set<ACRecordElement> selectCommonRecordElements(SQLiteDatabase db, ACRecord referenceRecord) {
        return selectCommonRecordElements(db, referenceRecord, true, true);
    }

    /**
     * Both flags are true, so the private payload_value query below always runs its select.
     */
    @Override
    public final Set<ACRecordElement> selectCommonRecordElementsFromDoorModelValue(SQLiteDatabase db, String doorPayloadValue) {
        return selectCommonRecordElementsFromDoorModelValue(db, doorPayloadValue, true, true);
    }

    /**
     * With selectCommonElements false, the subquery text gets
     * getSelectFilterElementIdsReplaceString(false) in place of its marker.
     */
    @Override
    public final Set<ACRecordElement> selectFilterRecordElements(SQLiteDatabase db, ACRecord referenceRecord) { return selectCommonRecordElements(db, referenceRecord, false, true); }

    /**
     * Joins the elements of one record against the element ids from ACDAOProgrammerElement's
     * subquery. That record is the configuration record of referenceRecord, or, when
     * referenceRecord is null, the first record_id that SQLite returns from the programmer record
     * table.
     */
    private Set<ACRecordElement> selectCommonRecordElements(SQLiteDatabase db, ACRecord referenceRecord, boolean selectCommonElements, boolean selectSeparateElements){
        Set<ACRecordElement> recordElements = new HashSet<>();

        if(!selectCommonElements && !selectSeparateElements) return recordElements;//en caso de que ambos sean false se devuelve un conjunto vacio sino se aplicara el filtro

        // The clause text is built locally on every call, so the text below always matches this
        // method and not the door-value method.
        String selectCommonRecordElementsWhereClause =  "SELECT RE.* " +
                "FROM " + getTableName() + " AS RE " +
                "INNER JOIN (" + ACDAOProgrammerElement.getSelectCommonElementIdsWhereClause() + ") " +
                "AS EID " +
                "ON RE." + "element_id" + " = EID." + "element_id" + " " +
                "WHERE " + "record_id" + " = ";

        // The replace string is empty when both flags are true; otherwise the first false flag
        // decides, with selectCommonElements false giving the argument false and
        // selectSeparateElements false giving the argument true.
        String replaceString = "";
        if(!selectCommonElements){
            replaceString = ACDAOProgrammerElement.getSelectFilterElementIdsReplaceString(false);
        }else if(!selectSeparateElements){
            replaceString = ACDAOProgrammerElement.getSelectFilterElementIdsReplaceString(true);
        }

        // Every "@1" in the built text is replaced, so an empty replace string simply removes the
        // marker.
        StringBuilder where = new StringBuilder(selectCommonRecordElementsWhereClause.replace("@1", replaceString));

        // Only the last slot is set below, and it binds the trailing ? appended after "record_id =
        // ". The two leading "1" values therefore bind, in order, to placeholders inside the
        // element-id subquery text.
        String[] whereArguments = {"1","1","1"};
        if(referenceRecord != null) {
            ACDAORecord daoRecord = new ACDAORecord();
            // The join targets the configuration record of the reference, not the reference
            // itself; a configuration record without an id throws AssertionError.
            ACRecord configurationRecord = daoRecord.selectRecordConfigurationRecord(db, referenceRecord);
            if(configurationRecord.getRecordId() == null) throw new AssertionError("Data inconsistency");
            whereArguments[2] = String.valueOf(configurationRecord.getRecordId());
            where.append("?");
        } else {
            // Without a reference, the record id comes from a subquery on the programmer record
            // table that has no ORDER BY.
            ACDAOProgrammerRecord daoRecord = new ACDAOProgrammerRecord();
            where.append("(SELECT ");
            where.append("record_id");
            where.append(" FROM ");
            where.append(daoRecord.getTableName());
            where.append(" LIMIT ?)");

            // Binds that subquery's LIMIT ?, so at most one record_id is compared.
            whereArguments[2] = "1";
        }

        // The statement is run as raw SQL because it carries a join and subqueries built as text.
        Cursor cursor = db.rawQuery(where.toString(), whereArguments);
        if(cursor != null) {
            if(cursor.moveToFirst()) {
                do {
                    recordElements.add(new ACRecordElement(cursor));
                } while(cursor.moveToNext());
            }
            cursor.close();
        }

        return recordElements;
    }

    /**
     * Selects record_element rows whose payload_value equals the given text, with no join and no
     * record filter. Both flags false returns an empty set without querying.
     */
    private Set<ACRecordElement> selectCommonRecordElementsFromDoorModelValue(SQLiteDatabase db, String payloadValue, boolean selectCommonElements, boolean selectSeparateElements){
        Set<ACRecordElement> recordElements = new HashSet<>();

        if(!selectCommonElements && !selectSeparateElements) return recordElements;

        // The value is bound as an argument; a null value matches nothing, as "= NULL" does
        String selectCommonRecordElementsWhereClause =  "SELECT RE.* " +
                "FROM " + getTableName() + " AS RE " +
                "WHERE payload_value = " + (payloadValue != null ? "?" : "NULL");
        // A null value sends no arguments, which matches the NULL literal written into the text in
        // place of a placeholder.
        String[] whereArguments = payloadValue != null ? new String[]{payloadValue} : null;

        String replaceString = "";
        if(!selectCommonElements){
            replaceString = ACDAOProgrammerElement.getSelectFilterElementIdsReplaceString(false);
        }else if(!selectSeparateElements){
            replaceString = ACDAOProgrammerElement.getSelectFilterElementIdsReplaceString(true);
        }

        Cursor cursor = db.rawQuery(selectCommonRecordElementsWhereClause, whereArguments);
        if(cursor != null) {
            if(cursor.moveToFirst()) {
                do {
                    recordElements.add(new ACRecordElement(cursor));
                } while(cursor.moveToNext());
            }
            cursor.close();
        }

        return recordElements;
    }


    /**
     * Process-wide cache of the payload query text; the first call sets it and every instance
     * reuses it afterwards.
     */
    private static String ACSelectRecordPayloadRecordElementsWhereClause;
    /**
     * Returns the elements of the payload's configuration record, and only when that record has
     * enabled = 1. A null payload returns an empty set without querying, and a payload without a
     * configuration record id throws AssertionError.
     */
    @Override
    public final Set<ACRecordElement> selectRecordPayloadRecordElements(SQLiteDatabase db, ACRecordPayload recordPayload) {
        Set<ACRecordElement> recordElements = new HashSet<>();

        if(recordPayload == null) return recordElements;


        if(recordPayload.getConfigurationRecordId() == null) throw new AssertionError("Data inconsistency");
        // Binds, in order, the record id, enabled = 1 and the subquery's LIMIT 1; for example,
        // configuration record 7 gives {"7","1","1"}.
        String[] whereArguments = {String.valueOf(recordPayload.getConfigurationRecordId()), "1", "1"};

        // Both table names are constants, so text built on the first call stays correct for every
        // later call.
        if(ACSelectRecordPayloadRecordElementsWhereClause == null) {
            ACDAOProgrammerRecord daoRecord = new ACDAOProgrammerRecord();
            ACSelectRecordPayloadRecordElementsWhereClause = "SELECT RE.* " +
                    "FROM " + getTableName() + " AS RE " +
                    "INNER JOIN (SELECT " + "record_id" + " " +
                    "FROM " + daoRecord.getTableName() + " " +
                    "WHERE " + "record_id" + " = ? " +
                    "AND " + "enabled" + " = ? " +
                    "LIMIT ?) AS RID " +
                    "ON RE." + "record_id" + " = RID." + "record_id";
        }

        Cursor cursor = db.rawQuery(ACSelectRecordPayloadRecordElementsWhereClause, whereArguments);
        if(cursor != null) {
            if(cursor.moveToFirst()) {
                do {
                    recordElements.add(new ACRecordElement(cursor));
                } while(cursor.moveToNext());
            }
            cursor.close();
        }

        return recordElements;
    }
}
