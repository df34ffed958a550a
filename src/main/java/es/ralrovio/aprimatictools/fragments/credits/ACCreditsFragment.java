package es.ralrovio.aprimatictools.fragments.credits;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import es.ralrovio.aprimatictools.R;
import es.ralrovio.aprimatictools.controller.ACMenuManager;
import es.ralrovio.aprimatictools.controller.IACMenuManager;
import es.ralrovio.aprimatictools.fragments.dialogs.ACMenuDialogItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass to display the credits and contact data of the application.
 */
public class ACCreditsFragment extends Fragment implements IACMenuManager {

    // region LIFECYCLE

    public ACCreditsFragment() {
        // Required empty public constructor
    }


    /**
     * Registers this fragment with the shared menu manager as the latest one; onDetach undoes this
     * with removeFragment.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Set the last fragment and activity in the IACMenuManager
        ACMenuManager.getInstance().setLastFragment(this);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Report that this fragment would like to participate in populating the options menu by recieving a call
        // to onCreateOptionsMenu and related methods
        setHasOptionsMenu(true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_credits, container, false);
    }


    /**
     * Runs on every start, so the toolbar is refreshed from getTitle and getSubtitle each time the
     * fragment becomes visible again.
     */
    @Override
    public void onStart() {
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

        // Undoes the registration made in onAttach, so the manager stops tracking this instance.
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


    // region IACMenuManager

    @Override
    public String getBackStackStateName() {
        // Fixed name for this fragment on the back stack, the same for every instance.
        return "credits_fragment";
    }


    /**
     * Returns the title of the fragment. This data is displayed in the toolbar.
     *
     * @return The title of the fragment.
     */
    @Override
    public final String getTitle() {
        return getString(R.string.credits);
    }


    /**
     * Returns the subtitle of the fragment. This data is displayed in the toolbar.
     *
     * @return The subtitle of the fragment.
     */
    @Override
    public final String getSubtitle() {
        // Credits have no subtitle, so the toolbar gets null.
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

        // Configures dialog items
        dialogItemList.add(new ACMenuDialogItem(
                R.drawable.ic_call_black_48px,
                context.getString(R.string.call),
                context.getString(R.string.call),
                "call",
                true));

        // Items appear in the order added: call, email, help desk, website. The last argument is
        // true only for call and email.
        dialogItemList.add(new ACMenuDialogItem(
                R.drawable.ic_mail_outline_black_48px,
                context.getString(R.string.send_email),
                context.getString(R.string.email),
                "email",
                true));

        dialogItemList.add(new ACMenuDialogItem(
                R.drawable.ic_supervisor_account_black_48px,
                context.getString(R.string.help_desk_send_email),
                context.getString(R.string.help_desk),
                "email_help_desk",
                false));

        dialogItemList.add(new ACMenuDialogItem(
                R.drawable.ic_web_black_48px,
                context.getString(R.string.website_go_to),
                context.getString(R.string.website),
                "www",
                false));

        // A new list is built on each call, so callers never share one.
        return dialogItemList;
    }

    // endregion
}
