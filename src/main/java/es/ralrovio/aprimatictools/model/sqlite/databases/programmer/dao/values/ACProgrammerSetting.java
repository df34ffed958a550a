/*
 * Holds one programmer setting row as a model object whose column values are kept by the
 * ACModelObject base under their column names. It can be filled from a ContentValues map, a
 * database Cursor row, a JSONObject or a Parcel. Each of these paths reads the same 27 columns and
 * sends every value through its typed setter, which passes the database and table names with the
 * column name, so all construction routes store values the same way. Those two names are computed
 * once from an ACDAOSetting and cached in static fields shared by every instance. Equality and
 * hashing rest only on setting_id.
 */
package es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import es.ralrovio.aprimatictools.model.sqlite.dao.values.ACModelObject;
import es.ralrovio.aprimatictools.model.sqlite.dao.values.IACModelObject;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes.ACDAOSetting;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Package-private model class; it is Parcelable through the CREATOR field, and its getters and
 * setters are package-private, so only code in this package reads or changes fields directly.
 */
class ACProgrammerSetting extends ACModelObject implements Parcelable, IACModelObject {

    /**
     * Static cache for the database name, shared by all instances; null means getDatabaseName has
     * not computed it yet, and after the first call it keeps that value.
     */
    private static String ACDatabaseName = null;
    /**
     * Static cache for the table name, filled lazily by getTableName in the same way as the
     * database name.
     */
    private static String ACTableName = null;

    /**
     * Calls all 27 setters, so any column whose key is missing from the map is still written, with
     * null as its value.
     */
    ACProgrammerSetting(ContentValues values) {
        setAttributes(values);
    }

    /**
     * The cursor must be open and positioned on a row; setAttributes throws
     * IllegalArgumentException otherwise, and the cursor is neither moved nor closed here.
     */
    ACProgrammerSetting(Cursor cursor) {
        setAttributes(cursor);
    }

    /**
     * Never throws JSONException: a key that is absent, holds JSON null or holds a value of the
     * wrong type leaves that one field null while the others are still read.
     */
    ACProgrammerSetting(JSONObject jsonObject) {
        setAttributes(jsonObject);
    }

    @Override
    public boolean equals(Object o) {
        // Two distinct objects are equal only when both have a non-null setting_id and those ids
        // are equal; two new settings that both lack an id compare unequal, though each still
        // equals itself through the identity check.
        return o == this || (o != null && o instanceof ACProgrammerSetting &&  equalsToSetting((ACProgrammerSetting)o));
    }

    @Override
    public int hashCode() {
        // Consistent with equals: objects that compare equal share a non-null setting_id and so
        // share its hash, while every object without an id hashes to 0.
        return (getSettingId()!=null) ? getSettingId().hashCode() : 0;
    }

    /**************
     PARCELABLE:
     **************/

    public static final Parcelable.Creator<ACProgrammerSetting> CREATOR = new Parcelable.Creator<ACProgrammerSetting>() {
        public ACProgrammerSetting createFromParcel(Parcel in) {
            // Delegates to the private Parcel constructor, which reads fields back in the order
            // writeToParcel wrote them.
            return new ACProgrammerSetting(in);
        }

        public ACProgrammerSetting[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null.
            return new ACProgrammerSetting[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them, because a Parcel has no field
     * names. Adding, removing or reordering a field on only one side shifts every later read onto
     * the wrong value.
     */
    private ACProgrammerSetting(Parcel in) {

        // readSerializable returns the boxed Integer that was written, or null, so the cast keeps
        // a missing id distinct from 0.
        setSettingId((Integer)in.readSerializable());
        setElementId((Integer)in.readSerializable());
        setParentSettingId((Integer)in.readSerializable());
        setWidgetId((Integer)in.readSerializable());
        setPayloadValueAvailability(in.readString());
        setDefaultPayloadValue(in.readString());
        // Each flag comes back as an int, and any nonzero value means true. writeToParcel writes a
        // null flag as 0, so a flag that was null before parcelling arrives here as false, not
        // null.
        setOpenByDefault((in.readInt() != 0));
        setSingleSelection((in.readInt() != 0));
        setHidden((in.readInt() != 0));
        setEditable((in.readInt() != 0));
        setEnabled((in.readInt() != 0));
        setSorting((Integer)in.readSerializable());
        setTag(in.readString());
        setName(in.readString());
        setUnitOfMeasure(in.readString());
        setBaseValue((Integer)in.readSerializable());
        setUnitStep((Integer)in.readSerializable());
        setPowerStep((Integer)in.readSerializable());
        setTitle(in.readString());
        setSubtitle(in.readString());
        setCaption(in.readString());
        // Long.MIN_VALUE marks a date that was null when written; a real date at exactly that
        // millisecond value would also come back as null.
        long date1 = in.readLong();
        // The primitive long is boxed to Long before it goes to the Object-typed setter, matching
        // the Long values that the other construction paths pass.
        setDate1(date1 == Long.MIN_VALUE ? null : (Long)date1);
        long date2 = in.readLong();
        setDate2(date2 == Long.MIN_VALUE ? null : (Long)date2);
        long date3 = in.readLong();
        setDate3(date3 == Long.MIN_VALUE ? null : (Long)date3);
        setLink1(in.readString());
        setLink2(in.readString());
        setLink3(in.readString());

    }

    /**
     * Returns 0 because writeToParcel writes only plain values and no file descriptors.
     */
    public final int describeContents() {
        return 0;
    }

    /**
     * Writes all 27 fields in the same order the Parcel constructor reads them; any change here
     * has to be mirrored there.
     */
    public final void writeToParcel(Parcel dest, int flags) {

        // writeSerializable is used for Integer fields so that null survives the round trip;
        // writeInt would need a sentinel the way the date fields do.
        dest.writeSerializable(getSettingId());
        dest.writeSerializable(getElementId());
        dest.writeSerializable(getParentSettingId());
        dest.writeSerializable(getWidgetId());
        dest.writeString(getPayloadValueAvailability());
        dest.writeString(getDefaultPayloadValue());
        // isOpenByDefault folds null into false, so after parcelling, a flag can no longer be told
        // apart as unset or false.
        dest.writeInt(isOpenByDefault() ? 1 : 0);
        dest.writeInt(isSingleSelection() ? 1 : 0);
        dest.writeInt(isHidden() ? 1 : 0);
        dest.writeInt(isEditable() ? 1 : 0);
        dest.writeInt(isEnabled() ? 1 : 0);
        dest.writeSerializable(getSorting());
        dest.writeString(getTag());
        dest.writeString(getName());
        dest.writeString(getUnitOfMeasure());
        dest.writeSerializable(getBaseValue());
        dest.writeSerializable(getUnitStep());
        dest.writeSerializable(getPowerStep());
        dest.writeString(getTitle());
        dest.writeString(getSubtitle());
        dest.writeString(getCaption());
        // Dates travel as epoch milliseconds from getTime, with Long.MIN_VALUE written in place of
        // a null date; the Parcel constructor turns that value back into null.
        dest.writeLong((getDate1() != null ? getDate1().getTime() : Long.MIN_VALUE));
        dest.writeLong((getDate2() != null ? getDate2().getTime() : Long.MIN_VALUE));
        dest.writeLong((getDate3() != null ? getDate3().getTime() : Long.MIN_VALUE));
        dest.writeString(getLink1());
        dest.writeString(getLink2());
        dest.writeString(getLink3());

    }

    /*********************
     SET ATTRIBUTES:
     *********************/

    private void setAttributes(ContentValues values) {

        // getAsInteger converts the stored value, for example the String "7" becomes 7, and it
        // returns null when the value cannot be converted. The containsKey check makes a missing
        // key null as well.
        setSettingId((values.containsKey("setting_id") ? values.getAsInteger("setting_id") : null));
        setElementId((values.containsKey("element_id") ? values.getAsInteger("element_id") : null));
        setParentSettingId((values.containsKey("parent_setting_id") ? values.getAsInteger("parent_setting_id") : null));
        setWidgetId((values.containsKey("widget_id") ? values.getAsInteger("widget_id") : null));
        setPayloadValueAvailability((values.containsKey("payload_value_availability") ? values.getAsString("payload_value_availability") : null));
        setDefaultPayloadValue((values.containsKey("default_payload_value") ? values.getAsString("default_payload_value") : null));
        // getAsBoolean converts the stored value to a Boolean and returns null when it cannot, so
        // the flag stays null rather than turning false.
        setOpenByDefault((values.containsKey("open_by_default") ? values.getAsBoolean("open_by_default") : null));
        setSingleSelection((values.containsKey("single_selection") ? values.getAsBoolean("single_selection") : null));
        setHidden((values.containsKey("hidden") ? values.getAsBoolean("hidden") : null));
        setEditable((values.containsKey("editable") ? values.getAsBoolean("editable") : null));
        setEnabled((values.containsKey("enabled") ? values.getAsBoolean("enabled") : null));
        setSorting((values.containsKey("sorting") ? values.getAsInteger("sorting") : null));
        setTag((values.containsKey("tag") ? values.getAsString("tag") : null));
        setName((values.containsKey("name") ? values.getAsString("name") : null));
        setUnitOfMeasure((values.containsKey("unit_of_measure") ? values.getAsString("unit_of_measure") : null));
        setBaseValue((values.containsKey("base_value") ? values.getAsInteger("base_value") : null));
        setUnitStep((values.containsKey("unit_step") ? values.getAsInteger("unit_step") : null));
        setPowerStep((values.containsKey("power_step") ? values.getAsInteger("power_step") : null));
        setTitle((values.containsKey("title") ? values.getAsString("title") : null));
        setSubtitle((values.containsKey("subtitle") ? values.getAsString("subtitle") : null));
        setCaption((values.containsKey("caption") ? values.getAsString("caption") : null));
        // The date is read as epoch milliseconds with getAsLong and handed as a Long to the
        // Object-typed setDate1.
        setDate1((values.containsKey("date1") ? values.getAsLong("date1") : null));
        setDate2((values.containsKey("date2") ? values.getAsLong("date2") : null));
        setDate3((values.containsKey("date3") ? values.getAsLong("date3") : null));
        setLink1((values.containsKey("link1") ? values.getAsString("link1") : null));
        setLink2((values.containsKey("link2") ? values.getAsString("link2") : null));
        setLink3((values.containsKey("link3") ? values.getAsString("link3") : null));

    }

    private void setAttributes(Cursor cursor) {

        // A closed cursor cannot be read, so this check fails early with a clear message instead
        // of failing on the first column read.
        if (cursor.isClosed()) {
            throw new IllegalArgumentException("cursor is closed");
        }

        // A freshly queried cursor sits before the first row until moveToFirst or moveToNext is
        // called; reading columns there would fail, so the caller has to position it first.
        if (cursor.isBeforeFirst()) {
            throw new IllegalArgumentException("cursor is pointing to the position before the first row");
        }

        // After the last row there is no data to read, which also covers an empty result set once
        // it has been advanced.
        if (cursor.isAfterLast()) {
            throw new IllegalArgumentException("cursor is pointing to the position after the last row");
        }

        int columnIndex;

        // Columns are found by name, so the order of columns in the query's projection does not
        // matter, but each column name has to be present in the result.
        columnIndex = cursor.getColumnIndex("setting_id");
        // isNull is checked first because getInt's result for a NULL column is
        // implementation-defined, so without the check a NULL could become 0 instead of null.
        setSettingId((cursor.isNull(columnIndex) ? null : cursor.getInt(columnIndex)));

        columnIndex = cursor.getColumnIndex("element_id");
        setElementId((cursor.isNull(columnIndex) ? null : cursor.getInt(columnIndex)));

        columnIndex = cursor.getColumnIndex("parent_setting_id");
        setParentSettingId((cursor.isNull(columnIndex) ? null : cursor.getInt(columnIndex)));

        columnIndex = cursor.getColumnIndex("widget_id");
        setWidgetId((cursor.isNull(columnIndex) ? null : cursor.getInt(columnIndex)));

        columnIndex = cursor.getColumnIndex("payload_value_availability");
        setPayloadValueAvailability((cursor.isNull(columnIndex) ? null : cursor.getString(columnIndex)));

        columnIndex = cursor.getColumnIndex("default_payload_value");
        setDefaultPayloadValue((cursor.isNull(columnIndex) ? null : cursor.getString(columnIndex)));

        columnIndex = cursor.getColumnIndex("open_by_default");
        // SQLite has no boolean type, so the flag is stored as an integer: 0 becomes false and any
        // other value, 1 or 2 for example, becomes true, while NULL stays null.
        setOpenByDefault((cursor.isNull(columnIndex) ? null : (cursor.getInt(columnIndex)!=0)));

        columnIndex = cursor.getColumnIndex("single_selection");
        setSingleSelection((cursor.isNull(columnIndex) ? null : (cursor.getInt(columnIndex)!=0)));

        columnIndex = cursor.getColumnIndex("hidden");
        setHidden((cursor.isNull(columnIndex) ? null : (cursor.getInt(columnIndex)!=0)));

        columnIndex = cursor.getColumnIndex("editable");
        setEditable((cursor.isNull(columnIndex) ? null : (cursor.getInt(columnIndex)!=0)));

        columnIndex = cursor.getColumnIndex("enabled");
        setEnabled((cursor.isNull(columnIndex) ? null : (cursor.getInt(columnIndex)!=0)));

        columnIndex = cursor.getColumnIndex("sorting");
        setSorting((cursor.isNull(columnIndex) ? null : cursor.getInt(columnIndex)));

        columnIndex = cursor.getColumnIndex("tag");
        setTag((cursor.isNull(columnIndex) ? null : cursor.getString(columnIndex)));

        columnIndex = cursor.getColumnIndex("name");
        setName((cursor.isNull(columnIndex) ? null : cursor.getString(columnIndex)));

        columnIndex = cursor.getColumnIndex("unit_of_measure");
        setUnitOfMeasure((cursor.isNull(columnIndex) ? null : cursor.getString(columnIndex)));

        columnIndex = cursor.getColumnIndex("base_value");
        setBaseValue((cursor.isNull(columnIndex) ? null : cursor.getInt(columnIndex)));

        columnIndex = cursor.getColumnIndex("unit_step");
        setUnitStep((cursor.isNull(columnIndex) ? null : cursor.getInt(columnIndex)));

        columnIndex = cursor.getColumnIndex("power_step");
        setPowerStep((cursor.isNull(columnIndex) ? null : cursor.getInt(columnIndex)));

        columnIndex = cursor.getColumnIndex("title");
        setTitle((cursor.isNull(columnIndex) ? null : cursor.getString(columnIndex)));

        columnIndex = cursor.getColumnIndex("subtitle");
        setSubtitle((cursor.isNull(columnIndex) ? null : cursor.getString(columnIndex)));

        columnIndex = cursor.getColumnIndex("caption");
        setCaption((cursor.isNull(columnIndex) ? null : cursor.getString(columnIndex)));

        columnIndex = cursor.getColumnIndex("date1");
        // The date column holds epoch milliseconds as an integer; it goes to setDate1 as a Long.
        setDate1((cursor.isNull(columnIndex) ? null : cursor.getLong(columnIndex)));

        columnIndex = cursor.getColumnIndex("date2");
        setDate2((cursor.isNull(columnIndex) ? null : cursor.getLong(columnIndex)));

        columnIndex = cursor.getColumnIndex("date3");
        setDate3((cursor.isNull(columnIndex) ? null : cursor.getLong(columnIndex)));

        columnIndex = cursor.getColumnIndex("link1");
        setLink1((cursor.isNull(columnIndex) ? null : cursor.getString(columnIndex)));

        columnIndex = cursor.getColumnIndex("link2");
        setLink2((cursor.isNull(columnIndex) ? null : cursor.getString(columnIndex)));

        columnIndex = cursor.getColumnIndex("link3");
        setLink3((cursor.isNull(columnIndex) ? null : cursor.getString(columnIndex)));

    }

    private void setAttributes(JSONObject jsonObject) {

        // Each field has its own try block, so a type mismatch in one field nulls only that field
        // and does not stop the fields after it from being read.
        try {
            // The has and isNull checks return null for an absent key or a JSON null without
            // raising an exception. getInt coerces numbers and numeric strings, so "5" becomes 5
            // and 3.9 becomes 3, while "abc" throws JSONException and the catch stores null.
            setSettingId(jsonObject.has("setting_id") && !jsonObject.isNull("setting_id") ? jsonObject.getInt("setting_id") : null);
        }
        catch (JSONException e) {
            setSettingId(null);
        }

        try {
            setElementId(jsonObject.has("element_id") && !jsonObject.isNull("element_id") ? jsonObject.getInt("element_id") : null);
        }
        catch (JSONException e) {
            setElementId(null);
        }

        try {
            setParentSettingId(jsonObject.has("parent_setting_id") && !jsonObject.isNull("parent_setting_id") ? jsonObject.getInt("parent_setting_id") : null);
        }
        catch (JSONException e) {
            setParentSettingId(null);
        }

        try {
            setWidgetId(jsonObject.has("widget_id") && !jsonObject.isNull("widget_id") ? jsonObject.getInt("widget_id") : null);
        }
        catch (JSONException e) {
            setWidgetId(null);
        }

        try {
            // getString turns non-string values into text, so a JSON number 12 is stored as "12"
            // instead of failing.
            setPayloadValueAvailability(jsonObject.has("payload_value_availability") && !jsonObject.isNull("payload_value_availability") ? jsonObject.getString("payload_value_availability") : null);
        }
        catch (JSONException e) {
            setPayloadValueAvailability(null);
        }

        try {
            setDefaultPayloadValue(jsonObject.has("default_payload_value") && !jsonObject.isNull("default_payload_value") ? jsonObject.getString("default_payload_value") : null);
        }
        catch (JSONException e) {
            setDefaultPayloadValue(null);
        }

        try {
            // getBoolean accepts a JSON boolean or the strings "true" and "false" in any letter
            // case. A number such as 1 throws JSONException, which leaves the flag null.
            setOpenByDefault(jsonObject.has("open_by_default") && !jsonObject.isNull("open_by_default") ? jsonObject.getBoolean("open_by_default") : null);
        }
        catch (JSONException e) {
            setOpenByDefault(null);
        }

        try {
            setSingleSelection(jsonObject.has("single_selection") && !jsonObject.isNull("single_selection") ? jsonObject.getBoolean("single_selection") : null);
        }
        catch (JSONException e) {
            setSingleSelection(null);
        }

        try {
            setHidden(jsonObject.has("hidden") && !jsonObject.isNull("hidden") ? jsonObject.getBoolean("hidden") : null);
        }
        catch (JSONException e) {
            setHidden(null);
        }

        try {
            setEditable(jsonObject.has("editable") && !jsonObject.isNull("editable") ? jsonObject.getBoolean("editable") : null);
        }
        catch (JSONException e) {
            setEditable(null);
        }

        try {
            setEnabled(jsonObject.has("enabled") && !jsonObject.isNull("enabled") ? jsonObject.getBoolean("enabled") : null);
        }
        catch (JSONException e) {
            setEnabled(null);
        }

        try {
            setSorting(jsonObject.has("sorting") && !jsonObject.isNull("sorting") ? jsonObject.getInt("sorting") : null);
        }
        catch (JSONException e) {
            setSorting(null);
        }

        try {
            setTag(jsonObject.has("tag") && !jsonObject.isNull("tag") ? jsonObject.getString("tag") : null);
        }
        catch (JSONException e) {
            setTag(null);
        }

        try {
            setName(jsonObject.has("name") && !jsonObject.isNull("name") ? jsonObject.getString("name") : null);
        }
        catch (JSONException e) {
            setName(null);
        }

        try {
            setUnitOfMeasure(jsonObject.has("unit_of_measure") && !jsonObject.isNull("unit_of_measure") ? jsonObject.getString("unit_of_measure") : null);
        }
        catch (JSONException e) {
            setUnitOfMeasure(null);
        }

        try {
            setBaseValue(jsonObject.has("base_value") && !jsonObject.isNull("base_value") ? jsonObject.getInt("base_value") : null);
        }
        catch (JSONException e) {
            setBaseValue(null);
        }

        try {
            setUnitStep(jsonObject.has("unit_step") && !jsonObject.isNull("unit_step") ? jsonObject.getInt("unit_step") : null);
        }
        catch (JSONException e) {
            setUnitStep(null);
        }

        try {
            setPowerStep(jsonObject.has("power_step") && !jsonObject.isNull("power_step") ? jsonObject.getInt("power_step") : null);
        }
        catch (JSONException e) {
            setPowerStep(null);
        }

        try {
            setTitle(jsonObject.has("title") && !jsonObject.isNull("title") ? jsonObject.getString("title") : null);
        }
        catch (JSONException e) {
            setTitle(null);
        }

        try {
            setSubtitle(jsonObject.has("subtitle") && !jsonObject.isNull("subtitle") ? jsonObject.getString("subtitle") : null);
        }
        catch (JSONException e) {
            setSubtitle(null);
        }

        try {
            setCaption(jsonObject.has("caption") && !jsonObject.isNull("caption") ? jsonObject.getString("caption") : null);
        }
        catch (JSONException e) {
            setCaption(null);
        }

        try {
            // getLong takes epoch milliseconds as a JSON number or numeric string; any other value
            // throws JSONException and leaves date1 null.
            setDate1(jsonObject.has("date1") && !jsonObject.isNull("date1") ? jsonObject.getLong("date1") : null);
        }
        catch (JSONException e) {
            setDate1(null);
        }

        try {
            setDate2(jsonObject.has("date2") && !jsonObject.isNull("date2") ? jsonObject.getLong("date2") : null);
        }
        catch (JSONException e) {
            setDate2(null);
        }

        try {
            setDate3(jsonObject.has("date3") && !jsonObject.isNull("date3") ? jsonObject.getLong("date3") : null);
        }
        catch (JSONException e) {
            setDate3(null);
        }

        try {
            setLink1(jsonObject.has("link1") && !jsonObject.isNull("link1") ? jsonObject.getString("link1") : null);
        }
        catch (JSONException e) {
            setLink1(null);
        }

        try {
            setLink2(jsonObject.has("link2") && !jsonObject.isNull("link2") ? jsonObject.getString("link2") : null);
        }
        catch (JSONException e) {
            setLink2(null);
        }

        try {
            setLink3(jsonObject.has("link3") && !jsonObject.isNull("link3") ? jsonObject.getString("link3") : null);
        }
        catch (JSONException e) {
            setLink3(null);
        }

    }


    /**********************
     * GETTERS & SETTERS: *
     **********************/


    /*----------------
     setting_id
     ----------------/

     * Tipo de dato: Integer

     ----------------*/

    Integer getSettingId() {
        // Reads the value the base class holds under the column name "setting_id"; it returns null
        // when the field was never set or was set to null.
        return super.getInteger("setting_id");
    }

    void setSettingId(Integer it) {
        // Every setter passes the cached database and table names, so the first setter call on any
        // instance triggers the lazy lookup in getDatabaseName and getTableName.
        super.setInteger(getDatabaseName(), getTableName(), "setting_id", it, true);
    }


    /*-------------------------------------------------------------------------------------------*/


    /*----------------
     element_id
     ----------------/

     * Comentario: Identificador del elemento al que pertenece la propiedad.
     * Tipo de dato: Integer

     ----------------*/

    Integer getElementId() {
        return super.getInteger("element_id");
    }

    void setElementId(Integer it) {
        // Stores the value under the column name "element_id", the key that also appears in the
        // ContentValues, Cursor and JSON readers.
        super.setInteger(getDatabaseName(), getTableName(), "element_id", it, true);
    }


    /*-------------------------------------------------------------------------------------------*/


    /*----------------
     parent_setting_id
     ----------------/

     * Información: Identificador del ajuste padre (o contenedor).
     * Tipo de dato: Integer

     ----------------*/

    Integer getParentSettingId() {
        return super.getInteger("parent_setting_id");
    }

    void setParentSettingId(Integer it) {
        // parent_setting_id is stored like the other ids; null is passed through as it stands.
        super.setInteger(getDatabaseName(), getTableName(), "parent_setting_id", it, true);
    }


    /*-------------------------------------------------------------------------------------------*/


    /*----------------
     widget_id
     ----------------/

     * Tipo de dato: Integer

     ----------------*/

    Integer getWidgetId() {
        return super.getInteger("widget_id");
    }

    void setWidgetId(Integer it) {
        super.setInteger(getDatabaseName(), getTableName(), "widget_id", it, true);
    }


    /*-------------------------------------------------------------------------------------------*/


    /*----------------
     payload_value_availability
     ----------------/

     * Información: Valores del ajuste.
     * Tipo de dato: String
     * Longitud máxima: 5120

     ----------------*/

    String getPayloadValueAvailability() {
        return super.getString("payload_value_availability");
    }

    void setPayloadValueAvailability(String it) {
        // Passes 5120 as the length bound for this column together with the value; the tag, name
        // and unit columns pass smaller bounds.
        super.setString(getDatabaseName(), getTableName(), "payload_value_availability", it, true, 5120);
    }


    /*-------------------------------------------------------------------------------------------*/


    /*----------------
     default_payload_value
     ----------------/

     * Información: Valor por defecto del ajuste.
     * Tipo de dato: String
     * Longitud máxima: 5120

     ----------------*/

    String getDefaultPayloadValue() {
        return super.getString("default_payload_value");
    }

    void setDefaultPayloadValue(String it) {
        // Uses the same 5120 bound as payload_value_availability.
        super.setString(getDatabaseName(), getTableName(), "default_payload_value", it, true, 5120);
    }


    /*-------------------------------------------------------------------------------------------*/


    /*----------------
     open_by_default
     ----------------/

     * Comentario: Indica si la propiedad viene abierta por defecto.
     * Tipo de dato: Boolean

     ----------------*/

    Boolean getOpenByDefault() {
        return super.getBoolean("open_by_default");
    }

    void setOpenByDefault(Boolean it) {
        // Stores the Boolean as given, so null, true and false remain three distinct states until
        // isOpenByDefault folds them to two.
        super.setBoolean(getDatabaseName(), getTableName(), "open_by_default", it, true);
    }

    boolean isOpenByDefault() {
        // Reads the field twice, once to test it and once to unbox it; null maps to false, and
        // writeToParcel relies on this to write 0.
        return (getOpenByDefault()!=null ? getOpenByDefault() : false);
    }

    /*-------------------------------------------------------------------------------------------*/


    /*----------------
     single_selection
     ----------------/

     * Información: Indica si la selección debe ser única.
     * Tipo de dato: Boolean

     ----------------*/

    Boolean getSingleSelection() {
        return super.getBoolean("single_selection");
    }

    void setSingleSelection(Boolean it) {
        super.setBoolean(getDatabaseName(), getTableName(), "single_selection", it, true);
    }

    boolean isSingleSelection() {
        // Same null-to-false rule as isOpenByDefault; it is used when writing the flag to a
        // Parcel.
        return (getSingleSelection()!= null ? getSingleSelection() : false);
    }



    /*-------------------------------------------------------------------------------------------*/


    /*----------------
     hidden
     ----------------/

     * Información: Indica si la propiedad viene oculta.
     * Tipo de dato: Boolean

     ----------------*/

    Boolean getHidden() {
        return super.getBoolean("hidden");
    }

    void setHidden(Boolean it) {
        super.setBoolean(getDatabaseName(), getTableName(), "hidden", it, true);
    }

    boolean isHidden() {
        // null maps to false, so a setting with no hidden value counts as visible.
        return (getHidden() != null ? getHidden() : false);
    }


    /*-------------------------------------------------------------------------------------------*/


    /*----------------
     editable
     ----------------/

     * Información: Indica si el payload de la propiedad es modificable.
     * Tipo de dato: Boolean

     ----------------*/

    Boolean getEditable() {
        return super.getBoolean("editable");
    }

    void setEditable(Boolean it) {
        super.setBoolean(getDatabaseName(), getTableName(), "editable", it, true);
    }

    boolean isEditable() {
        // null maps to false, so a setting with no editable value counts as not editable.
        return (getEditable() != null ? getEditable() : false);
    }


    /*-------------------------------------------------------------------------------------------*/


    /*----------------
     enabled
     ----------------/

     * Información: Indica si la propiedad viene habilitada.
     * Tipo de dato: Boolean

     ----------------*/

    Boolean getEnabled() {
        return super.getBoolean("enabled");
    }

    void setEnabled(Boolean it) {
        super.setBoolean(getDatabaseName(), getTableName(), "enabled", it, true);
    }

    boolean isEnabled() {
        // null maps to false, so a setting with no enabled value counts as disabled.
        return (getEnabled() != null ? getEnabled() : false);
    }


    /*-------------------------------------------------------------------------------------------*/


    /*----------------
     sorting
     ----------------/

     * Información: Orden en el que se muestra la propiedad.
     * Tipo de dato: Integer

     ----------------*/

    Integer getSorting() {
        return super.getInteger("sorting");
    }

    void setSorting(Integer it) {
        // sorting is a nullable Integer; code that orders settings by it has to handle a null
        // sorting value.
        super.setInteger(getDatabaseName(), getTableName(), "sorting", it, true);
    }


    /*-------------------------------------------------------------------------------------------*/


    /*----------------
     tag
     ----------------/

     * Información: Etiqueta identificativa.
     * Tipo de dato: String
     * Longitud máxima: 512

     ----------------*/

    String getTag() {
        return super.getString("tag");
    }

    void setTag(String it) {
        // The tag column uses a length bound of 512.
        super.setString(getDatabaseName(), getTableName(), "tag", it, true, 512);
    }


    /*-------------------------------------------------------------------------------------------*/


    /*----------------
     name
     ----------------/

     * Información: Nombre del ajuste.
     * Tipo de dato: String
     * Longitud máxima: 1024

     ----------------*/

    String getName() {
        return super.getString("name");
    }

    void setName(String it) {
        // The name column uses a length bound of 1024, the same as title.
        super.setString(getDatabaseName(), getTableName(), "name", it, true, 1024);
    }


    /*-------------------------------------------------------------------------------------------*/


    /*-------------------
     unit_of_measure
     ----------------/

     * Información: Unidad de medida correspondiente al ajuste.
     * Tipo: String
     * Longitud máxima: 32

     ----------------*/

    String getUnitOfMeasure() {
        return super.getString("unit_of_measure");
    }

    void setUnitOfMeasure(String it) {
        // The unit column has the smallest bound, 32.
        super.setString(getDatabaseName(), getTableName(), "unit_of_measure", it, true, 32);
    }


    /*-------------------------------------------------------------------------------------------*/


    /*----------------
     base_value
     ----------------/

     * Tipo de dato: Integer

     ----------------*/

    Integer getBaseValue() {
        return super.getInteger("base_value");
    }

    void setBaseValue(Integer it) {
        super.setInteger(getDatabaseName(), getTableName(), "base_value", it, true);
    }


    /*-------------------------------------------------------------------------------------------*/


    /*----------------
     unit_step
     ----------------/

     * Tipo de dato: Integer

     ----------------*/

    Integer getUnitStep() {
        return super.getInteger("unit_step");
    }

    void setUnitStep(Integer it) {
        super.setInteger(getDatabaseName(), getTableName(), "unit_step", it, true);
    }


    /*-------------------------------------------------------------------------------------------*/


    /*----------------
     power_step
     ----------------/

     * Tipo de dato: Integer

     ----------------*/

    Integer getPowerStep() {
        return super.getInteger("power_step");
    }

    void setPowerStep(Integer it) {
        super.setInteger(getDatabaseName(), getTableName(), "power_step", it, true);
    }


    /*-------------------------------------------------------------------------------------------*/


    /*----------------
     title
     ----------------/

     * Información: Título de la propiedad.
     * Tipo de dato: String
     * Longitud máxima: 1024

     ----------------*/

    String getTitle() {
        return super.getString("title");
    }

    void setTitle(String it) {
        // title uses a length bound of 1024.
        super.setString(getDatabaseName(), getTableName(), "title", it, true, 1024);
    }


    /*-------------------------------------------------------------------------------------------*/


    /*----------------
     subtitle
     ----------------/

     * Información: Descripción breve de la propiedad.
     * Tipo de dato: String
     * Longitud máxima: 5120

     ----------------*/

    String getSubtitle() {
        return super.getString("subtitle");
    }

    void setSubtitle(String it) {
        // subtitle uses a length bound of 5120.
        super.setString(getDatabaseName(), getTableName(), "subtitle", it, true, 5120);
    }


    /*-------------------------------------------------------------------------------------------*/


    /*----------------
     caption
     ----------------/

     * Información: Comentario (con información algo más extensa) de la propiedad.
     * Tipo de dato: String
     * Longitud máxima: 5120

     ----------------*/

    String getCaption() {
        return super.getString("caption");
    }

    void setCaption(String it) {
        // caption uses a length bound of 5120.
        super.setString(getDatabaseName(), getTableName(), "caption", it, true, 5120);
    }


    /*-------------------------------------------------------------------------------------------*/


    /*----------------
     date1
     ----------------/

     * Tipo de dato: Long (en epoch milliseconds)

     ----------------*/

    Date getDate1() {
        // Returns a Date although every construction path supplies epoch milliseconds as a Long;
        // writeToParcel converts it back with getTime.
        return super.getDate("date1");
    }

    /**
     * The parameter is Object so that the Long milliseconds from the ContentValues, Cursor, JSON
     * and Parcel paths, or null, can all be passed without conversion.
     */
    void setDate1(Object it) {
        super.setDate(getDatabaseName(), getTableName(), "date1", it, true);
    }


    /*-------------------------------------------------------------------------------------------*/


    /*----------------
     date2
     ----------------/

     * Tipo de dato: Long (en epoch milliseconds)

     ----------------*/

    Date getDate2() {
        return super.getDate("date2");
    }

    void setDate2(Object it) {
        // Same handling as setDate1, under the column name "date2".
        super.setDate(getDatabaseName(), getTableName(), "date2", it, true);
    }


    /*-------------------------------------------------------------------------------------------*/


    /*----------------
     date3
     ----------------/

     * Tipo de dato: Long (en epoch milliseconds)

     ----------------*/

    Date getDate3() {
        return super.getDate("date3");
    }

    void setDate3(Object it) {
        // Same handling as setDate1, under the column name "date3".
        super.setDate(getDatabaseName(), getTableName(), "date3", it, true);
    }


    /*-------------------------------------------------------------------------------------------*/


    /*----------------
     link1
     ----------------/

     * Información: Enlace asociado a la propiedad.
     * Longitud máxima: 5120

     ----------------*/

    String getLink1() {
        return super.getString("link1");
    }

    void setLink1(String it) {
        // link1 uses a length bound of 5120; link2 and link3 use the same bound.
        super.setString(getDatabaseName(), getTableName(), "link1", it, true, 5120);
    }


    /*-------------------------------------------------------------------------------------------*/


    /*----------------
     link2
     ----------------/

     * Información: Enlace asociado a la propiedad.
     * Longitud máxima: 5120

     ----------------*/

    String getLink2() {
        return super.getString("link2");
    }

    void setLink2(String it) {
        // Same 5120 bound as link1, under the column name "link2".
        super.setString(getDatabaseName(), getTableName(), "link2", it, true, 5120);
    }


    /*------------------------------------------------------------------------------------------*/


    /*----------------
     link3
     ----------------/

     * Información: Enlace asociado a la propiedad.
     * Longitud máxima: 5120

     ----------------*/

    String getLink3() {
        return super.getString("link3");
    }

    void setLink3(String it) {
        // Same 5120 bound as link1, under the column name "link3".
        super.setString(getDatabaseName(), getTableName(), "link3", it, true, 5120);
    }


    /*------------------------------------------------------------------------------------------*/

    /*---------
     * equals:
     ---------*/

    private boolean equalsToSetting(ACProgrammerSetting setting) {
        // Returns false whenever either id is null, even if both are null, so objects without ids
        // never equal each other; equals has already ruled out the case where both references are
        // the same object.
        return (getSettingId() != null && setting.getSettingId()!=null ? getSettingId().equals(setting.getSettingId()) : false);
    }

    /*----------------
     * getDatabaseName:
     ----------------*/

    public final String getDatabaseName() {
        // The name is looked up through a new ACDAOSetting only while the static cache is null;
        // later calls from any instance return the cached value.
        if (ACDatabaseName == null) {
            ACDatabaseName = super.getDatabaseName(new ACDAOSetting());
        }
        return ACDatabaseName;
    }

    /*----------------
     * getTableName:
     ----------------*/

    public final String getTableName() {
        // Works like getDatabaseName: the table name comes from a new ACDAOSetting on the first
        // call and is reused from the static field afterwards.
        if (ACTableName == null) {
            ACTableName = super.getTableName(new ACDAOSetting());
        }
        return ACTableName;
    }

}
