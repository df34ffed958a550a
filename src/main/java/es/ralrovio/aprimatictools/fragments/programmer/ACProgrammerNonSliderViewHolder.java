/*
 * Binds a programmer list row that shows its setting's payload as a decimal number. The
 * constructor passes the non-slider layout ids (no navigation button) to the base holder and looks
 * up the value text view. Each updateDataViews call first refreshes the base views, then writes
 * the number and colours it by enabled state. Key events are not consumed, the expansion hooks do
 * nothing, and the title, subtitle and embedded fragment getters all return null.
 */
package es.ralrovio.aprimatictools.fragments.programmer;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import es.ralrovio.aprimatictools.R;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACSetting;
import es.ralrovio.aprimatictools.utils.ACConversionUtils;

final class ACProgrammerNonSliderViewHolder extends ACProgrammerViewHolder {

    private TextView ACValueTextView;

    ACProgrammerNonSliderViewHolder(View itemView, boolean isEnabled, boolean couldExpand, boolean preferNavigation,
                                    ACSetting parentSetting, IACProgrammerViewHolderListener viewHolderListener) {
        super(itemView, isEnabled, couldExpand, preferNavigation, parentSetting, viewHolderListener,
                R.id.fragment_programmer_item_non_slider_base_relative_layout,
                R.id.fragment_programmer_item_non_slider_header_relative_layout,
                R.id.fragment_programmer_item_non_slider_title_text_view,
                R.id.fragment_programmer_item_non_slider_subtitle_text_view,
                R.id.fragment_programmer_item_non_slider_content_relative_layout,
                R.id.fragment_programmer_item_non_slider_info_button, null);

        // The layout may lack this view; updateDataViews checks for null and then skips all value
        // drawing.
        ACValueTextView = itemView.findViewById(R.id.fragment_programmer_item_non_slider_value_text_view);
    }

    @Override
    final boolean onKeyCodeDown(int keyCode, KeyEvent event) {
        // Returning false leaves the key event unconsumed, so it passes on to other handlers.
        return false;
    }

    @Override
    void updateDataViews() {
        super.updateDataViews();

        // The base refresh always runs, even when the value view is missing.
        if (ACValueTextView != null) {

            if (getSetting() != null) {
                // Clearing the text when no setting is bound keeps a reused row from showing the
                // number of the setting it held before.
                ACValueTextView.setText(Integer.toString(ACConversionUtils.toDecimalInt(getSetting().getPayloadValue())));
            } else {
                ACValueTextView.setText(null);
            }

            // The colour is set again on every refresh, so a change in enabled state shows up on
            // the next update.
            ACValueTextView.setTextColor(ContextCompat.getColor(itemView.getContext(),
                    isEnabled() ? R.color.colorGreen : R.color.colorGray));
        }
    }

    @Override
    final void onProgrammerViewHolderExpansionStart(long animationDuration) {
        // Unused
    }

    @Override
    final void onProgrammerViewHolderExpansionCompletion() {
        // Unused
    }

    @Override
    final void onProgrammerViewHolderCollapseStart(long animationDuration) {
        // Unused
    }

    @Override
    final void onProgrammerViewHolderCollapseCompletion() {
        // Unused
    }

    @Override
    final String getTitle() {
        return null;
    }

    @Override
    final String getSubtitle() {
        return null;
    }

    @Override
    final ACProgrammerFragment getEmbeddedFragment() {
        return null;
    }
}
