package es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes;

/**
 * DAO público de base de datos de control de ACRecordType.
 *
 */
public final class ACDAORecordType extends ACDAOProgrammerRecordType {
}
