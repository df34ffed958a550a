/*
 * Models one row of the error table: id, payload value, warning and enabled flags, and three text
 * fields (title, subtitle and caption). Instances come from ContentValues, a positioned Cursor, a
 * JSONObject or a Parcel. Every source is funnelled through the typed setters, which pass each
 * value to the ACModelObject base along with the database and table names. Those names are
 * resolved lazily from an ACDAOError and stored in static fields shared by the class. Equality and
 * hashing depend only on the error id.
 */
package es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import es.ralrovio.aprimatictools.model.sqlite.dao.values.ACModelObject;
import es.ralrovio.aprimatictools.model.sqlite.dao.values.IACModelObject;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes.ACDAOError;

import org.json.JSONException;
import org.json.JSONObject;

class ACProgrammerError extends ACModelObject implements Parcelable, IACModelObject {

    /*
    |--------------------------------------------------------------------------
    | Private Variables
    |--------------------------------------------------------------------------
    */

    private static String ACDatabaseName;
    /**
     * The static cache is shared by all error instances. Null means the lookup has not happened
     * yet.
     */
    private static String ACTableName;








    /*
    |--------------------------------------------------------------------------
    | Constructor
    |--------------------------------------------------------------------------
    */

    ACProgrammerError(ContentValues values) {
        super();
        setAttributes(values);
    }

    /**
     * Reads the cursor's current row without moving it, so the caller must position the cursor
     * first.
     */
    ACProgrammerError(Cursor cursor) {
        super();
        setAttributes(cursor);
    }

    ACProgrammerError(JSONObject json) {
        super();
        setAttributes(json);
    }








    /*
    |--------------------------------------------------------------------------
    | Override Object
    |--------------------------------------------------------------------------
    */

    @Override
    public boolean equals(Object error) {
        // Delegates to equalsToError, so two distinct errors are equal only when both have the
        // same non-null id. Unsaved errors without an id are equal only to themselves.
        return (error == this || (error != null && error instanceof ACProgrammerError && equalsToError((ACProgrammerError)error)));
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing only the id. Errors without an id all hash to 0.
        return (getErrorId() != null ? getErrorId().hashCode() : 0);
    }










    /*
    |--------------------------------------------------------------------------
    | Override Parcelable
    |--------------------------------------------------------------------------
    */

    private ACProgrammerError(Parcel parcel) {
        super();
        // Must mirror writeToParcel field for field and in the same order, otherwise each later
        // read picks up the wrong value.
        setErrorId((Integer) parcel.readSerializable());
        setPayloadValue(parcel.readString());
        // Both flags travel as ints, so null warning or enabled values are restored as false.
        setWarning(parcel.readInt() != 0);
        setEnabled(parcel.readInt() != 0);
        setTitle(parcel.readString());
        setSubtitle(parcel.readString());
        setCaption(parcel.readString());
    }

    // Parcelable.
    public static final Parcelable.Creator<ACProgrammerError> CREATOR = new Parcelable.Creator<ACProgrammerError>() {
        @Override
        public ACProgrammerError createFromParcel(Parcel parcel) {
            // Unparceling goes through the private constructor above, which is reachable only via
            // this CREATOR.
            return new ACProgrammerError(parcel);
        }

        @Override
        public ACProgrammerError[] newArray(int size) {
            return new ACProgrammerError[size];
        }
    };

    // Parcelable.
    @Override
    public final int describeContents() {
        // Nothing written here is a file descriptor, so no special content is declared.
        return 0;
    }

    // Parcelable.
    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeSerializable(getErrorId());
        parcel.writeString(getPayloadValue());
        parcel.writeInt(isWarning() ? 1 : 0);
        parcel.writeInt(isEnabled() ? 1 : 0);
        parcel.writeString(getTitle());
        parcel.writeString(getSubtitle());
        parcel.writeString(getCaption());
    }








    /*
    |--------------------------------------------------------------------------
    | Private Methods
    |--------------------------------------------------------------------------
    */

    private void setAttributes(ContentValues values) {
        // Any absent key overwrites its attribute with null. getAsBoolean also gives null when the
        // stored value cannot be read as a boolean.
        setErrorId(values.containsKey("error_id") ? values.getAsInteger("error_id") : null);
        setPayloadValue(values.containsKey("payload_value") ? values.getAsString("payload_value") : null);
        setWarning(values.containsKey("warning") ? values.getAsBoolean("warning") : null);
        setEnabled(values.containsKey("enabled") ? values.getAsBoolean("enabled") : null);
        setTitle(values.containsKey("title") ? values.getAsString("title") : null);
        setSubtitle(values.containsKey("subtitle") ? values.getAsString("subtitle") : null);
        setCaption(values.containsKey("caption") ? values.getAsString("caption") : null);
    }

    private void setAttributes(Cursor cursor) {

        // Guards against a closed cursor or one before the first or after the last row. The
        // exception is thrown before any attribute is touched.
        if (cursor.isClosed()) {
            throw new IllegalArgumentException("cursor is closed");
        }
        if (cursor.isBeforeFirst()) {
            throw new IllegalArgumentException("cursor is pointing to the position before the first row");
        }
        if (cursor.isAfterLast()) {
            throw new IllegalArgumentException("cursor is pointing to the position after the last row");
        }

        int index;

        // Each column is looked up by name. A column missing from the projection yields index -1,
        // so the query must select every column read here.
        index = cursor.getColumnIndex("error_id");
        setErrorId(cursor.isNull(index) ? null : cursor.getInt(index));

        index = cursor.getColumnIndex("payload_value");
        setPayloadValue(cursor.isNull(index) ? null : cursor.getString(index));

        index = cursor.getColumnIndex("warning");
        // Integer flags map to booleans by testing against zero: 1 becomes true, 0 becomes false,
        // and SQL NULL becomes null.
        setWarning(cursor.isNull(index) ? null : cursor.getInt(index) != 0);

        index = cursor.getColumnIndex("enabled");
        setEnabled(cursor.isNull(index) ? null : cursor.getInt(index) != 0);

        index = cursor.getColumnIndex("title");
        setTitle(cursor.isNull(index) ? null : cursor.getString(index));

        index = cursor.getColumnIndex("subtitle");
        setSubtitle(cursor.isNull(index) ? null : cursor.getString(index));

        index = cursor.getColumnIndex("caption");
        setCaption(cursor.isNull(index) ? null : cursor.getString(index));
    }

    private void setAttributes(JSONObject json) {

        // Get the attribute value (as the correct type) if it exists, or null otherwise.
        try {
            // Each attribute is read in its own try block. A value that cannot be read as the
            // expected type, such as "warning":"maybe" for getBoolean, stores null for that
            // attribute only and the rest still load.
            setErrorId((json.has("error_id") && !json.isNull("error_id")) ? json.getInt("error_id") : null);
        } catch (JSONException ex) {
            setErrorId(null);
        }
        try {
            setPayloadValue((json.has("payload_value") && !json.isNull("payload_value")) ? json.getString("payload_value") : null);
        } catch (JSONException ex) {
            setPayloadValue(null);
        }
        try {
            setWarning((json.has("warning") && !json.isNull("warning")) ? json.getBoolean("warning") : null);
        } catch (JSONException ex) {
            setWarning(null);
        }
        try {
            setEnabled((json.has("enabled") && !json.isNull("enabled")) ? json.getBoolean("enabled") : null);
        } catch (JSONException ex) {
            setEnabled(null);
        }
        try {
            setTitle((json.has("title") && !json.isNull("title")) ? json.getString("title") : null);
        } catch (JSONException ex) {
            setTitle(null);
        }
        try {
            setSubtitle((json.has("subtitle") && !json.isNull("subtitle")) ? json.getString("subtitle") : null);
        } catch (JSONException ex) {
            setSubtitle(null);
        }
        try {
            setCaption((json.has("caption") && !json.isNull("caption")) ? json.getString("caption") : null);
        } catch (JSONException ex) {
            setCaption(null);
        }
    }










    /*
    |--------------------------------------------------------------------------
    | Getters & Setters
    |--------------------------------------------------------------------------
    */

    Integer getErrorId() {
        // Reads go straight to the base storage by column name. Writes carry the database and
        // table names, which causes the lazy lookup on the first write.
        return super.getInteger("error_id");
    }
    void setErrorId(Integer errorId) {
        super.setInteger(getDatabaseName(), getTableName(), "error_id", errorId, true);
    }

    String getPayloadValue() {
        return super.getString("payload_value");
    }
    void setPayloadValue(String payloadValue) {
        super.setString(getDatabaseName(), getTableName(), "payload_value", payloadValue, true, 5120);
    }

    Boolean getWarning() {
        return super.getBoolean("warning");
    }
    void setWarning(Boolean warning) {
        super.setBoolean(getDatabaseName(), getTableName(), "warning", warning, true);
    }
    boolean isWarning() {
        // Turns an unknown warning state into false. getWarning still distinguishes null.
        return (getWarning() != null) ? getWarning() : false;
    }

    Boolean getEnabled() {
        return super.getBoolean("enabled");
    }
    void setEnabled(Boolean enabled) {
        super.setBoolean(getDatabaseName(), getTableName(), "enabled", enabled, true);
    }
    boolean isEnabled() {
        // Same null-to-false rule for the enabled flag, which writeToParcel depends on.
        return (getEnabled() != null) ? getEnabled() : false;
    }

    String getTitle() {
        return super.getString("title");
    }
    void setTitle(String title) {
        // Title, subtitle, caption and payload each pass a different number to the base setter
        // alongside the column name.
        super.setString(getDatabaseName(), getTableName(), "title", title, true, 1024);
    }

    String getSubtitle() {
        return super.getString("subtitle");
    }
    void setSubtitle(String subtitle) {
        super.setString(getDatabaseName(), getTableName(), "subtitle", subtitle, true, 5120);
    }

    String getCaption() {
        return super.getString("caption");
    }
    void setCaption(String caption) {
        super.setString(getDatabaseName(), getTableName(), "caption", caption, true, 5120);
    }










    /*
    |--------------------------------------------------------------------------
    | Operations with other objects
    |--------------------------------------------------------------------------
    */

    private boolean equalsToError(ACProgrammerError error) {
        // Requires a non-null id on both sides, so two errors that both lack an id compare
        // unequal.
        return (getErrorId() != null && error.getErrorId() != null && getErrorId().equals(error.getErrorId()));
    }
















    /*
    |--------------------------------------------------------------------------
    | Methods inherited from IACModelObject
    |--------------------------------------------------------------------------
    */

    @Override
    public final String getDatabaseName() {
        // On first use, asks the base class for the database name held by a new ACDAOError and
        // caches it for every instance.
        if (ACDatabaseName == null) {
            ACDatabaseName = super.getDatabaseName(new ACDAOError());
        }
        return ACDatabaseName;
    }

    @Override
    public final String getTableName() {
        // Cached in the same way, from a new ACDAOError.
        if (ACTableName == null) {
            ACTableName = super.getTableName(new ACDAOError());
        }
        return ACTableName;
    }
}
