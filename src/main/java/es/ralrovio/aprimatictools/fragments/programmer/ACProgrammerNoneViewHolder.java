/*
 * Base row holder for settings that have no value view of their own. The six-argument constructor
 * wires the "none" layout ids. The thirteen-argument constructor lets subclasses supply their own
 * ids; the preference and record holders use it. The class and most hooks are not final so
 * subclasses can override them. onKeyCodeDown is final and never consumes a key. The expansion and
 * collapse hooks are empty, and the title, subtitle and embedded fragment getters return null, so
 * subclasses that delegate to super also get null.
 */
package es.ralrovio.aprimatictools.fragments.programmer;

import android.view.KeyEvent;
import android.view.View;

import es.ralrovio.aprimatictools.R;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACSetting;

class ACProgrammerNoneViewHolder extends ACProgrammerViewHolder {

    ACProgrammerNoneViewHolder(View itemView, boolean isEnabled, boolean couldExpand, boolean preferNavigation,
                               ACSetting parentSetting, IACProgrammerViewHolderListener viewHolderListener) {
        super(itemView, isEnabled, couldExpand, preferNavigation, parentSetting, viewHolderListener,
                R.id.fragment_programmer_item_none_base_relative_layout,
                R.id.fragment_programmer_item_none_header_relative_layout,
                R.id.fragment_programmer_item_none_title_text_view,
                R.id.fragment_programmer_item_none_subtitle_text_view,
                R.id.fragment_programmer_item_none_content_relative_layout,
                R.id.fragment_programmer_item_none_info_button, null);
    }

    /**
     * The ids are boxed Integers so a caller can pass null for a view its layout lacks, as the
     * six-argument form does for the navigation button.
     */
    ACProgrammerNoneViewHolder(View itemView, boolean isEnabled, boolean couldExpand, boolean preferNavigation,
                               ACSetting parentSetting, IACProgrammerViewHolderListener viewHolderListener, Integer baseRelativeLayoutId,
                               Integer headerRelativeLayoutId, Integer titleTextViewId, Integer subtitleTextViewId,
                               Integer contentViewGroupId, Integer infoImageButtonId, Integer navigationImageButtonId) {
        super(itemView, isEnabled, couldExpand, preferNavigation, parentSetting, viewHolderListener,
                baseRelativeLayoutId, headerRelativeLayoutId, titleTextViewId, subtitleTextViewId, contentViewGroupId,
                infoImageButtonId, navigationImageButtonId);
    }

    @Override
    final boolean onKeyCodeDown(int keyCode, KeyEvent event) {
        // Final here, so every subclass leaves key events unconsumed.
        return false;
    }

    @Override
    void updateDataViews() {
        // Kept overridable; subclasses add their own views on top of this base refresh.
        super.updateDataViews();
    }

    @Override
    void onProgrammerViewHolderExpansionStart(long animationDuration) {
        // Unused
    }

    @Override
    void onProgrammerViewHolderExpansionCompletion() {
        // Unused
    }

    @Override
    void onProgrammerViewHolderCollapseStart(long animationDuration) {
        // Unused
    }

    @Override
    void onProgrammerViewHolderCollapseCompletion() {
        // Unused
    }

    @Override
    String getTitle() {
        return null;
    }

    @Override
    String getSubtitle() {
        return null;
    }

    @Override
    ACProgrammerFragment getEmbeddedFragment() {
        return null;
    }
}
