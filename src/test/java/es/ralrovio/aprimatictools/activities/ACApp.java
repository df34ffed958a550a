package es.ralrovio.aprimatictools.activities;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.UUID;

import es.ralrovio.aprimatictools.activities.launchscreen.ACLaunchScreen;
import es.ralrovio.aprimatictools.activities.main.ACMainActivity;
import es.ralrovio.aprimatictools.controller.ACAuthenticationManager;
import es.ralrovio.aprimatictools.controller.ACControllerManager;
import es.ralrovio.aprimatictools.controller.ACDataManager;
import es.ralrovio.aprimatictools.controller.ACLocationManager;
import es.ralrovio.aprimatictools.controller.ACMenuManager;
import es.ralrovio.aprimatictools.controller.ACNfcManager;
import es.ralrovio.aprimatictools.controller.ACPreferenceManager;
import es.ralrovio.aprimatictools.model.firestore.ACFirestoreManager;
import es.ralrovio.aprimatictools.model.sqlite.ACModelManager;
import es.ralrovio.aprimatictools.model.sqlite.databases.ACDatabasesManager;

/**
 * Test support: the app started as its users start it, in a fresh process for each test.
 */
public final class ACApp {

    public static final String EMAIL = "installer@example.com";

    private ACApp() {
    }

    /**
     * Robolectric keeps static fields between tests, so the app's singletons (and the stand-ins'
     * in-memory servers) are dropped, as a new process would have them.
     */
    public static void newProcess() throws Exception {
        // The app's AsyncTasks run their background work at once, so that idling the main looper
        // delivers their results.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        for (Class<?> singleton : new Class<?>[]{ACDatabasesManager.class, ACModelManager.class, ACDataManager.class,
                ACPreferenceManager.class, ACMenuManager.class, ACControllerManager.class, ACNfcManager.class,
                ACAuthenticationManager.class, ACLocationManager.class, ACFirestoreManager.class, FirebaseAuth.class, FirebaseFirestore.class}) {
            for (Field field : singleton.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers()) && field.getType() == singleton) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    /** Launches ACLaunchScreen and follows it to the main activity. */
    public static ActivityController<ACMainActivity> start() {
        ACLaunchScreen launchScreen = Robolectric.buildActivity(ACLaunchScreen.class).setup().get();
        Intent next = shadowOf(launchScreen).getNextStartedActivity();
        if (!launchScreen.isFinishing() || !ACMainActivity.class.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("The launch screen does not open the main activity");
        }
        ActivityController<ACMainActivity> controller = Robolectric.buildActivity(ACMainActivity.class, next).setup();
        idle();
        return controller;
    }

    /** Starts the app with a Firebase user already signed in, as after an earlier log in. */
    public static ActivityController<ACMainActivity> startSignedIn() throws Exception {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(EMAIL, "secret-1");
        FirebaseAuth.getInstance().signInWithEmailAndPassword(EMAIL, "secret-1");
        idle();
        return start();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public interface Condition {
        boolean holds();
    }

    /** Runs the main looper until the condition holds; the web service answers on other threads. */
    public static void waitFor(Condition condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.holds(); i++) {
            idle();
            Thread.sleep(20);
        }
        idle();
        if (!condition.holds()) {
            throw new AssertionError("timed out");
        }
    }

    public static String newEmail() {
        return "user" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
    }

    public static Fragment top() {
        return ACMenuManager.getInstance().getLastFragment();
    }
}
