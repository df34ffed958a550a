/*
 * Feeds a RecyclerView from one of five kinds of item list (records, preferences, settings, files
 * or shared files) and keeps an expansion state for every row. Each setter keeps only the list it
 * receives, drops the other four, rebuilds the hidden-index and expansion-state lists and
 * refreshes the whole view, so at most one list drives count, view type, id and binding at a time.
 * Visible positions are mapped onto the full list by skipping the hidden indices. View holders
 * report user actions back here. Most are forwarded unchanged to the adapter listener, while
 * expansion requests pass through a small state machine guarded by its own lock before the
 * listener hears of each change.
 */
package es.ralrovio.aprimatictools.fragments.programmer;

import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import es.ralrovio.aprimatictools.R;
import es.ralrovio.aprimatictools.controller.ACFile;
import es.ralrovio.aprimatictools.controller.ACMenuManager;
import es.ralrovio.aprimatictools.model.firestore.data.ACSharedFile;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.constants.ACProgrammerDatabaseConstants;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACPreference;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACRecord;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACSetting;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as both the adapter and the listener of every view holder it creates, since each holder
 * is built with this instance as its last argument.
 */
final class ACProgrammerAdapter extends RecyclerView.Adapter<ACProgrammerViewHolder> implements IACProgrammerViewHolderListener {

    // Attributes

    private final ACSetting ACParentSetting;

    /**
     * Passed unchanged to every view holder; the adapter itself never reads it.
     */
    private final boolean ACEnabled;

    /**
     * Receives the events forwarded from the view holders and is told of every stored
     * expansion-state change made by setExpansionState.
     */
    private final IACProgrammerAdapterListener ACProgrammerAdapterListener;

    /**
     * The five data sources. Only one is non-null after any setter runs, and every adapter
     * callback checks them in this fixed order: records, preferences, settings, files, shared
     * files.
     */
    private List<ACRecord> ACRecords;
    private List<ACPreference> ACPreferences;
    private List<ACSetting> ACSettings;
    private List<ACFile> ACFiles;
    private List<ACSharedFile> ACSharedFiles;

    /**
     * Indices in the full list of the items marked hidden, in ascending order because
     * setupSupportCollections adds them while scanning upward; getPosition depends on that order.
     */
    private final List<Integer> ACHiddenPositions;

    /**
     * Guards ACExpansionStatePositions. It is separate from the instance monitor used by the list
     * getters and setters.
     */
    private final Object ACExpansionLock = new Object();
    /**
     * One expansion-state value per item of the full list, all COLLAPSED after each rebuild, and
     * read and written by the holder's adapter position.
     */
    private final List<Integer> ACExpansionStatePositions;

    /**
     * Constructor
     * @param enabled The enabled status
     * @param parentSetting The parent setting
     * @param programmerAdapterListener The programmer listener
     */
    ACProgrammerAdapter(boolean enabled, ACSetting parentSetting, IACProgrammerAdapterListener programmerAdapterListener) {
        this.ACEnabled = enabled;

        this.ACParentSetting = parentSetting;

        this.ACProgrammerAdapterListener = programmerAdapterListener;

        this.ACHiddenPositions = new ArrayList<>();
        this.ACExpansionStatePositions = new ArrayList<>();
    }

    //region Android-related methods

    @NonNull
    @Override
    public final ACProgrammerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Chooses the holder class and layout from the view type returned by getItemViewType. Any
        // value matching none of the branches falls through to the NONE layout and holder at the
        // end.
        if (viewType == ACProgrammerDatabaseConstants.ACWidgetId.RECORD.getValue()) {
            final View ACView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_programmer_item_record, parent,false);

            // The two boolean flags after ACEnabled differ by widget: RECORD, LIBRARY, HISTORY,
            // PREFERENCE and SHARED_FILE pass true, true; NUMBER and PASSWORD pass false, false;
            // the rest pass true, false.
            return new ACProgrammerRecordViewHolder(ACView, ACEnabled, true, true, ACParentSetting, this);
        } else
            if (viewType == ACProgrammerDatabaseConstants.ACWidgetId.LIBRARY.getValue()) {
                final View ACView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_programmer_item_library, parent,false);

                return new ACProgrammerLibraryViewHolder(ACView, ACEnabled, true, true, ACParentSetting, this);
            } else
                if (viewType == ACProgrammerDatabaseConstants.ACWidgetId.HISTORY.getValue()) {
                    final View ACView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_programmer_item_history, parent,false);

                    return new ACProgrammerHistoryViewHolder(ACView, ACEnabled, true, true, ACParentSetting, this);
                } else
                    if (viewType == ACProgrammerDatabaseConstants.ACWidgetId.PREFERENCE.getValue()) {
                        final View ACView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_programmer_item_preference, parent,false);

                        return new ACProgrammerPreferenceViewHolder(ACView, ACEnabled, true, true, ACParentSetting, this);
                    } else
                        if (viewType == ACProgrammerDatabaseConstants.ACWidgetId.SWITCH.getValue()) {
                            final View ACView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_programmer_item_switch, parent,false);

                            return new ACProgrammerSwitchViewHolder(ACView, ACEnabled, true, false, ACParentSetting, this);
                        } else
                            if (viewType == ACProgrammerDatabaseConstants.ACWidgetId.SLIDER.getValue()) {
                                final View ACView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_programmer_item_slider, parent,false);

                                return new ACProgrammerSliderViewHolder(ACView, ACEnabled, true, false, ACParentSetting, this);
                            } else
                                if (viewType == ACProgrammerDatabaseConstants.ACWidgetId.NUMBER.getValue()) {
                                    final View ACView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_programmer_item_number, parent,false);

                                    return new ACProgrammerNumberViewHolder(ACView, ACEnabled, false, false, ACParentSetting, this);
                                } else
                                    if (viewType == ACProgrammerDatabaseConstants.ACWidgetId.MULTI_VALUE.getValue()) {
                                        final View ACView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_programmer_item_multi_value, parent,false);

                                        return new ACProgrammerMultiValueViewHolder(ACView, ACEnabled, true, false, ACParentSetting, this);
                                    } else
                                        if (viewType == ACProgrammerDatabaseConstants.ACWidgetId.MULTI_VALUE_CHILD.getValue()) {
                                            final View ACView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_programmer_item_multi_value_child, parent,false);

                                            return new ACProgrammerMultiValueChildViewHolder(ACView, ACEnabled, true, false, ACParentSetting, this);
                                        } else
                                            if (viewType == ACProgrammerDatabaseConstants.ACWidgetId.PASSWORD.getValue()) {
                                                final View ACView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_programmer_item_password, parent,false);

                                                return new ACProgrammerPasswordViewHolder(ACView, ACEnabled, false, false, ACParentSetting, this);
                                            } else
                                                if (viewType == ACProgrammerDatabaseConstants.ACWidgetId.ERROR.getValue()) {
                                                    final View ACView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_programmer_item_error, parent,false);

                                                    return new ACProgrammerErrorViewHolder(ACView, ACEnabled, true, false, ACParentSetting, this);
                                                } else
                                                    if (viewType == ACProgrammerDatabaseConstants.ACWidgetId.NON_SLIDER.getValue()) {
                                                        final View ACView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_programmer_item_non_slider, parent,false);

                                                        return new ACProgrammerNonSliderViewHolder(ACView, ACEnabled, true, false, ACParentSetting, this);
                                                    } else
                                                        if (viewType == ACProgrammerDatabaseConstants.ACWidgetId.SHARED_FILE.getValue()) {
                                                            final View ACView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_programmer_item_shared_file, parent,false);

                                                            return new ACProgrammerSharedFileViewHolder(ACView, ACEnabled, true, true, ACParentSetting, this);
                                                        } else {
                                                            // Fallback for NONE and for any unknown view type,
                                                            // so inflation never fails on an unmatched id.
                                                            final View ACView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_programmer_item_none, parent,false);

                                                            return new ACProgrammerNoneViewHolder(ACView, ACEnabled, true, false, ACParentSetting, this);
                                                        }
    }

    @Override
    public final void onBindViewHolder(@NonNull ACProgrammerViewHolder holder, int position) {
        // Binds the item at the full-list index that matches this visible position. Every branch
        // goes through getPosition, so hidden items are never bound.
        if (this.getRecords() != null) {
            holder.bind(this.getRecords().get(this.getPosition(position)));
        } else
            if (this.getPreferences() != null) {
                holder.bind(this.getPreferences().get(this.getPosition(position)));
            } else
                if (this.getSettings() != null) {
                    final ACSetting ACSetting = this.getSettings().get(this.getPosition(position));

                    holder.bind(ACSetting);

                    // A setting row is compared with one neighbour: the previous row when there is
                    // one, otherwise, for the first row only, the next row if the list has more
                    // than one visible item. The listener is notified when exactly one of the pair
                    // is a slider.
                    if (position > 0) {
                        if (this.isSwitchingBetweenFunctionsAndPotentiometers(ACSetting, this.getSettings().get(this.getPosition(position - 1)))) {
                            this.onSwitchBetweenFunctionsAndPotentiometers(holder);
                        }
                    } else
                        if (position < (this.getItemCount() - 1)) {
                            if (this.isSwitchingBetweenFunctionsAndPotentiometers(ACSetting, this.getSettings().get(this.getPosition(position + 1)))) {
                                this.onSwitchBetweenFunctionsAndPotentiometers(holder);
                            }
                        }
                } else
                    if (this.getFiles() != null) {
                        holder.bind(this.getFiles().get(this.getPosition(position)));
                    } else
                        if (this.getSharedFiles() != null) {
                            holder.bind(this.getSharedFiles().get(this.getPosition(position)));
                        } else {
                            // Unreachable in normal use, because getItemCount returns 0 when every
                            // list is null, so no bind is requested.
                            throw new AssertionError("Invalid logic");
                        }
    }

    @Override
    public final int getItemCount() {
        // Stays 0 when no list is set, which gives an empty view.
        int ACItemCount = 0;

        if (this.getRecords() != null) {
            ACItemCount = this.getRecords().size();
        } else
            if (this.getPreferences() != null) {
                ACItemCount = this.getPreferences().size();
            } else
                if (this.getSettings() != null) {
                    ACItemCount = this.getSettings().size();
                } else
                    if (this.getFiles() != null) {
                        ACItemCount = this.getFiles().size();
                    } else
                        if (this.getSharedFiles() != null) {
                            ACItemCount = this.getSharedFiles().size();
                        }

        // Hidden items are subtracted, so the count is in visible positions. For example, 10
        // settings with 2 hidden give 8 rows.
        return ACItemCount - this.ACHiddenPositions.size();
        }

    @Override
    public final long getItemId(int position) {
        // Boxed so that a null id from a record, preference, setting or file can be caught below.
        Integer ACItemId = -1;

        if (this.getRecords() != null) {
            ACItemId = this.getRecords().get(this.getPosition(position)).getRecordId();
        } else
            if (this.getPreferences() != null) {
                ACItemId = this.getPreferences().get(this.getPosition(position)).getPreferenceId();
            } else
                if (this.getSettings() != null) {
                    ACItemId = this.getSettings().get(this.getPosition(position)).getSettingId();
                } else
                    if (this.getFiles() != null) {
                        ACItemId = this.getFiles().get(this.getPosition(position)).getRecordPayloadId();
                    } else
                        if (this.getSharedFiles() != null) {
                            // Shared files have no id here, so every shared-file row reports -1.
                            ACItemId = -1;
                        }

        // Any item whose id getter returns null stops with an AssertionError, not a silent
        // default.
        if (ACItemId == null) {
            throw new AssertionError("Invalid logic");
        }

        return ACItemId;
    }

    @Override
    public final int getItemViewType(int position) {
        // Records, preferences and shared files each use one fixed view type for every row; only
        // settings and files vary per row.
        if (this.getRecords() != null) {
            return ACProgrammerDatabaseConstants.ACWidgetId.RECORD.getValue();
        } else
            if (this.getPreferences() != null) {
                return ACProgrammerDatabaseConstants.ACWidgetId.PREFERENCE.getValue();
            } else
                if (this.getSettings() != null) {
                    // A setting's widget id is used directly as the view type. It must be non-null
                    // and accepted by ACWidgetId.isValid, or the call throws.
                    final Integer ACItemViewType = this.getSettings().get(this.getPosition(position)).getWidgetId();

                    if (ACItemViewType == null) {
                        throw new AssertionError("Invalid logic");
                    }

                    if (ACProgrammerDatabaseConstants.ACWidgetId.isValid(ACItemViewType)) {
                        return ACItemViewType;
                    } else {
                        throw new IllegalArgumentException(ACItemViewType + " widget id is not a valid item view type");
                    }
                } else
                    if (this.getFiles() != null) {
                        // For files the view type depends on the app-wide menu state, not on the
                        // file. The history section gives HISTORY; the library section, or any
                        // existing library-records programmer fragment, gives LIBRARY; anything
                        // else gives NONE.
                        final int ACCurrentMainSection = ACMenuManager.getInstance().getCurrentMainSection();

                        if (ACCurrentMainSection == ACMenuManager.ACMainSection.HISTORY_RECORDS.getValue()) {
                            return ACProgrammerDatabaseConstants.ACWidgetId.HISTORY.getValue();
                        } else
                            if (ACCurrentMainSection == ACMenuManager.ACMainSection.LIBRARY_RECORDS.getValue() ||
                                    ACMenuManager.getInstance().getProgrammerLibraryRecordsProgrammerFragment() != null) {
                                return ACProgrammerDatabaseConstants.ACWidgetId.LIBRARY.getValue();
                            } else {
                                return ACProgrammerDatabaseConstants.ACWidgetId.NONE.getValue();
                            }
                    } else {
                        if (this.getSharedFiles() != null) {
                            return  ACProgrammerDatabaseConstants.ACWidgetId.SHARED_FILE.getValue();
                        } else {
                            return ACProgrammerDatabaseConstants.ACWidgetId.NONE.getValue();
                        }
                    }
    }

    //endregion

    //region Method declarations

    private boolean isSwitchingBetweenFunctionsAndPotentiometers(ACSetting currentSetting, ACSetting otherSetting) {
        // True when exactly one of the two settings uses the SLIDER widget, an exclusive-or. Two
        // sliders or two non-sliders give false.
        return  currentSetting.getWidgetId() == ACProgrammerDatabaseConstants.ACWidgetId.SLIDER.getValue() && otherSetting.getWidgetId() != ACProgrammerDatabaseConstants.ACWidgetId.SLIDER.getValue() ||
                currentSetting.getWidgetId() != ACProgrammerDatabaseConstants.ACWidgetId.SLIDER.getValue() && otherSetting.getWidgetId() == ACProgrammerDatabaseConstants.ACWidgetId.SLIDER.getValue();
    }

    // Maps a visible adapter position to the index in the full list, skipping hidden items
    private int getPosition(int position) {
        // Walks the ascending hidden indices and bumps the index past each one at or below it.
        // With hidden [1, 3], position 1 becomes 2 (it passes 1, then stops at 3 > 2), and
        // position 2 becomes 4 (it passes 1 and then 3).
        int ACPosition = position;

        // The early break depends on ACHiddenPositions being sorted ascending.
        for (int ACHiddenPosition: this.ACHiddenPositions) {
            if (ACHiddenPosition > ACPosition) {
                break;
            } else {
                ACPosition++;
            }
        }

        return ACPosition;
    }

    final synchronized List<ACRecord> getRecords() {
        return this.ACRecords;
    }
    /**
     * Synchronized on the adapter, like every getter, so a reader never sees a half-switched set
     * of lists.
     */
    final synchronized void setRecords(List<ACRecord> records) {
        // The old list object is cleared in place before the new one is stored, so the caller must
        // pass a different list object from the one currently held.
        if (this.ACRecords != null) {
            this.ACRecords.clear();
        }

        this.ACRecords = records;

        // Drops every other source so that the if-else chains elsewhere pick records.
        if (this.ACPreferences != null) {
            this.ACPreferences.clear();
        }
        this.ACPreferences = null;

        if (this.ACSettings != null) {
            this.ACSettings.clear();
        }
        this.ACSettings = null;

        if (this.ACFiles != null) {
            this.ACFiles.clear();
        }
        this.ACFiles = null;

        if (this.ACSharedFiles != null) {
            this.ACSharedFiles.clear();
        }
        this.ACSharedFiles = null;

        // Rebuilds the hidden and expansion data and refreshes the view. It runs while still
        // holding this monitor.
        this.setupSupportCollections();
    }

    final synchronized List<ACPreference> getPreferences() {
        return this.ACPreferences;
    }
    /**
     * Same pattern as setRecords, keeping only preferences.
     */
    final synchronized void setPreferences(List<ACPreference> preferences) {
        if (this.ACRecords != null) {
            this.ACRecords.clear();
        }
        this.ACRecords = null;

        if (this.ACPreferences != null) {
            this.ACPreferences.clear();
        }

        this.ACPreferences = preferences;

        if (this.ACSettings != null) {
            this.ACSettings.clear();
        }
        this.ACSettings = null;

        if (this.ACFiles != null) {
            this.ACFiles.clear();
        }
        this.ACFiles = null;

        if (this.ACSharedFiles != null) {
            this.ACSharedFiles.clear();
        }
        this.ACSharedFiles = null;

        this.setupSupportCollections();
    }

    final synchronized List<ACSetting> getSettings() {
        return this.ACSettings;
    }
    /**
     * Same pattern, keeping only settings.
     */
    final synchronized void setSettings(List<ACSetting> settings) {
        if (this.ACRecords != null) {
            this.ACRecords.clear();
        }
        this.ACRecords = null;

        if (this.ACPreferences != null) {
            this.ACPreferences.clear();
        }
        this.ACPreferences = null;

        if (this.ACSettings != null) {
            this.ACSettings.clear();
        }

        this.ACSettings = settings;

        if (this.ACFiles != null) {
            this.ACFiles.clear();
        }
        this.ACFiles = null;

        if (this.ACSharedFiles != null) {
            this.ACSharedFiles.clear();
        }
        this.ACSharedFiles = null;

        this.setupSupportCollections();
    }

    final synchronized List<ACFile> getFiles() {
        return this.ACFiles;
    }
    /**
     * Same pattern, keeping only files.
     */
    final synchronized void setFiles(List<ACFile> files) {
        if (this.ACRecords != null) {
            this.ACRecords.clear();
        }
        this.ACRecords = null;

        if (this.ACPreferences != null) {
            this.ACPreferences.clear();
        }
        this.ACPreferences = null;

        if (this.ACSettings != null) {
            this.ACSettings.clear();
        }
        this.ACSettings = null;

        if (this.ACFiles != null) {
            this.ACFiles.clear();
        }

        this.ACFiles = files;

        if (this.ACSharedFiles != null) {
            this.ACSharedFiles.clear();
        }
        this.ACSharedFiles = null;

        this.setupSupportCollections();
    }

    final synchronized List<ACSharedFile> getSharedFiles() {
        return this.ACSharedFiles;
    }
    /**
     * Same pattern, keeping only shared files.
     */
    final synchronized void setSharedFiles(List<ACSharedFile> sharedFiles) {
        if (this.ACRecords != null) {
            this.ACRecords.clear();
        }
        this.ACRecords = null;

        if (this.ACPreferences != null) {
            this.ACPreferences.clear();
        }
        this.ACPreferences = null;

        if (this.ACSettings != null) {
            this.ACSettings.clear();
        }
        this.ACSettings = null;

        if (this.ACFiles != null) {
            this.ACFiles.clear();
        }
        this.ACFiles = null;

        if (this.ACSharedFiles != null) {
            this.ACSharedFiles.clear();
        }

        this.ACSharedFiles = sharedFiles;

        this.setupSupportCollections();
    }

    /**
     * Called only from the setters, after exactly one list (or none) has been stored.
     */
    private void setupSupportCollections() {
        // Cleared outside the expansion lock. It is only touched here and in getPosition, which
        // both run through the synchronized getters' callers.
        this.ACHiddenPositions.clear();

        // Every previous expansion state is discarded, so all rows start collapsed after any data
        // change.
        synchronized (this.ACExpansionLock) {
            this.ACExpansionStatePositions.clear();

            if (this.getRecords() != null) {
                for (int i = 0; i < this.getRecords().size(); i++) {
                    if (this.getRecords().get(i).isHidden()) {
                        this.ACHiddenPositions.add(i);
                    }

                    // One state entry is added for every item, hidden or not, so this list matches
                    // the full list's length, not the visible count.
                    this.ACExpansionStatePositions.add(ACExpansionState.COLLAPSED.getValue());
                }
            } else if (this.getPreferences() != null) {
                for (int i = 0; i < this.getPreferences().size(); i++) {
                    if (this.getPreferences().get(i).isHidden()) {
                        this.ACHiddenPositions.add(i);
                    }

                    this.ACExpansionStatePositions.add(ACExpansionState.COLLAPSED.getValue());
                }
            } else if (this.getSettings() != null) {
                for (int i = 0; i < this.getSettings().size(); i++) {
                    if (this.getSettings().get(i).isHidden()) {
                        this.ACHiddenPositions.add(i);
                    }

                    this.ACExpansionStatePositions.add(ACExpansionState.COLLAPSED.getValue());
                }
            } else if (this.getFiles() != null) {
                for (int i = 0; i < this.getFiles().size(); i++) {
                    if (this.getFiles().get(i).isHidden()) {
                        this.ACHiddenPositions.add(i);
                    }

                    this.ACExpansionStatePositions.add(ACExpansionState.COLLAPSED.getValue());
                }
            } else if (this.getSharedFiles() != null) {
                // Shared files have no hidden flag, so no shared-file index is ever added to
                // ACHiddenPositions.
                for (int i = 0; i < this.getSharedFiles().size(); i++) {
                    this.ACExpansionStatePositions.add(ACExpansionState.COLLAPSED.getValue());
                }
            }
        }

        // A full refresh, so all holders are rebound and get new expansion states.
        this.notifyDataSetChanged();
    }

    //endregion

    //region IACProgrammerViewHolderListener methods

    @Override
    public final boolean setSettingPayloadValueBytes(SQLiteDatabase database, ACProgrammerViewHolder programmer, byte[] value) {
        // The listener methods below forward holder events to the adapter listener unchanged and
        // return its result. Only the expansion-state methods further down keep state here.
        return this.ACProgrammerAdapterListener.setSettingPayloadValueBytes(database, programmer, value);
    }

    @Override
    public final int addEmbeddedFragment(ACProgrammerViewHolder programmer, int containerViewId, ACProgrammerFragment fragment) {
        return this.ACProgrammerAdapterListener.addEmbeddedFragment(programmer, containerViewId, fragment);
    }

    @Override
    public final ACProgrammerFragment getAlreadyAddedEmbeddedFragment(ACProgrammerViewHolder programmer, int containerViewId) {
        return this.ACProgrammerAdapterListener.getAlreadyAddedEmbeddedFragment(programmer, containerViewId);
    }

    @Override
    public final void navigateToRelatedSection(ACProgrammerViewHolder programmer) {
        this.ACProgrammerAdapterListener.navigateToRelatedSection(programmer);
    }

    @Override
    public final void navigateToDetailsSection(ACProgrammerViewHolder programmer) {
        this.ACProgrammerAdapterListener.navigateToDetailsSection(programmer);
    }

    @Override
    public final void onSwitchBetweenFunctionsAndPotentiometers(ACProgrammerViewHolder programmer) {
        this.ACProgrammerAdapterListener.onSwitchBetweenFunctionsAndPotentiometers(programmer);
    }

    @Override
    public final void onToggleExpansion(ACProgrammerViewHolder programmer, boolean animationEnabled) {
        this.ACProgrammerAdapterListener.onToggleExpansion(programmer, animationEnabled);
    }

    /**
     * Overload taking a duration, which decides the direction itself. The boolean overload above
     * only forwards the request.
     */
    public final void onToggleExpansion(ACProgrammerViewHolder programmer, long expansionAnimationDuration) {
        final boolean ACExpand;

        synchronized (this.ACExpansionLock) {
            // -1 means the holder is no longer attached to a position, so the toggle is ignored.
            final int ACAdapterPosition = programmer.getAdapterPosition();

            if (ACAdapterPosition == -1) {
                return;
            }

            // Collapsing or collapsed rows are expanded. Every other state, including
            // PREPARING_FOR_EXPANSION and NONE, is collapsed.
            final int ACExpansionState = this.ACExpansionStatePositions.get(ACAdapterPosition);
            ACExpand = ACProgrammerAdapter.isCollapsingOrCollapsed(ACExpansionState);
        }

        // Runs after the lock is released; expand and collapse take the lock again themselves.
        if (ACExpand) {
            this.expand(programmer, expansionAnimationDuration);
        } else {
            this.collapse(programmer, expansionAnimationDuration);
        }
    }

    @Override
    public final void onExpansionStateChanged(ACProgrammerViewHolder programmer, int expansionState, long expansionAnimationDuration) {
        this.ACProgrammerAdapterListener.onExpansionStateChanged(programmer, expansionState, expansionAnimationDuration);
    }

    @Override
    public final boolean onToggleSelectionMode(ACProgrammerViewHolder programmer) {
        return this.ACProgrammerAdapterListener.onToggleSelectionMode(programmer);
    }

    @Override
    public final void onToggleSelection(ACProgrammerViewHolder programmer) {
        this.ACProgrammerAdapterListener.onToggleSelection(programmer);
    }

    //endregion

    //region Expansion methods

    @Override
    public final int getExpansionState(ACProgrammerViewHolder programmer) {
        // Returns NONE for a detached holder; otherwise the stored state for its adapter position.
        synchronized (this.ACExpansionLock) {
            final int ACPosition = programmer.getAdapterPosition();

            return (ACPosition != -1) ? this.ACExpansionStatePositions.get(ACPosition) : ACExpansionState.NONE.getValue();
        }
    }

    /**
     * Completes an animation: COLLAPSING becomes COLLAPSED and EXPANDING becomes EXPANDED, stored
     * with a zero duration. Any other state, a detached holder or a refused change returns NONE.
     */
    @Override
    public final int onExpansionAnimationEnd(ACProgrammerViewHolder programmer) {
        synchronized (this.ACExpansionLock) {
            final int ACPosition = programmer.getAdapterPosition();

            if (ACPosition == -1) {
                return ACExpansionState.NONE.getValue();
            }

            final int ACCurrentExpansionState = this.ACExpansionStatePositions.get(ACPosition);
            final int ACResultingExpansionState;
            if (ACCurrentExpansionState == ACExpansionState.COLLAPSING.getValue()) {
                ACResultingExpansionState = ACExpansionState.COLLAPSED.getValue();
            } else
                if (ACCurrentExpansionState == ACExpansionState.EXPANDING.getValue()) {
                    ACResultingExpansionState = ACExpansionState.EXPANDED.getValue();
                } else
                    {
                        return ACExpansionState.NONE.getValue();
                    }

            if (this.setExpansionState(programmer, ACResultingExpansionState, 0)) {
                return ACResultingExpansionState;
            } else
                {
                    return ACExpansionState.NONE.getValue();
                }
        }
    }

    /**
     * A second expand request. A row left in PREPARING_FOR_EXPANSION by the first request now
     * moves on to EXPANDING.
     */
    @Override
    public final boolean continueExpansion(ACProgrammerViewHolder programmer, long expansionAnimationDuration) {
        return this.expand(programmer, expansionAnimationDuration);
    }

    /**
     * Two-step expansion. From a collapsed state the first call only stores
     * PREPARING_FOR_EXPANSION and tells the listener; a later call while in that state launches
     * the animation. A row already expanding or expanded returns true with no change.
     */
    final boolean expand(ACProgrammerViewHolder programmer, long expansionAnimationDuration) {
        synchronized (this.ACExpansionLock) {
            final int ACPosition = programmer.getAdapterPosition();

            if (ACPosition == -1) {
                return false;
            }

            final int ACCurrentExpansionState = this.ACExpansionStatePositions.get(ACPosition);
            final boolean ACCurrentlyExpandingOrExpanded = ACProgrammerAdapter.isExpandingOrExpanded(ACCurrentExpansionState);
            final boolean ACContinueExpansion = ACProgrammerAdapter.ACExpansionState.PREPARING_FOR_EXPANSION.getValue() == ACCurrentExpansionState;

            if (ACCurrentlyExpandingOrExpanded) {
                return true;
            } else
                if (ACContinueExpansion) {
                    return this.launchExpansion(programmer, expansionAnimationDuration);
                } else
                    {
                        return this.setExpansionState(programmer, ACProgrammerAdapter.ACExpansionState.PREPARING_FOR_EXPANSION.getValue(), expansionAnimationDuration);
                    }
        }
    }

    /**
     * Called only from expand, which holds the expansion lock. The holder must be able to expand
     * and the row must be in PREPARING_FOR_EXPANSION; either failing is treated as a logic error.
     */
    private boolean launchExpansion(ACProgrammerViewHolder programmer, long expansionAnimationDuration) {
        if (!programmer.couldExpand()) {
            throw new AssertionError("Invalid logic");
        }

        final int ACPosition = programmer.getAdapterPosition();

        if (ACPosition == -1) {
            return false;
        }

        final int ACCurrentExpansionState = this.ACExpansionStatePositions.get(ACPosition);

        if (ACCurrentExpansionState != ACExpansionState.PREPARING_FOR_EXPANSION.getValue()) {
            throw new AssertionError("Invalid logic");
        }

        // The animation on the holder starts only after the EXPANDING state has been stored and
        // reported.
        if (!this.setExpansionState(programmer, ACExpansionState.EXPANDING.getValue(), expansionAnimationDuration)) {
            return false;
        }

        programmer.updateExpansion(expansionAnimationDuration);

        return true;
    }

    /**
     * Returns false when the row is detached, already collapsing or collapsed, or the change is
     * refused. Otherwise it stores COLLAPSING and starts the holder's animation.
     */
    final boolean collapse(ACProgrammerViewHolder programmer, long expansionAnimationDuration) {
        synchronized (this.ACExpansionLock) {
            final int ACPosition = programmer.getAdapterPosition();

            if (ACPosition == -1) {
                return false;
            }

            final int ACCurrentExpansionState = this.ACExpansionStatePositions.get(ACPosition);
            final boolean ACCurrentlyCollapsingOrCollapsed = ACProgrammerAdapter.isCollapsingOrCollapsed(ACCurrentExpansionState);

            if (ACCurrentlyCollapsingOrCollapsed) {
                return false;
            } else
                {
                    if (!this.setExpansionState(programmer, ACProgrammerAdapter.ACExpansionState.COLLAPSING.getValue(), expansionAnimationDuration)) {
                        return false;
                    }

                    programmer.updateExpansion(expansionAnimationDuration);

                    return true;
                }
        }
    }

    /**
     * Writes the state directly, without the couldExpand and open-by-default checks and without
     * notifying the listener. The position must be a valid index into the full-length state list.
     */
    final void setPositionExpanded(int position) {
        synchronized (this.ACExpansionLock) {
            this.ACExpansionStatePositions.set(position, ACExpansionState.EXPANDED.getValue());
        }
    }

    /**
     * Same direct write as setPositionExpanded, storing COLLAPSED.
     */
    final void setPositionCollapsed(int position) {
        synchronized (this.ACExpansionLock) {
            this.ACExpansionStatePositions.set(position, ACExpansionState.COLLAPSED.getValue());
        }
    }

    /**
     * The single path that changes a row's state and reports it. Callers hold ACExpansionLock,
     * because this method does not take it.
     */
    private boolean setExpansionState(ACProgrammerViewHolder programmer, int state, long expansionAnimationDuration) {
        // Only the six enum values are accepted; any other integer throws.
        if (!ACExpansionState.isValid(state)) {
            throw new IllegalArgumentException("Invalid parameters");
        }

        // NONE is never stored; it only signals "no state" to callers.
        if (state == ACExpansionState.NONE.getValue()) {
            return false;
        }

        // Holders that cannot expand keep their stored state, so a toggle on them has no effect.
        if (!programmer.couldExpand()) {
            return false;
        }

        final int ACPosition = programmer.getAdapterPosition();

        if (ACPosition == -1) {
            return false;
        }

        // Setting the current state again counts as success but skips the listener, so no
        // duplicate change event is sent.
        int ACCurrentState = this.ACExpansionStatePositions.get(ACPosition);
        if (ACCurrentState == state) {
            return true;
        }

        // A setting that is open by default can never be moved to COLLAPSING or COLLAPSED through
        // this method, so collapse returns false for it.
        if (programmer.getSetting() != null && programmer.getSetting().isOpenByDefault()) {
            if (state == ACExpansionState.COLLAPSING.getValue() || state == ACExpansionState.COLLAPSED.getValue()) {
                return false;
            }
        }

        // The state is stored before the listener runs, so a listener that queries
        // getExpansionState already sees the new value.
        this.ACExpansionStatePositions.set(ACPosition, state);

        this.ACProgrammerAdapterListener.onExpansionStateChanged(programmer, state, expansionAnimationDuration);

        return true;
    }

    /**
     * Groups 21 and 22 as the expanding side; PREPARING_FOR_EXPANSION (20) is not included.
     */
    private static boolean isExpandingOrExpanded(int state) {
        return  state == ACExpansionState.EXPANDING.getValue() || state == ACExpansionState.EXPANDED.getValue();
    }

    /**
     * Returns false for a detached holder, the same result as for a collapsed row.
     */
    @Override
    public final boolean isExpandingOrExpanded(ACProgrammerViewHolder programmer) {
        synchronized (this.ACExpansionLock) {
            final int ACPosition = programmer.getAdapterPosition();

            if (ACPosition == -1) {
                return false;
            }

            final int ACState = this.ACExpansionStatePositions.get(ACPosition);
            return ACProgrammerAdapter.isExpandingOrExpanded(ACState);
        }
    }

    /**
     * Groups 10 and 11 as the collapsing side.
     */
    private static boolean isCollapsingOrCollapsed(int state) {
        return  state == ACExpansionState.COLLAPSING.getValue() || state == ACExpansionState.COLLAPSED.getValue();
    }

    @Override
    public final boolean isCollapsingOrCollapsed(ACProgrammerViewHolder programmer) {
        synchronized (this.ACExpansionLock) {
            final int ACPosition = programmer.getAdapterPosition();

            if (ACPosition == -1) {
                return false;
            }

            final int ACState = this.ACExpansionStatePositions.get(ACPosition);
            return ACProgrammerAdapter.isCollapsingOrCollapsed(ACState);
        }
    }

    /**
     * Returns a new list of full-list indices, built under the lock, so callers can use it after
     * the lock is released.
     */
    final List<Integer> getExpandingOrExpandedPositions() {
        final List<Integer> ACPositions = new ArrayList<>();

        synchronized (this.ACExpansionLock) {
            int ACPosition = 0;

            for (Integer ACExpansionState: this.ACExpansionStatePositions) {
                if (ACProgrammerAdapter.isExpandingOrExpanded(ACExpansionState)) {
                    ACPositions.add(ACPosition);
                }

                ACPosition++;
            }
        }

        return ACPositions;
    }

    /**
     * Same snapshot as above for the collapsing and collapsed rows.
     */
    final List<Integer> getCollapsingOrCollapsedPositions() {
        final List<Integer> ACPositions = new ArrayList<>();

        synchronized (this.ACExpansionLock) {
            int ACPosition = 0;

            for (Integer ACExpansionState: this.ACExpansionStatePositions) {
                if (ACProgrammerAdapter.isCollapsingOrCollapsed(ACExpansionState)) {
                    ACPositions.add(ACPosition);
                }

                ACPosition++;
            }
        }

        return ACPositions;
    }

    //endregion

    //region ACExpansionState enum representation

    enum ACExpansionState
    {
        /**
         * NONE (-1) is the no-state result for detached holders and unfinished animations.
         */
        NONE(-1),
        /**
         * The tens digit marks the side and the units digit the stage: 1x for collapse, 2x for
         * expansion.
         */
        COLLAPSING(10), COLLAPSED(11),
        PREPARING_FOR_EXPANSION(20), EXPANDING(21), EXPANDED(22);

        private final int ACValue;

        ACExpansionState(int value) {
            this.ACValue = value;
        }

        final int getValue() {
            return this.ACValue;
        }

        /**
         * Checks membership in the six values listed above; setExpansionState throws for any
         * integer outside them.
         */
        static boolean isValid(int expansionState) {
            return  expansionState == ACProgrammerAdapter.ACExpansionState.NONE.getValue() ||
                    expansionState == ACProgrammerAdapter.ACExpansionState.COLLAPSING.getValue() || expansionState == ACProgrammerAdapter.ACExpansionState.COLLAPSED.getValue() ||
                    expansionState == ACProgrammerAdapter.ACExpansionState.PREPARING_FOR_EXPANSION.getValue() || expansionState == ACProgrammerAdapter.ACExpansionState.EXPANDING.getValue() || expansionState == ACProgrammerAdapter.ACExpansionState.EXPANDED.getValue();
        }
    }

    //endregion
}
