/*
 * Records one read and one write through screen helpers, then opens the history from the drawer
 * and checks both rows and the file view that a row opens; a second test checks the message of an
 * empty history. Each row's value text starts with the read or write initial followed by ": ", and
 * that prefix is what tells the two rows apart.
 */
package es.ralrovio.aprimatictools.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import es.ralrovio.aprimatictools.R;
import es.ralrovio.aprimatictools.activities.main.ACMainActivity;

/**
 * The history lists the files read from and written to the devices, and shows a file's
 * settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ACHistoryTest {

    private ACMainActivity activity;

    @Before
    public void setUp() throws Exception {
        ACApp.newProcess();
        activity = ACApp.startSignedIn().get();
        ACScreen.settle();
    }

    @Test
    public void theHistoryListsTheReadAndWrittenFilesAndAFilesSettings() throws Exception {
        ACScreens.recordReading(activity);
        ACScreens.recordWriting(activity);

        ACScreens.drawer(activity, R.id.menu_item_history_records);

        assertEquals(activity.getString(R.string.history), ACScreens.appBarTitle(activity));
        // Both entries carry the same record title, so titles alone cannot tell read from written.
        assertEquals(Arrays.asList("Full setup", "Full setup"), ACScreen.titles());
        String read = activity.getString(R.string.read_initial) + ": ";
        String written = activity.getString(R.string.write_initial) + ": ";
        View first = ACScreen.list().getChildAt(0);
        View second = ACScreen.list().getChildAt(1);
        // The test does not rely on row order: the read row is picked by its value prefix, the
        // other row is taken as the written one, and the two asserts that follow check both
        // choices.
        View readRow = value(first).startsWith(read) ? first : second;
        View writtenRow = readRow == first ? second : first;
        assertTrue(value(readRow).startsWith(read));
        assertTrue(value(writtenRow).startsWith(written));

        ACScreens.tap(readRow);

        assertEquals("Full setup", ACScreens.appBarTitle(activity));
        // The opened file keeps the read prefix in its subtitle.
        assertTrue(activity.getSupportActionBar().getSubtitle().toString().startsWith(read));
        assertTrue(ACScreen.titles().contains("Opening speed"));
    }

    @Test
    public void anEmptyHistorySaysSo() {
        ACScreens.drawer(activity, R.id.menu_item_history_records);

        // With nothing recorded, the screen shows the no-data message instead of rows.
        assertEquals(activity.getString(R.string.no_data), ACScreens.message());
    }

    private static String value(View historyRow) {
        return ACScreen.text(historyRow, R.id.fragment_programmer_item_history_value_text_view);
    }
}
