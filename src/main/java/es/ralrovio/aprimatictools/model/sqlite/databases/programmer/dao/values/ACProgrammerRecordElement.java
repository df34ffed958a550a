/*
 * Row object for one element of a record, keyed by record id and element id, with a string
 * payload. Building it from ContentValues, a Cursor row or a JSONObject runs a setAttributes
 * overload that pushes each column through the setters into the ACModelObject base store, tagged
 * with database and table names fetched once via an ACDAORecordElement and cached in static
 * fields. Parcel writing and reading share a fixed field order, and equals and hashCode depend
 * only on the two id columns.
 */
package es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import es.ralrovio.aprimatictools.model.sqlite.dao.values.ACModelObject;
import es.ralrovio.aprimatictools.model.sqlite.dao.values.IACModelObject;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes.ACDAORecordElement;

import org.json.JSONObject;

/*
ACProgrammerRecordElement
Element of one record
 */

class ACProgrammerRecordElement extends ACModelObject implements Parcelable, IACModelObject {

	/**********************************************************************************************
	 * CONSTANTS
	 *********************************************************************************************/

	public static final Creator<ACProgrammerRecordElement> CREATOR = new Creator<ACProgrammerRecordElement>() {
		// Rebuilds an instance from a Parcel produced by writeToParcel.
		public ACProgrammerRecordElement createFromParcel(Parcel in) {
			return new ACProgrammerRecordElement(in);
		}

		public ACProgrammerRecordElement[] newArray(int size) {
			return new ACProgrammerRecordElement[size];
		}
	};


	/**********************************************************************************************
	 * ATTRIBUTES
	 *********************************************************************************************/

	private static String ACDatabaseName = null;

	/**
	 * Null until getTableName first runs, then shared by all instances of this class.
	 */
	private static String ACTableName = null;


	/**********************************************************************************************
	 * CONSTRUCTORS
	 *********************************************************************************************/

	ACProgrammerRecordElement(ContentValues values) {
		// Keys absent from the ContentValues become null columns.
		this.setAttributes(values);
	}

	ACProgrammerRecordElement(Cursor cursor) {
		// Throws IllegalArgumentException unless the cursor is open and positioned on a row.
		this.setAttributes(cursor);
	}

	ACProgrammerRecordElement(JSONObject json) {
		// Missing, null or unconvertible JSON values become null; no JSONException escapes.
		this.setAttributes(json);
	}


	/**********************************************************************************************
	 * ACModelObject
	 *********************************************************************************************/

	@Override
	public boolean equals(Object object) {
		// Equal only when both record id and element id are non-null and match; the payload plays
		// no part.
		return ((object == this) || ((object != null) && (object instanceof ACProgrammerRecordElement) && this.equalsToRecordElement((ACProgrammerRecordElement)object)));
	}

	@Override
	public int hashCode() {
		// Remains 0 when either id is null, matching equals, which never reports such objects
		// equal to another instance.
		int result = 0;
		if ((this.getRecordId() != null) && (this.getElementId() != null)) {
			int hashCode = 17;
			// Example: record id 2 and element id 5 give 17*31+2 = 529, then 529*31+5 = 16404.
			hashCode = hashCode * 31 + this.getRecordId().hashCode();
			hashCode = hashCode * 31 + this.getElementId().hashCode();
			result = hashCode;
		}
		return result;
	}


	/**********************************************************************************************
	 * Parcelable
	 *********************************************************************************************/

	private ACProgrammerRecordElement(Parcel in) {
		// Both ids are read with readSerializable so null Integers round-trip; the order must
		// match writeToParcel.
		this.setRecordId((Integer)in.readSerializable());
		this.setElementId((Integer)in.readSerializable());
		this.setPayloadValue(in.readString());
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this.getRecordId());
		dest.writeSerializable(this.getElementId());
		dest.writeString(this.getPayloadValue());
	}


	/**********************************************************************************************
	 * PRIVATE
	 *********************************************************************************************/

	private void setAttributes(ContentValues values) {
		// Testing containsKey first means an absent key and an explicit null both give null.
		this.setRecordId(values.containsKey("record_id")?values.getAsInteger("record_id"):null);
		this.setElementId(values.containsKey("element_id")?values.getAsInteger("element_id"):null);
		this.setPayloadValue(values.containsKey("payload_value")?values.getAsString("payload_value"):null);
	}

	private void setAttributes(Cursor cursor) {
		// These three checks make sure a row is actually readable before any column is fetched.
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
		cursorIndex = cursor.getColumnIndex("record_id");
		// isNull guards the read because getInt would turn a NULL column into 0.
		this.setRecordId(cursor.isNull(cursorIndex)?null:cursor.getInt(cursorIndex));
		cursorIndex = cursor.getColumnIndex("element_id");
		this.setElementId(cursor.isNull(cursorIndex)?null:cursor.getInt(cursorIndex));
		cursorIndex = cursor.getColumnIndex("payload_value");
		this.setPayloadValue(cursor.isNull(cursorIndex)?null:cursor.getString(cursorIndex));
	}

	private void setAttributes(JSONObject json) {
		try {
			// getInt accepts numeric strings such as "7"; a non-numeric value throws and the catch
			// stores null.
			this.setRecordId((json.has("record_id") && !json.isNull("record_id"))?json.getInt("record_id"):null);
		}
		catch (org.json.JSONException exception) {
			// Separate try blocks keep one malformed field from blocking the rest.
			this.setRecordId(null);
		}
		try {
			this.setElementId((json.has("element_id") && !json.isNull("element_id"))?json.getInt("element_id"):null);
		}
		catch (org.json.JSONException exception) {
			this.setElementId(null);
		}
		try {
			this.setPayloadValue((json.has("payload_value") && !json.isNull("payload_value"))?json.getString("payload_value"):null);
		}
		catch (org.json.JSONException exception) {
			this.setPayloadValue(null);
		}
	}


	/**********************************************************************************************
	 * GETTER / SETTERS
	 *********************************************************************************************/

	Integer getRecordId() {
		return super.getInteger("record_id");
	}

	void setRecordId(Integer recordId) {
		// Calling getDatabaseName here means the first setter call on any instance performs the
		// cached name lookup.
		super.setInteger(this.getDatabaseName(), this.getTableName(), "record_id", recordId, true);
	}

	Integer getElementId() {
		return super.getInteger("element_id");
	}

	void setElementId(Integer elementId) {
		super.setInteger(this.getDatabaseName(), this.getTableName(), "element_id", elementId, true);
	}

	String getPayloadValue() {
		return super.getString("payload_value");
	}

	void setPayloadValue(String payloadValue) {
		super.setString(this.getDatabaseName(), this.getTableName(), "payload_value", payloadValue, true, 5120);
	}


	/**********************************************************************************************
	 * PRIVATE
	 *********************************************************************************************/

	private boolean equalsToRecordElement(ACProgrammerRecordElement recordElement) {
		// False if either record id is null or they differ; the element id check then has to hold
		// as well.
		boolean result = (this.getRecordId() != null) && (recordElement.getRecordId() != null) && (this.getRecordId().equals(recordElement.getRecordId()));
		result = result && (this.getElementId() != null) && (recordElement.getElementId() != null) && (this.getElementId().equals(recordElement.getElementId()));
		return result;
	}


	/**********************************************************************************************
	 * IACModelObject
	 *********************************************************************************************/

	@Override
	public final String getDatabaseName() {
		// First call creates an ACDAORecordElement only to get the name from the base class; the
		// result is stored and reused afterwards.
		if (ACProgrammerRecordElement.ACDatabaseName == null) {
			ACProgrammerRecordElement.ACDatabaseName = super.getDatabaseName(new ACDAORecordElement());
		}
		return ACProgrammerRecordElement.ACDatabaseName;
	}

	@Override
	public final String getTableName() {
		if (ACProgrammerRecordElement.ACTableName == null) {
			ACProgrammerRecordElement.ACTableName = super.getTableName(new ACDAORecordElement());
		}
		return ACProgrammerRecordElement.ACTableName;
	}

}
