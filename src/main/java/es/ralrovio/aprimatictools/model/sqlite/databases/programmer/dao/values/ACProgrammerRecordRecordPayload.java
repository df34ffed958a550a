/*
 * Holds one row of the table that links a record id to a record payload id, and converts it to and
 * from ContentValues, a positioned Cursor, a JSONObject and a Parcel. Each constructor routes its
 * input through a setAttributes overload into the two setters. Those setters hand the value to
 * ACModelObject along with database and table names cached statically from a new
 * ACDAORecordRecordPayload. The pair of ids acts as a composite key: equality and hashing use both
 * ids and need both to be non-null.
 */
package es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import es.ralrovio.aprimatictools.model.sqlite.dao.values.ACModelObject;
import es.ralrovio.aprimatictools.model.sqlite.dao.values.IACModelObject;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes.ACDAORecordRecordPayload;

import org.json.JSONException;
import org.json.JSONObject;

class ACProgrammerRecordRecordPayload extends ACModelObject
		implements Parcelable, IACModelObject {

	/**
	 * Shared by all instances and filled on the first setter call, when getDatabaseName and
	 * getTableName run for the first time.
	 */
	private static String ACDatabaseName;
	private static String ACTableName;


	ACProgrammerRecordRecordPayload(ContentValues pContentValues) {	
		super();
		setAttributes(pContentValues);
	}

	ACProgrammerRecordRecordPayload(Cursor pCursor) {
		super();
		this.setAttributes(pCursor);
	}

	ACProgrammerRecordRecordPayload(JSONObject pJSONObject) {
		super();
		this.setAttributes(pJSONObject);
	}
	
	
	@Override
	public boolean equals(Object pObject) {
		// Matches only the same reference or another instance whose record id and record payload
		// id are both non-null and equal to this one's.
		return pObject == this ||
			   pObject != null && pObject instanceof ACProgrammerRecordRecordPayload &&
			   equalsToRecordRecordPayload((ACProgrammerRecordRecordPayload) pObject);
	}

	@Override
	public int hashCode() {
		// Stays 0 unless both ids are set. For record id 3 and payload id 5: 17 * 31 + 3 = 530,
		// then 530 * 31 + 5 = 16435.
		int tHashCode = 0;
		if (getRecordId() != null && getRecordPayloadId() != null) {
			tHashCode = 17;
			tHashCode = 31 * tHashCode + getRecordId().hashCode();
			tHashCode = 31 * tHashCode + getRecordPayloadId().hashCode();		
		}
		return tHashCode;
	}

	
	public static final Parcelable.Creator<ACProgrammerRecordRecordPayload> CREATOR =
			new Parcelable.Creator<ACProgrammerRecordRecordPayload>() {
								public ACProgrammerRecordRecordPayload createFromParcel(Parcel pParcel) {
									return new ACProgrammerRecordRecordPayload(pParcel);
								}
								public ACProgrammerRecordRecordPayload[] newArray(int pSize) {
									return new ACProgrammerRecordRecordPayload[pSize];
								}
							};

	/**
	 * Reads the two ids in the same order writeToParcel writes them; writeSerializable allows
	 * either id to be null.
	 */
	private ACProgrammerRecordRecordPayload(Parcel pParcel) {
		super();
		setRecordId((Integer) pParcel.readSerializable());
		setRecordPayloadId((Integer) pParcel.readSerializable());
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel pParcel, int pFlags) {
		pParcel.writeSerializable(getRecordId());
		pParcel.writeSerializable(getRecordPayloadId());
	}

	
	/**
	 * A missing key sets that id to null rather than leaving it untouched.
	 */
	private void setAttributes(ContentValues pContentValues) {
		setRecordId(pContentValues.containsKey("record_id") ? pContentValues.getAsInteger("record_id") : null);		
		setRecordPayloadId(pContentValues.containsKey("record_payload_id") ? pContentValues.getAsInteger("record_payload_id") : null);		
	}

	/**
	 * The same position checks as the payload class: the cursor must be open and on a row, or
	 * IllegalArgumentException is thrown.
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
			tColumnIndex = pCursor.getColumnIndex("record_id");
			setRecordId(pCursor.isNull(tColumnIndex) ? null : pCursor.getInt(tColumnIndex));
			tColumnIndex = pCursor.getColumnIndex("record_payload_id");
			setRecordPayloadId(pCursor.isNull(tColumnIndex) ? null : pCursor.getInt(tColumnIndex));
		}
	}

	/**
	 * Separate try blocks mean an unconvertible record_id still lets record_payload_id be read.
	 */
	private void setAttributes(JSONObject pJSONObject) {
		try {
			setRecordId(pJSONObject.has("record_id") && !pJSONObject.isNull("record_id") ? pJSONObject.getInt("record_id") : null);
		} catch (JSONException eJSONException) {
			setRecordId(null);
		}
		try {
			setRecordPayloadId(pJSONObject.has("record_payload_id") && !pJSONObject.isNull("record_payload_id") ? pJSONObject.getInt("record_payload_id") : null);
		} catch (JSONException eJSONException) {
			setRecordPayloadId(null);
		}
	}


	// ------- Getters / Setters.
	Integer getRecordId() { return super.getInteger("record_id"); }
	void setRecordId(Integer pRecordId) { super.setInteger(getDatabaseName(), getTableName(), "record_id", pRecordId, true); }
	Integer getRecordPayloadId() { return super.getInteger("record_payload_id"); }
	void setRecordPayloadId(Integer pRecordPayloadId) { super.setInteger(getDatabaseName(), getTableName(), "record_payload_id", pRecordPayloadId, true); }

	
	// ------- Metodi privati.
	private boolean equalsToRecordRecordPayload(ACProgrammerRecordRecordPayload pRecordRecordPayload) {
		// Any null id on either side makes this false, so a half-filled link never equals another
		// instance.
		return getRecordId() != null && pRecordRecordPayload.getRecordId() != null &&
			   getRecordId().equals(pRecordRecordPayload.getRecordId()) &&
			   getRecordPayloadId() != null && pRecordRecordPayload.getRecordPayloadId() != null &&
			   getRecordPayloadId().equals(pRecordRecordPayload.getRecordPayloadId());
	}
	
	
	// ------- ModelObject
	@Override
	public final String getDatabaseName() {
		// The ACDAORecordRecordPayload is created only while the cache is empty, and getTableName
		// follows the same pattern.
		if (ACDatabaseName == null) {
			ACDatabaseName = super.getDatabaseName(new ACDAORecordRecordPayload());
		}
		return ACDatabaseName;
	}
	
	@Override
	public final String getTableName() {
		if (ACTableName == null) {
			ACTableName = super.getTableName(new ACDAORecordRecordPayload());
		}
		return ACTableName;
	}
}
