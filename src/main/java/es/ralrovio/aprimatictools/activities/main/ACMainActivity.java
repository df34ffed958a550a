/*
 * Hosts every section under one toolbar, drawer and pair of floating buttons, and sends input that
 * arrives outside the fragments to the controller singletons. NFC intents, the settings item, menu
 * dialog taps and share confirmations all reach ACControllerManager.performAction with an action
 * tag. The back and volume keys go first to the top fragment from ACMenuManager.getLastFragment
 * when it is an ACProgrammerFragment. Selection state lives in ACControllerManager. After each
 * change this activity redraws the fragment, the menu bar views and the titles, in that order.
 */
package es.ralrovio.aprimatictools.activities.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

import java.util.List;

import es.ralrovio.aprimatictools.R;
import es.ralrovio.aprimatictools.controller.ACAuthenticationManager;
import es.ralrovio.aprimatictools.controller.ACControllerManager;
import es.ralrovio.aprimatictools.controller.ACDataManager;
import es.ralrovio.aprimatictools.controller.ACLocationManager;
import es.ralrovio.aprimatictools.controller.ACMenuManager;
import es.ralrovio.aprimatictools.controller.ACNfcManager;
import es.ralrovio.aprimatictools.controller.ACPreferenceManager;
import es.ralrovio.aprimatictools.fragments.account.ACAccountFragment;
import es.ralrovio.aprimatictools.fragments.dialogs.ACMenuDialogFragment;
import es.ralrovio.aprimatictools.fragments.dialogs.ACMenuDialogItem;
import es.ralrovio.aprimatictools.fragments.programmer.ACProgrammerFragment;
import es.ralrovio.aprimatictools.fragments.programmer.IACProgrammerFragmentListener;
import es.ralrovio.aprimatictools.model.sqlite.ACModelManager;
import es.ralrovio.aprimatictools.model.sqlite.databases.ACDatabasesManager;

/**
 * The application's only main screen: a drawer with the main sections, an app bar with the menu
 * bar, the fragment container and the menu and stop buttons. Fragments drive the app bar through
 * ACMenuManager; this activity hosts them, forwards the NFC tags, the volume keys and the
 * selection mode, and sets the application up at its first start.
 */
public class ACMainActivity extends AppCompatActivity implements IACDrawerLoker,
        IACProgrammerFragmentListener, ACMenuDialogFragment.IACMenuDialogListener {

    private static final int LOCATION_PERMISSIONS_REQUEST_CODE = 2;
    /**
     * Fine and coarse location are asked for together. isLocationPermissionGranted accepts either
     * one, so a user who allows only approximate location still gets updates.
     */
    private static final String[] LOCATION_PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Fragment manager tag under which the menu dialog is shown.
     */
    private static final String MENU_DIALOG_TAG = "menu_dialog";

    /**
     * Assigned in onCreate. setDrawerLocked, onBackPressed and onNavigationItemSelected
     * dereference it, so none of them may run before onCreate.
     */
    private DrawerLayout ACDrawerLayout;
    /**
     * Hidden and shown by the list scroll callbacks below, and through the public show and hide
     * methods.
     */
    private FloatingActionButton ACMenuFloatingActionButton;

    //*********************************************************************************************
    //***************************************** CALLBACKS *****************************************
    //*********************************************************************************************

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.app_bar_main_toolbar);
        setSupportActionBar(toolbar);

        ACDrawerLayout = findViewById(R.id.activity_main_drawer_layout);
        // The toggle puts the drawer icon in the toolbar and opens or closes the drawer on tap.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, ACDrawerLayout, toolbar,
                R.string.main_activity_drawer_open, R.string.main_activity_drawer_close);
        ACDrawerLayout.addDrawerListener(toggle);
        // syncState makes the icon match the drawer's current state, for example after a
        // recreation with the drawer open.
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.activity_main_navigation_view);
        navigationView.setNavigationItemSelectedListener(this::onNavigationItemSelected);

        ACMenuFloatingActionButton = findViewById(R.id.app_bar_main_menu_floating_action_button);
        ACMenuFloatingActionButton.setOnClickListener(v -> showMenuDialog());
        // The stop button must be known before the first fragment updates the menu bar.
        ACMenuManager.getInstance().setStopFloatingActionButton(this, findViewById(R.id.app_bar_main_stop_floating_action_button));

        // getDefaultAdapter returns null on a device without NFC, and that null is handed to the
        // manager as it is.
        ACNfcManager.getInstance().setNfcAdapter(NfcAdapter.getDefaultAdapter(this));

        // Read and written records carry the address of the last location fix.
        if (!isLocationPermissionGranted()) {
            // The request returns at once and the system prompt pauses this activity. Answering it
            // resumes the activity, which is why onResume checks the grant again.
            ActivityCompat.requestPermissions(this, LOCATION_PERMISSIONS, LOCATION_PERMISSIONS_REQUEST_CODE);
        }

        // Navigation happens only on a fresh start. After a recreation the fragment manager
        // restores the sections itself, and navigating again would stack a second copy.
        if (savedInstanceState == null) {
            if (ACAuthenticationManager.getInstance().getCurrentFirebaseUser() == null) {
                ACMenuManager.getInstance().goToLoginMainSection(this);
            } else if (!setUpIfNeeded()) {
                ACMenuManager.getInstance().goToInitialMainSection(this);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Foreground dispatch may only be on while the activity is resumed. It is enabled here and
        // disabled in onPause so that tags reach onNewIntent instead of other apps.
        ACNfcManager.getInstance().setupForegroundDispatch(this);
        // Once the permission is granted, the activity resumes after the request and starts them.
        if (isLocationPermissionGranted()) {
            // Updates start on every resume with the permission held, and onStop stops them.
            ACLocationManager.getInstance().startLocationUpdates(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ACNfcManager.getInstance().stopForegroundDispatch(this);
    }

    // A tag arrives between onPause and onResume, so the last fix must outlive the pause.
    @Override
    protected void onStop() {
        super.onStop();
        ACLocationManager.getInstance().stopLocationUpdates();
    }

    // The NFC foreground dispatch re-targets this single-top activity, so tags arrive here.
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Both NDEF and plain tag discoveries are forwarded to the same action. Other NFC actions
        // are ignored.
        if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(intent.getAction()) || NfcAdapter.ACTION_TAG_DISCOVERED.equals(intent.getAction())) {
            ACControllerManager.getInstance().performAction(this, ACControllerManager.HANDLE_ACTION_NDEF_DISCOVERED_INTENT_TAG, intent);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the settings item is handled here. Every other item goes to the superclass.
        if (item.getItemId() == R.id.action_common_settings) {
            ACControllerManager.getInstance().performAction(this, ACControllerManager.SHOW_COMMON_SETTINGS_TAG, null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // Closes the drawer, then leaves the selection mode, then pops the last section.
    @Override
    public void onBackPressed() {
        // The drawer is checked first, so back with the drawer open never leaves the selection
        // mode or pops a section.
        if (ACDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            ACDrawerLayout.closeDrawer(GravityCompat.START);
            return;
        }
        Fragment lastFragment = ACMenuManager.getInstance().getLastFragment();
        // Only a programmer fragment has a selection mode. deactivateSelectionMode returns false
        // when the mode was off, and back then falls through to the superclass.
        if (lastFragment instanceof ACProgrammerFragment && deactivateSelectionMode((ACProgrammerFragment) lastFragment)) {
            return;
        }
        // The superclass pops the fragment back stack, or finishes the activity when it is empty.
        super.onBackPressed();
    }

    // The volume keys move the slider of the settings being shown.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Fragment lastFragment = ACMenuManager.getInstance().getLastFragment();
        // Returning true consumes the key, so the system volume stays as it is. Otherwise the
        // superclass applies the default key handling.
        if (lastFragment instanceof ACProgrammerFragment && ((ACProgrammerFragment) lastFragment).onKeyCodeDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //*********************************************************************************************
    //****************************************** METHODS ******************************************
    //*********************************************************************************************

    /**
     * Fills the programmer database at the first start and sets the preferences and the data
     * manager up. When the database had to be filled, it also goes to the initial section.
     *
     * @return true if the first start setup has been performed, false otherwise
     */
    public boolean setUpIfNeeded() {
        boolean firstStart;
        try {
            // The && short-circuits, so the preload runs only when it is needed, and firstStart is
            // true only when it was needed and reported success. If it was needed but the preload
            // returned false, firstStart is false and onCreate goes to the initial section
            // instead.
            firstStart = ACModelManager.getInstance().isNecessaryToPreloadDatabasesDataFromResources(this)
                    && ACModelManager.getInstance().preloadDatabasesDataFromResources(this);
            // The preferences and the data manager are set up on every call, not only on a first
            // start.
            ACPreferenceManager.getInstance().setupIfNeeded(this);
            SQLiteDatabase database = ACDatabasesManager.getInstance().getSQLiteDatabase(this, "programmer", true);
            try {
                ACDataManager.getInstance().setup(database, null);
            } finally {
                // The finally block closes the database even when setup throws.
                ACDatabasesManager.getInstance().closeSQLiteDatabase(this, "programmer", true);
            }
        } catch (Exception e) {
            // Every failure becomes an AssertionError. That is an Error, so callers catching
            // Exception do not stop it and the app ends rather than run half set up.
            throw new AssertionError("Failed to set up the application", e);
        }
        if (firstStart) {
            ACMenuManager.getInstance().goToInitialMainSection(this);
        }
        return firstStart;
    }

    @Override
    public void setDrawerLocked(boolean lock) {
        // LOCK_MODE_LOCKED_CLOSED closes the drawer and stops it being swiped open. Unlocking
        // restores the usual gestures.
        ACDrawerLayout.setDrawerLockMode(lock ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    public void showMenuFloatingActionButton() {
        ACMenuFloatingActionButton.show();
    }

    public void hideMenuFloatingActionButton() {
        ACMenuFloatingActionButton.hide();
    }

    /**
     * Leaves the selection mode of the given fragment.
     *
     * @return true if the selection mode was activated, false otherwise
     */
    public boolean deactivateSelectionMode(ACProgrammerFragment programmerFragment) {
        // The selection flag is owned by ACControllerManager. When the mode was already off,
        // nothing is redrawn.
        if (!ACControllerManager.getInstance().deactivateSelectionMode()) {
            return false;
        }
        // The redraw runs after the flag is cleared, so the fragment and the bar return to normal
        // mode.
        updateSelectionMode(programmerFragment);
        return true;
    }

    /**
     * Sets the app bar titles while the selection mode is activated. A null title shows the
     * number of selected objects.
     */
    public void updateSelectionModeTitles(String title, String subtitle) {
        ActionBar actionBar = getSupportActionBar();
        // Nothing happens without an action bar or when the mode is off. That is why
        // updateSelectionMode, run after a deactivation, leaves the normal titles alone.
        if (actionBar == null || !ACControllerManager.getInstance().isSelectionModeActivated()) {
            return;
        }
        // With a null title and, say, 3 selected objects, the title is
        // main_activity_selected_objects formatted with 3.
        actionBar.setTitle(title != null ? title : getString(R.string.main_activity_selected_objects, ACControllerManager.getInstance().getSelectedObjectSize()));
        // A null subtitle clears any subtitle shown.
        actionBar.setSubtitle(subtitle);
    }

    private void updateSelectionMode(ACProgrammerFragment programmerFragment) {
        // The fragment's mode is redrawn first, then its selection marks, then the menu bar views.
        // All of them use the same animation duration.
        programmerFragment.updateSelectionMode(ACMenuManager.SELECTION_MODE_ANIMATION_DURATION);
        programmerFragment.updateSelection(ACMenuManager.SELECTION_MODE_ANIMATION_DURATION);
        ACMenuManager.getInstance().updateFunctionalViews(this, true);
        // The titles come last and read the selected count already updated in the controller.
        updateSelectionModeTitles(null, null);
    }

    private boolean isLocationPermissionGranted() {
        // Returns true as soon as either permission is granted, and false when neither is.
        for (String permission : LOCATION_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    private boolean onNavigationItemSelected(MenuItem item) {
        // The drawer closes for every item, including the account item that navigates nowhere.
        ACDrawerLayout.closeDrawer(GravityCompat.START);
        if (item.getItemId() == R.id.menu_item_account) {
            // The account screen is added on top of the current section, not in place of it, and
            // only when ACMenuManager reports none open. Tapping again does not stack a second
            // copy.
            if (ACMenuManager.getInstance().getAccountFragment() == null) {
                ACAccountFragment accountFragment = new ACAccountFragment();
                // The fragment's own back stack name is used, so back removes just this screen.
                getSupportFragmentManager().beginTransaction().add(R.id.content_main, accountFragment)
                        .addToBackStack(accountFragment.getBackStackStateName()).commit();
            }
            // False keeps the account item from showing as the checked drawer item.
            return false;
        }
        // Every other drawer item opens the section with its menu item id, and returning true
        // marks the item checked.
        ACMenuManager.getInstance().goToSection(this, item.getItemId(), null);
        return true;
    }

    // The menu dialog holds the current screen's actions; in selection mode, also those on the
    // selected objects.
    private void showMenuDialog() {
        boolean selectionMode = ACControllerManager.getInstance().isSelectionModeActivated();
        Fragment lastFragment = ACMenuManager.getInstance().getLastFragment();
        // The returned list must be modifiable, because the selection mode actions are appended to
        // it.
        List<ACMenuDialogItem> items = ACMenuManager.getMenuDialogItems(this, selectionMode, lastFragment);
        if (selectionMode) {
            // The editor saves back to the library alone, so only library files are edited.
            if (lastFragment instanceof ACProgrammerFragment && ((ACProgrammerFragment) lastFragment).isLibraryRecords()) {
                items.add(new ACMenuDialogItem(R.drawable.ic_outline_file_copy_24px, getString(R.string.main_activity_edit_selected), getString(R.string.main_activity_edit_selected), ACControllerManager.EDIT_SELECTED_OBJECTS, false));
            }
            // Share is added with the same tag that onMenuDialogItemClicked intercepts to ask for
            // a recipient first.
            items.add(new ACMenuDialogItem(R.drawable.ic_mail_outline_black_48px, getString(R.string.main_activity_share_selected), getString(R.string.main_activity_share_selected), ACControllerManager.SHARE_SELECTED_OBJECTS, false));
            items.add(new ACMenuDialogItem(R.drawable.ic_clear_black_48px, getString(R.string.main_activity_delete_selected), getString(R.string.main_activity_delete_selected), ACControllerManager.DELETE_SELECTED_OBJECTS_TAG, false));
        }
        ACMenuDialogFragment menuDialogFragment = ACMenuDialogFragment.newInstance(items);
        // newInstance can return null, and then no dialog is shown.
        if (menuDialogFragment != null) {
            menuDialogFragment.show(getSupportFragmentManager(), MENU_DIALOG_TAG);
        }
    }

    // Sharing asks for the recipient's e-mail first.
    private void askRecipientAndShare() {
        // The field is built in code because the dialog has no layout of its own.
        final EditText emailEditText = new EditText(this);
        emailEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        emailEditText.setHint(R.string.main_activity_recipient_email);
        new AlertDialog.Builder(this)
                .setTitle(R.string.main_activity_share_selected)
                .setView(emailEditText)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, (dialog, which) -> ACControllerManager.getInstance()
                        .performAction(this, ACControllerManager.SHARE_SELECTED_OBJECTS, emailEditText.getText().toString().trim()))
                .show();
    }

    //*********************************************************************************************
    //************************************ MENU DIALOG LISTENER ***********************************
    //*********************************************************************************************

    @Override
    public void onMenuDialogItemClicked(int position, String tag) {
        // Only share is diverted to the recipient prompt. Every other tag is performed at once
        // with a null argument.
        if (ACControllerManager.SHARE_SELECTED_OBJECTS.equals(tag)) {
            askRecipientAndShare();
        } else {
            ACControllerManager.getInstance().performAction(this, tag, null);
        }
    }

    //*********************************************************************************************
    //********************************* PROGRAMMER FRAGMENT LISTENER ******************************
    //*********************************************************************************************

    // A long press turns the selection mode on with the pressed object selected, or off.
    @Override
    public void onToggleSelectionMode(ACProgrammerFragment programmerFragment, Object object) {
        // If the mode was on, the long press only turns it off and the pressed object is not
        // toggled. Otherwise the object is selected and the fragment, bar and titles are redrawn.
        if (!deactivateSelectionMode(programmerFragment)) {
            ACControllerManager.getInstance().toggleObjectSelection(object, true);
            updateSelectionMode(programmerFragment);
        }
    }

    @Override
    public void onToggleSelections(ACProgrammerFragment programmerFragment, Boolean selected, List<?> objects) {
        // Each object is set to the same selected value. The fragment and the titles are redrawn
        // once, after the loop.
        for (Object object : objects) {
            ACControllerManager.getInstance().toggleObjectSelection(object, selected);
        }
        programmerFragment.updateSelection(ACMenuManager.SELECTION_MODE_ANIMATION_DURATION);
        updateSelectionModeTitles(null, null);
    }

    // The menu button gives way while the list scrolls down.
    @Override
    public void onFragmentRecyclerViewScrolled(ACProgrammerFragment programmerFragment, RecyclerView recyclerView, int dx, int dy) {
        // A positive dy means the list moved toward its end. A zero dy changes nothing, and
        // showing again also depends on ACMenuManager allowing the button.
        if (dy > 0) {
            hideMenuFloatingActionButton();
        } else if (dy < 0 && ACMenuManager.getInstance().couldShowMenuFloatingActionButton()) {
            showMenuFloatingActionButton();
        }
    }

    @Override
    public void onFragmentRecyclerViewScrollStateChanged(ACProgrammerFragment programmerFragment, RecyclerView recyclerView, int newState) {
        // When scrolling stops, the button comes back if it is allowed, so it is not left hidden
        // after a downward fling.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && ACMenuManager.getInstance().couldShowMenuFloatingActionButton()) {
            showMenuFloatingActionButton();
        }
    }
}
