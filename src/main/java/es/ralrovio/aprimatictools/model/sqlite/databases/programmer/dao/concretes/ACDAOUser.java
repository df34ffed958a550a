package es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes;

/**
 * DAO público de base de datos de control de ACUser.
 *
 */
public final class ACDAOUser extends ACDAOProgrammerUser {
}
