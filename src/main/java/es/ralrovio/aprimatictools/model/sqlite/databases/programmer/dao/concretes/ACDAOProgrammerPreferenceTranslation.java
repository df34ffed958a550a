/*
 * Data-access object for the preference_translation table, which translatePreferences in
 * ACDAOProgrammerPreference reads by preference id and language code. Its generic selects go
 * through ACDAOModelObject.select and map every cursor row to an ACPreferenceTranslation. Its
 * table name and logical primary keys are fixed.
 */
package es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import es.ralrovio.aprimatictools.model.sqlite.dao.interfaces.ACDAOModelObject;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.ACProgrammerDatabaseContract;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.interfaces.IACDAOProgrammerPreferenceTranslation;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACPreferenceTranslation;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class ACDAOProgrammerPreferenceTranslation extends ACDAOProgrammerDatabaseModelObject implements
		IACDAOProgrammerPreferenceTranslation {

	@Override
	public final List<ACPreferenceTranslation> selectModelObjects(SQLiteDatabase database,
			String selection, String[] selectionArgs, String groupBy, String having, String orderBy,
			String limit) {
		// Rows stay in cursor order, and a null cursor or no rows yields an empty list. The cursor
		// is closed once it has been read.
		Cursor cursor = ACDAOModelObject.select(database, getTableName(), selection,
				selectionArgs, groupBy, having, orderBy, limit);
		List<ACPreferenceTranslation> models = new ArrayList<>();
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					models.add(new ACPreferenceTranslation(cursor));
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return models;
	}

	@Override
	public final Set<ACPreferenceTranslation> selectModelObjects(SQLiteDatabase database,
			String selection, String[] selectionArgs, String groupBy, String having, String limit) {
		// No ORDER BY is sent because the HashSet keeps no order. Translations equal under their
		// equals and hashCode are stored once.
		Cursor cursor = ACDAOModelObject.select(database, getTableName(), selection,
				selectionArgs, groupBy, having, null, limit);
		Set<ACPreferenceTranslation> models = new HashSet<>();
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					models.add(new ACPreferenceTranslation(cursor));
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return models;
	}

	@Override
	public final String getTableName() {
		// ACDAOProgrammerPreference creates an instance only to read this name for its
		// per-preference lookup, so renaming it here changes that lookup as well.
		return "preference_translation";
	}

	@Override
	public final String[] getLogicalPrimaryKeys() {
		return ACProgrammerDatabaseContract.ACPreferenceTranslationConstants.LOGICAL_PRIMARY_KEYS;
	}
}
