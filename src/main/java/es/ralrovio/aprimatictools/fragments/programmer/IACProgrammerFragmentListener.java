package es.ralrovio.aprimatictools.fragments.programmer;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * This listener receives selection and scroll events from an ACProgrammerFragment.
 */
public interface IACProgrammerFragmentListener {
    // -- Interface methods
    /**
     * Called by a ACProgrammerFragment when the selection mode should be activated or deactivated
     */
    abstract void onToggleSelectionMode(ACProgrammerFragment programmerFragment, Object object);

    /**
     * dx and dy are forwarded unchanged from the fragment's RecyclerView scroll callback.
     */
    abstract void onFragmentRecyclerViewScrolled(ACProgrammerFragment programmerFragment, RecyclerView recyclerView, int dx, int dy);

    abstract void onFragmentRecyclerViewScrollStateChanged(ACProgrammerFragment programmerFragment, RecyclerView recyclerView, int newState);

    /**
     * The selected flag is a Boolean, so it can carry null as well as true or false.
     */
    abstract void onToggleSelections(ACProgrammerFragment programmerFragment, Boolean selected, List<?> objects);
}
