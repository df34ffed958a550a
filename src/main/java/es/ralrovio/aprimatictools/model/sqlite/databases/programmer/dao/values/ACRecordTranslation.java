/*
 * Wraps one translation row holding a record's texts for one language, built from ContentValues, a
 * Cursor or a JSONObject, with accessors handed to ACProgrammerRecordTranslation. Only this
 * package can read the record ID and language code that identify the row, while the title,
 * subtitle, caption and command instructions are public to read.
 */
package es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

public final class ACRecordTranslation extends ACProgrammerRecordTranslation {

    // Constructor
    public ACRecordTranslation(ContentValues user)    {super(user);}
    public ACRecordTranslation(Cursor user)           {super(user);}
    public ACRecordTranslation(JSONObject user)       {super(user);}

    @Override
    public boolean equals(Object object)  {return super.equals(object);}

    @Override
    public int hashCode()  {return super.hashCode();}


    // <editor-fold desc="> Value Getter/Setters">
                @Override   protected final  Integer getRecordId() {return super.getRecordId();}                                                                    @Override   void  setRecordId(Integer value) {super.setRecordId(value);}
                @Override   protected final  String  getLanguageCode() {return super.getLanguageCode();}                                                           @Override   void  setLanguageCode(String value) {super.setLanguageCode(value);}
                /**
                 * Every text setter here is package-private, unlike the matching public setters on
                 * ACRecord, so outside code can read a translation but only this package can
                 * change it.
                 */
                @Override   public    final  String  getTitle() {return super.getTitle();}                                                                          @Override   void  setTitle(String value) {super.setTitle(value);}
                @Override   public    final  String  getSubtitle() {return super.getSubtitle();}                                                                    @Override   void  setSubtitle(String value) {super.setSubtitle(value);}
                @Override   public    final  String  getCaption() {return super.getCaption();}                                                                       @Override   void  setCaption(String value) {super.setCaption(value);}
                @Override   public    final  String  getCommandInstructions() {return super.getCommandInstructions();}                                                @Override   void  setCommandInstructions(String value) {super.setCommandInstructions(value);}
    // </editor-fold>
}
