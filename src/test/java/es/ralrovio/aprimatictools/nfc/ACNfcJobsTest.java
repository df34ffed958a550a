/*
 * Drives the main activity under Robolectric through whole NFC jobs. Each test starts a job from
 * the menu bar, the floating stop button or the settings list, waits for the write data that is
 * prepared on another thread, and delivers a tag intent as foreground dispatch would. It then
 * inspects the tag's payload, the dialogs, the started splash activity, the sound played and the
 * history list. setUp gives every test a fresh process, NFC that is present and enabled, the
 * location permission and a media player that knows the success sound, then signs in and opens the
 * record Full setup. The helpers at the end find rows by the bar-separated texts their views show.
 */
package es.ralrovio.aprimatictools.nfc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import es.ralrovio.aprimatictools.R;
import es.ralrovio.aprimatictools.activities.ACApp;
import es.ralrovio.aprimatictools.activities.main.ACMainActivity;
import es.ralrovio.aprimatictools.activities.successfulsplash.SuccessfulSplashActivity;
import es.ralrovio.aprimatictools.controller.ACCommonElement;
import es.ralrovio.aprimatictools.controller.ACDataManager;
import es.ralrovio.aprimatictools.controller.ACLocationManager;
import es.ralrovio.aprimatictools.stubs.nfc.ShadowNdefTag;
import es.ralrovio.aprimatictools.utils.ACProgrammerUtils;

/**
 * NFC read, write and stop from a record's settings, with the app started by a
 * signed-in user and tags in the device's format.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ShadowNdefTag.class)
public class ACNfcJobsTest {

    /**
     * The address line the stubbed geocoder returns, so the history rows can be matched against
     * it.
     */
    private static final String ADDRESS = "Calle Mayor 1, 28013 Madrid";

    /**
     * Shadows of every MediaPlayer the app creates, in creation order, filled by the create
     * listener set in setUp.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private ActivityController<ACMainActivity> controller;
    private ACMainActivity activity;

    @Before
    public void setUp() throws Exception {
        ACApp.newProcess();
        Application application = RuntimeEnvironment.getApplication();
        // NFC is set present as hardware, as a system feature and as an enabled default adapter,
        // so it reports as available and on whichever of these is checked.
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(application.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(application)).setEnabled(true);
        // Granted up front so that location access is allowed for the address test.
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The phone's player knows the app's sound and lets the test see what it plays.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(application, Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                + application.getPackageName() + "/" + R.raw.success_sound)), new ShadowMediaPlayer.MediaInfo(500, 0));
        // Every player the app creates is recorded, which lets the read test check the state the
        // sound's player ends in.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        start();
    }

    @Test
    public void readFillsTheSettingsFromTheTag() throws Exception {
        // The read wait is started before the tag arrives. The tag carries the current payload
        // with element 8 changed to 08, so a successful read shows up as a new value.
        menuBar("nfc_read_waiting");
        bring(NfcTags.deviceTag(replace(payloadValue(), 8, "08")));
        settle();

        // The row shows 8, the value of the element the modified tag carried.
        assertTrue(texts(row("Opening speed")).startsWith("|Opening speed||||8|"));
        Intent splash = shadowOf(activity).getNextStartedActivity();
        assertEquals(SuccessfulSplashActivity.class.getName(), splash.getComponent().getClassName());
        SuccessfulSplashActivity splashActivity = Robolectric.buildActivity(SuccessfulSplashActivity.class, splash).setup().get();
        assertEquals(activity.getString(R.string.acquired_settings),
                ((TextView) splashActivity.findViewById(R.id.activity_successful_screen_textview)).getText().toString());
        // The first player created has reached END, the state a MediaPlayer enters after release.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        drawer(R.id.menu_item_history_records);
        // The history lists the read under the record's name, with its entry starting "R: ".
        assertTrue(texts(list()).startsWith("|Full setup||||R: "));

        // The backup: a new start of the app opens with the settings read.
        controller.pause().stop().destroy();
        // The singletons are dropped as they are between tests, but the application's database is
        // kept, so the 8 seen after the restart can only come from what the read stored.
        ACApp.newProcess();
        start();
        assertTrue(texts(row("Opening speed")).startsWith("|Opening speed||||8|"));
    }

    @Test
    public void writeOfChangedSettingsPutsThemOnTheTag() throws Exception {
        Intent tag = NfcTags.deviceTag(payloadValue());
        // The photocell switch is toggled before the write, so the settings to write differ from
        // those the tag already holds; payloadValue below is read after the tap and includes the
        // change.
        tap(find(row("Photocell"), Switch.class));
        // Written settings always carry the command type "to download from smartphone".
        String settings = replace(payloadValue(), 2, "03");
        assertEquals("00", element(settings, 10));

        menuBar("nfc_write_waiting");
        // Confirms the instructions dialog and goes on to the write; another test shows the
        // negative button starting the stop instead.
        tap(button(DialogInterface.BUTTON_POSITIVE));
        waitForPreparedWrite();
        bring(tag);
        settle();

        // With the nonces removed from both sides, the tag must hold exactly the expected
        // settings.
        assertEquals(NfcTags.withoutNonces(settings), NfcTags.withoutNonces(NfcTags.payloadValue(tag)));
        // The first 8 bytes of the record's payload form a header: bytes 0 to 2 must equal
        // NfcTags.SERIAL and bytes 6 and 7 must equal NfcTags.RELEASE.
        byte[] header = Arrays.copyOf(NfcTags.record(tag).getPayload(), 8);
        assertArrayEquals(NfcTags.SERIAL, Arrays.copyOfRange(header, 0, 3));
        assertArrayEquals(NfcTags.RELEASE, Arrays.copyOfRange(header, 6, 8));
        drawer(R.id.menu_item_history_records);
        assertTrue(texts(list()).startsWith("|Full setup||||W: "));
    }

    @Test
    public void aWrittenTechnicalPasswordChangeOffersToKeepTheNewPassword() throws Exception {
        Intent tag = NfcTags.deviceTag(payloadValue());
        // Back leaves the settings of Full setup opened in setUp, so the list shown next holds the
        // row Technical password change.
        activity.onBackPressed();
        settle();
        tap(row("Technical password change"));
        tap(row("New technical password").findViewById(R.id.fragment_programmer_item_password_header_relative_layout));
        Dialog keypad = ShadowDialog.getLatestDialog();
        RecyclerView keys = keypad.findViewById(R.id.dialog_fragment_programmer_user_password_recycler_view);
        // D D D D D, typed twice: 11 11 11 11 11, padded with A to 16 bits.
        for (int i = 0; i < 10; i++) {
            // The keypad key at adapter position 3 is the one pressed on every pass.
            keys.findViewHolderForAdapterPosition(3).itemView.performClick();
        }
        tap(keypad.findViewById(R.id.dialog_fragment_programmer_user_password_confirm_button));

        menuBar("nfc_write_waiting");
        // Unlike the Full setup write, no instructions dialog is confirmed before the wait here.
        waitForPreparedWrite();
        bring(tag);
        settle();

        assertEquals("16", element(NfcTags.payloadValue(tag), 3));
        assertEquals(activity.getString(R.string.message_ask_to_update_technical_password), message());
        // The stored technical password stays 0000 until the user accepts the offer; accepting
        // stores the new password, FFC0.
        assertEquals("0000", technicalPassword());
        tap(button(DialogInterface.BUTTON_POSITIVE));
        assertEquals("FFC0", technicalPassword());
    }

    @Test
    public void theInstructionsComeFirstAndTheirStopSendsTheStopCommand() throws Exception {
        Intent tag = NfcTags.deviceTag(payloadValue());

        menuBar("nfc_write_waiting");
        assertEquals("Hold the phone against the door's NFC label until it beeps.", message());
        // The negative button of the instructions dialog starts the stop job in place of the
        // write.
        tap(button(DialogInterface.BUTTON_NEGATIVE));
        waitForPreparedWrite();
        bring(tag);
        settle();

        // Element 3 is 1C on the tag, as in the stop-alone test, so the stop was written rather
        // than the settings.
        assertEquals("1C", element(NfcTags.payloadValue(tag), 3));
        // After the stop, the write of the settings waits behind the instructions again.
        assertEquals("Hold the phone against the door's NFC label until it beeps.", message());
    }

    @Test
    public void stopAloneWritesTheOpenStopRecord() throws Exception {
        Intent tag = NfcTags.deviceTag(payloadValue());

        // The floating stop button starts the same stop write without any dialog first.
        tap(activity.findViewById(R.id.app_bar_main_stop_floating_action_button));
        waitForPreparedWrite();
        bring(tag);
        settle();

        String written = NfcTags.payloadValue(tag);
        assertEquals("0101", written.substring(0, 4));
        assertEquals("1C", element(written, 3));
        assertEquals("01", element(written, 14));
    }

    @Test
    public void aTagWhileNothingWaitsShowsThePrompt() throws Exception {
        Intent tag = NfcTags.deviceTag(payloadValue());
        byte[] record = NfcTags.record(tag).getPayload();

        // No read or write wait was started, so the tag arrives without being asked for.
        bring(tag);
        settle();

        assertEquals(activity.getString(R.string.action_nfc_specify), message());
        // The tag's payload bytes are the same as before it was brought, so nothing was written to
        // it.
        assertArrayEquals(record, NfcTags.record(tag).getPayload());
    }

    @Test
    public void aTagOfAnotherTypeShowsTheInvalidTypeAndChangesNothing() throws Exception {
        String settings = payloadValue();

        menuBar("nfc_read_waiting");
        // A text/plain MIME record of 209 zero bytes is a tag of a type other than the device's.
        bring(NfcTags.tag(NdefRecord.createMime("text/plain", new byte[209])));
        settle();

        assertEquals(activity.getString(R.string.message_failed_to_read_commands_invalid_mime_type), message());
        // The unchanged record payload, the missing splash activity and the empty history together
        // show that the read stored nothing.
        assertEquals(settings, payloadValue());
        assertNull(shadowOf(activity).getNextStartedActivity());
        drawer(R.id.menu_item_history_records);
        assertEquals("", texts(list()));
    }

    @Test
    public void readAndWrittenRecordsCarryTheAddressOfTheLastFix() throws Exception {
        Address address = new Address(Locale.getDefault());
        address.setAddressLine(0, ADDRESS);
        ACLocationManager locationManager = ACLocationManager.getInstance();
        // The manager's own Geocoder is reached by its field name and stubbed to return the single
        // address.
        shadowOf((Geocoder) ReflectionHelpers.getField(locationManager, "ACGeocoder")).setFromLocation(Collections.singletonList(address));
        Location fix = new Location("fused");
        fix.setLatitude(40.4155);
        fix.setLongitude(-3.7074);
        // As the fused location host does: one fix to the callback the app registered.
        ((LocationCallback) ReflectionHelpers.getField(locationManager, "ACLocationCallback")).onLocationResult(LocationResult.create(Collections.singletonList(fix)));
        // The address is resolved after the fix arrives, so the test polls until getLastAddress is
        // set before any job runs.
        waitFor(() -> locationManager.getLastAddress() != null);

        Intent tag = NfcTags.deviceTag(payloadValue());
        // A read and then a write of Full setup are run against the same tag.
        menuBar("nfc_read_waiting");
        bring(tag);
        settle();
        menuBar("nfc_write_waiting");
        tap(button(DialogInterface.BUTTON_POSITIVE));
        waitForPreparedWrite();
        bring(tag);
        settle();

        drawer(R.id.menu_item_history_records);
        // The later write is the first row and the earlier read the second; both carry the address
        // of the fix.
        assertTrue(texts(list().getChildAt(0)).startsWith("|Full setup||" + ADDRESS + "||W: "));
        assertTrue(texts(list().getChildAt(1)).startsWith("|Full setup||" + ADDRESS + "||R: "));
    }

    // region The app, as the user runs it

    /** Starts the app signed in and opens the settings of the record "Full setup". */
    private void start() throws Exception {
        // startSignedIn returns the controller of a started main activity; settling runs the
        // posted work before the list is searched for the record's row.
        controller = ACApp.startSignedIn();
        activity = controller.get();
        settle();
        tap(row("Full setup"));
    }

    /** As Android delivers a tag with the foreground dispatch: the activity pauses, gets it, resumes. */
    private void bring(Intent tag) {
        // Pause, newIntent and resume run in that order, as a real delivery does, and the tag
        // intent reaches the activity through newIntent.
        controller.pause().newIntent(tag).resume();
    }

    private static String payloadValue() {
        return ACDataManager.getInstance().getRecordPayload().getPayloadValue();
    }

    private static String technicalPassword() {
        return ACDataManager.getInstance().getCommonElementPayloadValue(ACCommonElement.ACCommonElementType.TECHNICAL_PASSWORD.getValue());
    }

    private static String element(String payloadValue, int index) {
        return ACProgrammerUtils.getElementPayloadValue(payloadValue, index, 1);
    }

    private static String replace(String payloadValue, int index, String elementPayloadValue) {
        // Returns a new payload string with one element replaced at the given index; the string
        // passed in is left as it was, since Java strings cannot change.
        return ACProgrammerUtils.replaceElementPayloadValue(payloadValue, elementPayloadValue, index, 1);
    }

    /** The write and stop waits prepare their data on a thread of their own, while the user brings the tag. */
    private static void waitForPreparedWrite() throws Exception {
        // getPayloadValueToWrite is called by reflection; a non-null answer means the background
        // preparation has finished.
        waitFor(() -> ReflectionHelpers.callInstanceMethod(ACDataManager.getInstance(), "getPayloadValueToWrite") != null);
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls up to 100 times, 50 ms apart, for about five seconds in all, then checks once more
        // so that a timeout fails the test instead of letting it go on.
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    private static void settle() {
        // Runs the main looper's tasks that fall due within one second of fake time, including
        // those posted with a delay up to that second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void tap(View view) {
        view.performClick();
        // Each tap settles, so the next lookup sees the screen the click produced.
        settle();
    }

    private void drawer(int itemId) {
        ((NavigationView) activity.findViewById(R.id.activity_main_navigation_view)).getMenu().performIdentifierAction(itemId, 0);
        settle();
    }

    private void menuBar(String action) {
        ViewGroup menuBar = activity.findViewById(R.id.app_bar_main_menu_bar_inner_relative_layout);
        // The last child of the menu bar holds the current actions; the wanted one is found by its
        // view tag, such as nfc_read_waiting.
        tap(menuBar.getChildAt(menuBar.getChildCount() - 1).findViewWithTag(action));
    }

    private static View button(int whichButton) {
        // The latest dialog is cast to an AppCompat AlertDialog so that its buttons can be
        // reached.
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(whichButton);
    }

    /** The message of the dialog on screen. */
    private static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails if the latest dialog has already been dismissed, so the message of an old dialog
        // cannot pass.
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static RecyclerView list() {
        // The list is read from the fragment that ACApp.top() returns, so it follows navigation
        // between screens.
        return ACApp.top().getView().findViewById(R.id.fragment_programmer_recycler_view);
    }

    private static View row(String text) {
        RecyclerView list = list();
        for (int i = 0; i < list.getChildCount(); i++) {
            // The bars around the text match whole texts only, so a label that merely contains the
            // wanted text does not match.
            if (texts(list.getChildAt(i)).contains("|" + text + "|")) {
                return list.getChildAt(i);
            }
        }
        // The error lists every text on screen, which shows which rows did exist.
        throw new AssertionError("No row " + text + " in " + texts(list));
    }

    /** The texts a view shows, each between bars. */
    private static String texts(View view) {
        // A TextView, and so a Switch or a Button as well, gives its own text and its children are
        // not visited; any other view gives text only through its children when it is a group.
        if (view instanceof TextView) {
            return "|" + ((TextView) view).getText() + "|";
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Depth-first search that returns the first match, checking the view itself before its
        // children, and null when no view matches.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    // endregion
}
