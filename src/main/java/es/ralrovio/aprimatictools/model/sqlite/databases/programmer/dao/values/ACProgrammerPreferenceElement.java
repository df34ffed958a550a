package es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import es.ralrovio.aprimatictools.model.sqlite.dao.values.ACModelObject;
import es.ralrovio.aprimatictools.model.sqlite.dao.values.IACModelObject;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes.ACDAOPreferenceElement;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Framework's implementation of the database sqlite3 database. Table preferences element. Values class.</p>
 */
class ACProgrammerPreferenceElement extends ACModelObject implements Parcelable, IACModelObject {
  /*********************************
   * Attributes                    *
   *********************************/

  /** Database name. */
  private static String ACDatabaseName = null;
  /** Table name. */
  private static String ACTableName = null;
  
  /*********************************
   * Public method definitions     *
   *********************************/
  
  @Override
  public boolean equals(final Object PreferenceElement) {
    // Check for reference equality.
    if (PreferenceElement == this) {
      return true;
    } else {
      // Elements are identified by the pair preference_id and element_id. Both must be non-null
      // and equal on both sides, and payload_value is ignored.
      return (null != PreferenceElement &&
              PreferenceElement instanceof ACProgrammerPreferenceElement &&
              equalsToPreferenceElement((ACProgrammerPreferenceElement) PreferenceElement));
    }
  }
  
  @Override
  public int hashCode() {
    // Combines both ids with the 17/31 scheme. For preferenceId 2 and elementId 3: 17*31+2 = 529,
    // then 529*31+3 = 16402.
    int Result = 0;
    
    // If either id is null the hash stays 0, which matches equals never accepting an object with a
    // missing id.
    if (getPreferenceId() != null && getElementId() != null) {
      Result = 17;
      Result = 31 * Result + getPreferenceId().hashCode();
      Result = 31 * Result + getElementId().hashCode();
    }

    return Result;
  }
    
  @Override
  public final int describeContents() {
    return 0;
  }
    
  @Override
  public final void writeToParcel(final Parcel Destination, final int Flags) {
    // The write order preference_id, element_id, payload_value must match the Parcel constructor.
    // writeSerializable lets null ids survive the round trip.
    Destination.writeSerializable(getPreferenceId());
    Destination.writeSerializable(getElementId());
    Destination.writeString(getPayloadValue());
  }
    
  public static final Parcelable.Creator<ACProgrammerPreferenceElement> CREATOR = new Parcelable.Creator<ACProgrammerPreferenceElement>() {
    @Override
    public ACProgrammerPreferenceElement createFromParcel(final Parcel Source) {
      return new ACProgrammerPreferenceElement(Source);
    }
    
    @Override
    public ACProgrammerPreferenceElement[] newArray(final int Size) {
      return new ACProgrammerPreferenceElement[Size];
    }
  };
  
  /*********************************
   * Constructors                  *
   *********************************/
  
  /**
   * PreferenceElement loading from a ContentValues object.
   * @param ContentValues
   */
  ACProgrammerPreferenceElement(final ContentValues ContentValues) {
    super();
    
    setAttributes(ContentValues);
  }

  /**
   * PreferenceElement loading from a Cursor object.
   * @param Cursor
   * @throws IllegalArgumentException if @param Cursor is closed
   * @throws IllegalArgumentException if @param Cursor is pointing to the position before the first row
   * @throws IllegalArgumentException if @param Cursor is pointing to the position after the last row
   */
  ACProgrammerPreferenceElement(final Cursor Cursor) {
    super();
    
    setAttributes(Cursor);
  }
  
  /**
   * PreferenceElement loading from a JSONObject object.
   * @param JSONObject
   */
  ACProgrammerPreferenceElement(final JSONObject JSONObject) {
    super();
    
    setAttributes(JSONObject);
  }
  
  /*********************************
   * Private method definitions    *
   *********************************/

  /**
   * PreferenceElement loading from a Parcel object.
   * @param Parcel
   */
  private ACProgrammerPreferenceElement(final Parcel Parcel) {
    super();
    
    // Reads in the order writeToParcel wrote. The casts expect each serializable slot to hold an
    // Integer or null.
    setPreferenceId((Integer) Parcel.readSerializable());
    setElementId((Integer) Parcel.readSerializable());
    setPayloadValue(Parcel.readString());
  }
  
  /**
   * PreferenceElement loading from a ContentValues object.
   * @param ContentValues
   */
  private void setAttributes(final ContentValues ContentValues){
    // A key missing from the ContentValues sets that attribute to null.
    setPreferenceId(ContentValues.containsKey("preference_id") ? ContentValues.getAsInteger("preference_id") : null);
    setElementId(ContentValues.containsKey("element_id") ? ContentValues.getAsInteger("element_id") : null);
    setPayloadValue(ContentValues.containsKey("payload_value") ? ContentValues.getAsString("payload_value") : null);
  }
  
  /**
   * PreferenceElement loading from a Cursor object.
   * @param Cursor to assign values to any attribute.
   * @throws IllegalArgumentException if @param Cursor is closed.
   * @throws IllegalArgumentException if @param Cursor is pointing to the position before the first row.
   * @throws IllegalArgumentException if @param Cursor is pointing to the position after the last row.
   */
  private void setAttributes(final Cursor Cursor){
    // These checks run before any column is read, so a cursor that is not on a row fails with
    // IllegalArgumentException.
    if (Cursor.isClosed()) {
      throw new IllegalArgumentException("cursor is closed");
    }
    
    if (Cursor.isBeforeFirst()) {
      throw new IllegalArgumentException("cursor is pointing to the position before the first row");
    }
    
    if (Cursor.isAfterLast()) {
      throw new IllegalArgumentException("cursor is pointing to the position after the last row");
    }
    
    // preference_id
    int ColumnIndex = Cursor.getColumnIndex("preference_id");
    // SQL NULL ids stay null instead of becoming 0.
    setPreferenceId(Cursor.isNull(ColumnIndex) ? null : Cursor.getInt(ColumnIndex));
    // element_id
    ColumnIndex = Cursor.getColumnIndex("element_id");
    setElementId(Cursor.isNull(ColumnIndex) ? null : Cursor.getInt(ColumnIndex));
    // payload_value
    ColumnIndex = Cursor.getColumnIndex("payload_value");
    setPayloadValue(Cursor.isNull(ColumnIndex) ? null : Cursor.getString(ColumnIndex));
  }

  /**
   * PreferenceElement loading from a JSONObject object.
   * @param JSONObject containing the values to assign to any attribute.
   */
  private void setAttributes(final JSONObject JSONObject){
    // preference_id
    try {
      // Each field has its own try block, so a value that cannot be converted nulls only that
      // field. An explicit JSON null is handled like a missing key.
      setPreferenceId(JSONObject.has("preference_id") && !JSONObject.isNull("preference_id") ? JSONObject.getInt("preference_id") : null);
    } catch(JSONException ACException) {
      setPreferenceId(null);
    }
    // element_id
    try {
      setElementId(JSONObject.has("element_id") && !JSONObject.isNull("element_id") ? JSONObject.getInt("element_id") : null);
    } catch(JSONException ACException) {
      setElementId(null);
    }
    // payload
    try {
      setPayloadValue(JSONObject.has("payload_value") && !JSONObject.isNull("payload_value") ? JSONObject.getString("payload_value") : null);
    } catch(JSONException ACException) {
      setPayloadValue(null);
    }
  }

  Integer getPreferenceId() {
    return super.getInteger("preference_id");
  }
  
  void setPreferenceId(final Integer PreferenceId) {
    super.setInteger(getDatabaseName(), getTableName(), "preference_id", PreferenceId, true);
  }

  Integer getElementId() {
    return super.getInteger("element_id");
  }
  
  void setElementId(final Integer ElementId) {
    super.setInteger(getDatabaseName(), getTableName(), "element_id", ElementId, true);
  }
  
  String getPayloadValue() {
    return super.getString("payload_value");
  }
  
  void setPayloadValue(final String PayloadValue) {
    // The payload is limited to 5120 characters.
    super.setString(getDatabaseName(), getTableName(), "payload_value", PayloadValue, true, 5120);
  }

  private boolean equalsToPreferenceElement(final ACProgrammerPreferenceElement ACProgrammerPreferenceElement) {
    // Both ids must be non-null on both sides and match. A null anywhere gives false.
    return (getPreferenceId() != null && ACProgrammerPreferenceElement.getPreferenceId() != null &&
            getPreferenceId().equals(ACProgrammerPreferenceElement.getPreferenceId())) &&
           (getElementId() != null && ACProgrammerPreferenceElement.getElementId() != null &&
            getElementId().equals(ACProgrammerPreferenceElement.getElementId()));

  }
  
  /*********************************
   * Public class method definitions
   *********************************/
  
  /**
   * Get database name.
   * @return String containing database name.
   */
  @Override
  public final String getDatabaseName() {
    if (ACDatabaseName == null) {
      // Fetched once from a new ACDAOPreferenceElement and cached in a static field shared by
      // every instance. Every setter calls this, so the first setter call triggers the lookup.
      ACDatabaseName = super.getDatabaseName(new ACDAOPreferenceElement());
    }
    
    return ACDatabaseName;
  }

  /**
   * Get table name.
   * @return String containing table name.
   */
  @Override
  public final String getTableName() {
    if (ACTableName == null) {
      // Cached once per class in the same way as the database name.
      ACTableName = super.getTableName(new ACDAOPreferenceElement());
    }
    
    return ACTableName;
  }
}
