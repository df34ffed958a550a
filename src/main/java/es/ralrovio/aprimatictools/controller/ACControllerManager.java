/*
 * Routes user actions, identified by a string tag, to navigation, NFC, data, authentication,
 * preference, database and system-intent handlers. performAction is the single entry point: it
 * matches the tag and either delegates to another manager or runs the work itself, such as
 * transactional SQLite writes, sharing and sending email. The instance also owns the selection set
 * shared by the list screens. toggleObjectSelection creates that set, deactivateSelectionMode
 * drops it, and the delete, share and edit actions read it. Failures are shown as dialogs. Several
 * ACException paths are swallowed silently, and only the manual payload save runs off the calling
 * thread.
 */
package es.ralrovio.aprimatictools.controller;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

import es.ralrovio.aprimatictools.R;
import es.ralrovio.aprimatictools.activities.main.ACMainActivity;
import es.ralrovio.aprimatictools.configurations.ACConfigurations;
import es.ralrovio.aprimatictools.exceptions.ACException;
import es.ralrovio.aprimatictools.fragments.login.ACLoginFragment;
import es.ralrovio.aprimatictools.fragments.programmer.ACProgrammerFragment;
import es.ralrovio.aprimatictools.fragments.recordeditor.ACRecordEditorFragment;
import es.ralrovio.aprimatictools.model.firestore.data.ACSharedFile;
import es.ralrovio.aprimatictools.model.sqlite.databases.ACDatabasesManager;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes.ACDAORecord;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * Singleton whose private constructor leaves getInstance as the only way to get an instance. The
 * instance methods that touch the selection set are synchronized on this one object, so callers on
 * different threads see one consistent set.
 */
public final class ACControllerManager {

    /**
     * Passed to requestPermissions when the CALL_PHONE permission is missing. The activity's
     * permission-result callback receives this value to tell which request it is answering.
     */
    private static final int PHONE_CALL_REQUEST_CODE = 1;

    /**
     * performAction compares the action argument against these constants with equals. Callers
     * should pass the constants themselves rather than retyped strings. EMAIL_HELP_DESK_TAG has no
     * branch of its own and is handled by the final else.
     */
    public static final String DELETE_SELECTED_OBJECTS_TAG = "delete_selected_objects";
    public static final String SHARE_SELECTED_OBJECTS = "share_selected_objects";
    public static final String EDIT_SELECTED_OBJECTS = "edit_selected_objects";
    public static final String CALL_TAG = "call";
    public static final String EMAIL_TAG = "email";
    public static final String EMAIL_HELP_DESK_TAG = "email_help_desk";
    public static final String WWW_TAG = "www";
    public static final String SAVE_FILE_TAG = "save_file";
    public static final String DUPLICATE_FILE_TAG = "duplicate_file";
    public static final String RESET_RECORD_PAYLOAD_TAG = "reset_record_payload";
    public static final String LOGIN_TAG = "login";
    public static final String SIGN_UP_TAG = "sign_up";
    public static final String RESET_TAG = "reset";
    public static final String SHOW_RECORDS_EDITOR_TAG = "show_records_editor";
    public static final String SHOW_PROGRAMMER_LIBRARY_TAG = "show_programmer_library";
    public static final String SHOW_DETAILS_TAG = "show_details";
    public static final String SHOW_COMMON_SETTINGS_TAG = "show_common_settings";
    public static final String APPLY_COMMON_SETTINGS_TAG = "apply_common_settings";
    public static final String LOAD_RECORD_PAYLOAD_TAG = "load_record_payload";
    public static final String LOAD_RECORD_PAYLOAD_FROM_SCRATCH_TAG = "load_record_payload_from_scratch";
    public static final String SAVE_RECORD_PAYLOAD_MANUALLY_TAG = "save_record_payload_manually";
    public static final String SELECT_ALL_TAG = "select_all";
    public static final String DESELECT_ALL_TAG = "deselect_all";
    public static final String APPLY_PREFERENCES_TEMPORARILY_TAG = "apply_preferences_temporarily";
    public static final String APPLY_PREFERENCES_PERMANENTLY_TAG = "apply_preferences_permanently";
    public static final String APPLY_PREFERENCES_PERMANENTLY_AND_EXIT_TAG = "apply_preferences_permanently_and_exit";
    public static final String HANDLE_ACTION_NDEF_DISCOVERED_INTENT_TAG = "handle_action_ndef_discovered_intent_tag";
    public static final String NFC_STOP_WAITING_TAG = "nfc_stop_waiting";
    public static final String NFC_READ_WAITING_TAG = "nfc_read_waiting";
    public static final String NFC_WRITE_WAITING_TAG = "nfc_write_waiting";
    public static final String UPDATE_SHARED_FILES = "update_shared_files";
    public static final String LOAD_SHARED_FILE = "load_shared_file";

    /**
     * The field has the same name as the class. In getInstance the bare name in an expression
     * refers to this field, while after new it names the type. The field stays null until the
     * first getInstance call.
     */
    private static ACControllerManager ACControllerManager;
    /**
     * A null set means selection mode is off, and any non-null set, even an empty one, means it is
     * on. For example, after toggleObjectSelection(a, true) the set is {a} and
     * isSelectionModeActivated returns true. After deleteSelectedObjects empties it, the method
     * still returns true.
     */
    private Set<Object> ACSelectedObjects = null; // NOTE: this is to let control the elements that are selected.

    private ACControllerManager() {
        super();
    }

    /**
     * Synchronized on the class, so two threads racing on the first call cannot both see null and
     * build two instances.
     */
    public static synchronized ACControllerManager getInstance() {
        if(ACControllerManager == null) {
            ACControllerManager = new ACControllerManager();
        }
        return ACControllerManager;
    }

    /**
     * action must be non-null, because every branch calls action.equals on it. The type of payload
     * depends on the tag: Boolean for NFC_STOP_WAITING_TAG, Intent for the NDEF tag, ACFile for
     * LOAD_RECORD_PAYLOAD_TAG, ACSharedFile for LOAD_SHARED_FILE and String for
     * SHARE_SELECTED_OBJECTS. A wrong payload type fails with an uncaught ClassCastException. Call
     * this on a thread with a Looper, normally the UI thread, since branches create Handlers,
     * dialogs and toasts.
     */
    public final void performAction(final AppCompatActivity appCompatActivity,
                                    final String action,
                                    final Object payload) {
        if(action.equals(NFC_READ_WAITING_TAG)) {
            // The delay starts at zero and becomes whatever collapseVisibleViewHolders returns.
            // The NFC wait is then posted after that many milliseconds, so it begins after the
            // open rows have been collapsed.
            long milliSeconds = 0;
            ACProgrammerFragment programmerFragment = ACMenuManager.getInstance().getProgrammerRecordsSettingsProgrammerFragment();
            if(programmerFragment != null) {
                milliSeconds = programmerFragment.collapseVisibleViewHolders(true);
            }
            // new Handler() binds to the calling thread's Looper. Even with a delay of 0 the
            // runnable runs later from the message queue, not before performAction returns.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    ACNfcManager.getInstance().waitForNfcReadingOperation(appCompatActivity);
                }
            }, milliSeconds);
        }
        else if(action.equals(NFC_WRITE_WAITING_TAG)) {
            // Same collapse-then-wait sequence as the read branch, ending in the writing wait
            // instead.
            long milliSeconds = 0;
            ACProgrammerFragment programmerFragment = ACMenuManager.getInstance().getProgrammerRecordsSettingsProgrammerFragment();
            if(programmerFragment != null) {
                milliSeconds = programmerFragment.collapseVisibleViewHolders(true);
            }
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    ACNfcManager.getInstance().waitForNfcWritingOperation(appCompatActivity);
                }
            }, milliSeconds);
        }
        else if(action.equals(NFC_STOP_WAITING_TAG)) {
            // The Boolean payload is handed through unchanged to the NFC manager.
            ACNfcManager.getInstance().waitForNfcStoppingOperation(appCompatActivity, (Boolean)payload);
        }
        else if(action.equals(HANDLE_ACTION_NDEF_DISCOVERED_INTENT_TAG)) {
            // The payload must be the Intent that carried the discovered tag. It is forwarded as
            // is.
            ACNfcManager.getInstance().handleActionTagDiscoveredIntentTag(appCompatActivity, (Intent)payload);
        }
        else if(action.equals(SHOW_RECORDS_EDITOR_TAG)) {
            // Opens the record editor with a null payload, unlike EDIT_SELECTED_OBJECTS, which
            // passes the selection set.
            ACMenuManager.getInstance().goToSection(appCompatActivity,
                                                    ACMenuManager.ACMinorSection.RECORD_EDITOR.getValue(),
                                                    null);
        }
        else if(action.equals(SHOW_PROGRAMMER_LIBRARY_TAG)) {
            // The payload is forwarded unchanged to the section being opened.
            ACMenuManager.getInstance().goToSection(appCompatActivity,
                                                    ACMenuManager.ACMinorSection.PROGRAMMER_LIBRARY.getValue(),
                                                    payload);
        }
        else if(action.equals(SHOW_DETAILS_TAG)) {
            ACMenuManager.getInstance().goToSection(appCompatActivity,
                                                    ACMenuManager.ACMinorSection.DETAILS.getValue(),
                                                    payload);
        }
        else if(action.equals(SHOW_COMMON_SETTINGS_TAG)) {
            ACMenuManager.getInstance().goToSection(appCompatActivity,
                                                    ACMenuManager.ACMinorSection.COMMON_SETTINGS.getValue(),
                                                    null);
        }
        else if(action.equals(LOAD_RECORD_PAYLOAD_FROM_SCRATCH_TAG)) {
            // Navigation happens only when data have already been prepared. Otherwise the action
            // does nothing and shows no message.
            ACDataManager dataManager = ACDataManager.getInstance();
            if(dataManager.areDataPreparedForLoad()) {
                // The two false flags match the LOAD_RECORD_PAYLOAD_TAG call.
                // APPLY_COMMON_SETTINGS_TAG passes true as the third flag after settings were
                // applied.
                ACMenuManager.getInstance().goToProgrammerMainSectionAndPresentRecordsSettingsProgrammerFragment(appCompatActivity,
                                                                                                                 false,
                                                                                                                 false);
            }
        }
        else if(action.equals(LOAD_RECORD_PAYLOAD_TAG)) {
            // The programmer section is presented only when prepareDataForLoad succeeds.
            try {
                // The ACException is swallowed, so a failed preparation gives no visible feedback.
                ACDataManager.getInstance().prepareDataForLoad(appCompatActivity, (ACFile) payload);
            } catch(ACException ignored) {
                return;
            }
            ACMenuManager.getInstance().goToProgrammerMainSectionAndPresentRecordsSettingsProgrammerFragment(appCompatActivity,
                                                                                                             false,
                                                                                                             false);
        }
        else if(action.equals(SAVE_RECORD_PAYLOAD_MANUALLY_TAG)) {
            // The edited title, subtitle, caption and date are read here on the calling thread and
            // captured by the task. The background work therefore never reads the fragment.
            ACRecordEditorFragment recordEditorFragment = ACMenuManager.getInstance().getRecordEditorFragment();
            if(recordEditorFragment != null) {
                ACSaveDataPermanentlyTask saveDataPermanentlyTask =
                                                new ACSaveDataPermanentlyTask(appCompatActivity,
                                                                              ACDataManager.getInstance(),
                                                                              recordEditorFragment.getEditedTitle(),
                                                                              recordEditorFragment.getEditedSubtitle(),
                                                                              recordEditorFragment.getEditedCaption(),
                                                                              recordEditorFragment.getEditedDate1());
                // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of
                // queuing behind them on the serial default. The task's outcome is reported later
                // by onPostExecute.
                saveDataPermanentlyTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                // The editor is popped at once, without waiting for the insert to finish. A save
                // failure therefore appears as a dialog after the editor is gone.
                ACMenuManager.getInstance().popAllFragments(appCompatActivity, recordEditorFragment, 1);
            }
            else {
                // With no editor open, the insert still runs but with all four metadata values
                // null.
                ACSaveDataPermanentlyTask saveDataPermanentlyTask =
                                                new ACSaveDataPermanentlyTask(appCompatActivity,
                                                                              ACDataManager.getInstance(),
                                                                              null,
                                                                              null,
                                                                              null,
                                                                              null);
                saveDataPermanentlyTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            }
        }
        else if(action.equals(SAVE_FILE_TAG)) {
            // An editor holding a file is a precondition here. Without one, a RuntimeException is
            // thrown that performAction does not catch.
            ACRecordEditorFragment recordEditorFragment = ACMenuManager.getInstance().getRecordEditorFragment();
            if(recordEditorFragment != null) {
                ACFile file = recordEditorFragment.getFile();
                if(file != null) {
                    // The DAO is created only for its database name, so the database opened below
                    // and the one closed in finally are the same.
                    ACDAORecord DAORecord = new ACDAORecord();
                    SQLiteDatabase database = null;
                    try {
                        // If opening throws, database stays null. The finally block then skips
                        // endTransaction but still closes.
                        database = ACDatabasesManager.getInstance().getSQLiteDatabase(appCompatActivity, DAORecord.getDatabaseName(), true);
                        database.beginTransaction();
                        // false here is the only difference from the DUPLICATE_FILE_TAG branch,
                        // which passes true with the same remaining arguments.
                        ACFile.save(database,
                                    false,
                                    file,
                                    recordEditorFragment.getEditedTitle(),
                                    recordEditorFragment.getEditedSubtitle(),
                                    recordEditorFragment.getEditedCaption(),
                                    recordEditorFragment.getEditedDate1());
                        database.setTransactionSuccessful();
                    }
                    catch(ACException e) {
                        // The return runs finally first, rolling back and closing, and then skips
                        // the pop and the list refresh that follow the try.
                        showFailureDialog(appCompatActivity, appCompatActivity.getString(R.string.message_failed_to_save_settings));
                        return;
                    }
                    finally {
                        // endTransaction commits when setTransactionSuccessful was reached and
                        // rolls back otherwise. Any exception from ACFile.save leaves the database
                        // unchanged.
                        if(database != null) {
                            database.endTransaction();
                        }
                        // Runs on every path, including a failed open and an uncaught
                        // RuntimeException.
                        ACDatabasesManager.getInstance().closeSQLiteDatabase(appCompatActivity, DAORecord.getDatabaseName(), true);
                    }
                    // The editor is popped and the library list reloaded only when the save was
                    // committed.
                    ACMenuManager.getInstance().popAllFragments(appCompatActivity, recordEditorFragment, 1);
                    // The library list is reloaded only if that fragment exists, so the saved
                    // changes show when the user returns to it.
                    ACProgrammerFragment programmerFragment = ACMenuManager.getInstance().getLibraryRecordsProgrammerFragment();
                    if(programmerFragment != null) {
                        programmerFragment.updateData(true);
                    }
                }
                else {
                    // Thrown uncaught when the editor has no file. The same rule applies to the
                    // duplicate branch.
                    throw new RuntimeException("null file");
                }
            }
            else {
                throw new RuntimeException("null recordEditorFragment");
            }
        }
        else if(action.equals(DUPLICATE_FILE_TAG)) {
            // Same open, transaction, save, close and refresh sequence as SAVE_FILE_TAG, except
            // that ACFile.save receives true as its second argument.
            ACRecordEditorFragment recordEditorFragment = ACMenuManager.getInstance().getRecordEditorFragment();
            if(recordEditorFragment != null) {
                ACFile file = recordEditorFragment.getFile();
                if(file != null) {
                    ACDAORecord DAORecord = new ACDAORecord();
                    SQLiteDatabase database = null;
                    try {
                        database = ACDatabasesManager.getInstance().getSQLiteDatabase(appCompatActivity, DAORecord.getDatabaseName(), true);
                        database.beginTransaction();
                        // true is the only difference from the SAVE_FILE_TAG call.
                        ACFile.save(database,
                                    true,
                                    file,
                                    recordEditorFragment.getEditedTitle(),
                                    recordEditorFragment.getEditedSubtitle(),
                                    recordEditorFragment.getEditedCaption(),
                                    recordEditorFragment.getEditedDate1());
                        database.setTransactionSuccessful();
                    }
                    catch(ACException e) {
                        showFailureDialog(appCompatActivity, appCompatActivity.getString(R.string.message_failed_to_save_settings));
                        return;
                    }
                    finally {
                        if(database != null) {
                            database.endTransaction();
                        }
                        ACDatabasesManager.getInstance().closeSQLiteDatabase(appCompatActivity, DAORecord.getDatabaseName(), true);
                    }
                    // Reached only after a committed save, because the catch above returns first.
                    ACMenuManager.getInstance().popAllFragments(appCompatActivity, recordEditorFragment, 1);
                    ACProgrammerFragment programmerFragment = ACMenuManager.getInstance().getLibraryRecordsProgrammerFragment();
                    if(programmerFragment != null) {
                        programmerFragment.updateData(true);
                    }
                }
                else {
                    throw new RuntimeException("null file");
                }
            }
            else {
                throw new RuntimeException("null recordEditorFragment");
            }
        }
        else if(action.equals(RESET_RECORD_PAYLOAD_TAG)) {

        }
        else if(action.equals(APPLY_COMMON_SETTINGS_TAG)) {
            try {
                // Three outcomes: with no programmer records fragment, the settings screen is
                // presented as for a load. Otherwise, applyCommonSettings returning true presents
                // it with the third flag true. Returning false pops back instead. An ACException
                // from any of these is ignored.
                Fragment programmerFragment = ACMenuManager.getInstance().getProgrammerRecordsProgrammerFragment();
                if (programmerFragment != null) {
                    if (ACDataManager.getInstance().applyCommonSettings(appCompatActivity)) {
                        ACMenuManager.getInstance().goToProgrammerMainSectionAndPresentRecordsSettingsProgrammerFragment(appCompatActivity,
                                                                                                                          false,
                                                                                                                          true);
                    }
                    else {
                        // Pops back to the settings fragment if it is on the stack, otherwise to
                        // the programmer records fragment. Both calls pass 0, whereas the editor
                        // branches pass 1.
                        Fragment settingsProgrammerFragment = ACMenuManager.getInstance().getProgrammerRecordsSettingsProgrammerFragment();
                        if(settingsProgrammerFragment != null) {
                            ACMenuManager.getInstance().popAllFragments(appCompatActivity, settingsProgrammerFragment, 0);
                        }
                        else {
                            ACMenuManager.getInstance().popAllFragments(appCompatActivity, programmerFragment, 0);
                        }
                    }
                }
                else {
                    ACMenuManager.getInstance().goToProgrammerMainSectionAndPresentRecordsSettingsProgrammerFragment(appCompatActivity,
                                                                                                                     false,
                                                                                                                     false);
                }
            } catch (ACException ignored) {
            }
        }
        else if(action.equals(SELECT_ALL_TAG)) {
            // Select all works only when the top fragment is a programmer fragment showing library
            // or history records. Any other screen is left untouched.
            Fragment fragment = ACMenuManager.getInstance().getLastFragment();
            if(fragment instanceof ACProgrammerFragment) {
                if(((ACProgrammerFragment) fragment).isLibraryRecords() || ((ACProgrammerFragment) fragment).isHistoryRecords()) {
                        ((ACProgrammerFragment) fragment).toggleSelections(true);
                }
            }
        }
        else if(action.equals(DESELECT_ALL_TAG)) {
            // Same rule as SELECT_ALL_TAG, clearing selections instead of setting them.
            Fragment fragment = ACMenuManager.getInstance().getLastFragment();
            if(fragment instanceof ACProgrammerFragment) {
                if(((ACProgrammerFragment) fragment).isLibraryRecords() || ((ACProgrammerFragment) fragment).isHistoryRecords()) {
                    ((ACProgrammerFragment) fragment).toggleSelections(false);
                }
            }
        }
        else if(action.equals(DELETE_SELECTED_OBJECTS_TAG)) {
            try {
                // The count of deleted files is returned but not used here.
                deleteSelectedObjects(appCompatActivity);
            } catch (ACException e) {
                // When this catch runs, the transaction has been rolled back and the selection set
                // already cleared by deleteSelectedObjects' finally. The titles are reset and the
                // list reloaded so the screen matches what is stored.
                if(appCompatActivity instanceof ACMainActivity) {
                    ((ACMainActivity) appCompatActivity).updateSelectionModeTitles(null, null);
                }
                Fragment lastFragment = ACMenuManager.getInstance().getLastFragment();
                if(lastFragment instanceof ACProgrammerFragment) {
                    ((ACProgrammerFragment) lastFragment).updateData(true);
                }
                // The exception's own message is shown, not a fixed string resource.
                showFailureDialog(appCompatActivity, e.getMessage());
            }
        }
        else if(action.equals(SHARE_SELECTED_OBJECTS)) {
            try {
                // Both a null and a malformed address raise ACException before any upload and lead
                // to the same invalid-recipient dialog. Failures during upload are reported by the
                // listener inside shareSelectedObjects.
                shareSelectedObjects(appCompatActivity, (String) payload);
            } catch (ACException e) {
                showFailureDialog(appCompatActivity, appCompatActivity.getString(R.string.message_share_failed_invalid_recipient));
            }
        }
        else if(action.equals(EDIT_SELECTED_OBJECTS)) {
            // Passes the live selection set, not a copy. It is null when selection mode is off,
            // and later toggles or deactivateSelectionMode change the very set the editor
            // received.
            ACMenuManager.getInstance().goToSection(appCompatActivity,
                                                    ACMenuManager.ACMinorSection.RECORD_EDITOR.getValue(),
                                                    ACSelectedObjects);
        }
        else if(action.equals(UPDATE_SHARED_FILES)) {
            // Reloads the shared files list only if that fragment currently exists.
            ACProgrammerFragment sharedFilesProgrammerFragment = ACMenuManager.getInstance().getSharedFilesProgrammerFragment();
            if(sharedFilesProgrammerFragment != null) {
                sharedFilesProgrammerFragment.updateData(true);
            }
        }
        else if(action.equals(LOAD_SHARED_FILE)) {
            try {
                // Any ACException from preparation skips navigation and the toast together, with
                // no message shown.
                ACSharedFile sharedFile = (ACSharedFile)payload;
                ACDataManager.getInstance().prepareDataForLoad(appCompatActivity, sharedFile);
                ACMenuManager.getInstance().goToProgrammerMainSectionAndPresentRecordsSettingsProgrammerFragment(appCompatActivity,
                                                                                                                 false,
                                                                                                                 false);
                // The toast follows navigation, so it appears over the programmer screen.
                Toast.makeText(appCompatActivity, appCompatActivity.getString(R.string.shared_file_loaded), Toast.LENGTH_SHORT).show();
            } catch (ACException ignored) {
            }
        }
        else if(action.equals(LOGIN_TAG)) {
            // Without a login fragment, login, sign-up and reset all do nothing.
            ACLoginFragment loginFragment = ACMenuManager.getInstance().getLoginFragment();
            if(loginFragment != null) {
                // In sign-up mode LOGIN_TAG behaves exactly like SIGN_UP_TAG, passing the same
                // fields and a null final argument.
                if(loginFragment.isSignUp()) {
                    ACAuthenticationManager.getInstance().createAccount(appCompatActivity,
                                                                        loginFragment.getEmail(),
                                                                        loginFragment.getPassword(),
                                                                        loginFragment.getFirstName(),
                                                                        loginFragment.getSecondName(),
                                                                        loginFragment.getBusinessName(),
                                                                        loginFragment.getVatNumber(),
                                                                        loginFragment.getNoteOfInstallation(),
                                                                        null);
                }
                else {
                    // Only the email and password are read for a plain login.
                    ACAuthenticationManager.getInstance().login(appCompatActivity,
                                                                loginFragment.getEmail(),
                                                                loginFragment.getPassword(),
                                                                false,
                                                                null);
                }
            }
        }
        else if(action.equals(SIGN_UP_TAG)) {
            ACLoginFragment loginFragment = ACMenuManager.getInstance().getLoginFragment();
            if(loginFragment != null) {
                ACAuthenticationManager.getInstance().createAccount(appCompatActivity,
                                                                    loginFragment.getEmail(),
                                                                    loginFragment.getPassword(),
                                                                    loginFragment.getFirstName(),
                                                                    loginFragment.getSecondName(),
                                                                    loginFragment.getBusinessName(),
                                                                    loginFragment.getVatNumber(),
                                                                    loginFragment.getNoteOfInstallation(),
                                                                    null);
            }
        }
        else if(action.equals(RESET_TAG)) {
            ACLoginFragment loginFragment = ACMenuManager.getInstance().getLoginFragment();
            if(loginFragment != null) {
                // Only the email field is read for a reset.
                ACAuthenticationManager.getInstance().sendPasswordResetEmail(appCompatActivity, loginFragment.getEmail(), null);
            }
        }
        else if(action.equals(APPLY_PREFERENCES_PERMANENTLY_TAG)) {
            try {
                // PERMANENTLY passes false and PERMANENTLY_AND_EXIT passes true. Both ignore any
                // ACException.
                ACPreferenceManager.getInstance().applyPreferencesPayloadValues(appCompatActivity, false);
            } catch (ACException ignored) {
            }
        }
        else if(action.equals(APPLY_PREFERENCES_PERMANENTLY_AND_EXIT_TAG)) {
            try {
                ACPreferenceManager.getInstance().applyPreferencesPayloadValues(appCompatActivity, true);
            } catch (ACException ignored) {
            }
        }
        else if(action.equals(CALL_TAG)) {
            // Goes through callPhone, so the call is placed only once the CALL_PHONE permission
            // has been granted.
            callPhone(appCompatActivity, "+34000000000");
        }
        else if(action.equals(EMAIL_TAG)) {
            // The body gets a space and the ellipsis string appended. Recipients come from
            // ACConfigurations.EMAILS.
            sendEmail(appCompatActivity,
                      appCompatActivity.getString(R.string.email_intent_chooser_dialog_title),
                      ACConfigurations.EMAILS,
                      appCompatActivity.getString(R.string.email_subject),
                      appCompatActivity.getString(R.string.email_body) + " " + appCompatActivity.getString(R.string.ellipsis));
        }
        else if(action.equals(WWW_TAG)) {
            // Opened through openURL, which does no handler check before starting the activity.
            openURL(appCompatActivity, "https://www.company.example/");
        }
        else { // EMAIL_HELP_DESK_TAG and any other action
            // Same as EMAIL_TAG but with the help-desk recipients, subject and body.
            sendEmail(appCompatActivity,
                      appCompatActivity.getString(R.string.email_intent_chooser_dialog_title),
                      ACConfigurations.HELP_DESK_EMAILS,
                      appCompatActivity.getString(R.string.help_desk_email_subject),
                      appCompatActivity.getString(R.string.help_desk_email_body) + " " + appCompatActivity.getString(R.string.ellipsis));
        }
    }


    // NOTE: Deletes the selected files and refreshes the visible library or history list.
    private synchronized int deleteSelectedObjects(final AppCompatActivity appCompatActivity) throws ACException {
        // Counts only items that are ACFile instances. Any other selected objects are skipped but
        // still removed when the set is cleared.
        int counter = 0;
        // With a null or empty selection, the method returns 0 without opening the database or
        // refreshing any screen.
        if(ACSelectedObjects != null && ACSelectedObjects.size() > 0) {
            ACDAORecord DAORecord = new ACDAORecord();
            SQLiteDatabase database = null;
            try {
                database = ACDatabasesManager.getInstance().getSQLiteDatabase(appCompatActivity, DAORecord.getDatabaseName(), true);
                // All deletes share one transaction. If any delete throws,
                // setTransactionSuccessful is never reached and none of them are committed.
                database.beginTransaction();
                // HashSet iteration order is unspecified, so files are deleted in no particular
                // order.
                for (Object selectedObject : ACSelectedObjects) {
                    if (selectedObject instanceof ACFile) {
                        ((ACFile) selectedObject).delete(database);
                        ++counter;
                    }
                }
                database.setTransactionSuccessful();
            }
            finally {
                if(database != null) {
                    database.endTransaction();
                }
                ACDatabasesManager.getInstance().closeSQLiteDatabase(appCompatActivity, DAORecord.getDatabaseName(), true);
                // Clearing happens in finally, so the selection is emptied even after a failed
                // delete. The set stays non-null, which keeps selection mode active with 0 items.
                ACSelectedObjects.clear();
            }

            // The top fragment must be a library or history programmer fragment. Otherwise an
            // AssertionError is thrown, after the deletes were already committed.
            Fragment lastFragment = ACMenuManager.getInstance().getLastFragment();
            if(lastFragment instanceof ACProgrammerFragment) {
                if(((ACProgrammerFragment) lastFragment).isLibraryRecords() || ((ACProgrammerFragment) lastFragment).isHistoryRecords()) {
                    if(appCompatActivity instanceof ACMainActivity) {
                        ((ACMainActivity) appCompatActivity).updateSelectionModeTitles(null, null);
                        // Titles are reset and the toast shown only when the activity is
                        // ACMainActivity. The list is reloaded in either case.
                        Toast.makeText(appCompatActivity, appCompatActivity.getString(R.string.data_deleted), Toast.LENGTH_SHORT).show();
                    }
                    ((ACProgrammerFragment) lastFragment).updateData(true);
                }
                else {
                    throw new AssertionError("Invalid logic");
                }
            }
            else {
                throw new AssertionError("Invalid logic");
            }
        }

        // For example, a selection of {fileA, fileB, someOtherObject} deletes and returns 2.
        return counter;
    }

    // NOTE: Shares the selected files with the given email address.
    private synchronized void shareSelectedObjects(final AppCompatActivity appCompatActivity, final String email) throws ACException {
        // With a null or empty selection, nothing happens and the email is not validated.
        if(ACSelectedObjects != null && ACSelectedObjects.size() > 0) {
            // Null is checked before format, each with its own exception code. performAction maps
            // both to the same dialog.
            if(email == null) {
                throw new ACException("Failed to perform share operation. Email not provided", ACException.ACExceptionCode.EMAIL_NOT_PROVIDED.getValue(), null);
            }
            else if(!ACAuthenticationManager.isValidEmail(email)) {
                throw new ACException("Failed to perform share operation. Invalid email", ACException.ACExceptionCode.INVALID_EMAIL.getValue(), null);
            }
            else {
                // Each selected file is uploaded with its own addSharedFile call and listener
                // pair. Sharing three files can therefore show up to three toasts or three failure
                // dialogs.
                for (Object selectedObject : ACSelectedObjects) {
                    if (selectedObject instanceof ACFile) {
                        ACFile file = (ACFile) selectedObject;
                        // The file's title, subtitle, caption, date and payload value are sent,
                        // with the given email as the recipient.
                        ACSharedFile.addSharedFile(file.getTitle(),
                                                   file.getSubtitle(),
                                                   file.getCaption(),
                                                   file.getDate1(),
                                                   file.getPayloadValue(),
                                                   email,
                                                   new OnCompleteListener<Void>() {
                                                       @Override
                                                       public void onComplete(Task<Void> task) {
                                                           // onComplete fires for failed tasks too, so
                                                           // isSuccessful filters it. Failures are left to the
                                                           // OnFailureListener below.
                                                           if (task.isSuccessful() && appCompatActivity instanceof ACMainActivity) {
                                                               ((ACMainActivity) appCompatActivity).updateSelectionModeTitles(null, null);
                                                               Toast.makeText(appCompatActivity, appCompatActivity.getString(R.string.data_shared), Toast.LENGTH_SHORT).show();
                                                           }
                                                       }
                                                   },
                                                   new OnFailureListener() {
                                                       @Override
                                                       public void onFailure(Exception e) {
                                                           // An ACException is reported as an invalid
                                                           // recipient, and any other exception as a generic
                                                           // share failure.
                                                           showFailureDialog(appCompatActivity, (e instanceof ACException) ? appCompatActivity.getString(R.string.message_share_failed_invalid_recipient) : appCompatActivity.getString(R.string.message_share_failed));
                                                       }
                                                   });
                    }
                }
            }
        }
    }

    /**
     * Returns 0 when selection mode is off, the same as an active but empty selection.
     */
    public final synchronized int getSelectedObjectSize() {
        return (ACSelectedObjects != null) ? ACSelectedObjects.size() : 0;
    }

    /**
     * Returns false both when selection mode is off and when the object was not selected.
     */
    public final synchronized boolean removeSelectedObject(final Object object) {
        return (ACSelectedObjects != null) && ACSelectedObjects.remove(object);
    }

    /**
     * Activates selection mode by creating the set if needed. true adds, false removes and null
     * flips the object's state. For example, starting from {a}, toggling a with null gives {} and
     * returns 0, and toggling b with null then gives {b} and returns 1.
     */
    public final synchronized int toggleObjectSelection(final Object object, final Boolean selected) {
        if(ACSelectedObjects == null) {
            ACSelectedObjects = new HashSet<>();
        }
        if(selected != null) {
            if(selected) {
                ACSelectedObjects.add(object);
            }
            else {
                ACSelectedObjects.remove(object);
            }
        }
        else {
            // add returns false when the object is already present, so that case becomes a remove.
            if(!ACSelectedObjects.add(object)) {
                ACSelectedObjects.remove(object);
            }
        }

        return ACSelectedObjects.size();
    }

    /**
     * True for any non-null set, including one left empty after deleting or deselecting.
     */
    public final synchronized boolean isSelectionModeActivated() {
        return ACSelectedObjects != null;
    }

    public final synchronized boolean isObjectSelected(final Object object) {
        return (ACSelectedObjects != null) && ACSelectedObjects.contains(object);
    }

    /**
     * Returns whether selection mode was on before the call.
     */
    public final synchronized boolean deactivateSelectionMode() {
        boolean result = false;
        if(ACSelectedObjects != null) {
            result = true;
            // The set is cleared before the field is dropped. Any holder of the reference handed
            // out by EDIT_SELECTED_OBJECTS therefore also sees it empty.
            ACSelectedObjects.clear();
            ACSelectedObjects = null;
        }
        return result;
    }

    private static void sendEmail(final AppCompatActivity appCompatActivity,
                                  final String intentChooserDialogTitle,
                                  final String[] emails,
                                  final String subject,
                                  final String body) {
        // An empty recipient list returns silently, with no dialog. The array itself must be
        // non-null.
        if(emails.length <= 0) {
            return;
        }
        // ACTION_SENDTO with a bare mailto: URI matches only email apps. Recipients travel in
        // EXTRA_EMAIL rather than in the URI.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(new Uri.Builder().scheme("mailto").build());
        intent.putExtra(Intent.EXTRA_EMAIL, emails);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        if(body != null) {
            intent.putExtra(Intent.EXTRA_TEXT, body);
        }
        // resolveActivity returns null when no app handles the intent.
        ComponentName componentName = intent.resolveActivity(appCompatActivity.getPackageManager());
        // Resolving to the platform's fallback component counts as having no email app, so the
        // cannot-send dialog is shown instead.
        if(componentName != null && !componentName.equals(ComponentName.unflattenFromString("com.android.fallback/.Fallback"))) {
            try {
                // The chooser lists every matching app under the given title.
                appCompatActivity.startActivity(Intent.createChooser(intent, intentChooserDialogTitle));
            } catch (ActivityNotFoundException e) {
                // A missing activity at this point is rethrown as an AssertionError carrying the
                // root cause's message, or a fixed text when there is none.
                Throwable rootCause = ACException.getRootCause(e);
                throw new AssertionError((rootCause != null) ? rootCause.getMessage() : "assertion error");
            }
        }
        else  {
            // A non-cancelable dialog that only the OK button closes.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(appCompatActivity);
            alertDialogBuilder.setTitle(appCompatActivity.getString(R.string.app_name));
            alertDialogBuilder.setMessage(appCompatActivity.getString(R.string.message_cannot_send_email));
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setNegativeButton(appCompatActivity.getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int id) {
                    dialog.dismiss();
                }
            });
            alertDialogBuilder.setIcon(R.drawable.ic_logo_2);
            alertDialogBuilder.show();
        }
    }

    private static void callPhone(final AppCompatActivity appCompatActivity, final String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
        // Without the permission, only the request is made and no call is placed on this
        // invocation. The result arrives at the activity with PHONE_CALL_REQUEST_CODE.
        if (ActivityCompat.checkSelfPermission(appCompatActivity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(appCompatActivity, new String[]{Manifest.permission.CALL_PHONE}, PHONE_CALL_REQUEST_CODE);
        }
        else {
            appCompatActivity.startActivity(intent);
        }
    }

    private static void openURL(final AppCompatActivity appCompatActivity, final String URL) {
        // No resolve check is made here. An ActivityNotFoundException from startActivity
        // propagates to the caller of performAction.
        appCompatActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(URL)));
    }

    /**
     * Shared by the save, delete and share failures. The null listener still closes the dialog,
     * because AlertDialog dismisses itself when a button is pressed.
     */
    private static void showFailureDialog(final AppCompatActivity appCompatActivity, final String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(appCompatActivity);
        alertDialogBuilder.setTitle(appCompatActivity.getString(R.string.app_name));
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton(appCompatActivity.getString(R.string.ok), null);
        alertDialogBuilder.setIcon(R.drawable.ic_logo_2);
        alertDialogBuilder.show();
    }

    /**
     * Inserts the current data off the UI thread. Its result type is ACException, so a failure is
     * carried back to onPostExecute as a value instead of being thrown.
     */
    private static class ACSaveDataPermanentlyTask extends AsyncTask<Void, Void, ACException> {

        /**
         * Weak references keep a running task from holding the activity or data manager in memory.
         * Either one may be cleared before the task runs.
         */
        private final WeakReference<AppCompatActivity> ACAppCompatActivity;
        /**
         * This field shares the type's name. In doInBackground, ACDataManager.get() therefore
         * reads this field, because Java resolves such a name as a variable before a type.
         */
        private final WeakReference<ACDataManager> ACDataManager;
        private final String ACTitle;
        private final String ACSubtitle;
        private final String ACCaption;
        private final Date ACDate1;

        private ACSaveDataPermanentlyTask(final AppCompatActivity appCompatActivity,
                                          final ACDataManager dataManager,
                                          final String title,
                                          final String subtitle,
                                          final String caption,
                                          final Date date1) {
            super();
            ACAppCompatActivity = new WeakReference<>(appCompatActivity);
            ACDataManager = new WeakReference<>(dataManager);
            ACTitle = title;
            ACSubtitle = subtitle;
            ACCaption = caption;
            ACDate1 = date1;
        }

        @Override
        protected ACException doInBackground(final Void... parameters) {
            ACException exception = null;
            final AppCompatActivity appCompatActivity = ACAppCompatActivity.get();
            ACDataManager dataManager = ACDataManager.get();
            // If either reference has been cleared, nothing is inserted and null is returned.
            if(appCompatActivity != null && dataManager != null) {
                try {
                    // Only the four captured metadata values are supplied. The five trailing
                    // arguments are always null from this task.
                    dataManager.insertData(appCompatActivity, ACTitle, ACSubtitle, ACCaption, ACDate1, null, null, null, null, null);
                } catch (ACException e) {
                    exception = e;
                }
            }
            return exception;
        }

        @Override
        protected void onPostExecute(final ACException exception) {

            // Runs on the UI thread. If the activity is gone, no dialog or toast is shown.
            final AppCompatActivity appCompatActivity = ACAppCompatActivity.get();
            if(appCompatActivity != null) {
                if(exception != null) {
                    // Uses the same failure text as the SAVE_FILE_TAG and DUPLICATE_FILE_TAG
                    // branches.
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(appCompatActivity);
                    alertDialogBuilder.setTitle(appCompatActivity.getString(R.string.app_name));
                    alertDialogBuilder.setMessage(appCompatActivity.getString(R.string.message_failed_to_save_settings));
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.setNegativeButton(appCompatActivity.getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int id) {
                            dialog.dismiss();
                        }
                    });
                    alertDialogBuilder.setIcon(R.drawable.ic_logo_2);
                    alertDialogBuilder.show();
                }
                else {
                    // A short toast confirms the save when no exception came back.
                    Toast.makeText(appCompatActivity, appCompatActivity.getString(R.string.saved_data), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
