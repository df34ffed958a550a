package es.ralrovio.aprimatictools.model.sqlite.dao.values;

/**
 * Names the database and the table that a model object belongs to.
 */
public interface IACModelObject {

    String getDatabaseName();

    String getTableName();
}
