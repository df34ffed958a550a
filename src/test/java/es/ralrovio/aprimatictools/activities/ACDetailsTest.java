/*
 * Opens the details screen from the info button of each kind of list row (record, setting, error,
 * library file and shared file) and checks the action bar title and the subtitle and caption
 * views. The info helper clicks the button, settles, checks that the top fragment is the details
 * fragment and returns its view; the button id differs per row kind, so the caller passes it. The
 * last test builds its data through Firebase: it registers the signed-in user, then starts as a
 * second user who shares a file with the first user's e-mail, then starts again as the first user
 * to list that file.
 */
package es.ralrovio.aprimatictools.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.view.View;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Date;

import es.ralrovio.aprimatictools.R;
import es.ralrovio.aprimatictools.activities.main.ACMainActivity;
import es.ralrovio.aprimatictools.controller.ACDataManager;
import es.ralrovio.aprimatictools.fragments.details.ACDetailsFragment;
import es.ralrovio.aprimatictools.model.firestore.data.ACSharedFile;
import es.ralrovio.aprimatictools.model.firestore.data.ACUser;

/**
 * The details a row's info button opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ACDetailsTest {

    private ACMainActivity activity;

    @Before
    public void setUp() throws Exception {
        ACApp.newProcess();
        activity = ACApp.startSignedIn().get();
    }

    @Test
    public void theInfoButtonOfARecordShowsItsDetails() {
        // A record's details show its door model as subtitle and its description as caption.
        View details = info("Full setup", R.id.fragment_programmer_item_record_info_button);

        assertEquals("Full setup", activity.getSupportActionBar().getTitle());
        assertEquals("Eterna 90", ACScreen.text(details, R.id.fragment_programmer_details_subtitle_text_view));
        assertEquals("Every setting of the door", ACScreen.text(details, R.id.fragment_programmer_details_caption_text_view));
    }

    @Test
    public void theInfoButtonOfASettingShowsItsDetails() {
        ACScreen.tap("Full setup");
        View details = info("Door information", R.id.fragment_programmer_item_none_info_button);

        assertEquals("Door information", activity.getSupportActionBar().getTitle());
        assertEquals("Read the door's data with the read button", ACScreen.text(details, R.id.fragment_programmer_details_subtitle_text_view));
        // A setting with no caption hides the caption view instead of showing empty text.
        assertEquals(View.GONE, details.findViewById(R.id.fragment_programmer_details_caption_text_view).getVisibility());
    }

    @Test
    public void theInfoButtonOfAnErrorRowExplainsTheCurrentError() {
        ACScreen.tap("Full setup");
        View details = info("Last error", R.id.fragment_programmer_item_error_info_button);

        assertEquals("Last error", activity.getSupportActionBar().getTitle());
        // Both texts come from the door's current error.
        assertEquals("Photocell obstructed", ACScreen.text(details, R.id.fragment_programmer_details_subtitle_text_view));
        assertEquals("Clean the photocell and check that nothing blocks the door.",
                ACScreen.text(details, R.id.fragment_programmer_details_caption_text_view));
    }

    @Test
    public void theInfoButtonsOfALibraryFileAndOfASharedFileShowTheirDetails() throws Exception {
        ACScreens.saveToLibrary(activity, "Front door");
        ACScreens.drawer(activity, R.id.menu_item_library_records);
        View details = info("Front door", R.id.fragment_programmer_item_library_info_button);

        assertEquals("Front door", activity.getSupportActionBar().getTitle());
        // The record editor's subtitle: door model and command, then the record's subtitle.
        assertEquals("Eterna 90: Full setup\nEterna 90", ACScreen.text(details, R.id.fragment_programmer_details_subtitle_text_view));
        assertEquals("Every setting of the door", ACScreen.text(details, R.id.fragment_programmer_details_caption_text_view));

        // Another user shares a file with me from their phone; then I start the app again.
        FirebaseUser me = FirebaseAuth.getInstance().getCurrentUser();
        // Registers the signed-in user so a file can be shared with them; success and failure
        // callbacks are both ignored.
        ACUser.addUser(ACUser.getInstance(me.getUid(), me.getEmail(), null, null), result -> { }, e -> { });
        // Creates the second account; startAs on the next line signs in with it.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("colleague@example.com", "secret-2");
        ACScreens.startAs("colleague@example.com", "secret-2");
        // The shared file carries the current record payload and is addressed to the first user's
        // e-mail; a failure callback fails the test.
        ACSharedFile.addSharedFile("Back door", "Next 75", "Set up by a colleague", new Date(),
                ACDataManager.getInstance().getRecordPayload().getPayloadValue(), me.getEmail(), task -> { }, e -> {
                    throw new AssertionError(e);
                });
        // Lets the add finish before the first user signs back in.
        ACScreen.settle();
        // The activity is replaced, so later assertions read the newly started one.
        activity = ACScreens.startAs(me.getEmail(), "secret-1");
        ACScreens.drawer(activity, R.id.menu_item_shared_files);
        details = info("Back door", R.id.fragment_programmer_item_shared_file_info_button);

        assertEquals("Back door", activity.getSupportActionBar().getTitle());
        assertEquals("Next 75", ACScreen.text(details, R.id.fragment_programmer_details_subtitle_text_view));
        assertEquals("Set up by a colleague", ACScreen.text(details, R.id.fragment_programmer_details_caption_text_view));
        // The screen's state, the shared file among it, is written away when the app goes to the background.
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(ACApp.top().getArguments());
        parcel.recycle();
    }

    private static View info(String title, int infoButtonId) {
        ACScreen.row(title).findViewById(infoButtonId).performClick();
        ACScreen.settle();
        assertTrue(ACApp.top() instanceof ACDetailsFragment);
        return ACApp.top().getView();
    }
}
