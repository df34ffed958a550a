package es.ralrovio.aprimatictools.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import es.ralrovio.aprimatictools.R;
import es.ralrovio.aprimatictools.activities.main.ACMainActivity;
import es.ralrovio.aprimatictools.fragments.details.ACDetailsFragment;

/**
 * Job 18: the details a row's info button opens.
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
        assertEquals(View.GONE, details.findViewById(R.id.fragment_programmer_details_caption_text_view).getVisibility());
    }

    @Test
    public void theInfoButtonOfAnErrorRowExplainsTheCurrentError() {
        ACScreen.tap("Full setup");
        View details = info("Last error", R.id.fragment_programmer_item_error_info_button);

        assertEquals("Last error", activity.getSupportActionBar().getTitle());
        assertEquals("Photocell obstructed", ACScreen.text(details, R.id.fragment_programmer_details_subtitle_text_view));
        assertEquals("Clean the photocell and check that nothing blocks the door.",
                ACScreen.text(details, R.id.fragment_programmer_details_caption_text_view));
    }

    private static View info(String title, int infoButtonId) {
        ACScreen.row(title).findViewById(infoButtonId).performClick();
        ACScreen.settle();
        assertTrue(ACApp.top() instanceof ACDetailsFragment);
        return ACApp.top().getView();
    }
}
