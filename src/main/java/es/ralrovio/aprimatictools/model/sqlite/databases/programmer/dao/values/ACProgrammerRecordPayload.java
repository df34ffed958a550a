/*
 * Holds one row of the record payload table (an integer id, a configuration record id, a string
 * payload value and six nullable timestamps) and converts it to and from SQLite ContentValues, a
 * positioned Cursor, a JSONObject and an Android Parcel. Each source constructor passes its input
 * to a matching setAttributes overload, which calls the typed setters. Every setter hands the
 * column value to ACModelObject together with the database and table names. Those names are looked
 * up once through a new ACDAORecordPayload and cached in static fields shared by all instances.
 * Identity rests only on record_payload_id, so instances with a null id are equal only to
 * themselves.
 */
package es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import es.ralrovio.aprimatictools.model.sqlite.dao.values.ACModelObject;
import es.ralrovio.aprimatictools.model.sqlite.dao.values.IACModelObject;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes.ACDAORecordPayload;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The timestamp setters take Object so one setter accepts the Long millisecond values produced by
 * every source, or null.
 */
class ACProgrammerRecordPayload extends ACModelObject implements
		Parcelable, IACModelObject {

	/**
	 * Filled lazily by getDatabaseName and getTableName, and never set back to null by this class;
	 * because they are static, the first lookup serves every later instance.
	 */
	private static String ACDatabaseName;
	private static String ACTableName;
	

	/**
	 * A key absent from the values does not skip its attribute: the attribute is explicitly set to
	 * null.
	 */
	ACProgrammerRecordPayload(ContentValues pContentValues) {	
		super();
		setAttributes(pContentValues);
	}

	/**
	 * The cursor must be open and on a row; setAttributes(Cursor) throws otherwise.
	 */
	ACProgrammerRecordPayload(Cursor pCursor) {
		super();
		this.setAttributes(pCursor);
	}

	/**
	 * A field that is missing, JSON null or unconvertible becomes null without failing the whole
	 * object.
	 */
	ACProgrammerRecordPayload(JSONObject pJSONObject) {
		super();
		this.setAttributes(pJSONObject);
	}
	
	
	/**
	 * True for the same reference, or when both ids are non-null and equal; two instances with
	 * null ids differ even if every other field matches.
	 */
	@Override
	public boolean equals(Object pObject) {
		return pObject == this ||
			   pObject != null && pObject instanceof ACProgrammerRecordPayload &&
			   equalsToRecordPayload((ACProgrammerRecordPayload) pObject);
	}

	/**
	 * Consistent with equals: equal objects share a non-null id and so the same hash, while every
	 * null-id instance hashes to 0.
	 */
	@Override
	public int hashCode() {
		return getRecordPayloadId() != null ?
				getRecordPayloadId().hashCode() :
				0;
	}
	

	public static final Parcelable.Creator<ACProgrammerRecordPayload> CREATOR =
									new Parcelable.Creator<ACProgrammerRecordPayload>() {
										public ACProgrammerRecordPayload createFromParcel(Parcel pParcel) {
											return new ACProgrammerRecordPayload(pParcel);
										}
										public ACProgrammerRecordPayload[] newArray(int pSize) {
											return new ACProgrammerRecordPayload[pSize];
										}
									};

	/**
	 * Reads in exactly the order writeToParcel writes: the two ids as serialized Integers (null
	 * allowed), the payload string, then six longs for the read, write, save, insert, update and
	 * delete dates. Changing one side without the other shifts every later field.
	 */
	private ACProgrammerRecordPayload(Parcel pParcel) {
		super();
		setRecordPayloadId((Integer) pParcel.readSerializable());
		setConfigurationRecordId((Integer) pParcel.readSerializable());
		setPayloadValue(pParcel.readString());
		// Long.MIN_VALUE is the value written for a null date, so it maps back to null; any date
		// stored as exactly that millisecond value also comes back as null.
		long tReadDate = pParcel.readLong();
		setReadDate(tReadDate == Long.MIN_VALUE ? null : tReadDate);
		long tWriteDate = pParcel.readLong();
		setWriteDate(tWriteDate == Long.MIN_VALUE ? null : tWriteDate);
		long tSaveDate = pParcel.readLong();
		setSaveDate(tSaveDate == Long.MIN_VALUE ? null : tSaveDate);
		long tInsertDate = pParcel.readLong();
		setInsertDate(tInsertDate == Long.MIN_VALUE ? null : tInsertDate);
		long tUpdateDate = pParcel.readLong();
		setUpdateDate(tUpdateDate == Long.MIN_VALUE ? null : tUpdateDate);
		long tDeleteDate = pParcel.readLong();
		setDeleteDate(tDeleteDate == Long.MIN_VALUE ? null : tDeleteDate);
	}

	@Override
	public final int describeContents() {
		return 0;
	}

		/**
		 * writeLong cannot carry null, so each null date is written as Long.MIN_VALUE and each
		 * non-null date as its getTime milliseconds.
		 */
		@Override
	public final void writeToParcel(Parcel pParcel, int pFlags) {
		pParcel.writeSerializable(getRecordPayloadId());
		pParcel.writeSerializable(getConfigurationRecordId());
		pParcel.writeString(getPayloadValue());
		pParcel.writeLong(getReadDate() != null ? getReadDate().getTime() : Long.MIN_VALUE);
		pParcel.writeLong(getWriteDate() != null ? getWriteDate().getTime() : Long.MIN_VALUE);
		pParcel.writeLong(getSaveDate() != null ? getSaveDate().getTime() : Long.MIN_VALUE);
		pParcel.writeLong(getInsertDate() != null ? getInsertDate().getTime() : Long.MIN_VALUE);
		pParcel.writeLong(getUpdateDate() != null ? getUpdateDate().getTime() : Long.MIN_VALUE);
		pParcel.writeLong(getDeleteDate() != null ? getDeleteDate().getTime() : Long.MIN_VALUE);
	}

	
	private void setAttributes(ContentValues pContentValues) {
		setRecordPayloadId(pContentValues.containsKey("record_payload_id") ? pContentValues.getAsInteger("record_payload_id") : null);		
		setConfigurationRecordId(pContentValues.containsKey("configuration_record_id") ? pContentValues.getAsInteger("configuration_record_id") : null);		
		setPayloadValue(pContentValues.containsKey("payload_value") ? pContentValues.getAsString("payload_value") : null);		
		setReadDate(pContentValues.containsKey("read_date") ? pContentValues.getAsLong("read_date") : null);
		setWriteDate(pContentValues.containsKey("write_date") ? pContentValues.getAsLong("write_date") : null);
		setSaveDate(pContentValues.containsKey("save_date") ? pContentValues.getAsLong("save_date") : null);
		setInsertDate(pContentValues.containsKey("insert_date") ? pContentValues.getAsLong("insert_date") : null);
		setUpdateDate(pContentValues.containsKey("update_date") ? pContentValues.getAsLong("update_date") : null);
		setDeleteDate(pContentValues.containsKey("delete_date") ? pContentValues.getAsLong("delete_date") : null);
	}

	/**
	 * A closed cursor, or one positioned before the first row or after the last, is rejected with
	 * IllegalArgumentException before any column is read. A fresh query result must therefore be
	 * moved onto a row first, for example with moveToFirst.
	 */
	private void setAttributes(Cursor pCursor) {
		if (pCursor.isClosed()) {
			throw new IllegalArgumentException("cursor is closed");
		} else if (pCursor.isBeforeFirst()) {
			throw new IllegalArgumentException("cursor is pointing to the position before the first row");
		} else if (pCursor.isAfterLast()) {
			throw new IllegalArgumentException("cursor is pointing to the position after the last row");
		} else {
			int tColumnIndex;
			// Columns are found by name, so the projection order does not matter. SQL NULL is
			// tested before reading because getInt and getLong return primitives and cannot yield
			// null.
			tColumnIndex = pCursor.getColumnIndex("record_payload_id");
			setRecordPayloadId(pCursor.isNull(tColumnIndex) ? null : pCursor.getInt(tColumnIndex));
			tColumnIndex = pCursor.getColumnIndex("configuration_record_id");
			setConfigurationRecordId(pCursor.isNull(tColumnIndex) ? null : pCursor.getInt(tColumnIndex));
			tColumnIndex = pCursor.getColumnIndex("payload_value");
			setPayloadValue(pCursor.isNull(tColumnIndex) ? null : pCursor.getString(tColumnIndex));
			tColumnIndex = pCursor.getColumnIndex("read_date");
			setReadDate(pCursor.isNull(tColumnIndex) ? null : pCursor.getLong(tColumnIndex));
			tColumnIndex = pCursor.getColumnIndex("write_date");
			setWriteDate(pCursor.isNull(tColumnIndex) ? null : pCursor.getLong(tColumnIndex));
			tColumnIndex = pCursor.getColumnIndex("save_date");
			setSaveDate(pCursor.isNull(tColumnIndex) ? null : pCursor.getLong(tColumnIndex));
			tColumnIndex = pCursor.getColumnIndex("insert_date");
			setInsertDate(pCursor.isNull(tColumnIndex) ? null : pCursor.getLong(tColumnIndex));
			tColumnIndex = pCursor.getColumnIndex("update_date");
			setUpdateDate(pCursor.isNull(tColumnIndex) ? null : pCursor.getLong(tColumnIndex));
			tColumnIndex = pCursor.getColumnIndex("delete_date");
			setDeleteDate(pCursor.isNull(tColumnIndex) ? null : pCursor.getLong(tColumnIndex));
		}
	}

	/**
	 * Each field has its own try block, so a conversion failure on one key, such as a non-numeric
	 * string under read_date, sets only that field to null while the remaining keys are still
	 * read.
	 */
	private void setAttributes(JSONObject pJSONObject) {
		try {
			// Checking both has and isNull treats a missing key and an explicit JSON null alike;
			// getInt also accepts a numeric string, so "42" yields 42.
			setRecordPayloadId(pJSONObject.has("record_payload_id") && !pJSONObject.isNull("record_payload_id") ?
								pJSONObject.getInt("record_payload_id") :
								null);
		} catch (JSONException eJSONException) {
			setRecordPayloadId(null);
		}
		try {
			setConfigurationRecordId(pJSONObject.has("configuration_record_id") && !pJSONObject.isNull("configuration_record_id") ?
									 pJSONObject.getInt("configuration_record_id") :
									 null);
		} catch (JSONException eJSONException) {
			setConfigurationRecordId(null);
		}
		try {
			setPayloadValue(pJSONObject.has("payload_value") && !pJSONObject.isNull("payload_value") ?
							pJSONObject.getString("payload_value") :
							null);
		} catch (JSONException eJSONException) {
			setPayloadValue(null);
		}
		try {
			setReadDate(pJSONObject.has("read_date") && !pJSONObject.isNull("read_date") ?
						pJSONObject.getLong("read_date") :
						null);
		} catch (JSONException eJSONException) {
			setReadDate(null);
		}
		try {
			setWriteDate(pJSONObject.has("write_date") && !pJSONObject.isNull("write_date") ?
						 pJSONObject.getLong("write_date") :
						 null);
		} catch (JSONException eJSONException) {
			setWriteDate(null);
		}
		try {
			setSaveDate(pJSONObject.has("save_date") && !pJSONObject.isNull("save_date") ?
						pJSONObject.getLong("save_date") :
						null);
		} catch (JSONException eJSONException) {
			setSaveDate(null);
		}
		try {
			setInsertDate(pJSONObject.has("insert_date") && !pJSONObject.isNull("insert_date") ?
						  pJSONObject.getLong("insert_date") :
						  null);
		} catch (JSONException eJSONException) {
			setInsertDate(null);
		}
		try {
			setUpdateDate(pJSONObject.has("update_date") && !pJSONObject.isNull("update_date") ?
						  pJSONObject.getLong("update_date") :
						  null);
		} catch (JSONException eJSONException) {
			setUpdateDate(null);
		}
		try {
			setDeleteDate(pJSONObject.has("delete_date") && !pJSONObject.isNull("delete_date") ?
						  pJSONObject.getLong("delete_date") :
						  null);
		} catch (JSONException eJSONException) {
			setDeleteDate(null);
		}
	}


	// ------- Getters / Setters.
	Integer getRecordPayloadId() { return super.getInteger("record_payload_id"); }
	void setRecordPayloadId(Integer pRecordPayloadId) {
		super.setInteger(getDatabaseName(), getTableName(), "record_payload_id", pRecordPayloadId, true);
	}
	Integer getConfigurationRecordId() { return super.getInteger("configuration_record_id"); }
	void setConfigurationRecordId(Integer pConfigurationRecordId) {
		super.setInteger(getDatabaseName(), getTableName(), "configuration_record_id", pConfigurationRecordId, true);
	}
	String getPayloadValue() { return super.getString("payload_value"); }
	void setPayloadValue(String pPayloadValue) {
		super.setString(getDatabaseName(), getTableName(), "payload_value", pPayloadValue, true, 5*1024);
	}
	Date getReadDate() { return super.getDate("read_date"); }
	/**
	 * Takes Object because callers pass a Long of epoch milliseconds or null; storing it is left
	 * to ACModelObject.setDate, and getReadDate returns it as a Date.
	 */
	void setReadDate(Object pReadDate) {
		super.setDate(getDatabaseName(), getTableName(), "read_date", pReadDate, true);
	}
	Date getWriteDate() { return super.getDate("write_date"); }
	void setWriteDate(Object pWriteDate) {
		super.setDate(getDatabaseName(), getTableName(), "write_date", pWriteDate, true);
	}
	Date getSaveDate() { return super.getDate("save_date"); }
	void setSaveDate(Object pSaveDate) {
		super.setDate(getDatabaseName(), getTableName(), "save_date", pSaveDate, true);
	}
	Date getInsertDate() { return super.getDate("insert_date"); }
	void setInsertDate(Object pInsertDate) {
		super.setDate(getDatabaseName(), getTableName(), "insert_date", pInsertDate, true);
	}
	Date getUpdateDate() { return super.getDate("update_date"); }
	void setUpdateDate(Object pUpdateDate) {
		super.setDate(getDatabaseName(), getTableName(), "update_date", pUpdateDate, true);
	}
	Date getDeleteDate() { return super.getDate("delete_date"); }
	void setDeleteDate(Object pDeleteDate) {
		super.setDate(getDatabaseName(), getTableName(), "delete_date", pDeleteDate, true);
	}

	
	// ------- Metodi privati.
	private boolean equalsToRecordPayload(ACProgrammerRecordPayload pRecordPayload) {
		// A null id on either side makes this false, which keeps null-id instances from matching
		// one another.
		return getRecordPayloadId() != null && pRecordPayload.getRecordPayloadId() != null &&
			   getRecordPayloadId().equals(pRecordPayload.getRecordPayloadId());
	}
	
	
	// ------- ModelObject
	@Override
	public final String getDatabaseName() {
		// Builds an ACDAORecordPayload only while the cache is empty; later calls return the
		// static value.
		if (ACDatabaseName == null) {
			ACDatabaseName = super.getDatabaseName(new ACDAORecordPayload());
		}
		return ACDatabaseName;
	}

	@Override
	public final String getTableName() {
		// Same lazy lookup as getDatabaseName, cached in a separate static field.
		if (ACTableName == null) {
			ACTableName = super.getTableName(new ACDAORecordPayload());
		}
		return ACTableName;
	}
}
