/*
 * Checks ACDataManager right after a first start: which configuration record and common elements
 * setup picks, how the record payload is built and backed up, which records the programmer list
 * offers for the current door model, and how a payload read from a device is kept in the history.
 * Each test begins with a new process and a first start. Each test then opens the programmer
 * database only for its checks and closes it in a finally block, so a failed assertion does not
 * leave it open.
 */
package es.ralrovio.aprimatictools.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.appcompat.app.AppCompatActivity;

import es.ralrovio.aprimatictools.model.ACTestStart;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes.ACDAORecord;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes.ACDAOSetting;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACRecord;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACSetting;
import es.ralrovio.aprimatictools.utils.ACConversionUtils;
import es.ralrovio.aprimatictools.utils.ACProgrammerUtils;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ACDataManagerTest {

    private Context context;
    private ACDataManager dataManager;

    @Before
    public void setUp() throws Exception {
        ACTestStart.newProcess();
        context = RuntimeEnvironment.getApplication();
        ACTestStart.firstStart(context);
        dataManager = ACDataManager.getInstance();
    }

    @Test
    public void setupFindsTheConfigurationRecordAndTheCommonElements() throws Exception {
        // Record 1 goes with door model 01; the reading test below shows door model 02 leading to
        // record 2.
        assertEquals(Integer.valueOf(1), dataManager.getRecord().getRecordId());

        ACCommonElement doorModel = dataManager.getDoorModelCommonElement();
        assertEquals(0, doorModel.getIndex());
        assertTrue(doorModel.isFilter());
        assertEquals("01", doorModel.getPayloadValue());
        assertTrue(dataManager.getCommandCommonElement().isFilter());
        assertEquals("11", dataManager.getCommandCommonElement().getPayloadValue());
        assertFalse(dataManager.getDoorNumberCommonElement().isFilter());
        assertEquals(1, dataManager.getDoorNumberCommonElement().getIndex());
        assertFalse(dataManager.getCommandTypeCommonElement().isFilter());
        assertEquals(2, dataManager.getTechnicalPasswordCommonElement().getSize());

        // Filter values, then the defaults of the settings of record 1, then zeros up to 201 bytes.
        String payloadValue = dataManager.getRecordPayload().getPayloadValue();
        // Payload values are hex text with two characters per byte, so 402 characters make 201
        // bytes.
        assertEquals(402, payloadValue.length());
        // The payload is passed as the assertion message so a failure shows the whole value.
        assertTrue(payloadValue, payloadValue.startsWith("01010011" + "00000000" + "050A010100010000" + "0000"));

        // The first set-up stored the backup it was built from.
        SQLiteDatabase db = ACTestStart.open(context);
        try {
            // The backup is looked up through the configuration record itself; exactly one file
            // must exist, and it must hold the same payload as the one in memory.
            List<ACFile> backups = ACFile.selectRecordsFiles(db, Collections.singleton(dataManager.getRecord()), false, false, true, false, false, null, "1");
            assertEquals(1, backups.size());
            assertEquals(payloadValue, backups.get(0).getPayloadValue());
        } finally {
            ACTestStart.close(context);
        }
    }

    @Test
    public void theProgrammerListShowsTheRecordsOfTheCurrentDoorModel() throws Exception {
        SQLiteDatabase db = ACTestStart.open(context);
        try {
            // Filtered by the door model common element, the list must hold exactly these two
            // records in this order.
            List<ACRecord> records = new ACDAORecord().selectCommonElementsConfigurationRecords(db,
                    Collections.singleton(dataManager.getDoorModelCommonElement()), false, true, null);
            assertEquals(2, records.size());
            assertEquals("Full setup", records.get(0).getTitle());
            assertEquals("Technical password change", records.get(1).getTitle());

            // translateRecords changes the titles on the same list objects, so records.get(0)
            // reads in Spanish without a new query.
            new ACDAORecord().translateRecords(db, records, "es");
            assertEquals("Configuración completa", records.get(0).getTitle());
        } finally {
            ACTestStart.close(context);
        }
    }

    @Test
    public void aReadPayloadIsKeptInTheHistoryWithItsSettings() throws Exception {
        // recordReading takes an activity, and a bare AppCompatActivity is enough for it here.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The device answers with a Next 75 door whose pause time is 20 s.
        String payloadValue = dataManager.getRecordPayload().getPayloadValue();
        // Byte 0 is the door model and byte 9 the pause time, each one byte long; both are edited
        // in the hex text before it is turned into bytes.
        payloadValue = ACProgrammerUtils.replaceElementPayloadValue(payloadValue, "02", 0, 1);
        payloadValue = ACProgrammerUtils.replaceElementPayloadValue(payloadValue, "14", 9, 1);

        dataManager.recordReading(activity, ACConversionUtils.toByteArray(payloadValue), false);

        SQLiteDatabase db = ACTestStart.open(context);
        try {
            List<ACFile> history = ACFile.selectCommonElementsFiles(db, null, true, true, false, false, false, false, null);
            assertEquals(1, history.size());
            ACFile file = history.get(0);
            assertNotNull(file.getReadDate());
            // Changing the door model to 02 makes the stored file belong to configuration record 2
            // rather than record 1.
            assertEquals(Integer.valueOf(2), file.getConfigurationRecordId());

            List<ACSetting> settings = new ACDAOSetting().selectRecordsSettings(db, Collections.singleton(file.getRecord()),
                    false, false, true, null, false, true, null);
            // Fills each setting's payload value from the file's payload, so pause_time can be
            // compared with the byte written above.
            ACProgrammerUtils.updateSettingsPayloadValues(db, file.getPayloadValue(), settings);
            for (ACSetting setting : settings) {
                if ("pause_time".equals(setting.getTag())) {
                    assertEquals("14", setting.getPayloadValue());
                    // Returning here skips the AssertionError after the loop, and the finally
                    // block still closes the database.
                    return;
                }
            }
            // Reached only when no setting of the file's record has the pause_time tag.
            throw new AssertionError("pause_time is not among the settings of the read file");
        } finally {
            ACTestStart.close(context);
        }
    }
}
