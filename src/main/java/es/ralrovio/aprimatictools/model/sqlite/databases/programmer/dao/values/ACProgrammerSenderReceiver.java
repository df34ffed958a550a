package es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import es.ralrovio.aprimatictools.model.sqlite.dao.values.ACModelObject;
import es.ralrovio.aprimatictools.model.sqlite.dao.values.IACModelObject;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes.ACDAOSenderReceiver;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Value object for one row of the sender/receiver table, identified by the pair receiver_user_id +
 * record_id. Emails, sender id and send date are payload only.
 */
class ACProgrammerSenderReceiver extends ACModelObject implements Parcelable, IACModelObject {
    // Atributos est치ticos para agilizar el uso de la instancia
    private static String ACDatabaseName;
    /**
     * Shared by every instance of this class. Each is resolved once from an ACDAOSenderReceiver
     * and cached.
     */
    private static String ACTableName;

    /**
     * Constructor a partir de un ContentValues.
     * @param values ContentValues.
     */
    ACProgrammerSenderReceiver(ContentValues values) {
        // Keys absent from values become null on the instance. send_date is read as a Long of
        // milliseconds.
        setAttributes(values);
    }

    /**
     * Constructor a partir de un cursor est치tico.
     * @param cursor Cursor est치tico.
     */
    ACProgrammerSenderReceiver(Cursor cursor) {
        setAttributes(cursor);
    }

    /**
     * Constructor a partir de un JSONObject.
     * @param jsonObject JSONObject.
     */
    ACProgrammerSenderReceiver(JSONObject jsonObject) {
        setAttributes(jsonObject);
    }

    /**
     * Informa si la instancia actual es igual a otra proporcionada; ambas deben ser de la misma entidad y tener el mismo par치metro clave.
     * @param senderReceiver Instancia con la que comprobar la igualdad.
     * @return true si las instancias son iguales, false en otro caso.
     */
    @Override public boolean equals(Object senderReceiver) {
        // Equality uses only receiver_user_id and record_id. If either is null, the instance
        // equals nothing but itself.
        return (senderReceiver == this) ||
               ((senderReceiver != null) &&
                (senderReceiver instanceof ACProgrammerSenderReceiver) &&
                (equalsToSenderReceiver((ACProgrammerSenderReceiver)senderReceiver)));
    }

    /**
     * Retorna el c칩digo hash de la instancia actual, obtenido a partir de su clave.
     * @return Entero con el valor hash.
     */
    @Override public int hashCode() {
        // Hash 0 for any instance missing a key part, which matches equals.
        int hashCode = 0;

        if ((getReceiverUserId() != null) && (getRecordId() != null)) {
            hashCode = 17;
            // Worked example: receiverUserId 3 and recordId 7 give ((17*31)+3)*31 + 7 = 530*31 + 7
            // = 16437.
            hashCode = (hashCode * 31) + getReceiverUserId().hashCode();
            hashCode = (hashCode * 31) + getRecordId().hashCode();
        }

        return hashCode;
    }

    ///////////////
    // PARCELABLE
    // Constructor a partir de un Parcel
    private ACProgrammerSenderReceiver(Parcel parcel) {
        // Read order must match writeToParcel: receiver id, record id, receiver email, sender
        // email, sender id, send date. The Integer ids use readSerializable so null ids survive.
        setReceiverUserId((Integer)parcel.readSerializable());
        setRecordId((Integer)parcel.readSerializable());
        setReceiverEmail(parcel.readString());
        setSenderEmail(parcel.readString());
        setSenderUserId((Integer)parcel.readSerializable());
        // A date is carried as epoch milliseconds, with Long.MIN_VALUE reserved as the marker for
        // no date. That exact instant therefore cannot travel as a real date.
        long sendDate = parcel.readLong();
        setSendDate(sendDate == Long.MIN_VALUE ? null : sendDate);
    }

    /**
     * Retorna una descripci칩n de los objetos contenidos por el objeto Parcelable en la instancia.
     * @return Entero indicando esa descripci칩n.
     */
    @Override public final int describeContents() {
        return 0;
    }

    /**
     * Vuelca la informaci칩n de la instancia a un objeto Parcel.
     * @param parcel Parcel en el que serializar la informaci칩n de la instancia.
     * @param flags Flags adicionales con informaci칩n sobre como serializar la informaci칩n.
     */
    @Override public final void writeToParcel(Parcel parcel, int flags) {
        // The order here is the contract with the Parcel constructor. The date is written last as
        // a primitive long, so it needs the sentinel for null.
        parcel.writeSerializable(getReceiverUserId());
        parcel.writeSerializable(getRecordId());
        parcel.writeString(getReceiverEmail());
        parcel.writeString(getSenderEmail());
        parcel.writeSerializable(getSenderUserId());
        // A null date is written as Long.MIN_VALUE, which the Parcel constructor turns back into
        // null.
        parcel.writeLong(getSendDate() != null ? getSendDate().getTime() : Long.MIN_VALUE);
    }

    // Objeto creador de nuevas instancias de tipo ACProgrammerSenderReceiver.
    public static final Creator<ACProgrammerSenderReceiver> CREATOR = new Creator<ACProgrammerSenderReceiver>() {
        @Override public  ACProgrammerSenderReceiver createFromParcel(Parcel parcel) { return new ACProgrammerSenderReceiver(parcel); }
        @Override public ACProgrammerSenderReceiver[] newArray(int size) { return new ACProgrammerSenderReceiver[size]; }
    };
    // PARCELABLE
    ///////////////

    /**
     * Asigna los atributos de la instancia a partir de un ContentValues.
     * @param values ContentValues con los valores a partir de los que crear la instancia.
     */
    private void setAttributes(ContentValues values) {
        // Se asignan a la instancia los valores proporcionados
        setReceiverUserId(values.containsKey("receiver_user_id") ? values.getAsInteger("receiver_user_id") : null);
        setRecordId(values.containsKey("record_id") ? values.getAsInteger("record_id") : null);
        setReceiverEmail(values.containsKey("receiver_email") ? values.getAsString("receiver_email") : null);
        setSenderEmail(values.containsKey("sender_email") ? values.getAsString("sender_email") : null);
        setSenderUserId(values.containsKey("sender_user_id") ? values.getAsInteger("sender_user_id") : null);
        setSendDate(values.containsKey("send_date") ? values.getAsLong("send_date") : null);
    }

    /**
     * Asigna los atributos de la instancia a partir de un cursor est치tico de Android.
     * @param cursor Cursor est치tico con los datos a asignar a la instancia; el cursor debe apuntar a un registro v치lido.
     */
    private void setAttributes(Cursor cursor) {
        // [NOTA:] Es posible hacer esta asignaci칩n porque no se encapsulan en otros objetos los atributos correspondientes a claves for치neas
        // Si el cursor no es v치lido se lanza una excepción
        if (cursor.isClosed()) {
            throw new IllegalArgumentException("cursor is closed");
        }
        // Precondition: the cursor must be open and on a row; a position before the first or after
        // the last row is rejected before any read.
        if (cursor.isBeforeFirst()) {
            throw new IllegalArgumentException("cursor is pointing to the position before the first row");
        }
        if (cursor.isAfterLast()) {
            throw new IllegalArgumentException("cursor is pointing to the position after the last row");
        }

        // Se asignan los valores de cada columna
        int columnIndex;

        // NULL columns stay null instead of becoming getInt or getLong defaults. send_date is read
        // as a long of milliseconds.
        columnIndex = cursor.getColumnIndex("receiver_user_id");
        setReceiverUserId((cursor.isNull(columnIndex) ? null : cursor.getInt(columnIndex)));
        columnIndex = cursor.getColumnIndex("record_id");
        setRecordId((cursor.isNull(columnIndex) ? null : cursor.getInt(columnIndex)));
        columnIndex = cursor.getColumnIndex("receiver_email");
        setReceiverEmail((cursor.isNull(columnIndex) ? null : cursor.getString(columnIndex)));
        columnIndex = cursor.getColumnIndex("sender_email");
        setSenderEmail((cursor.isNull(columnIndex) ? null : cursor.getString(columnIndex)));
        columnIndex = cursor.getColumnIndex("sender_user_id");
        setSenderUserId((cursor.isNull(columnIndex) ? null : cursor.getInt(columnIndex)));
        columnIndex = cursor.getColumnIndex("send_date");
        setSendDate((cursor.isNull(columnIndex) ? null : cursor.getLong(columnIndex)));
    }

    /**
     * Asigna los atributos de la instancia a partir de un JSONObject.
     * @param jsonObject JSONObject cono los datos a asignar a la instancia.
     */
    private void setAttributes(JSONObject jsonObject) {
        // [NOTA:] Es posible hacer esta asignaci칩n porque no se encapsulan en otros objetos los atributos correspondientes a claves for치neas
        // - receiverUserId
        try {
            // A missing key, a JSON null or an unreadable value sets the field to null. Each field
            // has its own try, so one failure does not block the others.
            setReceiverUserId((jsonObject.has("receiver_user_id") && !jsonObject.isNull("receiver_user_id") ? jsonObject.getInt("receiver_user_id") : null));
        }
        catch(JSONException exception) {
            setReceiverUserId(null);
        }
        // - recordId
        try {
            setRecordId((jsonObject.has("record_id") && !jsonObject.isNull("record_id") ? jsonObject.getInt("record_id") : null));
        }
        catch(JSONException exception) {
            setRecordId(null);
        }
        // - receiverEmail
        try {
            setReceiverEmail((jsonObject.has("receiver_email") && !jsonObject.isNull("receiver_email") ? jsonObject.getString("receiver_email") : null));
        }
        catch(JSONException exception) {
            setReceiverEmail(null);
        }
        // - senderEmail
        try {
            setSenderEmail((jsonObject.has("sender_email") && !jsonObject.isNull("sender_email") ? jsonObject.getString("sender_email") : null));
        }
        catch(JSONException exception) {
            setSenderEmail(null);
        }
        // - senderUserId
        try {
            setSenderUserId((jsonObject.has("sender_user_id") && !jsonObject.isNull("sender_user_id") ? jsonObject.getInt("sender_user_id") : null));
        }
        catch(JSONException exception) {
            setSenderUserId(null);
        }
        // - sendDate
        try {
            // send_date is expected as a JSON number holding milliseconds. If getLong cannot read
            // it, the catch leaves the date null.
            setSendDate((jsonObject.has("send_date") && !jsonObject.isNull("send_date") ? jsonObject.getLong("send_date") : null));
        }
        catch(JSONException exception) {
            setSendDate(null);
        }
    }

    // Getters y setters para los accesos a los valores asignados a los atributos de Entidad de la instancia
    Integer getReceiverUserId() {
        return super.getInteger("receiver_user_id");
    }

    void setReceiverUserId(Integer receiverUserId) {
        super.setInteger(getDatabaseName(),getTableName(),"receiver_user_id",receiverUserId,true);
    }

    Integer getRecordId() {
        return super.getInteger("record_id");
    }

    void setRecordId(Integer recordId) {
        super.setInteger(getDatabaseName(),getTableName(),"record_id",recordId,true);
    }

    String getReceiverEmail() {
        return super.getString("receiver_email");
    }

    void setReceiverEmail(String receiverEmail) {
        super.setString(getDatabaseName(),getTableName(),"receiver_email",receiverEmail,true,512);
    }

    String getSenderEmail() {
        return super.getString("sender_email");
    }

    void setSenderEmail(String senderEmail) {
        super.setString(getDatabaseName(),getTableName(),"sender_email",senderEmail,true,512);
    }

    Integer getSenderUserId() {
        return super.getInteger("sender_user_id");
    }

    void setSenderUserId(Integer senderUserId) {
        super.setInteger(getDatabaseName(),getTableName(),"sender_user_id",senderUserId,true);
    }

    Date getSendDate() {
        return super.getDate("send_date");
    }

    /**
     * Declared as Object because callers in this class pass either a Long of milliseconds or null.
     */
    void setSendDate(Object sendDate) {
        super.setDate(getDatabaseName(),getTableName(),"send_date",sendDate,true);
    }

    /**
     * Comprueba la igualdad entre la instancia actual y otra proporcionada; ambas son de la misma entidad.
     * @param senderReceiver Instancia con la que comprobar la igualdad.
     * @return True si ambas instancias son iguales, false en otro caso.
     */
    private boolean equalsToSenderReceiver(ACProgrammerSenderReceiver senderReceiver) {
        // Both key parts must be non-null and equal on both sides; any null makes the instances
        // unequal.
        return (((getReceiverUserId() != null) && (senderReceiver.getReceiverUserId() != null) && (getReceiverUserId().equals(senderReceiver.getReceiverUserId()))) &&
                ((getRecordId() != null) && (senderReceiver.getRecordId() != null) && (getRecordId().equals(senderReceiver.getRecordId()))));
    }

    // IACModelObject
    /**
     * Obtiene el nombre de la base de datos con la que trabaja la entidad modelada por este objeto.
     * @return Nombre de la base de datos con la que trabaja la entidad de este objeto.
     */
    @Override public final String getDatabaseName() {
        if (ACDatabaseName == null){
            // A DAO instance is created only on the first call. The resulting name is then reused
            // by every instance.
            ACDatabaseName = super.getDatabaseName(new ACDAOSenderReceiver());
        }
        return ACDatabaseName;
    }

    /**
     * Obtiene el nombre de la tabla con la que trabaja la entidad modelada por este objeto.
     * @return Nombre de la tabla con la que trabaja la entidad de este objeto.
     */
    @Override public final String getTableName() {
        if (ACTableName == null){
            // Same lazy caching as the database name: only the first call builds an
            // ACDAOSenderReceiver.
            ACTableName = super.getTableName(new ACDAOSenderReceiver());
        }
        return ACTableName;
    }
}
