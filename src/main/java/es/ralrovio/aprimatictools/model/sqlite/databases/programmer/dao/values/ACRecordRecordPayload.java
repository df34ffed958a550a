/*
 * Wraps one join row pairing a record ID with a record payload ID, built from ContentValues, a
 * Cursor or a JSONObject. Both getters are protected and both setters are package-private, and the
 * class is final, so code outside this package can neither read nor change the link.
 */
package es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

public final class ACRecordRecordPayload extends ACProgrammerRecordRecordPayload {

    // Constructor
    public ACRecordRecordPayload(ContentValues user)    {super(user);}
    public ACRecordRecordPayload(Cursor user)           {super(user);}
    public ACRecordRecordPayload(JSONObject user)       {super(user);}

    @Override
    public boolean equals(Object object)  {return super.equals(object);}

    @Override
    public int hashCode()  {return super.hashCode();}


    // <editor-fold desc="> Value Getter/Setters">
                @Override   protected  final  Integer getRecordId() {return super.getRecordId();}                                       @Override        void        setRecordId(Integer value) {super.setRecordId(value);}
                @Override   protected  final  Integer getRecordPayloadId() {return super.getRecordPayloadId();}                         @Override        void        setRecordPayloadId(Integer value) {super.setRecordPayloadId(value);}
    // </editor-fold>
}
