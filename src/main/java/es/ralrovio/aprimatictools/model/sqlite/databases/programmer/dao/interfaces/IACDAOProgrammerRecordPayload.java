/*
 * Declares record payload access: listing the ACRecordPayload values for a collection of records,
 * and saving one payload, which returns a long and may throw ACException.
 */
package es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.interfaces;

import android.database.sqlite.SQLiteDatabase;

import es.ralrovio.aprimatictools.exceptions.ACException;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACRecord;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACRecordPayload;

import java.util.Collection;
import java.util.List;

public interface IACDAOProgrammerRecordPayload
{
    /**
     * Mixes boxed Boolean flags with primitive allRecords and selectRecordPayloadRecords, so only
     * the boxed ones can be passed null.
     */
    List<ACRecordPayload> selectRecordsRecordPayloads (SQLiteDatabase sqLiteDatabase,
        Collection<ACRecord> records, Boolean allConfigurationRecordPayloads,
        Boolean allRecordsRecordPayloads, boolean allRecords, boolean selectRecordPayloadRecords,
        Boolean selectTypeSenderRecordPayloadRecords, String orderByClause);

    long saveRecordPayload (SQLiteDatabase sqLiteDatabase, ACRecordPayload recordPayload)
            throws ACException;
}
