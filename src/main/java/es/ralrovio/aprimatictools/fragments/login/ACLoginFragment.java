/*
 * Runs the sign-in screen, with a checkbox that switches the same form between logging in and
 * signing up. onCreateView inflates the form, hides the five sign-up-only rows and wires the
 * checkbox to show or hide them. The public getters let callers read the current field text.
 * Between onStart and onStop a local broadcast receiver listens for started, completed and failed
 * events for login, sign-up and password reset, swapping the form for a waiting panel and then
 * showing a dialog or toast. The menu manager registration made in onAttach is removed in
 * onDetach, and the navigation drawer stays locked while the view exists.
 */
package es.ralrovio.aprimatictools.fragments.login;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.appbar.AppBarLayout;

import es.ralrovio.aprimatictools.R;
import es.ralrovio.aprimatictools.activities.main.ACMainActivity;
import es.ralrovio.aprimatictools.controller.ACAuthenticationManager;
import es.ralrovio.aprimatictools.controller.ACMenuManager;
import es.ralrovio.aprimatictools.controller.IACMenuManager;
import es.ralrovio.aprimatictools.fragments.dialogs.ACMenuDialogItem;

import java.util.ArrayList;
import java.util.List;

/**
 * This fragment allow to do the log in in the application
 */
public final class ACLoginFragment extends Fragment implements IACMenuManager {

    /* App ui elements */
    @Nullable
    private CheckBox ACCheckBox;
    /**
     * Form inputs read by the public getters; all stay null until onCreateView runs, which is why
     * each getter checks for null.
     */
    @Nullable
    private EditText ACEmailEditText, ACPasswordEditText, ACFirstNameEditText, ACSecondNameEditText, ACBusinessNameEditText, ACVatNumberEditText, ACNoteOfInstallationEditText;
    /**
     * The action panel holds the form and the wait panel holds the progress message;
     * enterInWaitingMode and exitFromWaitingMode always set these two to opposite visibility.
     */
    @Nullable
    private RelativeLayout ACActionRelativeLayout, ACWaitRelativeLayout;
    /**
     * Row containers for the sign-up-only fields; they start GONE and only the checkbox listener
     * makes them VISIBLE.
     */
    @Nullable
    private LinearLayout ACFirstNameLinearLayout, ACSecondNameLinearLayout, ACBusinessNameLinearLayout, ACVatNumberLinearLayout, ACNoteOfInstallationLinearLayout;
    /**
     * Label inside the wait panel that shows which operation is in progress.
     */
    @Nullable
    private TextView ACTextView;

    /**********************************************************************************************
     * Fragment
     *********************************************************************************************/

    @Override
    public void onAttach(@NonNull final Context context) {
        // The menu manager is told about this fragment as soon as it is attached, before any view
        // exists, so menu and title queries can reach it early.
        super.onAttach(context);
        //We register this fragment as the last entered for configure the menu manager
        ACMenuManager.getInstance().setLastFragment(this);
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag the fragment manager never calls onCreateOptionsMenu, and the settings
        // item would stay visible.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {

        //Look for the activity of this fragment
        final Activity activity = getActivity();
        // Expands the app bar and locks the drawer so the user cannot navigate away before signing
        // in; onDestroyView unlocks the drawer again.
        if (activity != null) {
            final AppBarLayout appBarLayout = getActivity().findViewById(R.id.app_bar_main_app_bar_layout);
            appBarLayout.setExpanded(true, true);
            if (activity instanceof ACMainActivity) {
                final ACMainActivity aCMainActivity = (ACMainActivity) getActivity();
                aCMainActivity.setDrawerLocked(true);
            }
        }

        //Generic initialization
        final View view = inflater.inflate(R.layout.fragment_login, container, false);
        ACWaitRelativeLayout = (RelativeLayout) view.findViewById(R.id.fragment_login_wait_relative_layout);
        ACTextView = (TextView) view.findViewById(R.id.fragment_login_text_view);
        ACActionRelativeLayout = (RelativeLayout) view.findViewById(R.id.fragment_login_action_relative_layout);
        ACEmailEditText = (EditText) view.findViewById(R.id.fragment_login_email_edit_text);
        ACPasswordEditText = (EditText) view.findViewById(R.id.fragment_login_password_edit_text);

        //Sing up checkbox
        ACCheckBox = view.findViewById(R.id.fragment_login_check_box);
        // The checkbox is reset to unchecked before the listener is attached, so no callback fires
        // here; the listener later uses row fields that are assigned only further down this
        // method.
        ACCheckBox.setChecked(false);
        ACCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //Sign up
                    ACFirstNameLinearLayout = (LinearLayout) view.findViewById(R.id.fragment_login_first_name_layout);
                    ACFirstNameLinearLayout.setVisibility(View.VISIBLE);
                    ACSecondNameLinearLayout.setVisibility(View.VISIBLE);
                    ACBusinessNameLinearLayout.setVisibility(View.VISIBLE);
                    ACVatNumberLinearLayout.setVisibility(View.VISIBLE);
                    ACNoteOfInstallationLinearLayout.setVisibility(View.VISIBLE);
                } else {
                    //Login
                    ACFirstNameLinearLayout.setVisibility(View.GONE);
                    ACSecondNameLinearLayout.setVisibility(View.GONE);
                    ACBusinessNameLinearLayout.setVisibility(View.GONE);
                    ACVatNumberLinearLayout.setVisibility(View.GONE);
                    ACNoteOfInstallationLinearLayout.setVisibility(View.GONE);
                }
            }
        });

        // Each sign-up row is hidden at inflation so the screen opens in plain login mode,
        // matching the unchecked box.
        ACFirstNameLinearLayout = (LinearLayout) view.findViewById(R.id.fragment_login_first_name_layout);
        ACFirstNameLinearLayout.setVisibility(View.GONE);
        ACFirstNameEditText = (EditText) view.findViewById(R.id.fragment_login_first_name_edit_text);

        ACSecondNameLinearLayout = (LinearLayout) view.findViewById(R.id.fragment_login_second_name_layout);
        ACSecondNameLinearLayout.setVisibility(View.GONE);
        ACSecondNameEditText = (EditText) view.findViewById(R.id.fragment_login_second_name_edit_text);

        ACBusinessNameLinearLayout = (LinearLayout) view.findViewById(R.id.fragment_login_business_name_layout);
        ACBusinessNameLinearLayout.setVisibility(View.GONE);
        ACBusinessNameEditText = (EditText) view.findViewById(R.id.fragment_login_business_name_edit_text);

        ACVatNumberLinearLayout = (LinearLayout) view.findViewById(R.id.fragment_login_vat_number_layout);
        ACVatNumberLinearLayout.setVisibility(View.GONE);
        ACVatNumberEditText = (EditText) view.findViewById(R.id.fragment_login_vat_number_edit_text);

        ACNoteOfInstallationLinearLayout = (LinearLayout) view.findViewById(R.id.fragment_login_note_of_installation_layout);
        ACNoteOfInstallationLinearLayout.setVisibility(View.GONE);
        ACNoteOfInstallationEditText = (EditText) view.findViewById(R.id.fragment_login_note_of_installation_edit_text);

        // Shows the form and hides the wait panel whatever visibility the layout file declares, so
        // the screen never opens on the progress view.
        exitFromWaitingMode();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        //We register the broadcast receiver for listening to authentication events
        registerReceivers();
        // Registering the receiver here and removing it in onStop means broadcasts are handled
        // only while the fragment is started.
        final AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity != null) {
            // Passes the hosting activity and a true flag to the menu manager on every start.
            ACMenuManager.getInstance().updateFunctionalViews(activity, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        final Activity activity = getActivity();
        if (activity != null) {
            // An instructions dialog is built on every resume, so it appears again each time the
            // fragment comes back to the foreground, not only the first time.
            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
            alertDialogBuilder.setTitle(getString(R.string.app_name));
            alertDialogBuilder.setMessage(getString(R.string.message_login_instructions, getString(R.string.app_name)));
            alertDialogBuilder.setCancelable(true);
            alertDialogBuilder.setPositiveButton(getString(R.string.ok), null);
            alertDialogBuilder.setIcon(R.drawable.ic_logo_2);
            // The OK button has no listener, so tapping it only closes the dialog; it can also be
            // cancelled because cancelable is true.
            alertDialogBuilder.show();
        }
    }

    @Override
    public void onStop() {
        // Unregisters the receiver added in onStart, so events that arrive while stopped are not
        // handled and the fragment's views are not touched.
        super.onStop();
        //We unregister the broadcast receiver from listening to authentication events
        unregisterReceivers();
    }

    @Override
    public void onDestroyView() {
        // Undoes the drawer lock set in onCreateView, so other screens get a working drawer once
        // this view is gone.
        super.onDestroyView();
        final Activity activity = getActivity();
        if (activity != null) {
            if (activity instanceof ACMainActivity) {
                final ACMainActivity aCMainActivity = (ACMainActivity) getActivity();
                aCMainActivity.setDrawerLocked(false);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        //We remove this fragment from the menu manager
        final AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity != null) {
            ACMenuManager.getInstance().removeFragment(activity, this);
        }
    }

    /**
     * Function called for create the action bar button according with the options menu xml
     * received. In this fragment we disable the settings button
     */
    @Override
    public void onCreateOptionsMenu(@NonNull final Menu menu, @NonNull final MenuInflater inflater) {
        // Hides the settings entry in the menu passed in, so settings cannot be opened from the
        // sign-in screen.
        menu.findItem(R.id.action_common_settings).setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**********************************************************************************************
     * Utils
     *********************************************************************************************/

    /**
     * Function for show the waiting layout
     */
    private void enterInWaitingMode(@NonNull final String title) {
        // Each view is null-checked, so a broadcast that arrives before onCreateView or after the
        // views are gone does not throw.
        if (ACWaitRelativeLayout != null) {
            ACWaitRelativeLayout.setVisibility(View.VISIBLE);
        }
        if (ACActionRelativeLayout != null) {
            ACActionRelativeLayout.setVisibility(View.GONE);
        }
        if (ACTextView != null) {
            // The title is the operation name plus an ellipsis, built by the receiver, for example
            // the login string followed by the ellipsis string.
            ACTextView.setText(title);
        }
    }

    /**
     * Function for hide the waiting layout
     */
    private void exitFromWaitingMode() {
        // Unlike enterInWaitingMode, this leaves the wait label text unchanged; the next
        // enterInWaitingMode call overwrites it.
        if (ACWaitRelativeLayout != null) {
            ACWaitRelativeLayout.setVisibility(View.GONE);
        }
        if (ACActionRelativeLayout != null) {
            ACActionRelativeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Function for get the email of the user
     *
     * @return with the email of the user
     */
    @Nullable
    public final String getEmail() {
        // Returns the live text at call time, an empty string if nothing was typed, and null only
        // if the view was never created.
        if (ACEmailEditText != null) {
            return ACEmailEditText.getText().toString();
        }
        return null;
    }

    /**
     * Function for get the user password
     *
     * @return with the user password
     */
    @Nullable
    public final String getPassword() {
        if (ACPasswordEditText != null) {
            return ACPasswordEditText.getText().toString();
        }
        return null;
    }

    /**
     * Function for get the sign up state
     *
     * @return with the sign up state
     */
    public final boolean isSignUp() {
        // Reports false when the checkbox does not exist yet, so callers treat a fragment without
        // a view as a plain login.
        return ACCheckBox != null && ACCheckBox.isChecked();
    }

    /**
     * Function for get the first name of the user
     *
     * @return with the first name of the user
     */
    @Nullable
    public final String getFirstName() {
        if (ACFirstNameEditText != null) {
            return ACFirstNameEditText.getText().toString();
        }
        return null;
    }

    /**
     * Function for get the second name of the user
     *
     * @return with the second name of the user
     */
    @Nullable
    public final String getSecondName() {
        if (ACSecondNameEditText != null) {
            return ACSecondNameEditText.getText().toString();
        }
        return null;
    }

    /**
     * Function for get the business name of the user
     *
     * @return with the business name of the user
     */
    @Nullable
    public final String getBusinessName() {
        if (ACBusinessNameEditText != null) {
            return ACBusinessNameEditText.getText().toString();
        }
        return null;
    }

    /**
     * Function for get the vat number of the user
     *
     * @return with the vat number of the user
     */
    @Nullable
    public final String getVatNumber() {
        if (ACVatNumberEditText != null) {
            return ACVatNumberEditText.getText().toString();
        }
        return null;
    }

    /**
     * Function for get the note of installation of the user
     *
     * @return with the note of installation of the user
     */
    @Nullable
    public final String getNoteOfInstallation() {
        if (ACNoteOfInstallationEditText != null) {
            return ACNoteOfInstallationEditText.getText().toString();
        }
        return null;
    }

    /**
     * Method for register the broadcast receivers
     */
    private void registerReceivers() {
        final Context context = getContext();
        // With no context, for example when the fragment is detached, nothing is registered;
        // unregisterReceivers has the same guard.
        if (context != null) {
            final IntentFilter intentFilter = new IntentFilter();
            // Nine actions are registered, a started, completed and failed event for each of
            // login, sign-up and reset; the receiver must handle every one of these or it reaches
            // its assertion branch.
            intentFilter.addAction("com.labelspa.labeltools.actionLoginStarted");
            intentFilter.addAction("com.labelspa.labeltools.actionLoginCompleted");
            intentFilter.addAction("com.labelspa.labeltools.actionLoginFailed");

            intentFilter.addAction("com.labelspa.labeltools.actionSignUpStarted");
            intentFilter.addAction("com.labelspa.labeltools.actionSignUpCompleted");
            intentFilter.addAction("com.labelspa.labeltools.actionSignUpFailed");

            intentFilter.addAction("com.labelspa.labeltools.actionResetStarted");
            intentFilter.addAction("com.labelspa.labeltools.actionResetCompleted");
            intentFilter.addAction("com.labelspa.labeltools.actionResetFailed");

            // A local broadcast manager delivers only intents sent within this app process,
            // through the same manager instance.
            LocalBroadcastManager.getInstance(context).registerReceiver(ACBroadcastReceiver, intentFilter);
        }
    }

    /**
     * Method for unregister the broadcast receivers
     */
    private void unregisterReceivers() {
        final Context context = getContext();
        if (context != null) {
            // Removes every action registered for this receiver in a single call.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(ACBroadcastReceiver);
        }
    }

    /**********************************************************************************************
     * Broadcast receiver
     *********************************************************************************************/

    private final BroadcastReceiver ACBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // The three started events only switch to waiting mode and need no activity, so they
            // are handled before the activity lookup below.
            if ("com.labelspa.labeltools.actionLoginStarted".equals(intent.getAction())) {
                //Show the wait relative layout
                enterInWaitingMode(context.getString(R.string.login) + context.getString(R.string.ellipsis));
            } else if ("com.labelspa.labeltools.actionSignUpStarted".equals(intent.getAction())) {
                //Show the wait relative layout
                enterInWaitingMode(context.getString(R.string.sign_up) + context.getString(R.string.ellipsis));
            } else if ("com.labelspa.labeltools.actionResetStarted".equals(intent.getAction())) {
                //Show the wait relative layout
                enterInWaitingMode(context.getString(R.string.reset_password) + context.getString(R.string.ellipsis));
            } else {
                //Other
                final AppCompatActivity activity = (AppCompatActivity) getActivity();
                // Completed and failed events show dialogs or navigate, which needs an activity;
                // if the fragment is detached the event is dropped and the screen stays in waiting
                // mode.
                if (activity != null) {
                    if ("com.labelspa.labeltools.actionSignUpCompleted".equals(intent.getAction())) {
                        //SignUp is completed
                        exitFromWaitingMode();
                        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                        alertDialogBuilder.setTitle(context.getString(R.string.app_name));
                        alertDialogBuilder.setMessage(context.getString(R.string.sign_up_completed_message));
                        // The sign-up result dialog cannot be dismissed by back or an outside tap,
                        // so the user must press OK to confirm they saw it.
                        alertDialogBuilder.setCancelable(false);
                        alertDialogBuilder.setPositiveButton(context.getString(R.string.ok), null);
                        alertDialogBuilder.setIcon(R.drawable.ic_logo_2);
                        alertDialogBuilder.show();
                    } else if ("com.labelspa.labeltools.actionLoginCompleted".equals(intent.getAction())) {
                        //Login is completed
                        exitFromWaitingMode();
                        Toast.makeText(context, context.getString(R.string.wellcome), Toast.LENGTH_SHORT).show();
                        // After a successful login, setUpIfNeeded is asked first; only when it
                        // returns false does the menu manager open the initial main section, so
                        // the two paths do not both run.
                        if (activity instanceof ACMainActivity) {
                            final ACMainActivity mainActivity = (ACMainActivity) activity;
                            //Check if the app is setting up and go to the initial section
                            if (!mainActivity.setUpIfNeeded()) {
                                ACMenuManager.getInstance().goToInitialMainSection(activity);
                            }
                        }
                    } else if ("com.labelspa.labeltools.actionResetCompleted".equals(intent.getAction())) {
                        //Reset is completed
                        exitFromWaitingMode();
                        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                        alertDialogBuilder.setTitle(context.getString(R.string.app_name));
                        alertDialogBuilder.setMessage(context.getString(R.string.reset_completed_message));
                        // The reset result dialog is cancelable, unlike the sign-up and failure
                        // dialogs, so back or an outside tap also closes it.
                        alertDialogBuilder.setCancelable(true);
                        alertDialogBuilder.setPositiveButton(context.getString(R.string.ok), null);
                        alertDialogBuilder.setIcon(R.drawable.ic_logo_2);
                        alertDialogBuilder.show();
                    } else {
                        exitFromWaitingMode();
                        // The failure cause is read from the serializable extra keyed "Exception"
                        // and cast to Exception; the authentication manager turns it into the
                        // message line under the failure title.
                        final Exception exception = (Exception) intent.getSerializableExtra("Exception");
                        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                        alertDialogBuilder.setTitle(context.getString(R.string.app_name));
                        // The message is the operation's failed string, a period and newline, then
                        // the manager's text, for example the login failed string followed by
                        // ".\n" and the cause message.
                        if ("com.labelspa.labeltools.actionLoginFailed".equals(intent.getAction())) {
                            //Error tried to log in
                            alertDialogBuilder.setMessage(context.getString(R.string.login_failed) + ".\n" + ACAuthenticationManager.getMessage(context, exception));
                        } else if ("com.labelspa.labeltools.actionSignUpFailed".equals(intent.getAction())) {
                            //Error tried to sign up
                            alertDialogBuilder.setMessage(context.getString(R.string.sign_up_failed) + ".\n" + ACAuthenticationManager.getMessage(context, exception));
                        } else if ("com.labelspa.labeltools.actionResetFailed".equals(intent.getAction())) {
                            //Error tried to reset
                            alertDialogBuilder.setMessage(context.getString(R.string.reset_password_failed) + ".\n" + ACAuthenticationManager.getMessage(context, exception));
                        } else {
                            // Given the filter, only the three failed actions reach this branch;
                            // any other action reaching it throws here instead of showing an empty
                            // dialog.
                            throw new AssertionError("Invalid logic");
                        }
                        alertDialogBuilder.setCancelable(false);
                        alertDialogBuilder.setPositiveButton(context.getString(R.string.ok), null);
                        alertDialogBuilder.setIcon(R.drawable.ic_logo_2);
                        alertDialogBuilder.show();
                    }
                }
            }
        }
    };

    /**********************************************************************************************
     * Menu manager
     *********************************************************************************************/

    @Override
    public String getBackStackStateName() {
        // Fixed name reported to the menu manager as this fragment's back stack state name.
        return "login_fragment";
    }

    @Override
    public final String getTitle() {
        return getString(R.string.login);
    }

    @Override
    public final String getSubtitle() {
        // Returns null as this screen's subtitle, while getTitle returns the login string.
        return null;
    }

    @Override
    public List<ACMenuDialogItem> getMenuDialogItems(@NonNull final Context context) {
        final List<ACMenuDialogItem> menuDialogItems = new ArrayList<>();
        // Builds two menu entries, login and password reset, each from an icon, two label strings,
        // an identifier string ("login" or "reset") and true; a new list is created on every call.
        menuDialogItems.add(new ACMenuDialogItem(R.drawable.ic_baseline_person_48px, context.getString(R.string.login), context.getString(R.string.login), "login", true));
        menuDialogItems.add(new ACMenuDialogItem(R.drawable.ic_baseline_replay_48px, context.getString(R.string.reset_password), context.getString(R.string.reset), "reset", true));
        return menuDialogItems;
    }
}
