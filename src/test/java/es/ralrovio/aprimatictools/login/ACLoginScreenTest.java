/*
 * Drives the login screen of ACMainActivity as a user would. submit fills the e-mail and password
 * fields, ticks the sign-up box when asked and picks LOGIN_TAG or RESET_TAG through
 * onMenuDialogItemClicked; the tests then read the dialog, toast or stored state that follows. The
 * activity is built on the first submit of a test and reused by later calls. shownBefore records
 * the latest dialog just before each action, so awaitMessage can wait for the dialog that action
 * opens. signUp chains submit, the completed message and its OK, and tearDown finishes the
 * activity only when a test created it.
 */
package es.ralrovio.aprimatictools.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import com.google.firebase.auth.FirebaseAuth;

import es.ralrovio.aprimatictools.R;
import es.ralrovio.aprimatictools.activities.ACApp;
import es.ralrovio.aprimatictools.activities.main.ACMainActivity;
import es.ralrovio.aprimatictools.controller.ACControllerManager;
import es.ralrovio.aprimatictools.controller.ACMenuManager;
import es.ralrovio.aprimatictools.fragments.login.ACLoginFragment;
import es.ralrovio.aprimatictools.model.sqlite.databases.ACDatabasesManager;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes.ACDAOConfiguration;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes.ACDAOUser;
import es.ralrovio.aprimatictools.stubs.WebServiceStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/**
 * Sign up, log in and reset password as the login screen drives them: the e-mail and password
 * typed into ACLoginFragment, the action picked from the menu, ACAuthenticationManager talking to
 * the web service replacement (and, at login, to the Firebase stand-ins), and the answer shown.
 */
@RunWith(RobolectricTestRunner.class)
public class ACLoginScreenTest {

    /**
     * Every sign-up and the matching logins use this password, and the wrong-password test
     * prefixes it.
     */
    private static final String PASSWORD = "secret123";

    private ActivityController<ACMainActivity> controller;
    /**
     * Compared by reference with ShadowDialog.getLatestDialog, so a new dialog of the same kind
     * still counts as new.
     */
    private Dialog shownBefore;

    @Before
    public void setUp() throws Exception {
        WebServiceStub.start();
        ACApp.newProcess();
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
    }

    @Test
    public void signUpWithTwoEmailsShowsTheCompletedMessage() throws Exception {
        signUp(ACApp.newEmail());
        // The second sign-up reuses the same screen, which shows that the OK of the first one left
        // it usable.
        signUp(ACApp.newEmail());
    }

    @Test
    public void signingUpAnEmailTwiceShowsAlreadyRegistered() throws Exception {
        String email = ACApp.newEmail();
        signUp(email);

        // The same e-mail is submitted with the sign-up box ticked again.
        submit(email, PASSWORD, true, ACControllerManager.LOGIN_TAG);
        // Failure messages join the action's failure title and the web-service reason with a
        // period and a newline.
        assertEquals(string(R.string.sign_up_failed) + ".\n" + string(R.string.message_ws_action_register_email_already_exists_exception), awaitMessage());
    }

    @Test
    public void logInWithTheRightPasswordSignsInToFirebaseAndCompletes() throws Exception {
        String email = ACApp.newEmail();
        signUp(email);

        submit(email, PASSWORD, false, ACControllerManager.LOGIN_TAG);
        // Success is shown by a welcome toast rather than a dialog, so the wait is on the toast
        // text.
        ACApp.waitFor(() -> string(R.string.wellcome).equals(ShadowToast.getTextOfLatestToast()));

        // shownBefore is the dialog from before this login, so any dialog the login opened would
        // fail this check.
        assertSame("no dialog, such as the one asking to download another version", shownBefore, ShadowDialog.getLatestDialog());
        assertEquals(email, FirebaseAuth.getInstance().getCurrentUser().getEmail());
        assertFalse(ACMenuManager.getInstance().getLastFragment() instanceof ACLoginFragment);
        // Opened with the same arguments as the close in the finally block.
        SQLiteDatabase database = ACDatabasesManager.getInstance().getSQLiteDatabase(controller.get(), "programmer", false);
        try {
            assertEquals(email, new ACDAOUser().selectUser(database).getEmail());
            // A login that has just completed leaves the configuration count at 0.
            assertEquals(Integer.valueOf(0), new ACDAOConfiguration().selectConfiguration(database).getCount());
        } finally {
            ACDatabasesManager.getInstance().closeSQLiteDatabase(controller.get(), "programmer", false);
        }
    }

    @Test
    public void logInWithAWrongPasswordShowsItsMessage() throws Exception {
        String email = ACApp.newEmail();
        signUp(email);

        submit(email, "wrong-" + PASSWORD, false, ACControllerManager.LOGIN_TAG);
        assertEquals(string(R.string.login_failed) + ".\n" + string(R.string.message_ws_action_login_wrong_password_exception), awaitMessage());
    }

    @Test
    public void anEmptyOrMalformedEmailIsRefusedBeforeAnyRequest() throws Exception {
        for (String email : new String[]{"", "someone@", "someone.example.com"}) {
            // No sign-up runs before this, so the first submit creates the activity and each later
            // e-mail reuses it.
            submit(email, PASSWORD, false, ACControllerManager.LOGIN_TAG);
            // Refused at once: the screen never waits for an answer.
            assertEquals(View.GONE, controller.get().findViewById(R.id.fragment_login_wait_relative_layout).getVisibility());
            // The refusal dialog is already showing once the looper idles, so it is read directly
            // rather than through awaitMessage.
            assertEquals(string(R.string.login_failed) + ".\n" + string(R.string.invalid_email), message(ShadowDialog.getLatestDialog()));
            // Dismissed so the next e-mail starts with no dialog on top.
            ShadowDialog.getLatestDialog().dismiss();
        }
    }

    @Test
    public void resetForAKnownEmailCompletes() throws Exception {
        String email = ACApp.newEmail();
        signUp(email);

        // Reset needs only the e-mail, so the password is left empty.
        submit(email, "", false, ACControllerManager.RESET_TAG);
        assertEquals(string(R.string.reset_completed_message), awaitMessage());
    }

    @Test
    public void resetForAnUnknownEmailShowsItsMessage() throws Exception {
        // No sign-up happens here, so the web service has no user with this e-mail.
        submit(ACApp.newEmail(), "", false, ACControllerManager.RESET_TAG);
        assertEquals(string(R.string.reset_password_failed) + ".\n" + string(R.string.user_not_found), awaitMessage());
    }

    // ----------------------------------------------------------------------------------------

    /** Signs up; the completed message's OK leaves the user on the login screen, ready to log in. */
    private void signUp(String email) throws Exception {
        submit(email, PASSWORD, true, ACControllerManager.LOGIN_TAG);
        assertEquals(string(R.string.sign_up_completed_message), awaitMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(View.GONE, controller.get().findViewById(R.id.fragment_login_wait_relative_layout).getVisibility());
    }

    /** Types into the login screen (started if need be) and picks the action from its menu. */
    private void submit(String email, String password, boolean signUp, String action) {
        // The activity is built once per test, and idling lets its start-up work finish before the
        // dialog is dismissed.
        if (controller == null) {
            controller = Robolectric.buildActivity(ACMainActivity.class).setup();
            shadowOf(Looper.getMainLooper()).idle();
            ShadowDialog.getLatestDialog().dismiss(); // the login instructions shown on every resume
        }
        ACMainActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.fragment_login_email_edit_text)).setText(email);
        ((EditText) activity.findViewById(R.id.fragment_login_password_edit_text)).setText(password);
        ((CheckBox) activity.findViewById(R.id.fragment_login_check_box)).setChecked(signUp);
        // The extra sign-up fields are filled only when the box is ticked.
        if (signUp) {
            ((EditText) activity.findViewById(R.id.fragment_login_first_name_edit_text)).setText("Ana");
            ((EditText) activity.findViewById(R.id.fragment_login_second_name_edit_text)).setText("Ruiz");
            ((EditText) activity.findViewById(R.id.fragment_login_business_name_edit_text)).setText("Puertas Ruiz SL");
            ((EditText) activity.findViewById(R.id.fragment_login_vat_number_edit_text)).setText("B12345678");
            ((EditText) activity.findViewById(R.id.fragment_login_note_of_installation_edit_text)).setText("Garage door");
        }
        // Taken right before the action, so only dialogs the action opens are new to awaitMessage.
        shownBefore = ShadowDialog.getLatestDialog();
        activity.onMenuDialogItemClicked(0, action);
        // Runs the main-thread work the action posted; callers wait for answers that arrive later.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a dialog after the one shown before the last action, and gives its message. */
    private String awaitMessage() throws InterruptedException {
        // Waits until the latest dialog is no longer the one recorded in submit.
        ACApp.waitFor(() -> ShadowDialog.getLatestDialog() != shownBefore);
        return message(ShadowDialog.getLatestDialog());
    }

    private static String message(Dialog dialog) {
        // Reads the standard message view of the dialog.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private String string(int id) {
        // Uses the activity built by submit, so it is called only after the first submit of a
        // test.
        return controller.get().getString(id);
    }
}
