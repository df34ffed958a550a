package es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes;

/**
 * DAO público de base de datos de control de ACSenderReceiver.
 *
 */
public final class ACDAOSenderReceiver extends ACDAOProgrammerSenderReceiver {
}
