/*
 * Holds one row of a setting-translation table as an ACModelObject whose values live in the
 * superclass under column keys, keyed by setting id plus language code. An instance can be filled
 * from ContentValues, from a Cursor row or from a JSONObject, and each path runs the same five
 * setters, so every field is assigned (possibly to null) whatever the source. It can also be sent
 * through a Parcel, where writeToParcel and the private Parcel constructor must keep the same
 * field order. Each setter needs the database and table names, which are looked up once through an
 * ACDAOSettingTranslation and then kept in static fields shared by all instances.
 */
package es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import es.ralrovio.aprimatictools.model.sqlite.dao.values.ACModelObject;
import es.ralrovio.aprimatictools.model.sqlite.dao.values.IACModelObject;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes.ACDAOSettingTranslation;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"unused", "WeakerAccess"})
/* pp */ class ACProgrammerSettingTranslation extends ACModelObject implements Parcelable, IACModelObject {

    // Android calls this creator to rebuild instances from a Parcel; it only delegates to the
    // private Parcel constructor.
    public static final Parcelable.Creator<ACProgrammerSettingTranslation> CREATOR = new Parcelable.Creator<ACProgrammerSettingTranslation>() {
        public ACProgrammerSettingTranslation createFromParcel(Parcel in) {
            return new ACProgrammerSettingTranslation(in);
        }

        public ACProgrammerSettingTranslation[] newArray(int size) {
            return new ACProgrammerSettingTranslation[size];
        }
    };

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The setting id is written with writeSerializable rather than writeInt so that a null
        // Integer survives the trip; the four strings follow in a fixed order that the Parcel
        // constructor reads back.
        dest.writeSerializable(getSettingId());
        dest.writeString(getLanguageCode());
        dest.writeString(getTitle());
        dest.writeString(getSubtitle());
        dest.writeString(getCaption());
    }

    //Pp constructors

    /* pp */ ACProgrammerSettingTranslation(ContentValues contentValues) {
        this.setAttributes(contentValues);
    }

    /* pp */ ACProgrammerSettingTranslation(Cursor cursor) {
        this.setAttributes(cursor);
    }

    /* pp */ ACProgrammerSettingTranslation(JSONObject jsonObject) {
        this.setAttributes(jsonObject);
    }

    //Private constructors

    private ACProgrammerSettingTranslation(Parcel parcel) {
        // Reads fields in exactly the order writeToParcel wrote them; moving any line here or
        // there would put values into the wrong fields.
        this.setSettingId((Integer)parcel.readSerializable());
        this.setLanguageCode(parcel.readString());
        this.setTitle(parcel.readString());
        this.setSubtitle(parcel.readString());
        this.setCaption(parcel.readString());
    }

    //Equals and hashCode

    @Override
    public boolean equals(Object settingTranslation){
        // Equality depends only on the key pair, so two objects whose key is incomplete are equal
        // only when they are the same reference.
        return (settingTranslation == this) || (settingTranslation != null && settingTranslation instanceof ACProgrammerSettingTranslation && this.equalsToSettingTranslation((ACProgrammerSettingTranslation)settingTranslation));
    }

    @Override
    public int hashCode(){
        // Mixes both key fields with the 17/31 scheme, e.g. setting id 3 and "en" give
        // (17*31+3)*31+"en".hashCode() = 16430+3241 = 19671; if either key is null the result is
        // 0, which still agrees with equals because such objects never equal another instance.
        int hashCode = 0;
        if(this.getSettingId()!=null&&this.getLanguageCode()!=null){
            hashCode+=17;
            hashCode*=31;
            hashCode+=this.getSettingId().hashCode();
            hashCode*=31;
            hashCode+=this.getLanguageCode().hashCode();
        }
        return hashCode;
    }

    //Private attribute setters

    private void setAttributes(ContentValues contentValues){
        // A key that is absent sets the field to null explicitly, so a partial ContentValues still
        // leaves every attribute assigned.
        this.setSettingId(contentValues.containsKey("setting_id")?contentValues.getAsInteger("setting_id"):null);
        this.setLanguageCode(contentValues.containsKey("language_code")?contentValues.getAsString("language_code"):null);
        this.setTitle(contentValues.containsKey("title")?contentValues.getAsString("title"):null);
        this.setSubtitle(contentValues.containsKey("subtitle")?contentValues.getAsString("subtitle"):null);
        this.setCaption(contentValues.containsKey("caption")?contentValues.getAsString("caption"):null);
    }

    private void setAttributes(Cursor cursor){
        // The cursor must be open and positioned on a real row before any column is read;
        // otherwise the constructor throws IllegalArgumentException and no field is set.
        if(cursor.isClosed()) throw new IllegalArgumentException("cursor is closed");
        if(cursor.isBeforeFirst()) throw new IllegalArgumentException("cursor is pointing to the position before the first row");
        if(cursor.isAfterLast()) throw new IllegalArgumentException("cursor is pointing to the position after the last row");
        //noinspection ConstantConditions
        int columnIndex;
        columnIndex = cursor.getColumnIndex("setting_id");
        // The isNull check keeps a SQL NULL as a null Integer instead of letting getInt turn it
        // into a number.
        this.setSettingId(cursor.isNull(columnIndex)?null:cursor.getInt(columnIndex));
        columnIndex = cursor.getColumnIndex("language_code");
        this.setLanguageCode(cursor.isNull(columnIndex)?null:cursor.getString(columnIndex));
        columnIndex = cursor.getColumnIndex("title");
        this.setTitle(cursor.isNull(columnIndex)?null:cursor.getString(columnIndex));
        columnIndex = cursor.getColumnIndex("subtitle");
        this.setSubtitle(cursor.isNull(columnIndex)?null:cursor.getString(columnIndex));
        columnIndex = cursor.getColumnIndex("caption");
        this.setCaption(cursor.isNull(columnIndex)?null:cursor.getString(columnIndex));
    }

    private void setAttributes(JSONObject jsonObject){
        try{
            // Each field has its own try block, so a value that cannot be read as the expected
            // type only nulls that field and the rest are still parsed; a missing key or a JSON
            // null also gives null.
            this.setSettingId(jsonObject.has("setting_id")&&!jsonObject.isNull("setting_id")?jsonObject.getInt("setting_id"):null);
        }catch (JSONException exception){
            this.setSettingId(null);
        }
        try{
            this.setLanguageCode(jsonObject.has("language_code")&&!jsonObject.isNull("language_code")?jsonObject.getString("language_code"):null);
        }catch (JSONException exception){
            this.setLanguageCode(null);
        }
        try{
            this.setTitle(jsonObject.has("title")&&!jsonObject.isNull("title")?jsonObject.getString("title"):null);
        }catch (JSONException exception){
            this.setTitle(null);
        }
        try{
            this.setSubtitle(jsonObject.has("subtitle")&&!jsonObject.isNull("subtitle")?jsonObject.getString("subtitle"):null);
        }catch (JSONException exception){
            this.setSubtitle(null);
        }
        try{
            this.setCaption(jsonObject.has("caption")&&!jsonObject.isNull("caption")?jsonObject.getString("caption"):null);
        }catch (JSONException exception){
            this.setCaption(null);
        }
    }

    //Getters and setters

    /* pp */ Integer getSettingId() {
        return super.getInteger("setting_id");
    }

    void setSettingId(Integer settingId) {
        // The setter passes this class's database and table names along with the column key, so
        // the first setter call (from any constructor) triggers the lazy name lookup below.
        super.setInteger(this.getDatabaseName(), this.getTableName(), "setting_id", settingId, true);
    }

    /* pp */ String getLanguageCode() {
        return super.getString("language_code");
    }

    void setLanguageCode(String languageCode) {
        super.setString(this.getDatabaseName(), this.getTableName(), "language_code", languageCode, true, 8);
    }

    /* pp */ String getTitle() {
        return super.getString("title");
    }

    void setTitle(String title) {
        super.setString(this.getDatabaseName(), this.getTableName(), "title", title, true, 1024);
    }

    /* pp */ String getSubtitle() {
        return super.getString("subtitle");
    }

    void setSubtitle(String subtitle) {
        super.setString(this.getDatabaseName(), this.getTableName(), "subtitle", subtitle, true, 5120);
    }

    /* pp */ String getCaption() {
        return super.getString("caption");
    }

    void setCaption(String caption) {
        super.setString(this.getDatabaseName(), this.getTableName(), "caption", caption, true, 5120);
    }

    //Private methods

    // Equals by keys (setting id and language code)
    private boolean equalsToSettingTranslation(ACProgrammerSettingTranslation object){
        //noinspection RedundantIfStatement
        if(this.getSettingId()!=null && object.getSettingId()!=null && this.getSettingId().equals(object.getSettingId()) && this.getLanguageCode()!=null && object.getLanguageCode()!=null && this.getLanguageCode().equals(object.getLanguageCode())) {
            return true;
        }
        return false;
    }

    //Database and table names

    private static String ACDatabaseName;
    @Override
    public final String getDatabaseName(){
        // Lazily fills the static cache on first use by asking the superclass for the name behind
        // a fresh ACDAOSettingTranslation; later calls from any instance return the stored value
        // without creating another DAO.
        if(ACDatabaseName==null){
            ACDatabaseName = super.getDatabaseName(new ACDAOSettingTranslation());
        }
        return ACDatabaseName;
    }

    private static String ACTableName;
    @Override
    public final String getTableName(){
        if(ACTableName==null){
            // Same one-time lookup as the database name, cached statically for every instance of
            // this class.
            ACTableName = super.getTableName(new ACDAOSettingTranslation());
        }
        return ACTableName;
    }
}
