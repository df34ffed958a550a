/*
 * Checks, under Robolectric with a fresh process per test, that the first preload of the
 * programmer database from the app's resources fills each table with its expected row count, and
 * that a later preload is refused and leaves the data alone. The test asks whether a preload is
 * needed, runs it, counts the tables through ACTestStart and stores one user payload. It then
 * closes the database and asks again: the check and the preload must both answer false, and the
 * counts must be unchanged.
 */
package es.ralrovio.aprimatictools.model.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import es.ralrovio.aprimatictools.model.ACTestStart;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes.ACDAORecordPayload;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACRecordPayload;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ACModelManagerTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        // Drops the singletons left by the previous test, so the manager's first answer depends
        // only on this test's new application.
        ACTestStart.newProcess();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void firstStartFillsTheTablesAndTheNextStartKeepsThem() throws Exception {
        ACModelManager manager = ACModelManager.getInstance();
        // Both calls answer true on a first start: the check before the fill, and the fill itself,
        // which reports that it ran.
        assertTrue(manager.isNecessaryToPreloadDatabasesDataFromResources(context));
        assertTrue(manager.preloadDatabasesDataFromResources(context));

        SQLiteDatabase db = ACTestStart.open(context);
        try {
            assertEquals(2, ACTestStart.count(db, "language"));
            assertEquals(4, ACTestStart.count(db, "record"));
            assertEquals(36, ACTestStart.count(db, "record_element"));
            assertEquals(18, ACTestStart.count(db, "element"));
            assertEquals(35, ACTestStart.count(db, "setting"));
            assertEquals(4, ACTestStart.count(db, "preference"));
            assertEquals(2, ACTestStart.count(db, "error_translation"));
            // The first fill brings no payloads, so the one saved below is the only row, and any
            // second fill that cleared the table would show.
            assertEquals(0, ACTestStart.count(db, "record_payload"));

            // A payload the user keeps, which a second fill would delete.
            ContentValues values = new ContentValues();
            values.put("record_payload_id", 7);
            values.put("configuration_record_id", 1);
            values.put("insert_date", 1L);
            values.put("save_date", 1L);
            // The DAO writes through the handle opened above; the database is closed in finally
            // before the manager is asked again, so the manager opens it on its own.
            new ACDAORecordPayload().saveRecordPayload(db, new ACRecordPayload(values));
        } finally {
            ACTestStart.close(context);
        }

        // With the data present the check answers false, and preload returns false without
        // running.
        assertFalse(manager.isNecessaryToPreloadDatabasesDataFromResources(context));
        assertFalse(manager.preloadDatabasesDataFromResources(context));

        db = ACTestStart.open(context);
        try {
            assertEquals(2, ACTestStart.count(db, "language"));
            // A count of 1 shows the second call did not clear record_payload, and language still
            // at 2 shows it added no second copy.
            assertEquals(1, ACTestStart.count(db, "record_payload"));
        } finally {
            ACTestStart.close(context);
        }
    }
}
