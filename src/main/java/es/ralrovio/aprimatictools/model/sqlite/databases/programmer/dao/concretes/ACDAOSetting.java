package es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes;

/**
 * DAO público de base de datos de control de ACSetting.
 *
 */
@SuppressWarnings("unused")
public final class ACDAOSetting extends ACDAOProgrammerSetting {
}
