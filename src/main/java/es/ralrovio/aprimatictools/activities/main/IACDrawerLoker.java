package es.ralrovio.aprimatictools.activities.main;

/**
 * Lets the current section lock or unlock the drawer.
 */
public interface IACDrawerLoker {
    /**
     * Sets the drawer locked or unlocked in the current item section.
     *
     * @param lock true to lock, false to unlock
     */
    void setDrawerLocked(boolean lock);
}
