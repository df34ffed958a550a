/*
 * Exercises the library: saving the current settings under a title, listing and opening files,
 * loading one into the programmer, and editing title and subtitle in the record editor before
 * saving or duplicating. editInLibrary chains save, drawer, long press and the edit menu entry, so
 * each editing test starts in the editor on a freshly saved file. flipPhotocell and
 * photocellSwitch work on the photocell row's switch, tapping the row first to expand it when the
 * switch is not clickable.
 */
package es.ralrovio.aprimatictools.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.Switch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import es.ralrovio.aprimatictools.R;
import es.ralrovio.aprimatictools.activities.main.ACMainActivity;

/**
 * The current settings saved to the library, and the library's files listed,
 * opened, loaded into the programmer, edited and duplicated.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ACLibraryTest {

    private ACMainActivity activity;

    @Before
    public void setUp() throws Exception {
        ACApp.newProcess();
        activity = ACApp.startSignedIn().get();
        ACScreen.settle();
    }

    @Test
    public void theCurrentSettingsAreSavedToTheLibrary() {
        ACScreens.saveToLibrary(activity, "Front door");

        // A toast confirms the save.
        assertEquals(activity.getString(R.string.saved_data), ShadowToast.getTextOfLatestToast());
        ACScreens.drawer(activity, R.id.menu_item_library_records);
        assertEquals(activity.getString(R.string.library), ACScreens.appBarTitle(activity));
        assertTrue(ACScreen.titles().contains("Front door"));
    }

    @Test
    public void aLibraryFileShowsItsSettings() {
        ACScreens.saveToLibrary(activity, "Front door");
        ACScreens.drawer(activity, R.id.menu_item_library_records);

        ACScreens.tap(ACScreen.row("Front door"));

        assertEquals("Front door", ACScreens.appBarTitle(activity));
        assertTrue(ACScreen.titles().contains("Opening speed"));
        // A library file's view is read-only: its slider is disabled.
        assertFalse(ACScreen.row("Opening speed").findViewById(R.id.fragment_programmer_item_slider).isEnabled());
    }

    @Test
    public void aLibraryFileIsLoadedIntoTheProgrammer() {
        ACScreens.tap(ACScreen.row("Full setup"));
        // Flip, save under a new title, then flip back, so the programmer now differs from the
        // saved file and the load below changes the switch visibly.
        flipPhotocell();
        ACScreens.save(activity, "Photocell off");
        flipPhotocell();
        assertTrue(photocellSwitch().isChecked());

        ACScreens.menu(activity, activity.getString(R.string.load_record));
        ACScreens.tap(ACScreen.row("Photocell off"));

        assertEquals("Full setup", ACScreens.appBarTitle(activity));
        // Loading returns to the record with the switch state that was saved.
        assertFalse(photocellSwitch().isChecked());
    }

    @Test
    public void aLibraryFileIsEditedAndDuplicated() {
        editInLibrary("Front door");
        EditText title = activity.findViewById(R.id.fragment_record_editor_title_edit_text);
        assertEquals("Front door", title.getText().toString());
        title.setText("Back door");
        ACScreens.menuBar(activity, "save_file");
        // Saving with a new title renames the file in place, so the list holds only the renamed
        // file.
        assertEquals(Collections.singletonList("Back door"), ACScreen.titles());

        ACScreens.longPress(ACScreen.row("Back door"));
        ACScreens.menu(activity, activity.getString(R.string.main_activity_edit_selected));
        ((EditText) activity.findViewById(R.id.fragment_record_editor_title_edit_text)).setText("Side door");
        ACScreens.menuBar(activity, "duplicate_file");
        // Duplicating keeps the renamed file and adds the copy; the titles are compared as sets
        // because their order is not fixed.
        assertEquals(new HashSet<>(Arrays.asList("Back door", "Side door")), new HashSet<>(ACScreen.titles()));
    }

    @Test
    public void aFileSavedWithItsTitleUnchangedKeepsIt() {
        editInLibrary("Front door");

        ((EditText) activity.findViewById(R.id.fragment_record_editor_subtitle_edit_text)).setText("Main entrance");
        ACScreens.menuBar(activity, "save_file");

        // Changing only the subtitle leaves the title as it was.
        assertEquals(Collections.singletonList("Front door"), ACScreen.titles());
    }

    @Test
    public void anEditedFileWithItsTitleClearedTakesTheRecordsTitle() {
        editInLibrary("Front door");

        ((EditText) activity.findViewById(R.id.fragment_record_editor_title_edit_text)).setText("");
        ((EditText) activity.findViewById(R.id.fragment_record_editor_subtitle_edit_text)).setText("");
        ACScreens.menuBar(activity, "save_file");

        // A cleared title falls back to the record's title, and a cleared subtitle shows the
        // no-subtitle text.
        assertEquals(Collections.singletonList("Full setup"), ACScreen.titles());
        assertEquals(activity.getString(R.string.no_subtitle),
                ACScreen.text(ACScreen.row("Full setup"), R.id.fragment_programmer_item_library_subtitle_text_view));
    }

    /** Saves the current settings to the library under the title and opens that file in the editor. */
    private void editInLibrary(String title) {
        ACScreens.saveToLibrary(activity, title);
        ACScreens.drawer(activity, R.id.menu_item_library_records);
        ACScreens.longPress(ACScreen.row(title));
        ACScreens.menu(activity, activity.getString(R.string.main_activity_edit_selected));
    }

    /** Expands the photocell row if needed and flips its switch. */
    private void flipPhotocell() {
        // The switch is not clickable while its row is collapsed, so the row is tapped first to
        // expand it.
        if (!photocellSwitch().isClickable()) {
            ACScreens.tap(ACScreen.row("Photocell"));
        }
        ACScreens.tap(photocellSwitch());
    }

    private Switch photocellSwitch() {
        return ACScreen.row("Photocell").findViewById(R.id.fragment_programmer_item_switch);
    }
}
