/*
 * Public final subclass of ACDAOProgrammerElement that adds no members.
 */
package es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes;

@SuppressWarnings("ClassWithoutLogger")
public final class ACDAOElement extends ACDAOProgrammerElement {}
