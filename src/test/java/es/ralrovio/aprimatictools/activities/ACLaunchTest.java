/*
 * Starts the main activity signed out and signed in, checks which fragment comes first, and writes
 * PNG pictures of the window under target. setUp starts WebServiceStub before the fresh process,
 * and ShadowNdefTag is registered as a shadow for every test. NATIVE graphics mode makes drawing
 * produce real pixels, which writePicture needs to render the decor view into a bitmap.
 */
package es.ralrovio.aprimatictools.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import es.ralrovio.aprimatictools.R;
import es.ralrovio.aprimatictools.activities.main.ACMainActivity;
import es.ralrovio.aprimatictools.fragments.login.ACLoginFragment;
import es.ralrovio.aprimatictools.fragments.programmer.ACProgrammerFragment;
import es.ralrovio.aprimatictools.model.sqlite.ACModelManager;
import es.ralrovio.aprimatictools.stubs.WebServiceStub;
import es.ralrovio.aprimatictools.stubs.nfc.ShadowNdefTag;

/**
 * The start: also the README's start command, which starts the stand-ins the app talks to
 * and writes a picture of the first screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ShadowNdefTag.class)
public class ACLaunchTest {

    @Before
    public void setUp() throws Exception {
        WebServiceStub.start();
        ACApp.newProcess();
    }

    @Test
    public void notSignedInStartShowsTheLoginScreen() throws Exception {
        ACMainActivity activity = ACApp.start().get();

        assertTrue(ACApp.top() instanceof ACLoginFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_login_email_edit_text).getVisibility());
        // FileOutputStream throws if the target directory does not exist, so the picture needs it
        // in place.
        writePicture(activity, new File("target/screen.png"));
    }

    @Test
    public void signedInFirstStartFillsTheDatabaseAndListsTheRecords() throws Exception {
        ACMainActivity activity = ACApp.startSignedIn().get();

        assertTrue(ACApp.top() instanceof ACProgrammerFragment);
        // After the first signed-in start, preloading the databases from resources is no longer
        // needed.
        assertTrue(!ACModelManager.getInstance().isNecessaryToPreloadDatabasesDataFromResources(activity));
        RecyclerView list = activity.findViewById(R.id.fragment_programmer_recycler_view);
        writePicture(activity, new File("target/screen-signed-in.png"));
        assertTrue(list.getAdapter().getItemCount() > 0);
        writePicture(activity, new File("target/screen-signed-in.png"));
    }

    private static void writePicture(ACMainActivity activity, File file) throws Exception {
        View decorView = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which follows the configured
        // qualifiers; createBitmap throws for a zero width or height, so the window must already
        // be laid out.
        Bitmap bitmap = Bitmap.createBitmap(decorView.getWidth(), decorView.getHeight(), Bitmap.Config.ARGB_8888);
        decorView.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
