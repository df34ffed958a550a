package es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import es.ralrovio.aprimatictools.model.sqlite.dao.values.ACModelObject;
import es.ralrovio.aprimatictools.model.sqlite.dao.values.IACModelObject;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes.ACDAOPreference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Framework's implementation of the database sqlite3 database. Table preferences. Values class.</p>
 */
class ACProgrammerPreference extends ACModelObject implements Parcelable, IACModelObject {
  /*********************************
   * Constants                     *
   *********************************/
  
  /** Maximum number of characters that can contain a preference tag. */
  public static final int COLUMN_MAX_LENGTH_TAG = 512;
  /** Maximum number of characters that can contain a preference name. */
  public static final int COLUMN_MAX_LENGTH_NAME = 1024;
  /** Maximum number of characters that can contain a preference title. */
  public static final int COLUMN_MAX_LENGTH_TITLE = COLUMN_MAX_LENGTH_NAME;
  /** Maximum number of characters that can contain a preference subtitle. */
  public static final int COLUMN_MAX_LENGTH_SUBTITLE = 5120;
  /** Maximum number of characters that can contain a preference caption. */
  public static final int COLUMN_MAX_LENGTH_CAPTION = 5120;
  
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
  public boolean equals(final Object Preference) {
    // Check for reference equality.
    if (Preference == this) {
      return true;
    } else {
      // Equality rests on preference_id alone, and every other field is ignored. A preference
      // without an id equals nothing but itself.
      return (null != Preference &&
              Preference instanceof ACProgrammerPreference &&
              equalsToPreference((ACProgrammerPreference) Preference));
    }
  }
  
  @Override
  public int hashCode() {
    // Uses only the id, to match equals. A null id hashes to 0.
    return getPreferenceId() != null ? getPreferenceId().hashCode() : 0;
  }
  
  @Override
  public final int describeContents() {
    return 0;
  }
    
  @Override
  public final void writeToParcel(final Parcel Destination, final int Flags) {
    // The write order must match the Parcel constructor. The id and sorting go through
    // writeSerializable, so a null Integer survives the round trip.
    Destination.writeSerializable(getPreferenceId());
    // hidden and enabled travel as 1 or 0, so a null flag comes back as false.
    Destination.writeInt(isHidden() ? 1 : 0);
    Destination.writeInt(isEnabled() ? 1 : 0);
    Destination.writeSerializable(getSorting());
    Destination.writeString(getTag());
    Destination.writeString(getName());
    Destination.writeString(getTitle());
    Destination.writeString(getSubtitle());
    Destination.writeString(getCaption());
  }
    
  public static final Parcelable.Creator<ACProgrammerPreference> CREATOR = new Parcelable.Creator<ACProgrammerPreference>() {
    @Override
    public ACProgrammerPreference createFromParcel(final Parcel Source) {
      return new ACProgrammerPreference(Source);
    }
    
    @Override
    public ACProgrammerPreference[] newArray(final int Size) {
      return new ACProgrammerPreference[Size];
    }
  };
  
  /*********************************
   * Constructors                  *
   *********************************/
  
  /**
   * Preference loading from a ContentValues object.
   * @param ContentValues
   */
  ACProgrammerPreference(final ContentValues ContentValues) {
    super();
    
    setAttributes(ContentValues);
  }

  /**
   * Preference loading from a Cursor object.
   * @param Cursor
   * @throws IllegalArgumentException if @param Cursor is closed
   * @throws IllegalArgumentException if @param Cursor is pointing to the position before the first row
   * @throws IllegalArgumentException if @param Cursor is pointing to the position after the last row
   */
  ACProgrammerPreference(final Cursor Cursor) {
    super();
    
    setAttributes(Cursor);
  }
  
  /**
   * Preference loading from a JSONObject object.
   * @param JSONObject
   */
  ACProgrammerPreference(final JSONObject JSONObject) {
    super();
    
    setAttributes(JSONObject);
  }
  
  /*********************************
   * Private method definitions    *
   *********************************/

  /**
   * Preference loading from a Parcel object.
   * @param Parcel
   */
  private ACProgrammerPreference(final Parcel Parcel) {
    super();
    
    // Reads in the order writeToParcel wrote. The casts expect each serializable slot to hold an
    // Integer or null.
    setPreferenceId((Integer) Parcel.readSerializable());
    setHidden(Parcel.readInt() != 0);
    setEnabled(Parcel.readInt() != 0);
    setSorting((Integer) Parcel.readSerializable());
    setTag(Parcel.readString());
    setName(Parcel.readString());
    setTitle(Parcel.readString());
    setSubtitle(Parcel.readString());
    setCaption(Parcel.readString());
  }
  
  /**
   * Preference loading from a ContentValues object.
   * @param ContentValues
   */
  private void setAttributes(final ContentValues ContentValues){
    // A key missing from the ContentValues sets that attribute to null.
    setPreferenceId(ContentValues.containsKey("preference_id") ? ContentValues.getAsInteger("preference_id") : null);
    setHidden(ContentValues.containsKey("hidden") ? ContentValues.getAsBoolean("hidden") : null);
    setEnabled(ContentValues.containsKey("enabled") ? ContentValues.getAsBoolean("enabled") : null);
    setSorting(ContentValues.containsKey("sorting") ? ContentValues.getAsInteger("sorting") : null);
    setTag(ContentValues.containsKey("tag") ? ContentValues.getAsString("tag") : null);
    setName(ContentValues.containsKey("name") ? ContentValues.getAsString("name") : null);
    setTitle(ContentValues.containsKey("title") ? ContentValues.getAsString("title") : null);
    setSubtitle(ContentValues.containsKey("subtitle") ? ContentValues.getAsString("subtitle") : null);
    setCaption(ContentValues.containsKey("caption") ? ContentValues.getAsString("caption") : null);
  }
  
  /**
   * Preference loading from a Cursor object.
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
    // SQL NULL keeps the id null instead of turning it into 0.
    setPreferenceId(Cursor.isNull(ColumnIndex) ? null : Cursor.getInt(ColumnIndex));
    // hidden
    ColumnIndex = Cursor.getColumnIndex("hidden");
    // Flags are stored as integers, and any non-zero value reads as true.
    setHidden(Cursor.isNull(ColumnIndex) ? null : Cursor.getInt(ColumnIndex)!=0);
    // enabled
    ColumnIndex = Cursor.getColumnIndex("enabled");
    setEnabled(Cursor.isNull(ColumnIndex) ? null : Cursor.getInt(ColumnIndex)!=0);
    // sorting
    ColumnIndex = Cursor.getColumnIndex("sorting");
    // A NULL sorting stays null rather than sorting as 0.
    setSorting(Cursor.isNull(ColumnIndex) ? null : Cursor.getInt(ColumnIndex));
    // tag
    ColumnIndex = Cursor.getColumnIndex("tag");
    setTag(Cursor.isNull(ColumnIndex) ? null : Cursor.getString(ColumnIndex));
    // name
    ColumnIndex = Cursor.getColumnIndex("name");
    setName(Cursor.isNull(ColumnIndex) ? null : Cursor.getString(ColumnIndex));
    // title
    ColumnIndex = Cursor.getColumnIndex("title");
    setTitle(Cursor.isNull(ColumnIndex) ? null : Cursor.getString(ColumnIndex));
    // subtitle
    ColumnIndex = Cursor.getColumnIndex("subtitle");
    setSubtitle(Cursor.isNull(ColumnIndex) ? null : Cursor.getString(ColumnIndex));
    // caption
    ColumnIndex = Cursor.getColumnIndex("caption");
    setCaption(Cursor.isNull(ColumnIndex) ? null : Cursor.getString(ColumnIndex));
  }

  /**
   * Preference loading from a JSONObject object.
   * @param JSONObject containing the values to assign to any attribute.
   */
  private void setAttributes(final JSONObject JSONObject){
    // preference_id
    try {
      // Each field has its own try block, so a value that cannot be converted nulls only that
      // field and the others still load. An explicit JSON null is handled like a missing key.
      setPreferenceId(JSONObject.has("preference_id") && !JSONObject.isNull("preference_id") ? JSONObject.getInt("preference_id") : null);
    } catch(JSONException ACException) {
      setPreferenceId(null);
    }
    // hidden
    try {
      setHidden(JSONObject.has("hidden") && !JSONObject.isNull("hidden") ? JSONObject.getBoolean("hidden") : null);
    } catch(JSONException ACException) {
      setHidden(null);
    }
    // enabled
    try {
      setEnabled(JSONObject.has("enabled") && !JSONObject.isNull("enabled") ? JSONObject.getBoolean("enabled") : null);
    } catch(JSONException ACException) {
      setEnabled(null);
    }
    // sorting
    try {
      setSorting(JSONObject.has("sorting") && !JSONObject.isNull("sorting") ? JSONObject.getInt("sorting") : null);
    } catch(JSONException ACException) {
      setSorting(null);
    }
    // tag
    try {
      setTag(JSONObject.has("tag") && !JSONObject.isNull("tag") ? JSONObject.getString("tag") : null);
    } catch(JSONException ACException) {
      setTag(null);
    }
    // name
    try {
      setName(JSONObject.has("name") && !JSONObject.isNull("name") ? JSONObject.getString("name") : null);
    } catch(JSONException ACException) {
      setName(null);
    }
    // title
    try {
      setTitle(JSONObject.has("title") && !JSONObject.isNull("title") ? JSONObject.getString("title") : null);
    } catch(JSONException ACException) {
      setTitle(null);
    }
    // subtitle
    try {
      setSubtitle(JSONObject.has("subtitle") && !JSONObject.isNull("subtitle") ? JSONObject.getString("subtitle") : null);
    } catch(JSONException ACException) {
      setSubtitle(null);
    }
    // caption
    try {
      setCaption(JSONObject.has("caption") && !JSONObject.isNull("caption") ? JSONObject.getString("caption") : null);
    } catch(JSONException ACException) {
      setCaption(null);
    }
  }
  
  Integer getPreferenceId() {
    return super.getInteger("preference_id");
  }
  
  void setPreferenceId(final Integer PreferenceId) {
    super.setInteger(getDatabaseName(), getTableName(), "preference_id", PreferenceId, true);
  }
  
  Boolean getHidden() {
    return super.getBoolean("hidden");
  }
  
  // Boolean modification
  
  void setHidden(final Boolean Hidden) {
    super.setBoolean(getDatabaseName(), getTableName(), "hidden", Hidden, true);
  }
  
  // Boolean check
  
  boolean isHidden() {
    // A null hidden flag counts as not hidden.
    return getHidden() != null ? getHidden() : false;
  }
  
  Boolean getEnabled() {
    return super.getBoolean("enabled");
  }
  
  // Boolean modification
  
  void setEnabled(final Boolean Enabled) {
    super.setBoolean(getDatabaseName(), getTableName(), "enabled", Enabled, true);
  }
  
  // Boolean check
  
  boolean isEnabled() {
    // A null enabled flag counts as disabled, so a preference loaded without this field reports as
    // disabled.
    return getEnabled() != null ? getEnabled() : false;
  }
  
  Integer getSorting() {
    return super.getInteger("sorting");
  }
  
  void setSorting(final Integer Sorting) {
    super.setInteger(getDatabaseName(), getTableName(), "sorting", Sorting, true);
  }
  
  String getTag() {
    return super.getString("tag");
  }
  
  void setTag(final String Tag) {
    // The tag is limited to 512 characters.
    super.setString(getDatabaseName(), getTableName(), "tag", Tag, true, COLUMN_MAX_LENGTH_TAG);
  }
  
  String getName() {
    return super.getString("name");
  }
  
  void setName(final String Name) {
    super.setString(getDatabaseName(), getTableName(), "name", Name, true, COLUMN_MAX_LENGTH_NAME);
  }
  
  String getTitle() {
    return super.getString("title");
  }
  
  void setTitle(final String Title) {
    // The title limit equals the name limit, 1024 characters.
    super.setString(getDatabaseName(), getTableName(), "title", Title, true, COLUMN_MAX_LENGTH_TITLE);
  }
  
  String getSubtitle() {
    return super.getString("subtitle");
  }
  
  void setSubtitle(final String Subtitle) {
    // Subtitle and caption share the larger 5120-character limit.
    super.setString(getDatabaseName(), getTableName(), "subtitle", Subtitle, true, COLUMN_MAX_LENGTH_SUBTITLE);
  }
  
  String getCaption() {
    return super.getString("caption");
  }
  
  void setCaption(final String Caption) {
    super.setString(getDatabaseName(), getTableName(), "caption", Caption, true, COLUMN_MAX_LENGTH_CAPTION);
  }
  
  private boolean equalsToPreference(final ACProgrammerPreference Preference) {
    // Both ids must be non-null, so a null on either side gives false.
    return (getPreferenceId() != null && Preference.getPreferenceId() != null &&
            getPreferenceId().equals(Preference.getPreferenceId()));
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
      // Fetched once from a new ACDAOPreference and cached in a static field shared by every
      // instance. Every setter calls this, so the first setter call triggers the lookup.
      ACDatabaseName = super.getDatabaseName(new ACDAOPreference());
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
      ACTableName = super.getTableName(new ACDAOPreference());
    }
    
    return ACTableName;
  }
}
