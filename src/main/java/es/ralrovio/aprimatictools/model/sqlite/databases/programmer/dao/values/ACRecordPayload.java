/*
 * Wraps one payload row, built from ContentValues, a Cursor or a JSONObject, with storage handed
 * to ACProgrammerRecordPayload. Its read, write and save dates are guarded so that at most one of
 * them holds a value at a time, tying each payload to a single kind of operation.
 * uniqueRecordPayloadId makes new payload IDs from a label, the stored installation ID and a
 * random UUID.
 */
package es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes.ACDAOConfiguration;

import java.util.Date;
import java.util.UUID;

import org.json.JSONObject;

public final class ACRecordPayload extends ACProgrammerRecordPayload {

    // Constructor
    public ACRecordPayload(ContentValues user)    {super(user);}
    public ACRecordPayload(Cursor user)           {super(user);}
    public ACRecordPayload(JSONObject user)       {super(user);}

    @Override
    public boolean equals(Object object)  {return super.equals(object);}

    @Override
    public int hashCode()  {return super.hashCode();}


    // <editor-fold desc="> Value Getter/Setters">
                @Override   public final  Integer getRecordPayloadId() {return super.getRecordPayloadId();}                                      @Override   public final void setRecordPayloadId(Integer value) {super.setRecordPayloadId(value);}
                /**
                 * The linked configuration record ID is public both ways, unlike the record links
                 * in the element and join classes, which only this package can set.
                 */
                @Override   public final  Integer getConfigurationRecordId() {return super.getConfigurationRecordId();}                         @Override   public final void setConfigurationRecordId(Integer value) {super.setConfigurationRecordId(value);}
                @Override   public final  String  getPayloadValue() {return super.getPayloadValue();}                                             @Override   public final void setPayloadValue(String value) {super.setPayloadValue(value);}
                @Override   public final  Date    getReadDate() {return super.getReadDate();}                                                     @Override   public final void setReadDate(Object value)
                                                                                                                                                    {
                                                                                                                                                    // Setting a read date fails with AssertionError when
                                                                                                                                                    // a write or save date is already present. Null is
                                                                                                                                                    // always accepted, so to switch a payload from write
                                                                                                                                                    // to read, first call setWriteDate(null), then
                                                                                                                                                    // setReadDate with the new date.
                                                                                                                                                    if (value != null && (this.getWriteDate() != null || this.getSaveDate() != null)) throw new AssertionError("Invalid logic");
                                                                                                                                                    super.setReadDate(value);
                                                                                                                                                    }

                @Override   public final  Date    getWriteDate() {return super.getWriteDate();}                                                   @Override   public final void  setWriteDate(Object value)
                                                                                                                                                    {
                                                                                                                                                    // Same guard for the write date: with a read date
                                                                                                                                                    // set, setWriteDate(d) throws, while
                                                                                                                                                    // setWriteDate(null) goes through and only clears
                                                                                                                                                    // the value.
                                                                                                                                                    if (value != null && (this.getReadDate() != null || this.getSaveDate() != null)) throw new AssertionError("Invalid logic");
                                                                                                                                                    super.setWriteDate(value);
                                                                                                                                                    }

                @Override   public final  Date    getSaveDate() {return super.getSaveDate();}                                                     @Override   public final void  setSaveDate(Object value)
                                                                                                                                                    {
                                                                                                                                                    // Same guard for the save date. The check reads the
                                                                                                                                                    // other two dates through their getters, so an unset
                                                                                                                                                    // date must read back as null for a new date to be
                                                                                                                                                    // let in.
                                                                                                                                                    if (value != null && (this.getReadDate() != null || this.getWriteDate() != null)) throw new AssertionError("Invalid logic");
                                                                                                                                                    super.setSaveDate(value);
                                                                                                                                                    }

                /**
                 * The insert, update and delete dates carry no such guard and may all be set
                 * together.
                 */
                @Override   public final  Date    getInsertDate() {return super.getInsertDate();}                                                 @Override   public final void  setInsertDate(Object value) {super.setInsertDate(value);}
                @Override   public final  Date    getUpdateDate() {return super.getUpdateDate();}                                                 @Override   public final void setUpdateDate(Object value) {super.setUpdateDate(value);}
                @Override   public final  Date    getDeleteDate() {return super.getDeleteDate();}                                                 @Override   public final void setDeleteDate(Object value) {super.setDeleteDate(value);}
    // </editor-fold>



    // Return a record payload unique ID
    public static int uniqueRecordPayloadId(SQLiteDatabase database)
    {
        // As in ACRecord, the configuration is read on every call, and a missing configuration or
        // installation ID just leaves that term out of the hash.
        ACDAOConfiguration configurationManager = new ACDAOConfiguration();
        ACConfiguration configuration = configurationManager.selectConfiguration(database);

        String unique = UUID.randomUUID().toString();
        String valueEnforced = "record_payload_id";

        // Builds the hash the same way as ACRecord.uniqueRecordId but with a different label, so
        // the two generators mix in different constants.
        int hash = 17;
        hash = hash * 31 + valueEnforced.hashCode();
        if (configuration != null && configuration.getInstallationId() != null)
            hash = hash * 31 + configuration.getInstallationId().hashCode();
        hash = hash * 31 + unique.hashCode();

        // No shift away from the range below MINIMUM_RECORD_ID is applied here, so the returned ID
        // can be any int, small and negative ones included.
        return hash;
    }
}
