/*
 * Drives the common settings screen, opened from the options menu, through a Robolectric-started
 * main activity. Each test sets fields with helpers that click a row header, adjust the dialog
 * that opens and confirm it, then presses the menu bar's apply button and checks titles,
 * subtitles, list titles and payload text. setUp starts a fresh process and a signed-in activity
 * before each test, so no state carries over between tests. openCommonSettings, setNumber and
 * apply each end by idling or settling the main looper, so the next assertion sees the updated
 * screen.
 */
package es.ralrovio.aprimatictools.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.NumberPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

import es.ralrovio.aprimatictools.R;
import es.ralrovio.aprimatictools.activities.main.ACMainActivity;
import es.ralrovio.aprimatictools.fragments.programmer.ACProgrammerFragment;

/**
 * The common settings (door model, door number, technical password) and applying them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ACCommonSettingsTest {

    /**
     * The activity from the signed-in start; tests read its action bar and find views through it.
     */
    private ACMainActivity activity;

    @Before
    public void setUp() throws Exception {
        ACApp.newProcess();
        activity = ACApp.startSignedIn().get();
    }

    // From a record that Next 75 lacks, the records are found again from the door model alone.
    @Test
    public void anotherDoorModelAndNumberAppliedOpenTheOtherModelsSettings() {
        // Entering a record first means common settings is opened from inside a record, so the
        // assertions after apply show where the app lands from there.
        ACScreen.tap("Technical password change");
        openCommonSettings();
        assertEquals("Common settings", activity.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("Door model", "Door number", "Technical password"), ACScreen.titles());

        ACScreen.tap("Door model");
        // The click goes to the child header view of the chosen model's row, not to the row
        // itself, and the idle lets the selection reach the list before the number is set.
        ACScreen.row("Next 75").findViewById(R.id.fragment_programmer_item_multi_value_child_header_relative_layout).performClick();
        ACApp.idle();
        setNumber("Door number", 5);
        apply();

        // Apply lands on the full setup record, with the new door number and model in the
        // subtitle.
        assertEquals("Full setup", activity.getSupportActionBar().getTitle());
        assertEquals("05 - Next 75", activity.getSupportActionBar().getSubtitle());
        assertEquals("0205", ACScreen.payload(0, 2));
        // Going back shows the new model's records list, which holds only the one record.
        activity.onBackPressed();
        ACScreen.settle();
        assertTrue(((ACProgrammerFragment) ACApp.top()).isProgrammerRecords());
        assertEquals(Collections.singletonList("Full setup"), ACScreen.titles());
        assertEquals("Next 75", ACScreen.text(ACScreen.row("Full setup"), R.id.fragment_programmer_item_record_subtitle_text_view));
    }

    @Test
    public void aDoorNumberAloneAppliedKeepsTheRecords() {
        openCommonSettings();
        setNumber("Door number", 5);
        apply();

        // With the model unchanged, apply stays on the records list instead of opening a record,
        // and both records of the starting model remain.
        assertTrue(((ACProgrammerFragment) ACApp.top()).isProgrammerRecords());
        assertEquals("05 - Eterna 90", activity.getSupportActionBar().getSubtitle());
        assertEquals(Arrays.asList("Full setup", "Technical password change"), ACScreen.titles());
    }

    @Test
    public void theTechnicalPasswordIsTypedOnceAndTakesEffectWhenApplied() {
        openCommonSettings();
        View dialog = ACScreen.openPasswordDialog("Technical password");
        // Only the technical password is shown in this dialog; the user password block is hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_fragment_programmer_user_password_linear_layout_view).getVisibility());
        assertEquals("AAAAA", ACScreen.text(dialog, R.id.dialog_fragment_programmer_user_password_user_password_1_text_view));

        dialog.findViewById(R.id.dialog_fragment_programmer_user_password_clear_image_button).performClick();
        ACScreen.type(dialog, "DDCBA");
        dialog.findViewById(R.id.dialog_fragment_programmer_user_password_confirm_button).performClick();
        ACApp.idle();
        // Confirming the dialog leaves this payload slice unchanged; the new password reaches it
        // only on apply.
        assertEquals("0000", ACScreen.payload(4, 2));
        apply();

        // D D C B A, padded with A to 16 bits: 11 11 10 01 00 00 00 00.
        assertEquals("F900", ACScreen.payload(4, 2));
    }

    private void openCommonSettings() {
        shadowOf(activity).clickMenuItem(R.id.action_common_settings);
        ACScreen.settle();
    }

    /**
     * Sets a number row through its picker dialog and confirms it. NumberPicker.setValue does not
     * notify the change listener, so the listener is called by hand with the old and new values,
     * as a user's scroll would.
     */
    private void setNumber(String title, int value) {
        ACScreen.row(title).findViewById(R.id.fragment_programmer_item_number_header_relative_layout).performClick();
        ACApp.idle();
        View dialog = ACScreen.dialog().getView();
        NumberPicker picker = dialog.findViewById(R.id.dialog_fragment_programmer_number_number_picker);
        int old = picker.getValue();
        picker.setValue(value);
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, value);
        dialog.findViewById(R.id.dialog_fragment_programmer_number_confirm_button).performClick();
        ACApp.idle();
    }

    // The menu bar's "Apply" button.
    private void apply() {
        // The apply button is found by its tag inside the menu bar's inner layout, not by an id.
        activity.findViewById(R.id.app_bar_main_menu_bar_inner_relative_layout).findViewWithTag("apply_common_settings").performClick();
        ACScreen.settle();
    }
}
