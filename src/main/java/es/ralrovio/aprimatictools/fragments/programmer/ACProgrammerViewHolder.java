package es.ralrovio.aprimatictools.fragments.programmer;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import es.ralrovio.aprimatictools.R;
import es.ralrovio.aprimatictools.controller.ACControllerManager;
import es.ralrovio.aprimatictools.controller.ACFile;
import es.ralrovio.aprimatictools.model.firestore.data.ACSharedFile;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACPreference;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACRecord;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACSetting;
import es.ralrovio.aprimatictools.utils.ACColorsUtils;
import es.ralrovio.aprimatictools.utils.ACConversionUtils;

import java.lang.ref.WeakReference;

/**
 * This abstract class is extended by subclasses specialized in displaying different kind of information.
 */
abstract class ACProgrammerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    // -- Class constants
    private static int ACCollapsedHeight = -1;
    /**
     * Both cached sizes use -1 as "not yet computed". They are static, so the first holder
     * measures them from its own resources and every later holder reuses the value.
     */
    private static int ACTranslatedMarginStart = -1;

    // -- Instance variables
    // Immutable properties
    private final boolean ACEnabled;
    /**
     * These flags are fixed per holder and never change across bind() calls.
     */
    private final boolean ACCouldExpand;
    private final boolean ACPreferNavigation;

    // Mutable properties
    private ACRecord ACRecord;
    private ACPreference ACPreference;
    private ACSetting ACSetting;
    private ACFile ACFile;
    private ACSharedFile ACSharedFile;
    /**
     * This is held weakly. Once the parent setting is collected, getParentSetting() returns null
     * and the holder stops counting as embedded.
     */
    private final WeakReference<ACSetting> ACParentSetting;
    private ValueAnimator ACExpansionValueAnimator;
    /**
     * Null means no expansion animation is in flight. True or false is the direction being
     * animated, so a repeated request for the same direction is dropped.
     */
    private Boolean ACExpandingOrExpanded;
    private ValueAnimator ACSelectionModeValueAnimator;
    /**
     * This follows the same null/true/false rule as ACExpandingOrExpanded, for the selection mode
     * margin animation.
     */
    private Boolean ACActivatingSelectionMode;
    private ValueAnimator ACSelectionValueAnimator;
    /**
     * This starts at false rather than null. The first updateSelection() on an unselected object
     * therefore returns early, and the layout's own background is kept.
     */
    private Boolean ACSelected;

    // References
    final IACProgrammerViewHolderListener ACViewHolderListener;

    // Views
    private final RelativeLayout ACBaseRelativeLayout;
    private final RelativeLayout ACHeaderRelativeLayout;
    private final TextView ACTitleTextView;
    private final TextView ACSubtitleTextView;
    private final ViewGroup ACContentViewGroup;

    /**
     *
     * @param itemView
     * @param enabled
     * @param couldExpand
     * @param preferNavigation
     * @param parentSetting
     * @param viewHolderListener
     * @param baseRelativeLayoutId
     * @param headerRelativeLayoutId
     * @param titleTextViewId
     * @param subtitleTextViewId - optional parameter
     * @param contentViewGroupId - optional parameter
     * @param infoImageButtonId - optional parameter
     * @param navigationImageButtonId - optional parameter
     */
    ACProgrammerViewHolder(View itemView, boolean enabled, boolean couldExpand, boolean preferNavigation,
                           ACSetting parentSetting, IACProgrammerViewHolderListener viewHolderListener,
                           Integer baseRelativeLayoutId, Integer headerRelativeLayoutId, Integer titleTextViewId,
                           Integer subtitleTextViewId, Integer contentViewGroupId, Integer infoImageButtonId,
                           Integer navigationImageButtonId) {
        // Every id is unboxed by findViewById(). The three required ids must be non-null, and a
        // null one throws NullPointerException before any check.
        super(itemView);

        // Taps and long presses on the whole item go through onClick() and onLongClick(). The
        // optional buttons get their own listeners below.
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);

        // Assign immutable properties
        ACEnabled = enabled;
        ACCouldExpand = couldExpand;
        ACPreferNavigation = preferNavigation;

        // Initialize mutable properties
        ACRecord = null;
        ACPreference = null;
        ACSetting = null;
        ACFile = null;
        ACSharedFile = null;
        // This is null when the holder is not embedded in a parent setting.
        ACParentSetting = ((parentSetting != null) ? new WeakReference<>(parentSetting) : null);
        ACExpansionValueAnimator = null;
        ACExpandingOrExpanded = null;
        ACSelectionModeValueAnimator = null;
        ACActivatingSelectionMode = null;
        ACSelectionValueAnimator = null;
        ACSelected = false;

        // Assign references
        ACViewHolderListener = viewHolderListener;

        // Assign views
        // ACBaseRelativeLayout
        RelativeLayout baseRelativeLayout = itemView.findViewById(baseRelativeLayoutId);

        // A required view that is missing from itemView makes construction fail with
        // IllegalArgumentException.
        if (baseRelativeLayout != null) {
            ACBaseRelativeLayout = baseRelativeLayout;

        } else {
            throw new IllegalArgumentException("Invalid parameters");
        }

        // ACHeaderRelativeLayout
        RelativeLayout headerRelativeLayout = itemView.findViewById(headerRelativeLayoutId);

        if (headerRelativeLayout != null) {
            ACHeaderRelativeLayout = headerRelativeLayout;

        } else {
            throw new IllegalArgumentException("Invalid parameters");
        }

        // ACTitleTextView
        TextView titleTextView = itemView.findViewById(titleTextViewId);

        if (titleTextView != null) {
            ACTitleTextView = titleTextView;

        } else {
            throw new IllegalArgumentException("Invalid parameters");
        }

        // ACSubtitleTextView (optional parameter)
        if (subtitleTextViewId != null) {
            // A null optional id simply skips the view. A non-null id that is not found still
            // throws.
            TextView subtitleTextView = itemView.findViewById(subtitleTextViewId);

            if (subtitleTextView != null) {
                ACSubtitleTextView = subtitleTextView;

            } else {
                throw new IllegalArgumentException("Invalid parameters");
            }
        } else {
            ACSubtitleTextView = null;
        }

        // ACContentViewGroup (optional parameter)
        if (contentViewGroupId != null) {
            ViewGroup contentViewGroup = itemView.findViewById(contentViewGroupId);

            if (contentViewGroup != null) {
                ACContentViewGroup = contentViewGroup;

            } else {
                throw new IllegalArgumentException("Invalid parameters");
            }

            // Disable and hide the view group
            ACContentViewGroup.setEnabled(false);
            ACContentViewGroup.setVisibility(View.GONE);

        } else {
            ACContentViewGroup = null;
        }

        // infoImageButton (optional parameter)
        if (infoImageButtonId != null) {
            // No field keeps the button. Its listener only forwards the holder to the listener.
            ImageButton infoImageButton = itemView.findViewById(infoImageButtonId);

            if (infoImageButton != null) {
                // Assign a click listener to the image button
                infoImageButton.setOnClickListener(new View.OnClickListener() {
                    // -- View.OnClickListener methods
                    @Override
                    public final void onClick(View v) {
                        // Navigate to details section
                        ACViewHolderListener.navigateToDetailsSection(ACProgrammerViewHolder.this);
                    }
                });

            } else {
                throw new IllegalArgumentException("Invalid parameters");
            }
        }

        // navigationImageButton (optional parameter)
        if (navigationImageButtonId != null) {
            ImageButton navigationImageButton = itemView.findViewById(navigationImageButtonId);

            if (navigationImageButton != null) {
                // Assign a click listener to the image button
                navigationImageButton.setOnClickListener(new View.OnClickListener() {
                    // -- View.OnClickListener methods
                    @Override
                    public final void onClick(View v) {
                        // Navigate to related section
                        ACViewHolderListener.navigateToRelatedSection(ACProgrammerViewHolder.this);
                    }
                });

            } else {
                throw new IllegalArgumentException("Invalid parameters");
            }
        }
    }

    /**
     *
     * @param object - The object to be bound
     */
    final void bind(Object object) {
        // Reset bound objects
        ACRecord = null;
        // All five slots are cleared first, so after a successful bind exactly one is non-null.
        // getObject() and the represents*() checks rely on that.
        ACPreference = null;
        ACSetting = null;
        ACFile = null;
        ACSharedFile = null;

        // Assign new bound objects
        if (object instanceof ACRecord) {
            ACRecord = (ACRecord) object;

        } else if (object instanceof ACPreference) {
            ACPreference = (ACPreference) object;

        } else if (object instanceof ACSetting) {
            ACSetting = (ACSetting) object;

        } else if (object instanceof ACFile) {
            ACFile = (ACFile) object;

        } else if (object instanceof ACSharedFile) {
            ACSharedFile = (ACSharedFile) object;

        } else {
            // A null object or an unlisted type lands here after the old object was cleared. The
            // holder is left with nothing bound, and no views or animations are refreshed.
            throw new IllegalArgumentException("Invalid parameters");
        }

        // Update data views
        updateDataViews();

        // Check if the view holder could expand
        if (couldExpand()) {
            // The expansion state should be initialized here
            updateExpansion(0);
        }

        // The selection mode should be initialized here
        updateSelectionMode(0);

        // The selection state should be initialized here
        updateSelection(0);
    }

    /**
     *
     * @param settingPayloadValue - The value to be set
     * @return A boolean representing if the value was correctly set for the setting
     */
    final boolean setSettingPayloadValue(String settingPayloadValue) {
        // No database is passed here. The listener treats the database parameter as optional.
        byte[] settingPayloadValueBytes = ACConversionUtils.toByteArray(settingPayloadValue);

        return setSettingPayloadValueBytes(null, settingPayloadValueBytes);
    }

    /**
     *
     * @param settingPayloadValueBytes - The value (in bytes array format) to be set
     * @return A boolean representing if the value was correctly set for the setting
     */
    final boolean setSettingPayloadValueBytes(SQLiteDatabase database, byte[] settingPayloadValueBytes) {
        // Disabled holders and holders not bound to a setting never reach the listener and report
        // false.
        if (isEnabled() && (getSetting() != null)) {
            return ACViewHolderListener.setSettingPayloadValueBytes(database, this, settingPayloadValueBytes);
        }

        return false;
    }

    /**
     *
     * @return A boolean representing if an embedded fragment was added to the view hierarchy
     */
    final boolean addEmbeddedProgrammerFragment() {
        if (ACContentViewGroup != null) {
            // The container id comes from the bound object's own id, checked in the order record,
            // preference, setting, file. A shared file yields no id and is never embedded.
            Integer containerViewId = null;

            if (getRecord() != null) {
                containerViewId = getRecord().getRecordId();

            } else if (getPreference() != null) {
                containerViewId = getPreference().getPreferenceId();

            } else if (getSetting() != null) {
                containerViewId = getSetting().getSettingId();

            } else if (getFile() != null) {
                containerViewId = getFile().getRecordPayloadId();
            }

            // The add is skipped when the listener already has a fragment for this id, so binding
            // the same object again does not add a second fragment.
            if ((containerViewId != null) && (ACViewHolderListener.getAlreadyAddedEmbeddedFragment(this, containerViewId) == null)) {
                ACProgrammerFragment programmerFragment = getEmbeddedFragment();

                // The content group's view id is replaced by the object's id so the fragment can
                // be placed into it. addEmbeddedFragment() returning 0 counts as not added.
                if (programmerFragment != null) {
                    // Assign the container view id
                    ACContentViewGroup.setId(containerViewId);

                    // Assign the parent view holder
                    programmerFragment.setParentViewHolder(this);

                    // Add the embedded fragment
                    return (ACViewHolderListener.addEmbeddedFragment(this, containerViewId, programmerFragment) != 0);
                }
            }
        }

        // This covers no content group, no id, an already added fragment, or a subclass that
        // supplies no fragment.
        return false;
    }

    /**
     * Updates the information shown in the view holder
     */
    void updateDataViews() {
        // ACTitleTextView.setText()
        String string;
        // A non-null subclass title wins. Null falls back to the bound object's title in the same
        // order as getObject(), and a null result clears the text.
        string = getTitle();

        if (string == null) {
            if (getRecord() != null) {
                string = getRecord().getTitle();

            } else if (getPreference() != null) {
                string = getPreference().getTitle();

            } else if (getSetting() != null) {
                string = getSetting().getTitle();

            } else if (getFile() != null) {
                string = getFile().getTitle();

            } else if (getSharedFile() != null) {
                string = getSharedFile().getTitle();
            }
        }

        ACTitleTextView.setText(string);

        // ACSubtitleTextView.setText()
        if (ACSubtitleTextView != null) {
            // The subtitle follows the same override and fallback rule as the title, and only when
            // a subtitle view exists.
            string = getSubtitle();

            if (string == null) {
                if (getRecord() != null) {
                    string = getRecord().getSubtitle();

                } else if (getPreference() != null) {
                    string = getPreference().getSubtitle();

                } else if (getSetting() != null) {
                    string = getSetting().getSubtitle();

                } else if (getFile() != null) {
                    string = getFile().getSubtitle();

                } else if (getSharedFile() != null) {
                    string = getSharedFile().getSubtitle();
                }
            }

            ACSubtitleTextView.setText(string);
        }

        // Use the disabled color for the title text if the setting is disabled
        if (!isEnabled() && (getSetting() != null)) {
            // The disabled colour applies only to settings. Disabled records, files and
            // preferences keep the normal colour.
            ACTitleTextView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.colorDisabled1));

        } else {
            ACTitleTextView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.black1));
        }
    }

    /**
     * Updates the expansion state for the view holder
     *
     * @param duration - The duration of the animation that should be run
     */
    final void updateExpansion(long duration) {
        // Launch the expansion if preparing
        boolean expand;

        // The state is read under the lock, but continueExpansion() runs outside it. A NONE state
        // means there is nothing to do.
        synchronized (this) {
            int expansionState = ACViewHolderListener.getExpansionState(this);

            if (expansionState == ACProgrammerAdapter.ACExpansionState.NONE.getValue()) {
                // The expansion state does not require an update
                return;
            }

            // Operate depending on the expansion state
            expand = expansionState == ACProgrammerAdapter.ACExpansionState.PREPARING_FOR_EXPANSION.getValue();
        }

        // Check if the expansion should be launched
        if (expand) {
            // The expansion state should be updated
            ACViewHolderListener.continueExpansion(this, duration);

            // In the preparing state the listener is only told to continue, and no animation
            // starts in this call.
            return;
        }

        // Get the new value that should be animated
        int toValue;

        // The state is read again because continueExpansion() or another caller may have changed
        // it since the first check.
        synchronized (this) {
            int expansionState = ACViewHolderListener.getExpansionState(this);

            if (expansionState == ACProgrammerAdapter.ACExpansionState.NONE.getValue()) {
                // The expansion state does not require an update
                return;
            }

            // Operate depending on the expansion state
            expand = (expansionState == ACProgrammerAdapter.ACExpansionState.EXPANDING.getValue() || expansionState == ACProgrammerAdapter.ACExpansionState.EXPANDED.getValue());

            // A request in the direction already being animated is ignored. The opposite direction
            // falls through and restarts from the current height.
            if (ACExpandingOrExpanded != null) {
                if (ACExpandingOrExpanded == expand) {
                    // The expansion is being processed
                    return;
                }
            }

            // Set the expand value
            ACExpandingOrExpanded = expand;
        }

        // Check if the collapsed height is not initialized
        if (ACCollapsedHeight < 0) {
            // This is header height plus divider height, each padded by 1 px against the
            // truncating cast. For example, 112.0 + 1 + 1.5 + 1 = 115.5 gives 115 px.
            ACCollapsedHeight = (int) (itemView.getContext().getResources().getDimension(R.dimen.fragment_programmer_item_header_height) + 1f + itemView.getContext().getResources().getDimension(R.dimen.divider_height) + 1f);
        }

        // Get the initial value that should be animated
        int fromValue = itemView.getHeight();

        // Content is measured at the item's exact width with unbounded height to get its natural
        // height. For example, 115 + 300 gives a 415 px target. This assumes ACContentViewGroup is
        // non-null, which couldExpand() ensures.
        if (expand) {
            // Measure the content view group
            ACContentViewGroup.measure(View.MeasureSpec.makeMeasureSpec(itemView.getMeasuredWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            // Set the expanded height
            toValue = (ACCollapsedHeight + ACContentViewGroup.getMeasuredHeight());

            // Show the content view group
            ACContentViewGroup.setVisibility(View.VISIBLE);

        } else {
            // Set the collapsed height
            toValue = ACCollapsedHeight;

            // Disable the content view group
            ACContentViewGroup.setEnabled(false);
        }

        // Negative durations are not accepted by the animator
        long animatorDuration = ((duration > 0) ? duration : 0);

        // Subclasses get the raw duration, which may be negative. Only the animator gets the
        // clamped value.
        if (expand) {
            // Notify the item expansion start to the subclasses
            onProgrammerViewHolderExpansionStart(duration);

        } else {
            // Notify the item collapse start to the subclasses
            onProgrammerViewHolderCollapseStart(duration);
        }

        // Check if the animator has been previously initialized (the animation is being updated)
        if (ACExpansionValueAnimator != null) {
            // Cancel the animator. This will call the onAnimationCancel() event
            ACExpansionValueAnimator.cancel();

            // Restore the direction cleared by onAnimationCancel() so the restarted animation completes
            ACExpandingOrExpanded = expand;

            // A reused animator keeps its listeners. Starting from itemView.getHeight() lets a
            // reversal continue from the current height instead of jumping.
            ACExpansionValueAnimator.setIntValues(fromValue, toValue);
            ACExpansionValueAnimator.setDuration(animatorDuration);

        } else {
            // The listeners are attached only once, when the animator is first created.
            ACExpansionValueAnimator = ValueAnimator.ofInt(fromValue, toValue);
            ACExpansionValueAnimator.setRepeatCount(0);
            ACExpansionValueAnimator.setDuration(animatorDuration);
            ACExpansionValueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

            ACExpansionValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                // -- ValueAnimator.AnimatorUpdateListener methods
                @Override
                public final void onAnimationUpdate(ValueAnimator animation) {
                    // Each frame sets the item's own layout height. This needs the item to have
                    // layout params, that is, to be attached to a parent.
                    itemView.getLayoutParams().height = (int) animation.getAnimatedValue();
                    itemView.requestLayout();
                }
            });

            ACExpansionValueAnimator.addListener(new Animator.AnimatorListener() {
                // -- Animator.AnimatorListener methods
                @Override
                public final void onAnimationStart(Animator animation) {

                }

                @Override
                public final void onAnimationCancel(Animator animation) {
                    synchronized (this) {
                        // The expansion/collapse has been canceled
                        ACExpandingOrExpanded = null;
                    }
                }

                @Override
                public final void onAnimationRepeat(Animator animation) {

                }

                @Override
                public final void onAnimationEnd(Animator animation) {
                    synchronized (this) {
                        // End handling runs only while a direction is recorded. The listener
                        // returns the new state. COLLAPSED hides the content, EXPANDED enables it,
                        // and any other state changes neither.
                        if (ACExpandingOrExpanded != null) {
                            // The expansion/collapse has been completed
                            int expansionState = ACViewHolderListener.onExpansionAnimationEnd(ACProgrammerViewHolder.this);

                            // Operate depending on the current expansion state
                            if (expansionState == ACProgrammerAdapter.ACExpansionState.COLLAPSED.getValue()) {
                                // The content view group is now hidden
                                ACContentViewGroup.setVisibility(View.GONE);

                                // Notify the item collapse completion to the subclasses
                                onProgrammerViewHolderCollapseCompletion();

                            } else if (expansionState == ACProgrammerAdapter.ACExpansionState.EXPANDED.getValue()) {
                                // The content view group should now be enabled
                                ACContentViewGroup.setEnabled(true);

                                // Notify the item expansion completion to the subclasses
                                onProgrammerViewHolderExpansionCompletion();
                            }

                            // Clearing the flag lets the next request in either direction start a
                            // new animation.
                            ACExpandingOrExpanded = null;
                        }
                    }
                }
            });
        }

        // Start the animation.
        // The ValueAnimator.start() method calls onAnimationStart()
        ACExpansionValueAnimator.start();
    }

    /**
     * Updates the selection mode for the view holder
     *
     * @param duration - The duration of the animation that should be run
     */
    final void updateSelectionMode(long duration) {
        // Get the selection mode state
        boolean activate;

        // Selection mode is a global flag read from ACControllerManager, not a per-holder state.
        synchronized (this) {
            activate = ACControllerManager.getInstance().isSelectionModeActivated();

            if (ACActivatingSelectionMode != null) {
                if (ACActivatingSelectionMode == activate) {
                    // The selection mode is being processed
                    return;
                }
            }

            // Set the activate value
            ACActivatingSelectionMode = activate;
        }

        // Check if the translated margin start is not initialized
        if (ACTranslatedMarginStart < 0) {
            Context context = itemView.getContext();
            // This is the header's start margin while selection mode is on: margin_normal plus
            // margin_small. For example, 32 px + 16 px gives 48 px.
            ACTranslatedMarginStart = (int) (context.getResources().getDimension(R.dimen.margin_normal) + context.getResources().getDimension(R.dimen.margin_small));
        }

        // Get the values that should be animated
        int fromValue = ACHeaderRelativeLayout.getLeft();
        // The animation starts from the header's current left edge, so an interrupted run
        // continues from where it stopped.
        int toValue = (activate ? ACTranslatedMarginStart : 0);

        // Negative durations are not accepted by the animator
        long animatorDuration = ((duration > 0) ? duration : 0);

        // Check if the animator has been previously initialized (the animation is being updated)
        if (ACSelectionModeValueAnimator != null) {
            // Cancel the animator. This will call the onAnimationCancel() event
            ACSelectionModeValueAnimator.cancel();

            // The reused animator keeps its update and end listeners and only gets new values and
            // duration.
            ACSelectionModeValueAnimator.setIntValues(fromValue, toValue);
            ACSelectionModeValueAnimator.setDuration(animatorDuration);

        } else {
            ACSelectionModeValueAnimator = ValueAnimator.ofInt(fromValue, toValue);
            ACSelectionModeValueAnimator.setRepeatCount(0);
            ACSelectionModeValueAnimator.setDuration(animatorDuration);
            ACSelectionModeValueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

            ACSelectionModeValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                // -- ValueAnimator.AnimatorUpdateListener methods
                @Override
                public final void onAnimationUpdate(ValueAnimator animation) {
                    // The cast requires the header's parent to be a RelativeLayout, otherwise
                    // ClassCastException is thrown.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ACHeaderRelativeLayout.getLayoutParams();

                    layoutParams.setMarginStart((int) animation.getAnimatedValue());

                    ACHeaderRelativeLayout.requestLayout();
                }
            });

            ACSelectionModeValueAnimator.addListener(new Animator.AnimatorListener() {
                // -- Animator.AnimatorListener methods
                @Override
                public final void onAnimationStart(Animator animation) {
                }

                @Override
                public final void onAnimationCancel(Animator animation) {
                    synchronized (this) {
                        // The selection mode activation/deactivation has been canceled
                        ACActivatingSelectionMode = null;
                    }
                }

                @Override
                public final void onAnimationRepeat(Animator animation) {

                }

                @Override
                public final void onAnimationEnd(Animator animation) {
                    synchronized (this) {
                        // Clearing the flag lets a later toggle in either direction run again.
                        if (ACActivatingSelectionMode != null) {
                            // The selection mode activation/deactivation has been completed
                            ACActivatingSelectionMode = null;
                        }
                    }
                }
            });
        }

        // Start the animation.
        // The ValueAnimator.start() method calls onAnimationStart()
        ACSelectionModeValueAnimator.start();
    }

    /**
     * Updates the selection state for the view holder
     *
     * @param duration - The duration of the animation that should be run
     */
    final void updateSelection(long duration) {
        // Get the selection state
        boolean selected;

        synchronized (this) {
            // getObject() throws AssertionError if nothing is bound. Here it runs only after
            // bind() has set an object.
            selected = ACControllerManager.getInstance().isObjectSelected(getObject());

            if (ACSelected == selected) {
                // The selection state does not require an update
                return;
            }

            // Set the select value
            ACSelected = selected;
        }

        // Get the colors that should be animated
        final int fromColor = ContextCompat.getColor(itemView.getContext(), R.color.colorDisabled2);
        // Fraction 0 is colorDisabled2 and fraction 1 is red. The colours are looked up again on
        // every call.
        final int toColor = ContextCompat.getColor(itemView.getContext(), R.color.red);

        // Negative durations are not accepted by the animator
        long animatorDuration = ((duration > 0) ? duration : 0);

        // Check if the animator has been previously initialized (the animation is being updated)
        if (ACSelectionValueAnimator != null) {
            ACSelectionValueAnimator.cancel();

            // A selection runs 0 to 1 and a deselection runs 1 to 0. The reused update listener
            // keeps the colours from its first call.
            ACSelectionValueAnimator.setFloatValues((selected ? 0f : 1f), (selected ? 1f : 0f));
            ACSelectionValueAnimator.setDuration(animatorDuration);

        } else {
            // The first creation always happens on a change to selected, because ACSelected starts
            // false, so 0 to 1 is the right direction.
            ACSelectionValueAnimator = ValueAnimator.ofFloat(0f, 1f);
            ACSelectionValueAnimator.setRepeatCount(0);
            ACSelectionValueAnimator.setDuration(animatorDuration);
            ACSelectionValueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

            ACSelectionValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                // -- ValueAnimator.AnimatorUpdateListener methods
                @Override
                public final void onAnimationUpdate(ValueAnimator animation) {
                    // The blend follows the animated fraction. At 0.5 the background is halfway
                    // between the two colours.
                    int blendedColor = ACColorsUtils.blendColors(fromColor, toColor, (float) animation.getAnimatedValue());

                    ACBaseRelativeLayout.setBackgroundColor(blendedColor);
                }
            });
        }

        // Start the animation.
        // The ValueAnimator.start() method calls onAnimationStart()
        ACSelectionValueAnimator.start();
    }

    /**
     * @return The object that is bound to the RecyclerView item
     */
    final Object getObject() {
        // This follows the order record, preference, file, shared file, and falls back to setting.
        // Before the first bind, or after a failed one, no slot is set and this throws.
        Object object;

        if (representsARecord()) {
            object = getRecord();

        } else if (representsAPreference()) {
            object = getPreference();

        } else if (representsAFile()) {
            object = getFile();

        } else if (representsASharedFile()) {
            object = getSharedFile();

        } else {
            object = getSetting();
        }

        if (object != null) {
            return object;
        }

        throw new AssertionError("Invalid logic");
    }

    /**
     *
     * @return The record. Null if the view holder doesn't represent a record
     */
    final ACRecord getRecord() {
        return ACRecord;
    }

    /**
     *
     * @return The preference. Null if the view holder doesn't represent a preference
     */
    final ACPreference getPreference() {
        return ACPreference;

    }

    /**
     *
     * @return The setting. Null if the view holder doesn't represent a setting
     */
    final ACSetting getSetting() {
        return ACSetting;
    }

    /**
     *
     * @return The file. Null if the view holder doesn't represent a file
     */
    final ACFile getFile() {
        return ACFile;
    }

    /**
     *
     * @return The shared file. Null if the view holder doesn't represent a shared file
     */
    final ACSharedFile getSharedFile() {
        return ACSharedFile;
    }

    /**
     *
     * @return The setting beneath the view holder. Null if the view holder isn't embedded
     */
    final ACSetting getParentSetting() {
        // The result is null both for a holder that was never embedded and once the weak reference
        // is cleared.
        return (ACParentSetting != null ? ACParentSetting.get() : null);
    }

    /**
     *
     * @return A boolean representing if the RecyclerView item is embedded
     */
    final boolean isEmbedded() {
        return (getParentSetting() != null);
    }

    /**
     *
     * @return A boolean representing if the RecyclerView item is enabled
     */
    final boolean isEnabled() {
        return ACEnabled;
    }

    /**
     *
     * @return A boolean representing if the view holder represents a record
     */
    final boolean representsARecord() {
        return (getRecord() != null);
    }

    /**
     *
     * @return A boolean representing if the view holder represents a preference
     */
    final boolean representsAPreference() {
        return (getPreference() != null);
    }

    /**
     *
     * @return A boolean representing if the view holder represents a setting
     */
    final boolean representsASetting() {
        return (getSetting() != null);
    }

    /**
     *
     * @return A boolean representing if the view holder represents a file
     */
    final boolean representsAFile() {
        return (getFile() != null);
    }

    /**
     *
     * @return A boolean representing if the view holder represents a shared file
     */
    final boolean representsASharedFile() {
        return (getSharedFile() != null);
    }

    /**
     *
     * @return A boolean representing if the RecyclerView item could expand
     */
    final boolean couldExpand() {
        // Expansion needs the constructor flag, a content group, and a non-embedded holder. An
        // embedded holder never expands, even if built with couldExpand.
        return (ACCouldExpand && ACContentViewGroup != null && !isEmbedded());
    }

    // -- View.OnClickListener methods
    @Override
    public final void onClick(View v) {
        // While selection mode is on, a tap only toggles selection and never expands or navigates.
        if (ACControllerManager.getInstance().isSelectionModeActivated()) {
            // Notify the toggle selection to the adapter
            ACViewHolderListener.onToggleSelection(this);

        } else {
            // With preferNavigation set, an expandable item still navigates on tap instead of
            // expanding.
            if (couldExpand() && !ACPreferNavigation) {
                // Notify that the expansion for this item should be toggled to the adapter
                ACViewHolderListener.onToggleExpansion(this, true);

            } else {
                // Notify that the navigation to the related section of this item should be done
                ACViewHolderListener.navigateToRelatedSection(this);
            }
        }
    }

    // -- View.OnLongClickListener methods
    @Override
    public boolean onLongClick(View v) {
        // Notify the toggle selection mode to the adapter
        ACViewHolderListener.onToggleSelectionMode(this);

        // Returning true consumes the long press, so no click follows it.
        return true;
    }

    /**
     * This method must be overridden by subclasses
     */
    abstract void onProgrammerViewHolderCollapseStart(long duration);

    /**
     * This method must be overridden by subclasses
     */
    abstract void onProgrammerViewHolderCollapseCompletion();

    /**
     * This method must be overridden by subclasses
     */
    abstract void onProgrammerViewHolderExpansionStart(long duration);

    /**
     * This method must be overridden by subclasses
     */
    abstract void onProgrammerViewHolderExpansionCompletion();

    /**
     *
     * @return The title to be shown. Null to show the bound object's title
     */
    abstract String getTitle();

    /**
     *
     * @return The subtitle to be shown. Null to show the bound object's subtitle
     */
    abstract String getSubtitle();

    /**
     *
     * @return The fragment to be loaded within the view holder. null if no fragment should be loaded
     */
    abstract ACProgrammerFragment getEmbeddedFragment();

    /**
     * Override to specify the subclass behavior
     *
     * @param keyCode - The key code raised
     * @param event - The event raised
     * @return A boolean representing if the event was used by the method
     */
    abstract boolean onKeyCodeDown(int keyCode, KeyEvent event);
}
