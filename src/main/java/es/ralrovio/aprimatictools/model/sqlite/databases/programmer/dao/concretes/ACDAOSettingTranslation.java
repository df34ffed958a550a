package es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes;

/**
 * DAO público de base de datos de control de ACSettingTranslation.
 *
 */
public final class ACDAOSettingTranslation extends ACDAOProgrammerSettingTranslation {
}
