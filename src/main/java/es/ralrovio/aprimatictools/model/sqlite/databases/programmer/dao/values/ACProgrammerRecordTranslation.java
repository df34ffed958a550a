package es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import es.ralrovio.aprimatictools.model.sqlite.dao.values.ACModelObject;
import es.ralrovio.aprimatictools.model.sqlite.dao.values.IACModelObject;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes.ACDAORecordTranslation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Value object for one row of the record translation table, identified by the pair record_id +
 * language_code. It can be built from ContentValues, a positioned Cursor, a JSONObject or a
 * Parcel, and all four paths fill the same six columns.
 */
class ACProgrammerRecordTranslation extends ACModelObject implements Parcelable, IACModelObject {
    // Atributos estáticos para agilizar el uso de la instancia
    private static String ACDatabaseName;
    /**
     * Shared by every instance of this class. Each is resolved once, on first use, from an
     * ACDAORecordTranslation and then reused.
     */
    private static String ACTableName;

    /**
     * Constructor a partir de un ContentValues.
     * @param values ContentValues.
     */
    ACProgrammerRecordTranslation(ContentValues values) {
        // Any key missing from values is set to null rather than skipped, so the new instance
        // never inherits a value from elsewhere.
        setAttributes(values);
    }

    /**
     * Constructor a partir de un cursor est치tico.
     * @param cursor Cursor est치tico.
     */
    ACProgrammerRecordTranslation(Cursor cursor) {
        setAttributes(cursor);
    }

    /**
     * Constructor a partir de un JSONObject.
     * @param jsonObject JSONObject.
     */
    ACProgrammerRecordTranslation(JSONObject jsonObject) {
        setAttributes(jsonObject);
    }

    /**
     * Retorna si la instancia actual desve equivale a otra instancia; ambas deben ser de la misma entidad y tener el mismo par치metro clave.
     * @param recordTranslation Instancia con la que comprobar la igualdad.
     * @return True si las instancias son iguales, false en otro caso.
     */
    @Override public boolean equals(Object recordTranslation) {
        // Identity is the composite key only; title, subtitle, caption and instructions are
        // ignored. An instance with either key part null equals nothing but itself.
        return (recordTranslation == this) ||
                ((recordTranslation != null) &&
                 (recordTranslation instanceof ACProgrammerRecordTranslation) &&
                 (equalsToRecordTranslation((ACProgrammerRecordTranslation)recordTranslation)));
    }

    /**
     * Retorna el c칩digo hash de la instancia actual, obtenido a partir de su clave.
     * @return Entero con el valor hash.
     */
    @Override public int hashCode() {
        // Hash 0 covers every instance with a missing key part. This matches equals, because such
        // instances are only equal to themselves.
        int hashCode = 0;

        if ((getRecordId() != null) && (getLanguageCode() != null)) {
            // Worked example: recordId 5 and languageCode "es" give ((17*31)+5)*31 +
            // "es".hashCode() = 532*31 + 3246 = 19738.
            hashCode = 17;
            hashCode = (hashCode * 31) + getRecordId().hashCode();
            hashCode = (hashCode * 31) + getLanguageCode().hashCode();
        }

        return hashCode;
    }

    ///////////////
    // PARCELABLE
    // Constructor a partir de un Parcel.
    private ACProgrammerRecordTranslation(Parcel parcel) {
        // Fields must be read in exactly the order writeToParcel writes them. recordId goes
        // through readSerializable so that a null id survives the round trip.
        setRecordId((Integer)parcel.readSerializable());
        setLanguageCode(parcel.readString());
        setTitle(parcel.readString());
        setSubtitle(parcel.readString());
        setCaption(parcel.readString());
        setCommandInstructions(parcel.readString());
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
        // Write order is the contract with the Parcel constructor; adding or moving a field here
        // means changing both.
        parcel.writeSerializable(getRecordId());
        parcel.writeString(getLanguageCode());
        parcel.writeString(getTitle());
        parcel.writeString(getSubtitle());
        parcel.writeString(getCaption());
        parcel.writeString(getCommandInstructions());
    }

    // Objeto creador de nuevas instancias de tipo ACProgrammerRecordTranslation.
    public static final Creator<ACProgrammerRecordTranslation> CREATOR = new Creator<ACProgrammerRecordTranslation>() {
        @Override public ACProgrammerRecordTranslation createFromParcel(Parcel parcel) { return new ACProgrammerRecordTranslation(parcel); }
        @Override public ACProgrammerRecordTranslation[] newArray(int size) { return new ACProgrammerRecordTranslation[size]; }
    };
    // PARCELABLE
    ///////////////

    /**
     * Asigna los atributos de la instancia a partir de un ContentValues.
     * @param values ContentValues con los valores a partir de los que crear la instancia.
     */
    private void setAttributes(ContentValues values) {
        // Se asignan a la instancia los valores proporcionados
        setRecordId(values.containsKey("record_id") ? values.getAsInteger("record_id") : null);
        setLanguageCode(values.containsKey("language_code") ? values.getAsString("language_code") : null);
        setTitle(values.containsKey("title") ? values.getAsString("title") : null);
        setSubtitle(values.containsKey("subtitle") ? values.getAsString("subtitle") : null);
        setCaption(values.containsKey("caption") ? values.getAsString("caption") : null);
        setCommandInstructions(values.containsKey("command_instructions") ? values.getAsString("command_instructions") : null);
    }

    /**
     * Asigna los atributos de la instancia a partir de un cursor est치tico de Android.
     * @param cursor Cursor est치tico con los datos a asignar a la instancia; el cursor debe apuntar a un registro v치lido.
     */
    private void setAttributes(Cursor cursor) {
        // Si el cursor no es v치lido se lanza una excepción
        if (cursor.isClosed()) {
            throw new IllegalArgumentException("cursor is closed");
        }
        // Precondition: the cursor is open and sits on a real row. Reading a column before the
        // first or after the last row would fail, so it is rejected up front.
        if (cursor.isBeforeFirst()) {
            throw new IllegalArgumentException("cursor is pointing to the position before the first row");
        }
        if (cursor.isAfterLast()) {
            throw new IllegalArgumentException("cursor is pointing to the position after the last row");
        }

        // Se asignan los valores de cada columna
        int columnIndex;

        // The isNull check keeps a SQL NULL as a Java null instead of letting getInt or getString
        // turn it into a default value.
        columnIndex = cursor.getColumnIndex("record_id");
        setRecordId((cursor.isNull(columnIndex) ? null : cursor.getInt(columnIndex)));
        columnIndex = cursor.getColumnIndex("language_code");
        setLanguageCode((cursor.isNull(columnIndex) ? null : cursor.getString(columnIndex)));
        columnIndex = cursor.getColumnIndex("title");
        setTitle((cursor.isNull(columnIndex) ? null : cursor.getString(columnIndex)));
        columnIndex = cursor.getColumnIndex("subtitle");
        setSubtitle((cursor.isNull(columnIndex) ? null : cursor.getString(columnIndex)));
        columnIndex = cursor.getColumnIndex("caption");
        setCaption((cursor.isNull(columnIndex) ? null : cursor.getString(columnIndex)));
        columnIndex = cursor.getColumnIndex("command_instructions");
        setCommandInstructions((cursor.isNull(columnIndex) ? null : cursor.getString(columnIndex)));
    }

    /**
     * Asigna los atributos de la instancia a partir de un JSONObject.
     * @param jsonObject JSONObject cono los datos a asignar a la instancia.
     */
    private void setAttributes(JSONObject jsonObject) {
        // Se asignan a la instancia los valores proporcionados
        // - recordId
        try {
            // A missing key and an explicit JSON null both become null. If the value cannot be
            // read as the requested type, getInt or getString throws and the catch sets null. Each
            // field has its own try, so one bad field does not stop the others.
            setRecordId((jsonObject.has("record_id") && !jsonObject.isNull("record_id") ? jsonObject.getInt("record_id") : null));
        }
        catch(JSONException exception) {
            setRecordId(null);
        }
        // - languageCode
        try {
            setLanguageCode((jsonObject.has("language_code") && !jsonObject.isNull("language_code") ? jsonObject.getString("language_code") : null));
        }
        catch(JSONException exception) {
            setLanguageCode(null);
        }
        // - title
        try {
            setTitle((jsonObject.has("title") && !jsonObject.isNull("title") ? jsonObject.getString("title") : null));
        }
        catch(JSONException exception) {
            setTitle(null);
        }
        // - subtitle
        try {
            setSubtitle((jsonObject.has("subtitle") && !jsonObject.isNull("subtitle") ? jsonObject.getString("subtitle") : null));
        }
        catch(JSONException exception) {
            setSubtitle(null);
        }
        // - caption
        try {
            setCaption((jsonObject.has("caption") && !jsonObject.isNull("caption") ? jsonObject.getString("caption") : null));
        }
        catch(JSONException exception) {
            setCaption(null);
        }
        // - commandInstructions
        try {
            setCommandInstructions((jsonObject.has("command_instructions") && !jsonObject.isNull("command_instructions") ? jsonObject.getString("command_instructions") : null));
        }
        catch(JSONException exception) {
            setCommandInstructions(null);
        }
    }

    // Getters y setters para los accesos a los valores asignados a los atributos de Entidad de la instancia
    Integer getRecordId() {
        return super.getInteger("record_id");
    }

    void setRecordId(Integer recordId) {
        // Every setter asks for the database and table names. The first setter called therefore
        // triggers the lazy lookup of both static names.
        super.setInteger(getDatabaseName(),getTableName(),"record_id",recordId,true);
    }

    String getLanguageCode() {
        return super.getString("language_code");
    }

    void setLanguageCode(String languageCode) {
        super.setString(getDatabaseName(),getTableName(),"language_code",languageCode,true,8);
    }

    String getTitle() {
        return super.getString("title");
    }

    void setTitle(String title) {
        super.setString(getDatabaseName(),getTableName(),"title",title,true,1024);
    }

    String getSubtitle() {
        return super.getString("subtitle");
    }

    void setSubtitle(String subtitle) {
        super.setString(getDatabaseName(),getTableName(),"subtitle",subtitle,true,5120);
    }

    String getCaption() {
        return super.getString("caption");
    }

    void setCaption(String caption) {
        super.setString(getDatabaseName(),getTableName(),"caption",caption,true,5120);
    }

    String getCommandInstructions() {
        return super.getString("command_instructions");
    }

    void setCommandInstructions(String commandInstructions) {
        super.setString(getDatabaseName(),getTableName(),"command_instructions",commandInstructions,true,5120);
    }

    /**
     * Comprueba la igualdad entre la instancia actual y otra proporcionada; ambas son de la misma entidad.
     * @param recordTranslation Instancia con la que comprobar la igualdad.
     * @return True si ambas instancias son iguales, false en otro caso.
     */
    private boolean equalsToRecordTranslation(ACProgrammerRecordTranslation recordTranslation) {
        // Both key parts must be non-null and equal on both sides; a null in either instance makes
        // the result false.
        return (((getRecordId() != null) && (recordTranslation.getRecordId() != null) && (getRecordId().equals(recordTranslation.getRecordId()))) &&
                ((getLanguageCode() != null) && (recordTranslation.getLanguageCode() != null) && (getLanguageCode().equals(recordTranslation.getLanguageCode()))));
    }

    // IACModelObject
    /**
     * Obtiene el nombre de la base de datos con la que trabaja la entidad modelada por este objeto.
     * @return Nombre de la base de datos con la que trabaja la entidad de este objeto.
     */
    @Override public final String getDatabaseName() {
        // The DAO is only built while the cached name is still null, so the cost is paid once per
        // process, not once per instance.
        if (ACDatabaseName == null){
            ACDatabaseName = super.getDatabaseName(new ACDAORecordTranslation());
        }
        return ACDatabaseName;
    }

    /**
     * Obtiene el nombre de la tabla con la que trabaja la entidad modelada por este objeto.
     * @return Nombre de la tabla con la que trabaja la entidad de este objeto.
     */
    @Override public final String getTableName() {
        // Same lazy rule as the database name: the first call resolves the table name and later
        // calls return the cached value.
        if (ACTableName == null){
            ACTableName = super.getTableName(new ACDAORecordTranslation());
        }
        return ACTableName;
    }
}
