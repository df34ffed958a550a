/*
 * Exercises library files made from the programmer's current state. ACDataManager.insertData saves
 * one, ACFile.save edits it in place or copies it, and delete removes one. prepareDataForLoad
 * followed by setup puts a saved file's payload back into the programmer. The pause_time setting
 * serves as the marker value: setPauseTime changes it through the data manager, so the programmer
 * and a saved file can differ. Every database access opens and closes the programmer database
 * around its own work.
 */
package es.ralrovio.aprimatictools.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.appcompat.app.AppCompatActivity;

import es.ralrovio.aprimatictools.model.ACTestStart;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes.ACDAOSetting;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACSetting;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ACFileTest {

    private Context context;
    private AppCompatActivity activity;
    private ACDataManager dataManager;

    @Before
    public void setUp() throws Exception {
        ACTestStart.newProcess();
        context = RuntimeEnvironment.getApplication();
        ACTestStart.firstStart(context);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        dataManager = ACDataManager.getInstance();
    }

    @Test
    public void savedSettingsAreListedEditedDuplicatedAndDeleted() throws Exception {
        // Saves the current programmer as a library file titled Garage with the subtitle Main
        // door, leaving the remaining arguments null.
        dataManager.insertData(activity, "Garage", "Main door", null, null, null, null, null, null, null);

        SQLiteDatabase db = ACTestStart.open(context);
        try {
            List<ACFile> files = library(db);
            assertEquals(1, files.size());
            ACFile file = files.get(0);
            assertEquals("Garage", file.getTitle());
            // The saved file gets its own record rather than a configuration record, while still
            // pointing to configuration record 1.
            assertFalse(file.getRecord().isConfiguration());
            assertEquals(Integer.valueOf(1), file.getConfigurationRecordId());
            // Saved for downloading from the smartphone: command type 03 at byte 2.
            assertEquals("03", file.getPayloadValue().substring(4, 6));

            // With false the file is edited in place: the list still holds one file, and its
            // record id is unchanged.
            ACFile.save(db, false, file, "Garage door", "Main door", "Edited", null);
            files = library(db);
            assertEquals(1, files.size());
            assertEquals("Garage door", files.get(0).getTitle());
            assertEquals("Edited", files.get(0).getCaption());
            assertEquals(file.getRecordId(), files.get(0).getRecordId());

            ACFile duplicate = files.get(0);
            // With true a copy is saved under a new record id. The title is already taken, so one
            // of the two files must carry the (2) suffix; the list order is not fixed, so either
            // position is accepted.
            ACFile.save(db, true, duplicate, "Garage door", null, null, null);
            files = library(db);
            assertEquals(2, files.size());
            assertNotEquals(files.get(0).getRecordId(), files.get(1).getRecordId());
            assertTrue(files.get(0).getTitle().equals("Garage door (2)") || files.get(1).getTitle().equals("Garage door (2)"));

            // Deleting the object given to the duplicating save must leave only the file titled
            // Garage door.
            duplicate.delete(db);
            files = library(db);
            assertEquals(1, files.size());
            assertEquals("Garage door", files.get(0).getTitle());
        } finally {
            ACTestStart.close(context);
        }
    }

    @Test
    public void aLibraryFileLoadsIntoTheProgrammer() throws Exception {
        // The file is saved with pause time 1E and the programmer is then set back to 05, so
        // finding 1E after loading shows the value came from the file.
        setPauseTime("1E");
        dataManager.insertData(activity, "Long pause", null, null, null, null, null, null, null, null);
        setPauseTime("05");

        ACFile file;
        SQLiteDatabase db = ACTestStart.open(context);
        try {
            // Only files of the current door model are queried, with the same flags as library();
            // the first one is the file just saved.
            file = ACFile.selectCommonElementsFiles(db, Collections.singleton(dataManager.getDoorModelCommonElement()),
                    false, false, false, true, false, false, null).get(0);
        } finally {
            ACTestStart.close(context);
        }

        // prepareDataForLoad only stages the file; the payload reaches the programmer when setup
        // runs again on the current record.
        dataManager.prepareDataForLoad(activity, file);
        assertTrue(dataManager.areDataPreparedForLoad());
        db = ACTestStart.open(context);
        try {
            dataManager.setup(db, dataManager.getRecord());
        } finally {
            ACTestStart.close(context);
        }

        assertEquals(Integer.valueOf(1), dataManager.getRecord().getRecordId());
        // Hex characters 18 and 19 are byte 9, where the pause time sits.
        assertEquals("1E", dataManager.getRecordPayload().getPayloadValue().substring(18, 20));
    }

    private void setPauseTime(String payloadValue) throws Exception {
        SQLiteDatabase db = ACTestStart.open(context);
        try {
            ACSetting pauseTime = new ACDAOSetting().selectSettingsTagsSettings(db, Collections.singleton("pause_time"), null, null, null, null, null).get(0);
            pauseTime.setPayloadValue(payloadValue);
            dataManager.updatePayloadValue(db, Collections.singleton(pauseTime));
        } finally {
            ACTestStart.close(context);
        }
    }

    /**
     * Lists library files with no common element filter; the load test uses the same flags with a
     * door model filter.
     */
    private static List<ACFile> library(SQLiteDatabase db) {
        return ACFile.selectCommonElementsFiles(db, null, false, false, false, true, false, false, null);
    }
}
