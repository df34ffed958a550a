package es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes;

import es.ralrovio.aprimatictools.model.sqlite.dao.interfaces.ACDAOModelObject;

/**
 * Base for every programmer-database DAO; fixes the database name and version.
 */
@SuppressWarnings("unused")
public abstract class ACDAOProgrammerDatabaseModelObject extends ACDAOModelObject {

    ACDAOProgrammerDatabaseModelObject() {
    }

    /**
     * Obtiene el nombre de la base de datos.
     * @return el nombre de la base de datos.
     */
    @SuppressWarnings("SpellCheckingInspection")
    @Override
    public final String getDatabaseName() {
        return "programmer";
    }

    /**
     * Obtiene el número de versión de la base de datos.
     * @return el número de versión de la base de datos.
     */
    @Override
    public final int getDatabaseVersion() {
        return 9;
    }

    // Variables para las querys ------------------------------------------------------------------

    static final String TO_REPLACE_1 = "@1";
    static final String TO_REPLACE_2 = "@2";

    private static String ACRejectDeletedRecordsWhereClause;

    // Querys -------------------------------------------------------------------------------------

    static String getRejectDeletedRecordsWhereClause(String tableName) {
        if (ACRejectDeletedRecordsWhereClause != null) {
            return ACRejectDeletedRecordsWhereClause.replace(TO_REPLACE_1, (tableName != null) ? (tableName + ".") : "");
        }
        StringBuilder sb = new StringBuilder();
        sb.append("(@1insert_date IS NOT NULL OR @1update_date IS NOT NULL OR @1delete_date IS NOT NULL)");
        sb.append(" AND ");
        sb.append("(@1delete_date IS NULL");
        sb.append(" OR ");
        sb.append("(@1insert_date IS NOT NULL AND @1insert_date > @1delete_date)");
        sb.append(" OR ");
        sb.append("(@1update_date IS NOT NULL AND @1update_date > @1delete_date)");
        sb.append(")");
        ACRejectDeletedRecordsWhereClause = sb.toString();
        // The template is now cached, so this call returns through the substitution branch.
        return getRejectDeletedRecordsWhereClause(tableName);
    }
}
