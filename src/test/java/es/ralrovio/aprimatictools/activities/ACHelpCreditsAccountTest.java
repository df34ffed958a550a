/*
 * Checks the intents that the help, credits and account screens start. Robolectric's shadow
 * activity queues each started intent and getNextStartedActivity takes them oldest first, so each
 * test reads them in the order the buttons were pressed. E-mail actions start an app chooser,
 * which chosen unwraps to the intent inside it; installEmailApp registers an activity that answers
 * mailto:, and without it the help screen shows a cannot-send dialog instead. The phone call
 * depends on CALL_PHONE: when it is granted a call intent is started, and when it is not only a
 * permission request is recorded.
 */
package es.ralrovio.aprimatictools.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import es.ralrovio.aprimatictools.R;
import es.ralrovio.aprimatictools.activities.main.ACMainActivity;
import es.ralrovio.aprimatictools.configurations.ACConfigurations;

/**
 * The help screen and its help-desk e-mail, the credits' call, e-mail, web
 * site and help-desk e-mail (Robolectric records the intents started), and the account screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ACHelpCreditsAccountTest {

    private ACMainActivity activity;

    @Before
    public void setUp() throws Exception {
        ACApp.newProcess();
        // Location was allowed earlier, so the start asks for no permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity = ACApp.startSignedIn().get();
        // Settles after the start so pending work ends before the drawer is opened.
        ACScreen.settle();
    }

    @Test
    public void theHelpScreenSendsAnEmailToTheHelpDesk() {
        installEmailApp();
        ACScreens.drawer(activity, R.id.menu_item_help);
        assertEquals(activity.getString(R.string.help), ACScreens.appBarTitle(activity));

        ACScreens.menuBar(activity, "email_help_desk");

        Intent email = chosen();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        // The expected recipients come from the configuration array, so the test follows whatever
        // addresses it holds.
        assertArrayEquals(ACConfigurations.HELP_DESK_EMAILS, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(activity.getString(R.string.help_desk_email_subject), email.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void withoutAnEmailAppTheHelpScreenSaysSo() {
        ACScreens.drawer(activity, R.id.menu_item_help);

        ACScreens.menuBar(activity, "email_help_desk");

        // Nothing is started when no app answers mailto:.
        assertNull(shadowOf(activity).getNextStartedActivity());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.message_cannot_send_email),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void theCreditsCallEmailAndOpenTheWebSite() {
        installEmailApp();
        // The permission is granted before the call button is pressed, so the call intent is
        // started directly.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        ACScreens.drawer(activity, R.id.menu_item_credits);
        assertEquals(activity.getString(R.string.credits), ACScreens.appBarTitle(activity));

        ACScreens.menuBar(activity, "call");
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:+34000000000"), call.getData());

        ACScreens.menuBar(activity, "email");
        assertArrayEquals(ACConfigurations.EMAILS, chosen().getStringArrayExtra(Intent.EXTRA_EMAIL));

        // The web site and help-desk e-mail are menu entries, found by their labels rather than by
        // menu bar tags.
        ACScreens.menu(activity, activity.getString(R.string.website_go_to));
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(Uri.parse("https://www.company.example/"), web.getData());

        ACScreens.menu(activity, activity.getString(R.string.help_desk_send_email));
        assertArrayEquals(ACConfigurations.HELP_DESK_EMAILS, chosen().getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void aCallWithoutThePermissionAsksForIt() {
        ACScreens.drawer(activity, R.id.menu_item_credits);

        ACScreens.menuBar(activity, "call");

        // Without the permission the only intent queued is the permission request, whose action
        // ends with REQUEST_PERMISSIONS; the null next entry shows that no call followed it.
        assertTrue(shadowOf(activity).getNextStartedActivity().getAction().endsWith("REQUEST_PERMISSIONS"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void theAccountScreenShowsTheSignedInEmail() {
        ACScreens.drawer(activity, R.id.menu_item_account);

        assertEquals(activity.getString(R.string.account), ACScreens.appBarTitle(activity));
        // The account screen shows the same e-mail that the signed-in start used.
        assertEquals(ACApp.EMAIL, ((TextView) activity.findViewById(R.id.fragment_account_text_view)).getText().toString());
    }

    /** An e-mail app on the phone, which answers mailto: */
    private void installEmailApp() {
        ResolveInfo emailApp = new ResolveInfo();
        emailApp.activityInfo = new ActivityInfo();
        emailApp.activityInfo.packageName = "com.example.mail";
        emailApp.activityInfo.name = "com.example.mail.Compose";
        // Registered for a SENDTO intent with a mailto: URI, so the e-mail actions find an app to
        // offer.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), emailApp);
    }

    /** The intent offered in the app chooser that was started last. */
    private Intent chosen() {
        // The chooser must be the next started intent; its EXTRA_INTENT extra holds the e-mail
        // intent that the assertions read.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }
}
