/*
 * Data-access object for the preference_element table, which selectSettingsPreferences joins on
 * element_id to reach preference ids. Its two selects go through ACDAOModelObject.select and turn
 * every cursor row into an ACPreferenceElement. The table name and logical primary keys are fixed
 * values.
 */
package es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import es.ralrovio.aprimatictools.model.sqlite.dao.interfaces.ACDAOModelObject;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.ACProgrammerDatabaseContract;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.interfaces.IACDAOProgrammerPreferenceElement;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACPreferenceElement;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class ACDAOProgrammerPreferenceElement extends ACDAOProgrammerDatabaseModelObject
		implements IACDAOProgrammerPreferenceElement {

	@Override
	public final List<ACPreferenceElement> selectModelObjects(SQLiteDatabase database,
			String selection, String[] selectionArgs, String groupBy, String having, String orderBy,
			String limit) {
		// Rows stay in cursor order, and a null cursor or no rows yields an empty list. The cursor
		// is closed once it has been read.
		Cursor cursor = ACDAOModelObject.select(database, getTableName(), selection,
				selectionArgs, groupBy, having, orderBy, limit);
		List<ACPreferenceElement> models = new ArrayList<>();
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					models.add(new ACPreferenceElement(cursor));
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return models;
	}

	@Override
	public final Set<ACPreferenceElement> selectModelObjects(SQLiteDatabase database,
			String selection, String[] selectionArgs, String groupBy, String having, String limit) {
		// No ORDER BY is sent because the HashSet keeps no order. Rows equal under
		// ACPreferenceElement's equals and hashCode are stored once.
		Cursor cursor = ACDAOModelObject.select(database, getTableName(), selection,
				selectionArgs, groupBy, having, null, limit);
		Set<ACPreferenceElement> models = new HashSet<>();
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					models.add(new ACPreferenceElement(cursor));
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return models;
	}

	@Override
	public final String getTableName() {
		// ACDAOProgrammerPreference builds an instance just to read this name into its join, so
		// changing it here changes that query too.
		return "preference_element";
	}

	@Override
	public final String[] getLogicalPrimaryKeys() {
		return ACProgrammerDatabaseContract.ACPreferenceElementConstants.LOGICAL_PRIMARY_KEYS;
	}
}
