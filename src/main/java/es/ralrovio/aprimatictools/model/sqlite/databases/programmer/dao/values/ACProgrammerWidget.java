/*
 * Holds one row of a widget table as an ACModelObject, identified by its widget id. It follows the
 * same pattern as the other value classes here: three entry points (ContentValues, Cursor row,
 * JSONObject) each call all four setters, and missing values become null. Parcel support writes
 * and reads the fields in one fixed order. The database and table names needed by every setter
 * come from an ACDAOWidget and are cached in static fields after the first lookup.
 */
package es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import es.ralrovio.aprimatictools.model.sqlite.dao.values.ACModelObject;
import es.ralrovio.aprimatictools.model.sqlite.dao.values.IACModelObject;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes.ACDAOWidget;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"unused", "WeakerAccess"})
/* package */ class ACProgrammerWidget extends ACModelObject implements Parcelable, IACModelObject {

    public static final Parcelable.Creator<ACProgrammerWidget> CREATOR = new Parcelable.Creator<ACProgrammerWidget>() {
        public ACProgrammerWidget createFromParcel(Parcel in) {
            return new ACProgrammerWidget(in);
        }

        public ACProgrammerWidget[] newArray(int size) {
            return new ACProgrammerWidget[size];
        }
    };

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The id is written with writeSerializable so a null Integer is preserved; tag, name and
        // notes follow in the order the Parcel constructor reads them.
        dest.writeSerializable(getWidgetId());
        dest.writeString(getTag());
        dest.writeString(getName());
        dest.writeString(getNotes());
    }

    //Pp constructors

    /* pp */ ACProgrammerWidget(ContentValues contentValues) {
        this.setAttributes(contentValues);
    }

    /* pp */ ACProgrammerWidget(Cursor cursor) {
        this.setAttributes(cursor);
    }

    /* pp */ ACProgrammerWidget(JSONObject jsonObject) {
        this.setAttributes(jsonObject);
    }

    //Private constructors

    private ACProgrammerWidget(Parcel parcel) {
        // Reads in the same order writeToParcel used; the two methods must change together.
        this.setWidgetId((Integer)parcel.readSerializable());
        this.setTag(parcel.readString());
        this.setName(parcel.readString());
        this.setNotes(parcel.readString());
    }

    //Equals and hashCode

    @Override
    public boolean equals(Object widget){
        // Widgets are equal only when both carry the same non-null widget id.
        return (widget == this) || (widget != null && widget instanceof ACProgrammerWidget && this.equalsToWidget((ACProgrammerWidget)widget));
    }

    @Override
    public int hashCode(){
        // Hashes by widget id alone (id 7 gives 7, null gives 0), matching equals.
        return this.getWidgetId()!=null?this.getWidgetId().hashCode():0;
    }

    //Private attribute setters

    private void setAttributes(ContentValues contentValues){
        // A key that is not present sets that field to null rather than leaving it untouched.
        this.setWidgetId(contentValues.containsKey("widget_id")?contentValues.getAsInteger("widget_id"):null);
        this.setTag(contentValues.containsKey("tag")?contentValues.getAsString("tag"):null);
        this.setName(contentValues.containsKey("name")?contentValues.getAsString("name"):null);
        this.setNotes(contentValues.containsKey("notes")?contentValues.getAsString("notes"):null);
    }

    private void setAttributes(Cursor cursor){
        // The cursor must be open and on a row; otherwise IllegalArgumentException is thrown
        // before reading.
        if(cursor.isClosed()) throw new IllegalArgumentException("cursor is closed");
        if(cursor.isBeforeFirst()) throw new IllegalArgumentException("cursor is pointing to the position before the first row");
        if(cursor.isAfterLast()) throw new IllegalArgumentException("cursor is pointing to the position after the last row");
        //noinspection ConstantConditions
        int columnIndex;
        columnIndex = cursor.getColumnIndex("widget_id");
        this.setWidgetId(cursor.isNull(columnIndex)?null:cursor.getInt(columnIndex));
        columnIndex = cursor.getColumnIndex("tag");
        this.setTag(cursor.isNull(columnIndex)?null:cursor.getString(columnIndex));
        columnIndex = cursor.getColumnIndex("name");
        this.setName(cursor.isNull(columnIndex)?null:cursor.getString(columnIndex));
        columnIndex = cursor.getColumnIndex("notes");
        this.setNotes(cursor.isNull(columnIndex)?null:cursor.getString(columnIndex));
    }

    private void setAttributes(JSONObject jsonObject){
        try{
            // A failure reading one field, such as a non-numeric widget_id, only nulls that field
            // because each read has its own try block.
            this.setWidgetId(jsonObject.has("widget_id")&&!jsonObject.isNull("widget_id")?jsonObject.getInt("widget_id"):null);
        }catch (JSONException exception){
            this.setWidgetId(null);
        }
        try{
            this.setTag(jsonObject.has("tag")&&!jsonObject.isNull("tag")?jsonObject.getString("tag"):null);
        }catch (JSONException exception){
            this.setTag(null);
        }
        try{
            this.setName(jsonObject.has("name")&&!jsonObject.isNull("name")?jsonObject.getString("name"):null);
        }catch (JSONException exception){
            this.setName(null);
        }
        try{
            this.setNotes(jsonObject.has("notes")&&!jsonObject.isNull("notes")?jsonObject.getString("notes"):null);
        }catch (JSONException exception){
            this.setNotes(null);
        }
    }

    //Getters and setters

    /* pp */ Integer getWidgetId() {
        return super.getInteger("widget_id");
    }

    void setWidgetId(Integer widgetId) {
        // The first setter call resolves and caches the database and table names through the
        // getters below.
        super.setInteger(this.getDatabaseName(), this.getTableName(), "widget_id", widgetId, true);
    }

    /* pp */ String getTag() {
        return super.getString("tag");
    }

    void setTag(String tag) {
        super.setString(this.getDatabaseName(), this.getTableName(), "tag", tag, true, 512);
    }

    /* pp */ String getName() {
        return super.getString("name");
    }

    void setName(String name) {
        super.setString(this.getDatabaseName(), this.getTableName(), "name", name, true, 1024);
    }

    /* pp */ String getNotes() {
        return super.getString("notes");
    }

    void setNotes(String notes) {
        super.setString(this.getDatabaseName(), this.getTableName(), "notes", notes, true, 5120);
    }

    //Private methods

    // Equals by key (widget id)
    private boolean equalsToWidget(ACProgrammerWidget object){
        return this.getWidgetId()!=null && object.getWidgetId()!=null && this.getWidgetId().equals(object.getWidgetId());
    }

    //Database and table names

    private static String ACDatabaseName;
    @Override
    public final String getDatabaseName(){
        // The name is derived once from a new ACDAOWidget and cached statically for all widget
        // instances.
        if(ACDatabaseName==null){
            ACDatabaseName = super.getDatabaseName(new ACDAOWidget());
        }
        return ACDatabaseName;
    }

    private static String ACTableName;
    @Override
    public final String getTableName(){
        if(ACTableName==null){
            ACTableName = super.getTableName(new ACDAOWidget());
        }
        return ACTableName;
    }
}
