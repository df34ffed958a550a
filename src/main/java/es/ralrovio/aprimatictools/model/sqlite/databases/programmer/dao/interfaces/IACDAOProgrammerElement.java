/*
 * Declares read-only access to ACElement values on a caller-supplied SQLiteDatabase. It loads one
 * element by key, or lists the elements reached through a record, a preference, a record payload,
 * a collection of settings or a collection of tags. Each list query ends with a boxed allElements
 * filter and an orderByClause string, so callers pick the filter and the ordering on every call.
 */
package es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.interfaces;

import android.database.sqlite.SQLiteDatabase;

import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACElement;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACPreference;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACRecord;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACRecordPayload;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACSetting;

import java.util.Collection;
import java.util.List;

public interface IACDAOProgrammerElement
{
    ACElement selectElement (SQLiteDatabase sqLiteDatabase, Integer elementId);

    /**
     * Overload that finds an element through a setting id and an optional number rather than the
     * element's own id.
     */
    ACElement selectElement (
            SQLiteDatabase sqLiteDatabase, Integer settingId, Integer elementOptionalNumber);

    List<ACElement> selectRecordElements (SQLiteDatabase sqLiteDatabase, ACRecord record,
        Boolean allElements, String orderByClause);

    List<ACElement> selectPreferenceElements (SQLiteDatabase sqLiteDatabase,
        ACPreference preference, Boolean allElements, String orderByClause);

    List<ACElement> selectRecordPayloadElements (SQLiteDatabase sqLiteDatabase,
        ACRecordPayload recordPayload, Boolean allElements, String orderByClause);

    /**
     * The only list query with an extra primitive uniqueElements flag, which cannot be null,
     * unlike the boxed allElements beside it.
     */
    List<ACElement> selectSettingsElements (SQLiteDatabase sqLiteDatabase,
        Collection<ACSetting> settings, boolean uniqueElements, Boolean allElements,
        String orderByClause);

    List<ACElement> selectElementsTagsElements (SQLiteDatabase sqLiteDatabase,
        Collection<String> tags, Boolean allElements, String orderByClause);
}
