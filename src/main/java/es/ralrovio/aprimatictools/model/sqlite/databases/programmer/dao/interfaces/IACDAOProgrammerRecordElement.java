/*
 * Declares lookups of ACRecordElement values, which pair a record with an element. It returns sets
 * for a record, for a door model value, for a record payload and for a record's filter, and one
 * pairing by record id and element id. The results are Sets and no orderByClause is taken, so the
 * type gives callers no order guarantee.
 */
package es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.interfaces;

import android.database.sqlite.SQLiteDatabase;

import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACRecord;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACRecordElement;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACRecordPayload;

import java.util.Set;

public interface IACDAOProgrammerRecordElement
{
    Set<ACRecordElement> selectCommonRecordElements (SQLiteDatabase sqLiteDatabase,
                                                     ACRecord record);

    Set<ACRecordElement> selectCommonRecordElementsFromDoorModelValue (
            SQLiteDatabase sqLiteDatabase, String doorModelValue);

    Set<ACRecordElement> selectRecordPayloadRecordElements (
            SQLiteDatabase sqLiteDatabase, ACRecordPayload recordPayload);

    ACRecordElement selectRecordElement (
            SQLiteDatabase sqLiteDatabase, Integer recordId, Integer elementId);

    Set<ACRecordElement> selectFilterRecordElements (SQLiteDatabase sqLiteDatabase,
                                                     ACRecord record);
}
