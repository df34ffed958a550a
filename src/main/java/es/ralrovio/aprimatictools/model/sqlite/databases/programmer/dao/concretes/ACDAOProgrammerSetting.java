/*
 * Reads rows of the setting table into ACSetting objects, filtered by id, parent settings,
 * records, tags, elements or preferences, and copies translated texts onto settings already
 * loaded. Each query method builds its SQL text and a String array of bind values side by side.
 * The array grows with Arrays.copyOf each time a placeholder is appended, so values stay in the
 * same order as their question marks. Most queries keep only rows with enabled = 1 and share
 * optional editable, hidden and parent filters, an ORDER BY on sorting and a textual LIMIT. Two
 * static fields cache SQL prefixes that are built on first use and shared by all instances. Each
 * cursor is walked from its first row, turned into ACSetting objects and closed before the result
 * is returned.
 */
package es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import es.ralrovio.aprimatictools.model.sqlite.dao.interfaces.ACDAOModelObject;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.ACProgrammerDatabaseContract;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.constants.ACProgrammerDatabaseConstants;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.interfaces.IACDAOProgrammerSetting;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACElement;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACPreference;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACRecord;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACSetting;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACSettingTranslation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Package-private DAO for the setting table; its joins reach the element, record, payload and
 * preference tables, whose names come from sibling DAO instances created on the spot.
 */
class ACDAOProgrammerSetting extends ACDAOProgrammerDatabaseModelObject implements IACDAOProgrammerSetting {
    private static String ACSelectCommonSettingsWhereClause;
    /**
     * SQL prefix for selectRecordsSettings, ending at the payload join, built on the first call;
     * it leaves three parentheses open, which selectRecordsSettings closes after appending its own
     * clauses.
     */
    private static String ACSelectRecordsSettingsWhereClause1;

    /**
     * Runs a plain table query through ACDAOModelObject.select with the caller's ORDER BY and
     * LIMIT and keeps row order; a null cursor or no rows gives an empty list, never null.
     */
    @Override
    public final List<ACSetting> selectModelObjects(SQLiteDatabase db, String whereClause, String[] whereArgs, String groupBy, String having, String orderBy, String limit) {
        Cursor cursor = ACDAOModelObject.select(db, this.getTableName(), whereClause, whereArgs, groupBy, having, orderBy, limit);
        List<ACSetting> objects = new ArrayList<>();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    ACSetting setting = new ACSetting(cursor);
                    objects.add(setting);
                }
                while (cursor.moveToNext());
            }
            // Closing after the loop releases the cursor whether or not any row was read.
            cursor.close();
        }

        return objects;
    }

    /**
     * Same query without ORDER BY, collected into a HashSet, so order is lost and settings that
     * are equal under ACSetting's equals and hashCode collapse into one entry.
     */
    @Override
    public final Set<ACSetting> selectModelObjects(SQLiteDatabase db, String whereClause, String[] whereArgs, String groupBy, String having, String limit) {
        Cursor cursor = ACDAOModelObject.select(db, this.getTableName(), whereClause, whereArgs, groupBy, having, null, limit);
        Set<ACSetting> objects = new HashSet<>();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    ACSetting setting = new ACSetting(cursor);
                    objects.add(setting);
                }
                while (cursor.moveToNext());
            }
            cursor.close();
        }

        return objects;
    }

    /**
     * Every FROM clause in this class is built from this name.
     */
    @Override
    public final String getTableName() {
        return "setting";
    }

    /**
     * Columns that identify a setting logically, taken from the database contract constants.
     */
    @Override
    public final String[] getLogicalPrimaryKeys() {
        return ACProgrammerDatabaseContract.ACSettingConstants.LOGICAL_PRIMARY_KEYS ;
    }

    /**
     * Looks up one enabled setting by id. editable and hidden add an equality test only when they
     * are non-null, so null accepts either value, and booleans are bound as the strings 1 and 0.
     * LIMIT 1 means the loop below reads at most one row, and null comes back when nothing
     * matches. Example: id 12, editable true and hidden null give setting_id = ? AND enabled = ?
     * AND editable = ? with the values 12, 1, 1.
     */
    @Override
    public final ACSetting selectSetting(SQLiteDatabase db, Integer settingId, Boolean editable, Boolean hidden) {
        StringBuilder where = new StringBuilder("setting_id = ? AND enabled = ?");
        String[] parameters = {String.valueOf(settingId), "1"};

        if (editable != null) {
            where.append(" AND editable = ?");
            // Grow the bind array by one and put the new value last, matching the placeholder just
            // appended; every optional filter in this class follows this pattern.
            parameters = Arrays.copyOf(parameters, parameters.length + 1);
            parameters[parameters.length - 1] = editable ? "1" : "0";
        }

        if (hidden != null) {
            where.append(" AND hidden = ?");
            parameters = Arrays.copyOf(parameters, parameters.length + 1);
            parameters[parameters.length - 1] = hidden ? "1" : "0";
        }

        Cursor cursor = ACDAOModelObject.select(db, this.getTableName(), where.toString(), parameters, null, null, null, "1");
        ACSetting setting = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    setting = new ACSetting(cursor);
                }
                while (cursor.moveToNext());
            }
            cursor.close();
        }

        return setting;
    }

    @Override
    public final List<ACSetting> selectCommonSettings(SQLiteDatabase db, Boolean parent, Boolean editable, Boolean hidden, Boolean ascendingOrder, String limit) {
        return selectCommonSettings(db, true, true, parent, editable, hidden, ascendingOrder, limit);
    }

    @Override
    public final List<ACSetting> selectFilterSettings(SQLiteDatabase db, Boolean parent, Boolean editable, Boolean hidden, Boolean ascendingOrder, String limit) {
        return selectCommonSettings(db, false, true, parent, editable, hidden, ascendingOrder, limit);
    }

    private List<ACSetting> selectCommonSettings(SQLiteDatabase db, boolean common, boolean filter, Boolean parent, Boolean editable, Boolean hidden, Boolean ascendingOrder, String limit) {
        List<ACSetting> settings = new ArrayList<>();
        if (!common && !filter) {
            return settings;
        }
        // Built once into the static field; the cached text keeps @1 because String.replace below
        // returns a new string.
        if (ACSelectCommonSettingsWhereClause == null) {
            ACSelectCommonSettingsWhereClause = "SELECT S.* FROM " + this.getTableName() +
                    " AS S INNER JOIN (" + ACDAOProgrammerElement.getSelectCommonElementIdsWhereClause() + ") AS EID ON" +
                    " S.element_id = EID.element_id" +
                    " WHERE enabled = ?";
        }

        // Example: selectFilterSettings passes common false, so the first branch is taken and the
        // replace string for false is substituted.
        String replace1 = (!common ? ACDAOProgrammerElement.getSelectFilterElementIdsReplaceString(false) : (!filter ? ACDAOProgrammerElement.getSelectFilterElementIdsReplaceString(true) : ""));

        StringBuilder where = new StringBuilder(ACSelectCommonSettingsWhereClause.replace("@1", replace1));
        // Three 1 values are bound in query order; the last serves the outer enabled = ? and the
        // first two go to placeholders inside the element-id subquery text.
        String[] parameters = {"1", "1", "1"};

        if (editable != null) {
            where.append(" AND editable = ?");
            parameters = Arrays.copyOf(parameters, parameters.length + 1);
            parameters[parameters.length - 1] = editable ? "1" : "0";
        }
        if (hidden != null) {
            where.append(" AND hidden = ?");
            parameters = Arrays.copyOf(parameters, parameters.length + 1);
            parameters[parameters.length - 1] = hidden ? "1" : "0";
        }
        // parent true keeps settings whose parent_setting_id IS NULL, that is, settings without a
        // parent; parent false keeps only child settings; null adds no test.
        if (parent != null) {
            where.append(" AND parent_setting_id")
                    .append(" IS").append(parent ? "" : " NOT").append(" NULL");
        }

        // ORDER BY and LIMIT come after all filters; limit is inserted as text rather than bound,
        // so it must already be a valid SQL limit expression.
        if (ascendingOrder != null) {
            where.append(" ORDER BY sorting")
                    .append(ascendingOrder ? " ASC" : " DESC");
        }

        if (limit != null) {
            where.append(" LIMIT ").append(limit);
        }

        // rawQuery binds the values in order, so the array length must equal the number of
        // question marks in the finished SQL.
        Cursor cursor = db.rawQuery(where.toString(), parameters);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    ACSetting setting = new ACSetting(cursor);
                    settings.add(setting);
                }
                while (cursor.moveToNext());
            }
            cursor.close();
        }

        return settings;
    }

    /**
     * Returns enabled settings whose parent is one of the given settings. An empty collection
     * returns an empty list at once, while null widens the test to any setting that has a parent.
     */
    @Override
    public final List<ACSetting> selectChildSettings(SQLiteDatabase db, Collection<ACSetting> parentSettings, Boolean editable, Boolean hidden, Boolean ascendingOrder, String limit) {
       List<ACSetting> settings = new ArrayList<>();

        if (parentSettings != null && parentSettings.size() <= 0) {
            return settings;
        }

        StringBuilder where = new StringBuilder("SELECT *" +
                " FROM " + this.getTableName()  +
                " WHERE enabled = ?" +
                " AND parent_setting_id");
        String[] parameters = {"1"};

        // Example: parents with ids 5 and 9 give parent_setting_id IN (?, ?) with the values 1, 5,
        // 9; the trailing comma and space after the last placeholder are cut before the closing
        // parenthesis.
        if (parentSettings != null) {
            where.append(" IN (");
            parameters = Arrays.copyOf(parameters, parameters.length + parentSettings.size());
            int i = parameters.length - parentSettings.size();
            for (ACSetting parentSetting : parentSettings) {
                // A parent without an id aborts the query with an AssertionError instead of
                // binding the string null that String.valueOf would produce.
                if (parentSetting.getSettingId() == null) {
                    throw new AssertionError("Data inconsistency");
                }
                where.append("?, ");
                parameters[i] = String.valueOf(parentSetting.getSettingId());
                i++;
            }
            where.delete(where.length() - ", ".length(), where.length()).append(")");
        }
        else {
            where.append(" IS NOT NULL");
        }

        if (editable != null) {
            where.append(" AND editable = ?");
            parameters = Arrays.copyOf(parameters, parameters.length + 1);
            parameters[parameters.length - 1] = editable ? "1" : "0";
        }
        if (hidden != null) {
            where.append(" AND hidden = ?");
            parameters = Arrays.copyOf(parameters, parameters.length + 1);
            parameters[parameters.length - 1] = hidden ? "1" : "0";
        }

        if (ascendingOrder != null) {
            where.append(" ORDER BY sorting")
                    .append(ascendingOrder ? " ASC" : " DESC");
        }
        if (limit != null) {
            where.append(" LIMIT ").append(limit);
        }

        Cursor cursor = db.rawQuery(where.toString(), parameters);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    ACSetting setting = new ACSetting(cursor);
                    settings.add(setting);
                }
                while (cursor.moveToNext());
            }
            cursor.close();
        }

        return settings;
    }

    /**
     * Finds enabled settings whose element is enabled and linked to at least one target record.
     * Target records are the configuration records of payloads joined to the given records, united
     * with any given record whose id lies from 0 up to, but not including, MINIMUM_RECORD_ID. With
     * records null, every configuration record reached through the payload join and every record
     * in that range counts; an empty collection returns an empty list.
     */
    @Override
    public final List<ACSetting> selectRecordsSettings(SQLiteDatabase db, Collection<ACRecord> records, boolean removeCommonSettings, boolean removeFilterSettings, Boolean parent, Boolean editable, Boolean hidden, Boolean ascendingOrder, String limit) {
        List<ACSetting> settings = new ArrayList<>();

        if (records != null && records.size() <= 0) {
            return settings;
        }

        // Built once and shared by all instances; only the table names go into it, so later calls
        // reuse it unchanged.
        if (ACSelectRecordsSettingsWhereClause1 == null) {
            ACSelectRecordsSettingsWhereClause1 = "SELECT *" +
                    " FROM " + this.getTableName() +
                    " WHERE enabled = ?" +
                    " AND element_id IN (" +
                    "SELECT element_id" +
                    " FROM " + new ACDAOProgrammerElement().getTableName() +
                    " WHERE enabled = ?" +
                    " AND element_id IN (" +
                    "SELECT DISTINCT element_id" +
                    " FROM " + new ACDAOProgrammerRecordElement().getTableName() +
                    " WHERE record_id IN (" +
                    "SELECT RP.configuration_record_id" +
                    " AS record_id FROM " +
                    new ACDAOProgrammerRecordPayload().getTableName() + " AS RP INNER JOIN " +
                    new ACDAOProgrammerRecordRecordPayload().getTableName() +
                    " AS RRP ON RP.record_payload_id" +
                    " = RRP.record_payload_id";
        }

        StringBuilder where = new StringBuilder(ACSelectRecordsSettingsWhereClause1);
        // These two values bind the setting enabled test and the element enabled test inside the
        // cached prefix.
        String[] parameters = {"1", "1"};

        StringBuilder recordsIdWhereIn = new StringBuilder();

        if (records != null) {
            // Layout for n records after the two enabled values: n ids for RRP.record_id IN, then
            // 0 and MINIMUM_RECORD_ID for the range, then the n ids again for the second IN, with
            // a LIMIT value appended later. Example: ids 3 and 7 give 1, 1, 3, 7, 0,
            // MINIMUM_RECORD_ID, 3, 7 and finally 2.
            parameters = Arrays.copyOf(parameters, parameters.length + records.size() * 2 + 2);
            int i = parameters.length - (records.size() * 2 + 2);
            // The range bounds sit right after the first block of ids, at offsets n and n + 1 from
            // the start of that block.
            parameters[i + records.size()] = "0";
            parameters[i + records.size() + 1] = String.valueOf(ACProgrammerDatabaseConstants.MINIMUM_RECORD_ID);
            for (ACRecord record : records) {
                if (record.getRecordId() == null) {
                    throw new AssertionError("Data inconsistency");
                }
                recordsIdWhereIn.append("?, ");
                parameters[i] = String.valueOf(record.getRecordId());
                // Each id is written a second time n + 2 slots further on, into the second IN
                // list.
                parameters[i + records.size()+ 2] = String.valueOf(record.getRecordId());
                i++;
            }
            recordsIdWhereIn.delete(recordsIdWhereIn.length() - ", ".length(), recordsIdWhereIn.length());
        }
        else {
            // Without records only the two range bounds are bound, and neither side of the UNION
            // gets an IN list.
            parameters = Arrays.copyOf(parameters, parameters.length + 2);
            parameters[parameters.length - 2] = "0";
            parameters[parameters.length - 1] = String.valueOf(ACProgrammerDatabaseConstants.MINIMUM_RECORD_ID);
        }

        // Without this clause the payload side of the UNION returns the configuration records of
        // every joined payload.
        if (recordsIdWhereIn.length() > 0) {
            where.append(" WHERE RRP.record_id")
                    .append(" IN (").append(recordsIdWhereIn.toString()).append(")");
        }

        where.append(" UNION SELECT record_id").append(" FROM (SELECT record_id FROM ")
                .append(new ACDAOProgrammerRecord().getTableName()).append(" WHERE ")
                .append("record_id").append(" >= ? AND ")
                .append("record_id").append(" < ?");

        // recordsIdWhereIn is filled only when records is non-null, so this check guards the
        // records.size() call below and cannot fire in the flow above.
        if (recordsIdWhereIn.length() > 0) {
            if (records == null) {
                throw new AssertionError("Invalid logic");
            }

            where.append(" AND record_id IN (")
                    .append(recordsIdWhereIn).append(") LIMIT ?");
            // LIMIT n on the range side, one row per given record id; its value is bound last
            // among the record values because its placeholder comes last.
            parameters = Arrays.copyOf(parameters, parameters.length + 1);
            parameters[parameters.length - 1] = String.valueOf(records.size());
        }

        where.append("))");


        // The exclusion goes inside the record-element subquery, after the preceding )) closed the
        // UNION's FROM and the record_id IN list. The replace text follows the private
        // selectCommonSettings flag pairs: both flags give an empty string, only
        // removeCommonSettings passes true and only removeFilterSettings passes false.
        if (removeCommonSettings || removeFilterSettings) {
            String replace1 = (removeCommonSettings && removeFilterSettings ? "" : ACDAOProgrammerElement.getSelectFilterElementIdsReplaceString(!removeFilterSettings));
            String selectCommonElementIdsWhereClause = ACDAOProgrammerElement.getSelectCommonElementIdsWhereClause().replace("@1", replace1);

            where.append(" AND element_id")
                    .append(" NOT IN (").append(selectCommonElementIdsWhereClause).append(")");
            // Two 1 values, the same count the element-id subquery receives in
            // selectCommonSettings.
            parameters = Arrays.copyOf(parameters, parameters.length + 2);
            parameters[parameters.length - 2] = "1";
            parameters[parameters.length - 1] = "1";
        }

        where.append("))");

        // The filters below apply to the outer setting query, since the preceding )) closed both
        // element_id IN subqueries.
        if (editable != null) {
            where.append(" AND editable = ?");
            parameters = Arrays.copyOf(parameters, parameters.length + 1);
            parameters[parameters.length - 1] = editable ? "1" : "0";
        }
        if (hidden != null) {
            where.append(" AND hidden = ?");
            parameters = Arrays.copyOf(parameters, parameters.length + 1);
            parameters[parameters.length - 1] = hidden ? "1" : "0";
        }
        if (parent != null) {
            where.append(" AND parent_setting_id").append(" IS")
                    .append(parent ? "" : " NOT").append(" NULL");
        }

        if (ascendingOrder != null) {
           where.append(" ORDER BY sorting")
                    .append(ascendingOrder ? " ASC" : " DESC");
        }
        if (limit != null) {
            where.append(" LIMIT ").append(limit);
        }
        // The bind array now holds, in order, the enabled values, the record values, the exclusion
        // values and the optional filter values, matching the SQL's placeholders.
        Cursor cursor = db.rawQuery(where.toString(), parameters);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    ACSetting setting = new ACSetting(cursor);
                    settings.add(setting);
                }
                while (cursor.moveToNext());
            }
            cursor.close();
        }

        return settings;
    }

    /**
     * Matches the setting table's own tag column. Duplicate tags are dropped through a HashSet
     * first, and the distinct tag count becomes the LIMIT, lowered to limit when that is smaller.
     */
    @Override
    public final List<ACSetting> selectSettingsTagsSettings(SQLiteDatabase db, Collection<String> tags, Boolean parent, Boolean editable, Boolean hidden, Boolean ascendingOrder, String limit) {
        List<ACSetting> settings = new ArrayList<>();

        if (tags != null && tags.size() <= 0) {
            return settings;
        }

        Integer maxRecords = null; // Limit the max number of records to return to the max numbers of tags

        StringBuilder where = new StringBuilder("SELECT *" +
                " FROM " + this.getTableName() +
                " WHERE enabled = ?");
        String[] parameters = {"1"};

        if (tags != null) {
            // Placeholders and values come from the same loop over the set, so the unordered
            // HashSet iteration still keeps them aligned.
            Set<String> tagsSet = new HashSet<>(tags);
            maxRecords = tagsSet.size();
            where.append(" AND tag")
                    .append(" IN (");
            parameters = Arrays.copyOf(parameters, parameters.length + tagsSet.size());
            int i = parameters.length - tagsSet.size();
            for (String tag : tagsSet) {
                where.append("?, ");
                parameters[i] = tag;
                i++;
            }
            where.delete(where.length() - ", ".length(), where.length()).append(")");
        }

        if (editable != null) {
            where.append(" AND editable = ?");
            parameters = Arrays.copyOf(parameters, parameters.length + 1);
            parameters[parameters.length - 1] = editable ? "1" : "0";
        }
        if (hidden != null) {
            where.append(" AND hidden = ?");
            parameters = Arrays.copyOf(parameters, parameters.length + 1);
            parameters[parameters.length - 1] = hidden ? "1" : "0";
        }
        if (parent != null) {
            where.append(" AND parent_setting_id").append(" IS")
                    .append(parent ? "" : " NOT").append(" NULL");
        }

        if (ascendingOrder != null) {
           where.append(" ORDER BY sorting")
                    .append(ascendingOrder ? " ASC" : " DESC");
        }
        // Example: tags a, b, a with limit 5 give two distinct tags and LIMIT 2, while limit 1
        // gives LIMIT 1; limit must parse as an integer here, otherwise parseInt throws
        // NumberFormatException.
        if (limit != null && maxRecords != null) {
            if (Integer.parseInt(limit) < maxRecords) {
                maxRecords = Integer.parseInt(limit);
            }
        }
        // When tags is null, maxRecords stays null, so no LIMIT clause is written and the limit
        // argument has no effect.
        if (maxRecords != null) {
            where.append(" LIMIT ").append(maxRecords);
        }

        Cursor cursor = db.rawQuery(where.toString(), parameters);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    ACSetting setting = new ACSetting(cursor);
                    settings.add(setting);
                }
                while (cursor.moveToNext());
            }
            cursor.close();
        }

        return settings;
    }

    /**
     * Matches tags on the element table, then returns the enabled settings of those enabled
     * elements through an inner join on element_id.
     */
    @Override
    public final List<ACSetting> selectElementsTagsSettings(SQLiteDatabase db, Collection<String> tags, Boolean parent, Boolean editable, Boolean hidden, Boolean ascendingOrder, String limit) {
        List<ACSetting> settings = new ArrayList<>();

        if (tags != null && tags.size() <= 0) {
            return settings;
        }

        StringBuilder where = new StringBuilder("SELECT S.*" +
                " FROM " + this.getTableName() + " AS S INNER JOIN (SELECT " +
                "element_id FROM " +
                new ACDAOProgrammerElement().getTableName() +
                 " WHERE enabled = ?");
        String[] parameters = {"1"};

        if (tags != null) {
            Set<String> tagsSet = new HashSet<>(tags);
            where.append(" AND tag")
                    .append(" IN (");
            // Grows by the distinct tag count plus one slot for the subquery LIMIT, which is set
            // to that count; tag values start at index 1, after the element enabled value.
            // Example: tags x and y give 1, x, y, 2 and then the outer 1.
            parameters = Arrays.copyOf(parameters, parameters.length + tagsSet.size() + 1);
            int i = parameters.length - 1 - tagsSet.size();
            for (String tag : tagsSet) {
                where.append("?, ");
                parameters[i] = tag;
                i++;
            }
            where.delete(where.length() - ", ".length(), where.length()).append(") LIMIT ?");
            parameters[parameters.length - 1] = String.valueOf(tagsSet.size());
        }
        where.append(") AS EID ON S.element_id")
                .append(" = EID.element_id")
                .append(" WHERE enabled = ?");
        // The outer enabled value is bound after the subquery values because its placeholder
        // follows the subquery; with tags null the array is just 1, 1.
        parameters = Arrays.copyOf(parameters, parameters.length + 1);
        parameters[parameters.length - 1] = "1";

        if (editable != null) {
            where.append(" AND editable = ?");
            parameters = Arrays.copyOf(parameters, parameters.length + 1);
            parameters[parameters.length - 1] = editable ? "1" : "0";
        }
        if (hidden != null) {
            where.append(" AND hidden = ?");
            parameters = Arrays.copyOf(parameters, parameters.length + 1);
            parameters[parameters.length - 1] = hidden ? "1" : "0";
        }
        if (parent != null) {
            where.append(" AND parent_setting_id")
                    .append(" IS").append(parent ? "" : " NOT").append(" NULL");
        }

        if (ascendingOrder != null) {
           where.append(" ORDER BY sorting")
                    .append(ascendingOrder ? " ASC" : " DESC");
        }
        if (limit != null) {
            where.append(" LIMIT ").append(limit);
        }

        Cursor cursor = db.rawQuery(where.toString(), parameters);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    ACSetting setting = new ACSetting(cursor);
                    settings.add(setting);
                }
                while (cursor.moveToNext());
            }
            cursor.close();
        }

        return settings;
    }

    /**
     * Same join as the tag variant, but the subquery selects element ids directly, keeping only
     * those elements that are enabled.
     */
    @Override
    public final List<ACSetting> selectElementsSettings(SQLiteDatabase db, Collection<ACElement> elements, Boolean parent, Boolean editable, Boolean hidden, Boolean ascendingOrder, String limit) {
        List<ACSetting> settings = new ArrayList<>();

        if (elements != null && elements.size() <= 0) {
            return settings;
        }

        StringBuilder where = new StringBuilder("SELECT S.*" +
                " FROM " + this.getTableName() + " AS S INNER JOIN (SELECT " +
                "element_id FROM " +
                new ACDAOProgrammerElement().getTableName() +
                " WHERE enabled = ?");
        String[] parameters = {"1"};

        if (elements != null) {
            where.append(" AND element_id")
                    .append(" IN (");
            // Slots: element enabled, one per element id, the subquery LIMIT equal to
            // elements.size(), then the outer enabled value. Duplicates are not removed, so a
            // repeated element counts twice toward that LIMIT. Example: elements 4 and 8 give 1,
            // 4, 8, 2, 1.
            parameters = Arrays.copyOf(parameters, parameters.length + elements.size() + 1);
            int i = parameters.length - 1 - elements.size();
            for (ACElement element : elements) {
                // An element without an id aborts the query, as in the other id-based lookups.
                if (element.getElementId() == null) {
                    throw new AssertionError("Data inconsistency");
                }
                where.append("?, ");
                parameters[i] = String.valueOf(element.getElementId());
                i++;
            }
            where.delete(where.length() - ", ".length(), where.length()).append(") LIMIT ?");
            parameters[parameters.length - 1] = String.valueOf(elements.size());
        }
        where.append(") AS EID ON S.element_id")
                .append(" = EID.element_id")
                .append(" WHERE enabled = ?");
        parameters = Arrays.copyOf(parameters, parameters.length + 1);
        parameters[parameters.length - 1] = "1";

        if (editable != null) {
            where.append(" AND editable = ?");
            parameters = Arrays.copyOf(parameters, parameters.length + 1);
            parameters[parameters.length - 1] = editable ? "1" : "0";
        }
        if (hidden != null) {
            where.append(" AND hidden = ?");
            parameters = Arrays.copyOf(parameters, parameters.length + 1);
            parameters[parameters.length - 1] = hidden ? "1" : "0";
        }
        if (parent != null) {
            where.append(" AND parent_setting_id")
                    .append(" IS").append(parent ? "" : " NOT").append(" NULL");
        }

        if (ascendingOrder != null) {
           where.append(" ORDER BY sorting")
                    .append(ascendingOrder ? " ASC" : " DESC");
        }
        if (limit != null) {
            where.append(" LIMIT ").append(limit);
        }

        Cursor cursor = db.rawQuery(where.toString(), parameters);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    ACSetting setting = new ACSetting(cursor);
                    settings.add(setting);
                }
                while (cursor.moveToNext());
            }
            cursor.close();
        }

        return settings;
    }

    /**
     * Works in three nested levels: element ids linked to the given preferences in the
     * preference-element table, narrowed to enabled elements by joining the element table, then
     * joined to enabled settings. With preferences null the innermost select has no WHERE, so
     * every element with any preference link qualifies; an empty collection returns an empty list.
     */
    @Override
    public final List<ACSetting> selectPreferencesSettings(SQLiteDatabase db, Collection<ACPreference> preferences, Boolean parent, Boolean editable, Boolean hidden, Boolean ascendingOrder, String limit) {
        List<ACSetting> settings = new ArrayList<>();

        if (preferences != null && preferences.size() <= 0) {
            return settings;
        }

        StringBuilder where = new StringBuilder("SELECT S.*" +
                " FROM " + this.getTableName() + " AS S INNER JOIN " +
                "(SELECT E.element_id FROM " +
                new ACDAOProgrammerElement().getTableName() + " AS E INNER JOIN " +
                "(SELECT element_id" +
                " FROM " + new ACDAOProgrammerPreferenceElement().getTableName());
        // Starts empty because the preference ids are the first placeholders and come before both
        // enabled tests in the SQL.
        String[] params = {};

        if (preferences != null) {
            where.append(" WHERE preference_id").append(" IN (");
            params = new String[preferences.size()];
            int i = 0;
            for (ACPreference preference : preferences) {
                if (preference.getPreferenceId() == null) {
                    throw new AssertionError("Data inconsistency");
                }
                where.append("?, ");
                params[i] = String.valueOf(preference.getPreferenceId());
                i++;
            }
            where.delete(where.length() - ", ".length(), where.length()).append(")");
        }
        where.append(") AS PEEI ON E.element_id")
                .append(" = PEEI.element_id")
                .append(" WHERE enabled").append(" = ?) AS EEI ON S.")
                .append("element_id").append(" = EEI.")
                .append("element_id")
                .append(" WHERE enabled").append(" = ?");
        // The two 1 values bind the element enabled test inside the EEI subquery and then the
        // setting enabled test. Example: preferences 2 and 6 give 2, 6, 1, 1.
        params = Arrays.copyOf(params, params.length + 2);
        params[params.length - 2] = "1";
        params[params.length - 1] = "1";

        if (editable != null) {
            where.append(" AND editable = ?");
            params = Arrays.copyOf(params, params.length + 1);
            params[params.length - 1] = editable ? "1" : "0";
        }
        if (hidden != null) {
            where.append(" AND hidden = ?");
            params = Arrays.copyOf(params, params.length + 1);
            params[params.length - 1] = hidden ? "1" : "0";
        }
        if (parent != null) {
            where.append(" AND parent_setting_id")
                    .append(" IS").append(parent ? "" : " NOT").append(" NULL");
        }

        if (ascendingOrder != null) {
           where.append(" ORDER BY sorting")
                    .append(ascendingOrder ? " ASC" : " DESC");
        }
        if (limit != null) {
            where.append(" LIMIT ").append(limit);
        }

        Cursor cursor = db.rawQuery(where.toString(), params);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    ACSetting setting = new ACSetting(cursor);
                    settings.add(setting);
                }
                while (cursor.moveToNext());
            }
            cursor.close();
        }

        return settings;
    }

    /**
     * Overwrites title, subtitle and caption of each given setting in place with its translation
     * row for languageCode; settings with no such row keep their current texts. Null or empty
     * collections are ignored, and one query runs per setting.
     */
    @Override
    public final void translateSettings(SQLiteDatabase db, Collection<ACSetting> settings, String languageCode) {
        if (settings == null || settings.size() <= 0) {
            return;
        }

        // One argument array is reused across iterations; only the setting id slot changes for
        // each setting.
        String[] selectArgs = {null, languageCode};
        for (ACSetting setting : settings) {
            selectArgs[0] = String.valueOf(setting.getSettingId());
            // LIMIT 1, so only the first matching translation row is read.
            Cursor cursor = ACDAOModelObject.select(db, new ACDAOProgrammerSettingTranslation().getTableName(), "setting_id = ? AND language_code = ?", selectArgs, null, null, null, "1");
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    ACSettingTranslation translation = new ACSettingTranslation(cursor);
                    setting.setTitle(translation.getTitle());
                    setting.setSubtitle(translation.getSubtitle());
                    setting.setCaption(translation.getCaption());
                }
                cursor.close();
            }
        }
    }
}
