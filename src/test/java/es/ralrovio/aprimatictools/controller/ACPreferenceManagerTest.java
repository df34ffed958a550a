/*
 * Checks that preference settings kept in the programmer database drive ACPreferenceManager. The
 * test reads the defaults after a first start, gives three settings new payload values and stores
 * them, then applies them to an activity and checks what the getters return. A new process then
 * reads the database again with setupIfNeeded and must see the same values, which shows they were
 * stored and not only held in memory.
 */
package es.ralrovio.aprimatictools.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.appcompat.app.AppCompatActivity;

import es.ralrovio.aprimatictools.model.ACTestStart;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes.ACDAOSetting;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACSetting;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ACPreferenceManagerTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        ACTestStart.newProcess();
        context = RuntimeEnvironment.getApplication();
        ACTestStart.firstStart(context);
    }

    @Test
    public void changedPreferencesAreAppliedAndReadBackAtTheNextStart() throws Exception {
        ACPreferenceManager preferenceManager = ACPreferenceManager.getInstance();
        // Defaults after a first start: sound on, technical password hidden, language en.
        assertTrue(preferenceManager.enableSound(context));
        assertFalse(preferenceManager.showTechnicalPassword(context));
        assertEquals("en", preferenceManager.getLanguageCode(context));

        SQLiteDatabase db = ACTestStart.open(context);
        try {
            Set<ACSetting> settings = new HashSet<>(new ACDAOSetting().selectSettingsTagsSettings(db,
                    Arrays.asList("enable_sound", "show_technical_password", "language"), true, null, null, null, null));
            for (ACSetting setting : settings) {
                // Payload 00 turns sound off and 01 shows the technical password; the language
                // gets 0F, which the checks below expect to read back as es.
                setting.setPayloadValue("language".equals(setting.getTag()) ? "0F" : "enable_sound".equals(setting.getTag()) ? "00" : "01");
            }
            preferenceManager.setPreferencesPayloadValues(db, settings);
        } finally {
            ACTestStart.close(context);
        }
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        preferenceManager.applyPreferencesPayloadValues(activity, false);

        assertFalse(preferenceManager.enableSound(context));
        assertTrue(preferenceManager.showTechnicalPassword(context));
        assertEquals("es", preferenceManager.getLanguageCode(context));

        // Because a new process starts before setupIfNeeded, the values read next must come from
        // what was stored.
        ACTestStart.newProcess();
        ACPreferenceManager.getInstance().setupIfNeeded(context);
        assertFalse(ACPreferenceManager.getInstance().enableSound(context));
        assertTrue(ACPreferenceManager.getInstance().showTechnicalPassword(context));
        assertEquals("es", ACPreferenceManager.getInstance().getLanguageCode(context));
    }
}
