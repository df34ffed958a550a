/*
 * Checks selection mode in the library and the history. setUp saves two library files from the
 * programmer screen and opens the library. A long press enters selection mode, and the app bar
 * then counts the selected files. Select all is done from the menu bar, while deselect, delete and
 * share are done from the menu dialog. Sharing is confirmed by restarting as the recipient and
 * opening the shared files. The history test builds its two files from a recorded read and a
 * recorded write.
 */
package es.ralrovio.aprimatictools.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import es.ralrovio.aprimatictools.R;
import es.ralrovio.aprimatictools.activities.main.ACMainActivity;
import es.ralrovio.aprimatictools.model.firestore.data.ACUser;

/**
 * The selection mode of the library and the history, and its actions on the selected
 * files (select all, deselect all, delete, share by e-mail; edit is in ACLibraryTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ACSelectionModeTest {

    private ACMainActivity activity;

    @Before
    public void setUp() throws Exception {
        ACApp.newProcess();
        activity = ACApp.startSignedIn().get();
        ACScreen.settle();
        // Taps "Full setup" and saves its settings as "Front door".
        ACScreens.saveToLibrary(activity, "Front door");
        // Saves again from the same screen without going back, so both files hold the same
        // settings.
        ACScreens.save(activity, "Back door");
        ACScreens.drawer(activity, R.id.menu_item_library_records);
    }

    @Test
    public void aLongPressSelectsAndTheMenuSelectsAllAndNone() {
        ACScreens.longPress(ACScreen.row("Front door"));
        assertEquals(activity.getString(R.string.main_activity_selected_objects, 1), ACScreens.appBarTitle(activity));

        ACScreens.menuBar(activity, "select_all");
        assertEquals(activity.getString(R.string.main_activity_selected_objects, 2), ACScreens.appBarTitle(activity));

        ACScreens.menu(activity, activity.getString(R.string.deselect_all));
        assertEquals(activity.getString(R.string.main_activity_selected_objects, 0), ACScreens.appBarTitle(activity));

        // In selection mode a tap toggles a row's selection instead of opening it.
        ACScreens.tap(ACScreen.row("Back door"));
        assertEquals(activity.getString(R.string.main_activity_selected_objects, 1), ACScreens.appBarTitle(activity));

        // A long press on the only selected row leaves selection mode, and the title goes back to
        // the library's.
        ACScreens.longPress(ACScreen.row("Back door"));
        assertEquals(activity.getString(R.string.library), ACScreens.appBarTitle(activity));
    }

    @Test
    public void theSelectedFilesAreDeleted() {
        ACScreens.longPress(ACScreen.row("Front door"));

        ACScreens.menu(activity, activity.getString(R.string.main_activity_delete_selected));

        assertEquals(activity.getString(R.string.data_deleted), ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("Back door"), ACScreen.titles());
    }

    @Test
    public void theSelectedFilesAreSharedWithARegisteredUser() throws Exception {
        // Creates the recipient's account and users document, then signs back in as the test's
        // user.
        register("colleague@example.com");
        ACScreens.longPress(ACScreen.row("Front door"));

        shareWith("colleague@example.com");

        assertEquals(activity.getString(R.string.data_shared), ShadowToast.getTextOfLatestToast());
        // Drops the app's singletons and signs in as the recipient. The shared file must come from
        // what the backend holds.
        ACMainActivity colleagues = ACScreens.startAs("colleague@example.com", "secret-2");
        ACScreens.drawer(colleagues, R.id.menu_item_shared_files);
        assertEquals(Collections.singletonList("Front door"), ACScreen.titles());
    }

    @Test
    public void sharingWithAnUnknownOrMalformedEmailShowsTheFailure() {
        ACScreens.longPress(ACScreen.row("Front door"));

        // One address belongs to no user and the other lacks a domain. Both must give the same
        // failure message.
        for (String email : Arrays.asList("nobody@example.com", "nobody")) {
            shareWith(email);

            AlertDialog failure = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(email, failure.isShowing());
            assertEquals(activity.getString(R.string.message_share_failed_invalid_recipient),
                    ((TextView) failure.findViewById(android.R.id.message)).getText().toString());
            // Dismissed so the next round's latest dialog is the recipient dialog again.
            failure.dismiss();
        }
        // The latest toast is still the one from the saves in setUp, so neither attempt showed
        // data_shared.
        assertEquals(activity.getString(R.string.saved_data), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void historyFilesAreSelectedAndDeleted() throws Exception {
        // A recorded read followed by a recorded write leaves two history files.
        ACScreens.recordReading(activity);
        ACScreens.recordWriting(activity);
        ACScreens.drawer(activity, R.id.menu_item_history_records);
        assertEquals(2, ACScreen.titles().size());

        // History rows are picked by position, since their titles come from the app.
        ACScreens.longPress(ACScreen.list().getChildAt(0));
        ACScreens.menuBar(activity, "select_all");
        // History files are not edited: the editor saves back to the library alone.
        ACScreens.tap(activity.findViewById(R.id.app_bar_main_menu_floating_action_button));
        assertEquals(Arrays.asList(activity.getString(R.string.deselect_all), activity.getString(R.string.main_activity_share_selected),
                activity.getString(R.string.main_activity_delete_selected)), ACScreens.menuTitles((RecyclerView) ACScreen.dialog().getView()));
        // Closed so that ACScreens.menu can open the menu afresh with the menu button.
        ACScreen.dialog().dismiss();
        ACScreens.menu(activity, activity.getString(R.string.main_activity_delete_selected));

        // With every file deleted, the message takes the place of the list.
        assertEquals(activity.getString(R.string.no_data), ACScreens.message());
    }

    /** Asks for the share in the menu and types the recipient in the dialog the activity shows. */
    private void shareWith(String email) {
        ACScreens.menu(activity, activity.getString(R.string.main_activity_share_selected));
        // The activity's recipient dialog is the latest dialog shown.
        AlertDialog recipientDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ACScreens.find(recipientDialog.getWindow().getDecorView(), EditText.class).setText(email);
        recipientDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ACScreen.settle();
    }

    /** A user of the app with the given e-mail: an account and its users document. */
    private static void register(String email) throws Exception {
        // Kept so the test can sign back in once the new account exists.
        FirebaseUser me = FirebaseAuth.getInstance().getCurrentUser();
        // Creating the account also signs in as the new user, whose uid the users document needs.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret-2");
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // The result and failure callbacks are ignored; settle() below lets the pending work
        // finish.
        ACUser.addUser(ACUser.getInstance(user.getUid(), email, null, null), result -> { }, e -> { });
        FirebaseAuth.getInstance().signInWithEmailAndPassword(me.getEmail(), "secret-1");
        ACScreen.settle();
    }
}
