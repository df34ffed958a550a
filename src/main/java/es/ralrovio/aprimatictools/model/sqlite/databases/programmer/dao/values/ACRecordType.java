/*
 * Wraps one record type row, built from ContentValues, a Cursor or a JSONObject, with accessors
 * handed to ACProgrammerRecordType. Every getter is protected and every setter is package-private,
 * so outside this package a type's ID, tag, name and notes can be neither read nor changed.
 */
package es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

public final class ACRecordType extends ACProgrammerRecordType {

    // Constructor
    public ACRecordType(ContentValues user)    {super(user);}
    public ACRecordType(Cursor user)           {super(user);}
    public ACRecordType(JSONObject user)       {super(user);}

    @Override
    public boolean equals(Object object)  {return super.equals(object);}

    @Override
    public int hashCode()  {return super.hashCode();}


    // <editor-fold desc="> Value Getter/Setters">
                @Override   protected final Integer getRecordTypeId() {return super.getRecordTypeId();}                                                                      @Override   void setRecordTypeId(Integer value) {super.setRecordTypeId(value);}
                /**
                 * ACRecord's getRecordTypeId is public, so outside code can see which type a
                 * record points to but not that type's own fields.
                 */
                @Override   protected final String  getTag() {return super.getTag();}                                                                                   @Override   void        setTag(String value) {super.setTag(value);}
                @Override   protected final String  getName() {return super.getName();}                                                                                 @Override   void        setName(String value) {super.setName(value);}
                @Override   protected final String  getNotes() {return super.getNotes();}                                                                               @Override   void        setNotes(String value) {super.setNotes(value);}
    // </editor-fold>
}
