/*
 * Public final subclass of ACDAOProgrammerError that adds no members.
 */
package es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes;

@SuppressWarnings("ClassWithoutLogger")
public final class ACDAOError extends ACDAOProgrammerError {}
