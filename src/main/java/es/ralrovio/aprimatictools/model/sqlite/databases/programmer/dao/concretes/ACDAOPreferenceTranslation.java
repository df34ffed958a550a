/*
 * Public final subclass of ACDAOProgrammerPreferenceTranslation that adds no members.
 */
package es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes;

@SuppressWarnings("ClassWithoutLogger")
public final class ACDAOPreferenceTranslation extends ACDAOProgrammerPreferenceTranslation {}
