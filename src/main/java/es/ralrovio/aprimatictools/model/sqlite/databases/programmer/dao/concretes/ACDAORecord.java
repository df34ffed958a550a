package es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes;

/**
 * DAO público de base de datos de control de ACRecord.
 *
 */
public final class ACDAORecord extends ACDAOProgrammerRecord {
}
