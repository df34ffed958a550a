/*
 * Holds one row of the element table as a model object with seven columns: id, index, size,
 * enabled flag, tag, name and notes. An instance can be built from ContentValues, from the current
 * row of a Cursor, from a JSONObject or from a Parcel. Every path stores its values through the
 * typed setters, which hand each value to the ACModelObject base together with the database and
 * table names. Those two names are looked up once per class through an ACDAOElement and then
 * cached. Two instances are equal only when both carry the same non-null element id.
 */
package es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import es.ralrovio.aprimatictools.model.sqlite.dao.values.ACModelObject;
import es.ralrovio.aprimatictools.model.sqlite.dao.values.IACModelObject;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes.ACDAOElement;

import org.json.JSONException;
import org.json.JSONObject;

class ACProgrammerElement extends ACModelObject implements Parcelable, IACModelObject {

    /*
    |--------------------------------------------------------------------------
    | Private Variables
    |--------------------------------------------------------------------------
    */

    private static String ACDatabaseName;
    /**
     * Both names are static, so all instances share one lookup. A null value means the name has
     * not been resolved yet, and the getters at the end of the class fill it on first use.
     */
    private static String ACTableName;








    /*
    |--------------------------------------------------------------------------
    | Constructor
    |--------------------------------------------------------------------------
    */

    ACProgrammerElement(ContentValues values) {
        super();
        setAttributes(values);
    }

    /**
     * The cursor must already sit on a row. setAttributes(Cursor) rejects it otherwise, before any
     * attribute is written.
     */
    ACProgrammerElement(Cursor cursor) {
        super();
        setAttributes(cursor);
    }

    ACProgrammerElement(JSONObject json) {
        super();
        setAttributes(json);
    }








    /*
    |--------------------------------------------------------------------------
    | Override Object
    |--------------------------------------------------------------------------
    */

    @Override
    public boolean equals(Object element) {
        // Identity rests on the element id alone, so two separate objects that both lack an id are
        // never equal. An element with no id is equal only to itself.
        return (element == this || (element != null && element instanceof ACProgrammerElement && equalsToElement((ACProgrammerElement)element)));
    }

    @Override
    public int hashCode() {
        // Hashes only the id, which keeps it consistent with equals. Every element without an id
        // hashes to 0, which is allowed because such elements are never equal to each other.
        return (getElementId() != null ? getElementId().hashCode() : 0);
    }










    /*
    |--------------------------------------------------------------------------
    | Override Parcelable
    |--------------------------------------------------------------------------
    */

    private ACProgrammerElement(Parcel parcel) {
        super();
        // Values are read in exactly the order writeToParcel writes them. Reordering one method
        // without the other shifts every later value. readSerializable gives back the boxed
        // Integer, so a null id, index or size survives the round trip.
        setElementId((Integer) parcel.readSerializable());
        setElementIndex((Integer) parcel.readSerializable());
        setSize((Integer) parcel.readSerializable());
        // The flag travels as a plain int. A null enabled value is written as 0 and therefore
        // comes back as false, not null.
        setEnabled(parcel.readInt() != 0);
        setTag(parcel.readString());
        setName(parcel.readString());
        setNotes(parcel.readString());
    }

    // Parcelable.
    public static final Parcelable.Creator<ACProgrammerElement> CREATOR = new Parcelable.Creator<ACProgrammerElement>() {
        @Override
        public ACProgrammerElement createFromParcel(Parcel parcel) {
            return new ACProgrammerElement(parcel);
        }

        @Override
        public ACProgrammerElement[] newArray(int size) {
            return new ACProgrammerElement[size];
        }
    };

    // Parcelable.
    @Override
    public final int describeContents() {
        return 0;
    }

    // Parcelable.
    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeSerializable(getElementId());
        parcel.writeSerializable(getElementIndex());
        parcel.writeSerializable(getSize());
        parcel.writeInt(isEnabled() ? 1 : 0);
        parcel.writeString(getTag());
        parcel.writeString(getName());
        parcel.writeString(getNotes());
    }









    /*
    |--------------------------------------------------------------------------
    | Private Methods
    |--------------------------------------------------------------------------
    */

    private void setAttributes(ContentValues values) {
        // A missing key sets that attribute to null, so every attribute is replaced rather than
        // merged with earlier values. getAsInteger and getAsBoolean can also yield null when the
        // stored value cannot be converted.
        setElementId(values.containsKey("element_id") ? values.getAsInteger("element_id") : null);
        setElementIndex(values.containsKey("element_index") ? values.getAsInteger("element_index") : null);
        setSize(values.containsKey("size") ? values.getAsInteger("size") : null);
        setEnabled(values.containsKey("enabled") ? values.getAsBoolean("enabled") : null);
        setTag(values.containsKey("tag") ? values.getAsString("tag") : null);
        setName(values.containsKey("name") ? values.getAsString("name") : null);
        setNotes(values.containsKey("notes") ? values.getAsString("notes") : null);
    }

    private void setAttributes(Cursor cursor) {

        // These checks reject a closed cursor or one positioned outside the rows. Each throws
        // IllegalArgumentException, so the reads below only ever see a real row.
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

        // getColumnIndex returns -1 for a column that is not in the query's projection, so the
        // cursor is expected to carry all seven columns.
        index = cursor.getColumnIndex("element_id");
        setElementId(cursor.isNull(index) ? null : cursor.getInt(index));

        index = cursor.getColumnIndex("element_index");
        setElementIndex(cursor.isNull(index) ? null : cursor.getInt(index));

        index = cursor.getColumnIndex("size");
        setSize(cursor.isNull(index) ? null : cursor.getInt(index));

        index = cursor.getColumnIndex("enabled");
        // The flag is stored as an integer, and any nonzero value reads as true: 2 gives true and
        // 0 gives false. SQL NULL stays null.
        setEnabled(cursor.isNull(index) ? null : cursor.getInt(index) != 0);

        index = cursor.getColumnIndex("tag");
        setTag(cursor.isNull(index) ? null : cursor.getString(index));

        index = cursor.getColumnIndex("name");
        setName(cursor.isNull(index) ? null : cursor.getString(index));

        index = cursor.getColumnIndex("notes");
        setNotes(cursor.isNull(index) ? null : cursor.getString(index));
    }

    private void setAttributes(JSONObject json) {

        // Get the attribute value (as the correct type) if it exists, or null otherwise.
        try {
            // Each key has its own try block, so one unreadable value only nulls that attribute.
            // For example, {"element_id":"abc","size":4} leaves the id null but still sets size to
            // 4.
            setElementId((json.has("element_id") && !json.isNull("element_id")) ? json.getInt("element_id") : null);
        } catch (JSONException ex) {
            setElementId(null);
        }
        try {
            setElementIndex((json.has("element_index") && !json.isNull("element_index")) ? json.getInt("element_index") : null);
        } catch (JSONException ex) {
            setElementIndex(null);
        }
        try {
            setSize((json.has("size") && !json.isNull("size")) ? json.getInt("size") : null);
        } catch (JSONException ex) {
            setSize(null);
        }
        try {
            setEnabled((json.has("enabled") && !json.isNull("enabled")) ? json.getBoolean("enabled") : null);
        } catch (JSONException ex) {
            setEnabled(null);
        }
        try {
            setTag((json.has("tag") && !json.isNull("tag")) ? json.getString("tag") : null);
        } catch (JSONException ex) {
            setTag(null);
        }
        try {
            setName((json.has("name") && !json.isNull("name")) ? json.getString("name") : null);
        } catch (JSONException ex) {
            setName(null);
        }
        try {
            setNotes((json.has("notes") && !json.isNull("notes")) ? json.getString("notes") : null);
        } catch (JSONException ex) {
            setNotes(null);
        }
    }










    /*
    |--------------------------------------------------------------------------
    | Getters & Setters
    |--------------------------------------------------------------------------
    */

    Integer getElementId() {
        // Getters read from the base object's storage by column name. Each setter also passes the
        // database and table names, so the first set call on the class triggers the name lookup.
        return super.getInteger("element_id");
    }
    void setElementId(Integer elementId) {
        super.setInteger(getDatabaseName(), getTableName(), "element_id", elementId, true);
    }

    Integer getElementIndex() {
        return super.getInteger("element_index");
    }
    void setElementIndex(Integer elementIndex) {
        super.setInteger(getDatabaseName(), getTableName(), "element_index", elementIndex, true);
    }

    Integer getSize() {
        return super.getInteger("size");
    }
    void setSize(Integer size) {
        super.setInteger(getDatabaseName(), getTableName(), "size", size, true);
    }

    Boolean getEnabled() {
        return super.getBoolean("enabled");
    }
    void setEnabled(Boolean enabled) {
        super.setBoolean(getDatabaseName(), getTableName(), "enabled", enabled, true);
    }
    boolean isEnabled() {
        // Collapses null to false for callers that need a primitive, while getEnabled keeps the
        // three states.
        return (getEnabled() != null) ? getEnabled() : false;
    }

    String getTag() {
        return super.getString("tag");
    }
    void setTag(String tag) {
        super.setString(getDatabaseName(), getTableName(), "tag", tag, true, 512);
    }

    String getName() {
        return super.getString("name");
    }
    void setName(String name) {
        super.setString(getDatabaseName(), getTableName(), "name", name, true, 1024);
    }

    String getNotes() {
        return super.getString("notes");
    }
    void setNotes(String notes) {
        super.setString(getDatabaseName(), getTableName(), "notes", notes, true, 5120);
    }











    /*
    |--------------------------------------------------------------------------
    | Operations with other objects
    |--------------------------------------------------------------------------
    */

    private boolean equalsToElement(ACProgrammerElement element) {
        // Both ids must be present and equal. A null on either side returns false, even when both
        // sides are null.
        return (getElementId() != null && element.getElementId() != null && getElementId().equals(element.getElementId()));
    }
















    /*
    |--------------------------------------------------------------------------
    | Methods inherited from IACModelObject
    |--------------------------------------------------------------------------
    */

    @Override
    public final String getDatabaseName() {
        // The first call asks the base class for the name held by a new ACDAOElement. Every later
        // call, from any instance, reuses the cached static value.
        if (ACDatabaseName == null) {
            ACDatabaseName = super.getDatabaseName(new ACDAOElement());
        }
        return ACDatabaseName;
    }

    @Override
    public final String getTableName() {
        // Resolved the same way as the database name and cached for the whole class.
        if (ACTableName == null) {
            ACTableName = super.getTableName(new ACDAOElement());
        }
        return ACTableName;
    }
}
