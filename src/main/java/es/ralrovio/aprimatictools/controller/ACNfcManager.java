/*
 * Runs the app's NFC reading and writing through one shared singleton that holds a small state
 * machine. The package-level wait methods put it into a waiting state. That state shows an
 * indeterminate progress dialog and, for writes and stop set-ups, starts a background thread that
 * prepares the data. A discovered-tag intent then moves the state to READING or WRITING and
 * launches an AsyncTask on the thread pool; the write task first joins the preparation thread.
 * Each task reports back on the main thread, where the progress dialog is dismissed and its
 * dismiss listener returns the state to REST.
 */
package es.ralrovio.aprimatictools.controller;

import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.nfc.NfcAdapter;
import android.os.AsyncTask;

import androidx.annotation.MainThread;
import androidx.annotation.WorkerThread;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import es.ralrovio.aprimatictools.R;
import es.ralrovio.aprimatictools.activities.successfulsplash.SuccessfulSplashActivity;
import es.ralrovio.aprimatictools.configurations.ACConfigurations;
import es.ralrovio.aprimatictools.exceptions.ACException;
import es.ralrovio.aprimatictools.fragments.programmer.ACProgrammerFragment;
import es.ralrovio.aprimatictools.model.sqlite.databases.ACDatabasesManager;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes.ACDAOElement;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes.ACDAORecord;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes.ACDAOSetting;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACElement;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACRecord;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACSetting;
import es.ralrovio.aprimatictools.utils.ACNfcUtils;
import es.ralrovio.aprimatictools.utils.ACProgrammerUtils;
import es.ralrovio.aprimatictools.utils.EncryptionUtils;
import es.ralrovio.aprimatictools.utils.SoundUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Only one instance exists, created lazily by getInstance, so every field below is shared by every
 * activity that uses it. The background code reads and writes only the two volatile fields of the
 * instance; dialogs and the state field are handled from the callers' thread and the tasks'
 * main-thread callbacks.
 */
public final class ACNfcManager {

    // region Enums

    private enum ACNfcBehaviourState {
        /**
         * Values 0 to 5 are what the manager's state field stores. REST is idle. READ_WAITING,
         * WRITE_WAITING and STOP_WAITING show the progress dialog and wait for a tag. READING and
         * WRITING mean an AsyncTask is running against a tag.
         */
        REST(0),
        READING(1),
        READ_WAITING(2),
        WRITING(3),
        WRITE_WAITING(4),
        STOP_WAITING(5);

        /**
         * Integer code kept in the manager's state field; the transition checks compare these ints
         * rather than the enum constants.
         */
        private final int ACValue;

        ACNfcBehaviourState(int value) {
            this.ACValue = value;
        }

        private int getValue() {
            return this.ACValue;
        }

        /**
         * True only for the six codes 0 to 5 declared above. For example 6 or -1 returns false,
         * and setCurrentNfcBehaviourState then throws an AssertionError.
         */
        static boolean isValid(int value) {
            return (value == ACNfcBehaviourState.REST.getValue() ||
                    value == ACNfcBehaviourState.READING.getValue() ||
                    value == ACNfcBehaviourState.READ_WAITING.getValue() ||
                    value == ACNfcBehaviourState.WRITING.getValue() ||
                    value == ACNfcBehaviourState.WRITE_WAITING.getValue() ||
                    value == ACNfcBehaviourState.STOP_WAITING.getValue());
        }
    }

    // endregion

    // region Attributes

    private static ACNfcManager instance = null;

    /**
     * Supplied by setNfcAdapter and may be null. While it is null or disabled, the dispatch
     * methods do nothing and every transition other than REST is refused with an alert.
     */
    private NfcAdapter ACNfcAdapter;
    /**
     * Opened when a waiting state begins and kept through READING or WRITING. Its dismissal drives
     * the state back to REST. The transition checks require it to be showing for WRITING and not
     * showing for REST and the waiting states.
     */
    private ProgressDialog ACNfcProgressDialog;
    /**
     * Cached alert shown when a tag arrives with no wait pending. It is created once and reused,
     * and its OK button clears it so the next stray tag builds a fresh one.
     */
    private AlertDialog ACNfcAlertDialog;

    /**
     * Current state code, starting at REST. It changes only through setCurrentNfcBehaviourState,
     * which enforces the allowed transitions.
     */
    private int ACCurrentNfcBehaviourState = ACNfcBehaviourState.REST.getValue();
    /**
     * Set by the background preparation thread, and cleared when a write wait starts and in
     * onWriteTaskCompleted.
     */
    private volatile ACException ACWaitingException;
    /**
     * Latest preparation thread, replaced on every write or stop wait. Each preparation thread
     * compares itself against this field before publishing an error, so a superseded thread stays
     * silent, and awaitPreparation joins whichever thread the field holds.
     */
    private volatile Thread ACPreparationThread;
    /**
     * Sound preference captured when a read or write wait starts and checked when that operation
     * completes successfully.
     */
    private boolean ACSoundEnabled;
    /**
     * Set by waitForNfcStoppingOperation, with null counted as false, and kept until the next stop
     * wait. After a successful write that needs no password update, true enables the open/stop
     * shortcut check in onWriteTaskCompleted.
     */
    private boolean ACFromAlertDialog;

    // endregion

    // region Constructors

    private ACNfcManager() {
        super();
    }

    // endregion

    // region Public methods

    public static synchronized ACNfcManager getInstance() {
        // Creation happens under the class lock, so concurrent first calls still get the same
        // instance.
        if (ACNfcManager.instance == null) {
            ACNfcManager.instance = new ACNfcManager();
        }
        return ACNfcManager.instance;
    }

    /**
     * Does nothing when NFC is missing or switched off; otherwise tags are routed to the given
     * activity while it is in the foreground.
     */
    public final void setupForegroundDispatch(final AppCompatActivity appCompatActivity) {
        if (this.ACNfcAdapter == null ||
                !this.ACNfcAdapter.isEnabled()) {
            return;
        }

        // The pending intent targets the activity's own class with SINGLE_TOP, so a discovered tag
        // reaches the running instance instead of starting a new one.
        final Intent intent = new Intent(appCompatActivity, appCompatActivity.getClass());
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        final PendingIntent pendingIntent = PendingIntent.getActivity(appCompatActivity, 0, intent, 0);

        // Under the Android API, null intent filters and tech lists act as a wildcard: every tag
        // reaches this activity as ACTION_TAG_DISCOVERED, one of the two actions the READING and
        // WRITING transitions accept.
        this.ACNfcAdapter.enableForegroundDispatch(appCompatActivity, pendingIntent, null, null);
    }

    /**
     * Counterpart of setupForegroundDispatch with the same guard. The Android API requires this
     * call on the main thread while the activity is still in the foreground.
     */
    public final void stopForegroundDispatch(final AppCompatActivity appCompatActivity) {
        if (this.ACNfcAdapter == null ||
                !this.ACNfcAdapter.isEnabled()) {
            return;
        }

        this.ACNfcAdapter.disableForegroundDispatch(appCompatActivity);
    }

    /**
     * Starts waiting for a tag to read. An ACException from the preference lookup becomes an
     * AssertionError carrying the root cause's message, or a fixed text when there is no root
     * cause.
     */
    final void waitForNfcReadingOperation(final AppCompatActivity appCompatActivity) {
        // Enable sound
        try {
            this.ACSoundEnabled = ACPreferenceManager.getInstance().enableSound(appCompatActivity);

        } catch (ACException e) {
            Throwable assertionErrorCause = ACException.getRootCause(e);
            throw new AssertionError((assertionErrorCause != null ? assertionErrorCause.getMessage() : "assertion error"));
        }

        // Set current NFC behaviour state
        this.setCurrentNfcBehaviourState(appCompatActivity, ACNfcBehaviourState.READ_WAITING.getValue(), null);
    }

    /**
     * Starts a write. It loads the current record and translates it unless the language code is
     * "en". It then either goes straight to WRITE_WAITING or first shows the record's
     * instructions, whose buttons decide what follows.
     */
    final void waitForNfcWritingOperation(final AppCompatActivity appCompatActivity) {
        // Enable sound
        try {
            this.ACSoundEnabled = ACPreferenceManager.getInstance().enableSound(appCompatActivity);

        } catch (ACException e) {
            Throwable assertionErrorCause = ACException.getRootCause(e);
            throw new AssertionError((assertionErrorCause != null ? assertionErrorCause.getMessage() : "assertion error"));
        }

        // Load current record
        final ACRecord currentRecord = ACDataManager.getInstance().getRecord();

        // Get language code
        String languageCode = null;
        // A preference error here ends with an AssertionError rather than falling back to any
        // default language.
        try {
            languageCode = ACPreferenceManager.getInstance().getLanguageCode(appCompatActivity);

        } catch (ACException e) {
            Throwable assertionErrorCause = ACException.getRootCause(e);
            throw new AssertionError((assertionErrorCause != null ? assertionErrorCause.getMessage() : "assertion error"));
        }

        // Translate record
        if (!languageCode.equals("en")) {
            // Translation is best effort: an ACException is only printed and the untranslated
            // record is used. The database is closed in finally either way.
            final ACDAORecord DAORecord = new ACDAORecord();
            try {
                final SQLiteDatabase sqLiteDatabase = ACDatabasesManager.getInstance().getSQLiteDatabase(appCompatActivity, DAORecord.getDatabaseName(), false);
                DAORecord.translateRecords(sqLiteDatabase, Collections.singleton(currentRecord), languageCode);

            } catch (ACException e) {
                e.printStackTrace();

            } finally {
                ACDatabasesManager.getInstance().closeSQLiteDatabase(appCompatActivity, DAORecord.getDatabaseName(), false);
            }
        }

        // Show instructions dialog
        final String commandInstructions = currentRecord.getCommandInstructions();
        // Null or empty instructions skip the dialog and go directly to WRITE_WAITING, which opens
        // the progress dialog and starts data preparation.
        if (commandInstructions == null || commandInstructions.length() <= 0) {
            this.setCurrentNfcBehaviourState(appCompatActivity, ACNfcBehaviourState.WRITE_WAITING.getValue(), null);
            return;
        }

        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(appCompatActivity, R.style.AlertDialogTheme);
        alertDialogBuilder.setTitle(appCompatActivity.getString(R.string.app_name));
        alertDialogBuilder.setMessage(commandInstructions);
        // The dialog is not cancelable, so it closes only through one of its buttons.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton(appCompatActivity.getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Set current NFC behaviour state
                        ACNfcManager.this.setCurrentNfcBehaviourState(appCompatActivity, ACNfcBehaviourState.WRITE_WAITING.getValue(), null);
                    }
                });
        // The Stop button exists only for records that allow stopping. It hands off to the
        // controller action with a true flag instead of changing state here.
        if (currentRecord.isStopAllowed()) {
            alertDialogBuilder.setNegativeButton(appCompatActivity.getString(R.string.stop),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Wait for NFC stopping operation
                            ACControllerManager.getInstance().performAction(appCompatActivity, "nfc_stop_waiting", true);
                        }
                    });
        }
        // Cancel has no listener: the dialog closes, the state stays as it was, and no wait
        // begins.
        alertDialogBuilder.setNeutralButton(appCompatActivity.getString(R.string.cancel), null);
        alertDialogBuilder.setIcon(R.drawable.ic_logo_2);
        alertDialogBuilder.show();
    }

    /**
     * Prepares a stop set-up wait. The flag is kept for the completion step, and the STOP_WAITING
     * transition starts the stop data preparation.
     */
    final void waitForNfcStoppingOperation(final AppCompatActivity appCompatActivity, final Boolean fromAlertDialog) {
        // Save from alert dialog flag
        this.ACFromAlertDialog = (fromAlertDialog != null ? fromAlertDialog : false);

        // Set current NFC behaviour state
        this.setCurrentNfcBehaviourState(appCompatActivity, ACNfcBehaviourState.STOP_WAITING.getValue(), null);
    }

    /**
     * Routes a tag intent by the current state. A read wait starts reading, and a write or stop
     * wait starts writing unless preparation has already failed. Any other state (REST, READING or
     * WRITING) shows an alert asking the user to pick an action first. A null intent is ignored.
     */
    final void handleActionTagDiscoveredIntentTag(final AppCompatActivity appCompatActivity, final Intent intent) {
        if (intent == null) {
            return;
        }

        if (this.ACCurrentNfcBehaviourState == ACNfcBehaviourState.READ_WAITING.getValue()) {
            // Set current NFC behaviour state
            this.setCurrentNfcBehaviourState(appCompatActivity, ACNfcBehaviourState.READING.getValue(), intent);
            return;
        }
        if (this.ACCurrentNfcBehaviourState == ACNfcBehaviourState.WRITE_WAITING.getValue() ||
                this.ACCurrentNfcBehaviourState == ACNfcBehaviourState.STOP_WAITING.getValue()) {
            // If the preparation thread has already failed, the tag is not written. The error goes
            // straight to onWriteTaskCompleted, which dismisses the progress dialog and shows the
            // matching message, ending the wait. If preparation is still running, WRITING starts
            // and the write task waits for it.
            if (this.ACWaitingException != null) {
                this.onWriteTaskCompleted(appCompatActivity, new ACNfcWriteTaskObject(null, null, this.ACWaitingException));
                return;
            }

            // Set current NFC behaviour state
            this.setCurrentNfcBehaviourState(appCompatActivity, ACNfcBehaviourState.WRITING.getValue(), intent);
            return;
        }

        // The alert is built once and reused, so repeated tags do not stack new dialogs.
        if (this.ACNfcAlertDialog == null) {
            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(appCompatActivity);
            alertDialogBuilder.setTitle(appCompatActivity.getString(R.string.app_name));
            alertDialogBuilder.setMessage(appCompatActivity.getString(R.string.action_nfc_specify));
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setNegativeButton(appCompatActivity.getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Clearing the cache makes the next stray tag build a new alert.
                            ACNfcManager.this.ACNfcAlertDialog = null;
                        }
                    });
            alertDialogBuilder.setIcon(R.drawable.ic_logo_2);
            this.ACNfcAlertDialog = alertDialogBuilder.create();
        }
        // Showing only when hidden keeps an alert that is already on screen from being shown
        // again.
        if (!this.ACNfcAlertDialog.isShowing()) {
            this.ACNfcAlertDialog.show();
        }
    }

    /**
     * Must be called before any operation. A null adapter makes the dispatch methods return early
     * and every non-REST transition show the NFC-not-available alert.
     */
    public final void setNfcAdapter(final NfcAdapter nfcAdapter) {
        this.ACNfcAdapter = nfcAdapter;
    }

    // endregion

    // region Private methods

    private void setCurrentNfcBehaviourState(final AppCompatActivity appCompatActivity,
                                             final int state,
                                             final Intent intent) {
        // Check if valid state differs from current state
        if (this.ACCurrentNfcBehaviourState == state) {
            // Asking for the current state is a no-op, so a repeated REST request, for example
            // after a dialog was already dismissed, changes nothing.
            return;
        }

        // Check invalid logic
        if (appCompatActivity == null &&
                state != ACNfcBehaviourState.REST.getValue()) {
            // Only the REST transition may come without an activity, because it is requested from
            // the dismiss listener and from read completion. Every other state needs the activity
            // for dialogs and tasks.
            throw new AssertionError("Invalid logic");
        }

        // Check invalid state
        if (!ACNfcBehaviourState.isValid(state)) {
            throw new AssertionError("Invalid logic");
        }
        // Allowed transitions: REST to READING, READ_WAITING, WRITE_WAITING or STOP_WAITING;
        // READ_WAITING to READING; WRITE_WAITING and STOP_WAITING to WRITING; any state to REST.
        // Anything else, such as WRITE_WAITING to STOP_WAITING or REST to WRITING, throws an
        // AssertionError.
        if (this.ACCurrentNfcBehaviourState == ACNfcBehaviourState.REST.getValue() &&
                state != ACNfcBehaviourState.READING.getValue() &&
                state != ACNfcBehaviourState.READ_WAITING.getValue() &&
                state != ACNfcBehaviourState.WRITE_WAITING.getValue() &&
                state != ACNfcBehaviourState.STOP_WAITING.getValue()) {
            throw new AssertionError("Invalid logic");
        }
        if (this.ACCurrentNfcBehaviourState == ACNfcBehaviourState.READING.getValue() &&
                state != ACNfcBehaviourState.REST.getValue()) {
            throw new AssertionError("Invalid logic");
        }
        if (this.ACCurrentNfcBehaviourState == ACNfcBehaviourState.READ_WAITING.getValue() &&
                state != ACNfcBehaviourState.REST.getValue() &&
                state != ACNfcBehaviourState.READING.getValue()) {
            throw new AssertionError("Invalid logic");
        }
        if (this.ACCurrentNfcBehaviourState == ACNfcBehaviourState.WRITING.getValue() &&
                state != ACNfcBehaviourState.REST.getValue()) {
            throw new AssertionError("Invalid logic");
        }
        if (this.ACCurrentNfcBehaviourState == ACNfcBehaviourState.WRITE_WAITING.getValue() &&
                state != ACNfcBehaviourState.REST.getValue() &&
                state != ACNfcBehaviourState.WRITING.getValue()) {
            throw new AssertionError("Invalid logic");
        }
        if (this.ACCurrentNfcBehaviourState == ACNfcBehaviourState.STOP_WAITING.getValue() &&
                state != ACNfcBehaviourState.REST.getValue() &&
                state != ACNfcBehaviourState.WRITING.getValue()) {
            throw new AssertionError("Invalid logic");
        }

        // Reading and writing need the tag intent that triggered them, with either the
        // tag-discovered or the NDEF-discovered action. A missing intent or any other action
        // throws IllegalArgumentException.
        if (state == ACNfcBehaviourState.WRITING.getValue() ||
                state == ACNfcBehaviourState.READING.getValue()) {
            if (intent == null ||
                    !(NfcAdapter.ACTION_TAG_DISCOVERED.equals(intent.getAction()) ||
                            NfcAdapter.ACTION_NDEF_DISCOVERED.equals(intent.getAction()))) {
                throw new IllegalArgumentException("Invalid intent to handle an nfc task");
            }
        }
        // WRITING reuses the progress dialog opened by the preceding write or stop wait, so that
        // dialog must still be showing.
        if (state == ACNfcBehaviourState.WRITING.getValue()) {
            if (this.ACNfcProgressDialog == null ||
                    !this.ACNfcProgressDialog.isShowing()) {
                throw new AssertionError("Invalid logic");
            }
        }
        // REST and the waiting states require any earlier progress dialog to be closed. This is
        // why REST is requested from the dismiss listener, after the dialog is already gone.
        if (state == ACNfcBehaviourState.REST.getValue() ||
                state == ACNfcBehaviourState.READ_WAITING.getValue() ||
                state == ACNfcBehaviourState.WRITE_WAITING.getValue() ||
                state == ACNfcBehaviourState.STOP_WAITING.getValue()) {
            if (this.ACNfcProgressDialog != null &&
                    this.ACNfcProgressDialog.isShowing()) {
                throw new AssertionError("Invalid logic");
            }
        }

        // Check if NFC action can be performed
        if (state != ACNfcBehaviourState.REST.getValue() &&
                (this.ACNfcAdapter == null ||
                        !this.ACNfcAdapter.isEnabled())) {
            // This check runs after validation but before the state changes. With NFC missing or
            // off, the state stays as it was and only an alert appears. The message depends on
            // whether an adapter exists at all.
            final String message = appCompatActivity.getString(ACNfcAdapter != null ?
                    R.string.message_cannot_perform_nfc_operations_nfc_not_enabled : R.string.message_cannot_perform_nfc_operations_nfc_not_available);

            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(appCompatActivity);
            alertDialogBuilder.setTitle(appCompatActivity.getString(R.string.app_name));
            alertDialogBuilder.setMessage(message);
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setNegativeButton(appCompatActivity.getString(R.string.ok),
                    null);
            alertDialogBuilder.setIcon(R.drawable.ic_logo_2);
            alertDialogBuilder.show();
            return;
        }

        // Set current NFC behaviour state
        this.ACCurrentNfcBehaviourState = state;

        // REST needs no dialog or task, since the dialog that led here is already gone.
        if (this.ACCurrentNfcBehaviourState == ACNfcBehaviourState.REST.getValue()) {
            return;
        }

        if (this.ACCurrentNfcBehaviourState == ACNfcBehaviourState.READING.getValue()) {
            // Starting the task inside the transition ties READING to a running read task. The
            // thread-pool executor runs the task alongside other AsyncTasks instead of queuing it
            // on the serial default executor.
            final ACNfcReadTask nfcReadTask = new ACNfcReadTask(appCompatActivity, this, intent);
            nfcReadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            return;
        }
        if (this.ACCurrentNfcBehaviourState == ACNfcBehaviourState.WRITING.getValue()) {
            // The write task joins the preparation thread started by the preceding wait state
            // before it touches the tag.
            final ACNfcWriteTask nfcWriteTask = new ACNfcWriteTask(appCompatActivity, this, intent);
            nfcWriteTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            return;
        }

        String message;
        if (this.ACCurrentNfcBehaviourState == ACNfcBehaviourState.READ_WAITING.getValue()) {
            message = appCompatActivity.getString(R.string.action_nfc_read);

        } else if (this.ACCurrentNfcBehaviourState == ACNfcBehaviourState.WRITE_WAITING.getValue()) {
            // Clears any error left from an earlier wait before the new preparation thread starts,
            // so only this wait's failure can stop the write.
            this.ACWaitingException = null;
            this.ACPreparationThread = new Thread(new Runnable() {
                public void run() {
                    try {
                        ACDataManager.getInstance().prepareDataForWriting(appCompatActivity);
                    } catch (final ACException e) {
                        // The error is published only if this thread is still the current one. A
                        // thread replaced by a later wait leaves the newer wait's error field
                        // untouched.
                        if (ACNfcManager.this.ACPreparationThread == Thread.currentThread()) {
                            ACNfcManager.this.ACWaitingException = e;
                        }
                    }
                }
            });
            // Starting preparation at the beginning of the wait lets it overlap with the user
            // bringing a tag, and the write task joins it before writing.
            this.ACPreparationThread.start();
            message = appCompatActivity.getString(R.string.action_nfc_write);

        } else if (this.ACCurrentNfcBehaviourState == ACNfcBehaviourState.STOP_WAITING.getValue()) {
            // Same pattern as the write wait, but the thread prepares the stop set-up data
            // instead.
            this.ACWaitingException = null;
            this.ACPreparationThread = new Thread(new Runnable() {
                public void run() {
                    try {
                        ACDataManager.getInstance().prepareDataForStoppingSetUp(appCompatActivity);
                    } catch (final ACException e) {
                        if (ACNfcManager.this.ACPreparationThread == Thread.currentThread()) {
                            ACNfcManager.this.ACWaitingException = e;
                        }
                    }
                }
            });
            this.ACPreparationThread.start();
            message = appCompatActivity.getString(R.string.action_nfc_stop);

        } else {
            // Cannot be reached after the checks above, because REST, READING and WRITING have
            // already returned.
            throw new AssertionError("Invalid logic");
        }

        // Create progress dialog
        this.ACNfcProgressDialog = new ProgressDialog(appCompatActivity);
        this.ACNfcProgressDialog.setTitle(appCompatActivity.getString(R.string.app_name));
        this.ACNfcProgressDialog.setMessage(message);
        // The dialog is not cancelable by back or outside touch; only the Cancel button or a
        // completion callback closes it.
        this.ACNfcProgressDialog.setCancelable(false);
        this.ACNfcProgressDialog.setIndeterminate(true);
        // Every way the dialog closes, whether Cancel or a completion callback, lands here. The
        // state returns to REST with no activity, which the transition checks allow only for REST.
        this.ACNfcProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ACNfcManager.this.setCurrentNfcBehaviourState(null, ACNfcBehaviourState.REST.getValue(), null);
            }
        });
        // Cancel has no listener of its own: pressing it just dismisses the dialog, and the
        // dismiss listener above resets the state.
        this.ACNfcProgressDialog.setButton(AlertDialog.BUTTON_NEGATIVE, appCompatActivity.getString(R.string.cancel),
                (DialogInterface.OnClickListener) null);
        this.ACNfcProgressDialog.setIcon(R.drawable.ic_logo_2);
        this.ACNfcProgressDialog.show();
    }

    /**
     * Blocks the calling worker thread until the current preparation thread ends, then returns its
     * error, or null on success. The field is copied to a local first, so the join targets one
     * thread even if a new wait replaces it meanwhile. On interrupt the interrupt flag is restored
     * and the error field is returned as it stands.
     */
    @WorkerThread
    private ACException awaitPreparation() {
        final Thread preparationThread = this.ACPreparationThread;
        if (preparationThread != null) {
            try {
                preparationThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return this.ACWaitingException;
    }

    /**
     * Runs on the read task's worker thread. Errors from reading the tag or recording the data
     * propagate as ACException to the task.
     */
    @WorkerThread
    private static void handleNfcReadTask(final AppCompatActivity appCompatActivity,
                                          final Intent intent,
                                          final boolean fromScratch) throws ACException {
        // Read NFC tag information
        byte[] encryptedBytes = ACNfcUtils.readNfcData(intent);
        // Drops the first EncryptionUtils.OFFSET bytes of the payload before recording. For
        // example, with an offset of k, a 40-byte payload becomes the 40 − k bytes starting at
        // index k.
        encryptedBytes = Arrays.copyOfRange(encryptedBytes, EncryptionUtils.OFFSET, encryptedBytes.length);

        // Record reading
        ACDataManager.getInstance().recordReading(appCompatActivity, encryptedBytes, fromScratch);
    }

    /**
     * Runs on the main thread after a read. If the progress dialog exists it is dismissed, and its
     * listener resets the state. If it is already gone, for example after Cancel, REST is
     * requested directly, which is a no-op when already at rest. An error shows an alert and stops
     * there. Success refreshes or opens the records settings fragment, shows the success splash
     * and plays the sound if enabled.
     */
    @MainThread
    private void onReadTaskCompleted(final AppCompatActivity appCompatActivity,
                                     final ACException exception) {
        if (this.ACNfcProgressDialog != null) {
            // Hide progress dialog
            this.ACNfcProgressDialog.dismiss();
            this.ACNfcProgressDialog = null;

        } else {
            // Set current NFC behaviour state
            this.setCurrentNfcBehaviourState(null, ACNfcBehaviourState.REST.getValue(), null);
        }

        // Show message
        if (exception != null) {
            String message;
            // An invalid MIME type gets its own message; every other error code uses the generic
            // read failure text.
            if (exception.getCode() == ACException.ACExceptionCode.NFC_INVALID_MIME_TYPE.getValue()) {
                message = appCompatActivity.getString(R.string.message_failed_to_read_commands_invalid_mime_type);
            } else {
                message = appCompatActivity.getString(R.string.message_failed_to_read_settings);
            }

            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(appCompatActivity);
            alertDialogBuilder.setTitle(appCompatActivity.getString(R.string.app_name));
            alertDialogBuilder.setMessage(message);
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setNegativeButton(appCompatActivity.getString(R.string.ok),
                    null);
            alertDialogBuilder.setIcon(R.drawable.ic_logo_2);
            alertDialogBuilder.show();
            return;
        }

        // Present programmer records settings programmer fragment
        final ACProgrammerFragment programmerRecordsSettingsProgrammerFragment = ACNfcManager.getProgrammerRecordsSettingsProgrammerFragment();
        // When the records settings fragment is the current one it is refreshed in place;
        // otherwise the menu manager navigates to it.
        if (programmerRecordsSettingsProgrammerFragment != null) {
            // Update data
            programmerRecordsSettingsProgrammerFragment.updateData(true);

        } else {
            ACMenuManager.getInstance().goToProgrammerMainSectionAndPresentRecordsSettingsProgrammerFragment(appCompatActivity, true, false);
        }

        // Present successful splash activity
        final Intent successfulIntent = new Intent(appCompatActivity, SuccessfulSplashActivity.class);
        successfulIntent.putExtra("operation_description", appCompatActivity.getString(R.string.acquired_settings));
        appCompatActivity.startActivity(successfulIntent);
        appCompatActivity.overridePendingTransition(R.anim.fade_in, R.anim.hold);

        if (this.ACSoundEnabled) {
            SoundUtils.playSound(appCompatActivity);
        }
    }

    /**
     * Runs on the write task's worker thread after preparation. A null payload becomes an
     * NFC_WRITE error before the tag is touched. Otherwise the encrypted bytes are written under
     * the vendor MIME type taken from the same intent, and the returned file comes from recording
     * the write.
     */
    @WorkerThread
    private static ACFile handleNfcWriteTask(final AppCompatActivity appCompatActivity,
                                             final Intent intent) throws ACException {
        // Prepare NFC file
        final String payloadValueToWrite = ACDataManager.getInstance().getPayloadValueToWrite();
        if (payloadValueToWrite == null) {
            throw new ACException("Failed to write NFC tag. null payload value", ACException.ACExceptionCode.NFC_WRITE.getValue(), null);
        }
        final byte[] bytesRead = ACNfcUtils.readNfcData(intent);
        // Encryption takes the bytes just read from the tag together with the payload, so the read
        // must come before the write below.
        final byte[] bytesToWrite = EncryptionUtils.encrypt(bytesRead, payloadValueToWrite);
        final byte[] vendorMimeType = ACConfigurations.getVendorMimeType(intent);

        // Write NFC tag data
        ACNfcUtils.writeNfcData(intent, vendorMimeType, bytesToWrite);

        // Record writing
        return ACDataManager.getInstance().recordWriting(appCompatActivity);
    }

    /**
     * Main-thread end of a write or stop set-up, reached from the write task or directly from a
     * failed preparation. It requires the progress dialog to be showing, dismisses it so the state
     * returns to REST, and clears the preparation error before reporting the result.
     */
    @MainThread
    private void onWriteTaskCompleted(final AppCompatActivity appCompatActivity,
                                      final ACNfcWriteTaskObject nfcWriteTaskObject) {
        if (this.ACNfcProgressDialog == null ||
                !this.ACNfcProgressDialog.isShowing()) {
            throw new AssertionError("Invalid logic");
        }

        // Hide progress dialog
        this.ACNfcProgressDialog.dismiss();
        this.ACNfcProgressDialog = null;
        this.ACWaitingException = null;

        // Show message
        if (nfcWriteTaskObject.getException() != null) {
            String message;
            // Door number and door model errors append a hint to check the common settings, joined
            // with a period and a newline. The MIME type error and all other codes map to single
            // messages.
            if (nfcWriteTaskObject.getException().getCode() == ACException.ACExceptionCode.NFC_INVALID_MIME_TYPE.getValue()) {
                message = appCompatActivity.getString(R.string.message_failed_to_send_commands_invalid_mime_type);

            } else if (nfcWriteTaskObject.getException().getCode() == ACException.ACExceptionCode.NFC_WRITE_INVALID_DOOR_NUMBER.getValue()) {
                message = appCompatActivity.getString(R.string.message_failed_to_send_commands_invalid_door_number) + ".\n" +
                        appCompatActivity.getString(R.string.message_check_common_settings);

            } else if (nfcWriteTaskObject.getException().getCode() == ACException.ACExceptionCode.NFC_WRITE_INVALID_DOOR_MODEL.getValue()) {
                message = appCompatActivity.getString(R.string.message_failed_to_send_commands_invalid_door_model) + ".\n" +
                        appCompatActivity.getString(R.string.message_check_common_settings);

            } else {
                message = appCompatActivity.getString(R.string.message_failed_to_send_commands);
            }

            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(appCompatActivity);
            alertDialogBuilder.setTitle(appCompatActivity.getString(R.string.app_name));
            alertDialogBuilder.setMessage(message);
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setNegativeButton(appCompatActivity.getString(R.string.ok),
                    null);
            alertDialogBuilder.setIcon(R.drawable.ic_logo_2);
            alertDialogBuilder.show();

        } else {
            // Present successful splash activity
            final Intent successfulIntent = new Intent(appCompatActivity, SuccessfulSplashActivity.class);
            successfulIntent.putExtra("operation_description", appCompatActivity.getString(R.string.sent_settings));
            appCompatActivity.startActivity(successfulIntent);
            appCompatActivity.overridePendingTransition(R.anim.fade_in, R.anim.hold);

            if (this.ACSoundEnabled) {
                SoundUtils.playSound(appCompatActivity);
            }

            // The write task provides a setting only when the sent command matched the technical
            // password change and the new password was filled in. The user is then asked whether
            // to store that password.
            if (nfcWriteTaskObject.getSetting() != null) {
                final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(appCompatActivity);
                alertDialogBuilder.setTitle(appCompatActivity.getString(R.string.app_name));
                alertDialogBuilder.setMessage(appCompatActivity.getString(R.string.message_ask_to_update_technical_password));
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setNegativeButton(appCompatActivity.getString(android.R.string.no),
                        null);
                alertDialogBuilder.setPositiveButton(appCompatActivity.getString(android.R.string.yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                final ACDAOElement DAOElement = new ACDAOElement();
                                boolean modifyPayloadValueCorrectly = true;

                                SQLiteDatabase sqLiteDatabase = null;
                                // The update runs in a write transaction that is marked successful
                                // only if updatePayloadValue returns normally; otherwise
                                // endTransaction rolls it back. The database is closed in finally
                                // either way.
                                try {
                                    // Open SQLite database
                                    sqLiteDatabase = ACDatabasesManager.getInstance().getSQLiteDatabase(appCompatActivity, DAOElement.getDatabaseName(), true);

                                    // Begin transaction
                                    sqLiteDatabase.beginTransaction();

                                    // Update payload value
                                    ACDataManager.getInstance().updatePayloadValue(sqLiteDatabase, Collections.singleton(nfcWriteTaskObject.getSetting()));

                                    // Commit transaction
                                    sqLiteDatabase.setTransactionSuccessful();

                                } catch (ACException e) {
                                    modifyPayloadValueCorrectly = false;

                                } finally {
                                    // End transaction
                                    if (sqLiteDatabase != null) {
                                        sqLiteDatabase.endTransaction();
                                    }

                                    // Close SQLite database
                                    ACDatabasesManager.getInstance().closeSQLiteDatabase(appCompatActivity, DAOElement.getDatabaseName(), true);
                                }

                                // Check error
                                if (!modifyPayloadValueCorrectly) {
                                    // A failed update ends here without a message; only a stored
                                    // password leads to applying the common settings.
                                    return;
                                }

                                // Perform action
                                ACControllerManager.getInstance().performAction(appCompatActivity, "apply_common_settings", null);
                            }
                        });
                alertDialogBuilder.setIcon(R.drawable.ic_logo_2);
                alertDialogBuilder.show();

            } else {
                // With no password update, a stop set-up flagged by waitForNfcStoppingOperation
                // that produced a file checks whether the sent command was the open/stop command's
                // maximum value. If so, the records settings fragment handles the shortcut.
                if (this.ACFromAlertDialog &&
                        nfcWriteTaskObject.getFile() != null) {
                    ACSetting commandOpenStopStopSetupSetting = null;

                    final ACDAOElement DAOElement = new ACDAOElement();
                    try {
                        final SQLiteDatabase sqLiteDatabase = ACDatabasesManager.getInstance().getSQLiteDatabase(appCompatActivity, DAOElement.getDatabaseName(), false);

                        // Get settings
                        final ACDAOSetting DAOSetting = new ACDAOSetting();
                        final List<String> settingsTag = new ArrayList<>();
                        settingsTag.add("command_open_stop");
                        // Looks up the command_open_stop setting by tag; only the first result is
                        // used.
                        final List<ACSetting> arraySettingIndexSettings = DAOSetting.selectSettingsTagsSettings(sqLiteDatabase, settingsTag, null, null, null, null, "1");
                        if (arraySettingIndexSettings.size() >= 1) {
                            commandOpenStopStopSetupSetting = arraySettingIndexSettings.get(0);
                        }

                    } catch (ACException e) {
                        Throwable assertionErrorCause = ACException.getRootCause(e);
                        throw new AssertionError((assertionErrorCause != null ? assertionErrorCause.getMessage() : "assertion error"));

                    } finally {
                        ACDatabasesManager.getInstance().closeSQLiteDatabase(appCompatActivity, DAOElement.getDatabaseName(), false);
                    }

                    final ACCommonElement commandCommonElement = ACDataManager.getInstance().getCommandCommonElement();
                    // Cuts the command field out of the written payload using the common command
                    // element's index and size, then compares it with the open/stop setting's
                    // maximum available value.
                    final String commandPayloadValue = ACProgrammerUtils.getElementPayloadValue(nfcWriteTaskObject.getFile().getPayloadValue(), commandCommonElement.getIndex(), commandCommonElement.getSize());
                    final String maximumAvailableValue = ACProgrammerUtils.getMaximumAvailableValue(commandOpenStopStopSetupSetting.getPayloadValueAvailability());
                    if (commandPayloadValue.equals(maximumAvailableValue)) {
                        final Fragment lastFragment = ACMenuManager.getInstance().getLastFragment();
                        // The shortcut runs only when the menu's last fragment is the records
                        // settings fragment itself.
                        if (lastFragment != null &&
                                lastFragment == ACMenuManager.getInstance().getProgrammerRecordsSettingsProgrammerFragment()) {
                            ((ACProgrammerFragment) lastFragment).handleShortcut(true);
                        }

                    }
                }
            }
        }
    }

    /**
     * Returns the records settings fragment only when the programmer records section is current
     * and that fragment is also the menu's last fragment; otherwise null. The read path uses this
     * result to set fromScratch and to choose between refreshing and navigating.
     */
    private static ACProgrammerFragment getProgrammerRecordsSettingsProgrammerFragment() {
        if (ACMenuManager.getInstance().getCurrentMainSection() != ACMenuManager.ACMainSection.PROGRAMMER_RECORDS.getValue()) {
            return null;
        }
        final ACProgrammerFragment programmerRecordsSettingsProgrammerFragment =
                ACMenuManager.getInstance().getProgrammerRecordsSettingsProgrammerFragment();
        if (programmerRecordsSettingsProgrammerFragment == null ||
                programmerRecordsSettingsProgrammerFragment != ACMenuManager.getInstance().getLastFragment()) {
            return null;
        }
        return programmerRecordsSettingsProgrammerFragment;
    }

    // endregion

    // region Classes

    static final class ACNfcWriteTaskObject {

        private final ACFile ACFile;
        private final ACSetting ACSetting;
        private final ACException ACException;

        /**
         * Holds one of two outcomes: an exception alone, with any file or setting passed along
         * dropped, or a file with an optional setting to update. Passing neither a file nor an
         * exception throws IllegalArgumentException.
         */
        private ACNfcWriteTaskObject(final ACFile file,
                                     final ACSetting setting,
                                     final ACException exception) {
            super();
            if (file == null &&
                    exception == null) {
                throw new IllegalArgumentException("Invalid parameters");
            }

            if (exception != null) {
                this.ACFile = null;
                this.ACSetting = null;
                this.ACException = exception;

            } else {
                this.ACFile = file;
                this.ACSetting = setting;
                this.ACException = null;
            }
        }

        private ACFile getFile() {
            return this.ACFile;
        }

        private ACSetting getSetting() {
            return this.ACSetting;
        }

        private ACException getException() {
            return this.ACException;
        }
    }

    /**
     * Background write created by the WRITING transition. The activity and manager are held weakly
     * so the task does not keep them alive, and the result is dropped if either is gone by
     * completion.
     */
    private static class ACNfcWriteTask extends AsyncTask<Void, Void, ACNfcWriteTaskObject> {

        // region Attributes

        private final WeakReference<AppCompatActivity> ACAppCompatActivity;
        private final WeakReference<ACNfcManager> ACNfcManagerReference;
        private final Intent ACIntent;

        // endregion

        // region Constructors

        private ACNfcWriteTask(final AppCompatActivity appCompatActivity,
                               final ACNfcManager nfcManager,
                               final Intent intent) {
            super();
            this.ACAppCompatActivity = new WeakReference<>(appCompatActivity);
            this.ACNfcManagerReference = new WeakReference<>(nfcManager);
            this.ACIntent = intent;
        }

        // endregion

        // region Protected methods

        @WorkerThread
        @Override
        protected ACNfcWriteTaskObject doInBackground(final Void... params) {
            // Waits for preparation first. The tag is written only when the activity is still
            // alive and preparation reported no error.
            final AppCompatActivity appCompatActivity = this.ACAppCompatActivity.get();

            // Write tag file
            ACFile file = null;
            ACException exception = null;
            final ACNfcManager nfcManager = this.ACNfcManagerReference.get();
            if (nfcManager != null) {
                exception = nfcManager.awaitPreparation();
            }
            if (appCompatActivity != null && exception == null) {
                try {
                    file = ACNfcManager.handleNfcWriteTask(appCompatActivity, this.ACIntent);

                } catch (final ACException e) {
                    exception = e;
                }
            }
            // Without a file, the result carries the exception from preparation or from the write.
            if (file == null) {
                return new ACNfcWriteTaskObject(null, null, exception);
            }

            // Get technical password element and settings
            ACElement commandTechnicalPasswordChangeNewPassword1Element = null;
            ACSetting commandTechnicalPasswordChangeSetting = null;
            ACSetting technicalPasswordSetting = null;
            final ACDAOElement DAOElement = new ACDAOElement();
            // Looks up the new_password_1 element and the two password settings. A database error
            // becomes an AssertionError, and the database is closed in finally.
            try {
                final SQLiteDatabase sqLiteDatabase = ACDatabasesManager.getInstance().getSQLiteDatabase(appCompatActivity, DAOElement.getDatabaseName(), false);

                // Get elements
                final List<ACElement> elementTechnicalPasswordNewPassword1Elements =
                        DAOElement.selectElementsTagsElements(sqLiteDatabase, Collections.singleton("new_password_1"), null, "1");
                if (elementTechnicalPasswordNewPassword1Elements.size() > 0) {
                    commandTechnicalPasswordChangeNewPassword1Element = elementTechnicalPasswordNewPassword1Elements.get(0);
                }

                // Get settings
                final ACDAOSetting DAOSetting = new ACDAOSetting();
                final List<String> settingsTag = new ArrayList<>();
                settingsTag.add("command_technical_password_change");
                settingsTag.add("technical_password");
                final List<ACSetting> settings = DAOSetting.selectSettingsTagsSettings(sqLiteDatabase, settingsTag, null, null, null, null, "2");
                // Both settings must be found. Their order in the result is not assumed, so the
                // first one's tag decides which is the command setting. With any other count both
                // stay null and no password update is offered.
                if (settings.size() == 2) {
                    if ("command_technical_password_change".equals(settings.get(0).getTag())) {
                        commandTechnicalPasswordChangeSetting = settings.get(0);
                        technicalPasswordSetting = settings.get(1);
                    } else {
                        commandTechnicalPasswordChangeSetting = settings.get(1);
                        technicalPasswordSetting = settings.get(0);
                    }
                }

            } catch (ACException e) {
                Throwable assertionErrorCause = ACException.getRootCause(e);
                throw new AssertionError((assertionErrorCause != null ? assertionErrorCause.getMessage() : "assertion error"));

            } finally {
                ACDatabasesManager.getInstance().closeSQLiteDatabase(appCompatActivity, DAOElement.getDatabaseName(), false);
            }

            String newPassword1PayloadValue = null;
            if (commandTechnicalPasswordChangeNewPassword1Element == null ||
                    commandTechnicalPasswordChangeSetting == null) {
                return new ACNfcWriteTaskObject(file, null, null);
            }
            // The write counts as a password change only when the payload's command field, cut out
            // with the common command element's index and size, equals the maximum available value
            // of the command setting. The new password field is then cut out the same way using
            // the element's own index and size.
            final ACCommonElement commandCommonElement = ACDataManager.getInstance().getCommandCommonElement();
            final String commandPayloadValue = ACProgrammerUtils.getElementPayloadValue(file.getPayloadValue(), commandCommonElement.getIndex(), commandCommonElement.getSize());
            final String maximumAvailableValue = ACProgrammerUtils.getMaximumAvailableValue(commandTechnicalPasswordChangeSetting.getPayloadValueAvailability());
            if (commandPayloadValue.equals(maximumAvailableValue)) {
                newPassword1PayloadValue = ACProgrammerUtils.getElementPayloadValue(file.getPayloadValue(),
                        commandTechnicalPasswordChangeNewPassword1Element.getElementIndex(), commandTechnicalPasswordChangeNewPassword1Element.getSize());
            }
            if (newPassword1PayloadValue == null) {
                return new ACNfcWriteTaskObject(file, null, null);
            }

            try {
                // The extracted value is only set on the setting object here; onWriteTaskCompleted
                // asks the user before saving it to the database.
                technicalPasswordSetting.setPayloadValue(newPassword1PayloadValue);

            } catch (ACException e) {
                Throwable assertionErrorCause = ACException.getRootCause(e);
                throw new AssertionError((assertionErrorCause != null ? assertionErrorCause.getMessage() : "assertion error"));
            }
            return new ACNfcWriteTaskObject(file, technicalPasswordSetting, null);
        }

        @MainThread
        @Override
        protected void onPostExecute(final ACNfcWriteTaskObject nfcWriteTaskObject) {
            // Runs on the main thread and hands the result to the manager only while both weak
            // references are still alive.
            final AppCompatActivity appCompatActivity = this.ACAppCompatActivity.get();
            final ACNfcManager nfcManager = this.ACNfcManagerReference.get();
            if (appCompatActivity == null ||
                    nfcManager == null) {
                return;
            }
            nfcManager.onWriteTaskCompleted(appCompatActivity, nfcWriteTaskObject);
        }

        // endregion
    }

    /**
     * Background read with the same weak-reference handling as the write task. Its result is the
     * exception, or null on success.
     */
    private static class ACNfcReadTask extends AsyncTask<Void, Void, ACException> {

        // region Attributes

        private final WeakReference<AppCompatActivity> ACAppCompatActivity;
        private final WeakReference<ACNfcManager> ACNfcManagerReference;
        private final Intent ACIntent;
        private final boolean ACFromScratch;

        // endregion

        // region Constructors

        private ACNfcReadTask(final AppCompatActivity appCompatActivity,
                              final ACNfcManager nfcManager,
                              final Intent intent) {
            super();
            this.ACAppCompatActivity = new WeakReference<>(appCompatActivity);
            this.ACNfcManagerReference = new WeakReference<>(nfcManager);
            this.ACIntent = intent;
            // Computed when the task is created inside the READING transition, so it reflects the
            // screen when the tag arrived. It is true when the records settings fragment is not
            // the current one, and the read is then recorded from scratch.
            this.ACFromScratch = ACNfcManager.getProgrammerRecordsSettingsProgrammerFragment() == null;
        }

        // endregion

        // region Protected methods

        @WorkerThread
        @Override
        protected ACException doInBackground(final Void... params) {
            final AppCompatActivity appCompatActivity = this.ACAppCompatActivity.get();
            // With the activity already gone nothing is read and null is returned. onPostExecute
            // then also finds the activity missing and reports nothing.
            if (appCompatActivity != null) {
                try {
                    // Read tag file
                    ACNfcManager.handleNfcReadTask(appCompatActivity, this.ACIntent, this.ACFromScratch);

                } catch (final ACException e) {
                    return e;
                }
            }
            return null;
        }

        @MainThread
        @Override
        protected void onPostExecute(final ACException exception) {
            // Both references are read again on the main thread; if either is gone, the read
            // result is not reported.
            final AppCompatActivity appCompatActivity = this.ACAppCompatActivity.get();
            final ACNfcManager nfcManager = this.ACNfcManagerReference.get();
            if (appCompatActivity == null ||
                    nfcManager == null) {
                return;
            }
            nfcManager.onReadTaskCompleted(appCompatActivity, exception);
        }

        // endregion
    }

    // endregion
}
