package es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import es.ralrovio.aprimatictools.controller.ACCommonElement;
import es.ralrovio.aprimatictools.exceptions.ACException;
import es.ralrovio.aprimatictools.model.sqlite.dao.interfaces.ACDAOModelObject;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.ACProgrammerDatabaseContract;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.constants.ACProgrammerDatabaseConstants;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.interfaces.IACDAOProgrammerRecord;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACRecord;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACRecordElement;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACRecordPayload;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACRecordTranslation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/*package*/ class ACDAOProgrammerRecord extends ACDAOProgrammerDatabaseModelObject implements IACDAOProgrammerRecord {

    /* ---------------------------------------------------------------------------------------------
     * Properties
     * ---------------------------------------------------------------------------------------------
     * ---------------------------------------------------------------------------------------------
     */

    private static String ACSelectRecordsConfigurationRecordsWhereClause;

    /**
     * Statements cached on first use. They hold table names and @ markers only, never per-call
     * values.
     */
    private static String ACSelectConfigurationRecordsRecordsWhereClause1;
    private static String ACSelectConfigurationRecordsRecordsWhereClause2;

    private static String ACSelectContentValuessConfigurationRecordsWhereClause;

    /* ---------------------------------------------------------------------------------------------
     * Data source methods
     * ---------------------------------------------------------------------------------------------
     * ---------------------------------------------------------------------------------------------
     */

    // region Methods (selectModelObjects)

    @Override
    public final List<ACRecord> selectModelObjects(SQLiteDatabase readableDatabase, String whereClause, String[] whereArguments, String groupBy, String having, String orderBy, String limit) {
        Cursor cursor = ACDAOModelObject.select(readableDatabase,
                this.getTableName(),
                whereClause,
                whereArguments,
                groupBy,
                having,
                orderBy,
                limit);

        // Rows are kept in cursor order, so orderBy decides the list order; a null or empty cursor
        // gives an empty list.
        List<ACRecord> objects = new ArrayList<>();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    ACRecord object = new ACRecord(cursor);
                    objects.add(object);
                } while (cursor.moveToNext());
            }

            cursor.close();
        }

        return objects;
    }

    @Override
    public final Set<ACRecord> selectModelObjects(SQLiteDatabase readableDatabase, String whereClause, String[] whereArguments, String groupBy, String having, String limit) {
        Cursor cursor = ACDAOModelObject.select(readableDatabase,
                this.getTableName(),
                whereClause,
                whereArguments,
                groupBy,
                having,
                null,
                limit);

        // The set version passes no ORDER BY because a HashSet keeps no order.
        Set<ACRecord> objects = new HashSet<>();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    ACRecord object = new ACRecord(cursor);
                    objects.add(object);
                } while (cursor.moveToNext());
            }

            cursor.close();
        }

        return objects;
    }

    // endregion

    // region Methods (getter)

    @Override
    public final String getTableName() {
        // This name is embedded in the cached statements on first use.
        return "record";
    }

    @Override
    public final String[] getLogicalPrimaryKeys() {
        return ACProgrammerDatabaseContract.ACRecordConstants.LOGICAL_PRIMARY_KEYS;
    }

    // endregion

    // region Methods (privates)

    /**
     * Genera un conjunto de configuraciones de contenido de tabla a partir de un conjunto de elementos de registro
     *
     * @param recordElements Conjunto de elementos de registro
     *
     * @return Conjunto de configuraciones de contenido de tabla generado
     */
    private static Set<ContentValues> getRecordElementsContentValuess(Collection<ACRecordElement> recordElements) {
        // Non null && Length
        if ((recordElements == null) || (recordElements.size() <= 0)) {
            // Returns null, not an empty set, for null or empty input. The selector treats null as
            // "no element filter".
            return null;
        }

        Set<ContentValues> contentValuess = new HashSet<>();

        for (ACRecordElement recordElement : recordElements) {
            // Every element needs an id; a missing one throws AssertionError.
            if (recordElement.getElementId() == null) {
                throw new AssertionError("Data inconsistency");
            }

            ContentValues contentValues = new ContentValues();

            contentValues.put("element_id", recordElement.getElementId());
            if (recordElement.getPayloadValue() != null) {
                contentValues.put("payload_value", recordElement.getPayloadValue());
            }
            else {
                // The key is stored as NULL explicitly, so the selector reads null and matches it
                // with IS NULL.
                contentValues.putNull("payload_value");
            }

            contentValuess.add(contentValues);
        }

        return contentValuess;
    }

    /**
     * Genera un conjunto de configuraciones de contenido de tabla a partir de un conjunto de
     * elementos comunes
     *
     * @param commonElements Conjunto de elementos comunes
     *
     * @return Conjunto de configuraciones de contenido de tabla generado
     */
    private static Set<ContentValues> getCommonElementsContentValuess(Collection<ACCommonElement> commonElements) {
        // Non null && Length
        if ((commonElements == null) || (commonElements.size() <= 0)) {
            return null;
        }

        Set<ContentValues> contentValuess = new HashSet<>();

        for (ACCommonElement commonElement : commonElements) {
            ContentValues contentValues = new ContentValues();

            contentValues.put("element_id", commonElement.getId());
            contentValues.put("payload_value", commonElement.getPayloadValue());

            contentValuess.add(contentValues);
        }

        return contentValuess;
    }

    // endregion

    // region Methods (savers)

    // ---------------------------------------------------------------------------------------------
    /**
     * Guarda un registro en base de datos
     *
     * @param writableDatabase Base de datos utilizada para operaciones de escritura
     * @param record Registro a guardar
     *
     * @return Identificador en base de datos del registro guardado
     */
    @Override
    public long saveRecord(SQLiteDatabase writableDatabase, ACRecord record) throws ACException {
        return super.saveModelObject(writableDatabase, record);
    }

    /**
     * Obtiene el siguiente valor de "sorting" disponible para registros
     *
     * @param writableDatabase Base de datos utilizada para operaciones de escritura
     *
     * @return Siguiente valor de "sorting" disponible para registros
     */
    @Override
    public final Integer selectNextSorting(SQLiteDatabase writableDatabase) {
        // Obtenemos los registros con mayor sorting
        List<ACRecord> records = selectModelObjects(writableDatabase, null, null, null, null, "sorting DESC", "1");
        // The next value is the highest sorting plus one, never below 100000. No records or a
        // maximum of 250 gives 100000; a maximum of 100004 gives 100005.
        Integer sorting = 1;
        // With "sorting DESC", SQLite places NULLs last, so a null here means no record has a
        // sorting yet.
        if ((records.size() > 0) && (records.get(0).getSorting() != null)) {
            sorting += records.get(0).getSorting();
        }

        // El siguiente sorting para registros de usuario debe ser mayor o igual a 100000
        if (sorting < ACProgrammerDatabaseConstants.MINIMUM_SORTING) {
            sorting = ACProgrammerDatabaseConstants.MINIMUM_SORTING;
        }

        return sorting;
    }

    // endregion

    // region Methods (selectors)

    // ---------------------------------------------------------------------------------------------
    /**
     * Obtiene un registro en base a su identificador
     *
     * @param readableDatabase Base de datos utilizada para operaciones de lectura
     * @param recordId Identificador del registro a obtener
     * @param isHidden Indicador de registro oculto <b>[Nullable]</b>
     *
     * @return Registro obtenido en base a su identificador
     */
    @Override
    public final ACRecord selectRecord(SQLiteDatabase readableDatabase, Integer recordId, Boolean isHidden) {
        StringBuilder whereClause = new StringBuilder();
        List<String> whereArguments = new ArrayList<>();

        whereClause.append("record_id = ? AND enabled = ? AND ").append(getRejectDeletedRecordsWhereClause(null));
        whereArguments.add(String.valueOf(recordId));
        whereArguments.add("1");

        if (isHidden != null) {
            whereClause.append(" AND hidden = ?");
            whereArguments.add(isHidden ? "1" : "0");
        }

        Cursor cursor = ACDAOModelObject.select(readableDatabase,
                this.getTableName(),
                whereClause.toString(),
                whereArguments.toArray(new String[whereArguments.size()]),
                null,
                null,
                null,
                "1");

        // With limit "1" at most one row is read; null is returned when nothing matches.
        ACRecord object = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    object = new ACRecord(cursor);
                } while (cursor.moveToNext());
            }

            cursor.close();
        }

        return object;
    }

    /**
     * Obtiene el registro al que pertenece un registro carga/respuesta
     *
     * @param readableDatabase Base de datos utilizada para operaciones de lectura
     * @param recordPayload Registro carga/respuesta a buscar
     * @param isHidden Indicador de registro oculto <b>[Nullable]</b>
     *
     * @return Registro que contiene al registro carga/respuesta
     */
    @Override
    public final ACRecord selectRecordPayloadRecord(SQLiteDatabase readableDatabase, ACRecordPayload recordPayload, Boolean isHidden) {
        // The payload must already have an id; a null id throws AssertionError.
        if (recordPayload.getRecordPayloadId() == null) {
            throw new AssertionError("Data inconsistency");
        }

        StringBuilder whereClause = new StringBuilder();
        List<String> whereArguments = new ArrayList<>();

        // The subquery LIMIT is bound to "1", so at most one record_id is compared. Arguments
        // follow the placeholders: payload id, that limit, then enabled.
        whereClause.append("record_id = (SELECT record_id FROM ")
                .append(new ACDAOProgrammerRecordRecordPayload().getTableName())
                .append(" WHERE record_payload_id = ? LIMIT ?) AND enabled = ? AND ")
                .append(getRejectDeletedRecordsWhereClause(null));
        whereArguments.add(String.valueOf(recordPayload.getRecordPayloadId()));
        whereArguments.add("1");
        whereArguments.add("1");

        if (isHidden != null) {
            whereClause.append(" AND hidden = ?");
            whereArguments.add(isHidden ? "1" : "0");
        }

        Cursor cursor = ACDAOModelObject.select(readableDatabase,
                this.getTableName(),
                whereClause.toString(),
                whereArguments.toArray(new String[whereArguments.size()]),
                null,
                null,
                null,
                "1");

        ACRecord object = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    object = new ACRecord(cursor);
                 } while (cursor.moveToNext());
            }

            cursor.close();
        }

        return object;
    }

    /**
     * Obtiene el registro de configuración al que pertenece un registro de usuario determinado
     *
     * @param readableDatabase Base de datos utilizada para operaciones de lectura
     * @param record Registro de usuario del que se desea obtener su registro de configuración
     *
     * @return Registro de configuración al que pertenece el registro de usuario indicado
     */
    @Override
    public final ACRecord selectRecordConfigurationRecord(SQLiteDatabase readableDatabase, ACRecord record) {
        // A configuration record is its own configuration record; no query is made.
        if (record.isConfiguration()) {
            return record;
        }

        List<ACRecord> configurationRecords = selectRecordsConfigurationRecords(readableDatabase,
                Collections.singleton(record),
                null,
                null,
                "1");

        // A user record without a configuration record is a data inconsistency and throws
        // AssertionError instead of returning null.
        if (configurationRecords.size() > 0) {
            return configurationRecords.get(0);
        }

        // Inconsistencia de datos!
        throw new AssertionError("Invalid logic");
    }

    /**
     * Obtiene los registros de configuración asociados a un conjunto de registros de usuario determinado
     *
     * @param readableDatabase Base de datos utilizada para operaciones de lectura
     * @param records Conjunto de registros de usuario de los que se desea obtener sus registros de configuración <b>[Nullable]</b>
     * @param isHidden Indicador de registro oculto <b>[Nullable]</b>
     * @param sortAscending Indicador de registro ascendente <b>[Nullable]</b>
     * @param limit Máximo de registros para la consulta <b>[Nullable]</b>
     *
     * @return Registros de configuración asociados al conjunto de registros de usuario indicado
     */
    @Override
    public final List<ACRecord> selectRecordsConfigurationRecords(SQLiteDatabase readableDatabase, Collection<ACRecord> records, Boolean isHidden, Boolean sortAscending, String limit) {
        List<ACRecord> configurationRecords = new ArrayList<>();
        Integer recordsRequested = null;

        // Non null && Length
        if ((records != null) && (records.size() <= 0)) {
            return configurationRecords;
        }

        if (ACSelectRecordsConfigurationRecordsWhereClause == null) {
            // Built once and cached for the life of the class. It leaves "record_id IN (" open and
            // stops after the join, so the per-call WHERE, the union and the closing bracket can
            // be appended. Only fixed table names may go into it.
            ACSelectRecordsConfigurationRecordsWhereClause = "SELECT * FROM " + getTableName()
                    + " WHERE enabled = ? AND record_id IN (SELECT RP.configuration_record_id AS record_id FROM "
                    + new ACDAOProgrammerRecordPayload().getTableName() + " AS RP INNER JOIN "
                    + new ACDAOProgrammerRecordRecordPayload().getTableName()
                    + " AS RRP ON RP.record_payload_id = RRP.record_payload_id";
        }

        // Arguments must be added in the order their ? appear: enabled, the RRP record ids, the
        // local id range, the repeated record ids, then the union LIMIT.
        StringBuilder whereClause = new StringBuilder(ACSelectRecordsConfigurationRecordsWhereClause);
        List<String> whereArguments = new ArrayList<>();
        whereArguments.add("1");

        if (limit != null) {
            // A non-numeric limit throws NumberFormatException here.
            recordsRequested = Integer.parseInt(limit);
        }

        StringBuilder recordsWhereClause = null;
        if (records != null) {
            recordsWhereClause = new StringBuilder("(");
            for (ACRecord record : records) {
                if (record.getRecordId() == null) {
                    throw new AssertionError("Data inconsistency");
                }

                recordsWhereClause.append("?, ");
                whereArguments.add(String.valueOf(record.getRecordId()));
            }

            // Removes the trailing ", " after the last placeholder. Records is non-empty here
            // because an empty collection returned early.
            recordsWhereClause.delete(recordsWhereClause.length() - ", ".length(), recordsWhereClause.length()).append(")");

            // No more configuration records are requested than user records given. For example,
            // limit "10" with 3 records becomes LIMIT 3.
            if ((recordsRequested != null) && (recordsRequested > records.size())) {
                recordsRequested = records.size();
            }

            // Without records, no WHERE is added, and every configuration id reachable through the
            // join is included.
            whereClause.append(" WHERE RRP.record_id IN ").append(recordsWhereClause);
        }

        // + Local Configuration Records
        whereClause.append(" UNION SELECT record_id FROM ").append(new ACDAOProgrammerRecord().getTableName()).append(" WHERE record_id >= ? AND record_id < ?");
        // Ids from 0 up to 9999 are treated as local configuration records. The type and tag
        // selectors use the same range.
        whereArguments.add("0");
        whereArguments.add(String.valueOf(10000));
        if (records != null) {
            // The same id list is bound a second time for this branch, and its LIMIT is the number
            // of records given.
            whereClause.append(" AND record_id IN ").append(recordsWhereClause).append(" LIMIT ?");
            for (ACRecord record : records) {
                whereArguments.add(String.valueOf(record.getRecordId()));
            }
            whereArguments.add(String.valueOf(records.size()));
        }

        // Closes the "record_id IN (" from the cached statement, so hidden, sorting and limit
        // apply to the outer select.
        whereClause.append(")");

        // + Is Hidden
        if (isHidden != null) {
            whereClause.append(" AND hidden = ?");
            whereArguments.add(isHidden ? "1" : "0");
        }

        // + Sorting
        if (sortAscending != null) {
            whereClause.append(" ORDER BY sorting").append(sortAscending ? " ASC" : " DESC");
        }

        // + Limit
        if (recordsRequested != null) {
            whereClause.append(" LIMIT ").append(recordsRequested);
        }

        Cursor cursor = readableDatabase.rawQuery(whereClause.toString(), whereArguments.toArray(new String[whereArguments.size()]));
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    ACRecord object = new ACRecord(cursor);
                    // Every row returned must be a configuration record; any other aborts as a
                    // data inconsistency.
                    if (!object.isConfiguration()) {
                        // Inconsistencia de datos!
                        throw new AssertionError("Invalid logic");
                    }

                    configurationRecords.add(object);
                } while (cursor.moveToNext());
            }

            cursor.close();
        }

        return configurationRecords;
    }

    /**
     * Obtiene los registros de usuario asociados a un conjunto de registros de configuración determinado
     *
     * @param readableDatabase Base de datos utilizada para operaciones de lectura
     * @param configurationRecords Conjunto de registros de configuración de los que se desea obtener sus registros de usuario <b>[Configuration, Nullable]</b>
     * @param isHidden Indicador de registro oculto <b>[Nullable]</b>
     * @param sortAscending Indicador de registro ascendente <b>[Nullable]</b>
     * @param limit Máximo de registros para la consulta <b>[Nullable]</b>
     *
     * @return Registros de usuario asociados al conjunto de registros de configuración indicado
     */
    @Override
    public final List<ACRecord> selectConfigurationRecordsRecords(SQLiteDatabase readableDatabase, Collection<ACRecord> configurationRecords, Boolean isHidden, Boolean sortAscending, String limit) {
        List<ACRecord> records = new ArrayList<>();

        // Non null && Length
        if ((configurationRecords != null) && (configurationRecords.size() <= 0)) {
            return records;
        }

        StringBuilder whereClause = new StringBuilder();
        List<String> whereArguments = new ArrayList<>();
        whereArguments.add("1");

        if (configurationRecords != null) {
            if (ACSelectConfigurationRecordsRecordsWhereClause1 == null) {
                ACSelectConfigurationRecordsRecordsWhereClause1 = "SELECT * FROM " + getTableName()
                        + " WHERE enabled = ? AND (record_id IN (SELECT record_id FROM "
                        + new ACDAOProgrammerRecordRecordPayload().getTableName()
                        + " WHERE record_payload_id IN (SELECT record_payload_id FROM "
                        + new ACDAOProgrammerRecordPayload().getTableName()
                        + " WHERE configuration_record_id IN @1)) OR record_id IN @1)";
            }

            StringBuilder configurationRecordsWhereClause = new StringBuilder("(");
            for (ACRecord configurationRecord : configurationRecords) {
                // Only configuration records are accepted. Anything else throws
                // IllegalArgumentException before any query runs.
                if (!configurationRecord.isConfiguration()) {
                    throw new IllegalArgumentException("Invalid parameters");
                }

                configurationRecordsWhereClause.append("?, ");
                whereArguments.add(String.valueOf(configurationRecord.getRecordId()));
            }

            // Los identificadores se enlazan una vez por cada aparición de @1
            for (ACRecord configurationRecord : configurationRecords) {
                whereArguments.add(String.valueOf(configurationRecord.getRecordId()));
            }

            configurationRecordsWhereClause
                    .delete(configurationRecordsWhereClause.length() - ", ".length(), configurationRecordsWhereClause.length())
                    .append(")");

            // String.replace substitutes every @1, so both occurrences get the same placeholder
            // list.
            whereClause.append(ACSelectConfigurationRecordsRecordsWhereClause1.replace("@1", configurationRecordsWhereClause.toString()));
        }
        else {
            if (ACSelectConfigurationRecordsRecordsWhereClause2 == null) {
                // Without configuration records, every enabled record is returned, filtered only
                // by hidden, sorting and limit.
                ACSelectConfigurationRecordsRecordsWhereClause2 = "SELECT * FROM " + getTableName() + " WHERE enabled = ?";
            }

            whereClause.append(ACSelectConfigurationRecordsRecordsWhereClause2);
        }

        // + Is Hidden
        if (isHidden != null) {
            whereClause.append(" AND hidden = ?");
            whereArguments.add(isHidden ? "1" : "0");
        }

        // + Sorting
        if (sortAscending != null) {
            whereClause
                    .append(" ORDER BY sorting")
                    .append(sortAscending ? " ASC" : " DESC");
        }

        // + Limit
        if (limit != null) {
            // The limit is appended as text, not bound as an argument.
            whereClause
                    .append(" LIMIT ").append(limit);
        }

        Cursor cursor = readableDatabase.rawQuery(whereClause.toString(), whereArguments.toArray(new String[whereArguments.size()]));
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    ACRecord object = new ACRecord(cursor);
                    records.add(object);
                } while (cursor.moveToNext());
            }

            cursor.close();
        }

        return records;
    }

    /**
     * Obtiene los registros de configuración asociados a un conjunto de tipos de registros determinado
     *
     * @param readableDatabase Base de datos utilizada para operaciones de lectura
     * @param records Conjunto de registros de los que se desea obtener sus registros de configuración asociados en función de sus tipos <b>[Nullable]</b>
     * @param isHidden Indicador de registros ocultos <b>[Nullable]</b>
     * @param sortAscending Indicador de registros ordenados de forma ascendente <b>[Nullable]</b>
     * @param limit Máximo de registros para la consulta <b>[Nullable]</b>
     *
     * @return Registros de configuración asociados a un conjunto de tipos de registros determinado
     */
    @Override
    public final List<ACRecord> selectRecordsTypesConfigurationRecords(SQLiteDatabase readableDatabase, Collection<ACRecord> records, Boolean isHidden, Boolean sortAscending, String limit) {
        List<ACRecord> configurationRecords = new ArrayList<>();

        // Non null && Length
        if ((records != null) && (records.size() <= 0)) {
            return configurationRecords;
        }

        Set<Integer> recordTypeIds = null;
        if (records != null) {
            recordTypeIds = new HashSet<>();
            for (ACRecord record : records) {
                if (record.getRecordTypeId() != null) {
                    recordTypeIds.add(record.getRecordTypeId());
                }
            }
        }

        StringBuilder whereClause = new StringBuilder();
        List<String> whereArguments = new ArrayList<>();
        // Only ids from 0 up to 9999 are considered, the local configuration records.
        whereClause.append("enabled = ? AND record_id >= ? AND record_id < ?");
        whereArguments.add("1");
        whereArguments.add("0");
        whereArguments.add(String.valueOf(10000));

        if (recordTypeIds != null) {
            whereClause.append(" AND record_type_id IN (");
            for (Integer recordTypeId : recordTypeIds) {
                whereClause.append("?, ");
                whereArguments.add(String.valueOf(recordTypeId));
            }

            // When no input record has a type id, the list stays empty. SQLite's "IN ()" then
            // matches nothing, so the result is empty.
            if (recordTypeIds.size() > 0) {
                whereClause.delete(whereClause.length() - ", ".length(), whereClause.length());
            }

            whereClause.append(")");
        }

        // + Is Hidden
        if (isHidden != null) {
            whereClause.append(" AND hidden = ?");
            whereArguments.add(isHidden ? "1" : "0");
        }

        Cursor cursor = ACDAOModelObject.select(readableDatabase,
                this.getTableName(),
                whereClause.toString(),
                whereArguments.toArray(new String[whereArguments.size()]),
                null,
                null,
                sortAscending != null ? "sorting" + (sortAscending ? " ASC" : " DESC") : null,
                limit);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    ACRecord object = new ACRecord(cursor);
                    if (!object.isConfiguration()) {
                        // Inconsistencia de datos!
                        throw new AssertionError("Invalid logic");
                    }

                    configurationRecords.add(object);
                } while (cursor.moveToNext());
            }

            cursor.close();
        }

        return configurationRecords;
    }

    /**
     * Obtiene los registros de configuración asociados a un conjunto de elementos de registro determinado
     *
     * @param readableDatabase Base de datos utilizada para operaciones de lectura
     * @param recordElements conjunto de elementos de registros de los que se desea obtener sus registros de configuración asociados <b>[Nullable]</b>
     * @param isHidden Indicador de registro oculto <b>[Nullable]</b>
     * @param sortAscending Indicador de registro ascendente <b>[Nullable]</b>
     * @param limit Máximo de registros para la consulta <b>[Nullable]</b>
     *
     * @return Conjunto de registros de configuración asociados al conjunto de elementos de registro indicado
     */
    @Override
    public final List<ACRecord> selectRecordElementsConfigurationRecords(SQLiteDatabase readableDatabase, Collection<ACRecordElement> recordElements, Boolean isHidden, Boolean sortAscending, String limit) {
        // A null or empty element collection becomes null, which means no element filter below. It
        // therefore yields all enabled configuration records rather than none.
        return selectContentValuessConfigurationRecords(readableDatabase, getRecordElementsContentValuess(recordElements), isHidden, sortAscending, limit);
    }

    /**
     * Obtiene los registros de configuración asociados a un conjunto de elementos comunes determinado
     *
     * @param readableDatabase Base de datos utilizada para operaciones de lectura
     * @param commonElements conjunto de elementos de registros de los que se desea obtener sus registros de configuración asociados <b>[Nullable]</b>
     * @param isHidden Indicador de registro oculto <b>[Nullable]</b>
     * @param sortAscending Indicador de registro ascendente <b>[Nullable]</b>
     * @param limit Máximo de registros para la consulta <b>[Nullable]</b>
     *
     * @return Conjunto de registros de configuración asociados al conjunto de elementos comunes indicados
     */
    @Override
    public final List<ACRecord> selectCommonElementsConfigurationRecords(SQLiteDatabase readableDatabase, Collection<ACCommonElement> commonElements, Boolean isHidden, Boolean sortAscending, String limit) {
        // A null or empty collection becomes null, which means no element filter, so all enabled
        // configuration records are returned.
        return selectContentValuessConfigurationRecords(readableDatabase, getCommonElementsContentValuess(commonElements), isHidden, sortAscending, limit);
    }

    private List<ACRecord> selectContentValuessConfigurationRecords(SQLiteDatabase readableDatabase, Set<ContentValues> contentValuess, Boolean isHidden, Boolean sortAscending, String limit) {
        List<ACRecord> configurationRecords = new ArrayList<>();

        // Non null && Length
        if ((contentValuess != null) && (contentValuess.size() <= 0)) {
            return configurationRecords;
        }

        String whereMatchingRecordElementsClause = "";
        if (ACSelectContentValuessConfigurationRecordsWhereClause == null) {
            ACSelectContentValuessConfigurationRecordsWhereClause = "SELECT R.* FROM " + getTableName()
                    + " AS R INNER JOIN (SELECT record_id, COUNT(record_id) AS C FROM "
                    + new ACDAOProgrammerRecordElement().getTableName()
                    + "@1 GROUP BY record_id HAVING C >= @2) AS RID ON R.record_id = RID.record_id WHERE enabled = ?";
        }

        StringBuilder whereClause = new StringBuilder();
        List<String> whereArguments = new ArrayList<>();

        if (contentValuess != null) {
            whereClause.append(" WHERE ");

            for (ContentValues contentValues : contentValuess) {
                whereArguments.add(String.valueOf(contentValues.getAsInteger("element_id")));
                whereClause.append("(element_id = ? AND payload_value");

                String payloadValue = contentValues.getAsString("payload_value");
                // An empty payload is matched as NULL, the same as a missing one, and binds no
                // argument.
                if ((payloadValue != null) && (payloadValue.length() > 0)) {
                    whereArguments.add(payloadValue);
                    whereClause.append(" = ?");
                }
                else {
                    whereClause.append(" IS NULL");
                }

                whereClause.append(") OR ");
            }

            // Strips the last " OR ". The set is non-empty here because null and empty were
            // handled above.
            whereClause.delete(whereClause.length() - " OR ".length(), whereClause.length());

            whereMatchingRecordElementsClause = whereClause.toString();
            // The builder is emptied and reused for the full statement. The matching clause
            // survives only in whereMatchingRecordElementsClause.
            whereClause.setLength(0);
        }

        // The element arguments were added first because @1 sits inside the subquery, before the
        // "enabled = ?" placeholder in the final SQL. This "1" must come after them.
        whereArguments.add("1");
        // @1 becomes the OR-ed element filter and @2 the number of element/value pairs, so a
        // record qualifies only when at least that many of its element rows match. For example,
        // three pairs give "HAVING C >= 3". With no pairs, @1 becomes empty and @2 becomes 0, so
        // every record with any element row passes.
        whereClause.append(ACSelectContentValuessConfigurationRecordsWhereClause.replace("@1", whereMatchingRecordElementsClause).replace("@2", String.valueOf(contentValuess != null ? contentValuess.size() : 0)));

        // + Is Hidden
        if (isHidden != null) {
            whereClause.append(" AND hidden = ?");
            whereArguments.add(isHidden ? "1" : "0");
        }

        // + Sorting
        if (sortAscending != null) {
            whereClause.append(" ORDER BY sorting");
            whereClause.append(sortAscending ? " ASC" : " DESC");
        }

        // + Limit
        if (limit != null) {
            whereClause.append(" LIMIT ").append(limit);
        }

        Cursor cursor = readableDatabase.rawQuery(whereClause.toString(), whereArguments.toArray(new String[whereArguments.size()]));
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    ACRecord object = new ACRecord(cursor);
                    if (!object.isConfiguration()) {
                        // Inconsistencia de datos!
                        throw new AssertionError("Invalid logic");
                    }

                    configurationRecords.add(object);
                } while (cursor.moveToNext());
            }

            cursor.close();
        }

        return configurationRecords;
    }

    @Override
    public final List<ACRecord> selectRecordsTagsConfigurationRecords(SQLiteDatabase readableDatabase, Collection<String> recordsTags, Boolean isHidden, Boolean sortAscending, String limit) {
        List<ACRecord> configurationRecords = new ArrayList<>();

        // Non null && Length
        if ((recordsTags != null) && (recordsTags.size() <= 0)) {
            return configurationRecords;
        }

        StringBuilder whereClause = new StringBuilder();
        List<String> whereArguments = new ArrayList<>();
        whereClause.append("enabled = ? AND record_id >= ? AND record_id < ?");
        whereArguments.add("1");
        whereArguments.add("0");
        whereArguments.add(String.valueOf(10000));

        if (recordsTags != null) {
            // Duplicate tags are collapsed so each is bound once. The set is never empty here
            // because recordsTags has at least one element.
            Set<String> uRecordsTags = new HashSet<>(recordsTags);

            whereClause.append(" AND tag IN (");
            for (String tag : uRecordsTags) {
                whereClause.append("?, ");
                whereArguments.add(tag);
            }

            whereClause.delete(whereClause.length() - ", ".length(), whereClause.length());
            whereClause.append(")");
        }

        // + Is Hidden
        if (isHidden != null) {
            whereClause.append(" AND hidden = ?");
            whereArguments.add(isHidden ? "1" : "0");
        }

        Cursor cursor = ACDAOModelObject.select(readableDatabase,
                this.getTableName(),
                whereClause.toString(),
                whereArguments.toArray(new String[whereArguments.size()]),
                null,
                null,
                sortAscending != null ? "sorting" + (sortAscending ? " ASC" : " DESC") : null,
                limit);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    ACRecord object = new ACRecord(cursor);
                    if (!object.isConfiguration()) {
                        // Inconsistencia de datos!
                        throw new AssertionError("Invalid logic");
                    }

                    configurationRecords.add(object);
                } while (cursor.moveToNext());
            }

            cursor.close();
        }

        return configurationRecords;
    }

    @Override
    public final void translateRecords(SQLiteDatabase readableDatabase, Collection<ACRecord> records, String languageCode) {
        // Non null && Length
        if ((records == null) || (records.size() <= 0)) {
            return;
        }

        // One argument array is reused for every record; only the record id slot changes per
        // query.
        String[] whereArguments = new String[] {
            null,
            languageCode
        };

        for (ACRecord record : records) {
            whereArguments[0] = String.valueOf(record.getRecordId());

            Cursor cursor = ACDAOModelObject.select(readableDatabase,
                    new ACDAOProgrammerRecordTranslation().getTableName(),
                    "record_id = ? AND language_code = ?",
                    whereArguments,
                    null,
                    null,
                    null,
                    "1");

            if (cursor != null) {
                // Only the first translation row is used. Records with no translation for
                // languageCode keep their current texts. A found translation overwrites all four
                // fields with whatever it holds.
                if (cursor.moveToFirst()) {
                    ACRecordTranslation recordTranslation = new ACRecordTranslation(cursor);
                    record.setTitle(recordTranslation.getTitle());
                    record.setSubtitle(recordTranslation.getSubtitle());
                    record.setCaption(recordTranslation.getCaption());
                    record.setCommandInstructions(recordTranslation.getCommandInstructions());
                }

                cursor.close();
            }
        }
    }

    // endregion
}
