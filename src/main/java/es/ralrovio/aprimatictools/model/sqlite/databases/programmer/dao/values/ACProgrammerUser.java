/*
 * Holds one row of a user table as an ACModelObject, identified only by its user id. Instances are
 * built from ContentValues, a Cursor row or a JSONObject, and each route calls all six setters so
 * every field ends up assigned, using null where the source has no value. The object can be passed
 * through a Parcel, and the write order in writeToParcel must match the read order in the private
 * Parcel constructor. Setters route each value to the superclass together with the database and
 * table names, which are resolved once through an ACDAOUser and cached in static fields.
 */
package es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import es.ralrovio.aprimatictools.model.sqlite.dao.values.ACModelObject;
import es.ralrovio.aprimatictools.model.sqlite.dao.values.IACModelObject;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes.ACDAOUser;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"unused", "WeakerAccess"})
/* package */ class ACProgrammerUser extends ACModelObject implements Parcelable, IACModelObject {

    // Used by Android to recreate users from a Parcel; it hands the Parcel to the private
    // constructor.
    public static final Parcelable.Creator<ACProgrammerUser> CREATOR = new Parcelable.Creator<ACProgrammerUser>() {
        public ACProgrammerUser createFromParcel(Parcel in) {
            return new ACProgrammerUser(in);
        }

        public ACProgrammerUser[] newArray(int size) {
            return new ACProgrammerUser[size];
        }
    };

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // writeSerializable lets a null user id pass through the Parcel; the five strings follow
        // in the order the Parcel constructor expects.
        dest.writeSerializable(getUserId());
        dest.writeString(getEmail());
        dest.writeString(getPassword());
        dest.writeString(getFirstName());
        dest.writeString(getSecondName());
        dest.writeString(getFirebase());
    }

    //Pp constructors

    /* pp */ ACProgrammerUser(ContentValues contentValues) {
        this.setAttributes(contentValues);
    }

    /* pp */ ACProgrammerUser(Cursor cursor) {
        this.setAttributes(cursor);
    }

    /* pp */ ACProgrammerUser(JSONObject jsonObject) {
        this.setAttributes(jsonObject);
    }

    //Private constructors

    private ACProgrammerUser(Parcel parcel) {
        // Must read in the same sequence writeToParcel writes, since Parcel fields carry no names
        // and a reordering would shift values between fields.
        this.setUserId((Integer)parcel.readSerializable());
        this.setEmail(parcel.readString());
        this.setPassword(parcel.readString());
        this.setFirstName(parcel.readString());
        this.setSecondName(parcel.readString());
        this.setFirebase(parcel.readString());
    }

    //Equals and hashCode

    @Override
    public boolean equals(Object user){
        // Two users are equal only when both have the same non-null user id; a user without an id
        // equals nothing but itself.
        return (user == this) || (user != null && user instanceof ACProgrammerUser && this.equalsToUser((ACProgrammerUser)user));
    }

    @Override
    public int hashCode(){
        // An Integer's hash is its own value, so user id 42 hashes to 42, and a null id gives 0;
        // this stays consistent with equals, which compares only the id.
        return this.getUserId()!=null?this.getUserId().hashCode():0;
    }

    //Private attribute setters

    private void setAttributes(ContentValues contentValues){
        // Absent keys are turned into explicit nulls, so every attribute is set even from a
        // partial ContentValues.
        this.setUserId(contentValues.containsKey("user_id")?contentValues.getAsInteger("user_id"):null);
        this.setEmail(contentValues.containsKey("email")?contentValues.getAsString("email"):null);
        this.setPassword(contentValues.containsKey("password")?contentValues.getAsString("password"):null);
        this.setFirstName(contentValues.containsKey("first_name")?contentValues.getAsString("first_name"):null);
        this.setSecondName(contentValues.containsKey("second_name")?contentValues.getAsString("second_name"):null);
        this.setFirebase(contentValues.containsKey("firebase")?contentValues.getAsString("firebase"):null);
    }

    private void setAttributes(Cursor cursor){
        // Rejects a closed cursor or one not on a row, throwing IllegalArgumentException before
        // any field is read.
        if(cursor.isClosed()) throw new IllegalArgumentException("cursor is closed");
        if(cursor.isBeforeFirst()) throw new IllegalArgumentException("cursor is pointing to the position before the first row");
        if(cursor.isAfterLast()) throw new IllegalArgumentException("cursor is pointing to the position after the last row");
        //noinspection ConstantConditions
        int columnIndex;
        columnIndex = cursor.getColumnIndex("user_id");
        // Checking isNull first keeps a SQL NULL id as null rather than a number read by getInt.
        this.setUserId(cursor.isNull(columnIndex)?null:cursor.getInt(columnIndex));
        columnIndex = cursor.getColumnIndex("email");
        this.setEmail(cursor.isNull(columnIndex)?null:cursor.getString(columnIndex));
        columnIndex = cursor.getColumnIndex("password");
        this.setPassword(cursor.isNull(columnIndex)?null:cursor.getString(columnIndex));
        columnIndex = cursor.getColumnIndex("first_name");
        this.setFirstName(cursor.isNull(columnIndex)?null:cursor.getString(columnIndex));
        columnIndex = cursor.getColumnIndex("second_name");
        this.setSecondName(cursor.isNull(columnIndex)?null:cursor.getString(columnIndex));
        columnIndex = cursor.getColumnIndex("firebase");
        this.setFirebase(cursor.isNull(columnIndex)?null:cursor.getString(columnIndex));
    }

    private void setAttributes(JSONObject jsonObject){
        try{
            // Every field is read inside its own try block, so a value of the wrong type nulls
            // only that field; a missing key or JSON null gives null as well.
            this.setUserId(jsonObject.has("user_id")&&!jsonObject.isNull("user_id")?jsonObject.getInt("user_id"):null);
        }catch (JSONException exception){
            this.setUserId(null);
        }
        try{
            this.setEmail(jsonObject.has("email")&&!jsonObject.isNull("email")?jsonObject.getString("email"):null);
        }catch (JSONException exception){
            this.setEmail(null);
        }
        try{
            this.setPassword(jsonObject.has("password")&&!jsonObject.isNull("password")?jsonObject.getString("password"):null);
        }catch (JSONException exception){
            this.setPassword(null);
        }
        try{
            this.setFirstName(jsonObject.has("first_name")&&!jsonObject.isNull("first_name")?jsonObject.getString("first_name"):null);
        }catch (JSONException exception){
            this.setFirstName(null);
        }
        try{
            this.setSecondName(jsonObject.has("second_name")&&!jsonObject.isNull("second_name")?jsonObject.getString("second_name"):null);
        }catch (JSONException exception){
            this.setSecondName(null);
        }
        try{
            this.setFirebase(jsonObject.has("firebase")&&!jsonObject.isNull("firebase")?jsonObject.getString("firebase"):null);
        }catch (JSONException exception){
            this.setFirebase(null);
        }
    }

    //Getters and setters

    /* pp */ Integer getUserId() {
        return super.getInteger("user_id");
    }

    void setUserId(Integer userId) {
        // Passes the cached database and table names with the column key, so the first setter call
        // made by a constructor also performs the lazy name lookup.
        super.setInteger(this.getDatabaseName(), this.getTableName(), "user_id", userId, true);
    }

    /* pp */ String getEmail() {
        return super.getString("email");
    }

    void setEmail(String email) {
        super.setString(this.getDatabaseName(), this.getTableName(), "email", email, true, 512);
    }

    /* pp */ String getPassword() {
        return super.getString("password");
    }

    void setPassword(String password) {
        super.setString(this.getDatabaseName(), this.getTableName(), "password", password, true, 512);
    }

    /* pp */ String getFirstName() {
        return super.getString("first_name");
    }

    void setFirstName(String firstName) {
        super.setString(this.getDatabaseName(), this.getTableName(), "first_name", firstName, true, 512);
    }

    /* pp */ String getSecondName() {
        return super.getString("second_name");
    }

    void setSecondName(String secondName) {
        super.setString(this.getDatabaseName(), this.getTableName(), "second_name", secondName, true, 512);
    }

    /* pp */ String getFirebase() {
        return super.getString("firebase");
    }

    void setFirebase(String firebase) {
        super.setString(this.getDatabaseName(), this.getTableName(), "firebase", firebase, true, 512);
    }

    //Private methods

    // Equals by key (user id)
    private boolean equalsToUser(ACProgrammerUser object){
        // Compares only the user id, and only when both ids are non-null.
        return this.getUserId()!=null && object.getUserId()!=null && this.getUserId().equals(object.getUserId());
    }

    //Database and table names

    private static String ACDatabaseName;
    @Override
    public final String getDatabaseName(){
        // On first use the superclass derives the name from a new ACDAOUser and the result is kept
        // statically, so later instances skip creating the DAO.
        if(ACDatabaseName==null){
            ACDatabaseName = super.getDatabaseName(new ACDAOUser());
        }
        return ACDatabaseName;
    }

    private static String ACTableName;
    @Override
    public final String getTableName(){
        if(ACTableName==null){
            // Cached the same way as the database name, shared by all instances of this class.
            ACTableName = super.getTableName(new ACDAOUser());
        }
        return ACTableName;
    }
}
