package es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes;

/**
 * DAO público de base de datos de control de ACRecordPayload.
 *
 */
public final class ACDAORecordPayload extends ACDAOProgrammerRecordPayload {
}
