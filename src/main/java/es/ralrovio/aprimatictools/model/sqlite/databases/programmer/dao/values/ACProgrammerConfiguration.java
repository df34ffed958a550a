/*
 * Holds one configuration row, an installation id and a count, in the key-value storage of its
 * model base class, and converts it from content values, a cursor row or JSON and to and from an
 * Android Parcel. Every route ends in the same two setters, which pass database and table names
 * resolved once from a configuration DAO. Identity rests on the installation id alone, used by
 * both equals and hashCode.
 */
package es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import es.ralrovio.aprimatictools.model.sqlite.dao.values.ACModelObject;
import es.ralrovio.aprimatictools.model.sqlite.dao.values.IACModelObject;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes.ACDAOConfiguration;

import org.json.JSONException;
import org.json.JSONObject;

class ACProgrammerConfiguration extends ACModelObject implements Parcelable, IACModelObject{

    /**
     * Rebuilds objects through the private parcel constructor, so the read order there must match
     * writeToParcel.
     */
    public static final Creator<ACProgrammerConfiguration> CREATOR = new Creator<ACProgrammerConfiguration>() {
        @Override
        public ACProgrammerConfiguration createFromParcel(final Parcel parcel) { return new ACProgrammerConfiguration(parcel); }
        @Override
        public ACProgrammerConfiguration[] newArray(int size) { return new ACProgrammerConfiguration[size]; }
    };

    /**
     * Shared by all instances and filled on the first getDatabaseName or getTableName call, which
     * happens as soon as any setter runs.
     */
    private static String ACDatabaseName = null;
    private static String ACTableName = null;

    ACProgrammerConfiguration(final ContentValues contentValues) { setAttributes(contentValues); }

    ACProgrammerConfiguration(final Cursor cursor) { setAttributes(cursor); }

    ACProgrammerConfiguration(final JSONObject jsonObject) { setAttributes(jsonObject); }

    @Override
    public boolean equals(Object obj) {
        // Two configurations with null installation ids are never equal unless they are the same
        // object; a subclass instance can equal a base instance with the same id.
        return  (obj == this) || (obj != null && obj instanceof ACProgrammerConfiguration && equalsToConfiguration((ACProgrammerConfiguration) obj));
    }

    /**
     * A null id hashes to 0.
     */
    @Override
    public int hashCode() { return (getInstallationId() != null ? getInstallationId().hashCode() : 0); }

    // region Parcelable
    // Parcelable allows an object to be represented in a Bundle and instantiate it by a CREATOR
    private ACProgrammerConfiguration(final Parcel parcel) {
        // Reads in the order written: the id string first, then the count as a serializable, which
        // carries a null count through.
        setInstallationId(parcel.readString());
        setCount((Integer) parcel.readSerializable());
    }
    @Override
    final public int describeContents() { return 0; }

    @Override
    final public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getInstallationId());
        dest.writeSerializable(getCount());
    }
    // endregion

    // region Data Handler
    private void setAttributes(final ContentValues contentValues) {
        // A missing key yields null instead of leaving the field unset.
        setInstallationId(contentValues.containsKey("installation_id") ? contentValues.getAsString("installation_id") : null);
        setCount(contentValues.containsKey("count") ? contentValues.getAsInteger("count") : null);
    }

    private void setAttributes(final Cursor cursor) {
        // The cursor must be open and positioned on a row; otherwise no field is read.
        if (cursor.isClosed()) {
            throw new IllegalArgumentException("cursor is closed");
        }
        if (cursor.isBeforeFirst()) {
            throw new IllegalArgumentException("cursor is pointing to the position before the first row");
        }
        if (cursor.isAfterLast()) {
            throw new IllegalArgumentException("cursor is pointing to the position after the last row");
        }

        int colIndex;

        colIndex = cursor.getColumnIndex("installation_id");
        setInstallationId(cursor.isNull(colIndex) ? null : cursor.getString(colIndex));
        colIndex = cursor.getColumnIndex("count");
        // Checking isNull first keeps a NULL column as a null count instead of a number from
        // getInt.
        setCount(cursor.isNull(colIndex) ? null : cursor.getInt(colIndex));
    }

    private void setAttributes(final JSONObject jsonObject) {
        // Absent keys and JSON null both map to null.
        try{
            setInstallationId(jsonObject.has("installation_id") && !jsonObject.isNull("installation_id") ? jsonObject.getString("installation_id") : null);
        } catch (JSONException e) {
            setInstallationId(null);
        }
        // getInt accepts numbers and numeric strings, so 5 or "5" give 5, while "abc" throws and
        // the catch stores null.
        try{
            setCount(jsonObject.has("count") && !jsonObject.isNull("count")? jsonObject.getInt("count") : null);
        }
        catch (JSONException e) {
            setCount(null);
        }
    }

    String getInstallationId() { return super.getString("installation_id"); }
    void setInstallationId(final String installationId) {
        // Stored through the base class under this table's database and table names, with the
        // literal arguments true and 512 passed as given.
        super.setString(getDatabaseName(),getTableName(), "installation_id", installationId, true, 512);
    }
    Integer getCount() { return super.getInteger("count"); }
    void setCount(final Integer count) {
        super.setInteger(getDatabaseName(), getTableName(), "count", count, true);
    }

    private boolean equalsToConfiguration(final ACProgrammerConfiguration compareConfiguration) {
        return (this.getInstallationId() != null && compareConfiguration.getInstallationId() != null && this.getInstallationId()
                .equals(compareConfiguration.getInstallationId()));
    }

    @Override
    final public String getDatabaseName() {
        if (ACDatabaseName == null) {
            ACDatabaseName = super.getDatabaseName(new ACDAOConfiguration());
        }
        return ACDatabaseName;
    }

    @Override
    final public String getTableName() {
        if (ACTableName == null) {
            ACTableName = super.getTableName(new ACDAOConfiguration());
        }
        return ACTableName;
    }
    // endregion
}
