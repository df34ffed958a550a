package es.ralrovio.aprimatictools.fragments.programmer;

import android.database.sqlite.SQLiteDatabase;

/**
 * The adapter implements these callbacks, and view holders reach them through
 * IACProgrammerViewHolderListener.
 */
interface IACProgrammerAdapterListener {
    // -- Interface methods
    /**
     * Called by a ACProgrammerViewHolder when the expansion state has changed
     */
    abstract void onExpansionStateChanged(ACProgrammerViewHolder viewHolder, int expansionState, long duration);

    /**
     * Called by a ACProgrammerViewHolder when its selection state should be updated
     */
    abstract void onToggleSelection(ACProgrammerViewHolder viewHolder);

    /**
     * Called by a ACProgrammerViewHolder when its selection mode state should be updated
     */
    abstract boolean onToggleSelectionMode(ACProgrammerViewHolder viewHolder);

    /**
     * Called by a ACProgrammerViewHolder when switching between functions and potentiometers
     */
    abstract void onSwitchBetweenFunctionsAndPotentiometers(ACProgrammerViewHolder viewHolder);

    /**
     * Called by a ACProgrammerViewHolder when its expansion state should be updated
     */
    abstract void onToggleExpansion(ACProgrammerViewHolder viewHolder, boolean animated);

    /**
     * Called by a ACProgrammerViewHolder when the related section with the viewHolder's bound object should be loaded
     */
    abstract void navigateToRelatedSection(ACProgrammerViewHolder viewHolder);

    /**
     * Called by a ACProgrammerViewHolder when the details section with the viewHolder's bound object should be loaded
     */
    abstract void navigateToDetailsSection(ACProgrammerViewHolder viewHolder);

    /**
     * Called by a ACProgrammerViewHolder when the embedded fragment should be added
     */
    abstract int addEmbeddedFragment(ACProgrammerViewHolder viewHolder, int containerViewId, ACProgrammerFragment programmerFragment);

    /**
     *
     * @param database - Optional parameter
     */
    abstract boolean setSettingPayloadValueBytes(SQLiteDatabase database, ACProgrammerViewHolder viewHolder, byte[] settingPayloadValueBytes);

    /**
     * layoutId is the same container id passed to addEmbeddedFragment(). A non-null result makes
     * the view holder skip adding another fragment.
     */
    abstract ACProgrammerFragment getAlreadyAddedEmbeddedFragment(ACProgrammerViewHolder viewHolder, int layoutId);
}
