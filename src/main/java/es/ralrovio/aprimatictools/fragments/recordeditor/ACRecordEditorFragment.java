/*
 * Lets the user edit the title, first date, subtitle and caption of a record, either for an
 * existing ACFile passed through the fragment arguments or for a new record when none is given.
 * onCreateView fills each field with the file's values, or else sets hints built from the data
 * manager's current record and from the selected settings titles read through a SQLite database.
 * The getEditedX methods are called once the view exists and read back each value, falling back
 * through hint, record value and a string resource. The fragment registers with the menu manager
 * on attach, refreshes its functional views on start and removes itself on detach. Whether a file
 * was given also decides which save actions the menu offers.
 */
package es.ralrovio.aprimatictools.fragments.recordeditor;

import android.app.DatePickerDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.AppBarLayout;

import es.ralrovio.aprimatictools.R;
import es.ralrovio.aprimatictools.controller.ACCommonElement;
import es.ralrovio.aprimatictools.controller.ACDataManager;
import es.ralrovio.aprimatictools.controller.ACFile;
import es.ralrovio.aprimatictools.controller.ACMenuManager;
import es.ralrovio.aprimatictools.controller.IACMenuManager;
import es.ralrovio.aprimatictools.exceptions.ACException;
import es.ralrovio.aprimatictools.fragments.dialogs.ACMenuDialogItem;
import es.ralrovio.aprimatictools.model.sqlite.databases.ACDatabasesManager;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes.ACDAOElement;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

// =============================================================================================================================
// CLASS SECTION
// =============================================================================================================================

public final class ACRecordEditorFragment
        extends Fragment
        implements IACMenuManager,
                   View.OnClickListener,
                   DatePickerDialog.OnDateSetListener
{

    // -------------------------------------------------------------------------------------------------------------------------
    // INTERNAL CONSTANTS SECTION
    // -------------------------------------------------------------------------------------------------------------------------

    private static final String                     FILE = "file";

    // -------------------------------------------------------------------------------------------------------------------------
    // INTERNAL VARIABLES SECTION
    // -------------------------------------------------------------------------------------------------------------------------

    private ACFile                                  ACFile;

    /**
     * Assigned in onCreateView, like the other three edit texts; the getEditedX methods read them
     * directly, so they must not be called before the view has been created.
     */
    private EditText                                ACTitleEditText;
    /**
     * Holds the chosen first date. It is set in onCreateView from the file or from the current
     * time, and replaced in onDateSet, so getEditedDate1 returns it even if the user never opens
     * the picker.
     */
    private Date                                    ACDate1 = null;
    private EditText                                ACDate1EditText;
    private EditText                                ACSubtitleEditText;
    private EditText                                ACCaptionEditText;

    // -------------------------------------------------------------------------------------------------------------------------
    // CREATION(S) SECTION
    // -------------------------------------------------------------------------------------------------------------------------

    /**
     * Factory method to instantiate the fragment (using the provided parameters).
     *
     * @param file a source object with the base data to initialize the editor.
     *
     * @return a new instance of the fragment to edit values of an ACFile.
     */
    public static ACRecordEditorFragment newInstance(final ACFile file) {
        final ACRecordEditorFragment recordEditorFragment = new ACRecordEditorFragment();

        // With a null file no arguments are attached, so onCreate leaves ACFile null and the
        // editor runs in new-record mode.
        if (file != null) {
            final Bundle arguments = new Bundle();
            // Stored as a parcelable in the arguments bundle, so the same file is read back in
            // onCreate when the fragment manager recreates the fragment through the empty
            // constructor.
            arguments.putParcelable(ACRecordEditorFragment.FILE, file);

            recordEditorFragment.setArguments(arguments);
        }

        return recordEditorFragment;
    }

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the fragment (e.g. upon screen orientation
     * changes).
     */
    public ACRecordEditorFragment() {
    }

    // -------------------------------------------------------------------------------------------------------------------------
    // FRAGMENT LIFECYCLE METHODS
    // -------------------------------------------------------------------------------------------------------------------------

    /**
     * {@inheritDoc}
     */
    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        final ACMenuManager menuManager = ACMenuManager.getInstance();
        // Records this fragment as the last one shown; onDetach undoes the registration through
        // removeFragment.
        menuManager.setLastFragment(this);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this call onCreateOptionsMenu is not invoked, and the common settings item would
        // stay visible.
        setHasOptionsMenu(true);

        if (getArguments() != null) {
            ACFile = getArguments().getParcelable(ACRecordEditorFragment.FILE);
        }
    }

    // Inflate the view of the fragment here
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view;
        // The activity's app bar is expanded with animation each time the view is built, so the
        // editor's title area is visible on entry.
        final AppBarLayout appBarLayout = getActivity().findViewById(R.id.app_bar_main_app_bar_layout);
        appBarLayout.setExpanded(true, true);

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_record_editor, container, false);

        // Obtain the title edit text and update the content
        ACTitleEditText = (EditText) view.findViewById(R.id.fragment_record_editor_title_edit_text);
        // An existing file puts its title in the text; a new record only gets a hint, which
        // getEditedTitle still uses as a fallback when the text is empty.
        if (ACFile != null) {
            ACTitleEditText.setText(ACFile.getTitle());
        } else {
            ACTitleEditText.setHint(getString(R.string.record_editor_title_hint));
        }

        // Obtain the date 1 edit text and update the content
        ACDate1EditText = (EditText) view.findViewById(R.id.fragment_record_editor_date1_edit_text);
        // Tapping the date field reaches onClick, which opens the date picker.
        ACDate1EditText.setOnClickListener(this);
        // The pattern gives a two-digit day, the abbreviated month name in the default locale and
        // a four-digit year; onDateSet uses the same pattern, so both paths display dates alike.
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy");
        if (ACFile != null) {
            ACDate1 = ACFile.getDate1();
            ACDate1EditText.setText(simpleDateFormat.format(ACDate1));
        } else {
            final Calendar calendar = Calendar.getInstance();
            // For a new record the current time is shown only as a hint, but it is also stored in
            // ACDate1 and becomes the edited date unless the user picks another.
            ACDate1 = calendar.getTime();
            ACDate1EditText.setHint(simpleDateFormat.format(ACDate1));
        }

        // Obtain the subtitle edit text and update the content
        ACSubtitleEditText = (EditText) view.findViewById(R.id.fragment_record_editor_subtitle_edit_text);
        if (ACFile != null) {
            ACSubtitleEditText.setText(ACFile.getSubtitle());
        } else {
            final ACCommonElement commandCommonElement = ACDataManager.getInstance().getCommandCommonElement();
            final ACCommonElement doorModelCommonElement = ACDataManager.getInstance().getDoorModelCommonElement();

            // Obtain the subtitle
            String subtitle = null;
            // Used only to obtain the database name, so the open call and the close call in the
            // finally block target the same database.
            final ACDAOElement DAOElement = new ACDAOElement();
            try {
                final ACDatabasesManager databasesManager = ACDatabasesManager.getInstance();
                final SQLiteDatabase sqLiteDatabase = databasesManager.getSQLiteDatabase(container.getContext(),
                                                                                         DAOElement.getDatabaseName(),
                                                                                         false);

                // The hint has the form "door model titles: command titles". For example, titles
                // "X" and "Y" give "X: Y".
                subtitle = doorModelCommonElement.getSelectedSettingsTitles(sqLiteDatabase)
                        + ": " + commandCommonElement.getSelectedSettingsTitles(sqLiteDatabase);
            } catch (final ACException rootCause) {
                // Any ACException is rethrown as an AssertionError carrying the root cause's
                // message, or "assertion error" when there is none. This stops view creation
                // instead of showing a partial hint.
                final Throwable cause = ACException.getRootCause(rootCause);
                throw new AssertionError(cause != null ? cause.getMessage() : "assertion error");
            } finally {
                final ACDatabasesManager databasesManager = ACDatabasesManager.getInstance();
                // Runs on success and on failure alike, so the database opened above is closed
                // with the same name and flag in both cases.
                databasesManager.closeSQLiteDatabase(container.getContext(), DAOElement.getDatabaseName(), false);
            }

            final String recordSubtitle = ACDataManager.getInstance().getRecord().getSubtitle();
            // A non-empty record subtitle is appended on a new line. Continuing the example,
            // record subtitle "Z" gives "X: Y\nZ".
            if (recordSubtitle != null
                    && recordSubtitle.length() > 0) {
                subtitle = subtitle + "\n" + recordSubtitle;
            }
            // When no subtitle text could be built, the hint falls back to the subtitle string
            // resource followed by the ellipsis resource.
            ACSubtitleEditText.setHint((subtitle != null && !subtitle.isEmpty() ? subtitle : getString(R.string.subtitle) + getString(R.string.ellipsis)));
        }

        // Obtain the caption edit text and update the content
        ACCaptionEditText = (EditText) view.findViewById(R.id.fragment_record_editor_caption_edit_text);
        if (ACFile != null) {
            ACCaptionEditText.setText(ACFile.getCaption());
        } else {
            ACCaptionEditText.setHint(getString(R.string.caption) + getString(R.string.ellipsis));
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // getActivity may return null here, so the menu update is skipped in that case instead of
        // failing on the cast result.
        final AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
        if (appCompatActivity != null) {
            final ACMenuManager menuManager = ACMenuManager.getInstance();
            menuManager.updateFunctionalViews(appCompatActivity, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Mirrors the registration in onAttach. It is skipped when no activity is available.
        final AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
        if (appCompatActivity != null) {
            final ACMenuManager menuManager = ACMenuManager.getInstance();
            menuManager.removeFragment(appCompatActivity, this);
        }
    }

    // -------------------------------------------------------------------------------------------------------------------------
    // CALLBACKS METHODS SECTION
    // -------------------------------------------------------------------------------------------------------------------------

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // Hide "Common parameters" functionality
        final MenuItem commonParameters = menu.findItem(R.id.action_common_settings);
        // The common settings action is hidden while the editor is shown; the rest of the menu is
        // left as inflated.
        commonParameters.setVisible(false);

        super.onCreateOptionsMenu(menu, inflater);
    }

    // -------------------------------------------------------------------------------------------------------------------------
    // ACTIONS METHODS SECTION
    // -------------------------------------------------------------------------------------------------------------------------

    public final ACFile getFile() {
        // Returns null when the editor was opened for a new record.
        return ACFile;
    }

    public final String getEditedTitle() {
        // Fallback order: typed text, then the hint, then the current record's title, and finally
        // the no_title string. For example, a new record with an empty field returns the
        // record_editor_title_hint string.
        String restoredTitle = ACTitleEditText.getText().toString();
        if (restoredTitle.length() <= 0) {
            restoredTitle = ACTitleEditText.getHint().toString();
        }

        if (restoredTitle.length() <= 0) {
            restoredTitle = ACDataManager.getInstance().getRecord().getTitle();
        }

        if (restoredTitle == null
                || restoredTitle.length() <= 0) {
            return getString(R.string.no_title);
        }

        return restoredTitle;
    }

    public final Date getEditedDate1() {
        // ACDate1 is only null before onCreateView runs, and in that case the current time is
        // returned instead.
        if (ACDate1 != null) {
            return ACDate1;
        }

        return Calendar.getInstance().getTime();
    }

    public final String getEditedSubtitle() {
        // Uses the typed text, then the hint built in onCreateView, and returns the no_subtitle
        // string only when both are empty.
        String restoredSubtitle = ACSubtitleEditText.getText().toString();
        if (restoredSubtitle.length() <= 0) {
            restoredSubtitle = ACSubtitleEditText.getHint().toString();
        }

        if (restoredSubtitle.length() <= 0) {
            return getString(R.string.no_subtitle);
        }

        return restoredSubtitle;
    }

    public final String getEditedCaption() {
        // An empty field falls back to the current record's caption, which is returned as is, with
        // no further default.
        String restoredCaption = ACCaptionEditText.getText().toString();
        if (restoredCaption.length() <= 0) {
            restoredCaption = ACDataManager.getInstance().getRecord().getCaption();
        }

        return restoredCaption;
    }

    private int getMonth(final int month) {
        // Shifts a zero-based month to a one-based one with wrap-around. For example, 0 gives 1
        // and 5 gives 6.
        return (month + 1) % 12;
    }

    // -------------------------------------------------------------------------------------------------------------------------
    // INTERFACE METHODS SECTION
    // -------------------------------------------------------------------------------------------------------------------------

    /**
     * This method should be called whenever user access to this fragment. It must be called in order to manage the
     * back button to show the last visited "page".
     *
     * @return the name of the fragment for the back stack state.
     */
    @Override
    public String getBackStackStateName() {
        // Fixed name used by the menu manager to identify this fragment's back stack state.
        return "record_editor_fragment";
    }

    /**
     * Specific implementation of <c>IACMenuManager</c> method.
     *
     * @return app bar title to use in this fragment.
     */
    @Override
    @SuppressWarnings("unused")
    public final String getTitle() {
        return getString(R.string.editor);
    }

    /**
     * Specific implementation of <c>IACMenuManager</c> method.
     *
     * @return app bar subtitle to use in this fragment.
     */
    @Override
    @SuppressWarnings("unused")
    public final String getSubtitle() {
        return getString(R.string.record_editor_subtitle);
    }

    /**
     * Specific implementation of <c>IACMenuManager</c> method.
     *
     * @return a list of functional views to use in this fragment.
     */
    @Override
    public List<ACMenuDialogItem> getMenuDialogItems(final Context context) {
        // Items are built fresh on each call, so the offered actions always match whether ACFile
        // was set when the call is made.
        final List<ACMenuDialogItem> menuDialogItems = new ArrayList<>();

        // An existing file offers two actions, save and duplicate, identified by the "save_file"
        // and "duplicate_file" keys.
        if (ACFile != null) {
            menuDialogItems.add(new ACMenuDialogItem(R.drawable.ic_outline_insert_drive_file_24px,
                    context.getString(R.string.save_record),
                    context.getString(R.string.save),
                    "save_file",
                    true));
            menuDialogItems.add(new ACMenuDialogItem(R.drawable.ic_outline_file_copy_24px,
                    context.getString(R.string.duplicate_record),
                    context.getString(R.string.duplicate),
                    "duplicate_file",
                    true));
        } else {
            // A new record offers a single save action under its own key, with a different icon
            // from the file save.
            menuDialogItems.add(new ACMenuDialogItem(R.drawable.ic_file_download_black_48px,
                    context.getString(R.string.save_record),
                    context.getString(R.string.save),
                    "save_record_payload_manually",
                    true));
        }

        return menuDialogItems;
    }

    // -------------------------------------------------------------------------------------------------------------------------
    // EVENT HANDLERS METHODS SECTION
    // -------------------------------------------------------------------------------------------------------------------------

    /**
     * Specific implementation of <c>View.OnClickListener</c> method.
     *
     * @param view the clicked view being used or represented on the screen.
     */
    @Override
    public void onClick(final View view) {
        // Views are compared by identity; only the date edit text has this fragment as its click
        // listener.
        if (view == ACDate1EditText) {
            final Calendar calendar = Calendar.getInstance();
            // The picker opens on the current date rather than on ACDate1, and reports the
            // selection back to onDateSet through this fragment.
            final DatePickerDialog date = new DatePickerDialog(view.getContext(),
                                                               this,
                                                               calendar.get(Calendar.YEAR),
                                                               calendar.get(Calendar.MONTH),
                                                               calendar.get(Calendar.DAY_OF_MONTH));
            date.show();
        }
    }

    /**
     * Specific implementation of <c>DatePickerDialog.OnDateSetListener</c> method.
     *
     * @param view      the view associated with this listener.
     * @param year      the year that was set.
     * @param monthOfYear   the month that was set.
     * @param dayOfMonth    the day of the month that was set.
     */
    @Override
    public void onDateSet(final DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
        // The calendar starts at the current time, so the stored date keeps the current time of
        // day. The month is zero-based in both DatePicker and Calendar, so monthOfYear is passed
        // through unchanged.
        final Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DATE, dayOfMonth);

        // Replaces the value that getEditedDate1 returns.
        ACDate1 = calendar.getTime();

        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy");
        // The date is written as text, not as a hint, so after a pick the field shows the chosen
        // date in place of any hint.
        ACDate1EditText.setText(simpleDateFormat.format(ACDate1));
    }

}
