/*
 * Holds one row of a programmer database table as a model object, filled from Android
 * ContentValues, from a database Cursor positioned on a row, or from an org.json JSONObject, and
 * sent between Android components as a Parcelable. Every setter hands the ACModelObject base class
 * the database name, the table name, a column key, the value and a true flag, and string setters
 * also pass a size number. Getters read back by the same column key. Database and table names are
 * resolved on first use and cached in static fields shared by all instances. Equality and hashing
 * depend only on the record id. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them.
 */
package es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import es.ralrovio.aprimatictools.model.sqlite.dao.values.ACModelObject;
import es.ralrovio.aprimatictools.model.sqlite.dao.values.IACModelObject;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes.ACDAORecord;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Package-private, so it is built only by code in this package. The same column keys serve as
 * ContentValues keys, Cursor column names and JSON property names.
 */
class ACProgrammerRecord extends ACModelObject implements Parcelable, IACModelObject
{
    /**
     * Filled on the first call to getDatabaseName and reused by every instance after that, because
     * the field is static.
     */
    private static String ACDatabaseName;
    /**
     * Filled on the first call to getTableName and shared across instances in the same way as the
     * database name.
     */
    private static String ACTableName;

    //region Constructors
    ACProgrammerRecord(ContentValues values)
    {
        // A key missing from the values leaves that attribute null, because the helper checks
        // containsKey before each read.
        this.setAttributes(values);
    }
    ACProgrammerRecord(Cursor cursor)
    {
        // The cursor must be open and on a real row, or the helper throws IllegalArgumentException
        // before it sets any attribute.
        this.setAttributes(cursor);
    }
    ACProgrammerRecord(JSONObject jsonObject)
    {
        // Malformed or missing JSON properties do not throw. Each one becomes a null attribute,
        // and the rest of the object is still read.
        this.setAttributes(jsonObject);
    }
    //endregion

    //region Overridden methods
    //region Object

    @Override
    public boolean equals(Object o)
    {
        // Two different instances are equal only when both have a non-null record id and the ids
        // match. Two unsaved records with null ids are equal only to themselves.
        return (o == this)
                || (o != null
                && (o instanceof ACProgrammerRecord)
                && this.equalsToRecord((ACProgrammerRecord)o));
    }

    /**
     * Matches equals, because equal records share the same record id and so produce the same hash.
     */
    @Override
    public int hashCode()
    {
        // A null id hashes to 0. This is allowed because a record with a null id is equal only to
        // itself.
        return (this.getRecordId() != null) ?
                this.getRecordId().hashCode() :
                0;
    }

    //endregion Object

    //region Parcelable

    private ACProgrammerRecord(Parcel parcel)
    {
        // Integers go through readSerializable so that a null written by writeSerializable comes
        // back as null and not as 0.
        this.setRecordId((Integer)parcel.readSerializable());
        this.setRecordTypeId((Integer)parcel.readSerializable());
        // Flags are written from the is* accessors, which turn null into false. So a null flag
        // comes back as false after a parcel round trip, and no boolean comes back null.
        this.setReadAllowed(parcel.readInt() != 0);
        this.setWriteAllowed(parcel.readInt() != 0);
        this.setSaveAllowed(parcel.readInt() != 0);
        this.setLoadAllowed(parcel.readInt() != 0);
        this.setStopAllowed(parcel.readInt() != 0);
        this.setHidden(parcel.readInt() != 0);
        this.setEnabled(parcel.readInt() != 0);
        // Sorting is read as a Serializable Integer, matching its write, so a missing sorting
        // value survives as null.
        this.setSorting((Integer)parcel.readSerializable());
        this.setTag(parcel.readString());
        this.setName(parcel.readString());
        this.setTitle(parcel.readString());
        this.setSubtitle(parcel.readString());
        this.setCaption(parcel.readString());
        this.setCommandInstructions(parcel.readString());
        // Long.MIN_VALUE is the marker writeToParcel uses for a null date, so it is turned back
        // into null here. Any other value is passed to setDate1 as epoch milliseconds.
        long date1 = parcel.readLong();
        this.setDate1((date1 != Long.MIN_VALUE) ? date1 : null);
        long date2 = parcel.readLong();
        this.setDate2((date2 != Long.MIN_VALUE) ? date2 : null);
        long date3 = parcel.readLong();
        this.setDate3((date3 != Long.MIN_VALUE) ? date3 : null);
        this.setLink1(parcel.readString());
        this.setLink2(parcel.readString());
        this.setLink3(parcel.readString());
        // The three audit dates use the same Long.MIN_VALUE marker for null as date1 to date3.
        long insertDate = parcel.readLong();
        this.setInsertDate((insertDate != Long.MIN_VALUE) ? insertDate : null);
        long updateDate = parcel.readLong();
        this.setUpdateDate((updateDate != Long.MIN_VALUE) ? updateDate : null);
        long deleteDate = parcel.readLong();
        this.setDeleteDate((deleteDate != Long.MIN_VALUE) ? deleteDate : null);
    }

    /**
     * Returns 0 because only primitives, strings and Serializable integers are written, and no
     * file descriptors.
     */
    @Override
    public final int describeContents()
    {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags)
    {
        // The order here must stay in step with the Parcel constructor. Adding, removing or
        // reordering one write without the matching read shifts every later field. For example,
        // the strings would be read as flags.
        dest.writeSerializable(this.getRecordId());
        dest.writeSerializable(this.getRecordTypeId());
        // Booleans are written as 1 or 0. A null flag is written as 0 because isReadAllowed treats
        // null as false.
        dest.writeInt(this.isReadAllowed() ? 1 : 0);
        dest.writeInt(this.isWriteAllowed() ? 1 : 0);
        dest.writeInt(this.isSaveAllowed() ? 1 : 0);
        dest.writeInt(this.isLoadAllowed() ? 1 : 0);
        dest.writeInt(this.isStopAllowed() ? 1 : 0);
        dest.writeInt(this.isHidden() ? 1 : 0);
        dest.writeInt(this.isEnabled() ? 1 : 0);
        dest.writeSerializable(this.getSorting());
        dest.writeString(this.getTag());
        dest.writeString(this.getName());
        dest.writeString(this.getTitle());
        dest.writeString(this.getSubtitle());
        dest.writeString(this.getCaption());
        dest.writeString(this.getCommandInstructions());
        // Dates travel as getTime milliseconds. A null date is written as Long.MIN_VALUE so the
        // reader can restore null.
        dest.writeLong((this.getDate1() != null) ? this.getDate1().getTime() : Long.MIN_VALUE);
        dest.writeLong((this.getDate2() != null) ? this.getDate2().getTime() : Long.MIN_VALUE);
        dest.writeLong((this.getDate3() != null) ? this.getDate3().getTime() : Long.MIN_VALUE);
        dest.writeString(this.getLink1());
        dest.writeString(this.getLink2());
        dest.writeString(this.getLink3());
        dest.writeLong((this.getInsertDate() != null) ? this.getInsertDate().getTime() : Long.MIN_VALUE);
        dest.writeLong((this.getUpdateDate() != null) ? this.getUpdateDate().getTime() : Long.MIN_VALUE);
        dest.writeLong((this.getDeleteDate() != null) ? this.getDeleteDate().getTime() : Long.MIN_VALUE);
    }

    /**
     * Android looks up this public static CREATOR field by name when it unparcels the class.
     * Renaming it or making it non-static breaks unparceling.
     */
    public static final Parcelable.Creator<ACProgrammerRecord> CREATOR = new Parcelable.Creator<ACProgrammerRecord>()
    {
        public ACProgrammerRecord createFromParcel(Parcel parcel)
        {
            // Delegates to the private Parcel constructor, which consumes the fields in write
            // order.
            return new ACProgrammerRecord(parcel);
        }

        // Used by the framework to size typed arrays when it unparcels lists or arrays of records.
        public ACProgrammerRecord[] newArray(int size) {
            return new ACProgrammerRecord[size];
        }
    };

    //endregion Parcelable

    //endregion Overridden methods

    //region Private methods
    private void setAttributes(ContentValues values)
    {
        // containsKey only tells a missing key apart from a present one. A present key with a null
        // value also reaches the setter as null through getAsInteger.
        this.setRecordId((values.containsKey("record_id")) ? values.getAsInteger("record_id") : null);
        this.setRecordTypeId((values.containsKey("record_type_id")) ? values.getAsInteger("record_type_id") : null);
        // getAsBoolean passes its result straight into the Boolean setter, so a null there stays
        // null and is not forced to false.
        this.setReadAllowed((values.containsKey("read_allowed")) ? values.getAsBoolean("read_allowed") : null);
        this.setWriteAllowed((values.containsKey("write_allowed")) ? values.getAsBoolean("write_allowed") : null);
        this.setSaveAllowed((values.containsKey("save_allowed")) ? values.getAsBoolean("save_allowed") : null);
        this.setLoadAllowed((values.containsKey("load_allowed")) ? values.getAsBoolean("load_allowed") : null);
        this.setStopAllowed((values.containsKey("stop_allowed")) ? values.getAsBoolean("stop_allowed") : null);
        this.setHidden((values.containsKey("hidden")) ? values.getAsBoolean("hidden") : null);
        this.setEnabled((values.containsKey("enabled")) ? values.getAsBoolean("enabled") : null);
        // Sorting is read as an Integer like the ids. A missing key leaves the record without a
        // sort value.
        this.setSorting((values.containsKey("sorting")) ?  values.getAsInteger("sorting") : null);
        this.setTag(values.containsKey("tag") ? values.getAsString("tag") : null);
        this.setName(values.containsKey("name") ? values.getAsString("name") : null);
        this.setTitle(values.containsKey("title") ? values.getAsString("title") : null);
        this.setSubtitle(values.containsKey("subtitle") ? values.getAsString("subtitle") : null);
        this.setCaption(values.containsKey("caption") ? values.getAsString("caption") : null);
        this.setCommandInstructions(values.containsKey("command_instructions") ? values.getAsString("command_instructions") : null);
        // Dates are taken as Long and handed to setDate1, which accepts any Object and leaves the
        // conversion to the base class.
        this.setDate1((values.containsKey("date1") ? values.getAsLong("date1") : null));
        this.setDate2((values.containsKey("date2") ? values.getAsLong("date2") : null));
        this.setDate3((values.containsKey("date3") ? values.getAsLong("date3") : null));
        this.setLink1(values.containsKey("link1") ? values.getAsString("link1") : null);
        this.setLink2(values.containsKey("link2") ? values.getAsString("link2") : null);
        this.setLink3(values.containsKey("link3") ? values.getAsString("link3") : null);
        // The audit dates follow the same Long convention as date1 to date3, so a caller must
        // store them as numbers and not as text.
        this.setInsertDate((values.containsKey("insert_date") ? values.getAsLong("insert_date") : null));
        this.setUpdateDate((values.containsKey("update_date") ? values.getAsLong("update_date") : null));
        this.setDeleteDate((values.containsKey("delete_date") ? values.getAsLong("delete_date") : null));
    }

    private void setAttributes(Cursor cursor)
    {
        // A closed cursor cannot be read, so this fails fast with a clear message instead of
        // failing later inside a column read.
        if (cursor.isClosed())
        {
            throw new IllegalArgumentException("cursor is closed");
        }
        // A fresh query cursor starts before the first row. The caller must call moveToFirst or
        // moveToNext before handing it in.
        if (cursor.isBeforeFirst())
        {
            throw new IllegalArgumentException("cursor is pointing to the position before the first row");
        }
        if (cursor.isAfterLast())
        {
            throw new IllegalArgumentException("cursor is pointing to the position after the last row");
        }

        // Columns are found by name, so the cursor's column order does not matter. Only names that
        // match these keys are read.
        int coumnIndex = cursor.getColumnIndex("record_id");
        // isNull is checked first because getInt on a NULL column would give 0 and hide the
        // missing value.
        this.setRecordId(cursor.isNull(coumnIndex) ? null : cursor.getInt(coumnIndex));

        coumnIndex = cursor.getColumnIndex("record_type_id");
        this.setRecordTypeId(cursor.isNull(coumnIndex) ? null : cursor.getInt(coumnIndex));

        coumnIndex = cursor.getColumnIndex("read_allowed");
        // Booleans are stored as integers, and any non-zero value is true. For example, 1 or 2
        // gives true, 0 gives false, and NULL gives null.
        this.setReadAllowed(cursor.isNull(coumnIndex) ? null : (cursor.getInt(coumnIndex) != 0));

        coumnIndex = cursor.getColumnIndex("write_allowed");
        this.setWriteAllowed(cursor.isNull(coumnIndex) ? null : (cursor.getInt(coumnIndex) != 0));

        coumnIndex = cursor.getColumnIndex("save_allowed");
        this.setSaveAllowed(cursor.isNull(coumnIndex) ? null : (cursor.getInt(coumnIndex) != 0));

        coumnIndex = cursor.getColumnIndex("load_allowed");
        this.setLoadAllowed(cursor.isNull(coumnIndex) ? null : (cursor.getInt(coumnIndex) != 0));

        coumnIndex = cursor.getColumnIndex("stop_allowed");
        this.setStopAllowed(cursor.isNull(coumnIndex) ? null : (cursor.getInt(coumnIndex) != 0));

        coumnIndex = cursor.getColumnIndex("hidden");
        this.setHidden(cursor.isNull(coumnIndex) ? null : (cursor.getInt(coumnIndex) != 0));

        coumnIndex = cursor.getColumnIndex("enabled");
        this.setEnabled(cursor.isNull(coumnIndex) ? null : (cursor.getInt(coumnIndex) != 0));

        coumnIndex = cursor.getColumnIndex("sorting");
        // Sorting is read as an int only when the column is not NULL, so a NULL sort value stays
        // null.
        this.setSorting(cursor.isNull(coumnIndex) ? null : cursor.getInt(coumnIndex));

        coumnIndex = cursor.getColumnIndex("tag");
        // String columns are read as text. NULL is passed on as null and not as an empty string.
        this.setTag(cursor.isNull(coumnIndex) ? null : cursor.getString(coumnIndex));

        coumnIndex = cursor.getColumnIndex("name");
        this.setName(cursor.isNull(coumnIndex) ? null : cursor.getString(coumnIndex));

        coumnIndex = cursor.getColumnIndex("title");
        this.setTitle(cursor.isNull(coumnIndex) ? null : cursor.getString(coumnIndex));

        coumnIndex = cursor.getColumnIndex("subtitle");
        this.setSubtitle(cursor.isNull(coumnIndex) ? null : cursor.getString(coumnIndex));

        coumnIndex = cursor.getColumnIndex("caption");
        this.setCaption(cursor.isNull(coumnIndex) ? null : cursor.getString(coumnIndex));

        coumnIndex = cursor.getColumnIndex("command_instructions");
        this.setCommandInstructions(cursor.isNull(coumnIndex) ? null : cursor.getString(coumnIndex));

        coumnIndex = cursor.getColumnIndex("date1");
        // Date columns are read as long values and given to the Object-typed date setter, the same
        // shape the ContentValues path uses.
        this.setDate1(cursor.isNull(coumnIndex) ? null : cursor.getLong(coumnIndex));

        coumnIndex = cursor.getColumnIndex("date2");
        this.setDate2(cursor.isNull(coumnIndex) ? null : cursor.getLong(coumnIndex));

        coumnIndex = cursor.getColumnIndex("date3");
        this.setDate3(cursor.isNull(coumnIndex) ? null : cursor.getLong(coumnIndex));

        coumnIndex = cursor.getColumnIndex("link1");
        this.setLink1(cursor.isNull(coumnIndex) ? null : cursor.getString(coumnIndex));

        coumnIndex = cursor.getColumnIndex("link2");
        this.setLink2(cursor.isNull(coumnIndex) ? null : cursor.getString(coumnIndex));

        coumnIndex = cursor.getColumnIndex("link3");
        this.setLink3(cursor.isNull(coumnIndex) ? null : cursor.getString(coumnIndex));

        coumnIndex = cursor.getColumnIndex("insert_date");
        // The audit dates use the same long-to-setter path, so all six date columns must hold
        // numbers.
        this.setInsertDate(cursor.isNull(coumnIndex) ? null : cursor.getLong(coumnIndex));

        coumnIndex = cursor.getColumnIndex("update_date");
        this.setUpdateDate(cursor.isNull(coumnIndex) ? null : cursor.getLong(coumnIndex));

        coumnIndex = cursor.getColumnIndex("delete_date");
        this.setDeleteDate(cursor.isNull(coumnIndex) ? null : cursor.getLong(coumnIndex));
    }

    private void setAttributes(JSONObject jsonObject)
    {
        // Each property sits in its own try block, so one bad value nulls only that field. For
        // example, record_id "abc" makes getInt throw, record_id becomes null, and record_type_id
        // is still read.
        try {
            // has together with isNull makes both a missing key and an explicit JSON null give
            // null, with no exception thrown.
            this.setRecordId((jsonObject.has("record_id") && !jsonObject.isNull("record_id")) ? jsonObject.getInt("record_id") : null);
        }
        catch (JSONException ex)
        {
            this.setRecordId(null);
        }

        try {
            this.setRecordTypeId((jsonObject.has("record_type_id") && !jsonObject.isNull("record_type_id")) ? jsonObject.getInt("record_type_id") : null);
        }
        catch (JSONException ex)
        {
            this.setRecordTypeId(null);
        }

        try {
            // org.json getBoolean also accepts the strings "true" and "false" without regard to
            // case. Other values throw and fall back to null.
            this.setReadAllowed((jsonObject.has("read_allowed") && !jsonObject.isNull("read_allowed")) ? jsonObject.getBoolean("read_allowed") : null);
        }
        catch (JSONException ex)
        {
            this.setReadAllowed(null);
        }

        try {
            this.setWriteAllowed((jsonObject.has("write_allowed") && !jsonObject.isNull("write_allowed")) ? jsonObject.getBoolean("write_allowed") : null);
        }
        catch (JSONException ex)
        {
            this.setWriteAllowed(null);
        }

        try {
            this.setSaveAllowed((jsonObject.has("save_allowed") && !jsonObject.isNull("save_allowed")) ? jsonObject.getBoolean("save_allowed") : null);
        }
        catch (JSONException ex)
        {
            this.setSaveAllowed(null);
        }

        try {
            this.setLoadAllowed((jsonObject.has("load_allowed") && !jsonObject.isNull("load_allowed")) ? jsonObject.getBoolean("load_allowed") : null);
        }
        catch (JSONException ex)
        {
            this.setLoadAllowed(null);
        }

        try {
            this.setStopAllowed((jsonObject.has("stop_allowed") && !jsonObject.isNull("stop_allowed")) ? jsonObject.getBoolean("stop_allowed") : null);
        }
        catch (JSONException ex)
        {
            this.setStopAllowed(null);
        }

        try {
            this.setHidden((jsonObject.has("hidden") && !jsonObject.isNull("hidden")) ? jsonObject.getBoolean("hidden") : null);
        }
        catch (JSONException ex)
        {
            this.setHidden(null);
        }

        try {
            this.setEnabled((jsonObject.has("enabled") && !jsonObject.isNull("enabled")) ? jsonObject.getBoolean("enabled") : null);
        }
        catch (JSONException ex)
        {
            this.setEnabled(null);
        }

        try {
            // A non-numeric sorting value makes getInt throw, so sorting falls back to null
            // instead of a default number.
            this.setSorting((jsonObject.has("sorting") && !jsonObject.isNull("sorting")) ? jsonObject.getInt("sorting") : null);
        }
        catch (JSONException ex)
        {
            this.setSorting(null);
        }

        try {
            // getString also accepts non-string values and returns their text form. For example, 5
            // becomes "5".
            this.setTag((jsonObject.has("tag") && !jsonObject.isNull("tag")) ? jsonObject.getString("tag") : null);
        }
        catch (JSONException ex)
        {
            this.setTag(null);
        }

        try {
            this.setName((jsonObject.has("name") && !jsonObject.isNull("name")) ? jsonObject.getString("name") : null);
        }
        catch (JSONException ex)
        {
            this.setName(null);
        }

        try {
            this.setTitle((jsonObject.has("title") && !jsonObject.isNull("title")) ? jsonObject.getString("title") : null);
        }
        catch (JSONException ex)
        {
            this.setTitle(null);
        }

        try {
            this.setSubtitle((jsonObject.has("subtitle") && !jsonObject.isNull("subtitle")) ? jsonObject.getString("subtitle") : null);
        }
        catch (JSONException ex)
        {
            this.setSubtitle(null);
        }

        try {
            this.setCaption((jsonObject.has("caption") && !jsonObject.isNull("caption")) ? jsonObject.getString("caption") : null);
        }
        catch (JSONException ex)
        {
            this.setCaption(null);
        }

        try {
            this.setCommandInstructions((jsonObject.has("command_instructions") && !jsonObject.isNull("command_instructions")) ? jsonObject.getString("command_instructions") : null);
        }
        catch (JSONException ex)
        {
            this.setCommandInstructions(null);
        }

        try {
            // Dates in JSON are expected as numbers, which getLong reads as milliseconds for the
            // Object-typed setter.
            this.setDate1((jsonObject.has("date1") && !jsonObject.isNull("date1")) ? jsonObject.getLong("date1") : null);
        }
        catch (JSONException ex)
        {
            this.setDate1(null);
        }

        try {
            this.setDate2((jsonObject.has("date2") && !jsonObject.isNull("date2")) ? jsonObject.getLong("date2") : null);
        }
        catch (JSONException ex)
        {
            this.setDate2(null);
        }

        try {
            this.setDate3((jsonObject.has("date3") && !jsonObject.isNull("date3")) ? jsonObject.getLong("date3") : null);
        }
        catch (JSONException ex)
        {
            this.setDate3(null);
        }

        try {
            this.setLink1((jsonObject.has("link1") && !jsonObject.isNull("link1")) ? jsonObject.getString("link1") : null);
        }
        catch (JSONException ex)
        {
            this.setLink1(null);
        }

        try {
            this.setLink2((jsonObject.has("link2") && !jsonObject.isNull("link2")) ? jsonObject.getString("link2") : null);
        }
        catch (JSONException ex)
        {
            this.setLink2(null);
        }

        try {
            this.setLink3((jsonObject.has("link3") && !jsonObject.isNull("link3")) ? jsonObject.getString("link3") : null);
        }
        catch (JSONException ex)
        {
            this.setLink3(null);
        }

        try {
            // The audit dates follow the same numeric JSON convention as date1 to date3.
            this.setInsertDate((jsonObject.has("insert_date") && !jsonObject.isNull("insert_date")) ? jsonObject.getLong("insert_date") : null);
        }
        catch (JSONException ex)
        {
            this.setInsertDate(null);
        }

        try {
            this.setUpdateDate((jsonObject.has("update_date") && !jsonObject.isNull("update_date")) ? jsonObject.getLong("update_date") : null);
        }
        catch (JSONException ex)
        {
            this.setUpdateDate(null);
        }

        try {
            this.setDeleteDate((jsonObject.has("delete_date") && !jsonObject.isNull("delete_date")) ? jsonObject.getLong("delete_date") : null);
        }
        catch (JSONException ex)
        {
            this.setDeleteDate(null);
        }
    }

    /**
     * Reads the value stored under the record_id key in the base class. It is null until one of
     * the loaders or setRecordId gives it a value.
     */
    Integer getRecordId()
    {
        return super.getInteger("record_id");
    }

    void setRecordId(Integer recordId)
    {
        // Every setter passes the database and table names, which calls getDatabaseName and
        // getTableName. So the first record built also fills the static caches.
        super.setInteger(this.getDatabaseName(), this.getTableName(), "record_id", recordId, true);
    }

    Integer getRecordTypeId()
    {
        return super.getInteger("record_type_id");
    }

    void setRecordTypeId(Integer recordTypeId)
    {
        super.setInteger(this.getDatabaseName(), this.getTableName(), "record_type_id", recordTypeId, true);
    }

    Boolean getReadAllowed()
    {
        return super.getBoolean("read_allowed");
    }

    void setReadAllowed(Boolean readAllowed)
    {
        super.setBoolean(this.getDatabaseName(), this.getTableName(),  "read_allowed", readAllowed, true);
    }

    /**
     * Turns a null flag into false for callers that need a primitive. getReadAllowed still shows
     * whether the value was really set.
     */
    boolean isReadAllowed()
    {
        // Calls the getter twice, once to check for null and once to unbox, so a null value never
        // reaches the unboxing step.
        return (this.getReadAllowed() != null) ? this.getReadAllowed() : false;
    }

    Boolean getWriteAllowed()
    {
        return super.getBoolean("write_allowed");
    }

    void setWriteAllowed(Boolean writeAllowed)
    {
        super.setBoolean(this.getDatabaseName(), this.getTableName(),  "write_allowed", writeAllowed, true);
    }

    boolean isWriteAllowed()
    {
        return (this.getWriteAllowed() != null) ? this.getWriteAllowed() : false;
    }

    Boolean getSaveAllowed()
    {
        return super.getBoolean("save_allowed");
    }

    void setSaveAllowed(Boolean saveAllowed)
    {
        super.setBoolean(this.getDatabaseName(), this.getTableName(),  "save_allowed", saveAllowed, true);
    }

    boolean isSaveAllowed()
    {
        return (this.getSaveAllowed() != null) ? this.getSaveAllowed() : false;
    }

    Boolean getLoadAllowed()
    {
        return super.getBoolean("load_allowed");
    }

    void setLoadAllowed(Boolean loadAllowed)
    {
        super.setBoolean(this.getDatabaseName(), this.getTableName(),  "load_allowed", loadAllowed, true);
    }

    boolean isLoadAllowed()
    {
        return (this.getLoadAllowed() != null) ? this.getLoadAllowed() : false;
    }

    Boolean getStopAllowed()
    {
        return super.getBoolean("stop_allowed");
    }

    void setStopAllowed(Boolean stopAllowed)
    {
        super.setBoolean(this.getDatabaseName(), this.getTableName(),  "stop_allowed", stopAllowed, true);
    }

    boolean isStopAllowed()
    {
        return (this.getStopAllowed() != null) ? this.getStopAllowed() : false;
    }

    Boolean getHidden()
    {
        return super.getBoolean("hidden");
    }

    void setHidden(Boolean hidden)
    {
        super.setBoolean(this.getDatabaseName(), this.getTableName(),  "hidden", hidden, true);
    }

    boolean isHidden()
    {
        return (this.getHidden() != null) ? this.getHidden() : false;
    }

    Boolean getEnabled()
    {
        return super.getBoolean("enabled");
    }

    void setEnabled(Boolean enabled)
    {
        super.setBoolean(this.getDatabaseName(), this.getTableName(),  "enabled", enabled, true);
    }

    boolean isEnabled()
    {
        // Same null-to-false rule as the other is* accessors. A record with no enabled value
        // counts as not enabled.
        return (this.getEnabled() != null) ? this.getEnabled() : false;
    }

    Integer getSorting()
    {
        return super.getInteger("sorting");
    }

    void setSorting(Integer sorting)
    {
        super.setInteger(this.getDatabaseName(), this.getTableName(), "sorting", sorting, true);
    }

    String getTag()
    {
        return super.getString("tag");
    }

    void setTag(String tag)
    {
        // The tag is given 512 as its size argument, smaller than the 1024 used for name and title
        // and the 5 * 1024, which is 5120, used for longer text.
        super.setString(this.getDatabaseName(), this.getTableName(), "tag", tag, true, 512);
    }

    String getName()
    {
        return super.getString("name");
    }

    void setName(String name)
    {
        // Name and title share the 1024 size argument.
        super.setString(this.getDatabaseName(), this.getTableName(), "name", name, true, 1024);
    }

    String getTitle()
    {
        return super.getString("title");
    }

    void setTitle(String title)
    {
        super.setString(this.getDatabaseName(), this.getTableName(), "title", title, true, 1024);
    }

    String getSubtitle()
    {
        return super.getString("subtitle");
    }

    void setSubtitle(String subtitle)
    {
        // Subtitle, caption, command instructions and the three links all use 5 * 1024, which is
        // 5120.
        super.setString(this.getDatabaseName(), this.getTableName(), "subtitle", subtitle, true, 5 * 1024);
    }

    String getCaption()
    {
        return super.getString("caption");
    }

    void setCaption(String caption)
    {
        super.setString(this.getDatabaseName(), this.getTableName(), "caption", caption, true, 5 * 1024);
    }

    String getCommandInstructions()
    {
        return super.getString("command_instructions");
    }

    void setCommandInstructions(String commandInstructions)
    {
        super.setString(this.getDatabaseName(), this.getTableName(), "command_instructions", commandInstructions, true, 5 * 1024);
    }

    /**
     * Returns a Date made by the base class, and writeToParcel takes its milliseconds through
     * getTime.
     */
    Date getDate1()
    {
        return super.getDate("date1");
    }

    /**
     * Takes Object so that the Long values from Cursor, JSON, ContentValues and Parcel all fit the
     * same setter.
     */
    void setDate1(Object date1)
    {
        super.setDate(this.getDatabaseName(), this.getTableName(), "date1", date1, true);
    }

    Date getDate2()
    {
        return super.getDate("date2");
    }

    void setDate2(Object date2)
    {
        super.setDate(this.getDatabaseName(), this.getTableName(), "date2", date2, true);
    }

    Date getDate3()
    {
        return super.getDate("date3");
    }

    void setDate3(Object date3)
    {
        super.setDate(this.getDatabaseName(), this.getTableName(), "date3", date3, true);
    }

    String getLink1()
    {
        return super.getString("link1");
    }

    void setLink1(String link1)
    {
        // All three link fields use the same 5120 size argument, so changing one alone would make
        // them differ.
        super.setString(this.getDatabaseName(), this.getTableName(), "link1", link1, true, 5 * 1024);
    }

    String getLink2()
    {
        return super.getString("link2");
    }

    void setLink2(String link2)
    {
        super.setString(this.getDatabaseName(), this.getTableName(), "link2", link2, true,5 * 1024);
    }

    String getLink3()
    {
        return super.getString("link3");
    }

    void setLink3(String link3)
    {
        super.setString(this.getDatabaseName(), this.getTableName(), "link3", link3, true,5 * 1024);
    }

    /**
     * The insert, update and delete dates are handled in the same way as date1 to date3.
     */
    Date getInsertDate()
    {
        return super.getDate("insert_date");
    }

    void setInsertDate(Object insertDate)
    {
        super.setDate(this.getDatabaseName(), this.getTableName(), "insert_date", insertDate, true);
    }

    Date getUpdateDate()
    {
        return super.getDate("update_date");
    }

    void setUpdateDate(Object updateDate)
    {
        super.setDate(this.getDatabaseName(), this.getTableName(), "update_date", updateDate, true);
    }

    Date getDeleteDate()
    {
        return super.getDate("delete_date");
    }

    void setDeleteDate(Object deleteDate)
    {
        super.setDate(this.getDatabaseName(), this.getTableName(), "delete_date", deleteDate, true);
    }

    /**
     * Returns false when either id is null, so records that have not been given an id are never
     * equal to each other.
     */
    private boolean equalsToRecord(ACProgrammerRecord record)
    {
        boolean equals = false;

        if (this.getRecordId() != null && record.getRecordId() != null)
        {
            equals = this.getRecordId().equals(record.getRecordId());
        }
        return equals;
    }

    //endregion Private methods

    //region IACModelObject implementation

    @Override
    final public String getDatabaseName()
    {
        // The static cache means the name is looked up from the DAO only once for the whole class,
        // not once per instance.
        if (ACDatabaseName == null)
        {
            // A new ACDAORecord is created only so that the base class can read the database name
            // from it.
            ACDatabaseName = super.getDatabaseName(new ACDAORecord());
        }
        return ACDatabaseName;
    }

    @Override
    final public String getTableName()
    {
        if (ACTableName == null)
        {
            // Uses the same approach as the database name: one new ACDAORecord on first use, then
            // the cached static value.
            ACTableName = super.getTableName(new ACDAORecord());
        }
        return ACTableName;
    }

    //endregion IACModelObject implementation
}
