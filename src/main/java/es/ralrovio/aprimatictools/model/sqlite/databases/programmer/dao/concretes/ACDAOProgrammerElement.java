/*
 * Reads enabled rows of the "element" table into ACElement objects. They can be filtered by
 * element id, by index within a record, or by the settings, records, record payloads, preferences
 * or tags they belong to. A shared query text also selects the elements common to all enabled
 * records. Most readers build a SELECT, bind "1" for the enabled flag as the first argument, build
 * one ACElement per cursor row from first to last, and close the cursor before returning. Link
 * tables are reached by name through new instances of the record-element and preference-element
 * DAOs. A null filter means no filter, while an empty settings or tags collection gives an empty
 * list without a query.
 */
package es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import es.ralrovio.aprimatictools.model.sqlite.dao.interfaces.ACDAOModelObject;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.ACProgrammerDatabaseContract;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.interfaces.IACDAOProgrammerElement;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACElement;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACPreference;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACRecord;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACRecordPayload;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACSetting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class ACDAOProgrammerElement extends ACDAOProgrammerDatabaseModelObject implements IACDAOProgrammerElement {

    /**
     * Query text built on the first call to getSelectCommonElementIdsWhereClause and returned
     * unchanged on every later call; it is null until then.
     */
    private static String ACSelectCommonElementIdsWhereClause;

    static String getSelectCommonElementIdsWhereClause() {
        if (ACSelectCommonElementIdsWhereClause != null) {
            return ACSelectCommonElementIdsWhereClause;
        }

        // The table names come from fresh DAO instances, so the text reflects whatever those DAOs
        // report on the first call.
        String TABLE_RECORD_ELEMENT = new ACDAOProgrammerRecordElement().getTableName();
        // "@1" is a placeholder replaced by callers with a filter clause
        ACSelectCommonElementIdsWhereClause = "SELECT E.element_id " +
                "FROM " +  new ACDAOProgrammerElement().getTableName() + " AS E " +
                "INNER JOIN (SELECT element_id FROM " + TABLE_RECORD_ELEMENT + "@1 " +
                "GROUP BY element_id " +
                "HAVING COUNT(element_id) >= " +
                "(SELECT COUNT(DISTINCT RE.record_id) FROM " +
                TABLE_RECORD_ELEMENT + " AS RE " +
                "INNER JOIN (SELECT * FROM " + new ACDAOProgrammerRecord().getTableName() + " WHERE enabled" +
                " = ?) AS R ON RE.record_id = R.record_id))" + " " +
                "AS EID ON E.element_id = EID.element_id " +
                "WHERE E.enabled = ?";

        // The field is set by now, so this call takes the early return above and does not recurse
        // further.
        return getSelectCommonElementIdsWhereClause();
    }

    static String getSelectFilterElementIdsReplaceString(boolean isPayloadValueNull) {
        return " WHERE payload_value IS" + (isPayloadValueNull ? "" : " NOT") + " NULL";
    }

    @Override
    public final String getTableName() {
        return "element";
    }

    @Override
    public final String[] getLogicalPrimaryKeys() {
        return ACProgrammerDatabaseContract.ACElementConstants.LOGICAL_PRIMARY_KEYS;
    }

    /**
     * Ordered variant: rows are added in cursor order, so orderBy decides the list order. No rows
     * give an empty list, never null.
     */
    @Override
    public final List<ACElement> selectModelObjects(SQLiteDatabase db, String whereClause, String[] whereArguments, String groupBy, String having, String orderBy, String limit) {
        Cursor cursor = ACDAOModelObject.select(db, getTableName(), whereClause, whereArguments, groupBy, having, orderBy, limit);

        List<ACElement> selectedObjects = new ArrayList<>();

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    ACElement selectedObject = new ACElement(cursor);
                    selectedObjects.add(selectedObject);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        return selectedObjects;
    }

    /**
     * Unordered variant: no ORDER BY is passed because a HashSet keeps no order, and rows that are
     * equal under ACElement's equals collapse into one entry.
     */
    @Override
    public final Set<ACElement> selectModelObjects(SQLiteDatabase db, String whereClause, String[] whereArguments, String groupBy, String having, String limit) {
        Cursor cursor = ACDAOModelObject.select(db, getTableName(), whereClause, whereArguments, groupBy, having, null, limit);

        Set<ACElement> selectedObjects = new HashSet<>();

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    ACElement selectedObject = new ACElement(cursor);
                    selectedObjects.add(selectedObject);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        return selectedObjects;
    }

    /**
     * Returns the enabled element with this id, or null when none matches; LIMIT "1" means the
     * loop builds at most one object.
     */
    @Override
    public final ACElement selectElement(SQLiteDatabase db, Integer elementId) {
        String[] whereArguments = {
                String.valueOf(elementId),
                "1"
        };
        Cursor cursor = ACDAOModelObject.select(db, getTableName(), "element_id = ? AND enabled = ?", whereArguments, null, null, null, "1");

        ACElement result = null;

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    result = new ACElement(cursor);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        return result;
    }

    /**
     * Finds the enabled element at elementIndex among those linked to recordId in the
     * record-element table, or null when none matches.
     */
    @Override
    public final ACElement selectElement(SQLiteDatabase db, Integer recordId, Integer elementIndex) {
        String TABLE_RECORD_ELEMENT = new ACDAOProgrammerRecordElement().getTableName();
        String query =
                "SELECT * FROM " + getTableName() + " WHERE " +
                        "enabled = ? AND " +
                        "element_index = ? AND " +
                        "element_id" +
                        " IN (SELECT element_id" +
                        " FROM " + TABLE_RECORD_ELEMENT +
                        " WHERE record_id = ?) " +
                        "LIMIT ?";
        // Arguments follow the placeholder order: enabled flag, element index, record id, then the
        // row limit.
        String[] whereArguments = {
                "1",
                String.valueOf(elementIndex),
                String.valueOf(recordId),
                "1"
        };
        Cursor cursor = db.rawQuery(query, whereArguments);

        ACElement result = null;

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    result = new ACElement(cursor);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        return result;
    }

    /**
     * Loads enabled elements whose ids belong to the given settings; a null collection drops the
     * id filter. Grouping by element_index, ordering by it when sortAsc is not null, and the limit
     * are passed through to the shared select.
     */
    @Override
    public final List<ACElement> selectSettingsElements(SQLiteDatabase db, Collection<ACSetting> settings, boolean groupByElementIndex, Boolean sortAsc, String limit) {
        List<ACElement> result = new ArrayList<>();

        if (settings == null || settings.size() > 0) {
            StringBuilder whereClause = new StringBuilder("enabled = ?");
            // Slot 0 holds the enabled flag and one slot follows per setting. Example: settings
            // with element ids 4 and 9 give "enabled = ? AND element_id IN (?, ?)" with arguments
            // {"1", "4", "9"}.
            String[] whereArguments = new String[(settings != null ? settings.size() : 0) + 1];
            whereArguments[0] = "1";

            if (settings != null) {
                whereClause.append(" AND ")
                        .append("element_id")
                        .append(" IN (");

                int i = 1;
                for (ACSetting item : settings) {
                    // A setting with no element id stops the whole call before any query runs;
                    // duplicate ids are not merged, so each setting gets its own placeholder.
                    if (item.getElementId() == null) {
                        throw new AssertionError("Data inconsistency");
                    }

                    whereClause.append("?, ");
                    whereArguments[i] = String.valueOf(item.getElementId());
                    i++;
                }

                // Strips the trailing ", " after the last placeholder; settings is non-empty here,
                // so at least one placeholder exists.
                whereClause.delete(whereClause.length() - ", ".length(), whereClause.length());
                whereClause.append(")");
            }

            String orderBy = null;
            if (sortAsc != null) {
                orderBy = "element_index" + (sortAsc ? " ASC" : " DESC");
            }

            Cursor cursor = ACDAOModelObject.select(db, getTableName(), whereClause.toString(), whereArguments, groupByElementIndex ? "element_index" : null, null, orderBy, limit);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        ACElement selectedObject = new ACElement(cursor);
                        result.add(selectedObject);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Resolves the record's configuration record and returns that record's enabled elements; a
     * null record returns all enabled elements.
     */
    @Override
    public final List<ACElement> selectRecordElements(SQLiteDatabase db, ACRecord absoluteOrAltRecord, Boolean sortAsc, String limit) {
        if (absoluteOrAltRecord != null) {
            ACDAORecord DAORecord = new ACDAORecord();
            // The configuration record must carry an id, otherwise the call fails with an
            // AssertionError.
            ACRecord configurationRecord = DAORecord.selectRecordConfigurationRecord(db, absoluteOrAltRecord);
            if (configurationRecord.getRecordId() == null) {
                throw new AssertionError("Data inconsistency");
            }
            return selectConfigurationRecordIdElements(db, configurationRecord.getRecordId(), sortAsc, limit);
        }

        return selectConfigurationRecordIdElements(db, null, sortAsc, limit);
    }

    /**
     * Uses the payload's configuration record id directly, with no lookup; a null payload returns
     * all enabled elements.
     */
    @Override
    public final List<ACElement> selectRecordPayloadElements(SQLiteDatabase db, ACRecordPayload absoluteRecordPayload, Boolean sortAsc, String limit) {
        if (absoluteRecordPayload != null) {
            if (absoluteRecordPayload.getConfigurationRecordId() == null) {
                throw new AssertionError("Data inconsistency");
            }
            return selectConfigurationRecordIdElements(db, absoluteRecordPayload.getConfigurationRecordId(), sortAsc, limit);
        }

        return selectConfigurationRecordIdElements(db, null, sortAsc, limit);
    }

    /**
     * Shared by the record and payload readers. It filters enabled elements by their links in the
     * record-element table when configurationRecordId is set, and otherwise returns every enabled
     * element.
     */
    private List<ACElement> selectConfigurationRecordIdElements(SQLiteDatabase db, Integer configurationRecordId, Boolean sortAsc, String limit) {
        StringBuilder query = new StringBuilder();
        query.append("SELECT * FROM ").append(getTableName()).append(" WHERE ").append("enabled").append(" = ?");

        String[] whereArguments;
        if (configurationRecordId != null) {
            query.append(" AND ").append("element_id").append(" IN (");
            query.append("SELECT ").append("element_id").append(" FROM ");
            query.append(new ACDAOProgrammerRecordElement().getTableName());
            query.append(" WHERE ").append("record_id").append(" = ?)");
            whereArguments = new String[]{"1", String.valueOf(configurationRecordId)};
        } else {
            whereArguments = new String[]{"1"};
        }

        // With sortAsc null no ORDER BY is added, and SQLite then returns rows in no defined
        // order.
        if (sortAsc != null) {
            query.append(" ORDER BY ").append("element_index").append(sortAsc ? " ASC" : " DESC");
        }

        // The limit string is appended as SQL text, not bound, so it must already be a valid LIMIT
        // value such as "10".
        if (limit != null) {
            query.append(" LIMIT ").append(limit);
        }

        Cursor cursor = db.rawQuery(query.toString(), whereArguments);

        List<ACElement> selectedObjects = new ArrayList<>();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    ACElement selectedObject = new ACElement(cursor);
                    selectedObjects.add(selectedObject);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        return selectedObjects;
    }

    /**
     * Returns enabled elements linked to the preference through the preference-element table, or
     * all enabled elements for a null preference. A preference without an id fails with an
     * AssertionError before any query.
     */
    @Override
    public final List<ACElement> selectPreferenceElements(SQLiteDatabase db, ACPreference absoluteOrAltPreference, Boolean sortAsc, String limit) {
        StringBuilder query = new StringBuilder();
        query.append("SELECT * FROM ").append(getTableName()).append(" WHERE ").append("enabled").append(" = ?");

        String[] whereArguments;
        if (absoluteOrAltPreference != null) {
            if (absoluteOrAltPreference.getPreferenceId() == null) {
                throw new AssertionError("Data inconsistency");
            }
            query.append(" AND ").append("element_id").append(" IN (");
            query.append("SELECT ").append("element_id").append(" FROM ");
            query.append(new ACDAOProgrammerPreferenceElement().getTableName());
            query.append(" WHERE ").append("preference_id").append(" = ?)");
            whereArguments = new String[]{"1", String.valueOf(absoluteOrAltPreference.getPreferenceId())};
        } else {
            whereArguments = new String[]{"1"};
        }

        if (sortAsc != null) {
            query.append(" ORDER BY ").append("element_index").append(sortAsc ? " ASC" : " DESC");
        }

        if (limit != null) {
            query.append(" LIMIT ").append(limit);
        }

        Cursor cursor = db.rawQuery(query.toString(), whereArguments);

        List<ACElement> selectedObjects = new ArrayList<>();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    ACElement selectedObject = new ACElement(cursor);
                    selectedObjects.add(selectedObject);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        return selectedObjects;
    }

    /**
     * Returns enabled elements whose tag is among elementsTags; null means any tag.
     */
    @Override
    public final List<ACElement> selectElementsTagsElements(SQLiteDatabase db, Collection<String> elementsTags, Boolean sortAsc, String limit) {
        List<ACElement> selectedObjects = new ArrayList<>();

        if (elementsTags == null || elementsTags.size() > 0) {
            StringBuilder query = new StringBuilder();
            query.append("SELECT * FROM ").append(getTableName()).append(" WHERE ").append("enabled").append(" = ?");

            String[] whereArguments = {"1"};
            Integer numberOfRows = null;

            if (elementsTags != null) {
                // Duplicates are dropped so each distinct tag gets one placeholder, and the
                // distinct count becomes the default row cap.
                Set<String> elementsTagsSet = new HashSet<>(elementsTags);
                numberOfRows = elementsTagsSet.size();

                query.append(" AND ").append("tag").append(" IN (");

                int offset = whereArguments.length;
                // Extends the array past the enabled flag with one empty slot per distinct tag,
                // filled in the loop below.
                whereArguments = Arrays.copyOf(whereArguments, elementsTagsSet.size() + offset);

                int i = offset;
                for (String elementTag : elementsTagsSet) {
                    query.append("?, ");
                    whereArguments[i] = elementTag;
                    i++;
                }

                query.delete(query.length() - ", ".length(), query.length());
                query.append(")");
            }

            if (sortAsc != null) {
                query.append(" ORDER BY ").append("element_index").append(sortAsc ? " ASC" : " DESC");
            }

            // The applied limit is the smaller of limit and the distinct tag count, or limit alone
            // when there are no tags. Example: tags {"a", "b", "a"} with limit "5" give LIMIT 2,
            // and with limit "1" give LIMIT 1. A non-numeric limit throws NumberFormatException.
            if (limit != null && (numberOfRows == null || Integer.parseInt(limit) < numberOfRows)) {
                numberOfRows = Integer.parseInt(limit);
            }

            if (numberOfRows != null) {
                query.append(" LIMIT ").append(numberOfRows);
            }

            Cursor cursor = db.rawQuery(query.toString(), whereArguments);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        ACElement selectedObject = new ACElement(cursor);
                        selectedObjects.add(selectedObject);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        }

        return selectedObjects;
    }
}
