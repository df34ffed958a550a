package es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import es.ralrovio.aprimatictools.model.sqlite.dao.values.ACModelObject;
import es.ralrovio.aprimatictools.model.sqlite.dao.values.IACModelObject;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes.ACDAORecordType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Value object for one row of the record type table, identified by record_type_id alone. Tag, name
 * and notes are payload and take no part in equality or hashing.
 */
class ACProgrammerRecordType extends ACModelObject implements Parcelable, IACModelObject {
    // [ATRIBUTOS]
    // Atributos est치ticos para agilizar el uso de la instancia
    private static String ACDatabaseName;
    /**
     * Shared by every instance of this class. It is filled lazily from an ACDAORecordType the
     * first time getDatabaseName or getTableName runs.
     */
    private static String ACTableName;

    // [CONSTRUCTORES]
    /**
     * Constructor a partir de un ContentValues.
     * @param values ContentValues.
     */
    ACProgrammerRecordType(ContentValues values) {
        // A key absent from values ends up as null on the instance, never left unset.
        setAttributes(values);
    }

    /**
     * Constructor a partir de un cursor est치tico.
     * @param cursor Cursor est치tico.
     */
    ACProgrammerRecordType(Cursor cursor) {
        setAttributes(cursor);
    }

    /**
     * Constructor a partir de un JSONObject proporcionado.
     * @param jsonObject JSONObject.
     */
    ACProgrammerRecordType(JSONObject jsonObject) {
        setAttributes(jsonObject);
    }

    /**
     * Retorna si la instancia actual desve equivale a otra instancia; ambas deben ser de la misma entidad y tener el mismo par치metro clave.
     * @param recordType Instancia con la que comprobar la igualdad.
     * @return True si las instancias son iguales, false en otro caso.
     */
    @Override public boolean equals(Object recordType) {
        // Equality depends only on record_type_id. Two instances without an id are never equal
        // unless they are the same object.
        return (recordType == this) ||
                ((recordType != null) &&
                 (recordType instanceof ACProgrammerRecordType) &&
                 (equalsToRecordType((ACProgrammerRecordType)recordType)));
    }

    /**
     * Retorna el c칩digo hash de la instancia actual, obtenido a partir de su id.
     * @return Entero con el valor hash.
     */
    @Override public int hashCode() {
        // For an Integer id the hash is the id value itself, so id 42 hashes to 42. A null id
        // gives 0, which is consistent with equals because such instances only equal themselves.
        return ((getRecordTypeId() != null) ? getRecordTypeId().hashCode() : 0);
    }

    ///////////////
    // PARCELABLE
    // Constructor a partir de un Parcel.
    private ACProgrammerRecordType(Parcel parcel) {
        // Read order must mirror writeToParcel: id, tag, name, notes. The id uses readSerializable
        // so that null is preserved.
        setRecordTypeId((Integer)parcel.readSerializable());
        setTag(parcel.readString());
        setName(parcel.readString());
        setNotes(parcel.readString());
    }

    /**
     * Retorna una descripci칩n de los objetos contenidos por el objeto Parcelable en la instancia.
     * @return Entero indicando esa descripci칩n.
     */
    @Override final public int describeContents() {
        return 0;
    }

    /**
     * Vuelca la informaci칩n de la instancia a un objeto Parcel.
     * @param parcel Parcel en el que serializar la informaci칩n de la instancia.
     * @param flags Flags adicionales con informaci칩n sobre como serializar la informaci칩n.
     */
    @Override final public void writeToParcel(Parcel parcel, int flags) {
        // The order of these four writes is what the Parcel constructor expects; keep both in
        // step.
        parcel.writeSerializable(getRecordTypeId());
        parcel.writeString(getTag());
        parcel.writeString(getName());
        parcel.writeString(getNotes());
    }

    // Objeto creador de nuevas instancias de tipo ACProgrammerRecordType.
    final public static Parcelable.Creator<ACProgrammerRecordType> CREATOR = new Parcelable.Creator<ACProgrammerRecordType>() {
        @Override public ACProgrammerRecordType createFromParcel(Parcel parcel) { return new ACProgrammerRecordType(parcel); }
        @Override public ACProgrammerRecordType[] newArray(int size) { return new ACProgrammerRecordType[size]; }
    };
    // PARCELABLE
    ///////////////

    /**
     * Asigna los atributos de la instancia a partir de un ContentValues.
     * @param values ContentValues con los valores a partir de los que crear la instancia.
     */
    private void setAttributes(ContentValues values) {
        // Se asignan a la instancia los valores proporcionados
        setRecordTypeId(values.containsKey("record_type_id") ? values.getAsInteger("record_type_id") : null);
        setTag(values.containsKey("tag") ? values.getAsString("tag") : null);
        setName(values.containsKey("name") ? values.getAsString("name") : null);
        setNotes(values.containsKey("notes") ? values.getAsString("notes") : null);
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
        // Precondition: the cursor must be open and positioned on an actual row before any column
        // is read.
        if (cursor.isBeforeFirst()) {
            throw new IllegalArgumentException("cursor is pointing to the position before the first row");
        }
        if (cursor.isAfterLast()) {
            throw new IllegalArgumentException("cursor is pointing to the position after the last row");
        }

        // Se asignan los valores de cada columna
        int columnIndex;

        // A NULL column is mapped to null explicitly rather than to the value getInt or getString
        // would return for it.
        columnIndex = cursor.getColumnIndex("record_type_id");
        setRecordTypeId((cursor.isNull(columnIndex) ? null : cursor.getInt(columnIndex)));
        columnIndex = cursor.getColumnIndex("tag");
        setTag((cursor.isNull(columnIndex) ? null : cursor.getString(columnIndex)));
        columnIndex = cursor.getColumnIndex("name");
        setName((cursor.isNull(columnIndex) ? null : cursor.getString(columnIndex)));
        columnIndex = cursor.getColumnIndex("notes");
        setNotes((cursor.isNull(columnIndex) ? null : cursor.getString(columnIndex)));
    }

    /**
     * Asigna los atributos de la instancia a partir de un JSONObject.
     * @param jsonObject JSONObject cono los datos a asignar a la instancia.
     */
    private void setAttributes(JSONObject jsonObject) {
        // [NOTA:] Es posible hacer esta asignaci칩n porque no se encapsulan en otros objetos los atributos correspondientes a claves for치neas
        // - recordTypeId
        try {
            // A missing key, a JSON null or a value of the wrong type all leave the field null.
            // Each field is parsed on its own, so a failure in one does not affect the rest.
            setRecordTypeId((jsonObject.has("record_type_id") && !jsonObject.isNull("record_type_id") ? jsonObject.getInt("record_type_id") : null));
        }
        catch(JSONException exception) {
            setRecordTypeId(null);
        }
        // - tag
        try {
            setTag((jsonObject.has("tag") && !jsonObject.isNull("tag") ? jsonObject.getString("tag") : null));
        }
        catch(JSONException exception) {
            setTag(null);
        }
        // - name
        try {
            setName((jsonObject.has("name") && !jsonObject.isNull("name") ? jsonObject.getString("name") : null));
        }
        catch(JSONException exception) {
            setName(null);
        }
        // - notes
        try {
            setNotes((jsonObject.has("notes") && !jsonObject.isNull("notes") ? jsonObject.getString("notes") : null));
        }
        catch(JSONException exception) {
            setNotes(null);
        }
    }

    // [GETTERS, SETTERS Y OTROS METODOS PROPIOS]
    // Getters y setters para los accesos a los valores asignados a los atributos de Entidad de la instancia
    Integer getRecordTypeId() {
        return super.getInteger("record_type_id");
    }

    void setRecordTypeId(Integer recordTypeId) {
        super.setInteger(getDatabaseName(),getTableName(),"record_type_id",recordTypeId,true);
    }

    String getTag() {
        return super.getString("tag");
    }

    void setTag(String tag) {
        // Calling the setter triggers the lazy database and table name lookup, because both names
        // are passed on every set.
        super.setString(getDatabaseName(),getTableName(),"tag",tag,true,512);
    }

    String getName() {
        return super.getString("name");
    }

    void setName(String name) {
        super.setString(getDatabaseName(),getTableName(),"name",name,true,1024);
    }

    String getNotes() {
        return super.getString("notes");
    }

    void setNotes(String notes) {
        super.setString(getDatabaseName(),getTableName(),"notes",notes,true,5120);
    }

    /**
     * Comprueba la igualdad entre la instancia actual y otra proporcionada; ambas son de la misma entidad.
     * @param recordType Instancia con la que comprobar la igualdad.
     * @return True si ambas instancias son iguales, false en otro caso.
     */
    private boolean equalsToRecordType(ACProgrammerRecordType recordType) {
        // Both ids must be present and equal; a null id on either side yields false.
        return (
                (getRecordTypeId() != null) && (recordType.getRecordTypeId() != null) &&
                (getRecordTypeId().equals(recordType.getRecordTypeId()))
               );
    }

    // [IACModelObject]
    /**
     * Obtiene el nombre de la base de datos con la que trabaja la entidad modelada por este objeto.
     * @return Nombre de la base de datos con la que trabaja la entidad de este objeto.
     */
    @Override final public String getDatabaseName() {
        if (ACDatabaseName == null){
            // A DAO instance is created only while the cached name is null. After that every
            // instance reuses the stored string.
            ACDatabaseName = super.getDatabaseName(new ACDAORecordType());
        }
        return ACDatabaseName;
    }

    /**
     * Obtiene el nombre de la tabla con la que trabaja la entidad modelada por este objeto.
     * @return Nombre de la tabla con la que trabaja la entidad de este objeto.
     */
    @Override final public String getTableName() {
        if (ACTableName == null){
            // Same lazy caching as the database name, using a fresh ACDAORecordType only on the
            // first call.
            ACTableName = super.getTableName(new ACDAORecordType());
        }
        return ACTableName;
    }
}
