/*
 * Shows one list screen of the programmer app in a RecyclerView: records, library, history or
 * shared files, preferences, or one of several settings lists. The list is chosen by an integer
 * type code that the static factories store in the fragment arguments. On start the list is loaded
 * once. Shared files come from an asynchronous Firestore query. Every other type runs a background
 * task that opens the language SQLite database in one transaction, selects and translates the
 * rows, and hands them to the shared adapter on the main thread. The fragment is also the
 * adapter's listener: it writes edited setting payloads back, through the parent view holder when
 * the list is embedded in another item, and it manages expansion, navigation, selection, titles
 * and menu items, all derived from the same type code.
 */
package es.ralrovio.aprimatictools.fragments.programmer;

import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import es.ralrovio.aprimatictools.R;
import es.ralrovio.aprimatictools.controller.ACCommonElement;
import es.ralrovio.aprimatictools.controller.ACControllerManager;
import es.ralrovio.aprimatictools.controller.ACDataManager;
import es.ralrovio.aprimatictools.controller.ACFile;
import es.ralrovio.aprimatictools.controller.ACMenuManager;
import es.ralrovio.aprimatictools.controller.ACPreferenceManager;
import es.ralrovio.aprimatictools.controller.IACMenuManager;
import es.ralrovio.aprimatictools.exceptions.ACException;
import es.ralrovio.aprimatictools.fragments.dialogs.ACMenuDialogItem;
import es.ralrovio.aprimatictools.model.firestore.data.ACSharedFile;
import es.ralrovio.aprimatictools.model.sqlite.databases.ACDatabasesManager;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes.ACDAOElement;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes.ACDAOLanguage;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes.ACDAOPreference;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes.ACDAORecord;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes.ACDAOSetting;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACElement;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACPreference;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACRecord;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACSetting;
import es.ralrovio.aprimatictools.utils.ACConversionUtils;
import es.ralrovio.aprimatictools.utils.ACProgrammerUtils;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Programmer fragment.
 */
public final class ACProgrammerFragment extends Fragment implements
        IACMenuManager,
        IACProgrammerAdapterListener {

    /**
     * Argument type fragment.
     */
    private static final String PROGRAMMER_FRAGMENT_TYPE = "programmer_fragment_type";

    /**
     * Argument type.
     */
    private enum ACType {
        /**
         * Each constant carries a distinct multiple of ten. That integer, not the enum itself, is
         * what goes into the arguments bundle and what getBackStackStateName returns, so every
         * type check in the fragment compares plain ints.
         */
        PROGRAMMER_RECORDS      (10),
        LIBRARY_RECORDS         (20),
        PROGRAMMER_LIBRARY_RECORDS (30),
        SHARED_FILES            (40),
        HISTORY_RECORDS         (50),
        PREFERENCES_PREFERENCES (60),
        SETTINGS_SETTINGS       (70),
        COMMON_SETTINGS         (80),
        PROGRAMMER_RECORDS_SETTINGS (90),
        LIBRARY_RECORDS_SETTINGS    (100),
        HISTORY_RECORDS_SETTINGS    (110),
        PREFERENCES_PREFERENCES_SETTINGS (120);

        /**
         * Integer code written to the arguments under PROGRAMMER_FRAGMENT_TYPE and compared by
         * every isXxx predicate; it must stay unique across the twelve constants or two sections
         * would become indistinguishable.
         */
        private final int ACValue;

        ACType (int value) {
            this.ACValue = value;
        }

        private int getValue() {
            return this.ACValue;
        }

        /**
         * Accepts only the twelve codes declared above, so newInstance can reject anything else;
         * for example 10 or 120 pass, while 0, 15 or -1 fail and make newInstance throw
         * IllegalArgumentException.
         */
        private static boolean isValid(int type) {
            return (type == PROGRAMMER_RECORDS.getValue() ||
                    type == LIBRARY_RECORDS.getValue() ||
                    type == PROGRAMMER_LIBRARY_RECORDS.getValue() ||
                    type == SHARED_FILES.getValue() ||
                    type == HISTORY_RECORDS.getValue() ||
                    type == PREFERENCES_PREFERENCES.getValue() ||
                    type == SETTINGS_SETTINGS.getValue() ||
                    type == COMMON_SETTINGS.getValue() ||
                    type == PROGRAMMER_RECORDS_SETTINGS.getValue() ||
                    type == LIBRARY_RECORDS_SETTINGS.getValue() ||
                    type == HISTORY_RECORDS_SETTINGS.getValue() ||
                    type == PREFERENCES_PREFERENCES_SETTINGS.getValue());
        }
    }

    /**
     * Argument parent record.
     */
    private static final String PARENT_RECORD = "parent_record";

    /**
     * Argument parent preference.
     */
    private static final String PARENT_PREFERENCE = "parent_preference";

    /**
     * Argument parent setting.
     */
    private static final String PARENT_SETTING = "parent_setting";

    /**
     * Argument parent file.
     */
    private static final String PARENT_FILE = "parent_file";

    /**
     * Saved state shortcut already displayed.
     */
    private static final String SHORTCUT_ALREADY_DISPLAYED = "shortcut_already_displayed";

    /**
     * Saved state for set up only.
     */
    private static final String FOR_SET_UP_ONLY = "for_set_up_only";

    /**
     * Animation duration for expansion.
     */
    private static final long EXPANSION_ANIMATION_DURATION = 175;

    /**
     * First delay for expansion.
     */
    private static final long INITIAL_EXPANSION_DELAY_MILLIS = 350;

    /**
     * Delay between expansions.
     */
    private static final long EXPANSION_DELAY_MILLIS = 175;

    /**
     * Fragment type.
     */
    private int ACFragmentType = -1;

    /**
     * Parent record.
     */
    private ACRecord ACParentRecord;

    /**
     * Parent preference.
     */
    private ACPreference ACParentPreference;

    /**
     * Parent setting.
     */
    private ACSetting ACParentSetting;

    /**
     * Parent file.
     */
    private ACFile ACParentFile;

    /**
     * Programmer adapter.
     */
    private ACProgrammerAdapter ACAdapter;

    /**
     * Recycler view.
     */
    private RecyclerView ACRecyclerView;

    /**
     * Linear layout manager.
     */
    private LinearLayoutManager ACLinearLayoutManager;

    /**
     * Text view.
     */
    private TextView ACTextView;

    /**
     * Progress bar.
     */
    private ProgressBar ACProgressBar;

    /**
     * Parent viewholder in case the fragment is embedded in the view
     * of another viewholder.
     */
    private WeakReference<ACProgrammerViewHolder> ACParentViewHolder;

    /**
     * Context listener.
     */
    private IACProgrammerFragmentListener ACContextFragmentListener;

    /**
     * Container view IDs including embedded fragments.
     */
    private Set<Integer> ACContainerViewIds;

    /**
     * Toast.
     */
    private Toast ACToast;

    //REMINDER: It says whether the shortcut has already been displayed or not.
    private boolean ACShortcutAlreadyDisplayed = false;

    //REMINDER: It says whether the fragment is used only for set up purposes.
    private boolean ACForSetUpOnly = false;

    /**
     * Pending-reload mark set by updateDataReturningFromBackStack and consumed by
     * updateData(false); both sides use the fragment's monitor, so one mark triggers at most one
     * reload.
     */
    private boolean ACUpdateDataReturningFromBackStack = false;

    /**
     * Static constructor.
     * @return
     *      Programmer fragment.
     */
    public static ACProgrammerFragment newProgrammerRecordsInstance() {

        // A top-level list with no parent object, so newInstance stores null for all four parents
        // and the task loads records without a parent filter.
        ACProgrammerFragment result = ACProgrammerFragment.newInstance(
                ACType.PROGRAMMER_RECORDS.getValue(),
                null, null, null, null);

        return result;
    }

    /**
     * Static constructor.
     * @return
     *      Programmer fragment.
     */
    public static ACProgrammerFragment newLibraryRecordsInstance() {

        ACProgrammerFragment result = ACProgrammerFragment.newInstance(
                ACType.LIBRARY_RECORDS.getValue(),
                null, null, null, null);

        return result;
    }

    /**
     * Static constructor.
     * @return
     *      Programmer fragment.
     */
    public static ACProgrammerFragment newProgrammerLibraryRecordsInstance() {

        ACProgrammerFragment result = ACProgrammerFragment.newInstance(
                ACType.PROGRAMMER_LIBRARY_RECORDS.getValue(),
                null, null, null, null);

        return result;
    }

    /**
     * Static constructor.
     * @return
     *      Programmer fragment.
     */
    public static ACProgrammerFragment newSharedFilesInstance() {

        ACProgrammerFragment result = ACProgrammerFragment.newInstance(
                ACType.SHARED_FILES.getValue(),
                null, null, null, null);

        return result;
    }

    /**
     * Static constructor.
     * @return
     *      Programmer fragment.
     */
    public static ACProgrammerFragment newHistoryRecordsInstance() {

        ACProgrammerFragment result = ACProgrammerFragment.newInstance(
                ACType.HISTORY_RECORDS.getValue(),
                null, null, null, null);

        return result;
    }

    /**
     * Static constructor.
     * @return
     *      Programmer fragment.
     */
    public static ACProgrammerFragment newPreferencesPreferencesInstance() {

        ACProgrammerFragment result = ACProgrammerFragment.newInstance(
                ACType.PREFERENCES_PREFERENCES.getValue(),
                null, null, null, null);

        return result;
    }

    /**
     * Static constructor.
     * @param parentSetting
     *      Parent setting.
     * @return
     *      Programmer fragment.
     */
    public static ACProgrammerFragment newSettingsSettingsInstance(
            ACSetting parentSetting) {

        // The parent setting is stored in the arguments, becomes the adapter's parent setting in
        // onCreateView and is the setting whose children getSettingsSettings selects; its id is
        // also what setSettingPayloadValueBytes checks child settings against.
        ACProgrammerFragment result = ACProgrammerFragment.newInstance(
                ACType.SETTINGS_SETTINGS.getValue(),
                null, null, parentSetting, null);

        return result;
    }

    /**
     * Static constructor.
     * @return
     *      Programmer fragment.
     */
    public static ACProgrammerFragment newCommonSettingsInstance() {

        ACProgrammerFragment result = ACProgrammerFragment.newInstance(
                ACType.COMMON_SETTINGS.getValue(),
                null, null, null, null);

        return result;
    }

    /**
     * Static constructor.
     * @param parentRecord
     *      Parent record.
     * @param shortcutAlreadyDisplayed
     *      True when shortcut has already been displayed, false otherwise.
     * @param forSetUpOnly
     *      True when the fragment is intended for set up purposes only, false otherwise.
     * @return
     *      Programmer fragment.
     */
    public static ACProgrammerFragment newProgrammerRecordsSettingsInstance(ACRecord parentRecord,
                                                                            boolean shortcutAlreadyDisplayed,
                                                                            boolean forSetUpOnly) {

        // Only factory that also takes the shortcut and set-up-only flags; the parent record is
        // used in onCreateView for the stored-file redirect and by the task to set up the data
        // manager.
        ACProgrammerFragment result = ACProgrammerFragment.newInstance(
                ACType.PROGRAMMER_RECORDS_SETTINGS.getValue(),
                parentRecord, null, null, null);

        // Both flags are set on the instance rather than in the arguments bundle, so after the
        // system recreates the fragment they survive only through onSaveInstanceState and the
        // savedInstanceState read in onCreate.
        result.ACShortcutAlreadyDisplayed = shortcutAlreadyDisplayed;

        // When true, onPostExecute discards the loaded list and leaves the section once the load
        // (and with it the data manager setup) has finished.
        result.ACForSetUpOnly = forSetUpOnly;

        return result;
    }

    /**
     * Static constructor.
     * @param parentFile
     *      Parent file.
     * @return
     *      Programmer fragment.
     */
    public static ACProgrammerFragment newLibraryRecordsSettingsInstance(ACFile parentFile) {

        // The parent file drives both the load (setSupportFileToLoad and the file's record and
        // payload) and the title and save-date subtitle of this list.
        ACProgrammerFragment result = ACProgrammerFragment.newInstance(
                ACType.LIBRARY_RECORDS_SETTINGS.getValue(),
                null, null, null, parentFile);

        return result;
    }

    /**
     * Static constructor.
     * @param parentFile
     *      Parent file.
     * @return
     *      Programmer fragment.
     */
    public static ACProgrammerFragment newHistoryRecordsSettingsInstance(ACFile parentFile) {

        // Same as the library variant, except that the settings query uses different flags and the
        // subtitle shows the file's read or write date.
        ACProgrammerFragment result = ACProgrammerFragment.newInstance(
                ACType.HISTORY_RECORDS_SETTINGS.getValue(),
                null, null, null, parentFile);

        return result;
    }

    /**
     * Static constructor.
     * @param parentPreference
     *      Parent preference.
     * @return
     *      Programmer fragment.
     */
    public static ACProgrammerFragment newPreferencesPreferencesSettingsInstance(
            ACPreference parentPreference) {

        // The parent preference may be null; the task then loads an empty settings list and the
        // screen shows the no-data message.
        ACProgrammerFragment result = ACProgrammerFragment.newInstance(
                ACType.PREFERENCES_PREFERENCES_SETTINGS.getValue(),
                null, parentPreference, null, null);

        return result;
    }

    /**
     * Static constructor.
     * @param programmerFragmentType
     *      Type of programmer fragment.
     * @param parentRecord
     *      Parent record.
     * @param parentPreference
     *      Parent preference.
     * @param parentSetting
     *      Parent setting.
     * @param parentFile
     *      Parent file.
     * @return
     *      Programmer fragment.
     */
    private static ACProgrammerFragment newInstance(int programmerFragmentType,
                                                    ACRecord parentRecord,
                                                    ACPreference parentPreference,
                                                    ACSetting parentSetting,
                                                    ACFile parentFile) {

        // Rejects codes outside the enum before any Bundle is built, so a fragment never exists
        // with an unknown type in its arguments.
        if (! ACType.isValid(programmerFragmentType)) {
            throw new IllegalArgumentException("Invalid parameters");
        }

        // All four parents are put into the Bundle even when null, so onCreate reads them back as
        // null instead of finding them absent; each must be Parcelable to be stored.
        Bundle args = new Bundle();
        args.putInt(PROGRAMMER_FRAGMENT_TYPE, programmerFragmentType);
        args.putParcelable(PARENT_RECORD, parentRecord);
        args.putParcelable(PARENT_PREFERENCE, parentPreference);
        args.putParcelable(PARENT_SETTING, parentSetting);
        args.putParcelable(PARENT_FILE, parentFile);

        // Arguments are set before the fragment is returned, so the framework can recreate an
        // identical instance (same type and parents) from the Bundle after process death.
        ACProgrammerFragment fragment = new ACProgrammerFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The menu manager is told about this fragment before the listener check, so it is
        // registered as the last fragment even if the host then fails the check below.
        ACMenuManager.getInstance().setLastFragment(this);

        // The hosting context must implement IACProgrammerFragmentListener; scroll, selection and
        // toggle callbacks are routed to it, and any other host makes attach fail with
        // IllegalArgumentException.
        if (context instanceof IACProgrammerFragmentListener) {
            this.ACContextFragmentListener = (IACProgrammerFragmentListener) context;
        } else {
            throw new IllegalArgumentException("Invalid parameters");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //REMINDER: Necessary to receive onCreateOptionsMenu.
        setHasOptionsMenu(true);

        // Parent objects come only from the arguments and may be null. The shortcut and
        // set-up-only flags are not stored there; they come back from the saved instance state.
        if (savedInstanceState != null) {
            // Bundle.getBoolean returns false for a missing key, so a state saved without these
            // entries leaves both flags off.
            this.ACShortcutAlreadyDisplayed = savedInstanceState.getBoolean(SHORTCUT_ALREADY_DISPLAYED);
            this.ACForSetUpOnly = savedInstanceState.getBoolean(FOR_SET_UP_ONLY);
        }

        // The type and parents are copied out of the arguments here; without arguments
        // ACFragmentType stays -1 and getProgrammerFragmentType falls back to reading the
        // arguments itself.
        if (getArguments() != null) {
            this.ACFragmentType = getArguments().getInt(PROGRAMMER_FRAGMENT_TYPE);
            this.ACParentRecord = getArguments().getParcelable(PARENT_RECORD);
            this.ACParentPreference = getArguments().getParcelable(PARENT_PREFERENCE);
            this.ACParentSetting = getArguments().getParcelable(PARENT_SETTING);
            this.ACParentFile = getArguments().getParcelable(PARENT_FILE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_programmer, container, false);

        this.ACProgressBar = view.findViewById(R.id.fragment_programmer_progress_bar);
        this.ACTextView = view.findViewById(R.id.fragment_programmer_text_view);

        this.ACRecyclerView = view.findViewById(R.id.fragment_programmer_recycler_view);
        // Declares that adapter content changes never resize the RecyclerView, letting it skip
        // re-measuring itself on updates.
        this.ACRecyclerView.setHasFixedSize(true);

        // Scroll events are forwarded to the host listener, and when scrolling stops the visible
        // settings that are open by default are expanded.
        this.ACRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // The listener is null after onDetach, so late scroll events are simply not
                // forwarded.
                if (ACContextFragmentListener != null) {
                    ACContextFragmentListener.onFragmentRecyclerViewScrolled(
                            ACProgrammerFragment.this, recyclerView, dx, dy);
                }

                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                if (ACContextFragmentListener != null) {
                    ACContextFragmentListener.onFragmentRecyclerViewScrollStateChanged(
                            ACProgrammerFragment.this, recyclerView, newState);
                }

                // Only the idle state triggers expansion, so items are not expanded while the list
                // is still moving; expansion starts at the first completely visible item.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    handleVisibleViewHoldersAutomaticExpansion(
                            ACLinearLayoutManager.findFirstCompletelyVisibleItemPosition(),
                            EXPANSION_ANIMATION_DURATION, EXPANSION_DELAY_MILLIS);
                }

                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // A vertical, non-reversed linear layout; it is stored in a field because the
        // visible-range helpers below query it directly.
        this.ACLinearLayoutManager = new LinearLayoutManager(view.getContext(),
                LinearLayoutManager.VERTICAL, false);

        this.ACRecyclerView.setLayoutManager(this.ACLinearLayoutManager);

        // The adapter is created only once per attach and kept across view recreations, so when
        // the view is rebuilt retrieveData sees a non-empty adapter and skips reloading.
        if (this.ACAdapter == null) {

            // Items are editable only when the menu manager has no library-records or
            // history-records fragment registered.
            boolean isEditable = (
                    ACMenuManager.getInstance().getLibraryRecordsProgrammerFragment() == null &&
                            ACMenuManager.getInstance().getHistoryRecordsProgrammerFragment() == null);

            // The adapter receives the parent setting (null except for embedded settings lists)
            // and this fragment as its listener for all the IACProgrammerAdapterListener callbacks
            // below.
            this.ACAdapter = new ACProgrammerAdapter(isEditable, this.ACParentSetting, this);
        }

        this.ACRecyclerView.setAdapter(this.ACAdapter);

        // A settings-of-settings list is shown inside another item, so it gets no over-scroll
        // effect and zero padding; every other type keeps over-scroll always on.
        if (this.isSettingsSettings()) {

            this.ACRecyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);

            this.ACRecyclerView.setPadding(0, 0, 0, 0);

        } else {

            this.ACRecyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_ALWAYS);
        }

        // Opening record settings for a record that allows loading and is tagged
        // "setup_stored_file" goes straight on to the programmer library section instead of
        // staying here.
        if (this.isProgrammerRecordsSettings() && this.ACParentRecord != null &&
                this.ACParentRecord.isLoadAllowed() &&
                "setup_stored_file".equals(this.ACParentRecord.getTag())) {

            AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
            if (appCompatActivity != null) {
                ACMenuManager.getInstance().goToSection(appCompatActivity,
                        ACMenuManager.ACMinorSection.PROGRAMMER_LIBRARY.getValue(), null);
            }
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // A non-forced load starts only when the adapter is empty, so returning to an already
        // filled list does not query the database again.
        boolean isDataRetrieved = this.retrieveData(false);
        // When a load was started, the functional views are refreshed later in onPostExecute; when
        // nothing was loaded they are refreshed here, except for embedded settings lists, which
        // never refresh them.
        if (! isDataRetrieved && ! this.isSettingsSettings()) {

            AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
            if (appCompatActivity != null) {
                ACMenuManager.getInstance().updateFunctionalViews((AppCompatActivity) getActivity(), true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The two flags are not part of the arguments, so they are saved here to be restored in
        // onCreate.
        outState.putBoolean(SHORTCUT_ALREADY_DISPLAYED, this.ACShortcutAlreadyDisplayed);
        outState.putBoolean(FOR_SET_UP_ONLY, this.ACForSetUpOnly);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
        if (appCompatActivity != null) {
            // Unregisters this fragment from the menu manager while the activity is still
            // reachable.
            ACMenuManager.getInstance().removeFragment(appCompatActivity, this);
        }

        // View and listener references are dropped so callbacks that arrive later see nulls; the
        // delayed expansion runnable, for example, checks ACLinearLayoutManager for null.
        this.ACRecyclerView = null;
        this.ACLinearLayoutManager = null;
        this.ACTextView = null;
        this.ACProgressBar = null;
        this.ACParentViewHolder = null;
        this.ACContextFragmentListener = null;

        // Removes every fragment that addEmbeddedFragment placed into an item container;
        // commitAllowingStateLoss does not throw when the activity state has already been saved.
        if (this.ACContainerViewIds != null) {
            for (Integer containerViewId : this.ACContainerViewIds) {

                Fragment embeddedFragment = getActivity().getSupportFragmentManager().findFragmentById(containerViewId);
                if (embeddedFragment != null) {
                    getActivity().getSupportFragmentManager().beginTransaction().remove(embeddedFragment).commitAllowingStateLoss();
                }

            }

            this.ACContainerViewIds.clear();
            this.ACContainerViewIds = null;
        }

        // Clearing the adapter means a re-attached instance builds a new adapter in onCreateView
        // and reloads its data in onStart.
        this.ACAdapter = null;

        this.ACParentFile = null;
        this.ACParentSetting = null;
        this.ACParentPreference = null;
        this.ACParentRecord = null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        //Shows the common settings action only in the programmer records section, when neither
        //the common settings nor the programmer library are displayed.
        menu.findItem(R.id.action_common_settings).setVisible(
                ACMenuManager.getInstance().getCurrentMainSection() ==
                        ACMenuManager.ACMainSection.PROGRAMMER_RECORDS.getValue() &&
                ACMenuManager.getInstance().getCommonSettingsProgrammerFragment() == null &&
                ACMenuManager.getInstance().getProgrammerLibraryRecordsProgrammerFragment() == null);

        // The visibility rule above runs on every menu creation, so it follows section changes
        // made through the menu manager.
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Updates data.
     *
     * @param forcibly
     *              True to retrieve the data in any case, false to retrieve it only
     *              when returning from the back stack.
     * @return
     *              True when data retrieval is started, false otherwise.
     */
    public final boolean updateData(boolean forcibly) {
        // A forced update always reloads, bypassing both the back-stack mark and the empty-adapter
        // check.
        if (forcibly) {
            return this.retrieveData(true);
        }

        boolean isUpdated;
        // The mark is read and cleared in one synchronized block: after one
        // updateDataReturningFromBackStack call, the first updateData(false) reloads and returns
        // true, and a second one returns false.
        synchronized (this) {

            isUpdated = this.ACUpdateDataReturningFromBackStack;
            this.ACUpdateDataReturningFromBackStack = false;
        }

        if (isUpdated) {
            return this.retrieveData(true);
        }

        return false;
    }

    /**
     * Marks the data to be updated on the next non-forced update.
     */
    public final synchronized void updateDataReturningFromBackStack() {
        // Only sets the mark; nothing reloads until the next updateData(false) call.
        this.ACUpdateDataReturningFromBackStack = true;
    }

    /**
     * Retrieves data from database.
     *
     * @param forcibly
     *              True to retrieve the data even if the adapter already has items.
     * @return
     *              True when data retrieval is started, false otherwise.
     */
    private boolean retrieveData(boolean forcibly) {

        // With forcibly false and items already present, this returns false without touching the
        // views; getAdapter throws AssertionError if the adapter does not exist yet or was cleared
        // by onDetach.
        if (forcibly || getAdapter().getItemCount() <= 0) {

            if (this.isSharedFiles()) {

                // Shared files show the progress bar at once, while the other types do so in the
                // task's onPreExecute.
                this.ACProgressBar.setVisibility(View.VISIBLE);
                this.ACTextView.setVisibility(View.GONE);
                this.ACRecyclerView.setVisibility(View.GONE);

                ACSharedFile.getSharedWithMeFiles(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {

                        // The Firestore callback can arrive after the fragment was removed;
                        // without this guard getString and the view fields would be used on a
                        // detached fragment.
                        if (! isAdded()) {
                            return;
                        }

                        ACProgrammerFragment.this.ACProgressBar.setVisibility(View.GONE);

                        // A failed task leaves the list empty, which leads to the same no-data
                        // message as an empty result.
                        List<ACSharedFile> sharedFiles = new ArrayList<>();

                        if (task.isSuccessful()) {

                            // Each Firestore document's field map becomes one ACSharedFile, in
                            // query order.
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                sharedFiles.add(new ACSharedFile(document.getData()));
                            }

                        }

                        if (sharedFiles.size() > 0) {

                            // The text is set to "completed" and then hidden; it only becomes
                            // visible again through the no-data path of a later load.
                            ACProgrammerFragment.this.ACTextView.setText(getString(R.string.completed));
                            ACProgrammerFragment.this.ACTextView.setVisibility(View.GONE);
                            ACProgrammerFragment.this.ACRecyclerView.setVisibility(View.VISIBLE);

                            getAdapter().setSharedFiles(sharedFiles);
                        } else {

                            // On an empty result the recycler stays hidden and only the message is
                            // shown.
                            ACProgrammerFragment.this.ACTextView.setVisibility(View.VISIBLE);
                            ACProgrammerFragment.this.ACTextView.setText(getString(R.string.no_data));
                        }
                    }
                }, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {

                        if (! isAdded()) {
                            return;
                        }
                    }
                });

            } else {

                // Every non-shared type loads on AsyncTask's thread pool, so this load does not
                // wait behind other AsyncTasks on the default serial executor.
                new ACRetrieveDataTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

            // True means a load was started, not that it finished; the result reaches the adapter
            // later on the main thread.
            return true;
        }

        return false;
    }

    /**
     * Holds only a weak reference to the fragment, so a running query does not keep a removed
     * fragment alive; each callback re-reads the reference and stops when it is gone.
     */
    private static class ACRetrieveDataTask extends AsyncTask<Void, Void, ACRetrieveDataTask.ACRetrieveDataTaskObject> {

        /**
         * Programmer fragment reference.
         */
        private final WeakReference<ACProgrammerFragment> ACProgrammerFragmentReference;

        /**
         * Parent record, read on the main thread.
         */
        private final ACRecord ACParentRecord;

        /**
         * Parent preference, read on the main thread.
         */
        private final ACPreference ACParentPreference;

        /**
         * Parent setting, read on the main thread.
         */
        private final ACSetting ACParentSetting;

        /**
         * Parent file, read on the main thread.
         */
        private final ACFile ACParentFile;

        /**
         * Private constructor.
         * @param programmerFragment
         *          Programmer fragment.
         */
        private ACRetrieveDataTask(ACProgrammerFragment programmerFragment) {
            // The parent objects are captured here on the main thread, so onDetach nulling the
            // fragment's fields does not change what the background query uses.
            this.ACProgrammerFragmentReference = new WeakReference<>(programmerFragment);
            this.ACParentRecord = programmerFragment.ACParentRecord;
            this.ACParentPreference = programmerFragment.ACParentPreference;
            this.ACParentSetting = programmerFragment.ACParentSetting;
            this.ACParentFile = programmerFragment.ACParentFile;
        }

        @Override
        protected void onPreExecute() {

            // The fragment may already have been collected between execute and this callback.
            ACProgrammerFragment programmerFragment = ACProgrammerFragmentReference.get();
            if (programmerFragment == null) {
                return;
            }

            // Embedded settings lists do not switch to the progress bar while loading.
            if (programmerFragment.isSettingsSettings()) {
                return;
            }

            programmerFragment.ACProgressBar.setVisibility(View.VISIBLE);
            programmerFragment.ACTextView.setVisibility(View.GONE);
            programmerFragment.ACRecyclerView.setVisibility(View.GONE);
        }

        @Override
        protected ACRetrieveDataTaskObject doInBackground(Void... voids) {

            List<ACRecord> records = null;
            List<ACPreference> preferences = null;
            List<ACSetting> settings = null;
            List<ACFile> files = null;
            ACException exception = null;

            // When the fragment is gone, an all-null result is returned and onPostExecute, finding
            // the reference empty, does nothing.
            ACProgrammerFragment programmerFragment = ACProgrammerFragmentReference.get();
            if (programmerFragment == null) {
                return new ACRetrieveDataTaskObject(records, preferences, settings, files, exception);
            }

            // A null context here means the fragment was detached while still referenced, which
            // this code treats as a logic error rather than a recoverable case.
            Context context = programmerFragment.getContext();
            if (context == null) {
                throw new AssertionError("Invalid logic");
            }

            ACDAOLanguage DAOLanguage = new ACDAOLanguage();
            SQLiteDatabase languageDatabase = null;
            try {

                // The language database is opened through the shared manager with the flag true
                // and closed in finally with the same name and flag, so each open is paired with
                // one close.
                languageDatabase = ACDatabasesManager.getInstance().getSQLiteDatabase(
                        context, DAOLanguage.getDatabaseName(), true);

                // One transaction spans the optional file setup, the select and the translation;
                // it is committed only when all of them finish without an ACException.
                languageDatabase.beginTransaction();

                // For library or history record settings whose parent file allows loading, the
                // data manager is given that file before the settings are selected.
                if (this.ACParentFile != null &&
                        this.ACParentFile.isLoadAllowed() &&
                        (programmerFragment.isLibraryRecordsSettings() ||
                                programmerFragment.isHistoryRecordsSettings())) {

                    ACDataManager.getInstance().setSupportFileToLoad(languageDatabase,
                            this.ACParentFile);
                }

                // Exactly one list is filled, chosen by type: records, files, preferences or
                // settings; the others stay null, which is how onPostExecute tells which adapter
                // setter to call.
                if (programmerFragment.isProgrammerRecords()) {
                    records = this.getProgrammerRecords(languageDatabase);
                } else if (programmerFragment.isLibraryRecords()) {
                    files = this.getLibraryRecords(languageDatabase);
                } else if (programmerFragment.isProgrammerLibraryRecords()) {
                    files = this.getProgrammerLibraryRecords(languageDatabase);
                } else if (programmerFragment.isSharedFiles()) {
                    // Shared files never reach this task, because retrieveData routes them to the
                    // Firestore query.
                    throw new AssertionError("Invalid logic");
                } else if (programmerFragment.isHistoryRecords()) {
                    files = this.getHistoryRecords(languageDatabase);
                } else if (programmerFragment.isPreferencesPreferences()) {
                    preferences = this.getPreferencesPreferences(languageDatabase);
                } else if (programmerFragment.isSettingsSettings()) {
                    settings = this.getSettingsSettings(languageDatabase, this.ACParentSetting);
                } else if (programmerFragment.isCommonSettings()) {
                    settings = this.getCommonSettings(languageDatabase);
                }else if (programmerFragment.isProgrammerRecordsSettings()) {
                    settings = this.getProgrammerRecordSettings(languageDatabase, this.ACParentRecord);
                } else if (programmerFragment.isLibraryRecordsSettings()) {
                    settings = this.getLibraryRecordSettings(languageDatabase, this.ACParentFile);
                } else if (programmerFragment.isHistoryRecordsSettings()) {
                    settings = this.getHistoryRecordSettings(languageDatabase, this.ACParentFile);
                } else if (programmerFragment.isPreferencesPreferencesSettings()) {
                    settings = this.getPreferencesPreferenceSettings(languageDatabase,
                            this.ACParentPreference);
                } else {
                    throw new AssertionError("Invalid logic");
                }

                // A failure to read the language code is turned into an AssertionError carrying
                // the root cause's message, so it ends the task instead of reaching the error
                // dialog.
                String languageCode;
                try {
                    languageCode = ACPreferenceManager.getInstance().getLanguageCode(languageDatabase);
                } catch (ACException e) {
                    Throwable rootCause = ACException.getRootCause(e);
                    throw new AssertionError(rootCause != null ? rootCause.getMessage() : "assertion error");
                }

                // Translation runs only for codes other than "en" and only on the first non-null
                // list among records, preferences and settings; file lists are never translated.
                if (! languageCode.equals("en")) {
                    if (records != null) {

                        ACDAORecord DAORecord = new ACDAORecord();
                        DAORecord.translateRecords(languageDatabase, records, languageCode);
                    } else if (preferences != null) {

                        ACDAOPreference DAOPreference = new ACDAOPreference();
                        DAOPreference.translatePreferences(languageDatabase, preferences, languageCode);
                    } else if (settings != null) {

                        ACDAOSetting DAOSetting = new ACDAOSetting();
                        DAOSetting.translateSettings(languageDatabase, settings, languageCode);
                    }
                }

                languageDatabase.setTransactionSuccessful();
            } catch (ACException e) {
                exception = e;
            } finally {
                // endTransaction is called only when the database was opened, while the close
                // below runs even if opening failed.
                if (languageDatabase != null) {

                    languageDatabase.endTransaction();
                }
                ACDatabasesManager.getInstance().closeSQLiteDatabase(
                        context, DAOLanguage.getDatabaseName(), true);
            }

            return new ACRetrieveDataTaskObject(records, preferences, settings, files, exception);
        }

        @Override
        protected void onPostExecute(final ACRetrieveDataTaskObject retrieveDataTaskObject) {

            ACProgrammerFragment programmerFragment = ACProgrammerFragmentReference.get();
            if (programmerFragment == null) {
                return;
            }

            final AppCompatActivity appCompatActivity = (AppCompatActivity) programmerFragment.getActivity();
            if (appCompatActivity == null) {
                return;
            }

            if (! programmerFragment.isAdded()) {
                return;
            }

            // A set-up-only fragment never shows its list: after the load, whether or not it
            // failed, it pops every fragment and returns to the initial main section.
            if (programmerFragment.ACForSetUpOnly) {
                ACMenuManager.getInstance().popAllFragments(appCompatActivity, null, 0);
                ACMenuManager.getInstance().goToInitialMainSection(appCompatActivity);
                return;
            }

            // Functional views are refreshed only by the fragment the menu manager last
            // registered, and never by an embedded settings list.
            if ((! programmerFragment.isSettingsSettings()) &&
                    (programmerFragment.equals(ACMenuManager.getInstance().getLastFragment()))) {
                ACMenuManager.getInstance().updateFunctionalViews(appCompatActivity, true);
            }

            programmerFragment.ACProgressBar.setVisibility(View.GONE);
            programmerFragment.ACTextView.setVisibility(View.VISIBLE);

            // On failure the text shows "error" and a non-cancelable dialog with a single OK
            // button, which just dismisses it, reports that database data could not be retrieved.
            if (retrieveDataTaskObject.getException() != null) {

                programmerFragment.ACTextView.setText(programmerFragment.getString(R.string.error));

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(appCompatActivity);
                alertDialogBuilder.setTitle(programmerFragment.getString(R.string.app_name));
                alertDialogBuilder.setMessage(programmerFragment.getString(R.string.error_retrieving_database_data));
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setNegativeButton(programmerFragment.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialogBuilder.setIcon(R.drawable.ic_logo_2);
                alertDialogBuilder.show();

            } else {
                // The first non-null list decides the adapter setter, checked in the order
                // records, preferences, settings, files.
                if (retrieveDataTaskObject.getRecords() != null) {
                    programmerFragment.getAdapter().setRecords(retrieveDataTaskObject.getRecords());
                } else if (retrieveDataTaskObject.getPreferences() != null) {
                    programmerFragment.getAdapter().setPreferences(retrieveDataTaskObject.getPreferences());
                } else if (retrieveDataTaskObject.getSettings() != null) {
                    programmerFragment.getAdapter().setSettings(retrieveDataTaskObject.getSettings());
                } else if (retrieveDataTaskObject.getFiles() != null) {
                    programmerFragment.getAdapter().setFiles(retrieveDataTaskObject.getFiles());
                } else {

                    // When every list is null the adapter is given a null records list; the typed
                    // local picks the setRecords overload for the null value.
                    final List<ACRecord> records = null;
                    programmerFragment.getAdapter().setRecords(records);
                }

                if (programmerFragment.getAdapter().getItemCount() > 0) {
                    programmerFragment.ACTextView.setText(programmerFragment.getString(R.string.completed));
                    programmerFragment.ACTextView.setVisibility(View.GONE);
                    programmerFragment.ACRecyclerView.setVisibility(View.VISIBLE);

                    // An embedded list tells the item that hosts it to redo its expansion with the
                    // 175 ms animation now that the content is loaded; a top-level list instead
                    // auto-expands its own items.
                    ACProgrammerViewHolder programmerViewHolder = programmerFragment.getParentViewHolder();
                    if (programmerViewHolder != null) {
                        programmerViewHolder.updateExpansion(EXPANSION_ANIMATION_DURATION);
                    } else {
                        // Waits 350 ms before expanding the visible settings that are open by
                        // default, starting at the first visible item, with a 175 ms animation;
                        // the Handler posts to the looper of the thread running onPostExecute,
                        // which is the main thread.
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The layout manager is null once the fragment has been detached,
                                // so a runnable that fires after detach does nothing.
                                if (programmerFragment.ACLinearLayoutManager != null) {
                                    programmerFragment.handleVisibleViewHoldersAutomaticExpansion(
                                            programmerFragment.ACLinearLayoutManager.findFirstVisibleItemPosition(),
                                            EXPANSION_ANIMATION_DURATION, 0);
                                }
                            }
                        }, INITIAL_EXPANSION_DELAY_MILLIS);
                    }

                } else {

                    // Empty-list message per type: programmer record settings say no
                    // configurations are needed, every other type shows no data, and shared files
                    // cannot reach this point.
                    String text;

                    if (programmerFragment.isProgrammerRecords()) {
                        text = programmerFragment.getString(R.string.no_data);
                    } else if (programmerFragment.isLibraryRecords()) {
                        text = programmerFragment.getString(R.string.no_data);
                    } else if (programmerFragment.isProgrammerLibraryRecords()) {
                        text = programmerFragment.getString(R.string.no_data);
                    } else if (programmerFragment.isSharedFiles()) {
                        throw new AssertionError("Invalid logic");
                    } else if (programmerFragment.isHistoryRecords()) {
                        text = programmerFragment.getString(R.string.no_data);
                    } else if (programmerFragment.isPreferencesPreferences()) {
                        text = programmerFragment.getString(R.string.no_data);
                    } else if (programmerFragment.isSettingsSettings()) {
                        text = programmerFragment.getString(R.string.no_data);
                    } else if (programmerFragment.isCommonSettings()) {
                        text = programmerFragment.getString(R.string.no_data);
                    } else if (programmerFragment.isProgrammerRecordsSettings()) {
                        text = programmerFragment.getString(R.string.no_configurations_needed);
                    } else if (programmerFragment.isLibraryRecordsSettings()) {
                        text = programmerFragment.getString(R.string.no_data);
                    } else if (programmerFragment.isHistoryRecordsSettings()) {
                        text = programmerFragment.getString(R.string.no_data);
                    } else if (programmerFragment.isPreferencesPreferencesSettings()) {
                        text = programmerFragment.getString(R.string.no_data);
                    } else {
                        throw new AssertionError("Invalid logic");
                    }

                    programmerFragment.ACTextView.setText(text);
                }

                // Evaluated only after a successful load, so the shortcut sees the final settings
                // list; it acts at most once and only for programmer record settings.
                programmerFragment.handleShortcut(false);
            }
        }

        /**
         * Gets programmer records.
         * @param languageDatabase
         *          Open database.
         * @return
         *          The list of records.
         */
        private List<ACRecord> getProgrammerRecords(SQLiteDatabase languageDatabase) {

            // Programmer records are filtered by the single door-model common element currently
            // held by the data manager.
            ACCommonElement doorModelCommonElement = ACDataManager.getInstance().getDoorModelCommonElement();

            ACDAORecord DAORecord = new ACDAORecord();

            List<ACRecord> records = DAORecord.selectCommonElementsConfigurationRecords(languageDatabase,
                    Collections.singleton(doorModelCommonElement), false, true, null);

            return records;
        }

        /**
         * Gets library records.
         * @param languageDatabase
         *          Open database.
         * @return
         *          The list of files.
         */
        private List<ACFile> getLibraryRecords(SQLiteDatabase languageDatabase) {

            // Library files are selected without a common-element filter; they differ from the
            // programmer library only in that filter, not in the boolean flags.
            List<ACFile> files = ACFile.selectCommonElementsFiles(languageDatabase, null, false,
                    false, false, true, false, false, null);

            return files;
        }

        /**
         * Gets programmer library records.
         * @param languageDatabase
         *          Open database.
         * @return
         *          The list of files.
         */
        private List<ACFile> getProgrammerLibraryRecords(SQLiteDatabase languageDatabase) {

            ACCommonElement doorModelCommonElement = ACDataManager.getInstance().getDoorModelCommonElement();

            // Same flags as the library query, restricted to the current door-model common
            // element.
            List<ACFile> files = ACFile.selectCommonElementsFiles(languageDatabase, Collections.singleton(doorModelCommonElement),
                    false, false, false, true, false, false, null);

            return files;
        }

        /**
         * Gets history records.
         * @param languageDatabase
         *          Open database.
         * @return
         *          The list of files.
         */
        private List<ACFile> getHistoryRecords(SQLiteDatabase languageDatabase) {

            // History uses its own flag combination and, like the library, no element filter.
            List<ACFile> files = ACFile.selectCommonElementsFiles(languageDatabase, null,
                    true, true, false, false, false, false, null);

            return files;
        }

        /**
         * Gets PreferencesPreferences records.
         * @param languageDatabase
         *          Open database.
         * @return
         *          The list of preferences.
         */
        private List<ACPreference> getPreferencesPreferences(SQLiteDatabase languageDatabase) {

            ACDAOPreference DAOPreference = new ACDAOPreference();
            // Preferences are selected with no parent filter, giving the full preferences list.
            List<ACPreference> preferences = DAOPreference.selectSettingsPreferences(
                    languageDatabase, null, false, true, null);

            return preferences;
        }

        /**
         * Gets SettingsSettings records.
         * @param languageDatabase
         *          Open database.
         * @param parentSetting
         *          Parent setting.
         * @return
         *          The list of settings.
         */
        private List<ACSetting> getSettingsSettings(SQLiteDatabase languageDatabase,
                                                    ACSetting parentSetting) throws ACException {

            // Selects the children of the parent setting, or passes an empty collection when there
            // is no parent.
            ACDAOSetting DAOSetting = new ACDAOSetting();
            List<ACSetting> settings =
                    DAOSetting.selectChildSettings(languageDatabase,
                            parentSetting != null ? Collections.singleton(parentSetting) : new ArrayList<ACSetting>(),
                            null, false, true,null);

            // The payload the children are filled from depends on the main section: in programmer
            // records it is the current record payload, otherwise it is the parent setting's
            // payload, so that branch needs a non-null parentSetting.
            if (ACMenuManager.getInstance().
                    getCurrentMainSection() == ACMenuManager.ACMainSection.PROGRAMMER_RECORDS.getValue()) {

                ACProgrammerUtils.updateSettingsPayloadValues(languageDatabase,
                        ACDataManager.getInstance().getRecordPayload().getPayloadValue(),
                        settings);
            } else {

                ACProgrammerUtils.updateSettingsPayloadValues(languageDatabase,
                        parentSetting.getPayloadValue(),
                        settings);
            }

            return settings;
        }

        /**
         * Gets Common Settings records.
         * @param languageDatabase
         *          Open database.
         * @return
         *          The list of settings.
         */
        private List<ACSetting> getCommonSettings(SQLiteDatabase languageDatabase) throws ACException {
            ACDAOSetting DAOSetting = new ACDAOSetting();
            // Common settings are selected without a parent and filled from the current record
            // payload, like the programmer-records branch of getSettingsSettings.
            List<ACSetting> settings =
                    DAOSetting.selectCommonSettings(languageDatabase, true,
                            null, false, true,null);

            ACProgrammerUtils.updateSettingsPayloadValues(languageDatabase,
                    ACDataManager.getInstance().getRecordPayload().getPayloadValue(),
                    settings);

            return settings;
        }

        /**
         * Gets ProgrammerRecordSettings records.
         * @param languageDatabase
         *          Open database.
         * @param record
         *          Parent record.
         * @return
         *          The list of settings.
         */
        private List<ACSetting> getProgrammerRecordSettings(SQLiteDatabase languageDatabase,
                                                            ACRecord record) throws ACException {

            // The data manager is set up with the record first, and the settings are then selected
            // for the manager's record rather than the one passed in, so both reads go through the
            // manager's state.
            ACDataManager.getInstance().setup(languageDatabase, record);

            ACDAOSetting DAOSetting = new ACDAOSetting();
            List<ACSetting> settings =
                    DAOSetting.selectRecordsSettings(languageDatabase,
                            Collections.singleton(ACDataManager.getInstance().getRecord()),
                            true, true, true,
                            null, false, true, null);

            // The settings' values are filled from the payload the setup just prepared.
            ACProgrammerUtils.updateSettingsPayloadValues(languageDatabase,
                    ACDataManager.getInstance().getRecordPayload().getPayloadValue(),
                    settings);

            return settings;
        }

        /**
         * Gets LibraryRecordSettings records.
         * @param languageDatabase
         *          Open database.
         * @param parentFile
         *          Parent file.
         * @return
         *          The list of settings.
         */
        private List<ACSetting> getLibraryRecordSettings(SQLiteDatabase languageDatabase,
                                                         ACFile parentFile) throws ACException {

            ACDAOSetting DAOSetting = new ACDAOSetting();

            // Library and history settings differ only in the first two boolean flags (true here,
            // false for history); both read the file's record and take their values from the
            // file's own payload.
            List<ACSetting> settings =
                    DAOSetting.selectRecordsSettings(languageDatabase,
                            Collections.singleton(parentFile.getRecord()),
                            true, true, true,
                            null, false, true, null);

            // Values come from the stored file's payload, not the current record payload, so the
            // list shows what the file holds.
            ACProgrammerUtils.updateSettingsPayloadValues(languageDatabase,
                    parentFile.getPayloadValue(),
                    settings);

            return settings;
        }

        /**
         * Gets HistoryRecordSettings records.
         * @param languageDatabase
         *          Open database.
         * @param parentFile
         *          Parent file.
         * @return
         *          The list of settings.
         */
        private List<ACSetting> getHistoryRecordSettings(SQLiteDatabase languageDatabase,
                                                         ACFile parentFile) throws ACException {

            ACDAOSetting DAOSetting = new ACDAOSetting();

            // Same query as library settings but with the first two flags false.
            List<ACSetting> settings =
                    DAOSetting.selectRecordsSettings(languageDatabase,
                            Collections.singleton(parentFile.getRecord()),
                            false, false, true,
                            null, false, true, null);

            ACProgrammerUtils.updateSettingsPayloadValues(languageDatabase,
                    parentFile.getPayloadValue(),
                    settings);

            return settings;
        }

        /**
         * Gets PreferencesPreferenceSettings records.
         * @param languageDatabase
         *          Open database.
         * @param parentPreference
         *          Parent preference.
         * @return
         *          The list of settings, empty when there is no parent preference.
         */
        private List<ACSetting> getPreferencesPreferenceSettings(SQLiteDatabase languageDatabase,
                                                                 ACPreference parentPreference) throws ACException {

            // With no parent preference an empty list is returned; the adapter then has zero items
            // and the no-data message is shown.
            if (parentPreference == null) {
                return new ArrayList<>();
            }

            ACDAOSetting DAOSetting = new ACDAOSetting();

            List<ACSetting> settings =
                    DAOSetting.selectPreferencesSettings(languageDatabase,
                            Collections.singleton(parentPreference), true,
                            null, false, true, null);

            // The settings are filled from the payload the preference manager stores for this
            // preference.
            ACProgrammerUtils.updateSettingsPayloadValues(languageDatabase,
                    ACPreferenceManager.getInstance().getPreferencePayloadValue(parentPreference),
                    settings);

            return settings;
        }

        /**
         * Compound object.
         */
        final class ACRetrieveDataTaskObject {

            /**
             * Records.
             */
            private final List<ACRecord> ACRecords;

            /**
             * Preferences.
             */
            private final List<ACPreference> ACPreferences;

            /**
             * Settings.
             */
            private final List<ACSetting> ACSettings;

            /**
             * Files.
             */
            private final List<ACFile> ACFiles;

            /**
             * Exception.
             */
            private final ACException ACException;

            /**
             * Private constructor.
             * @param ACRecords
             *          Records.
             * @param ACPreferences
             *          Preferences.
             * @param ACSettings
             *          Settings.
             * @param ACFiles
             *          Files.
             * @param ACException
             *          Exception.
             */
            private ACRetrieveDataTaskObject(final List<ACRecord> ACRecords, final List<ACPreference> ACPreferences,
                                             final List<ACSetting> ACSettings, final List<ACFile> ACFiles,
                                             ACException ACException) {
                // Immutable result of one background load; in the normal flow at most one list is
                // non-null, and the exception is non-null only when the load failed.
                this.ACRecords = ACRecords;
                this.ACPreferences = ACPreferences;
                this.ACSettings = ACSettings;
                this.ACFiles = ACFiles;
                this.ACException = ACException;
            }

            /**
             * Gets records.
             * @return
             *          Records.
             */
            private List<ACRecord> getRecords() {
                return this.ACRecords;
            }

            /**
             * Gets preferences.
             * @return
             *          Preferences.
             */
            private List<ACPreference> getPreferences() {
                return this.ACPreferences;
            }

            /**
             * Gets settings.
             * @return
             *          Settings.
             */
            private List<ACSetting> getSettings() {
                return this.ACSettings;
            }

            /**
             * Gets files.
             * @return
             *          Files.
             */
            private List<ACFile> getFiles() {
                return this.ACFiles;
            }

            /**
             * Gets exception.
             * @return
             *          Exception.
             */
            private ACException getException() {
                return this.ACException;
            }
        }
    }

    /**
     * Updates visible viewholders' views.
     */
    private void updateVisibleViewHoldersDataViews() {

        // The view must exist; calling any visible-range helper before onCreateView or after
        // onDetach fails with an AssertionError.
        if (this.ACRecyclerView == null || this.ACLinearLayoutManager == null) {
            throw new AssertionError("Invalid logic");
        }

        // With an empty list both positions are RecyclerView.NO_POSITION and therefore equal, so
        // the ordering check passes.
        final int firstVisibleItemPosition = this.ACLinearLayoutManager.findFirstVisibleItemPosition();
        final int lastVisibleItemPosition = this.ACLinearLayoutManager.findLastVisibleItemPosition();
        if (lastVisibleItemPosition < firstVisibleItemPosition) {
            throw new AssertionError("Invalid logic");
        }

        for (int position = firstVisibleItemPosition; position <= lastVisibleItemPosition; position++) {
            // Only holders that are currently bound and of type ACProgrammerViewHolder are
            // refreshed; off-screen items pick up new data when they are bound again.
            RecyclerView.ViewHolder viewHolder = this.ACRecyclerView.findViewHolderForAdapterPosition(position);
            if (viewHolder != null && viewHolder instanceof ACProgrammerViewHolder) {
                ((ACProgrammerViewHolder) viewHolder).updateDataViews();
            }
        }
    }

    /**
     * Updates visible viewholders' selection mode.
     * @param animationDuration
     *       Animation duration.
     */
    public final void updateSelectionMode(long animationDuration) {

        // Only visible holders are refreshed, with the given animation duration.
        this.updateVisibleViewHoldersSelectionMode(animationDuration);
    }

    /**
     * Updates visible viewholders' selection mode.
     * @param animationDuration
     *       Animation duration.
     */
    private void updateVisibleViewHoldersSelectionMode(long animationDuration) {

        // Same range walk as updateVisibleViewHoldersDataViews, but each holder updates its
        // selection mode instead of its data views.
        if (this.ACRecyclerView == null || this.ACLinearLayoutManager == null) {
            throw new AssertionError("Invalid logic");
        }

        final int firstVisibleItemPosition = this.ACLinearLayoutManager.findFirstVisibleItemPosition();
        final int lastVisibleItemPosition = this.ACLinearLayoutManager.findLastVisibleItemPosition();
        if (lastVisibleItemPosition < firstVisibleItemPosition) {
            throw new AssertionError("Invalid logic");
        }

        for (int position = firstVisibleItemPosition; position <= lastVisibleItemPosition; position++) {
            RecyclerView.ViewHolder viewHolder = this.ACRecyclerView.findViewHolderForAdapterPosition(position);
            if (viewHolder != null && viewHolder instanceof ACProgrammerViewHolder) {
                ((ACProgrammerViewHolder) viewHolder).updateSelectionMode(animationDuration);
            }
        }
    }

    /**
     * Forwards a select-all or deselect-all request to the host listener with the adapter's file
     * list, or an empty list when the adapter has no files or is gone; the listener must still be
     * set, so this works only while attached.
     */
    public final void toggleSelections(boolean on) {

        List<ACFile> files = null;

        if (this.ACAdapter != null) {
            files = this.ACAdapter.getFiles();
        }

        if (files == null) {
            this.ACContextFragmentListener.onToggleSelections(ACProgrammerFragment.this, on,
                    new ArrayList<>());
        } else {
            this.ACContextFragmentListener.onToggleSelections(ACProgrammerFragment.this, on, files);
        }
    }

    /**
     * Updates visible viewholders' selection.
     * @param animationDuration
     *       Animation duration.
     */
    public final void updateSelection(final long animationDuration) {

        // Same range walk, applied to each visible holder's selection state.
        this.updateVisibleViewHoldersSelection(animationDuration);
    }

    /**
     * Updates visible viewholders' selection.
     * @param animationDuration
     *       Animation duration.
     */
    private void updateVisibleViewHoldersSelection(long animationDuration) {

        // The range is recomputed on every call, so holders scrolled in later are not updated
        // here.
        if (this.ACRecyclerView == null || this.ACLinearLayoutManager == null) {
            throw new AssertionError("Invalid logic");
        }

        final int firstVisibleItemPosition = this.ACLinearLayoutManager.findFirstVisibleItemPosition();
        final int lastVisibleItemPosition = this.ACLinearLayoutManager.findLastVisibleItemPosition();
        if (lastVisibleItemPosition < firstVisibleItemPosition) {
            throw new AssertionError("Invalid logic");
        }

        for (int position = firstVisibleItemPosition; position <= lastVisibleItemPosition; position++) {
            RecyclerView.ViewHolder viewHolder = this.ACRecyclerView.findViewHolderForAdapterPosition(position);
            if (viewHolder != null && viewHolder instanceof ACProgrammerViewHolder) {
                ((ACProgrammerViewHolder) viewHolder).updateSelection(animationDuration);
            }
        }
    }

    /**
     * Expands the visible viewholders, from the given position on, whose settings
     * are open by default.
     */
    private void handleVisibleViewHoldersAutomaticExpansion(final int position,
                                                            final long animationDuration,
                                                            final long delayMillis) {

        // NO_POSITION is what the layout manager reports when no item qualifies, for example while
        // the list is empty.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }

        // Only settings lists auto-expand; when the adapter holds no settings list nothing
        // happens.
        final List<ACSetting> settings = this.getAdapter().getSettings();
        if (settings == null) {
            return;
        }

        // The upper bound is the last visible item, even if partly visible; a start position
        // beyond it ends the method.
        int lastCompletelyVisibleItemPosition = this.ACLinearLayoutManager.findLastVisibleItemPosition();
        if (lastCompletelyVisibleItemPosition < position) {
            return;
        }

        // The adapter position is used directly as an index into the settings list; for example,
        // with start 2 and last visible 5, settings 2 to 5 are checked and each one open by
        // default is expanded.
        for (int currentPosition = position; currentPosition <= lastCompletelyVisibleItemPosition; currentPosition++) {

            if (settings.get(currentPosition).isOpenByDefault()) {
                expandViewHolder(currentPosition, animationDuration);
            }
        }
    }

    /**
     * Expands a single viewholder.
     */
    private void expandViewHolder(final int position, final long animationDuration) {

        if (position == RecyclerView.NO_POSITION) {
            return;
        }

        // A bound holder is expanded with animation, while an unbound position is only recorded as
        // expanded in the adapter.
        RecyclerView.ViewHolder viewHolder = this.ACRecyclerView.findViewHolderForAdapterPosition(position);
        if (viewHolder != null && viewHolder instanceof ACProgrammerViewHolder) {

            getAdapter().expand((ACProgrammerViewHolder) viewHolder, animationDuration);

        } else {

            getAdapter().setPositionExpanded(position);
        }
    }

    /**
     * Collapses a single viewholder.
     */
    private void collapseViewHolder(final int position, final long animationDuration) {

        if (position == RecyclerView.NO_POSITION) {
            return;
        }

        // Mirrors expandViewHolder: a bound holder is collapsed with animation, and an unbound
        // position is only recorded as collapsed.
        RecyclerView.ViewHolder viewHolder = this.ACRecyclerView.findViewHolderForAdapterPosition(position);
        if (viewHolder != null && viewHolder instanceof ACProgrammerViewHolder) {

            getAdapter().collapse((ACProgrammerViewHolder) viewHolder, animationDuration);

        } else {

            getAdapter().setPositionCollapsed(position);
        }
    }

    /**
     * Collapses all the visible viewholders.
     * @param animated
     *                  Flag indicating whether the operation must show an animation or not.
     * @return
     *          Animation duration in milliseconds.
     */
    public final long collapseVisibleViewHolders(boolean animated) {

        if (this.ACRecyclerView == null || this.ACLinearLayoutManager == null) {
            throw new AssertionError("Invalid logic");
        }

        // The result is 0 unless at least one animated collapse actually ran, in which case it is
        // 175 ms; a caller can wait that long before continuing.
        long animationDuration = 0L;

        final int firstVisibleItemPosition = this.ACLinearLayoutManager.findFirstVisibleItemPosition();
        final int lastVisibleItemPosition = this.ACLinearLayoutManager.findLastVisibleItemPosition();
        if (lastVisibleItemPosition < firstVisibleItemPosition) {
            throw new AssertionError("Invalid logic");
        }

        for (int position = firstVisibleItemPosition; position <= lastVisibleItemPosition; position++) {
            RecyclerView.ViewHolder viewHolder = this.ACRecyclerView.findViewHolderForAdapterPosition(position);
            if (viewHolder != null && viewHolder instanceof ACProgrammerViewHolder) {

                // Without animation every visible holder collapses immediately with duration 0,
                // and the return value stays 0.
                if (! animated) {
                    getAdapter().collapse((ACProgrammerViewHolder) viewHolder, 0L);
                } else if (getAdapter().collapse((ACProgrammerViewHolder) viewHolder, EXPANSION_ANIMATION_DURATION)) {
                    animationDuration = EXPANSION_ANIMATION_DURATION;
                }
            }
        }

        return animationDuration;
    }

    /**
     * Notifies the key down state event to the first expanded visible viewholder.
     * @param keyCode
     *      KeyEvent Code associated with the key down state event.
     * @param keyEvent
     *      The associated key event object.
     * @return
     *      True if the event has been handled by a programmer viewholder, false otherwise.
     */
    public final boolean onKeyCodeDown(int keyCode, KeyEvent keyEvent) {

        if (this.ACRecyclerView == null || this.ACLinearLayoutManager == null) {
            throw new AssertionError("Invalid logic");
        }

        final int firstVisibleItemPosition = this.ACLinearLayoutManager.findFirstVisibleItemPosition();
        final int lastVisibleItemPosition = this.ACLinearLayoutManager.findLastVisibleItemPosition();
        if (lastVisibleItemPosition < firstVisibleItemPosition) {
            throw new AssertionError("Invalid logic");
        }

        // The key goes to the first visible holder that is expanding or expanded, and its result
        // is returned; holders further down are not asked.
        for (int position = firstVisibleItemPosition; position <= lastVisibleItemPosition; position++) {
            RecyclerView.ViewHolder viewHolder = this.ACRecyclerView.findViewHolderForAdapterPosition(position);
            if (viewHolder instanceof ACProgrammerViewHolder) {
                if (getAdapter().isExpandingOrExpanded((ACProgrammerViewHolder) viewHolder)) {
                    return ((ACProgrammerViewHolder) viewHolder).onKeyCodeDown(keyCode, keyEvent);
                }
            }
        }

        return false;
    }

    /**
     * Handles the shortcut of the programmer records settings section:
     *
     * 1) Read allowed and write not allowed: read.
     * 2) Read not allowed, write or stop allowed, and no editable visible setting:
     *    write if allowed, stop otherwise.
     * 3) Otherwise: nothing.
     *
     * The shortcut is handled only once per fragment.
     *
     * @param afterStop
     *      True to wait for a write after a stop.
     */
    public final void handleShortcut(final boolean afterStop) {

        AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
        if (appCompatActivity == null) {
            return;
        }

        // After a stop the action always returns to waiting for a write, whatever the type or the
        // shortcut flag.
        if (afterStop) {
            ACControllerManager.getInstance().performAction(appCompatActivity,
                    "nfc_write_waiting", null);
            return;
        } else if (this.ACShortcutAlreadyDisplayed) {
            return;
        } else if (! this.isProgrammerRecordsSettings()) {
            return;
        }

        // The flag is set before the decision, so even when no action follows the shortcut is not
        // evaluated again for this fragment.
        this.ACShortcutAlreadyDisplayed = true;

        // The rules use the data manager's current record, not the fragment's parent record
        // argument.
        ACRecord parentRecord = ACDataManager.getInstance().getRecord();

        // A record that can be read but not written starts waiting for a read at once.
        if (parentRecord.isReadAllowed() && (! parentRecord.isWriteAllowed())) {
            ACControllerManager.getInstance().performAction(appCompatActivity,
                    "nfc_read_waiting", null);
            return;
        } else if ((! parentRecord.isReadAllowed()) &&
                        (parentRecord.isWriteAllowed() || parentRecord.isStopAllowed())) {

            // Example: a record that cannot be read but can be written starts waiting for a write
            // only when every setting is hidden or not editable; one visible editable setting
            // cancels the shortcut so the user can edit first.
            boolean shortcutAllowed = true;

            List<ACSetting> settings = getAdapter().getSettings();
            for (ACSetting setting : settings) {
                if (setting.isEditable() && (! setting.isHidden())) {

                    shortcutAllowed = false;
                    break;
                }
            }

            if (shortcutAllowed) {

                if (parentRecord.isWriteAllowed()) {
                    ACControllerManager.getInstance().performAction(appCompatActivity,
                            "nfc_write_waiting", null);
                    return;
                } else {
                    ACControllerManager.getInstance().performAction(appCompatActivity,
                            "nfc_stop_waiting", null);
                    return;
                }
            }

        }
    }

    /**
     * Whether it represents the ProgrammerRecords section.
     * @return
     *      True when it represents the ProgrammerRecords section,
     *      false otherwise.
     */
    public final boolean isProgrammerRecords() {
        // Every type predicate compares getProgrammerFragmentType with one enum code, so they work
        // before onCreate as long as arguments are set.
        return this.getProgrammerFragmentType() == ACType.PROGRAMMER_RECORDS.getValue();
    }

    /**
     * Whether it represents the LibraryRecords section.
     * @return
     *      True when it represents the LibraryRecords section,
     *      false otherwise.
     */
    public final boolean isLibraryRecords() {
        return this.getProgrammerFragmentType() == ACType.LIBRARY_RECORDS.getValue();
    }

    /**
     * Whether it represents the ProgrammerLibraryRecords section.
     * @return
     *      True when it represents the ProgrammerLibraryRecords section,
     *      false otherwise.
     */
    public final boolean isProgrammerLibraryRecords() {
        return this.getProgrammerFragmentType() == ACType.PROGRAMMER_LIBRARY_RECORDS.getValue();
    }

    /**
     * Whether it represents the SharedFiles section.
     * @return
     *      True when it represents the SharedFiles section,
     *      false otherwise.
     */
    public final boolean isSharedFiles() {
        return this.getProgrammerFragmentType() == ACType.SHARED_FILES.getValue();
    }

    /**
     * Whether it represents the HistoryRecords section.
     * @return
     *      True when it represents the HistoryRecords section,
     *      false otherwise.
     */
    public final boolean isHistoryRecords() {
        return this.getProgrammerFragmentType() == ACType.HISTORY_RECORDS.getValue();
    }

    /**
     * Whether it represents the PreferencesPreferences section.
     * @return
     *      True when it represents the PreferencesPreferences section,
     *      false otherwise.
     */
    public final boolean isPreferencesPreferences() {
        return this.getProgrammerFragmentType() == ACType.PREFERENCES_PREFERENCES.getValue();
    }

    /**
     * Whether it represents the SettingsSettings section.
     * @return
     *      True when it represents the SettingsSettings section,
     *      false otherwise.
     */
    public final boolean isSettingsSettings() {
        return this.getProgrammerFragmentType() == ACType.SETTINGS_SETTINGS.getValue();
    }

    /**
     * Whether it represents the CommonSettings section.
     * @return
     *      True when it represents the CommonSettings section,
     *      false otherwise.
     */
    public final boolean isCommonSettings() {
        return this.getProgrammerFragmentType() == ACType.COMMON_SETTINGS.getValue();
    }

    /**
     * Whether it represents the ProgrammerRecordsSettings section.
     * @return
     *      True when it represents the ProgrammerRecordsSettings section,
     *      false otherwise.
     */
    public final boolean isProgrammerRecordsSettings() {
        return this.getProgrammerFragmentType() == ACType.PROGRAMMER_RECORDS_SETTINGS.getValue();
    }

    /**
     * Whether it represents the LibraryRecordsSettings section.
     * @return
     *      True when it represents the LibraryRecordsSettings section,
     *      false otherwise.
     */
    public final boolean isLibraryRecordsSettings() {
        return this.getProgrammerFragmentType() == ACType.LIBRARY_RECORDS_SETTINGS.getValue();
    }

    /**
     * Whether it represents the HistoryRecordsSettings section.
     * @return
     *      True when it represents the HistoryRecordsSettings section,
     *      false otherwise.
     */
    public final boolean isHistoryRecordsSettings() {
        return this.getProgrammerFragmentType() == ACType.HISTORY_RECORDS_SETTINGS.getValue();
    }

    /**
     * Whether it represents the PreferencesPreferencesSettings section.
     * @return
     *      True when it represents the PreferencesPreferencesSettings section,
     *      false otherwise.
     */
    public final boolean isPreferencesPreferencesSettings() {
        return this.getProgrammerFragmentType() == ACType.PREFERENCES_PREFERENCES_SETTINGS.getValue();
    }

    /**
     * Whether it represents any of the records settings sections.
     * @return
     *      True when it represents any of the records settings sections,
     *      false otherwise.
     */
    public final boolean isRecordsSettings() {
        // Groups the three record-based settings types, used by setSettingPayloadValueBytes to
        // accept top-level writes.
        return this.isProgrammerRecordsSettings() ||
                this.isLibraryRecordsSettings() ||
                this.isHistoryRecordsSettings();
    }

    /**
     * Gets programmer fragment type.
     * @return
     *      Programmer fragment type.
     */
    private int getProgrammerFragmentType() {

        // Before onCreate the field is still -1 and the type is read from the arguments; a missing
        // key gives Bundle.getInt's default 0, and missing arguments give -1, neither of which
        // matches any type.
        if (this.ACFragmentType < 0) {

            int programmerFragmentType = -1;

            if (getArguments() != null) {
                programmerFragmentType = getArguments().getInt(PROGRAMMER_FRAGMENT_TYPE);
            }

            return programmerFragmentType;
        }

        return this.ACFragmentType;
    }

    /**
     * Gets already added embedded programmer fragment.
     * @param containerViewId
     *            ID of a view where the fragment's UI should be placed.
     * @return
     *            The embedded fragment.
     */
    private ACProgrammerFragment getAlreadyAddedEmbeddedProgrammerFragment(int containerViewId) {

        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity == null) {
            return null;
        }

        // The lookup goes through the activity's support fragment manager by container id; a
        // fragment of another class in that container yields null.
        Fragment embeddedFragment = getActivity().getSupportFragmentManager().findFragmentById(containerViewId);
        ACProgrammerFragment embeddedProgrammerFragment = null;

        if (embeddedFragment != null && embeddedFragment instanceof ACProgrammerFragment) {
            embeddedProgrammerFragment = (ACProgrammerFragment) embeddedFragment;
        }

        return embeddedProgrammerFragment;
    }

    /**
     * Gets settings.
     * @return
     *          Settings.
     */
    private List<ACSetting> getSettings() {

        // Null when the adapter was cleared by onDetach or holds no settings list.
        if (this.ACAdapter != null) {
            return this.ACAdapter.getSettings();
        }

        return null;
    }

    /**
     * Gets adapter.
     * @return
     *      Adapter.
     */
    private ACProgrammerAdapter getAdapter() {

        // Unlike getSettings, this treats a missing adapter as a logic error.
        if (this.ACAdapter == null) {
            throw new AssertionError("Invalid logic");
        }

        return this.ACAdapter;
    }

    /**
     * Gets parent viewholder.
     * @return
     *      Parent viewholder.
     */
    final ACProgrammerViewHolder getParentViewHolder() {

        ACProgrammerViewHolder programmerViewHolder = null;

        if (this.ACParentViewHolder != null) {
            // The parent holder is weakly held, so this returns null both for top-level lists and
            // once the holder has been collected.
            programmerViewHolder = this.ACParentViewHolder.get();
        }

        return programmerViewHolder;
    }

    /**
     * Sets parent viewholder.
     * @param programmerViewHolder
     *      Parent viewholder.
     */
    final void setParentViewHolder(ACProgrammerViewHolder programmerViewHolder) {
        // Set on an embedded fragment by its hosting item; a weak reference so the fragment does
        // not keep that holder reachable.
        this.ACParentViewHolder = new WeakReference<>(programmerViewHolder);
    }

    @Override
    public final String getBackStackStateName() {

        // The name is the decimal string of the type code, for example "90" for programmer record
        // settings; an unknown type throws AssertionError.
        Integer programmerFragmentType = null;
        if (getArguments() != null) {
            programmerFragmentType = getArguments().getInt(PROGRAMMER_FRAGMENT_TYPE);
        }

        if (this.isProgrammerRecords() ||
                (programmerFragmentType != null && programmerFragmentType == ACType.PROGRAMMER_RECORDS.getValue())) {
            return String.valueOf(ACType.PROGRAMMER_RECORDS.getValue());
        } else if (this.isLibraryRecords() ||
                (programmerFragmentType != null && programmerFragmentType == ACType.LIBRARY_RECORDS.getValue())) {
            return String.valueOf(ACType.LIBRARY_RECORDS.getValue());
        } else if (this.isProgrammerLibraryRecords() ||
                (programmerFragmentType != null && programmerFragmentType == ACType.PROGRAMMER_LIBRARY_RECORDS.getValue())) {
            return String.valueOf(ACType.PROGRAMMER_LIBRARY_RECORDS.getValue());
        } else if (this.isSharedFiles() ||
                (programmerFragmentType != null && programmerFragmentType == ACType.SHARED_FILES.getValue())) {
            return String.valueOf(ACType.SHARED_FILES.getValue());
        } else if (this.isHistoryRecords() ||
                (programmerFragmentType != null && programmerFragmentType == ACType.HISTORY_RECORDS.getValue())) {
            return String.valueOf(ACType.HISTORY_RECORDS.getValue());
        } else if (this.isPreferencesPreferences() ||
                (programmerFragmentType != null && programmerFragmentType == ACType.PREFERENCES_PREFERENCES.getValue())) {
            return String.valueOf(ACType.PREFERENCES_PREFERENCES.getValue());
        } else if (this.isSettingsSettings() ||
                (programmerFragmentType != null && programmerFragmentType == ACType.SETTINGS_SETTINGS.getValue())) {
            return String.valueOf(ACType.SETTINGS_SETTINGS.getValue());
        } else if (this.isCommonSettings() ||
                (programmerFragmentType != null && programmerFragmentType == ACType.COMMON_SETTINGS.getValue())) {
            return String.valueOf(ACType.COMMON_SETTINGS.getValue());
        } else if (this.isProgrammerRecordsSettings() ||
                (programmerFragmentType != null && programmerFragmentType == ACType.PROGRAMMER_RECORDS_SETTINGS.getValue())) {
            return String.valueOf(ACType.PROGRAMMER_RECORDS_SETTINGS.getValue());
        } else if (this.isLibraryRecordsSettings() ||
                (programmerFragmentType != null && programmerFragmentType == ACType.LIBRARY_RECORDS_SETTINGS.getValue())) {
            return String.valueOf(ACType.LIBRARY_RECORDS_SETTINGS.getValue());
        } else if (this.isHistoryRecordsSettings() ||
                (programmerFragmentType != null && programmerFragmentType == ACType.HISTORY_RECORDS_SETTINGS.getValue())) {
            return String.valueOf(ACType.HISTORY_RECORDS_SETTINGS.getValue());
        } else if (this.isPreferencesPreferencesSettings() ||
                (programmerFragmentType != null && programmerFragmentType == ACType.PREFERENCES_PREFERENCES_SETTINGS.getValue())) {
            return String.valueOf(ACType.PREFERENCES_PREFERENCES_SETTINGS.getValue());
        } else {
            throw new AssertionError("Invalid logic");
        }

    }

    @Override
    public final String getTitle() {

        if (this.isProgrammerRecords()) {
            return getString(R.string.programmer);
        } else if (this.isLibraryRecords()) {
            return getString(R.string.library);
        } else if (this.isProgrammerLibraryRecords()) {
            return getString(R.string.library);
        } else if (this.isSharedFiles()) {
            return getString(R.string.shared_files);
        } else if (this.isHistoryRecords()) {
            return getString(R.string.history);
        } else if (this.isPreferencesPreferences()) {
            return getString(R.string.preferences);
        } else if (this.isSettingsSettings()) {
            // Embedded settings lists have no title of their own.
            return null;
        } else if (this.isCommonSettings()) {
            return getString(R.string.common_settings);
        } else if (this.isProgrammerRecordsSettings()) {

            // The title for programmer record settings is built from the command common element's
            // selected settings titles, read from the element database opened read-only (flag
            // false) and always closed in finally; any ACException becomes an AssertionError.
            ACCommonElement commandCommonElement = ACDataManager.getInstance().getCommandCommonElement();

            String result;

            ACDAOElement DAOElement = new ACDAOElement();
            SQLiteDatabase DAOElementDB = null;
            try {
                DAOElementDB = ACDatabasesManager.getInstance().getSQLiteDatabase(
                        getContext(), DAOElement.getDatabaseName(), false);
                result = commandCommonElement.getSelectedSettingsTitles(DAOElementDB);
            } catch (ACException e) {
                Throwable rootCause = ACException.getRootCause(e);
                throw new AssertionError(rootCause != null ? rootCause.getMessage() : "assertion error");
            } finally {
                ACDatabasesManager.getInstance().closeSQLiteDatabase(getContext(),
                        DAOElement.getDatabaseName(), false);
            }

            return result;
        } else if (this.isLibraryRecordsSettings()) {

            // A file-based settings list is titled with its file's title, or the section name when
            // no file is present.
            if (this.ACParentFile != null) {
                return this.ACParentFile.getTitle();
            }

            return getString(R.string.library);
        }else if (this.isHistoryRecordsSettings()) {

            if (this.ACParentFile != null) {
                return this.ACParentFile.getTitle();
            }

            return getString(R.string.history);
        } else if (this.isPreferencesPreferencesSettings()) {

            return getString(R.string.preferences);
        } else {
            return null;
        }
    }

    @Override
    public final String getSubtitle() {

        if (this.isProgrammerRecords() || this.isProgrammerRecordsSettings() || this.isProgrammerLibraryRecords()) {

            ACCommonElement doorNumberCommonElement = ACDataManager.getInstance().getDoorNumberCommonElement();

            // Door number formatted to two digits plus " - "; if toDecimalInt returns 7 the prefix
            // is "07 - ", followed by the door model's selected settings titles.
            String result = String.format(Locale.getDefault(), "%02d",
                    ACConversionUtils.toDecimalInt(doorNumberCommonElement.getPayloadValue()))
                    + " - ";

            ACCommonElement doorModelCommonElement = ACDataManager.getInstance().getDoorModelCommonElement();

            ACDAOElement DAOElement = new ACDAOElement();
            SQLiteDatabase DAOElementDB = null;
            try {
                DAOElementDB = ACDatabasesManager.getInstance().getSQLiteDatabase(
                        getContext(), DAOElement.getDatabaseName(), false);

                result += doorModelCommonElement.getSelectedSettingsTitles(DAOElementDB);
            } catch (ACException e) {
                Throwable rootCause = ACException.getRootCause(e);
                throw new AssertionError(rootCause != null ? rootCause.getMessage() : "assertion error");
            } finally {
                ACDatabasesManager.getInstance().closeSQLiteDatabase(getContext(),
                        DAOElement.getDatabaseName(), false);
            }

            return result;
        } else if (this.isLibraryRecords() || this.isSharedFiles()) {
            return null;
        } else if (this.isHistoryRecords()) {
            // History shows a fixed legend for the read and write initials rather than data from a
            // file.
            return getString(R.string.read_initial) + ": " + getString(R.string.reading) + " " +
                    getString(R.string.write_initial) + ": " + getString(R.string.writing);
        } else if (this.isPreferencesPreferences() || this.isSettingsSettings() || this.isCommonSettings()) {
            return null;
        } else if (this.isLibraryRecordsSettings()) {
            if (this.ACParentFile != null && this.ACParentFile.getSaveDate() != null) {
                // The save date is formatted with the default locale as day, short month name,
                // year, hours and minutes; without a file or a save date there is no subtitle.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy, HH:mm");
                return getString(R.string.save_initial) + ": " + simpleDateFormat.format(this.ACParentFile.getSaveDate());
            } else {
                return null;
            }
        } else if (this.isHistoryRecordsSettings()) {

            if (this.ACParentFile != null) {
                // A read date takes precedence over a write date; with neither, the subtitle is
                // null.
                if (this.ACParentFile.getReadDate() != null) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy, HH:mm");
                    return getString(R.string.read_initial) + ": " + simpleDateFormat.format(this.ACParentFile.getReadDate());
                } else if (this.ACParentFile.getWriteDate() != null) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy, HH:mm");
                    return getString(R.string.write_initial) + ": " + simpleDateFormat.format(this.ACParentFile.getWriteDate());
                }
            }

            return null;
        } else if (this.isPreferencesPreferencesSettings()) {

            if (this.ACParentPreference != null) {
                return this.ACParentPreference.getTitle();
            }

            return getString(R.string.preferences);
        } else {
            return null;
        }
    }

    @Override
    public List<ACMenuDialogItem> getMenuDialogItems(Context context) {

        List<ACMenuDialogItem> menuDialogItems = new ArrayList<>();

        // Each item is built from an icon, a title, a short label, the action string the
        // controller will run and a boolean flag; library, history and embedded settings lists get
        // no items.
        if (this.isProgrammerRecords()) {

            menuDialogItems.add(new ACMenuDialogItem(R.drawable.ic_arrow_back_black_48px,
                    context.getString(R.string.read_record),
                    context.getString(R.string.read),
                    "nfc_read_waiting",
                    true));
        } else if (this.isLibraryRecords() || this.isProgrammerLibraryRecords()) {

        } else if (this.isSharedFiles()) {

            menuDialogItems.add(new ACMenuDialogItem(R.drawable.ic_baseline_update_48px,
                    context.getString(R.string.update_data),
                    context.getString(R.string.update),
                    "update_shared_files",
                    true));
        } else if (this.isHistoryRecords()) {

        } else if (this.isPreferencesPreferences()) {

            menuDialogItems.add(new ACMenuDialogItem(R.drawable.ic_done_black_48px,
                    context.getString(R.string.apply_preferences_and_exit),
                    context.getString(R.string.ok),
                    "apply_preferences_permanently_and_exit",
                    true));
        } else if (this.isSettingsSettings()) {

        } else if (this.isCommonSettings()) {

            menuDialogItems.add(new ACMenuDialogItem(R.drawable.ic_playlist_add_check_black_48px,
                    context.getString(R.string.apply_settings),
                    context.getString(R.string.apply),
                    "apply_common_settings",
                    true));
        } else if (this.isProgrammerRecordsSettings()) {

            // Items for programmer record settings follow the data manager's record permissions,
            // added in the order read, stop, write, save, load.
            ACRecord parentRecord = ACDataManager.getInstance().getRecord();

            if (parentRecord.isReadAllowed()) {
                menuDialogItems.add(new ACMenuDialogItem(R.drawable.ic_arrow_back_black_48px,
                        context.getString(R.string.read_record),
                        context.getString(R.string.read),
                        "nfc_read_waiting",
                        true));
            }
            if (parentRecord.isStopAllowed()) {
                menuDialogItems.add(new ACMenuDialogItem(R.drawable.ic_block_black_48px,
                        context.getString(R.string.stop),
                        context.getString(R.string.stop),
                        "nfc_stop_waiting",
                        false));
            }
            if (parentRecord.isWriteAllowed()) {
                menuDialogItems.add(new ACMenuDialogItem(R.drawable.ic_arrow_forward_black_48px,
                        context.getString(R.string.write_record),
                        context.getString(R.string.write),
                        "nfc_write_waiting",
                        true));
            }

            if (parentRecord.isSaveAllowed()) {
                menuDialogItems.add(new ACMenuDialogItem(R.drawable.ic_file_download_black_48px,
                        context.getString(R.string.save_record),
                        context.getString(R.string.save),
                        "show_records_editor",
                        false));
            }
            if (parentRecord.isLoadAllowed()) {
                menuDialogItems.add(new ACMenuDialogItem(R.drawable.ic_file_upload_black_48px,
                        context.getString(R.string.load_record),
                        context.getString(R.string.load),
                        "show_programmer_library",
                        false));
            }

        } else if (this.isLibraryRecordsSettings()) {

            // Library and history settings both offer only loading the file's payload.
            menuDialogItems.add(new ACMenuDialogItem(R.drawable.ic_file_upload_black_48px,
                    context.getString(R.string.load_record),
                    context.getString(R.string.load),
                    "load_record_payload_from_scratch",
                    true));
        } else if (this.isHistoryRecordsSettings()) {

            menuDialogItems.add(new ACMenuDialogItem(R.drawable.ic_file_upload_black_48px,
                    context.getString(R.string.load_record),
                    context.getString(R.string.load),
                    "load_record_payload_from_scratch",
                    true));
        } else if (this.isPreferencesPreferencesSettings()) {

            // Preference settings offer applying permanently, and applying then leaving the
            // section.
            menuDialogItems.add(new ACMenuDialogItem(R.drawable.ic_playlist_add_check_black_48px,
                    context.getString(R.string.apply_preferences),
                    context.getString(R.string.apply),
                    "apply_preferences_permanently",
                    true));

            menuDialogItems.add(new ACMenuDialogItem(R.drawable.ic_done_black_48px,
                    context.getString(R.string.apply_preferences_and_exit),
                    context.getString(R.string.ok),
                    "apply_preferences_permanently_and_exit",
                    true));
        }

        return menuDialogItems;
    }

    @Override
    public final boolean setSettingPayloadValueBytes(SQLiteDatabase languageDatabase,
                                                     ACProgrammerViewHolder accessorProgrammerViewHolder,
                                                     byte[] payloadValueBytes) {

        // Requires a holder with a setting and a non-empty settings list in this fragment.
        if (accessorProgrammerViewHolder.getSetting() == null ||
                (this.getSettings() == null || this.getSettings().size() <= 0)) {
            throw new AssertionError("Invalid logic");
        }

        // Works on a new ACSetting built from the holder's setting values; its element id must be
        // set for the sibling search below.
        ACSetting accessorSetting = new ACSetting(accessorProgrammerViewHolder.getSetting().getValues());
        if (accessorSetting.getElementId() == null) {
            throw new AssertionError("Data inconsistency");
        }

        boolean isAccessorSettingPresentInAdapter = false;

        // Collects every setting in this list with the accessor's element id; these settings share
        // one element payload and must all be refreshed together.
        Set<ACSetting> brotherSettings = new HashSet<>();

        for (ACSetting fragmentSetting : this.getSettings()) {

            if (accessorSetting.getElementId().equals(fragmentSetting.getElementId())) {

                brotherSettings.add(fragmentSetting);
            }

            if (accessorSetting.equals(fragmentSetting)) {

                isAccessorSettingPresentInAdapter = true;
            }
        }

        if (! isAccessorSettingPresentInAdapter) {
            throw new AssertionError("Invalid logic");
        }

        // Decides where the value goes: a child setting must belong to this fragment's parent
        // setting and the value is passed up through the parent view holder; a top-level common,
        // preference or record setting is written directly; any other combination is an
        // AssertionError.
        boolean isPayloadValueUpdatedInParents = false;

        if (accessorSetting.getParentSettingId() != null) {

            if (this.ACParentSetting == null) {
                throw new AssertionError("Invalid logic");
            }

            if (this.ACParentSetting.getSettingId() == null) {
                throw new AssertionError("Data inconsistency");
            }

            if (! this.ACParentSetting.getSettingId().equals(accessorSetting.getParentSettingId())) {
                throw new AssertionError("Invalid logic");
            }

            isPayloadValueUpdatedInParents = true;

        } else if (this.ACParentSetting != null) {
            throw new AssertionError("Invalid logic");
        } else if (this.isCommonSettings() ||
                this.isPreferencesPreferencesSettings() ||
                this.isRecordsSettings()) { //REMINDER: isProgrammerRecordsSettings implies isRecordsSettings.

            isPayloadValueUpdatedInParents = false;
        } else {
            throw new AssertionError("Invalid logic");
        }

        Context context = getContext();
        if (context == null) {
            throw new AssertionError("Invalid logic");
        }

        ACDAOElement DAOElement = new ACDAOElement();
        boolean towAway = true;

        // A caller-supplied database means the caller owns the connection, so this method neither
        // opens nor closes it and does not refresh the views afterwards.
        boolean externalTransaction = languageDatabase != null;
        try {

            if (! externalTransaction) {
                languageDatabase = ACDatabasesManager.getInstance().getSQLiteDatabase(
                        context, DAOElement.getDatabaseName(), false);
            }

            byte[] settingPayloadValueBytes = payloadValueBytes;

            // When several settings share one element, the accessor's new bytes are merged with
            // the siblings' values into a bit set, then turned back into bytes of the element's
            // declared size; a single setting uses the bytes as given.
            if (brotherSettings.size() > 1) {

                //Combines the new value with the values of the settings sharing the same element.
                accessorSetting.setPayloadValue(ACConversionUtils.toHexadecimalString(payloadValueBytes));

                BitSet settingPayloadValueBitSet = ACProgrammerUtils.getSettingsPayloadValueBitSet(languageDatabase,
                        brotherSettings, Collections.singleton(accessorSetting));

                final ACElement settingElement = DAOElement.selectElement(languageDatabase,
                        accessorSetting.getElementId());

                if (settingElement == null) {
                    throw new AssertionError("Invalid logic");
                }

                if (settingElement.getSize() == null) {
                    throw new AssertionError("Data inconsistency");
                }

                settingPayloadValueBytes = ACConversionUtils.toByteArray(settingPayloadValueBitSet, settingElement.getSize());
            }

            // The parent holder decides whether the combined value is accepted; a false result
            // stops every local update below.
            if (isPayloadValueUpdatedInParents) {

                ACProgrammerViewHolder parentViewHolder = this.getParentViewHolder();
                if (parentViewHolder == null) {
                    throw new AssertionError("Invalid logic");
                }

                towAway = parentViewHolder.setSettingPayloadValueBytes(languageDatabase,
                        settingPayloadValueBytes);
            }

            // Accepted values are copied into all sibling settings; top-level ones are also
            // stored, preferences in the preference manager and everything else in the payload to
            // load, with programmer record settings and common settings also updating the current
            // payload.
            if (towAway) {

                ACProgrammerUtils.updateSettingsPayloadValues(languageDatabase,
                        settingPayloadValueBytes, brotherSettings);

                if (! isPayloadValueUpdatedInParents) {

                    if (this.isPreferencesPreferencesSettings()) {
                        ACPreferenceManager.getInstance().setPreferencesPayloadValues(languageDatabase, brotherSettings);
                    } else {

                        if (this.isProgrammerRecordsSettings() || this.isCommonSettings()) {
                            ACDataManager.getInstance().updatePayloadValue(languageDatabase, brotherSettings);
                        }

                        ACDataManager.getInstance().updatePayloadValueToLoad(languageDatabase, brotherSettings);
                    }
                }
            }

        } catch (ACException e) {

            // An INVALID_PAYLOAD error only rejects the value, so the method returns false; any
            // other ACException becomes an AssertionError.
            if (e.getCode() == ACException.ACExceptionCode.INVALID_PAYLOAD.getValue()) {

                towAway = false;
            } else {

                Throwable rootCause = ACException.getRootCause(e);
                throw new AssertionError(rootCause != null ? rootCause.getMessage() : "assertion error");
            }
        } finally {

            // Only a database opened by this call is closed; an external one stays open for its
            // caller.
            if (! externalTransaction) {
                ACDatabasesManager.getInstance()
                        .closeSQLiteDatabase(context, DAOElement.getDatabaseName(), false);
            }
        }

        // The visible holders and the parent holder are refreshed only for an accepted value
        // written on this method's own connection.
        if ((! externalTransaction) && towAway) {

            updateVisibleViewHoldersDataViews();

            ACProgrammerViewHolder programmerViewHolder = this.getParentViewHolder();
            if (programmerViewHolder != null) {
                programmerViewHolder.updateDataViews();
            }
        }

        return towAway;
    }

    @Override
    public final int addEmbeddedFragment(ACProgrammerViewHolder accessorProgrammerViewHolder, int containerViewId,
                                         ACProgrammerFragment embeddedProgrammerFragment) {

        // The container id is remembered so onDetach can remove the embedded fragment; replace
        // swaps out whatever the container held, and commit's return value is passed back.
        if (embeddedProgrammerFragment != null) {

            if (this.ACContainerViewIds == null) {
                this.ACContainerViewIds = new HashSet<>();
            }

            this.ACContainerViewIds.add(containerViewId);

            AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
            if (appCompatActivity != null) {

                return getActivity().getSupportFragmentManager().beginTransaction().replace(containerViewId, embeddedProgrammerFragment).commit();
            }
        }

        // Returns 0 when there is no fragment to add or no activity.
        return 0;
    }

    @Override
    public final ACProgrammerFragment getAlreadyAddedEmbeddedFragment(ACProgrammerViewHolder accessorProgrammerViewHolder, int containerViewId) {
        return this.getAlreadyAddedEmbeddedProgrammerFragment(containerViewId);
    }

    @Override
    public final void navigateToRelatedSection(ACProgrammerViewHolder accessorProgrammerViewHolder) {

        AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
        if (appCompatActivity != null) {

            // Each pairing of item kind and list type leads somewhere different: records open
            // record settings, preferences open preference settings, files open library or history
            // settings or, in the programmer library, load the file's payload at once, and shared
            // files are loaded; other combinations do nothing.
            if (accessorProgrammerViewHolder.representsARecord() &&
                    this.isProgrammerRecords()) {

                ACMenuManager.getInstance().goToSection(appCompatActivity,
                        ACMenuManager.ACMinorSection.PROGRAMMER_RECORDS_SETTINGS.getValue(),
                        accessorProgrammerViewHolder.getRecord());
            } else if (accessorProgrammerViewHolder.representsAPreference() &&
                    this.isPreferencesPreferences()) {

                ACMenuManager.getInstance().goToSection(appCompatActivity,
                        ACMenuManager.ACMinorSection.PREFERENCES_PREFERENCES_SETTINGS.getValue(),
                        accessorProgrammerViewHolder.getPreference());
            } else if (accessorProgrammerViewHolder.representsAFile()) {

                if (this.isLibraryRecords()) {
                    ACMenuManager.getInstance().goToSection(appCompatActivity,
                            ACMenuManager.ACMinorSection.LIBRARY_RECORDS_SETTINGS.getValue(),
                            accessorProgrammerViewHolder.getFile());
                } else if (this.isHistoryRecords()) {
                    ACMenuManager.getInstance().goToSection(appCompatActivity,
                            ACMenuManager.ACMinorSection.HISTORY_RECORDS_SETTINGS.getValue(),
                            accessorProgrammerViewHolder.getFile());
                } else if (this.isProgrammerLibraryRecords()) {

                    ACControllerManager.getInstance().performAction(appCompatActivity,
                            "load_record_payload", accessorProgrammerViewHolder.getFile());
                }

            } else if (accessorProgrammerViewHolder.representsASharedFile() &&
                        this.isSharedFiles()) {

                ACControllerManager.getInstance().performAction(appCompatActivity, "load_shared_file", accessorProgrammerViewHolder.getSharedFile());
            }

        }
    }

    @Override
    public final void navigateToDetailsSection(ACProgrammerViewHolder accessorProgrammerViewHolder) {

        AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
        if (appCompatActivity != null) {
            // Details are shown for whatever object the holder represents, regardless of the list
            // type.
            ACControllerManager.getInstance().performAction(appCompatActivity,
                    "show_details",
                    accessorProgrammerViewHolder.getObject());
        }
    }

    @Override
    public final void onSwitchBetweenFunctionsAndPotentiometers(ACProgrammerViewHolder accessorProgrammerViewHolder) {

        // Acts only while a fling is settling: the scroll stops, the holder is moved to the top of
        // the list and a toast names the function group.
        if (this.ACRecyclerView.getScrollState() != RecyclerView.SCROLL_STATE_SETTLING) {
            return;
        }

        this.ACRecyclerView.stopScroll();

        final int position = accessorProgrammerViewHolder.getAdapterPosition();
        this.ACLinearLayoutManager.scrollToPositionWithOffset(position, 0);

        // The previous toast is cancelled so quick repeats replace it instead of queueing.
        if (this.ACToast != null) {
            this.ACToast.cancel();
        }

        // A switch holder shows the functions label; every other holder shows the potentiometers
        // label.
        String message = getString(
                (accessorProgrammerViewHolder instanceof ACProgrammerSwitchViewHolder) ?
                        R.string.functions : R.string.potentiometers);

        this.ACToast = Toast.makeText(ACProgrammerFragment.this.getContext(), message, Toast.LENGTH_SHORT);
        this.ACToast.show();
    }

    @Override
    public final void onToggleExpansion(ACProgrammerViewHolder accessorProgrammerViewHolder, boolean isAnimated) {

        // An animated toggle uses 175 ms, otherwise 0.
        getAdapter().onToggleExpansion(accessorProgrammerViewHolder, (isAnimated ? EXPANSION_ANIMATION_DURATION : 0));
    }

    @Override
    public final void onExpansionStateChanged(ACProgrammerViewHolder accessorProgrammerViewHolder, int newState,
                                              long duration) {

        // Before expanding, the holder tries to add its embedded fragment; if none was added it
        // expands at once, otherwise the embedded fragment, after loading, asks its parent holder
        // to update its expansion.
        if (newState == ACProgrammerAdapter.ACExpansionState.PREPARING_FOR_EXPANSION.getValue()) {

            boolean isProgrammerFragmentAdded = accessorProgrammerViewHolder.addEmbeddedProgrammerFragment();
            if (! isProgrammerFragmentAdded) {
                getAdapter().expand(accessorProgrammerViewHolder, duration);
            }
        } else if (newState == ACProgrammerAdapter.ACExpansionState.EXPANDING.getValue()) {
            //REMINDER: Collapsing the rest of the expanding or expanded items.

            final int accesorAdapterPosition = accessorProgrammerViewHolder.getAdapterPosition();

            // Keeps at most one item open: when item 3 starts expanding while item 1 is expanded,
            // item 1 is collapsed with the same duration.
            final List<Integer> expandingOrExpandedItemPositions =
                    getAdapter().getExpandingOrExpandedPositions();

            for (Integer expandingOrExpandedItemPosition : expandingOrExpandedItemPositions) {

                if (accesorAdapterPosition != expandingOrExpandedItemPosition) {
                    collapseViewHolder(expandingOrExpandedItemPosition, duration);
                }
            }
        }
    }

    @Override
    public final boolean onToggleSelectionMode(ACProgrammerViewHolder accessorProgrammerViewHolder) {

        // Only library and history lists support selection; any other type returns false and
        // nothing is forwarded.
        if (! this.isLibraryRecords() &&
                ! this.isHistoryRecords()) {
            return false;
        }

        this.ACContextFragmentListener.onToggleSelectionMode(ACProgrammerFragment.this,
                accessorProgrammerViewHolder.getObject());

        return true;
    }

    @Override
    public final void onToggleSelection(ACProgrammerViewHolder accessorProgrammerViewHolder) {

        // Passes a one-object list and null for the on flag, unlike toggleSelections, which always
        // passes an explicit true or false.
        List<Object> objects = new ArrayList<>();
        objects.add(accessorProgrammerViewHolder.getObject());
        this.ACContextFragmentListener.onToggleSelections(ACProgrammerFragment.this,
                null, objects);
    }
}
