/*
 * Declares record data access. It moves between ACRecord values and the records, record elements,
 * payloads, record types, common elements and tags linked to them, translates records, saves one
 * record and reads the next sorting value. Every method works on a SQLiteDatabase the caller opens
 * and passes in, so connection and transaction scope stay with the caller. The list queries share
 * a tail of a boxed allRecords flag, a second boxed record-selection flag and an orderByClause.
 */
package es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.interfaces;

import android.database.sqlite.SQLiteDatabase;

import es.ralrovio.aprimatictools.controller.ACCommonElement;
import es.ralrovio.aprimatictools.exceptions.ACException;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACRecord;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACRecordElement;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACRecordPayload;

import java.util.Collection;
import java.util.List;

public interface IACDAOProgrammerRecord
{
    /**
     * The only single-record lookup without an allRecords flag; it resolves one record from a
     * child record.
     */
    ACRecord selectRecordConfigurationRecord (SQLiteDatabase sqLiteDatabase, ACRecord child);

    ACRecord selectRecordPayloadRecord (
            SQLiteDatabase sqLiteDatabase, ACRecordPayload child, Boolean allRecords);

    ACRecord selectRecord (SQLiteDatabase sqLiteDatabase, Integer recordId, Boolean allRecords);

    /**
     * Unlike the other list queries, its second flag is selectHeadRecords rather than
     * selectChildRecords.
     */
    List<ACRecord> selectConfigurationRecordsRecords (SQLiteDatabase sqLiteDatabase,
                                                      Collection<ACRecord> records,
                                                      Boolean allRecords,
                                                      Boolean selectHeadRecords,
                                                      String orderByClause);

    List<ACRecord> selectRecordElementsConfigurationRecords (SQLiteDatabase sqLiteDatabase,
                                                             Collection<ACRecordElement> recordElements,
                                                             Boolean allRecords,
                                                             Boolean selectChildRecords,
                                                             String orderByClause);

    List<ACRecord> selectRecordsConfigurationRecords (SQLiteDatabase sqLiteDatabase,
                                                      Collection<ACRecord> records,
                                                      Boolean allRecords,
                                                      Boolean selectChildRecords,
                                                      String orderByClause);

    /**
     * Record types are passed as ACRecord values, not as a separate type class.
     */
    List<ACRecord> selectRecordsTypesConfigurationRecords (SQLiteDatabase sqLiteDatabase,
                                                           Collection<ACRecord> recordTypes,
                                                           Boolean allRecords,
                                                           Boolean selectChildRecords,
                                                           String orderByClause);

    /**
     * Takes ACCommonElement from the controller package, the only parameter type here outside the
     * dao values package.
     */
    List<ACRecord> selectCommonElementsConfigurationRecords (SQLiteDatabase sqLiteDatabase,
                                                             Collection<ACCommonElement> commonElements,
                                                             Boolean allRecords,
                                                             Boolean selectChildRecords,
                                                             String orderByClause);

    List<ACRecord> selectRecordsTagsConfigurationRecords (SQLiteDatabase sqLiteDatabase,
                                                          Collection<String> tags,
                                                          Boolean allRecords,
                                                          Boolean selectChildRecords,
                                                          String orderByClause);

    void translateRecords (
            SQLiteDatabase sqLiteDatabase, Collection<ACRecord> records, String languageId);

    /**
     * Declared to throw the checked ACException; it returns a long, like every other save and
     * insert method in these interfaces.
     */
    long saveRecord (SQLiteDatabase sqLiteDatabase, ACRecord record) throws ACException;

    /**
     * Depends only on the database passed in, since it takes no record. The result is a boxed
     * Integer, so unboxing it directly throws NullPointerException if null comes back.
     */
    Integer selectNextSorting (SQLiteDatabase sqLiteDatabase);
}
