/*
 * Extends the adapter callbacks with expansion-state calls used by ACProgrammerViewHolder:
 * updateExpansion reads getExpansionState, hands a preparing state to continueExpansion, and acts
 * on onExpansionAnimationEnd's result.
 */
package es.ralrovio.aprimatictools.fragments.programmer;

interface IACProgrammerViewHolderListener extends IACProgrammerAdapterListener {
    // -- Interface methods
    abstract boolean isExpandingOrExpanded(ACProgrammerViewHolder viewHolder);

    abstract boolean isCollapsingOrCollapsed(ACProgrammerViewHolder viewHolder);

    /**
     * Compared with ACProgrammerAdapter.ACExpansionState values; NONE makes updateExpansion return
     * without animating.
     */
    abstract int getExpansionState(ACProgrammerViewHolder viewHolder);

    abstract boolean continueExpansion(ACProgrammerViewHolder viewHolder, long duration);

    /**
     * Returns the new expansion state
     */
    abstract int onExpansionAnimationEnd(ACProgrammerViewHolder viewHolder);
}
