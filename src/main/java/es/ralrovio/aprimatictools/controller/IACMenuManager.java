/*
 * Contract for a menu source that builds dialog items from a Context and exposes a title, subtitle
 * and back-stack state name.
 */
package es.ralrovio.aprimatictools.controller;

import android.content.Context;

import es.ralrovio.aprimatictools.fragments.dialogs.ACMenuDialogItem;

import java.util.List;

public interface IACMenuManager {
    List<ACMenuDialogItem> getMenuDialogItems(Context context);

    String getTitle();

    String getSubtitle();

    String getBackStackStateName();
}
