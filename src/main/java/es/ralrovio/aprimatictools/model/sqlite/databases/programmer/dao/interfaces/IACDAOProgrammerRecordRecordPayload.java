/*
 * Declares access to ACRecordRecordPayload, the pairing of a record id with a record payload id:
 * fetching one pairing by both ids, and saving one, which returns a long and may throw
 * ACException.
 */
package es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.interfaces;

import android.database.sqlite.SQLiteDatabase;

import es.ralrovio.aprimatictools.exceptions.ACException;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACRecordRecordPayload;

public interface IACDAOProgrammerRecordRecordPayload
{
    ACRecordRecordPayload selectRecordRecordPayload (
            SQLiteDatabase sqLiteDatabase, Integer recordId, Integer recordPayloadId);

    long saveRecordRecordPayload (SQLiteDatabase sqLiteDatabase,
                                  ACRecordRecordPayload recordRecordPayload) throws ACException;
}
