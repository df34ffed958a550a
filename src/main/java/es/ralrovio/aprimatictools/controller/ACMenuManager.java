package es.ralrovio.aprimatictools.controller;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

import es.ralrovio.aprimatictools.R;
import es.ralrovio.aprimatictools.activities.main.ACMainActivity;
import es.ralrovio.aprimatictools.constants.ACConstants;
import es.ralrovio.aprimatictools.exceptions.ACException;
import es.ralrovio.aprimatictools.fragments.account.ACAccountFragment;
import es.ralrovio.aprimatictools.fragments.credits.ACCreditsFragment;
import es.ralrovio.aprimatictools.fragments.details.ACDetailsFragment;
import es.ralrovio.aprimatictools.fragments.dialogs.ACMenuDialogItem;
import es.ralrovio.aprimatictools.fragments.help.ACHelpFragment;
import es.ralrovio.aprimatictools.fragments.login.ACLoginFragment;
import es.ralrovio.aprimatictools.fragments.programmer.ACProgrammerFragment;
import es.ralrovio.aprimatictools.fragments.recordeditor.ACRecordEditorFragment;
import es.ralrovio.aprimatictools.model.firestore.data.ACSharedFile;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACPreference;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACRecord;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACSetting;
import es.ralrovio.aprimatictools.utils.ACConversionUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * Main menu manager class for the application.
 * This class is intended to manage the application menus
 * associated with the primary window.
 * This class is a singleton.
 *
 * @see Fragment
 * @see AppCompatActivity
 * @see ACMainActivity
 */
public final class ACMenuManager
{
    /**
     * The ACValue value of this enumeration is a valid resource
     * identifier of menu item that corresponds to this
     * main section of the application.
     *
     * @see ACConstants
     * @see ACMainSection
     */
    public enum ACMainSection
    {
        /**
         * Main section pointing to the programmer records
         */
        PROGRAMMER_RECORDS(R.id.menu_item_programmer_records),
        /**
         * Main section pointing to the records library
         */
        LIBRARY_RECORDS(R.id.menu_item_library_records),
        /**
         * Main section pointing to the shared files library
         */
        SHARED_FILES(R.id.menu_item_shared_files),
        /**
         * Main section pointing to the records history
         */
        HISTORY_RECORDS(R.id.menu_item_history_records),
        /**
         * Main section pointing to the programmer preferences
         */
        PREFERENCES_PREFERENCES(R.id.menu_item_preferences_preferences),
        /**
         * Main section pointing to the help package
         */
        HELP(R.id.menu_item_help),
        /**
         * Main section pointing to the application credits
         */
        CREDITS(R.id.menu_item_credits),
        /**
         * Section pointing to the login screen. The login screen is
         * intended to validate the user. This is an exception
         * main section.
         */
        LOGIN(R.id.menu_item_login);

        /**
         * ACMainSection list constructor
         *
         * @param pValue value corresponding to the section. It must be a valid resource
         *               identifier of menu item.
         * @see ACMainSection
         */
        ACMainSection(int pValue)
        {
            ACValue = pValue;
        }

        /**
         * Return this main section value
         *
         * @return this main section value
         */
        public int getValue()
        {
            return ACValue;
        }

        /**
         * Check if the given value corresponds to a valid main section
         *
         * @param pMainSectionValue main section value
         * @return whether the given value corresponds to a valid main section or not
         */
        public static boolean isValid(int pMainSectionValue)
        {
            // Every value must be a distinct menu item id. goToSection and setCurrentMainSection
            // depend on this check to tell main sections apart from minor ones.
            if (pMainSectionValue == PROGRAMMER_RECORDS.getValue()
                    || pMainSectionValue == LIBRARY_RECORDS.getValue()
                    || pMainSectionValue == SHARED_FILES.getValue()
                    || pMainSectionValue == HISTORY_RECORDS.getValue()
                    || pMainSectionValue == PREFERENCES_PREFERENCES.getValue()
                    || pMainSectionValue == HELP.getValue()
                    || pMainSectionValue == CREDITS.getValue()
                    || pMainSectionValue == LOGIN.getValue())
            {
                return true;
            }

            return false;
        }

        /**
         * ACMainSection list main section value
         */
        private final int ACValue;
    }

    /**
     * The ACValue value of this enumeration is a valid resource
     * identifier of menu item that corresponds to this
     * minor section of the application.
     *
     * @see ACConstants
     * @see ACMinorSection
     */
    public enum ACMinorSection
    {
        /**
         * Minor section pointing to the programmer records settings
         */
        PROGRAMMER_RECORDS_SETTINGS(R.id.menu_item_programmer_records_settings),
        /**
         * Minor section pointing to the records library settings
         */
        LIBRARY_RECORDS_SETTINGS(R.id.menu_item_library_records_settings),
        /**
         * Minor section pointing to the records history settings
         */
        HISTORY_RECORDS_SETTINGS(R.id.menu_item_history_records_settings),
        /**
         * Minor section pointing to the programmer preferences settings
         */
        PREFERENCES_PREFERENCES_SETTINGS(R.id.menu_item_preferences_preferences_settings),
        /**
         * Minor section pointing to the common settings
         */
        COMMON_SETTINGS(R.id.menu_item_common_settings),
        /**
         * Minor section pointing to the programmer records list inside the records library
         */
        PROGRAMMER_LIBRARY(R.id.menu_item_programmer_library_records),
        /**
         * Minor section pointing to the item details
         */
        DETAILS(R.id.menu_item_details),
        /**
         * Minor section pointing to the record editor
         */
        RECORD_EDITOR(R.id.menu_item_record_editor);

        /**
         * ACMinorSection list constructor
         *
         * @param pValue value corresponding to the section. It must be a valid resource
         *               identifier of menu item.
         * @see ACMinorSection
         */
        ACMinorSection(int pValue)
        {
            ACValue = pValue;
        }

        /**
         * Return this minor section value
         *
         * @return this minor section value
         */
        public int getValue()
        {
            return ACValue;
        }

        /**
         * Check if the given value corresponds to a valid minor section
         *
         * @param pMinorSectionValue minor section value
         * @return whether the given value corresponds to a valid minor section or not
         */
        public static boolean isValid(int pMinorSectionValue)
        {
            // A value is accepted only if it matches one of the minor section menu item ids.
            // goToSection throws for any value that is neither a main nor a minor section.
            if (pMinorSectionValue == PROGRAMMER_RECORDS_SETTINGS.getValue()
                    || pMinorSectionValue == LIBRARY_RECORDS_SETTINGS.getValue()
                    || pMinorSectionValue == HISTORY_RECORDS_SETTINGS.getValue()
                    || pMinorSectionValue == PREFERENCES_PREFERENCES_SETTINGS.getValue()
                    || pMinorSectionValue == COMMON_SETTINGS.getValue()
                    || pMinorSectionValue == PROGRAMMER_LIBRARY.getValue()
                    || pMinorSectionValue == DETAILS.getValue()
                    || pMinorSectionValue == RECORD_EDITOR.getValue())
            {
                return true;
            }

            return false;
        }

        /**
         * ACMinorSection list minor section value
         */
        private final int ACValue;
    }

    /**
     * Duration (in milliseconds) of the selection mode animations
     * (cross fade and saturation animations of the menu bar).
     */
    public static final long SELECTION_MODE_ANIMATION_DURATION = 175L;
    /**
     * First view identifier for the menu bar buttons.
     */
    private static final int FIRST_VIEW_IDENTIFIER = 1987;
    /**
     * Alpha value to apply to disable view items.
     */
    private static final float DEACTIVATED_SELECTION_MODE_ALPHA = 0.5f;
    /**
     * ACMenuManager class single instance.
     */
    private static ACMenuManager instance = null;

    /**
     * Represents whether the menu floating action button could
     * be shown or not.
     */
    private boolean ACShowMenuFloatingActionButton;
    /**
     * Current main section.
     *
     * @see ACMainSection
     */
    private int ACCurrentMainSection = ACConstants.INITIAL_SECTION;
    /**
     * Value animator for cross-fade animations.
     */
    private ValueAnimator ACCrossfadeValueAnimator;
    /**
     * Value animator for saturation filter animations.
     */
    private ValueAnimator ACSaturationValueAnimator;
    /**
     * List of all the application fragments.
     */
    private List<WeakReference<Fragment>> ACFragments;
    /**
     * Floating action button to interrupt the NFC waiting mode.
     */
    private WeakReference<FloatingActionButton> ACStopFloatingActionButton;

    /**
     * Main menu manager constructor
     */
    private ACMenuManager()
    {
        super();
    }

    /**
     * Method intended to obtain the ACMenuManager class singleton instance.
     * It is synchronized in order to prevent creating more than one instance.
     *
     * @return ACMenuManager class singleton instance.
     */
    public synchronized static ACMenuManager getInstance()
    {
        // Lazily creates the single instance. The synchronized static method keeps two threads
        // from each building one.
        if (instance == null)
            instance = new ACMenuManager();

        return instance;
    }

    /**
     * Update functional views once a fragment has been added, removed or navigated
     *
     * @param pActivity        application activity
     * @param pReloadFragments flag indicating whether the menu bar changes have to be animated or not
     */
    public final void updateFunctionalViews(AppCompatActivity pActivity, boolean pReloadFragments)
    {
        // The menu bar and action bar are built from the newest tracked fragment, so a fragment
        // must have been registered through setLastFragment before this is called.
        Fragment lLastFragment = getLastFragment();
        // Calling this without a tracked fragment, or when the newest reference has been
        // collected, throws an AssertionError.
        if (lLastFragment == null)
            throw new AssertionError("Invalid logic");

        //Get animation duration
        long lAnimationDuration = pReloadFragments ? SELECTION_MODE_ANIMATION_DURATION : 0;

        //If selection mode is activated
        boolean lSelectionModeActivated =
                ACControllerManager.getInstance().isSelectionModeActivated();

        //Update fragment title
        if (lSelectionModeActivated)
        {
            //Update status bar colour
            pActivity.getWindow().setStatusBarColor(
                    ContextCompat.getColor(pActivity,
                            R.color.colorPrimaryDark_Negative));

            //Update menu bar
            updateMenuBar(pActivity, true, lLastFragment, lAnimationDuration);
        }
        else
        {
            //Update action bar
            updateActionBar(pActivity, lLastFragment);

            //Update status bar colour
            pActivity.getWindow().
                    setStatusBarColor(ContextCompat.getColor(pActivity,
                            R.color.colorPrimaryDark));

            //Update menu bar
            updateMenuBar(pActivity, false, lLastFragment, lAnimationDuration);
        }
    }

    /**
     * Update action bar items
     *
     * @param pActivity application activity
     * @param pFragment fragment to obtain the action bar items
     */
    private void updateActionBar(AppCompatActivity pActivity, Fragment pFragment)
    {
        String lTitle;
        String lSubtitle;

        //Get action bar
        ActionBar lActionBar = pActivity.getSupportActionBar();
        // Without a support action bar the title update is skipped. The status bar and menu bar
        // are still updated by the caller.
        if (lActionBar == null)
            return;

        try
        {
            //Get action bar title
            Method lTitleMethod = pFragment.getClass().getMethod("getTitle");
            // The fragment must expose public no-argument getTitle and getSubtitle methods that
            // return a String. A missing method, or an exception thrown by either method, becomes
            // an AssertionError carrying the root cause message.
            lTitle = (String) lTitleMethod.invoke(pFragment);

            //Get action bar subtitle
            Method lSubtitleMethod =
                    pFragment.getClass().getMethod("getSubtitle");
            lSubtitle = (String) lSubtitleMethod.invoke(pFragment);
        }
        catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException lE)
        {
            Throwable lRootCause = ACException.getRootCause(lE);
            throw new AssertionError(lRootCause != null
                    ? lRootCause.getMessage() : "assertion error");
        }

        //Update action bar title
        lActionBar.setTitle(lTitle);

        //Update action bar subtitle
        lActionBar.setSubtitle(lSubtitle);
    }

    /**
     * First menu bar button is aligned to the right of the menu bar.
     * The remainder will be placed to the left of the previous
     * buttons.
     *
     * @param pActivity               application activity
     * @param pSelectionModeActivated whether the selection mode is activated or not
     * @param pFragment               fragment to obtain the action bar items
     * @param pAnimationDuration      animation duration
     */
    private void updateMenuBar(final AppCompatActivity pActivity,
                               boolean pSelectionModeActivated,
                               final Fragment pFragment,
                               long pAnimationDuration)
    {
        // Counts the non-button, non-divider items whose tag is non-null and is not
        // "nfc_stop_waiting". If any exist, the menu floating action button is shown, because
        // those items are reachable only from the menu dialog. The stop item is handled by its own
        // button.
        int lMenuDialogItemsCount = 0;
        RelativeLayout lNewRelativeLayout = new RelativeLayout(pActivity);

        //Get menu dialog items
        List<ACMenuDialogItem> lMenuDialogItems =
                getMenuDialogItems(pActivity, pSelectionModeActivated, pFragment);

        //Process menu dialog items to create the buttons and count the remaining items
        if (lMenuDialogItems != null && lMenuDialogItems.size() > 0)
        {
            //Get selectable item default background
            TypedValue lOutValue = new TypedValue();
            pActivity.getTheme().resolveAttribute(R.attr.selectableItemBackground, lOutValue,
                    true);

            int elementId = FIRST_VIEW_IDENTIFIER;

            //Add button views
            for (ACMenuDialogItem lMenuDialogItem : lMenuDialogItems)
            {
                //Do not process dividers
                if (lMenuDialogItem.isDivider())
                    continue;

                //Only reference the buttons
                if (lMenuDialogItem.isRemarkable())
                {
                    //Create layout params for the button
                    RelativeLayout.LayoutParams lElementLayoutParams =
                            new RelativeLayout.
                                    LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                    RelativeLayout.LayoutParams.MATCH_PARENT);
                    lElementLayoutParams.setMarginEnd((int)
                            ACConversionUtils.toPixel(pActivity, pActivity.getResources().
                                    getDimension(R.dimen.margin_small_small_small)));
                    // Buttons are laid out right to left in list order. The first remarkable item
                    // is pinned to the right edge, and each following one sits LEFT_OF the id just
                    // before it. For example, three buttons get ids 1987, 1988 and 1989, with 1989
                    // leftmost. Ids restart at FIRST_VIEW_IDENTIFIER on every call, so they are
                    // unique only inside this new layout.
                    if (elementId > FIRST_VIEW_IDENTIFIER)
                        lElementLayoutParams.addRule(RelativeLayout.LEFT_OF, elementId - 1);
                    else
                        lElementLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                    //Create button
                    Button lNewButton = new Button(pActivity);
                    lNewButton.setId(elementId);
                    lNewButton.setTag(lMenuDialogItem.getTag());
                    lNewButton.setLayoutParams(lElementLayoutParams);
                    lNewButton.setBackgroundResource(lOutValue.resourceId);
                    lNewButton.setTextColor(ContextCompat.getColor(pActivity, R.color.colorPrimary));
                    lNewButton.setText(lMenuDialogItem.getShortTitle() != null
                            ? lMenuDialogItem.getShortTitle() : lMenuDialogItem.getTitle());
                    lNewButton.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View pView)
                        {
                            // The button tag holds the action name copied from the menu item. A
                            // missing or non-String tag cannot be dispatched and throws an
                            // AssertionError.
                            if (pView.getTag() == null || !(pView.getTag() instanceof String))
                                throw new AssertionError("Cannot perform menu bar button action");

                            ACControllerManager.getInstance().performAction(pActivity,
                                    (String) pView.getTag(), null);
                        }
                    });

                    //Add button to the relative layout
                    lNewRelativeLayout.addView(lNewButton);

                    elementId++;
                }
                else
                {
                    //Determine the floating action button validity
                    if (lMenuDialogItem.getTag() != null &&
                            !lMenuDialogItem.getTag().equals("nfc_stop_waiting"))
                        lMenuDialogItemsCount++;
                }
            }
        }

        //Replace relative layout view into the menu bar
        final RelativeLayout lMenuBarRelativeLayout =
                pActivity.findViewById(R.id.app_bar_main_menu_bar_inner_relative_layout);
        final float lActualAlpha;
        // Taken on the manager's own monitor, the same lock the synchronized public methods use,
        // so reading the children, swapping them and adding the new layout happen as one step.
        synchronized (this)
        {
            //Get actual alpha for cross-fade animation
            final int lRelativeLayoutChildrenCount = lMenuBarRelativeLayout.getChildCount();
            // The last child is the layout shown until now. Its alpha is captured so that an
            // interrupted fade resumes from where it stood instead of jumping. For example, if it
            // stood at 0.7, the old layout fades from 0.7 to 0 and the new one rises from 0.3 to
            // 1. With no children the value is 1, so the new layout fades in from 0 to 1.
            lActualAlpha = lRelativeLayoutChildrenCount > 0 ? lMenuBarRelativeLayout.
                    getChildAt(lRelativeLayoutChildrenCount - 1).getAlpha() : 1.0f;

            //Remove old relative layouts
            if (lRelativeLayoutChildrenCount > 0)
            {
                for (int lChildIndex = 0; lChildIndex < lRelativeLayoutChildrenCount; lChildIndex++)
                {
                    //Do not remove the last relative layout
                    if (lChildIndex < lRelativeLayoutChildrenCount - 1)
                        lMenuBarRelativeLayout.removeViewAt(lChildIndex);
                }
            }

            //Add new relative layout
            lNewRelativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));
            // The new layout is added last, so it becomes the child that the cross-fade listener
            // raises toward full opacity.
            lMenuBarRelativeLayout.addView(lNewRelativeLayout);
        }

        //Update relative layout alpha values by cross-fade animation
        if (ACCrossfadeValueAnimator != null && ACCrossfadeValueAnimator.isRunning())
        {
            // A fade that is still running is cancelled and retargeted from the captured alpha
            // rather than replaced. The update listener attached when the animator was built stays
            // in place, so it keeps working on the menu bar layout captured at that time.
            ACCrossfadeValueAnimator.cancel();
            ACCrossfadeValueAnimator.setFloatValues(lActualAlpha, 0.0f);
            ACCrossfadeValueAnimator.setDuration(pAnimationDuration);
        }
        else
        {
            ACCrossfadeValueAnimator = ValueAnimator.ofFloat(lActualAlpha, 0.0f);
            ACCrossfadeValueAnimator.setRepeatCount(0);
            ACCrossfadeValueAnimator.setDuration(pAnimationDuration);
            ACCrossfadeValueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            ACCrossfadeValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
            {
                @Override
                public void onAnimationUpdate(ValueAnimator pAnimation)
                {
                    // Every child except the last gets the falling value, and the last child, the
                    // newest layout, gets its complement, so the two always add up to 1. With a
                    // single child only that child is set, rising from 1 - start to 1. Fewer than
                    // one or more than three children throws an AssertionError.
                    float lAlpha = (float) pAnimation.getAnimatedValue();

                    //Obtain relative layout children count
                    int lLocalRelativeLayoutChildrenCount = lMenuBarRelativeLayout.getChildCount();

                    //Do the cross-fade animation
                    if (lLocalRelativeLayoutChildrenCount < 1 ||
                            lLocalRelativeLayoutChildrenCount > 3)
                        throw new AssertionError("Invalid logic");

                    //Only possible scenario in which to perform the cross-fade animation
                    if (lLocalRelativeLayoutChildrenCount > 1)
                    {
                        for (int lChildIndex = 0;
                             lChildIndex < lLocalRelativeLayoutChildrenCount; lChildIndex++)
                        {
                            if (lChildIndex < lLocalRelativeLayoutChildrenCount - 1)
                                lMenuBarRelativeLayout.getChildAt(lChildIndex).setAlpha(lAlpha);
                            else
                                lMenuBarRelativeLayout.getChildAt(lChildIndex).setAlpha(
                                        1.0f - lAlpha);
                        }
                    }
                    else
                        lMenuBarRelativeLayout.getChildAt(0).setAlpha(1.0f - lAlpha);
                }
            });
        }
        ACCrossfadeValueAnimator.start();

        //Obtain image view that will be used for the saturation filter
        final ImageView lImageView = pActivity.findViewById(R.id.app_bar_main_menu_bar_image_view);
        final ColorMatrix lColorMatrix = new ColorMatrix();

        //Obtain color filter saturation value
        if (ACSaturationValueAnimator != null && ACSaturationValueAnimator.isRunning())
        {
            // A saturation run still in progress restarts from its current animated value. This
            // way a quick toggle reverses smoothly instead of snapping to either end.
            ACSaturationValueAnimator.cancel();
            ACSaturationValueAnimator.
                    setFloatValues((Float) ACSaturationValueAnimator.
                                    getAnimatedValue(),
                            !pSelectionModeActivated ? 1.0f : 0.0f);
            ACSaturationValueAnimator.setDuration(pAnimationDuration);
        }
        else
        {
            // A fresh saturation run starts from the opposite end of its target. Leaving selection
            // mode goes from 0 to 1 (grey to full colour), and entering it goes from 1 to 0.
            ACSaturationValueAnimator =
                    ValueAnimator.ofFloat(pSelectionModeActivated ? 1.0f : 0.0f,
                            !pSelectionModeActivated ? 1.0f : 0.0f);
            ACSaturationValueAnimator.setRepeatCount(0);
            ACSaturationValueAnimator.setDuration(pAnimationDuration);
            ACSaturationValueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            ACSaturationValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
            {
                @Override
                public void onAnimationUpdate(ValueAnimator pAnimation)
                {
                    //Set translation progress
                    float lSaturation = (float) pAnimation.getAnimatedValue();
                    // Opacity follows saturation as 1 - (1 - s) * 0.5. For example, s = 1 gives
                    // 1.0, s = 0.5 gives 0.75 and s = 0 gives 0.5, so full selection mode leaves
                    // the image half transparent.
                    lColorMatrix.setSaturation(lSaturation);

                    //Apply new filter to the image view
                    ColorMatrixColorFilter lColorFilter = new ColorMatrixColorFilter(lColorMatrix);
                    lImageView.setColorFilter(lColorFilter);

                    //Update image view alpha value according to the saturation value
                    lImageView.setAlpha(1.0f - (1.0f - lSaturation) * DEACTIVATED_SELECTION_MODE_ALPHA);
                }
            });
        }
        ACSaturationValueAnimator.start();

        //Update flag
        ACShowMenuFloatingActionButton = lMenuDialogItemsCount > 0;

        //Determine floating action buttons validity
        if (pActivity instanceof ACMainActivity)
        {
            //Determine main menu floating action button validity
            if (ACShowMenuFloatingActionButton)
                ((ACMainActivity) pActivity).showMenuFloatingActionButton();
            else
                ((ACMainActivity) pActivity).hideMenuFloatingActionButton();
        }

        //Determine stop floating action button validity
        getInstance().showStopFloatingActionButton(lMenuDialogItems);
    }

    /**
     * Determine the stop floating action button validity
     *
     * @param pMenuDialogItems menu dialog items of the current fragment
     */
    public final void showStopFloatingActionButton(List<ACMenuDialogItem> pMenuDialogItems)
    {
        //If the current visible fragment has menu items
        if (pMenuDialogItems != null && pMenuDialogItems.size() > 0)
        {
            //Get stop floating action button
            FloatingActionButton lStopFloatingActionButton = ACStopFloatingActionButton.get();
            // The stop button reference must have been assigned by setStopFloatingActionButton
            // before this runs, because the field is read without a null check. A collected button
            // is treated like having no items, and it is hidden.
            if (lStopFloatingActionButton != null)
            {
                //Determine the stop floating action button validity
                for (ACMenuDialogItem lMenuDialogItem : pMenuDialogItems)
                {
                    if (lMenuDialogItem.getTag() != null &&
                            lMenuDialogItem.getTag().equals("nfc_stop_waiting"))
                    {
                        // The stop button is shown as soon as any item carries the
                        // "nfc_stop_waiting" tag. Every other path ends by hiding it.
                        lStopFloatingActionButton.show();
                        return;
                    }
                }
            }

        }

        //Hide stop floating action button
        hideStopFloatingActionButton();
    }

    /**
     * Hide stop floating action button
     */
    public final void hideStopFloatingActionButton()
    {
        //Get stop floating action button
        FloatingActionButton lStopFloatingActionButton = ACStopFloatingActionButton.get();

        //Hide stop floating action button
        if (lStopFloatingActionButton != null)
            lStopFloatingActionButton.hide();
    }

    /**
     * Navigates to the initial section in this menu manager
     *
     * @param pContextActivity context activity to navigate to the initial section
     */
    public final synchronized void goToInitialMainSection(AppCompatActivity pContextActivity)
    {
        // Forces a reload, so the initial section is rebuilt and the back stack cleared even if it
        // is already the current section.
        goToSection(pContextActivity, ACConstants.INITIAL_SECTION, true, null, null);
    }

    /**
     * Navigates to the login section in this menu manager
     *
     * @param pContextActivity context activity to navigate to the login section
     */
    public final synchronized void goToLoginMainSection(AppCompatActivity pContextActivity)
    {
        // Forces a reload like the initial section, so the login screen replaces whatever is
        // shown, even when LOGIN is already current.
        goToSection(pContextActivity, ACMainSection.LOGIN.getValue(), true, null, null);
    }

    /**
     * Navigates to the programmer records section in this menu manager
     * and present the programmer records settings. If the records settings fragment is already
     * presented, it will be reloaded.
     *
     * @param pContextActivity context activity to navigate to the settings fragment
     * @param pPreventShortcut prevent the shortcut loading operation for programmer records
     * @param pSetUpOnly       whether the records settings fragment will be launched from a setup fragment
     */
    final synchronized void goToProgrammerMainSectionAndPresentRecordsSettingsProgrammerFragment(final AppCompatActivity pContextActivity,
                                                                                                 final boolean pPreventShortcut,
                                                                                                 final boolean pSetUpOnly)
    {
        //If the actual section is the programmer records section
        if (ACCurrentMainSection == ACMainSection.PROGRAMMER_RECORDS.getValue())
        {
            FragmentManager lFragmentManager =
                    pContextActivity.getSupportFragmentManager();

            //Get records settings fragment
            ACProgrammerFragment lRecordsSettingsFragment =
                    getProgrammerRecordsSettingsProgrammerFragment(ACFragments);

            //Control arguments
            boolean lFindAndReloadRecordsSettingsFragment = false; //By default
            ACProgrammerFragment lUntilFragment;

            //If the records settings fragment exists
            if (lRecordsSettingsFragment != null)
            {
                //If the last fragment is the records settings fragment there is nothing to do
                Fragment lLastFragment = getLastFragment(ACFragments, 1);
                if (lLastFragment == null)
                    throw new AssertionError("Invalid logic");
                // If the settings fragment is already on top there is nothing to trim or reload,
                // so the call returns without touching the back stack.
                if (lRecordsSettingsFragment == lLastFragment)
                    return;

                //Here the records settings fragment is previous to the actual fragment
                lFindAndReloadRecordsSettingsFragment = true;
                // The settings fragment sits below the top, so everything above it is trimmed and
                // it is reloaded with updateData(true) instead of being created again.
                lUntilFragment = lRecordsSettingsFragment;
            }
            else
            {
                //Get programmer records fragment
                lUntilFragment = getProgrammerRecordsProgrammerFragment(ACFragments);
                // Without a settings fragment, the trim stops at the programmer records fragment.
                // That fragment must be tracked while PROGRAMMER_RECORDS is the current section,
                // and if it is missing an AssertionError is thrown.
                if (lUntilFragment == null)
                    throw new AssertionError("Invalid logic");
            }

            //Remove all fragments placed after the kept fragment
            removeAllFragments(lUntilFragment, 0);

            //Pop all back stack entries placed after the kept fragment
            List<Fragment> lFragments = lFragmentManager.getFragments();
            // Walks the manager's fragments from newest to oldest and pops each one's named entry
            // inclusively until the kept fragment is reached. Fragments without a state name are
            // skipped without popping.
            ListIterator<Fragment> lIterator = lFragments.listIterator(lFragments.size());
            while (lIterator.hasPrevious())
            {
                //Get fragment
                Fragment lActualFragment = lIterator.previous();

                //Stop at the kept fragment
                if (lUntilFragment == lActualFragment)
                    break;

                //Remove the back stack
                String lActualFragmentBackStackStateName = getBackStackStateName(lActualFragment);
                if (lActualFragmentBackStackStateName != null)
                    lFragmentManager.popBackStack(lActualFragmentBackStackStateName,
                            FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }

            if (lFindAndReloadRecordsSettingsFragment)
            {
                //Reload existing records settings fragment
                lUntilFragment.updateData(true);
            }
            else
            {
                //Create records settings fragment
                lRecordsSettingsFragment =
                        ACProgrammerFragment.
                                newProgrammerRecordsSettingsInstance(null,
                                        pPreventShortcut, pSetUpOnly);

                //Push the fragment to the fragments stack
                FragmentTransaction lFragmentTransaction = lFragmentManager.beginTransaction();
                // The new settings fragment is pushed under its own state name, so a later pop by
                // that name removes exactly this entry.
                lFragmentTransaction.add(R.id.content_main, lRecordsSettingsFragment).
                        addToBackStack(getBackStackStateName(lRecordsSettingsFragment));
                lFragmentTransaction.commit();
            }
        }
        else
        {
            //Create records settings fragment
            ACProgrammerFragment lNewSettingsFragment =
                    ACProgrammerFragment.newProgrammerRecordsSettingsInstance(null, pPreventShortcut,
                            pSetUpOnly);

            //Navigate to records section
            boolean result = goToSection(pContextActivity, ACMainSection.PROGRAMMER_RECORDS.getValue(),
                    true, null, Collections.singletonList(lNewSettingsFragment));
            // From another section, navigation is forced with reload true, and the settings
            // fragment rides along as an extra back stack entry above the programmer records
            // fragment. A false result here is unexpected and throws.
            if (!result)
                throw new AssertionError("Cannot navigate to this application section");
        }
    }

    /**
     * Navigates to the specified section in this menu manager
     *
     * @param pContextActivity context activity to navigate to the specified section
     * @param pNewSection      section to navigate
     * @param pExtra           extra parameter to determine the navigation. A section can demand
     *                         a specific detail. For example, you must indicate the section
     *                         of the details of a programmer record.
     */
    public final synchronized void goToSection(final AppCompatActivity pContextActivity,
                                               final int pNewSection, Object pExtra)
    {
        // Passes reload false, so asking for the current main section again does nothing. Minor
        // sections are unaffected by this flag.
        goToSection(pContextActivity, pNewSection, false, pExtra, null);
    }

    /**
     * Navigates to the specified section in this menu manager
     *
     * @param pContextActivity       context activity
     * @param pNewSection            new section
     * @param pReload                flag indicating whether the section has to be reloaded or not
     * @param pExtra                 extra parameter to determine the navigation. A section can demand
     *                               a specific detail. For example, you must indicate the section
     *                               of the details of a programmer record.
     * @param pAddToBackQueryMethods fragments to be added to the back stack after the new fragment
     * @return true if the section have navigated or false otherwise
     */
    private boolean goToSection(final AppCompatActivity pContextActivity,
                                final int pNewSection, boolean pReload,
                                Object pExtra, List<? extends Fragment> pAddToBackQueryMethods)
    {
        // setCurrentMainSection returns false, and no fragment is created, when the section is
        // already current and no reload is forced. This is how the public overload, which passes
        // false, ignores re-selecting the current section. When the section does change, leaving
        // PREFERENCES_PREFERENCES cancels the unsaved preference values, and any target other than
        // PROGRAMMER_RECORDS clears the support file to load.
        if (ACMainSection.isValid(pNewSection))
        {
            //Set current main section
            if (!setCurrentMainSection(pContextActivity, pNewSection, pReload))
                return false;
        }
        else if (!ACMinorSection.isValid(pNewSection))
        {
            // A value that is neither a main nor a minor section id is a caller error and never
            // reaches fragment creation. Main sections are checked first, so an id present in both
            // enums is treated as main.
            throw new IllegalArgumentException("Invalid section. Cannot navigate to this application section");
        }

        Fragment lNewFragment = null;
        boolean lAddToBackQueryMethods = false;//By default
        if (ACMainSection.isValid(pNewSection))
        {
            if (pNewSection == ACMainSection.PROGRAMMER_RECORDS.getValue())
            {
                //Create fragment and set as actual fragment
                lNewFragment = ACProgrammerFragment.newProgrammerRecordsInstance();
            }
            else if (pNewSection == ACMainSection.LIBRARY_RECORDS.getValue())
            {
                //Create fragment and set as actual fragment
                lNewFragment = ACProgrammerFragment.newLibraryRecordsInstance();
            }
            else if (pNewSection == ACMainSection.SHARED_FILES.getValue())
            {
                //Create fragment and set as actual fragment
                lNewFragment = ACProgrammerFragment.newSharedFilesInstance();
            }
            else if (pNewSection == ACMainSection.HISTORY_RECORDS.getValue())
            {
                //Create fragment and set as actual fragment
                lNewFragment = ACProgrammerFragment.newHistoryRecordsInstance();
            }
            else if (pNewSection == ACMainSection.PREFERENCES_PREFERENCES.getValue())
            {
                //Create fragment and set as actual fragment
                lNewFragment = ACProgrammerFragment.newPreferencesPreferencesInstance();
            }
            else if (pNewSection == ACMainSection.HELP.getValue())
            {
                //Create fragment and set as actual fragment
                lNewFragment = new ACHelpFragment();
            }
            else if (pNewSection == ACMainSection.CREDITS.getValue())
            {
                //Create fragment and set as actual fragment
                lNewFragment = new ACCreditsFragment();
            }
            else if (pNewSection == ACMainSection.LOGIN.getValue())
            {
                //Create fragment and set as actual fragment
                lNewFragment = new ACLoginFragment();
            }
        }
        else
        {
            // Each minor section is refused, returning false, when a fragment of its kind is
            // already tracked, so at most one of each is on screen. DETAILS also requires a
            // non-null extra that is an ACRecord, ACPreference, ACSetting, ACFile or ACSharedFile.
            // Any other extra throws an IllegalArgumentException.
            lAddToBackQueryMethods = true;
            if (pNewSection == ACMinorSection.PROGRAMMER_RECORDS_SETTINGS.getValue())
            {
                //If fragment already exists, do not load it
                if (getProgrammerRecordsSettingsProgrammerFragment(ACFragments) != null)
                    return false;

                //Create fragment and set as actual fragment
                lNewFragment =
                        ACProgrammerFragment.
                                newProgrammerRecordsSettingsInstance((ACRecord) pExtra,
                                        false, false);
            }
            else if (pNewSection == ACMinorSection.LIBRARY_RECORDS_SETTINGS.getValue())
            {
                //If fragment already exists, do not load it
                if (getLibraryRecordsSettingsProgrammerFragment(ACFragments) != null)
                    return false;

                //Create fragment and set as actual fragment
                lNewFragment =
                        ACProgrammerFragment.
                                newLibraryRecordsSettingsInstance((ACFile) pExtra);
            }
            else if (pNewSection == ACMinorSection.HISTORY_RECORDS_SETTINGS.getValue())
            {
                //If fragment already exists, do not load it
                if (getHistoryRecordsSettingsProgrammerFragment(ACFragments) != null)
                    return false;

                //Create fragment and set as actual fragment
                lNewFragment =
                        ACProgrammerFragment.
                                newHistoryRecordsSettingsInstance((ACFile) pExtra);
            }
            else if (pNewSection == ACMinorSection.PREFERENCES_PREFERENCES_SETTINGS.getValue())
            {
                //If fragment already exists, do not load it
                if (getPreferencesPreferencesSettingsProgrammerFragment(ACFragments) != null)
                    return false;

                //Create fragment and set as actual fragment
                lNewFragment =
                        ACProgrammerFragment.
                                newPreferencesPreferencesSettingsInstance((ACPreference) pExtra);
            }
            else if (pNewSection == ACMinorSection.COMMON_SETTINGS.getValue())
            {
                //If fragment already exists, do not load it
                if (getCommonSettingsProgrammerFragment(ACFragments) != null)
                    return false;

                //Create fragment and set as actual fragment
                lNewFragment =
                        ACProgrammerFragment.
                                newCommonSettingsInstance();
            }
            else if (pNewSection == ACMinorSection.PROGRAMMER_LIBRARY.getValue())
            {
                //If fragment already exists, do not load it
                if (getProgrammerLibraryRecordsProgrammerFragment(ACFragments) != null)
                    return false;

                //Create fragment and set as actual fragment
                lNewFragment = ACProgrammerFragment.newProgrammerLibraryRecordsInstance();
            }
            else if (pNewSection == ACMinorSection.DETAILS.getValue())
            {
                //If fragment already exists, do not load it
                if (getProgrammerDetailsFragment(ACFragments) != null)
                    return false;

                //Get item
                if (pExtra == null)
                    throw new IllegalArgumentException("Null object. Cannot show details fragment");

                //Create fragment and set as actual fragment
                if (pExtra instanceof ACRecord)
                    lNewFragment = ACDetailsFragment.newInstance((ACRecord) pExtra);
                else if (pExtra instanceof ACPreference)
                    lNewFragment = ACDetailsFragment.newInstance((ACPreference) pExtra);
                else if (pExtra instanceof ACSetting)
                    lNewFragment = ACDetailsFragment.newInstance((ACSetting) pExtra);
                else if (pExtra instanceof ACFile)
                    lNewFragment = ACDetailsFragment.newInstance((ACFile) pExtra);
                else if (pExtra instanceof ACSharedFile)
                    lNewFragment = ACDetailsFragment.newInstance((ACSharedFile) pExtra);
                else
                    throw new IllegalArgumentException("Invalid object. Cannot show details fragment");
            }
            else if (pNewSection == ACMinorSection.RECORD_EDITOR.getValue())
            {
                //If fragment already exists, do not load it
                if (getRecordEditorFragment(ACFragments) != null)
                    return false;

                //Get record editor file
                ACFile RecordToEdit = null;
                // The editor accepts either an ACFile or a collection whose first element is an
                // ACFile. Only the first element is looked at. An empty collection, a different
                // first element or any other extra passes null to newInstance.
                if (pExtra instanceof ACFile)
                    RecordToEdit = (ACFile) pExtra;
                else if (pExtra instanceof Collection)
                {
                    Iterator<?> lIterator = ((Collection<?>) pExtra).iterator();
                    if (lIterator.hasNext())
                    {
                        //Process one object from the collection
                        Object lItem = lIterator.next();

                        if (lItem instanceof ACFile)
                        {
                            //Set file
                            RecordToEdit = (ACFile) lItem;
                        }
                    }
                }

                //Create fragment and set as actual fragment
                lNewFragment = ACRecordEditorFragment.newInstance(RecordToEdit);
            }
        }

        //Add or replace the new fragment
        if (lNewFragment != null)
        {
            //Obtain last fragment
            if (pContextActivity instanceof ACMainActivity)
            {
                // Before any transaction, selection mode is turned off on the tracked top
                // fragment, but only in ACMainActivity and only when that fragment is an
                // ACProgrammerFragment. Other activities and fragment types are left unchanged.
                Fragment lLastFragment = getLastFragment(ACFragments, 1);
                if (lLastFragment instanceof ACProgrammerFragment)
                {
                    //Deactivate selection mode
                    ((ACMainActivity) pContextActivity).
                            deactivateSelectionMode((ACProgrammerFragment) lLastFragment);
                }
            }

            FragmentManager lFragmentManager = pContextActivity.getSupportFragmentManager();
            FragmentTransaction lFragmentTransaction = lFragmentManager.beginTransaction();
            // Minor sections are pushed on top of the current content and recorded in the back
            // stack under the fragment's own state name. Main sections replace the content and
            // discard the stack instead.
            if (lAddToBackQueryMethods)
            {
                lFragmentTransaction.add(R.id.content_main, lNewFragment).
                        addToBackStack(getBackStackStateName(lNewFragment));
            }
            else
            {
                //Remove all previous fragments
                int lBackStackSize = lFragmentManager.getBackStackEntryCount();
                for (int lBackStackIndex = lBackStackSize - 1;
                     lBackStackIndex >= 0; lBackStackIndex--)
                {
                    // popBackStack only enqueues a pop, so this loop queues one pop per current
                    // entry. The replace below is committed after them and therefore runs once the
                    // stack is empty. The net effect is that a main section always ends with an
                    // empty back stack.
                    lFragmentManager.popBackStack();
                }

                //Replace the current fragment
                lFragmentTransaction.replace(R.id.content_main, lNewFragment);
            }
            lFragmentTransaction.commit();

            //Add the extra fragments to the back stack
            if (pAddToBackQueryMethods != null && pAddToBackQueryMethods.size() > 0)
            {
                FragmentManager lFragmentManagerSerial = pContextActivity.getSupportFragmentManager();
                // Each extra fragment gets its own transaction and back stack entry, committed
                // after the main one, so pressing back first removes the extras and then reveals
                // the section fragment. Every extra entry is named with its own state name.
                for (Fragment lBackStackFragment : pAddToBackQueryMethods)
                {
                    FragmentTransaction lFragmentTransactionSerial =
                            lFragmentManagerSerial.beginTransaction();
                    lFragmentTransactionSerial.
                            add(R.id.content_main, lBackStackFragment).
                            addToBackStack(getBackStackStateName(lBackStackFragment));
                    lFragmentTransactionSerial.commit();
                }
            }

            return true;
        }

        // Reached only when no branch produced a fragment. The main section state may already have
        // been changed by setCurrentMainSection above.
        return false;
    }

    /**
     * Pop out all fragments until the specified fragment
     *
     * @param pActivity fragment activity to process fragments
     * @param pFragment fragment to process (if it is null it will be affected all fragments)
     * @param pFlags    flags. This manager applies 0 by default or 1 to inclusive flag.
     *                  Other values will be ignored.
     */
    public final synchronized void popAllFragments(AppCompatActivity pActivity,
                                                   Fragment pFragment, int pFlags)
    {
        FragmentManager lFragmentManager = pActivity.getSupportFragmentManager();

        if (pFragment != null)
        {
            //Get state name of the specified fragment
            String lFragmentStateName = getBackStackStateName(pFragment);

            //Iterate all fragments until the specified fragment
            int lBackStackSize = lFragmentManager.getBackStackEntryCount();
            // popBackStack is asynchronous, so the entries read by index still describe the stack
            // as it was when the loop began. One pop is queued for every entry above the match.
            // The ACFragments list is not touched in this branch.
            for (int lBackStackIndex = lBackStackSize - 1; lBackStackIndex >= 0; lBackStackIndex--)
            {
                //Get fragment
                String lActualFragmentStateName =
                        lFragmentManager.getBackStackEntryAt(lBackStackIndex).getName();

                // When the target has no state name, nothing can match, so every entry is popped.
                // A name that is never found has the same result.
                if (lFragmentStateName != null)
                {
                    //Local search the specified fragment
                    if (lFragmentStateName.equals(lActualFragmentStateName))
                    {
                        //Inclusive
                        if (pFlags == FragmentManager.POP_BACK_STACK_INCLUSIVE)
                            lFragmentManager.popBackStack();

                        // The loop stops at the first match from the top. The matching entry
                        // itself is popped only when pFlags equals POP_BACK_STACK_INCLUSIVE (1),
                        // and any other value keeps it.
                        return;
                    }

                    //Remove previous fragments
                    lFragmentManager.popBackStack();
                }
                else
                {
                    //Unstack fragment directly (unsecure)
                    lFragmentManager.popBackStack();
                }
            }
        }
        else
        {
            //Remove all fragments from the fragment list
            removeAllFragments(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

            //Remove all fragments from the fragment manager (unsecure)
            FragmentTransaction lFragmentTransaction = lFragmentManager.beginTransaction();
            // With no target, the tracked list was emptied above and every fragment the manager
            // holds is removed in one transaction. Back stack entries are not popped here.
            List<Fragment> lFragments = lFragmentManager.getFragments();
            for (Fragment lSimpleFragment : lFragments)
                lFragmentTransaction.remove(lSimpleFragment);
            lFragmentTransaction.commit();
        }
    }

    /**
     * Returns the last occurrence of the fragment in the fragment stack
     *
     * @return the last occurrence of the fragment in the fragment stack
     */
    public final synchronized Fragment getLastFragment()
    {
        return getLastFragment(ACFragments, 1);
    }

    /**
     * Returns the fragment that is occurrence elements back from the fragment stack
     *
     * @param pFragments      fragment list
     * @param pOccurrenceBack occurrence of fragment to process
     * @return the fragment that is occurrence elements back from the fragment stack
     */
    private static Fragment getLastFragment(List<WeakReference<Fragment>> pFragments,
                                            int pOccurrenceBack)
    {
        // Position 1 is the newest entry. Zero or a negative value is a logic error.
        if (pOccurrenceBack < 1)
            throw new AssertionError("Invalid logic");

        // Returns the entry pOccurrenceBack positions from the end, or null if the list is null or
        // too short. For example, with 3 entries and pOccurrenceBack = 2 it reads index 1. The
        // result can also be null when the referenced fragment has already been collected.
        if (pFragments != null && pFragments.size() > pOccurrenceBack - 1)
            return pFragments.get(pFragments.size() - pOccurrenceBack).get();
        else
            return null;
    }

    /**
     * Method intended to update the last fragment.
     * It will be placed in the last position of the fragment list.
     *
     * @param pFragment fragment that will be updated to the last fragment
     */
    public final synchronized void setLastFragment(Fragment pFragment)
    {
        // Fragments that report isSettingsSettings() are never tracked, so they never become the
        // last fragment and they do not take part in menu bar updates.
        if (pFragment instanceof ACProgrammerFragment &&
                ((ACProgrammerFragment) pFragment).isSettingsSettings())
            return;

        //Create fragment list if it is necessary
        if (ACFragments == null)
            ACFragments = new ArrayList<>();

        //Update the fragment list
        ACFragments.add(new WeakReference<>(pFragment));
    }

    /**
     * Returns the second last occurrence of the fragment in the fragment stack
     *
     * @return the second last occurrence of the fragment in the fragment stack
     */
    public final synchronized Fragment getSecondToLastFragment()
    {
        return getLastFragment(ACFragments, 2);
    }

    /**
     * Remove the specified fragment from the fragment stack
     *
     * @param pActivity fragment activity to process fragments
     * @param pFragment fragment to be removed
     */
    public final synchronized void removeFragment(AppCompatActivity pActivity,
                                                  Fragment pFragment)
    {
        //Control argument
        if (ACFragments == null)
            return;

        //Remove the fragment from the list
        boolean lReloadInnerFragments = false; //By default
        // The loop removes only the first entry that holds the given fragment, and then stops.
        // Collected references and live entries for other fragments are skipped.
        Iterator<WeakReference<Fragment>> lFragmentWeakReferencesIterator =
                ACFragments.iterator();
        while (lFragmentWeakReferencesIterator.hasNext())
        {
            WeakReference<Fragment> lFragmentWeakReference =
                    lFragmentWeakReferencesIterator.next();
            // The functional views are rebuilt only if more than one entry existed before removal,
            // because updateFunctionalViews throws when no last fragment is tracked.
            if (lFragmentWeakReference.get() != pFragment)
                continue;

            //If there are more fragments
            if (ACFragments.size() > 1)
                lReloadInnerFragments = true;

            //Remove the fragment from the list
            lFragmentWeakReferencesIterator.remove();

            break;
        }

        //Remove the fragment list if it is empty
        if (ACFragments.size() <= 0)
        {
            //Remove internal fragment list
            ACFragments.clear();

            //Remove fragment list reference
            ACFragments = null;
        }

        //If it is necessary reload inner fragments
        if (lReloadInnerFragments)
            updateFunctionalViews(pActivity, true);

        //Get fragment of the main activity
        Fragment lMainActivityFragment = getLastFragment(ACFragments, 1);
        // After removal, a programmer fragment left on top refreshes its data without a full
        // reload, using updateData(false).
        if (lMainActivityFragment != null &&
                lMainActivityFragment instanceof ACProgrammerFragment)
            ((ACProgrammerFragment) lMainActivityFragment).updateData(false);
    }

    /**
     * Remove fragments from the last fragment to the fragment previous to the specified fragment or
     * including this one.
     *
     * @param pFragment fragment to remove
     * @param pFlags    flags. This manager applies 0 by default or 1 to inclusive flag.
     *                  Other values will be ignored.
     */
    private void removeAllFragments(Fragment pFragment, int pFlags)
    {
        //Control argument
        if (ACFragments == null)
            return;

        //Remove all fragments from the list
        boolean lRemoveWithInclusive = false; //By default
        // Walks from the newest entry backward, removing until pFragment is met. With flag 0 it
        // stops before pFragment and keeps it. With POP_BACK_STACK_INCLUSIVE it removes pFragment
        // and then stops. A null or untracked pFragment removes every entry. When the list ends up
        // empty it is set to null, which the finders treat as having no fragments.
        ListIterator<WeakReference<Fragment>> lFragmentWeakReferencesIterator =
                ACFragments.listIterator(ACFragments.size());
        while (lFragmentWeakReferencesIterator.hasPrevious())
        {
            //Get fragment reference
            Fragment lActualFragment = lFragmentWeakReferencesIterator.previous().get();

            //Remove all fragments until specified fragment
            if (pFragment != null && lActualFragment != null &&
                    lActualFragment == pFragment)
            {
                //Determine the common behaviour between inclusive or not
                if (pFlags == FragmentManager.POP_BACK_STACK_INCLUSIVE)
                    lRemoveWithInclusive = true;
                else
                    break;
            }

            //Remove the fragment
            lFragmentWeakReferencesIterator.remove();

            //Finish loop
            if (lRemoveWithInclusive)
                break;
        }

        //Remove the fragment list if it is empty
        if (ACFragments.size() <= 0)
        {
            //Remove internal fragment list
            ACFragments.clear();

            //Remove fragment list reference
            ACFragments = null;
        }

        //Get fragment of the main activity
        Fragment lMainActivityFragment = getLastFragment(ACFragments, 1);
        // The new top entry, if it is a live programmer fragment, refreshes its data with
        // updateData(false).
        if (lMainActivityFragment != null &&
                lMainActivityFragment instanceof ACProgrammerFragment)
            ((ACProgrammerFragment) lMainActivityFragment).updateData(false);
    }

    /**
     * Method intended to return the last programmer records fragment.
     *
     * @return the last programmer records fragment.
     * @see ACProgrammerFragment
     * @see Fragment
     */
    public final synchronized ACProgrammerFragment getProgrammerRecordsProgrammerFragment()
    {
        return getProgrammerRecordsProgrammerFragment(ACFragments);
    }

    /**
     * Method intended to return the last programmer records fragment.
     *
     * @param pFragments fragment list
     * @return the last programmer records fragment.
     * @see ACProgrammerFragment
     * @see Fragment
     */
    private static ACProgrammerFragment getProgrammerRecordsProgrammerFragment(List<WeakReference<Fragment>> pFragments)
    {
        if (pFragments != null)
        {
            // Scans from the oldest entry, so the earliest live programmer records fragment is the
            // one returned. Collected references are skipped. The other finders below follow the
            // same order.
            for (WeakReference<Fragment> lFragment : pFragments)
            {
                if (lFragment.get() != null &&
                        lFragment.get() instanceof ACProgrammerFragment &&
                        ((ACProgrammerFragment) lFragment.get()).isProgrammerRecords())
                    return (ACProgrammerFragment) lFragment.get();
            }
        }

        return null;
    }

    /**
     * Method intended to return the last records library fragment.
     *
     * @return the last records library fragment.
     * @see ACProgrammerFragment
     * @see Fragment
     */
    public final synchronized ACProgrammerFragment getLibraryRecordsProgrammerFragment()
    {
        return getLibraryRecordsProgrammerFragment(ACFragments);
    }

    /**
     * Method intended to return the last records library fragment.
     *
     * @param pFragments fragment list
     * @return the last records library fragment.
     * @see ACProgrammerFragment
     * @see Fragment
     */
    private static ACProgrammerFragment getLibraryRecordsProgrammerFragment(List<WeakReference<Fragment>> pFragments)
    {
        if (pFragments != null)
        {
            for (WeakReference<Fragment> lFragment : pFragments)
            {
                if (lFragment.get() != null &&
                        lFragment.get() instanceof ACProgrammerFragment &&
                        ((ACProgrammerFragment) lFragment.get()).isLibraryRecords())
                    return (ACProgrammerFragment) lFragment.get();
            }
        }

        return null;
    }

    /**
     * Method intended to return the last programmer records list inside the records library fragment.
     *
     * @return the last programmer records list inside the records library fragment.
     * @see ACProgrammerFragment
     * @see Fragment
     */
    public final synchronized ACProgrammerFragment getProgrammerLibraryRecordsProgrammerFragment()
    {
        return getProgrammerLibraryRecordsProgrammerFragment(ACFragments);
    }

    /**
     * Method intended to return the last programmer records list inside the records library fragment.
     *
     * @param pFragments fragment list
     * @return the last programmer records list inside the records library fragment.
     * @see ACProgrammerFragment
     * @see Fragment
     */
    private static ACProgrammerFragment getProgrammerLibraryRecordsProgrammerFragment(List<WeakReference<Fragment>> pFragments)
    {
        if (pFragments != null)
        {
            for (WeakReference<Fragment> lFragment : pFragments)
            {
                if (lFragment.get() != null &&
                        lFragment.get() instanceof ACProgrammerFragment &&
                        ((ACProgrammerFragment) lFragment.get()).isProgrammerLibraryRecords())
                    return (ACProgrammerFragment) lFragment.get();
            }
        }

        return null;
    }

    /**
     * Method intended to return the last shared files fragment.
     *
     * @return the last shared files fragment.
     * @see ACProgrammerFragment
     * @see Fragment
     */
    public final synchronized ACProgrammerFragment getSharedFilesProgrammerFragment()
    {
        return getSharedFilesProgrammerFragment(ACFragments);
    }

    /**
     * Method intended to return the last shared files fragment.
     *
     * @param pFragments fragment list
     * @return the last shared files fragment.
     * @see ACProgrammerFragment
     * @see Fragment
     */
    private static ACProgrammerFragment getSharedFilesProgrammerFragment(List<WeakReference<Fragment>> pFragments)
    {
        if (pFragments != null)
        {
            for (WeakReference<Fragment> lFragment : pFragments)
            {
                if (lFragment.get() != null &&
                        lFragment.get() instanceof ACProgrammerFragment &&
                        ((ACProgrammerFragment) lFragment.get()).isSharedFiles())
                    return (ACProgrammerFragment) lFragment.get();
            }
        }

        return null;
    }

    /**
     * Method intended to return the last records history fragment.
     *
     * @return the last records history fragment.
     * @see ACProgrammerFragment
     * @see Fragment
     */
    public final synchronized ACProgrammerFragment getHistoryRecordsProgrammerFragment()
    {
        return getHistoryRecordsProgrammerFragment(ACFragments);
    }

    /**
     * Method intended to return the last records history fragment.
     *
     * @param pFragments fragment list
     * @return the last records history fragment.
     * @see ACProgrammerFragment
     * @see Fragment
     */
    private static ACProgrammerFragment getHistoryRecordsProgrammerFragment(List<WeakReference<Fragment>> pFragments)
    {
        if (pFragments != null)
        {
            for (WeakReference<Fragment> lFragment : pFragments)
            {
                if (lFragment.get() != null &&
                        lFragment.get() instanceof ACProgrammerFragment &&
                        ((ACProgrammerFragment) lFragment.get()).isHistoryRecords())
                    return (ACProgrammerFragment) lFragment.get();
            }
        }

        return null;
    }

    /**
     * Method intended to return the last programmer preferences fragment.
     *
     * @return the last programmer preferences fragment.
     * @see ACProgrammerFragment
     * @see Fragment
     */
    public final synchronized ACProgrammerFragment getPreferencesPreferencesProgrammerFragment()
    {
        return getPreferencesPreferencesProgrammerFragment(ACFragments);
    }

    /**
     * Method intended to return the last programmer preferences fragment.
     *
     * @param pFragments fragment list
     * @return the last programmer preferences fragment.
     * @see ACProgrammerFragment
     * @see Fragment
     */
    private static ACProgrammerFragment getPreferencesPreferencesProgrammerFragment(List<WeakReference<Fragment>> pFragments)
    {
        if (pFragments != null)
        {
            for (WeakReference<Fragment> lFragment : pFragments)
            {
                if (lFragment.get() != null &&
                        lFragment.get() instanceof ACProgrammerFragment &&
                        ((ACProgrammerFragment) lFragment.get()).isPreferencesPreferences())
                    return (ACProgrammerFragment) lFragment.get();
            }
        }

        return null;
    }


    /**
     * Method intended to return the last settings settings fragment.
     *
     * @return the last settings settings fragment.
     * @see ACProgrammerFragment
     * @see Fragment
     */
    public final synchronized ACProgrammerFragment getSettingsSettingsProgrammerFragment()
    {
        return getSettingsSettingsProgrammerFragment(ACFragments);
    }

    /**
     * Method intended to return the last settings settings fragment.
     *
     * @param pFragments fragment list
     * @return the last settings settings fragment.
     * @see ACProgrammerFragment
     * @see Fragment
     */
    private static ACProgrammerFragment getSettingsSettingsProgrammerFragment(List<WeakReference<Fragment>> pFragments)
    {
        if (pFragments != null)
        {
            for (WeakReference<Fragment> lFragment : pFragments)
            {
                if (lFragment.get() != null &&
                        lFragment.get() instanceof ACProgrammerFragment &&
                        ((ACProgrammerFragment) lFragment.get()).isSettingsSettings())
                    return (ACProgrammerFragment) lFragment.get();
            }
        }

        return null;
    }

    /**
     * Method intended to return the last common settings fragment.
     *
     * @return the last common settings fragment.
     * @see ACProgrammerFragment
     * @see Fragment
     */
    public final synchronized ACProgrammerFragment getCommonSettingsProgrammerFragment()
    {
        return getCommonSettingsProgrammerFragment(ACFragments);
    }

    /**
     * Method intended to return the last common settings fragment.
     *
     * @param pFragments fragment list
     * @return the last common settings fragment.
     * @see ACProgrammerFragment
     * @see Fragment
     */
    private static ACProgrammerFragment getCommonSettingsProgrammerFragment(List<WeakReference<Fragment>> pFragments)
    {
        if (pFragments != null)
        {
            for (WeakReference<Fragment> lFragment : pFragments)
            {
                if (lFragment.get() != null &&
                        lFragment.get() instanceof ACProgrammerFragment &&
                        ((ACProgrammerFragment) lFragment.get()).isCommonSettings())
                    return (ACProgrammerFragment) lFragment.get();
            }
        }

        return null;
    }

    /**
     * Method intended to return the last programmer records settings fragment.
     *
     * @return the last programmer records settings fragment.
     * @see ACProgrammerFragment
     * @see Fragment
     */
    public final synchronized ACProgrammerFragment getProgrammerRecordsSettingsProgrammerFragment()
    {
        return getProgrammerRecordsSettingsProgrammerFragment(ACFragments);
    }

    /**
     * Method intended to return the last programmer records settings fragment.
     *
     * @param pFragments fragment list
     * @return the last programmer records settings fragment.
     * @see ACProgrammerFragment
     * @see Fragment
     */
    private static ACProgrammerFragment getProgrammerRecordsSettingsProgrammerFragment(List<WeakReference<Fragment>> pFragments)
    {
        if (pFragments != null)
        {
            for (WeakReference<Fragment> lFragment : pFragments)
            {
                if (lFragment.get() != null &&
                        lFragment.get() instanceof ACProgrammerFragment &&
                        ((ACProgrammerFragment) lFragment.get()).isProgrammerRecordsSettings())
                    return (ACProgrammerFragment) lFragment.get();
            }
        }

        return null;
    }

    /**
     * Method intended to return the last records library settings fragment.
     *
     * @return the last records library settings fragment.
     * @see ACProgrammerFragment
     * @see Fragment
     */
    public final synchronized ACProgrammerFragment getLibraryRecordsSettingsProgrammerFragment()
    {
        return getLibraryRecordsSettingsProgrammerFragment(ACFragments);
    }

    /**
     * Method intended to return the last records library settings fragment.
     *
     * @param pFragments fragment list
     * @return the last records library settings fragment.
     * @see ACProgrammerFragment
     * @see Fragment
     */
    private static ACProgrammerFragment getLibraryRecordsSettingsProgrammerFragment(List<WeakReference<Fragment>> pFragments)
    {
        if (pFragments != null)
        {
            for (WeakReference<Fragment> lFragment : pFragments)
            {
                if (lFragment.get() != null &&
                        lFragment.get() instanceof ACProgrammerFragment &&
                        ((ACProgrammerFragment) lFragment.get()).isLibraryRecordsSettings())
                    return (ACProgrammerFragment) lFragment.get();
            }
        }

        return null;
    }

    /**
     * Method intended to return the last records history settings fragment.
     *
     * @return the last records history settings fragment.
     * @see ACProgrammerFragment
     * @see Fragment
     */
    public final synchronized ACProgrammerFragment getHistoryRecordsSettingsProgrammerFragment()
    {
        return getHistoryRecordsSettingsProgrammerFragment(ACFragments);
    }

    /**
     * Method intended to return the last records history settings fragment.
     *
     * @param pFragments fragment list
     * @return the last records history settings fragment.
     * @see ACProgrammerFragment
     * @see Fragment
     */
    private static ACProgrammerFragment getHistoryRecordsSettingsProgrammerFragment(List<WeakReference<Fragment>> pFragments)
    {
        if (pFragments != null)
        {
            for (WeakReference<Fragment> lFragment : pFragments)
            {
                if (lFragment.get() != null &&
                        lFragment.get() instanceof ACProgrammerFragment &&
                        ((ACProgrammerFragment) lFragment.get()).isHistoryRecordsSettings())
                    return (ACProgrammerFragment) lFragment.get();
            }
        }

        return null;
    }

    /**
     * Method intended to return the last programmer preferences settings fragment.
     *
     * @return the last programmer preferences settings fragment.
     * @see ACProgrammerFragment
     * @see Fragment
     */
    public final synchronized ACProgrammerFragment getPreferencesPreferencesSettingsProgrammerFragment()
    {
        return getPreferencesPreferencesSettingsProgrammerFragment(ACFragments);
    }

    /**
     * Method intended to return the last programmer preferences settings fragment.
     *
     * @param pFragments fragment list
     * @return the last programmer preferences settings fragment.
     * @see ACProgrammerFragment
     * @see Fragment
     */
    private static ACProgrammerFragment getPreferencesPreferencesSettingsProgrammerFragment(List<WeakReference<Fragment>> pFragments)
    {
        if (pFragments != null)
        {
            for (WeakReference<Fragment> lFragment : pFragments)
            {
                if (lFragment.get() != null &&
                        lFragment.get() instanceof ACProgrammerFragment &&
                        ((ACProgrammerFragment) lFragment.get()).isPreferencesPreferencesSettings())
                    return (ACProgrammerFragment) lFragment.get();
            }
        }

        return null;
    }

    /**
     * Method intended to return the programmer details fragment.
     *
     * @return the programmer details fragment.
     * @see ACDetailsFragment
     * @see Fragment
     */
    private synchronized ACDetailsFragment getProgrammerDetailsFragment()
    {
        return getProgrammerDetailsFragment(ACFragments);
    }

    /**
     * Method intended to return the programmer details fragment.
     *
     * @param pFragments fragment list
     * @return the programmer details fragment.
     * @see ACDetailsFragment
     * @see Fragment
     */
    private static ACDetailsFragment getProgrammerDetailsFragment(List<WeakReference<Fragment>> pFragments)
    {
        if (pFragments != null)
        {
            for (WeakReference<Fragment> lFragment : pFragments)
            {
                if (lFragment.get() != null &&
                        lFragment.get() instanceof ACDetailsFragment)
                    return (ACDetailsFragment) lFragment.get();
            }
        }

        return null;
    }

    /**
     * Method intended to return the help fragment.
     * The help fragment is the main fragment of the application functionalities help.
     *
     * @return the help fragment.
     * @see ACHelpFragment
     * @see Fragment
     */
    private synchronized ACHelpFragment getHelpFragment()
    {
        return getHelpFragment(ACFragments);
    }

    /**
     * Method intended to return the help fragment.
     * The help fragment is the main fragment of the application functionalities help.
     *
     * @param pFragments fragment list
     * @return the help fragment.
     * @see ACHelpFragment
     * @see Fragment
     */
    private static ACHelpFragment getHelpFragment(List<WeakReference<Fragment>> pFragments)
    {
        if (pFragments != null)
        {
            for (WeakReference<Fragment> lFragment : pFragments)
            {
                if (lFragment.get() != null &&
                        lFragment.get() instanceof ACHelpFragment)
                    return (ACHelpFragment) lFragment.get();
            }
        }

        return null;
    }

    /**
     * Method intended to return the credits fragment.
     * The credits fragment is the main fragments of the application credits.
     *
     * @return the credits fragment.
     * @see ACCreditsFragment
     * @see Fragment
     */
    public final synchronized ACCreditsFragment getCreditsFragment()
    {
        return getCreditsFragment(ACFragments);
    }

    /**
     * Method intended to return the credits fragment.
     * The credits fragment is the main fragments of the application credits.
     *
     * @param pFragments fragment list
     * @return the credits fragment.
     * @see ACCreditsFragment
     * @see Fragment
     */
    private static ACCreditsFragment getCreditsFragment(List<WeakReference<Fragment>> pFragments)
    {
        if (pFragments != null)
        {
            for (WeakReference<Fragment> lFragment : pFragments)
            {
                if (lFragment.get() != null &&
                        lFragment.get() instanceof ACCreditsFragment)
                    return (ACCreditsFragment) lFragment.get();
            }
        }

        return null;
    }

    /**
     * Method intended to return the last login fragment.
     * The login fragment is the main fragments of the application account.
     *
     * @return the last login fragment.
     * @see ACLoginFragment
     * @see Fragment
     */
    final synchronized ACLoginFragment getLoginFragment()
    {
        return getLoginFragment(ACFragments);
    }

    /**
     * Method intended to return the last login fragment.
     * The login fragment is the main fragments of the application account.
     *
     * @param pFragments fragment list
     * @return the last login fragment.
     * @see ACLoginFragment
     * @see Fragment
     */
    private static ACLoginFragment getLoginFragment(List<WeakReference<Fragment>> pFragments)
    {
        if (pFragments != null)
        {
            for (WeakReference<Fragment> lFragment : pFragments)
            {
                if (lFragment.get() != null &&
                        lFragment.get() instanceof ACLoginFragment)
                    return (ACLoginFragment) lFragment.get();
            }
        }

        return null;
    }

    /**
     * Method intended to return the account fragment.
     * The account fragment is the main fragments of the application account.
     *
     * @return the account fragment.
     * @see ACAccountFragment
     * @see Fragment
     */
    public final synchronized ACAccountFragment getAccountFragment()
    {
        return getAccountFragment(ACFragments);
    }

    /**
     * Method intended to return the account fragment.
     * The account fragment is the main fragments of the application account.
     *
     * @param pFragments fragment list
     * @return the account fragment.
     * @see ACAccountFragment
     * @see Fragment
     */
    private static ACAccountFragment getAccountFragment(List<WeakReference<Fragment>> pFragments)
    {
        if (pFragments != null)
        {
            for (WeakReference<Fragment> lFragment : pFragments)
            {
                if (lFragment.get() != null &&
                        lFragment.get() instanceof ACAccountFragment)
                    return (ACAccountFragment) lFragment.get();
            }
        }

        return null;
    }

    /**
     * Method intended to return the last record editor fragment.
     * The record editor is the fragment to write programmer records.
     *
     * @return the last record editor fragment.
     * @see ACRecordEditorFragment
     * @see Fragment
     */
    final synchronized ACRecordEditorFragment getRecordEditorFragment()
    {
        return getRecordEditorFragment(ACFragments);
    }

    /**
     * Method intended to return the last record editor fragment.
     * The record editor is the fragment to write programmer records.
     *
     * @param pFragments fragment list
     * @return the last record editor fragment.
     * @see ACRecordEditorFragment
     * @see Fragment
     */
    private static ACRecordEditorFragment getRecordEditorFragment(List<WeakReference<Fragment>> pFragments)
    {
        if (pFragments != null)
        {
            for (WeakReference<Fragment> lFragment : pFragments)
            {
                if (lFragment.get() != null &&
                        lFragment.get() instanceof ACRecordEditorFragment)
                    return (ACRecordEditorFragment) lFragment.get();
            }
        }

        return null;
    }

    /**
     * Returns the menu dialog items to be displayed for the given fragment.
     *
     * @param pContext                context used to obtain the item texts
     * @param pSelectionModeActivated true to menu items in selection mode, false otherwise
     * @param pFragment               fragment to obtain items from (by reflection)
     * @return the menu dialog items, or null if there is no fragment and the selection mode is not activated.
     * @see Fragment
     */
    public static List<ACMenuDialogItem> getMenuDialogItems(Context pContext, boolean pSelectionModeActivated, Fragment pFragment)
    {
        List<ACMenuDialogItem> lMenuDialogItems;

        //If selection mode active, add select all and deselect all options
        if (pSelectionModeActivated)
        {

            // In selection mode the fragment is not consulted at all. "select_all" is marked
            // remarkable and becomes a menu bar button. "deselect_all" is not, so it counts toward
            // showing the menu floating action button.
            lMenuDialogItems = new ArrayList<>();
            lMenuDialogItems.add(
                    new ACMenuDialogItem(R.drawable.ic_done_all_black_48px,
                            pContext.getString(R.string.select_all),
                            pContext.getString(R.string.select_all),
                            "select_all",
                            true)
            );
            lMenuDialogItems.add(
                    new ACMenuDialogItem(R.drawable.ic_clear_black_48px,
                            pContext.getString(R.string.deselect_all),
                            pContext.getString(R.string.deselect_all),
                            "deselect_all",
                            false)
            );
        }
        else
        {
            //Control argument
            if (pFragment == null)
                return null;

            //Get fragment items
            try
            {
                Class<?>[] lGetMenuDialogItemsMethodParameters = new Class<?>[1];
                lGetMenuDialogItemsMethodParameters[0] = Context.class;
                // Outside selection mode the fragment must declare a public
                // getMenuDialogItems(Context) method. A missing method or an exception thrown
                // inside it becomes an AssertionError, and a null result from the fragment is
                // passed through unchanged.
                Method lGetMenuDialogItemsMethod =
                        pFragment.getClass().
                                getMethod("getMenuDialogItems",
                                        lGetMenuDialogItemsMethodParameters);
                //noinspection unchecked
                lMenuDialogItems =
                        (List<ACMenuDialogItem>) lGetMenuDialogItemsMethod.invoke(pFragment, pContext);
            }
            catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException lE)
            {
                Throwable lRootCause = ACException.getRootCause(lE);
                throw new AssertionError(lRootCause != null
                        ? lRootCause.getMessage() : "assertion error");
            }
        }

        return lMenuDialogItems;
    }

    /**
     * Returns whether the menu floating action button could be shown or not.
     *
     * @return true if the menu floating action button could be shown, false otherwise
     */
    public final boolean couldShowMenuFloatingActionButton()
    {
        // Reflects the item count from the last menu bar update only. It is read without taking
        // the manager lock.
        return ACShowMenuFloatingActionButton;
    }

    /**
     * Method intended to return the current main section.
     *
     * @return the current main section.
     * @see Fragment
     */
    public final synchronized int getCurrentMainSection()
    {
        return ACCurrentMainSection;
    }

    /**
     * Set the current main section.
     *
     * @param pContextActivity        context activity
     * @param pNewSection             section corresponding to the fragment that is displayed
     * @param pReloadCurrectFragments whether current fragment must be reloaded or not
     * @return true if current main section has been modified or false otherwise.
     * @see Fragment
     */
    private boolean setCurrentMainSection(AppCompatActivity pContextActivity, int pNewSection, boolean pReloadCurrectFragments)
    {
        //Control argument
        if (!ACMainSection.isValid(pNewSection))
            throw new AssertionError("Invalid main section. Cannot set current main section with this value");

        //If the sections differ or it is a force change
        if (ACCurrentMainSection != pNewSection || pReloadCurrectFragments)
        {
            //If the preferences preferences must have undone the unsaved changes
            if (ACCurrentMainSection == ACMainSection.PREFERENCES_PREFERENCES.getValue())
            {
                //Undone the unsaved changes from the preferences preferences
                ACPreferenceManager.getInstance().cancelPreferencesPayloadValues(pContextActivity);
            }

            //Set current main section
            ACCurrentMainSection = pNewSection;

            //Nullify the support file to load
            if (pNewSection != ACMainSection.PROGRAMMER_RECORDS.getValue())
                ACDataManager.getInstance().nullifySupportFileToLoad();
        }
        else
        {
            //Current main section is not changed
            return false;
        }

        //Navigation view
        NavigationView lNavigationView =
                pContextActivity.findViewById(R.id.activity_main_navigation_view);

        //Set menu item as checked
        Menu lMenu = lNavigationView.getMenu();
        // Section values are menu item ids, so exactly the item matching the current section is
        // checked and all others are unchecked. Menu.getItem iterates top-level items only.
        for (int lMenuIndex = 0; lMenuIndex < lMenu.size(); lMenuIndex++)
        {
            MenuItem lMenuItem = lMenu.getItem(lMenuIndex);
            lMenuItem.setChecked(lMenuItem.getItemId() == ACCurrentMainSection);
        }

        return true;
    }

    /**
     * Assign the stop button.
     * The stop button is a floating action button.
     *
     * @param pAppCompatActivity      current activity
     * @param pFloatingActionButton fab to perform the action
     */
    public final void setStopFloatingActionButton(final AppCompatActivity pAppCompatActivity, final FloatingActionButton pFloatingActionButton)
    {
        //Get stop button
        if (pFloatingActionButton != null)
        {
            pFloatingActionButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View pView)
                {
                    // The stop button always dispatches the fixed "nfc_stop_waiting" action, the
                    // same tag menu items use to request this button.
                    ACControllerManager.getInstance().performAction(pAppCompatActivity, "nfc_stop_waiting", null);
                }
            });
        }
        // A weak reference keeps the manager from holding the view once its activity is gone. A
        // null button is accepted, and later show and hide calls then do nothing.
        ACStopFloatingActionButton = new WeakReference<>(pFloatingActionButton);
    }

    /**
     * Returns the back stack state name of the given fragment
     *
     * @param pFragment fragment to get the back stack state name
     * @return the back stack state name, or null if it cannot be obtained
     */
    private static String getBackStackStateName(Fragment pFragment)
    {
        String lBackStackStateName;

        //Get back stack state name
        try
        {
            //Get back stack state name
            Method lGetBackStackStateNameMethod =
                    pFragment.getClass().getMethod("getBackStackStateName");
            // The fragment must expose a public no-argument getBackStackStateName method. Any
            // reflection failure yields null, which callers treat as an unnamed entry.
            lBackStackStateName = (String) lGetBackStackStateNameMethod.invoke(pFragment);
        }
        catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException lE)
        {
            lBackStackStateName = null;
        }

        return lBackStackStateName;
    }
}
