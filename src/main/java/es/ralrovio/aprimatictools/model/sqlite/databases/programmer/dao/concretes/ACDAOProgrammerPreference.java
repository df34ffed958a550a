/*
 * Reads enabled preferences and fills in their display text from the translation table.
 * selectPreference and the generic selects go through ACDAOModelObject.select on the preference
 * table. selectSettingsPreferences builds one raw SQL query that joins preference,
 * preference_element and element to find the preferences tied to the given settings' elements.
 * translatePreferences is a separate step that a caller runs on returned objects: it looks up one
 * translation row per preference and copies its title, subtitle and caption onto that object.
 */
package es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import es.ralrovio.aprimatictools.model.sqlite.dao.interfaces.ACDAOModelObject;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.ACProgrammerDatabaseContract;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.interfaces.IACDAOProgrammerPreference;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACPreference;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACPreferenceTranslation;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACSetting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class ACDAOProgrammerPreference extends ACDAOProgrammerDatabaseModelObject implements
		IACDAOProgrammerPreference {

	@Override
	public final List<ACPreference> selectModelObjects(
			SQLiteDatabase database, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy, String limit) {

		// Rows stay in cursor order, and a null cursor or no rows yields an empty list.
		Cursor cursor = ACDAOModelObject.select(database, getTableName(),
				selection, selectionArgs, groupBy, having, orderBy, limit);
		List<ACPreference> models = new ArrayList<>();
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					models.add(new ACPreference(cursor));
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return models;
	}

	@Override
	public final Set<ACPreference> selectModelObjects(SQLiteDatabase database,
			String selection, String[] selectionArgs, String groupBy,
			String having, String limit) {

		// No ORDER BY is sent because the HashSet keeps no order, and equal preferences are stored
		// once.
		Cursor cursor = ACDAOModelObject.select(database, getTableName(),
				selection, selectionArgs, groupBy, having, null, limit);
		Set<ACPreference> models = new HashSet<>();
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					models.add(new ACPreference(cursor));
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return models;
	}

	@Override
	public final String getTableName() {
		return "preference";
	}

	@Override
	public final String[] getLogicalPrimaryKeys() {
		return ACProgrammerDatabaseContract.ACPreferenceConstants.LOGICAL_PRIMARY_KEYS;
	}

	@Override
	public final ACPreference selectPreference(SQLiteDatabase database,
			Integer preferenceId, Boolean isHidden) {

		// Only enabled rows match, and the hidden filter is added only when isHidden is set. For
		// id 5 and isHidden false the arguments become ["5", "1", "0"].
		StringBuilder selection = new StringBuilder(
			"preference_id = ? AND enabled = ?");
		String[] selectionArguments = { String.valueOf(preferenceId), "1" };
		if (isHidden != null) {
			selection.append(" AND hidden = ?");
			selectionArguments = Arrays.copyOf(selectionArguments,
				selectionArguments.length + 1);
			selectionArguments[selectionArguments.length - 1] = isHidden
				.booleanValue() ? "1" : "0";
		}
		Cursor cursor = ACDAOModelObject.select(database, getTableName(),
				selection.toString(), selectionArguments, null, null, null, "1");
		ACPreference preference = null;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					preference = new ACPreference(cursor);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return preference;
	}

	@Override
	public final List<ACPreference> selectSettingsPreferences(
			SQLiteDatabase database, Collection<ACSetting> settings,
			Boolean isHidden, Boolean sortAscending, String limit) {

		List<ACPreference> preferences = new ArrayList<>();
		// An empty collection means no element can match, so the query is skipped. A null
		// collection instead drops the element filter and matches preferences of every enabled
		// element.
		if (settings != null && settings.size() <= 0) {
			return preferences;
		} else {
			StringBuilder selection = new StringBuilder(
				"SELECT P.* FROM ")
				.append(new ACDAOProgrammerPreference().getTableName())
				.append(" AS P INNER JOIN (SELECT preference_id FROM ")
				.append(new ACDAOProgrammerPreferenceElement().getTableName())
				.append(" AS PE INNER JOIN (SELECT element_id FROM ")
				.append(new ACDAOProgrammerElement().getTableName())
				.append(" WHERE enabled = ?");
			String[] selectionArguments = { "1" };
			Integer limitForSelection = null;
			// Element ids are gathered into a set, so settings that share an element bind it once.
			// A setting with no element id aborts with AssertionError.
			if (settings != null) {
				Set<Integer> elementIds = new HashSet<>();
				for (ACSetting setting : settings) {
					if (setting.getElementId() == null) {
						throw new AssertionError("Data inconsistency");
					} else {
						elementIds.add(setting.getElementId());
					}
				}
				selection.append(" AND element_id IN (");
				int lastIndex = selectionArguments.length;
				// Space is reserved for one placeholder per distinct id, plus the inner LIMIT
				// argument in the last slot.
				selectionArguments = Arrays.copyOf(selectionArguments,
					selectionArguments.length + elementIds.size() + 1);
				for (Integer elementId : elementIds) {
					selection.append("?, ");
					selectionArguments[lastIndex] = String.valueOf(elementId);
					lastIndex++;
				}
				// Removes the separator after the last placeholder, so ids {3, 7} yield "IN (?,
				// ?)".
				selection.delete(selection.length()
					- ", ".length(), selection.length());
				selection.append(") LIMIT ?");
				// The inner limit is the number of distinct ids. The same value is bound again as
				// the LIMIT on the element join.
				limitForSelection = Integer.valueOf(elementIds.size());
				selectionArguments[selectionArguments.length - 1] = String
					.valueOf(limitForSelection);
			}
			selection.append(") AS EID ON PE.element_id = EID.element_id");
			if (limitForSelection != null) {
				selection.append(" LIMIT ?");
				selectionArguments = Arrays.copyOf(selectionArguments,
					selectionArguments.length + 1);
				selectionArguments[selectionArguments.length - 1] = String
					.valueOf(limitForSelection);
			}
			// The outer enabled filter is bound after any inner arguments, because placeholders
			// are bound in the order they appear in the text. For ids {3, 7} and isHidden false,
			// the arguments are ["1", "3", "7", "2", "2", "1", "0"], with the ids in set iteration
			// order.
			selection
				.append(") AS PID ON P.preference_id = PID.preference_id")
				.append(" WHERE enabled = ?");
			selectionArguments = Arrays.copyOf(selectionArguments,
				selectionArguments.length + 1);
			selectionArguments[selectionArguments.length - 1] = "1";
			if (isHidden != null) {
				selection.append(" AND hidden = ?");
				selectionArguments = Arrays.copyOf(selectionArguments,
					selectionArguments.length + 1);
				selectionArguments[selectionArguments.length - 1] = isHidden
					.booleanValue() ? "1" : "0";
			}
			if (sortAscending != null) {
				selection.append(" ORDER BY sorting");
				selection
					.append(sortAscending.booleanValue() ? " ASC" : " DESC");
			}
			// The caller's limit replaces the element count only when it is smaller, or when there
			// is no element count. With two ids, limit "1" gives LIMIT 1 and limit "5" keeps LIMIT
			// 2. A non-numeric limit makes Integer.parseInt throw NumberFormatException.
			if (limit != null
				&& (limitForSelection == null || Integer.parseInt(limit) < limitForSelection
					.intValue())) {
				limitForSelection = Integer.parseInt(limit);
			}
			if (limitForSelection != null) {
				// The final limit is written into the SQL text as a number rather than bound, so
				// it adds no argument.
				selection.append(" LIMIT ").append(limitForSelection);
			}
			// The nested joins span three tables, so the query goes straight to rawQuery instead
			// of the single-table select helper.
			Cursor cursor = database.rawQuery(selection.toString(),
				selectionArguments);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						preferences.add(new ACPreference(cursor));
					} while (cursor.moveToNext());
				}
				cursor.close();
			}
			return preferences;
		}
	}

	@Override
	public final void translatePreferences(SQLiteDatabase database,
			Collection<ACPreference> preferences, String languageCode) {

		// Null or empty input does nothing. Preferences are changed in place and nothing is
		// returned.
		if (preferences != null && preferences.size() > 0) {
			String selection = "preference_id = ? AND language_code = ?";
			// One argument array is reused: slot 0 is overwritten with each preference id, while
			// the language code stays fixed.
			String[] selectionArguments = { null, languageCode };
			ACPreferenceTranslation preferenceTranslation;
			for (ACPreference preference : preferences) {
				selectionArguments[selectionArguments.length - 2] = String
					.valueOf(preference.getPreferenceId());
				Cursor cursor = ACDAOModelObject.select(database,
						new ACDAOProgrammerPreferenceTranslation()
							.getTableName(), selection, selectionArguments,
						null, null, null, "1");
				if (cursor != null) {
					// Only the first translation row is read. A preference with no row for this
					// language keeps its current title, subtitle and caption.
					if (cursor.moveToFirst()) {
						preferenceTranslation = new ACPreferenceTranslation(
							cursor);
						preference.setTitle(preferenceTranslation.getTitle());
						preference.setSubtitle(preferenceTranslation
							.getSubtitle());
						preference.setCaption(preferenceTranslation
							.getCaption());
					}
					cursor.close();
				}
			}
		}
	}
}
