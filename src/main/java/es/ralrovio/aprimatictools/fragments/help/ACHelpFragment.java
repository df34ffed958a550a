/*
 * Shows the help screen from a fixed layout and connects it to the app's shared ACMenuManager
 * singleton. The manager is given the fragment on attach, is asked to refresh the activity's views
 * on start, and drops the fragment on detach, so these calls follow the fragment lifecycle in that
 * order. Through IACMenuManager the fragment supplies a back stack name, a title, a null subtitle
 * and a one-entry menu dialog list for emailing the help desk. It also hides the common settings
 * action in the options menu.
 */
package es.ralrovio.aprimatictools.fragments.help;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import es.ralrovio.aprimatictools.R;
import es.ralrovio.aprimatictools.controller.ACMenuManager;
import es.ralrovio.aprimatictools.controller.IACMenuManager;
import es.ralrovio.aprimatictools.fragments.dialogs.ACMenuDialogItem;

import java.util.ArrayList;
import java.util.List;

/**
 * This class displays the help.
 */
public class ACHelpFragment extends Fragment implements IACMenuManager {

    /*
     * ACTIVITY AND FRAGMENT MANAGEMENT
     */

    @Override
    public void onAttach(Context fContext) {
        super.onAttach(fContext);

        // Set this fragment as the last one
        ACMenuManager.getInstance().setLastFragment(this);
    }

    @Override
    public void onCreate(@Nullable Bundle fSavedInstanceState) {
        super.onCreate(fSavedInstanceState);

        // Enable the options menu
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater fInflater, ViewGroup fContainer, Bundle fSavedInstanceState) {
        return fInflater.inflate(R.layout.fragment_help, fContainer, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The cast requires the host activity to be an AppCompatActivity, or a ClassCastException
        // is thrown.
        ACMenuManager.getInstance().updateFunctionalViews((AppCompatActivity) getActivity(), true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Undoes the registration made in onAttach, after the base detach has run.
        ACMenuManager.getInstance().removeFragment((AppCompatActivity) getActivity(), this);
    }

    @Override
    public void onCreateOptionsMenu(Menu fMenu, MenuInflater fInflater) {

        // Hide settings button
        MenuItem lSettingsMenuItem = fMenu.findItem(R.id.action_common_settings);
        // findItem returns null when the inflated menu has no item with this id, so the menu must
        // contain action_common_settings.
        lSettingsMenuItem.setVisible(false);

        super.onCreateOptionsMenu(fMenu, fInflater);
    }



    /*
     * IACMenuManager.java
     */

    @Override
    public String getBackStackStateName() {
        // Constant key, the same on every call.
        return "help_fragment";
    }

    @Override
    public final String getTitle() {
        return getString(R.string.help);
    }

    @Override
    public final String getSubtitle() {
        // Callers must handle a null subtitle.
        return null;
    }

    @Override
    public List<ACMenuDialogItem> getMenuDialogItems(Context fContext) {

        // Create a "Send e-mail to the help desk" option
        List<ACMenuDialogItem> lContactEcosystemManagerDialogItems = new ArrayList<>();
        // A new one-item list is built on each call, with both labels read through the supplied
        // context.
        lContactEcosystemManagerDialogItems.add(new ACMenuDialogItem(R.drawable.ic_supervisor_account_black_48px, fContext.getString(R.string.help_desk_send_email), fContext.getString(R.string.help_desk), "email_help_desk", true));
        return lContactEcosystemManagerDialogItems;
    }
}
