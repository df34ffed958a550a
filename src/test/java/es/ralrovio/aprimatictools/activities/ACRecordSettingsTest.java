/*
 * Opens a record's settings and edits each kind of widget row: switch, slider, number dialog,
 * password keypad and multi-value child. Each test first taps a record row and then expands the
 * row it edits, because the controls only show after these taps. Every edit is checked twice: on
 * the row text and on the payload bytes. ACScreen.payload(index, size) reads those bytes as pairs
 * of hex characters from the data manager's record payload, which all tests share. For example,
 * index 8 reads characters 16 to 18.
 */
package es.ralrovio.aprimatictools.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.Switch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import es.ralrovio.aprimatictools.R;
import es.ralrovio.aprimatictools.activities.main.ACMainActivity;

/**
 * A record's settings, a row per widget, and editing them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ACRecordSettingsTest {

    /**
     * Set anew in setUp for every test; the volume key events are dispatched through it so they
     * reach the expanded slider.
     */
    private ACMainActivity activity;

    @Before
    public void setUp() throws Exception {
        ACApp.newProcess();
        // The programmer records list is on screen once this returns, so each test can tap "Full
        // setup" right away.
        activity = ACApp.startSignedIn().get();
    }

    @Test
    public void aRecordRowOpensItsSettingsWithARowPerWidget() {
        ACScreen.tap("Full setup");

        assertEquals("Full setup", activity.getSupportActionBar().getTitle());
        // One row per element of the record, in the record's order. Each widget kind reads its
        // value from its own view id, as the lines below show.
        assertEquals(Arrays.asList("Opening speed", "Pause time", "Photocell", "Operating mode", "Cycles (thousands)",
                "Last error", "Door information"), ACScreen.titles());
        assertEquals("5", ACScreen.text(ACScreen.row("Opening speed"), R.id.fragment_programmer_item_slider_value_text_view));
        assertEquals("10", ACScreen.text(ACScreen.row("Pause time"), R.id.fragment_programmer_item_number_value_text_view));
        assertTrue(((Switch) ACScreen.row("Photocell").findViewById(R.id.fragment_programmer_item_switch)).isChecked());
        assertEquals("Automatic", ACScreen.text(ACScreen.row("Operating mode"), R.id.fragment_programmer_item_multi_value_value_text_view));
        assertEquals("0", ACScreen.text(ACScreen.row("Cycles (thousands)"), R.id.fragment_programmer_item_non_slider_value_text_view));
        assertEquals("Photocell obstructed", ACScreen.text(ACScreen.row("Last error"), R.id.fragment_programmer_item_error_value_text_view));
        assertEquals("Read the door's data with the read button",
                ACScreen.text(ACScreen.row("Door information"), R.id.fragment_programmer_item_none_subtitle_text_view));
    }

    @Test
    public void aSwitchFlippedInItsExpandedRowWritesTheLowestValue() {
        ACScreen.tap("Full setup");
        // Tapping the row expands it, and the switch inside it can then be clicked.
        View row = ACScreen.tap("Photocell");

        ((Switch) row.findViewById(R.id.fragment_programmer_item_switch)).performClick();

        assertFalse(((Switch) ACScreen.row("Photocell").findViewById(R.id.fragment_programmer_item_switch)).isChecked());
        // Byte 10 holds the switch. Off is written as "00", the lowest value.
        assertEquals("00", ACScreen.payload(10, 1));
    }

    @Test
    public void theSliderIsMovedByDraggingAndByTheVolumeKeys() {
        ACScreen.tap("Full setup");
        // Expanding the row reveals the slider. ACScreen.tap returns the row only if it still
        // shows.
        SeekBar slider = ACScreen.tap("Opening speed").findViewById(R.id.fragment_programmer_item_slider);
        // Range 1..10: the value 5 puts the thumb at 4 of 9.
        assertEquals(9, slider.getMax());
        // Progress counts steps from the minimum: 5 - 1 = 4.
        assertEquals(4, slider.getProgress());

        // Step 7 plus the minimum of 1 gives the value 8, which is stored in byte 8 as "08".
        drag(slider, 7);

        assertEquals("8", ACScreen.text(ACScreen.row("Opening speed"), R.id.fragment_programmer_item_slider_value_text_view));
        assertEquals("08", ACScreen.payload(8, 1));

        // Each volume-up press moves the slider one step: 8 becomes 9. The two volume-down presses
        // then take it to 7, and the payload follows as "07".
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals("9", ACScreen.text(ACScreen.row("Opening speed"), R.id.fragment_programmer_item_slider_value_text_view));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals("7", ACScreen.text(ACScreen.row("Opening speed"), R.id.fragment_programmer_item_slider_value_text_view));
        assertEquals("07", ACScreen.payload(8, 1));
    }

    @Test
    public void theVolumeKeysStopAtTheEndsOfTheSlider() {
        ACScreen.tap("Full setup");
        // Step 9 is the slider's maximum, so the value becomes 10.
        drag(ACScreen.tap("Opening speed").findViewById(R.id.fragment_programmer_item_slider), 9);

        // A volume-up press at the top end leaves the value at 10, written in hex as "0A".
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));

        assertEquals("10", ACScreen.text(ACScreen.row("Opening speed"), R.id.fragment_programmer_item_slider_value_text_view));
        assertEquals("0A", ACScreen.payload(8, 1));
    }

    @Test
    public void aNumberIsSetThroughItsDialog() {
        ACScreen.tap("Full setup");
        // Tapping the number header opens the dialog. ACApp.idle() lets the fragment transaction
        // run before the dialog is read.
        ACScreen.row("Pause time").findViewById(R.id.fragment_programmer_item_number_header_relative_layout).performClick();
        ACApp.idle();
        View dialog = ACScreen.dialog().getView();
        assertEquals("Pause time", ACScreen.text(dialog, R.id.dialog_fragment_programmer_number_title_text_view));
        assertEquals("10", ACScreen.text(dialog, R.id.dialog_fragment_programmer_number_value_text_view));

        // The user turns the picker to 30 and confirms.
        NumberPicker picker = dialog.findViewById(R.id.dialog_fragment_programmer_number_number_picker);
        picker.setValue(30);
        // NumberPicker.setValue does not notify the listener, so the test calls the listener
        // itself, as a user's turn of the picker would.
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, 10, 30);
        dialog.findViewById(R.id.dialog_fragment_programmer_number_confirm_button).performClick();
        ACApp.idle();

        // No added DialogFragment is left, so confirming dismissed the dialog.
        assertNull(ACScreen.dialog());
        assertEquals("30", ACScreen.text(ACScreen.row("Pause time"), R.id.fragment_programmer_item_number_value_text_view));
        // 30 is 0x1E, stored in byte 9.
        assertEquals("1E", ACScreen.payload(9, 1));
    }

    @Test
    public void aNewTechnicalPasswordIsTypedTwiceOnTheKeypad() {
        ACScreen.tap("Technical password change");
        View dialog = ACScreen.openPasswordDialog("New technical password");
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_fragment_programmer_user_password_linear_layout_view).getVisibility());

        // The first call fills the new password and the second fills its repetition. The keys A to
        // D sit at keypad positions 0 to 3.
        ACScreen.type(dialog, "BCDAB");
        ACScreen.type(dialog, "BCDAB");
        assertEquals("BCDAB", ACScreen.text(dialog, R.id.dialog_fragment_programmer_user_password_user_password_1_text_view));
        assertEquals("BCDAB", ACScreen.text(dialog, R.id.dialog_fragment_programmer_user_password_user_password_2_text_view));
        dialog.findViewById(R.id.dialog_fragment_programmer_user_password_confirm_button).performClick();
        ACApp.idle();

        assertNull(ACScreen.dialog());
        // B C D A B, padded with A to 16 bits: 01 10 11 00 01 00 00 00.
        assertEquals("6C40", ACScreen.payload(6, 2));
    }

    @Test
    public void aPasswordWhoseRepetitionDiffersIsNotTaken() {
        ACScreen.tap("Technical password change");
        View dialog = ACScreen.openPasswordDialog("New technical password");

        ACScreen.type(dialog, "BCDAB");
        ACScreen.type(dialog, "BCDAA");
        dialog.findViewById(R.id.dialog_fragment_programmer_user_password_confirm_button).performClick();
        ACApp.idle();

        // The dialog stays open and the two password bytes at index 6 keep "0000", so nothing was
        // written.
        assertTrue(ACScreen.dialog().isAdded());
        assertEquals("0000", ACScreen.payload(6, 2));
    }

    @Test
    public void aMultiValueChildChosenBecomesTheValueOfItsRow() {
        ACScreen.tap("Full setup");
        ACScreen.tap("Operating mode");

        // The child rows sit in a list inside the expanded row. ACScreen.row also searches inner
        // lists, which is how it finds "Open".
        ACScreen.row("Open").findViewById(R.id.fragment_programmer_item_multi_value_child_header_relative_layout).performClick();
        ACApp.idle();

        assertEquals("Open", ACScreen.text(ACScreen.row("Operating mode"), R.id.fragment_programmer_item_multi_value_value_text_view));
        assertTrue(((CheckBox) ACScreen.row("Open").findViewById(R.id.fragment_programmer_item_multi_value_check_box)).isChecked());
        assertFalse(((CheckBox) ACScreen.row("Automatic").findViewById(R.id.fragment_programmer_item_multi_value_check_box)).isChecked());
        // The chosen child's value is written to byte 11.
        assertEquals("04", ACScreen.payload(11, 1));
    }

    /** Drags the thumb of a slider to the given step and lets it go. */
    private static void drag(SeekBar slider, int step) {
        // The x position is spread over the track between the paddings. Step 7 of a maximum of 9
        // lands at left + track * 7 / 9.
        int left = slider.getPaddingLeft();
        float x = left + (slider.getWidth() - left - slider.getPaddingRight()) * step / (float) slider.getMax();
        float y = slider.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        // The press starts at the left end of the track, moves to x 10 ms later and is released at
        // x after 20 ms, as a finger drag would.
        slider.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, left, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, x, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, x, y, 0));
        // Lets the change listeners and any posted work run before the test reads the row.
        ACApp.idle();
    }
}
