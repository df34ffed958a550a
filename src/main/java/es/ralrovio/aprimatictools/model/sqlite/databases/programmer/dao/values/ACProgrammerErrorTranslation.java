/*
 * Models one translated text for an error: the error id, a language code, and the translated
 * title, subtitle and caption. Instances are filled from ContentValues, a positioned Cursor, a
 * JSONObject or a Parcel, always through the typed setters that pass values and the resolved
 * database and table names to the ACModelObject base. The pair of error id and language code forms
 * the identity, so equality and hashing need both to be present. The names come lazily from an
 * ACDAOErrorTranslation and are cached statically for the class.
 */
package es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import es.ralrovio.aprimatictools.model.sqlite.dao.values.ACModelObject;
import es.ralrovio.aprimatictools.model.sqlite.dao.values.IACModelObject;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes.ACDAOErrorTranslation;

import org.json.JSONException;
import org.json.JSONObject;

class ACProgrammerErrorTranslation extends ACModelObject implements Parcelable, IACModelObject {

    /*
    |--------------------------------------------------------------------------
    | Private Variables
    |--------------------------------------------------------------------------
    */

    private static String ACDatabaseName;
    /**
     * Shared by all translation instances and filled on the first getter call. Null means not yet
     * looked up.
     */
    private static String ACTableName;








    /*
    |--------------------------------------------------------------------------
    | Constructor
    |--------------------------------------------------------------------------
    */

    ACProgrammerErrorTranslation(ContentValues values) {
        super();
        setAttributes(values);
    }

    /**
     * The cursor must point at a row, and its projection must contain every column read by
     * setAttributes(Cursor).
     */
    ACProgrammerErrorTranslation(Cursor cursor) {
        super();
        setAttributes(cursor);
    }

    ACProgrammerErrorTranslation(JSONObject json) {
        super();
        setAttributes(json);
    }








    /*
    |--------------------------------------------------------------------------
    | Override Object
    |--------------------------------------------------------------------------
    */

    @Override
    public boolean equals(Object errorTranslation) {
        // Equal only when both the error id and the language code match and are non-null. A
        // translation missing either part equals only itself.
        return (errorTranslation == this || (errorTranslation != null && errorTranslation instanceof ACProgrammerErrorTranslation && equalsToErrorTranslation((ACProgrammerErrorTranslation)errorTranslation)));
    }

    @Override
    public int hashCode() {
        // Stays 0 unless both key parts are present. For error id 5 and "es", the value is 31*17+5
        // = 532, then 31*532 + "es".hashCode() = 16492 + 3246 = 19738.
        int hashCode = 0;
        if (getErrorId() != null && getLanguageCode() != null) {
            hashCode = 17;
            hashCode = 31 * hashCode + getErrorId().hashCode();
            hashCode = 31 * hashCode + getLanguageCode().hashCode();
        }
        return hashCode;
    }










    /*
    |--------------------------------------------------------------------------
    | Override Parcelable
    |--------------------------------------------------------------------------
    */

    private ACProgrammerErrorTranslation(Parcel parcel) {
        super();
        // The read order mirrors writeToParcel exactly. Adding or moving a field in one method
        // requires the same change in the other.
        setErrorId((Integer) parcel.readSerializable());
        setLanguageCode(parcel.readString());
        setTitle(parcel.readString());
        setSubtitle(parcel.readString());
        setCaption(parcel.readString());
    }

    // Parcelable.
    public static final Parcelable.Creator<ACProgrammerErrorTranslation> CREATOR = new Parcelable.Creator<ACProgrammerErrorTranslation>() {
        @Override
        public ACProgrammerErrorTranslation createFromParcel(Parcel parcel) {
            // Android rebuilds parcelled translations through this CREATOR and the private Parcel
            // constructor.
            return new ACProgrammerErrorTranslation(parcel);
        }

        @Override
        public ACProgrammerErrorTranslation[] newArray(int size) {
            return new ACProgrammerErrorTranslation[size];
        }
    };

    // Parcelable.
    @Override
    public final int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    // Parcelable.
    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // All five values are written. A null string or a null boxed id is carried through the
        // parcel as null.
        parcel.writeSerializable(getErrorId());
        parcel.writeString(getLanguageCode());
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
        // A key absent from the ContentValues sets that attribute to null, so building from
        // partial values leaves the other attributes empty.
        setErrorId(values.containsKey("error_id") ? values.getAsInteger("error_id") : null);
        setLanguageCode(values.containsKey("language_code") ? values.getAsString("language_code") : null);
        setTitle(values.containsKey("title") ? values.getAsString("title") : null);
        setSubtitle(values.containsKey("subtitle") ? values.getAsString("subtitle") : null);
        setCaption(values.containsKey("caption") ? values.getAsString("caption") : null);
    }

    private void setAttributes(Cursor cursor) {

        // Rejects a closed cursor or one outside the row range, throwing IllegalArgumentException
        // before any value is set.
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

        // getColumnIndex returns -1 when a column is not in the result set, so all five columns
        // must be selected.
        index = cursor.getColumnIndex("error_id");
        setErrorId(cursor.isNull(index) ? null : cursor.getInt(index));

        index = cursor.getColumnIndex("language_code");
        setLanguageCode(cursor.isNull(index) ? null : cursor.getString(index));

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
            // Separate try blocks keep one bad value from aborting the rest. For example, a JSON
            // object whose error_id is "x" ends with a null id but still gets its language code
            // and texts.
            setErrorId((json.has("error_id") && !json.isNull("error_id")) ? json.getInt("error_id") : null);
        } catch (JSONException ex) {
            setErrorId(null);
        }
        try {
            setLanguageCode((json.has("language_code") && !json.isNull("language_code")) ? json.getString("language_code") : null);
        } catch (JSONException ex) {
            setLanguageCode(null);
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
        // Getters read by column name from the base storage. Setters pass the database and table
        // names as well, which forces the lazy lookup on the first write.
        return super.getInteger("error_id");
    }
    void setErrorId(Integer errorId) {
        super.setInteger(getDatabaseName(), getTableName(), "error_id", errorId, true);
    }

    String getLanguageCode() {
        return super.getString("language_code");
    }
    void setLanguageCode(String languageCode) {
        // The language code is half of the identity used by equals and hashCode. Changing it on an
        // instance held in a hash-based collection moves it to a different bucket.
        super.setString(getDatabaseName(), getTableName(), "language_code", languageCode, true, 8);
    }

    String getTitle() {
        return super.getString("title");
    }
    void setTitle(String title) {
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

    private boolean equalsToErrorTranslation(ACProgrammerErrorTranslation errorTranslation) {
        // Both key parts must be non-null on both objects and equal. A missing language code makes
        // the result false even when the ids match.
        return (getErrorId() != null && errorTranslation.getErrorId() != null && getErrorId().equals(errorTranslation.getErrorId()) && getLanguageCode() != null && errorTranslation.getLanguageCode() != null && getLanguageCode().equals(errorTranslation.getLanguageCode()));
    }
















    /*
    |--------------------------------------------------------------------------
    | Methods inherited from IACModelObject
    |--------------------------------------------------------------------------
    */

    @Override
    public final String getDatabaseName() {
        // The first call obtains the database name from the base class using a new
        // ACDAOErrorTranslation. Later calls by any instance return the cached value.
        if (ACDatabaseName == null) {
            ACDatabaseName = super.getDatabaseName(new ACDAOErrorTranslation());
        }
        return ACDatabaseName;
    }

    @Override
    public final String getTableName() {
        // Resolved and cached the same way as the database name.
        if (ACTableName == null) {
            ACTableName = super.getTableName(new ACDAOErrorTranslation());
        }
        return ACTableName;
    }
}
