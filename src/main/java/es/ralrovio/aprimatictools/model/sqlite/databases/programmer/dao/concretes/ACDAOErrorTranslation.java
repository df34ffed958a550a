/*
 * Public final subclass of ACDAOProgrammerErrorTranslation that adds no members.
 */
package es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes;

@SuppressWarnings("ClassWithoutLogger")
public final class ACDAOErrorTranslation extends ACDAOProgrammerErrorTranslation {}
