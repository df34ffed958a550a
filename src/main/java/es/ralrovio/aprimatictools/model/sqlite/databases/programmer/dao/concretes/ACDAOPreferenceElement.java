/*
 * Public final subclass of ACDAOProgrammerPreferenceElement that adds no members.
 */
package es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes;

@SuppressWarnings("ClassWithoutLogger")
public final class ACDAOPreferenceElement extends ACDAOProgrammerPreferenceElement {}
