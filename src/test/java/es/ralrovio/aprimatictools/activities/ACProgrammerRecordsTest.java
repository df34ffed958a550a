/*
 * Checks, on a 360x640dp xhdpi screen, that signing in opens the programmer screen titled for the
 * current door model. It also checks that the screen's list shows only that model's visible
 * records, each with the model name as its subtitle.
 */
package es.ralrovio.aprimatictools.activities;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import es.ralrovio.aprimatictools.R;
import es.ralrovio.aprimatictools.activities.main.ACMainActivity;

/**
 * The programmer records list for the current door model.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ACProgrammerRecordsTest {

    @Before
    public void setUp() throws Exception {
        // Called before the test so it starts from what ACApp.newProcess() sets up.
        ACApp.newProcess();
    }

    @Test
    public void theInitialSectionListsTheVisibleRecordsOfTheCurrentDoorModel() throws Exception {
        ACMainActivity activity = ACApp.startSignedIn().get();

        assertEquals("Programmer", activity.getSupportActionBar().getTitle());
        assertEquals("01 - Eterna 90", activity.getSupportActionBar().getSubtitle());
        // The Next 75 record and the hidden stop record are left out.
        assertEquals(Arrays.asList("Full setup", "Technical password change"), ACScreen.titles());
        // The row subtitle holds the bare model name, without the "01 - " prefix that the app bar
        // subtitle carries.
        assertEquals("Eterna 90", ACScreen.text(ACScreen.row("Full setup"), R.id.fragment_programmer_item_record_subtitle_text_view));
    }
}
