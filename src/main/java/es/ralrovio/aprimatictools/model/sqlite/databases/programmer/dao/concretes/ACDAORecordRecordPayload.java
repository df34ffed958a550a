package es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes;

/**
 * DAO público de base de datos de control de ACRecordRecordPayload.
 *
 */
public final class ACDAORecordRecordPayload extends ACDAOProgrammerRecordRecordPayload {
}
