/*
 * Public final subclass of ACDAOProgrammerLanguage that adds no members.
 */
package es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes;

@SuppressWarnings("ClassWithoutLogger")
public final class ACDAOLanguage extends ACDAOProgrammerLanguage {}
