package es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import es.ralrovio.aprimatictools.exceptions.ACException;
import es.ralrovio.aprimatictools.model.sqlite.dao.interfaces.ACDAOModelObject;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.ACProgrammerDatabaseContract;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.interfaces.IACDAOProgrammerConfiguration;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACConfiguration;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Package-private DAO for the configuration table. Outside code reaches it through the final
 * ACDAOConfiguration.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
class ACDAOProgrammerConfiguration extends ACDAOProgrammerDatabaseModelObject implements IACDAOProgrammerConfiguration {

    /**
     * Obtiene una lista de objetos modelo teniendo en cuenta todos los parámetros recibidos.
     * @param db la base de datos sobre la que se realizará la consulta.
     * @param selection condiciones para la clausula where.
     * @param selectionArgs valores para completar las condiciones de la clausula where.
     * @param groupBy agrupación de filas por una o más columnas.
     * @param having filtro de grupo.
     * @param orderBy orden de los registros.
     * @param limit máximo número de filas retornadas.
     * @return la lista de objetos o una lista de tamaño 0 si no se encontraron resultados.
     */
    @SuppressWarnings("JavadocReference")
    @Override
    public final List<ACConfiguration> selectModelObjects(SQLiteDatabase db, String selection,
                                                          String[] selectionArgs, String groupBy,
                                                          String having, String orderBy,
                                                          String limit) {
        // A null cursor produces an empty list rather than an exception.
        Cursor cursor = ACDAOModelObject.select(db, this.getTableName(), selection, selectionArgs, groupBy,
                having, orderBy, limit);
        List<ACConfiguration> modelObjects = new ArrayList<>();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    modelObjects.add(new ACConfiguration(cursor));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return modelObjects;
    }

    /**
     * Obtiene un set de objetos modelo teniendo en cuenta todos los parámetros recibidos.
     * @param db la base de datos sobre la que se realizará la consulta.
     * @param selection condiciones para la clausula where.
     * @param selectionArgs valores para completar las condiciones de la clausula where.
     * @param groupBy agrupación de filas por una o más columnas.
     * @param having filtro de grupo.
     * @param limit máximo número de filas retornadas.
     * @return el set de objetos o un set de tamaño 0 si no se encontraron resultados.
     */
    @SuppressWarnings("JavadocReference")
    @Override
    public final Set<ACConfiguration> selectModelObjects(SQLiteDatabase db, String selection,
                                                         String[] selectionArgs, String groupBy,
                                                         String having, String limit) {
        // Order has no meaning in a HashSet, so no orderBy is passed. Rows that are equal under
        // ACConfiguration's equals collapse into a single element.
        Cursor cursor = ACDAOModelObject.select(db, this.getTableName(), selection, selectionArgs, groupBy,
                having, null, limit);
        Set<ACConfiguration> modelObjects = new HashSet<>();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    modelObjects.add(new ACConfiguration(cursor));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return modelObjects;
    }

    @SuppressWarnings("SpellCheckingInspection")
    @Override
    public final String getTableName() {
        return "configuration";
    }

    @Override
    public final String[] getLogicalPrimaryKeys() {
        return ACProgrammerDatabaseContract.ACConfigurationConstants.LOGICAL_PRIMARY_KEYS;
    }

    // Datos específicos de la tabla ----------------------------------------------------------

    @Override
    public final long insertConfiguration(SQLiteDatabase db,
                                          String installationId,
                                          int count) throws ACException {
        ContentValues cv = new ContentValues();
        cv.put("installation_id", installationId);
        cv.put("count", count);
        ACConfiguration configuration = new ACConfiguration(cv);
        // Every existing row is removed before the insert, so the table holds at most one
        // configuration. Reversing these two steps would delete the new row. If the insert throws
        // after the delete, the table is left empty.
        ACDAOModelObject.deleteModelObjects(db, getTableName(), null, null);
        return insertModelObject(db, configuration);
    }

    @Override
    public final ACConfiguration selectConfiguration(SQLiteDatabase db) {
        // A limit of "1" reads only the first row. The method returns null when the table is
        // empty.
        List<ACConfiguration> modelObjectList = this.selectModelObjects(db, null, null, null, null,
                null, "1");
        return (modelObjectList.size() > 0) ? modelObjectList.get(0) : null;
    }
}
