/*
 * Exercises the preferences screen, which setUp opens from the drawer so every test starts on the
 * list of preference groups. Each test expands a group, flips a switch or picks a child, then
 * applies from the menu bar, either staying on the screen or exiting, and checks the result both
 * through ACPreferenceManager and on screen. The sound test then starts a new process and a fresh
 * activity, to show that the choice was saved rather than only held in memory.
 */
package es.ralrovio.aprimatictools.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Switch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Arrays;

import es.ralrovio.aprimatictools.R;
import es.ralrovio.aprimatictools.activities.main.ACMainActivity;
import es.ralrovio.aprimatictools.controller.ACPreferenceManager;

/**
 * The preferences listed, changed, applied, and applied on the way out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ACPreferencesTest {

    private ACMainActivity activity;

    @Before
    public void setUp() throws Exception {
        ACApp.newProcess();
        activity = ACApp.startSignedIn().get();
        ACScreen.settle();
        ACScreens.drawer(activity, R.id.menu_item_preferences_preferences);
    }

    @Test
    public void thePreferencesAreListed() {
        assertEquals(activity.getString(R.string.preferences), ACScreens.appBarTitle(activity));
        assertEquals(Arrays.asList("Language", "Sound", "Security", "Loading"), ACScreen.titles());
    }

    @Test
    public void soundTurnedOffIsAppliedAndKept() throws Exception {
        // Tapping the group row expands it, so its switch row appears in the list.
        ACScreens.tap(ACScreen.row("Sound"));
        flip("Sound");
        ACScreens.menuBar(activity, "apply_preferences_permanently");
        // Applying without exiting already changes the stored preference.
        assertFalse(ACPreferenceManager.getInstance().enableSound(activity));

        // A new process and a new signed-in start mean the switch below is read back from what was
        // saved.
        ACApp.newProcess();
        activity = ACApp.startSignedIn().get();
        ACScreen.settle();
        ACScreens.drawer(activity, R.id.menu_item_preferences_preferences);
        ACScreens.tap(ACScreen.row("Sound"));
        assertFalse(settingSwitch("Sound").isChecked());
    }

    @Test
    public void spanishAppliedOnTheWayOutTranslatesTheRecords() {
        ACScreens.tap(ACScreen.row("Language"));
        ACScreens.tap(ACScreen.row("Language"));
        // The Spanish entry is picked from inside the Language row.
        ACScreens.tap(ACScreens.child(ACScreen.row("Language"), "Spanish"));

        ACScreens.menuBar(activity, "apply_preferences_permanently_and_exit");

        // Applying and exiting returns to the programmer, whose record titles now appear in
        // Spanish.
        assertEquals(activity.getString(R.string.programmer), ACScreens.appBarTitle(activity));
        assertTrue(ACScreen.titles().contains("Configuración completa"));
    }

    @Test
    public void theTechnicalPasswordIsShownWhenAskedFor() {
        ACScreens.tap(ACScreen.row("Security"));
        flip("Show technical password");
        ACScreens.menuBar(activity, "apply_preferences_permanently_and_exit");

        // Common settings is opened by calling onOptionsItemSelected with a RoboMenuItem instead
        // of clicking the menu.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_common_settings));
        ACScreen.settle();

        View password = ACScreen.row("Technical password");
        assertEquals(View.VISIBLE, password.findViewById(R.id.fragment_programmer_item_password_value_text_view).getVisibility());
        // With the preference on, the technical password's value view is visible and holds text.
        assertFalse(ACScreen.text(password, R.id.fragment_programmer_item_password_value_text_view).isEmpty());
    }

    @Test
    public void aLoadingOptionIsAppliedOnTheWayOut() throws Exception {
        ACScreens.tap(ACScreen.row("Loading"));
        flip("Load door number");
        ACScreens.menuBar(activity, "apply_preferences_permanently_and_exit");
        assertTrue(ACPreferenceManager.getInstance().loadDoorNumber(activity));

        ACScreens.drawer(activity, R.id.menu_item_preferences_preferences);
        ACScreens.tap(ACScreen.row("Loading"));
        assertTrue(settingSwitch("Load door number").isChecked());
        // The other loading switch stays off, so only the flipped option changed.
        assertFalse(settingSwitch("Load door model").isChecked());
    }

    /** Expands a switch row of the preference's settings and flips its switch. */
    private void flip(String title) {
        // The switch is not clickable while its row is collapsed, so the row is tapped first to
        // expand it.
        if (!settingSwitch(title).isClickable()) {
            ACScreens.tap(ACScreen.row(title));
        }
        ACScreens.tap(settingSwitch(title));
    }

    private static Switch settingSwitch(String title) {
        return ACScreen.row(title).findViewById(R.id.fragment_programmer_item_switch);
    }
}
