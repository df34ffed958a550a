/*
 * Reads rows of the language table into ACLanguage values, one value per cursor row. Every query
 * goes through ACDAOModelObject.select on the name from getTableName. Each method then walks the
 * cursor from its first row and closes it. A null cursor or no rows gives an empty collection, or
 * null from selectLanguage. selectLanguage and selectDefaultLanguage ask for at most one row, and
 * selectLanguages can sort by language code.
 */
package es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import es.ralrovio.aprimatictools.model.sqlite.dao.interfaces.ACDAOModelObject;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.ACProgrammerDatabaseContract;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.interfaces.IACDAOProgrammerLanguage;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACLanguage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class ACDAOProgrammerLanguage extends ACDAOProgrammerDatabaseModelObject implements
		IACDAOProgrammerLanguage {

	@Override
	public final List<ACLanguage> selectModelObjects(SQLiteDatabase database, String selection,
			String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
		// This list variant passes the caller's selection, arguments and clauses to the query
		// unchanged, and keeps rows in cursor order.
		Cursor cursor = ACDAOModelObject.select(database, getTableName(), selection,
				selectionArgs, groupBy, having, orderBy, limit);
		List<ACLanguage> models = new ArrayList<>();
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					models.add(new ACLanguage(cursor));
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return models;
	}

	@Override
	public final Set<ACLanguage> selectModelObjects(SQLiteDatabase database, String selection,
			String[] selectionArgs, String groupBy, String having, String limit) {
		// This set variant sends no ORDER BY, since a HashSet keeps no order. Rows equal under
		// ACLanguage's equals and hashCode are stored once.
		Cursor cursor = ACDAOModelObject.select(database, getTableName(), selection,
				selectionArgs, groupBy, having, null, limit);
		Set<ACLanguage> models = new HashSet<>();
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					models.add(new ACLanguage(cursor));
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return models;
	}

	@Override
	public final String getTableName() {
		return "language";
	}

	@Override
	public final String[] getLogicalPrimaryKeys() {
		return ACProgrammerDatabaseContract.ACLanguageConstants.LOGICAL_PRIMARY_KEYS;
	}

	@Override
	public final ACLanguage selectLanguage(SQLiteDatabase database, String languageCode) {
		String selection = "language_code = ?";
		String[] selectionArguments = { languageCode };
		// The limit "1" caps the cursor at one row, so the loop runs at most once. With no
		// matching code the result stays null.
		Cursor cursor = ACDAOModelObject.select(database, getTableName(), selection,
				selectionArguments, null, null, null, "1");
		ACLanguage model = null;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					model = new ACLanguage(cursor);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return model;
	}

	@Override
	public final ACLanguage selectDefaultLanguage(SQLiteDatabase database) {
		String selection = "default_language = ?";
		String[] selectionArguments = { "1" };
		Cursor cursor = ACDAOModelObject.select(database, getTableName(), selection,
				selectionArguments, null, null, null, "1");
		ACLanguage model = null;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					model = new ACLanguage(cursor);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		// Unlike selectLanguage, a missing row with default_language = 1 is not returned as null.
		// It raises AssertionError instead.
		if (model == null) {
			throw new AssertionError("Invalid logic");
		} else {
			return model;
		}
	}

	@Override
	public final List<ACLanguage> selectLanguages(SQLiteDatabase database, Boolean sortAscending,
			String limit) {

		// A null sortAscending sends no ORDER BY, true gives "language_code ASC" and false gives
		// "language_code DESC". The conditional binds looser than +, so the null case never
		// unboxes the Boolean.
		Cursor cursor = ACDAOModelObject.select(database, getTableName(), null, null, null, null,
				sortAscending == null ? null : "language_code"
					+ (sortAscending.booleanValue() ? " ASC" : " DESC"), limit);
		List<ACLanguage> models = new ArrayList<>();
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					models.add(new ACLanguage(cursor));
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return models;
	}
}
