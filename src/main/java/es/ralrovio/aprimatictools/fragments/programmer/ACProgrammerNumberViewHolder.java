/*
 * Binds a row for an integer setting and edits it through a number dialog. updateDataViews derives
 * minimum and maximum bounds from the setting's payload availability and stores them in fields. It
 * then shows the payload clamped to those bounds. Tapping the header opens a dialog with the
 * bounds, the clamped value and the setting title, and registers this holder as the dialog's
 * listener. On dismissal, the chosen integer is written back as a hexadecimal payload of the same
 * byte length. The bounds start at 0, so until a refresh has run, getValue returns 0 and the
 * dialog receives a range of 0 to 0.
 */
package es.ralrovio.aprimatictools.fragments.programmer;

import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import es.ralrovio.aprimatictools.R;
import es.ralrovio.aprimatictools.fragments.dialogs.ACProgrammerNumberDialogFragment;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACSetting;
import es.ralrovio.aprimatictools.utils.ACConversionUtils;
import es.ralrovio.aprimatictools.utils.ACProgrammerUtils;

final class ACProgrammerNumberViewHolder extends ACProgrammerViewHolder implements ACProgrammerNumberDialogFragment.IACProgrammerNumberDialogFragment {

    /**
     * Zero or below means "not derived yet", so a real minimum of 0 is derived again on every
     * refresh.
     */
    private int ACMinimumValue = 0;
    /**
     * Like the minimum, this bound is derived again on each refresh while it is zero or below. It
     * is never left below the minimum.
     */
    private int ACMaximumValue = 0;
    private TextView ACValueTextView;

    ACProgrammerNumberViewHolder(View itemView, boolean isEnabled, boolean couldExpand, boolean preferNavigation,
                                 ACSetting parentSetting, IACProgrammerViewHolderListener viewHolderListener) {
        // Only the base, header and title ids are supplied; the subtitle, content, info and
        // navigation views are absent.
        super(itemView, isEnabled, couldExpand, preferNavigation, parentSetting, viewHolderListener,
                R.id.fragment_programmer_item_number_base_relative_layout,
                R.id.fragment_programmer_item_number_header_relative_layout,
                R.id.fragment_programmer_item_number_title_text_view,
                null, null, null, null);

        ACValueTextView = itemView.findViewById(R.id.fragment_programmer_item_number_value_text_view);

        RelativeLayout headerRelativeLayout = itemView.findViewById(R.id.fragment_programmer_item_number_header_relative_layout);
        // The header is required because the dialog is opened from its click listener.
        if (headerRelativeLayout == null) {
            throw new AssertionError("Cannot find header relative layout");
        }
        headerRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps do nothing on disabled rows or rows with no bound setting.
                if (isEnabled() && getSetting() != null) {

                    ACProgrammerNumberDialogFragment numberDialogFragment = ACProgrammerNumberDialogFragment.newInstance(ACMinimumValue,
                            ACMaximumValue, getValue(), getSetting().getTitle());
                    numberDialogFragment.setProgrammerNumberDialogFragmentListener(ACProgrammerNumberViewHolder.this);
                    // The cast requires the item view's context to be a FragmentActivity; any
                    // other context throws ClassCastException.
                    numberDialogFragment.show(((FragmentActivity) itemView.getContext()).getSupportFragmentManager(), null);
                }
            }
        });
    }

    @Override
    final boolean onKeyCodeDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    void updateDataViews() {
        super.updateDataViews();

        if (ACValueTextView != null) {

            if (getSetting() != null) {

                if (ACMinimumValue <= 0) {
                    // Example: if the availability's minimum converts to -5, the minimum is
                    // floored to 0.
                    if ((ACMinimumValue = ACConversionUtils.toDecimalInt(ACProgrammerUtils.getMinimumAvailableValue(
                            getSetting().getPayloadValueAvailability()))) < 0) {
                        ACMinimumValue = 0;
                    }
                }

                if (ACMaximumValue <= 0) {
                    // Example: with a minimum of 10, a maximum that converts to 4 is raised to 10,
                    // which leaves a single allowed value.
                    if ((ACMaximumValue = ACConversionUtils.toDecimalInt(ACProgrammerUtils.getMaximumAvailableValue(
                            getSetting().getPayloadValueAvailability()))) < ACMinimumValue) {
                        ACMaximumValue = ACMinimumValue;
                    }
                }

                // Shows the clamped value rather than the raw payload.
                ACValueTextView.setText(Integer.toString(getValue()));

            } else {
                ACValueTextView.setText(null);
            }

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

    /**
     * Clamps the decimal payload into the stored bounds. Example: with bounds 1 to 99, a payload
     * of 150 gives 99 and a payload of 0 gives 1. With no setting bound, it returns 0.
     */
    private int getValue() {
        int value = 0;

        if (getSetting() != null) {

            value = ACConversionUtils.toDecimalInt(getSetting().getPayloadValue());

            if (value < ACMinimumValue) {
                value = ACMinimumValue;
            } else if (value > ACMaximumValue) {
                value = ACMaximumValue;
            }
        }

        return value;
    }

    @Override
    final ACProgrammerFragment getEmbeddedFragment() {
        return null;
    }

    @Override
    public void onDismissDialogFragment(Integer value) {
        // A null value means the dialog closed without a choice, so the payload stays as it is.
        if (getSetting() != null && value != null) {
            // Hexadecimal value sized to the current payload's byte count
            setSettingPayloadValue(ACConversionUtils.toHexadecimalString(value, getSetting().getPayloadValue().length() / 2));
        }
    }
}
