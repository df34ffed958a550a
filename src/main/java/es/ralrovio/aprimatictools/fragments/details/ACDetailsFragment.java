package es.ralrovio.aprimatictools.fragments.details;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.AppBarLayout;

import es.ralrovio.aprimatictools.R;
import es.ralrovio.aprimatictools.controller.ACFile;
import es.ralrovio.aprimatictools.controller.ACMenuManager;
import es.ralrovio.aprimatictools.controller.ACPreferenceManager;
import es.ralrovio.aprimatictools.controller.IACMenuManager;
import es.ralrovio.aprimatictools.exceptions.ACException;
import es.ralrovio.aprimatictools.fragments.dialogs.ACMenuDialogItem;
import es.ralrovio.aprimatictools.model.firestore.data.ACSharedFile;
import es.ralrovio.aprimatictools.model.sqlite.databases.ACDatabasesManager;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.constants.ACProgrammerDatabaseConstants;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes.ACDAOError;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACError;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACPreference;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACRecord;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACSetting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * A {@link Fragment} subclass that displays the details of a {@link ACRecord}, {@link ACPreference},
 * {@link ACSetting}, {@link ACFile} or {@link ACSharedFile}.
 */
public final class ACDetailsFragment extends Fragment implements IACMenuManager {

    // region ATTRIBUTES
    private static final String OBJECT = "object";

    /**
     * At most one of these five fields is non-null. onCreate sets it from the argument's runtime
     * type, and all stay null without arguments or with an unknown type.
     */
    private ACRecord ACRecord;
    private ACPreference ACPreference;
    private ACSetting ACSetting;
    private ACFile ACFile;
    private ACSharedFile ACSharedFile;

    // Views
    private TextView ACSubtitleTextView;
    /**
     * Both views are null until onCreateView runs, so update must not be called before then.
     */
    private TextView ACCaptionTextView;

    // endregion


    // region LIFECYCLE

    public static ACDetailsFragment newInstance(ACRecord ACRecord) {
        // Every factory stores its object under the same OBJECT key, and onCreate tells the types
        // apart with instanceof.
        Bundle args = new Bundle();
        args.putParcelable(OBJECT, ACRecord);

        // Fragment
        ACDetailsFragment ACDetailsFragment = new ACDetailsFragment();
        ACDetailsFragment.setArguments(args);

        return ACDetailsFragment;
    }


    public static ACDetailsFragment newInstance(ACPreference ACPreference) {
        Bundle args = new Bundle();
        args.putParcelable(OBJECT, ACPreference);

        // Fragment
        ACDetailsFragment ACDetailsFragment = new ACDetailsFragment();
        ACDetailsFragment.setArguments(args);

        return ACDetailsFragment;
    }


    public static ACDetailsFragment newInstance(ACSetting ACSetting) {
        Bundle args = new Bundle();
        args.putParcelable(OBJECT, ACSetting);

        // Fragment
        ACDetailsFragment ACDetailsFragment = new ACDetailsFragment();
        ACDetailsFragment.setArguments(args);

        return ACDetailsFragment;
    }


    public static ACDetailsFragment newInstance(ACFile ACFile) {
        Bundle args = new Bundle();
        args.putParcelable(OBJECT, ACFile);

        // Fragment
        ACDetailsFragment ACDetailsFragment = new ACDetailsFragment();
        ACDetailsFragment.setArguments(args);

        return ACDetailsFragment;
    }


    public static ACDetailsFragment newInstance(ACSharedFile ACSharedFile) {
        Bundle args = new Bundle();
        args.putParcelable(OBJECT, ACSharedFile);

        // Fragment
        ACDetailsFragment ACDetailsFragment = new ACDetailsFragment();
        ACDetailsFragment.setArguments(args);

        return ACDetailsFragment;
    }


    public ACDetailsFragment() {
        // Required empty public constructor
    }


    /**
     * Called when a fragment is first attached to its context.
     *
     * @param context {@link AppCompatActivity}
     */
    @Override
    public void onAttach(Context context) {
        // Registers this fragment with the shared menu manager; onDetach removes it again.
        super.onAttach(context);

        // Set the last fragment and activity in the IACMenuManager
        ACMenuManager.getInstance().setLastFragment(this);
    }


    /**
     * Called to do initial creation of a fragment.
     *
     * @param savedInstanceState Data from the fragment for when it is reloaded after having been shut down
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Report that this fragment would like to participate in populating the options menu by recieving a call
        // to onCreateOptionsMenu and related methods
        setHasOptionsMenu(true);

        // Cleared first so that only the field matching the argument's type ends up set.
        ACRecord = null;
        ACPreference = null;
        ACSetting = null;
        ACFile = null;
        ACSharedFile = null;

        if (getArguments() != null) {
            // getParcelable returns null for a missing key and instanceof is false for null, so a
            // missing object leaves every field null.
            if (getArguments().getParcelable(OBJECT) instanceof ACRecord)
                ACRecord = getArguments().getParcelable(OBJECT);
            else if (getArguments().getParcelable(OBJECT) instanceof ACPreference)
                ACPreference = getArguments().getParcelable(OBJECT);
            else if (getArguments().getParcelable(OBJECT) instanceof ACSetting)
                ACSetting = getArguments().getParcelable(OBJECT);
            else if (getArguments().getParcelable(OBJECT) instanceof ACFile)
                ACFile = getArguments().getParcelable(OBJECT);
            else if (getArguments().getParcelable(OBJECT) instanceof ACSharedFile)
                ACSharedFile = getArguments().getParcelable(OBJECT);
        }
    }


    /**
     * Called to have the fragment instantiate its user interface view. This will be called between onCreate(Bundle)
     * and onActivityCreated(Bundle). A default View can be returned by calling Fragment(int) in your constructor.
     * Otherwise, this method returns null.
     * It is recommended that this method does not interact with the layout hierarchy of the fragment, from this
     * method you can inflate the view, find views returned by inflation and interact with them, etc ...
     *
     * @param inflater           The LayoutInflater object that can be used to inflate any views in the fragment,
     * @param container          If non-null, this is the parent view that the fragment's UI should be attached to.
     *                           The fragment should not add the view itself, but this can be used to generate the
     *                           LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous saved state as
     *                           given here.
     * @return A View object.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Expand the toolbar
        ((AppBarLayout)getActivity().findViewById(R.id.app_bar_main_app_bar_layout)).setExpanded(true, true);

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_programmer_details, container, false);

        // Get views from the inflated layout
        ACSubtitleTextView = rootView.findViewById(R.id.fragment_programmer_details_subtitle_text_view);
        // Both views must be assigned before update, which writes straight into them.
        ACCaptionTextView = rootView.findViewById(R.id.fragment_programmer_details_caption_text_view);

        // The texts are rebuilt each time the view is recreated, not only on first creation.
        update();

        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onStart() {
        // Runs on every start, so the toolbar title is taken from getTitle again.
        super.onStart();

        // Update views managed by the interface IACMenuManager
        ACMenuManager.getInstance().updateFunctionalViews((AppCompatActivity)getActivity(), true);
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDetach() {
        super.onDetach();

        // Undoes the registration made in onAttach.
        ACMenuManager.getInstance().removeFragment((AppCompatActivity)getActivity(), this);
    }

    // endregion


    // region MENU

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Hide settings
        menu.findItem(R.id.action_common_settings).setVisible(false);

        // The settings item hidden above must already be in the menu, because findItem returns
        // null for an id the menu lacks.
        super.onCreateOptionsMenu(menu, inflater);
    }

    // endregion


    // region LAYOUT
    private void update() {
        // Titles
        String subtitleText = null;
        // Both texts stay null when no object is set, which hides both views below.
        String captionText = null;
        if (ACRecord != null) {
            subtitleText = ACRecord.getSubtitle();
            captionText = ACRecord.getCaption();
        }
        else if (ACPreference != null) {
            subtitleText = ACPreference.getSubtitle();
            captionText = ACPreference.getCaption();
        }
        else if (ACSetting != null) {
            // A setting whose widget id is ERROR does not show its own texts. Its payload value is
            // looked up in the error table instead.
            if (ACSetting.getWidgetId().intValue() != ACProgrammerDatabaseConstants.ACWidgetId.ERROR.getValue()) {
                subtitleText = ACSetting.getSubtitle();
                captionText = ACSetting.getCaption();
            }
            else {
                // Kept outside the try so the finally block can close the database even when
                // opening or querying throws.
                SQLiteDatabase database = null;
                ACDAOError DAO = new ACDAOError();
                Set<ACError> errorSet;
                try {
                    // Get database
                    database = ACDatabasesManager.getInstance().getSQLiteDatabase(getContext(), DAO.getDatabaseName(), false);

                    // Get errors
                    errorSet = DAO.selectPayloadValuesErrors(
                            database,
                            Collections.singleton(ACSetting.getPayloadValue()),
                            "1");

                    // Get error text in the appropriate language
                    if (errorSet.size() > 0) {
                        // Get the current language code
                        String languageCode = ACPreferenceManager.getInstance().getLanguageCode(database);

                        // Translate errors
                        if (!languageCode.equals("en"))
                            DAO.translateErrors(database, errorSet, languageCode);

                        // Get the first error
                        ACError error = errorSet.iterator().next();
                        // Only the first element the set's iterator returns is shown. For
                        // languages other than "en", translateErrors has already run on this same
                        // set.
                        subtitleText = error.getTitle();
                        captionText = error.getCaption();
                    }
                    else {
                        // With no matching error only the subtitle is set; the caption stays null
                        // and its view is hidden.
                        subtitleText = getContext().getString(R.string.no_error);
                    }
                }
                catch (ACException ACException) {
                    // The checked ACException becomes an unchecked AssertionError. Its message is
                    // the root cause's message, or "assertion error" when there is no root cause.
                    throw new AssertionError(ACException.getRootCause(ACException) == null ? "assertion error" : ACException.getRootCause(ACException).getMessage());
                }
                finally {
                    // Runs on success and on failure, and closes by database name rather than
                    // through the local handle.
                    ACDatabasesManager.getInstance().closeSQLiteDatabase(getContext(), DAO.getDatabaseName(), false);
                }
            }
        }
        else if (ACFile != null) {
            subtitleText = ACFile.getSubtitle();
            captionText = ACFile.getCaption();
        }
        else if (ACSharedFile != null) {
            subtitleText = ACSharedFile.getSubtitle();
            captionText = ACSharedFile.getCaption();
        }

        ACSubtitleTextView.setText(subtitleText);
        // Null and "" both give GONE, so an empty text takes no space in the layout.
        ACSubtitleTextView.setVisibility(subtitleText != null && subtitleText.length() > 0 ? View.VISIBLE : View.GONE);

        ACCaptionTextView.setText(captionText);
        // Same rule as the subtitle: a caption that is null or empty is hidden.
        ACCaptionTextView.setVisibility(captionText != null && captionText.length() > 0 ? View.VISIBLE : View.GONE);
    }

    // endregion


    // region IACMenuManager

    @Override
    public String getBackStackStateName() {
        // Fixed name for this fragment on the back stack, the same for every instance.
        return "details_fragment";
    }


    /**
     * Returns the title of the fragment. This data is displayed in the toolbar.
     *
     * @return The title of the fragment.
     */
    @Override
    public final String getTitle() {
        // The title comes from whichever object was set, checked in the same order as in update;
        // with none set it is null.
        if (ACRecord != null)
            return ACRecord.getTitle();
        else if (ACPreference != null)
            return ACPreference.getTitle();
        else if (ACSetting != null)
            return ACSetting.getTitle();
        else if (ACFile != null)
            return ACFile.getTitle();
        else if (ACSharedFile != null)
            return ACSharedFile.getTitle();
        else
            return null;
    }


    /**
     * Returns the subtitle of the fragment. This data is displayed in the toolbar.
     *
     * @return The subtitle of the fragment.
     */
    @Override
    public final String getSubtitle() {
        // Details never show a toolbar subtitle; the object's subtitle goes into the layout
        // instead.
        return null;
    }


    /**
     * Returns a list of {@link ACMenuDialogItem} that configures the dialog manager of the fragment.
     *
     * @return A list of {@link ACMenuDialogItem} that configures the dialog manager of the fragment.
     */
    @Override
    public List<ACMenuDialogItem> getMenuDialogItems(Context context) {
        // Create the dialog item list
        List<ACMenuDialogItem> dialogItemList = new ArrayList<>();

        // The details screen offers no dialog items, so this is an empty list, never null.
        return dialogItemList;
    }

    // endregion
}
