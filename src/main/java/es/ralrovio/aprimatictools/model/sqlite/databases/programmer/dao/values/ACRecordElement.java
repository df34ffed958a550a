/*
 * Wraps one element row tied to a record, built from ContentValues, a Cursor or a JSONObject, with
 * every accessor handed to ACProgrammerRecordElement. Only this package can set the record and
 * element IDs, while the payload value is public both ways and decides isFilter.
 */
package es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

public final class ACRecordElement extends ACProgrammerRecordElement {

    // Constructor
    public ACRecordElement(ContentValues user)    {super(user);}
    public ACRecordElement(Cursor user)           {super(user);}
    public ACRecordElement(JSONObject user)       {super(user);}

    @Override
    public boolean equals(Object object)  {return super.equals(object);}

    @Override
    public int hashCode()  {return super.hashCode();}


    // <editor-fold desc="> Value Getter/Setters">
                @Override   protected final  Integer getRecordId() {return super.getRecordId();}                                                                    @Override   void        setRecordId(Integer value) {super.setRecordId(value);}
                /**
                 * The element ID is public to read, but the record ID above is protected, so
                 * outside code cannot see which record owns the element.
                 */
                @Override   public  final  Integer getElementId() {return super.getElementId();}                                                                   @Override   void        setElementId(Integer value) {super.setElementId(value);}
                @Override   public  final  String  getPayloadValue() {return super.getPayloadValue();}                                                                 @Override   public final void setPayloadValue(String value) {super.setPayloadValue(value);}
    // </editor-fold>

    // Return true if the element is a filter
    public final boolean isFilter()
    {
        // Any non-null payload, even an empty string, makes the element a filter; setting the
        // payload to null makes it a plain element again.
        return this.getPayloadValue() != null;
    }
}
