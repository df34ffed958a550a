/*
 * Exposes the package-private configuration DAO publicly as a final class, adding no members.
 */
package es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes;

@SuppressWarnings("ClassWithoutLogger")
public final class ACDAOConfiguration extends ACDAOProgrammerConfiguration {}
