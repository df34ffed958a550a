/*
 * Public final subclass of ACDAOProgrammerPreference that adds no members.
 */
package es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes;

@SuppressWarnings("ClassWithoutLogger")
public final class ACDAOPreference extends ACDAOProgrammerPreference {}
