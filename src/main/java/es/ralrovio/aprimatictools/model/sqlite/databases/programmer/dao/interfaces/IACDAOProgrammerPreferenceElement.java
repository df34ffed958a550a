/*
 * Names the preference-element data-access type; it declares no methods.
 */
package es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.interfaces;

public interface IACDAOProgrammerPreferenceElement
{

}
