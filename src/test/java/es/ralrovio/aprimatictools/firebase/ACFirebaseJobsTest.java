/*
 * Runs the Firebase-backed features against signed-up users. logIn registers an e-mail through
 * WSManager, then logs in through ACAuthenticationManager and waits for its completed or failed
 * broadcast. One test reads the user written to Firestore, one shares a file between e-mails and
 * checks that only the recipient lists it, one shares to an e-mail with no user, and one opens the
 * account screen. newDevice clears the authentication manager's static instance between users, and
 * every activity controller built goes into a list that tearDown pauses, stops and destroys. await
 * and sharedWithMe turn the callback-based queries into blocking calls.
 */
package es.ralrovio.aprimatictools.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import es.ralrovio.aprimatictools.R;
import es.ralrovio.aprimatictools.activities.ACApp;
import es.ralrovio.aprimatictools.activities.main.ACMainActivity;
import es.ralrovio.aprimatictools.controller.ACAuthenticationManager;
import es.ralrovio.aprimatictools.controller.connectivity.ws.IWSCallback;
import es.ralrovio.aprimatictools.controller.connectivity.ws.WSManager;
import es.ralrovio.aprimatictools.exceptions.ACException;
import es.ralrovio.aprimatictools.model.firestore.data.ACSharedFile;
import es.ralrovio.aprimatictools.model.firestore.data.ACUser;
import es.ralrovio.aprimatictools.stubs.WebServiceStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The Firebase jobs: a user written to Firestore at the first Firebase sign-in of a login, files
 * shared by e-mail and listed for their recipient, and the account screen. Users sign up with the
 * web service replacement and log in through ACAuthenticationManager, as the app does.
 */
@RunWith(RobolectricTestRunner.class)
public class ACFirebaseJobsTest {

    /**
     * One password serves every account, since the tests need only distinct e-mails.
     */
    private static final String PASSWORD = "secret123";
    /**
     * A short payload value; only its round trip through a share is checked.
     */
    private static final String PAYLOAD = "00";

    private final List<ActivityController<?>> activities = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        WebServiceStub.start();
        ACApp.newProcess();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> activity : activities) activity.pause().stop().destroy();
    }

    @Test
    public void userWrittenAtFirstFirebaseSignInIsFoundByEmail() throws Exception {
        String email = ACApp.newEmail();
        logIn(email);

        // The Firestore user document must be keyed by the Firebase uid and also store that uid
        // and the e-mail as fields.
        QuerySnapshot users = await(ACUser::getEmailUser, email);
        assertEquals(1, users.size());
        QueryDocumentSnapshot user = users.iterator().next();
        assertEquals(email, user.getData().get("email"));
        assertEquals(FirebaseAuth.getInstance().getCurrentUser().getUid(), user.getId());
        assertEquals(user.getId(), user.getData().get("uid"));
    }

    @Test
    public void fileSharedToAnEmailIsListedForThatUserOnly() throws Exception {
        String sender = ACApp.newEmail(), recipient = ACApp.newEmail(), other = ACApp.newEmail();
        // The recipient and the other account log in first so each has a user written at sign-in;
        // the sender logs in last, after newDevice, so the share is made from the sender's
        // account.
        logIn(recipient);
        logIn(other);
        newDevice();
        logIn(sender);

        Date date1 = new Date(1700000000000L);
        AtomicReference<Task<Void>> shared = new AtomicReference<>();
        // shared::set keeps the completion Task, and any failure is turned into an AssertionError.
        ACSharedFile.addSharedFile("Door 1", "Hall", "Main door", date1, PAYLOAD, recipient, shared::set, e -> { throw new AssertionError(e); });
        ACApp.waitFor(() -> shared.get() != null);
        assertTrue(shared.get().isSuccessful());

        newDevice();
        logIn(recipient);
        List<ACSharedFile> files = sharedWithMe();
        assertEquals(1, files.size());
        assertEquals("Door 1", files.get(0).getTitle());
        assertEquals("Hall", files.get(0).getSubtitle());
        assertEquals(PAYLOAD, files.get(0).getPayloadValue());
        // date1 is a fixed past instant, so a share date strictly later than it shows that the
        // stored share date is not the Date passed in.
        assertTrue(files.get(0).getShareDate().getTime() > date1.getTime());

        newDevice();
        logIn(other);
        // The third account lists none of the files, so the listing is limited to the recipient.
        assertEquals(0, sharedWithMe().size());
    }

    @Test
    public void sharingToAnEmailNoUserHasFailsThroughTheFailureListener() throws Exception {
        logIn(ACApp.newEmail());

        AtomicReference<Exception> failure = new AtomicReference<>();
        AtomicReference<Task<Void>> shared = new AtomicReference<>();
        // The recipient is a fresh e-mail that was never signed up or logged in, so no Firestore
        // user exists for it.
        ACSharedFile.addSharedFile("Door 1", null, null, null, PAYLOAD, ACApp.newEmail(), shared::set, failure::set);
        // Only the failure is awaited; the completion listener must never be called, which the
        // null check below confirms.
        ACApp.waitFor(() -> failure.get() != null);

        assertEquals(ACException.ACExceptionCode.NOT_FOUND_RECIPIENT_EMAIL.getValue(), ((ACException) failure.get()).getCode());
        assertNull(shared.get());
    }

    @Test
    public void accountScreenShowsTheSignedInEmail() throws Exception {
        String email = ACApp.newEmail();
        logIn(email);

        ActivityController<ACMainActivity> main = Robolectric.buildActivity(ACMainActivity.class).setup();
        activities.add(main);
        ((com.google.android.material.navigation.NavigationView) main.get().findViewById(R.id.activity_main_navigation_view))
                .getMenu().performIdentifierAction(R.id.menu_item_account, 0);
        // Runs the pending main-looper work, such as the screen change the menu action starts,
        // before the text view is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(email, ((TextView) main.get().findViewById(R.id.fragment_account_text_view)).getText().toString());
    }

    // ----------------------------------------------------------------------------------------

    private interface Query {
        /**
         * Matches the shape of callback queries such as ACUser.getEmailUser, so await can run them
         * by method reference.
         */
        void run(String value, OnCompleteListener<QuerySnapshot> onComplete, OnFailureListener onFailure);
    }

    /**
     * Blocks until the completion listener hands over its Task. It fails on a failure callback or
     * an unsuccessful Task, and otherwise returns the snapshot.
     */
    private static QuerySnapshot await(Query query, String value) throws Exception {
        AtomicReference<Task<QuerySnapshot>> result = new AtomicReference<>();
        query.run(value, result::set, e -> { throw new AssertionError(e); });
        ACApp.waitFor(() -> result.get() != null);
        assertTrue(result.get().isSuccessful());
        return result.get().getResult();
    }

    private static List<ACSharedFile> sharedWithMe() throws Exception {
        List<ACSharedFile> files = new ArrayList<>();
        // getSharedWithMeFiles takes no value, so the adapter drops it and null is passed; each
        // document's data map is rebuilt into an ACSharedFile.
        for (QueryDocumentSnapshot document : await((value, onComplete, onFailure) -> ACSharedFile.getSharedWithMeFiles(onComplete, onFailure), null)) {
            files.add(new ACSharedFile(document.getData()));
        }
        return files;
    }

    /** Signs the user up with the web service (once) and logs in through ACAuthenticationManager. */
    private void logIn(String email) throws Exception {
        // Each login gets its own activity, added to the list so tearDown finishes it.
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        activities.add(controller);
        AppCompatActivity activity = controller.get();

        AtomicReference<Object> signedUp = new AtomicReference<>();
        // A new random UUID is sent with every sign-up, and the device fields come from Build.
        WSManager.getInstance().register(activity, email, PASSWORD, UUID.randomUUID().toString(), "Android",
                String.valueOf(Build.VERSION.SDK_INT), Build.VERSION.RELEASE, Build.VERSION.INCREMENTAL, Build.BRAND,
                Build.MANUFACTURER, Build.MODEL, Build.PRODUCT, Build.USER, null, null, null, null, null, null,
                (IWSCallback<Integer>) (tag, response, exception) -> signedUp.set(exception != null ? exception : response));
        // Either a response or an exception ends the wait, and neither is checked, so calling
        // logIn again for an e-mail already signed up goes on to the login.
        ACApp.waitFor(() -> signedUp.get() != null);

        AtomicReference<String> result = new AtomicReference<>();
        // Records which of the two actions arrives first.
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                result.set(intent.getAction());
            }
        };
        IntentFilter filter = new IntentFilter(ACAuthenticationManager.ACTION_LOGIN_COMPLETED);
        filter.addAction(ACAuthenticationManager.ACTION_LOGIN_FAILED);
        // Registered before login starts, so a broadcast sent while the login runs is not missed.
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, filter);
        ACAuthenticationManager.getInstance().login(activity, email, PASSWORD, false, null);
        ACApp.waitFor(() -> result.get() != null);
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
        // A failed login ends the test here, after the receiver has been unregistered.
        assertEquals(ACAuthenticationManager.ACTION_LOGIN_COMPLETED, result.get());
    }

    /**
     * Starts over as another device would: its app process has its own authentication manager,
     * which has not kept a Firebase user yet.
     */
    private static void newDevice() throws Exception {
        // Sets the static instance field to null by reflection, so the next logIn reaches
        // ACAuthenticationManager.getInstance with that field empty.
        Field instance = ACAuthenticationManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
