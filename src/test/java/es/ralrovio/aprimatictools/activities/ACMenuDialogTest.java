/*
 * Checks the floating menu button on the main activity's app bar. Inside a record it opens
 * ACMenuDialogFragment, which lists only the actions that have no button of their own, and tapping
 * an entry closes the dialog and runs that action. On the records list, where every action is a
 * button, the menu button is not visible and the read button sits in the menu bar instead.
 */
package es.ralrovio.aprimatictools.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import es.ralrovio.aprimatictools.R;
import es.ralrovio.aprimatictools.activities.main.ACMainActivity;
import es.ralrovio.aprimatictools.fragments.dialogs.ACMenuDialogFragment;
import es.ralrovio.aprimatictools.fragments.recordeditor.ACRecordEditorFragment;

/**
 * The menu button opens the dialog of the current screen's actions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ACMenuDialogTest {

    private ACMainActivity activity;

    @Before
    public void setUp() throws Exception {
        ACApp.newProcess();
        activity = ACApp.startSignedIn().get();
    }

    @Test
    public void theMenuButtonOffersTheActionsThatHaveNoButtonAndRunsTheOneTapped() {
        ACScreen.tap("Full setup");
        View menuButton = activity.findViewById(R.id.app_bar_main_menu_floating_action_button);
        assertEquals(View.VISIBLE, menuButton.getVisibility());

        menuButton.performClick();
        ACApp.idle();
        // The dialog fragment's view is itself the RecyclerView of menu entries.
        RecyclerView items = (RecyclerView) ((ACMenuDialogFragment) ACScreen.dialog()).getView();
        // Read and write are menu-bar buttons and stop has its own button.
        assertEquals(Arrays.asList("Save settings to the library", "Load settings from the library"), ACScreens.menuTitles(items));

        // The first entry, saving to the library, opens the record editor.
        items.getChildAt(0).performClick();
        ACScreen.settle();

        assertNull(ACScreen.dialog());
        assertTrue(ACApp.top() instanceof ACRecordEditorFragment);
    }

    @Test
    public void aScreenWhoseActionsAreAllButtonsHidesTheMenuButton() {
        ACScreen.settle();

        // Any state but VISIBLE passes, so the button may be either gone or invisible.
        assertTrue(activity.findViewById(R.id.app_bar_main_menu_floating_action_button).getVisibility() != View.VISIBLE);
        // The read button is found by its tag inside the menu bar's inner layout.
        assertEquals("Read", ((Button) activity.findViewById(R.id.app_bar_main_menu_bar_inner_relative_layout)
                .findViewWithTag("nfc_read_waiting")).getText().toString());
    }

}
