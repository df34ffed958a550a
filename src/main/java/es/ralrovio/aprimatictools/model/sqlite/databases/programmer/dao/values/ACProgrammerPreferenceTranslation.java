/*
 * Row object for one preference translation, keyed by preference id and language code and carrying
 * a title, subtitle and caption. Each of the three constructors, fed from ContentValues, a Cursor
 * row or a JSONObject, runs a matching setAttributes overload, which sends every column through
 * the setters into the ACModelObject base store, tagged with this class's database and table
 * names. Those names are looked up once through an ACDAOPreferenceTranslation and kept in static
 * fields that every instance shares. The Parcelable members rebuild the object field by field in a
 * fixed order, and equality and hashing use only the two key columns.
 */
package es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import es.ralrovio.aprimatictools.model.sqlite.dao.values.ACModelObject;
import es.ralrovio.aprimatictools.model.sqlite.dao.values.IACModelObject;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes.ACDAOPreferenceTranslation;

import org.json.JSONObject;

/*
ACProgrammerPreferenceTranslation
Translation values for all concrete preference
 */

class ACProgrammerPreferenceTranslation extends ACModelObject implements Parcelable, IACModelObject {

	/**********************************************************************************************
	 * CONSTANTS
	 *********************************************************************************************/

	public static final Creator<ACProgrammerPreferenceTranslation> CREATOR = new Creator<ACProgrammerPreferenceTranslation>() {
		// Used by the platform to rebuild an instance from a Parcel written by writeToParcel.
		public ACProgrammerPreferenceTranslation createFromParcel(Parcel in) {
			return new ACProgrammerPreferenceTranslation(in);
		}

		public ACProgrammerPreferenceTranslation[] newArray(int size) {
			return new ACProgrammerPreferenceTranslation[size];
		}
	};


	/**********************************************************************************************
	 * ATTRIBUTES
	 *********************************************************************************************/

	private static String ACDatabaseName = null;

	/**
	 * Like ACDatabaseName, null until the first getTableName call fills it, then shared by every
	 * instance.
	 */
	private static String ACTableName = null;


	/**********************************************************************************************
	 * CONSTRUCTORS
	 *********************************************************************************************/

	ACProgrammerPreferenceTranslation(ContentValues values) {
		// A key missing from the ContentValues leaves that column set to null rather than
		// untouched.
		this.setAttributes(values);
	}

	/**
	 * The cursor must already be on a valid row; setAttributes throws IllegalArgumentException
	 * otherwise.
	 */
	ACProgrammerPreferenceTranslation(Cursor cursor) {
		this.setAttributes(cursor);
	}

	/**
	 * JSON values that are missing, null or of the wrong type become null, so this constructor
	 * does not throw JSONException.
	 */
	ACProgrammerPreferenceTranslation(JSONObject json) {
		this.setAttributes(json);
	}


	/**********************************************************************************************
	 * ACModelObject
	 *********************************************************************************************/

	@Override
	public boolean equals(Object object) {
		// Two instances are equal only when both key columns are non-null and match in each;
		// title, subtitle and caption are ignored, so two translations with different text but the
		// same key are equal.
		return ((object == this) || ((object != null) && (object instanceof ACProgrammerPreferenceTranslation) && this.equalsToPreferenceTranslation((ACProgrammerPreferenceTranslation)object)));
	}

	@Override
	public int hashCode() {
		// Stays 0 whenever either key is null, which agrees with equals treating such objects as
		// unequal to anything but themselves.
		int result = 0;
		if ((this.getPreferenceId() != null) && (this.getLanguageCode() != null)) {
			int hashCode = 17;
			// Example: preference id 1 and language code "es" give 17*31+1 = 528, then 528*31 +
			// "es".hashCode() (3246) = 19614.
			hashCode = hashCode * 31 + this.getPreferenceId().hashCode();
			hashCode = hashCode * 31 + this.getLanguageCode().hashCode();
			result = hashCode;
		}
		return result;
	}


	/**********************************************************************************************
	 * Parcelable
	 *********************************************************************************************/

	private ACProgrammerPreferenceTranslation(Parcel in) {
		// Read order must match the write order in writeToParcel exactly; the id goes through
		// readSerializable so a null Integer survives the round trip.
		this.setPreferenceId((Integer)in.readSerializable());
		this.setLanguageCode(in.readString());
		this.setTitle(in.readString());
		this.setSubtitle(in.readString());
		this.setCaption(in.readString());
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this.getPreferenceId());
		dest.writeString(this.getLanguageCode());
		dest.writeString(this.getTitle());
		dest.writeString(this.getSubtitle());
		dest.writeString(this.getCaption());
	}


	/**********************************************************************************************
	 * PRIVATE
	 *********************************************************************************************/

	private void setAttributes(ContentValues values) {
		// containsKey is checked first so an absent key and a key holding null both end as null.
		this.setPreferenceId(values.containsKey("preference_id")?values.getAsInteger("preference_id"):null);
		this.setLanguageCode(values.containsKey("language_code")?values.getAsString("language_code"):null);
		this.setTitle(values.containsKey("title")?values.getAsString("title"):null);
		this.setSubtitle(values.containsKey("subtitle")?values.getAsString("subtitle"):null);
		this.setCaption(values.containsKey("caption")?values.getAsString("caption"):null);
	}

	private void setAttributes(Cursor cursor) {
		// Checked before reading so a cursor not on a row fails with a clear message instead of a
		// lower-level read error.
		if (cursor.isClosed()) {
			throw new IllegalArgumentException("cursor is closed");
		}
		if (cursor.isBeforeFirst()) {
			throw new IllegalArgumentException("cursor is pointing to the position before the first row");
		}
		if (cursor.isAfterLast()) {
			throw new IllegalArgumentException("cursor is pointing to the position after the last row");
		}
		int cursorIndex;
		cursorIndex = cursor.getColumnIndex("preference_id");
		// isNull is checked first because getInt on a NULL column would give 0 rather than null.
		this.setPreferenceId(cursor.isNull(cursorIndex)?null:cursor.getInt(cursorIndex));
		cursorIndex = cursor.getColumnIndex("language_code");
		this.setLanguageCode(cursor.isNull(cursorIndex)?null:cursor.getString(cursorIndex));
		cursorIndex = cursor.getColumnIndex("title");
		this.setTitle(cursor.isNull(cursorIndex)?null:cursor.getString(cursorIndex));
		cursorIndex = cursor.getColumnIndex("subtitle");
		this.setSubtitle(cursor.isNull(cursorIndex)?null:cursor.getString(cursorIndex));
		cursorIndex = cursor.getColumnIndex("caption");
		this.setCaption(cursor.isNull(cursorIndex)?null:cursor.getString(cursorIndex));
	}

	private void setAttributes(JSONObject json) {
		try {
			// The id is read with getInt, so a numeric string such as "12" becomes 12, while a
			// value like "abc" throws JSONException and the catch sets null.
			this.setPreferenceId((json.has("preference_id") && !json.isNull("preference_id"))?json.getInt("preference_id"):null);
		}
		catch (org.json.JSONException exception) {
			// Each field has its own try block so one bad value does not stop the remaining fields
			// from being read.
			this.setPreferenceId(null);
		}
		try {
			this.setLanguageCode((json.has("language_code") && !json.isNull("language_code"))?json.getString("language_code"):null);
		}
		catch (org.json.JSONException exception) {
			this.setLanguageCode(null);
		}
		try {
			this.setTitle((json.has("title") && !json.isNull("title"))?json.getString("title"):null);
		}
		catch (org.json.JSONException exception) {
			this.setTitle(null);
		}
		try {
			this.setSubtitle((json.has("subtitle") && !json.isNull("subtitle"))?json.getString("subtitle"):null);
		}
		catch (org.json.JSONException exception) {
			this.setSubtitle(null);
		}
		try {
			this.setCaption((json.has("caption") && !json.isNull("caption"))?json.getString("caption"):null);
		}
		catch (org.json.JSONException exception) {
			this.setCaption(null);
		}
	}


	/**********************************************************************************************
	 * GETTER / SETTERS
	 *********************************************************************************************/

	Integer getPreferenceId() {
		return super.getInteger("preference_id");
	}

	void setPreferenceId(Integer preferenceId) {
		// Each setter asks for the database and table names, so the first set on any instance
		// triggers the one-time name lookup.
		super.setInteger(this.getDatabaseName(), this.getTableName(), "preference_id", preferenceId, true);
	}

	String getLanguageCode() {
		return super.getString("language_code");
	}

	void setLanguageCode(String languageCode) {
		super.setString(this.getDatabaseName(), this.getTableName(), "language_code", languageCode, true, 8);
	}

	String getTitle() {
		return super.getString("title");
	}

	void setTitle(String title) {
		super.setString(this.getDatabaseName(), this.getTableName(), "title", title, true, 1024);
	}

	String getSubtitle() {
		return super.getString("subtitle");
	}

	void setSubtitle(String subtitle) {
		super.setString(this.getDatabaseName(), this.getTableName(), "subtitle", subtitle, true, 5120);
	}

	String getCaption() {
		return super.getString("caption");
	}

	void setCaption(String caption) {
		super.setString(this.getDatabaseName(), this.getTableName(), "caption", caption, true, 5120);
	}


	/**********************************************************************************************
	 * PRIVATE
	 *********************************************************************************************/

	private boolean equalsToPreferenceTranslation(ACProgrammerPreferenceTranslation preferenceTranslation) {
		// Short-circuits to false as soon as either preference id is null or they differ; the
		// language code line only narrows that result further.
		boolean result = (this.getPreferenceId() != null) && (preferenceTranslation.getPreferenceId() != null) && (this.getPreferenceId().equals(preferenceTranslation.getPreferenceId()));
		result = result && (this.getLanguageCode() != null) && (preferenceTranslation.getLanguageCode() != null) && (this.getLanguageCode().equals(preferenceTranslation.getLanguageCode()));
		return result;
	}


	/**********************************************************************************************
	 * IACModelObject
	 *********************************************************************************************/

	@Override
	public final String getDatabaseName() {
		// Lazy cache: the first call builds a DAO to ask the base class for the name, and later
		// calls from any instance reuse the stored value.
		if (ACProgrammerPreferenceTranslation.ACDatabaseName == null) {
			ACProgrammerPreferenceTranslation.ACDatabaseName = super.getDatabaseName(new ACDAOPreferenceTranslation());
		}
		return ACProgrammerPreferenceTranslation.ACDatabaseName;
	}

	@Override
	public final String getTableName() {
		if (ACProgrammerPreferenceTranslation.ACTableName == null) {
			ACProgrammerPreferenceTranslation.ACTableName = super.getTableName(new ACDAOPreferenceTranslation());
		}
		return ACProgrammerPreferenceTranslation.ACTableName;
	}

}
