/*
 * Drives the shared-files screen end to end on a signed-in main activity. The photocell switch of
 * the Full setup record is tapped to capture a payload, a second account shares that payload to
 * the signed-in user, and the user starts the app again, finds the file in the shared-files list
 * and loads it back into the programmer. A second case opens the same screen with nothing shared
 * and expects the no-data message. Before each test, setUp calls ACApp.newProcess and starts
 * signed in.
 */
package es.ralrovio.aprimatictools.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.Switch;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Date;

import es.ralrovio.aprimatictools.R;
import es.ralrovio.aprimatictools.activities.main.ACMainActivity;
import es.ralrovio.aprimatictools.controller.ACDataManager;
import es.ralrovio.aprimatictools.model.firestore.data.ACSharedFile;
import es.ralrovio.aprimatictools.model.firestore.data.ACUser;

/**
 * The files other users shared with me are listed, and one is loaded into the
 * programmer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ACSharedFilesTest {

    /**
     * shareFromAnotherUser replaces this when it starts the app again, so the later drawer and
     * title checks read the new activity.
     */
    private ACMainActivity activity;

    @Before
    public void setUp() throws Exception {
        ACApp.newProcess();
        activity = ACApp.startSignedIn().get();
        ACScreen.settle();
    }

    @Test
    public void aFileSharedWithMeIsListedAndLoaded() throws Exception {
        ACScreens.tap(ACScreen.row("Full setup"));
        ACScreens.tap(ACScreen.row("Photocell"));
        // The payload is read between two taps. The shared file therefore keeps the switch in its
        // tapped state while the programmer goes back to its starting state, and the final check
        // expects loading to uncheck the switch again.
        ACScreens.tap(photocellSwitch());
        String photocellOff = ACDataManager.getInstance().getRecordPayload().getPayloadValue();
        ACScreens.tap(photocellSwitch());
        shareFromAnotherUser("Photocell off", photocellOff);

        ACScreens.drawer(activity, R.id.menu_item_shared_files);
        assertEquals(activity.getString(R.string.shared_files), ACScreens.appBarTitle(activity));
        assertEquals(Collections.singletonList("Photocell off"), ACScreen.titles());

        // Tapping the row loads the file: the app must confirm with a toast and go back to the
        // Full setup record.
        ACScreens.tap(ACScreen.row("Photocell off"));

        assertEquals(activity.getString(R.string.shared_file_loaded), ShadowToast.getTextOfLatestToast());
        assertEquals("Full setup", ACScreens.appBarTitle(activity));
        assertFalse(photocellSwitch().isChecked());
    }

    @Test
    public void noFilesSharedWithMe() {
        ACScreens.drawer(activity, R.id.menu_item_shared_files);

        assertEquals(activity.getString(R.string.no_data), ACScreens.message());
    }

    private Switch photocellSwitch() {
        return ACScreen.row("Photocell").findViewById(R.id.fragment_programmer_item_switch);
    }

    /**
     * Another user of the app shares a file with me from their phone, through the app's own call;
     * then I start the app again.
     */
    private void shareFromAnotherUser(String title, String payloadValue) throws Exception {
        // Read before switching accounts, because after the second sign-in the current user is the
        // other account and its e-mail would be the wrong recipient.
        FirebaseUser me = FirebaseAuth.getInstance().getCurrentUser();
        // Writes my user to Firestore so addSharedFile can find the recipient by e-mail;
        // ACFirebaseJobsTest shows that sharing to an e-mail with no user fails.
        ACUser.addUser(ACUser.getInstance(me.getUid(), me.getEmail(), null, null), result -> { }, e -> { });
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("colleague@example.com", "secret-2");
        ACScreens.startAs("colleague@example.com", "secret-2");
        ACSharedFile.addSharedFile(title, null, null, new Date(), payloadValue, me.getEmail(), task -> { }, e -> {
            // Any failure of the share fails the test at once, rather than leaving the list empty.
            throw new AssertionError(e);
        });
        ACScreen.settle();
        activity = ACScreens.startAs(me.getEmail(), "secret-1");
    }
}
