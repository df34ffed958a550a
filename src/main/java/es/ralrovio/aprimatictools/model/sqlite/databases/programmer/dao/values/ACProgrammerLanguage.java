package es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import es.ralrovio.aprimatictools.model.sqlite.dao.values.ACModelObject;
import es.ralrovio.aprimatictools.model.sqlite.dao.values.IACModelObject;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes.ACDAOLanguage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Framework's implementation of the database sqlite3 database. Table languages. Values class.</p>
 */
class ACProgrammerLanguage extends ACModelObject implements Parcelable, IACModelObject {
  /*********************************
   * Constants                     *
   *********************************/
  
  /** Maximum number of characters that can contain a language name. */
  public static final int COLUMN_MAX_LENGTH_NAME = 1024;
  /** Maximum number of characters that can contain language notes. */
  public static final int COLUMN_MAX_LENGTH_NOTES = 5120;
  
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
  public boolean equals(final Object Language) {
    // Check for reference equality.
    if (Language == this) {
      return true;
    } else {
      // Two languages are equal only when both have a non-null language code and the codes match.
      // A language without a code equals nothing but itself.
      return (null != Language &&
              Language instanceof ACProgrammerLanguage &&
              equalsToLanguage((ACProgrammerLanguage) Language));
    }
  }
    
  @Override
  public int hashCode() {
    // Hashes on the language code alone so it stays consistent with equals. A null code hashes to
    // 0.
    return getLanguageCode() != null ? getLanguageCode().hashCode() : 0;
  }
    
  @Override
  public final int describeContents() {
    return 0;
  }
    
  @Override
  public final void writeToParcel(final Parcel Destination, final int Flags) {
    // Parcel fields are read back by position, so this write order must match the read order in
    // the Parcel constructor.
    Destination.writeString(getLanguageCode());
    // The flag travels as 1 or 0, so a null default_language comes back as false after a round
    // trip.
    Destination.writeInt(isDefaultLanguage() ? 1 : 0);
    Destination.writeString(getName());
    Destination.writeString(getNotes());
  }
    
  public static final Parcelable.Creator<ACProgrammerLanguage> CREATOR = new Parcelable.Creator<ACProgrammerLanguage>() {
    @Override
    public ACProgrammerLanguage createFromParcel(final Parcel Source) {
      return new ACProgrammerLanguage(Source);
    }
    
    @Override
    public ACProgrammerLanguage[] newArray(final int Size) {
      return new ACProgrammerLanguage[Size];
    }
  };
  
  /*********************************
   * Constructors                  *
   *********************************/

  /**
   * Language loading from a ContentValues object.
   * @param ContentValues
   */
  ACProgrammerLanguage(final ContentValues ContentValues) {
    super();
    
    setAttributes(ContentValues);
  }

  /**
   * Language loading from a Cursor object.
   * @param Cursor
   * @throws IllegalArgumentException if @param Cursor is closed
   * @throws IllegalArgumentException if @param Cursor is pointing to the position before the first row
   * @throws IllegalArgumentException if @param Cursor is pointing to the position after the last row
   */
  ACProgrammerLanguage(final Cursor Cursor) {
    super();
    
    setAttributes(Cursor);
  }
  
  /**
   * Language loading from a JSONObject object.
   * @param JSONObject
   */
  ACProgrammerLanguage(final JSONObject JSONObject) {
    super();
    
    setAttributes(JSONObject);
  }
  
  /*********************************
   * Private method definitions    *
   *********************************/
  
  /**
   * Language loading from a Parcel object.
   * @param Parcel
   */
  private ACProgrammerLanguage(final Parcel Parcel) {
    super();
    
    // Reads in exactly the order writeToParcel wrote: code, default flag, name, notes.
    setLanguageCode(Parcel.readString());
    setDefaultLanguage(Parcel.readInt() != 0);
    setName(Parcel.readString());
    setNotes(Parcel.readString());
  }
    
  /**
   * Language loading from a ContentValues object.
   * @param ContentValues
   */
  private void setAttributes(final ContentValues ContentValues){
    // A key missing from the ContentValues sets that attribute to null rather than leaving it
    // untouched.
    setLanguageCode(ContentValues.containsKey("language_code") ? ContentValues.getAsString("language_code") : null);
    setDefaultLanguage(ContentValues.containsKey("default_language") ? ContentValues.getAsBoolean("default_language") : null);
    setName(ContentValues.containsKey("name") ? ContentValues.getAsString("name") : null);
    setNotes(ContentValues.containsKey("notes") ? ContentValues.getAsString("notes") : null);
  }
  
  /**
   * Language loading from a Cursor object.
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
    
    // language_code
    int ColumnIndex = Cursor.getColumnIndex("language_code");
    setLanguageCode(Cursor.isNull(ColumnIndex) ? null : Cursor.getString(ColumnIndex));
    // default_language
    ColumnIndex = Cursor.getColumnIndex("default_language");
    // The flag is stored as an integer, and any non-zero value reads as true. SQL NULL stays null
    // instead of becoming false.
    setDefaultLanguage(Cursor.isNull(ColumnIndex) ? null : Cursor.getInt(ColumnIndex)!=0);
    // name
    ColumnIndex = Cursor.getColumnIndex("name");
    setName(Cursor.isNull(ColumnIndex) ? null : Cursor.getString(ColumnIndex));
    // notes
    ColumnIndex = Cursor.getColumnIndex("notes");
    setNotes(Cursor.isNull(ColumnIndex) ? null : Cursor.getString(ColumnIndex));
  }

  /**
   * Language loading from a JSONObject object.
   * @param JSONObject containing the values to assign to any attribute.
   */
  private void setAttributes(final JSONObject JSONObject){
    // language_code
    try {
      // Each field has its own try block, so a value that cannot be converted nulls only that
      // field and the rest still load. An explicit JSON null is handled like a missing key.
      setLanguageCode(JSONObject.has("language_code") && !JSONObject.isNull("language_code") ? JSONObject.getString("language_code") : null);
    } catch(JSONException ACException) {
      setLanguageCode(null);
    }
    // default_language
    try {
      setDefaultLanguage(JSONObject.has("default_language") && !JSONObject.isNull("default_language") ? JSONObject.getBoolean("default_language") : null);
    } catch(JSONException ACException) {
      setDefaultLanguage(null);
    }
    // name
    try {
      setName(JSONObject.has("name") && !JSONObject.isNull("name") ? JSONObject.getString("name") : null);
    } catch(JSONException ACException) {
      setName(null);
    }
    // notes
    try {
      setNotes(JSONObject.has("notes") && !JSONObject.isNull("notes") ? JSONObject.getString("notes") : null);
    } catch(JSONException ACException) {
      setNotes(null);
    }
  }
  
  String getLanguageCode() {
    return super.getString("language_code");
  }
  
  void setLanguageCode(final String LanguageCode) {
    // The language code is limited to 8 characters. The limit goes in the same argument that
    // carries the name and notes limits.
    super.setString(getDatabaseName(), getTableName(), "language_code", LanguageCode, true, 8);
  }
  
  Boolean getDefaultLanguage() {
    return super.getBoolean("default_language");
  }
  
  // Boolean modification
  
  void setDefaultLanguage(final Boolean DefaultLanguage) {
    super.setBoolean(getDatabaseName(), getTableName(), "default_language", DefaultLanguage, true);
  }
  
  // Boolean check
  
  boolean isDefaultLanguage() {
    // A null flag counts as not default.
    return getDefaultLanguage() != null ? getDefaultLanguage() : false;
  }
  
  String getName() {
    return super.getString("name");
  }
  
  void setName(final String Name) {
    super.setString(getDatabaseName(), getTableName(), "name", Name, true, COLUMN_MAX_LENGTH_NAME);
  }
  
  String getNotes() {
    return super.getString("notes");
  }
  
  void setNotes(final String Notes) {
    super.setString(getDatabaseName(), getTableName(), "notes", Notes, true, COLUMN_MAX_LENGTH_NOTES);
  }
  
  private boolean equalsToLanguage(final ACProgrammerLanguage Language) {
    // Both codes must be non-null, so a null on either side gives false.
    return (getLanguageCode() != null && Language.getLanguageCode() != null &&
            getLanguageCode().equals(Language.getLanguageCode()));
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
      // Fetched once from a new ACDAOLanguage and cached in a static field shared by every
      // instance. Every setter calls this, so the first setter call triggers the lookup.
      ACDatabaseName = super.getDatabaseName(new ACDAOLanguage());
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
      ACTableName = super.getTableName(new ACDAOLanguage());
    }
    
    return ACTableName;
  }
}
