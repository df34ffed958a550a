/*
 * Wraps one row linking a record to a sending user and a receiving user, each given by user ID and
 * email, together with a send date. It is built from ContentValues, a Cursor or a JSONObject and
 * hands every accessor to ACProgrammerSenderReceiver. All getters are protected and all setters
 * are package-private, so only code in this package can read or fill these fields.
 */
package es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.Date;

import org.json.JSONObject;

public final class ACSenderReceiver extends ACProgrammerSenderReceiver {

    // Constructor
    public ACSenderReceiver(ContentValues user)    {super(user);}
    public ACSenderReceiver(Cursor user)           {super(user);}
    public ACSenderReceiver(JSONObject user)       {super(user);}

    @Override
    public boolean equals(Object object)  {return super.equals(object);}

    @Override
    public int hashCode()  {return super.hashCode();}


    // <editor-fold desc="> Value Getter/Setters">
                @Override   protected final  Integer getReceiverUserId() {return super.getReceiverUserId();}                                                                   @Override   void  setReceiverUserId(Integer value) {super.setReceiverUserId(value);}
                @Override   protected final  Integer getRecordId() {return super.getRecordId();}                                                                               @Override   void  setRecordId(Integer value) {super.setRecordId(value);}
                @Override   protected final  String  getReceiverEmail() {return super.getReceiverEmail();}                                                                        @Override   void  setReceiverEmail(String value) {super.setReceiverEmail(value);}
                @Override   protected final  String  getSenderEmail() {return super.getSenderEmail();}                                                                            @Override   void  setSenderEmail(String value) {super.setSenderEmail(value);}
                @Override   protected final  Integer getSenderUserId() {return super.getSenderUserId();}                                                                        @Override   void  setSenderUserId(Integer value) {super.setSenderUserId(value);}
                /**
                 * The send date setter takes Object like the other date setters, leaving the
                 * conversion of the value to the superclass.
                 */
                @Override   protected final  Date    getSendDate() {return super.getSendDate();}                                                                               @Override   void  setSendDate(Object value) {super.setSendDate(value);}
    // </editor-fold>
}
