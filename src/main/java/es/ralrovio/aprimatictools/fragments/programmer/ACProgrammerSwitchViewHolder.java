package es.ralrovio.aprimatictools.fragments.programmer;

import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import es.ralrovio.aprimatictools.R;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACSetting;
import es.ralrovio.aprimatictools.utils.ACProgrammerUtils;

/**
 * A ACProgrammerSwitchViewHolder is a ACProgrammerViewHolder subclass prepared to show a switch.
 *
 */
final class ACProgrammerSwitchViewHolder extends ACProgrammerViewHolder {

    /*******************************************
     * Attributes and constants definition
     *******************************************/

    // User interface
    private Switch ACValueSwitch;


    /*******************************************
     * Initialization
     *******************************************/

    /**
     * Default constructor.
     *
     * @param itemView The viewHolder item's view.
     * @param isEnabled Indicates whether its view is enabled or disabled.
     * @param isExpandable Indicates whether its view is expandable or not.
     * @param preferSinglePaneLayout Indicates whether the embedded fragment should be shown
     *                               by navigation or not.
     * @param setting The parent setting.
     */
    ACProgrammerSwitchViewHolder(@NonNull View itemView, boolean isEnabled, boolean isExpandable,
                                 boolean preferSinglePaneLayout, @Nullable ACSetting setting,
                                 @NonNull IACProgrammerViewHolderListener viewHolderListener) {

        // New ACProgrammerViewHolder.
        super(itemView, isEnabled, isExpandable, preferSinglePaneLayout, setting, viewHolderListener,
                R.id.fragment_programmer_item_switch_base_relative_layout,
                R.id.fragment_programmer_item_switch_header_relative_layout,
                R.id.fragment_programmer_item_switch_title_text_view,
                R.id.fragment_programmer_item_switch_subtitle_text_view,
                R.id.fragment_programmer_item_switch_content_relative_layout,
                R.id.fragment_programmer_item_switch_info_button,
                null
        );

        // Programmer item content
        this.ACValueSwitch = itemView.findViewById(R.id.fragment_programmer_item_switch);
    }


    /*******************************************
     * Override
     *******************************************/

    @Override
    final String getTitle() {
        return null;
    }

    @Override
    final String getSubtitle() {
        return null;
    }

    @Override
    final boolean onKeyCodeDown(int keyCode, KeyEvent keyEvent) {
        // The switch does not react to hardware keys.
        return false;
    }


    /*******************************************
     * Auxiliary
     *******************************************/

    @Override
    void updateDataViews() {

        super.updateDataViews();

        // The listener is detached before setChecked, so refreshing the views does not fire
        // onValueSwitched and write the payload back.
        this.ACValueSwitch.setOnCheckedChangeListener(null);

        ACSetting setting = getSetting();
        if (setting != null) {

            String highPayloadValue = ACProgrammerUtils.getMaximumAvailableValue(
                    getSetting().getPayloadValueAvailability());
            // The switch is on only when the payload string exactly equals the highest available
            // value. Any other value, including values between the bounds, shows as off.
            boolean check = getSetting().getPayloadValue().equals(highPayloadValue);
            this.ACValueSwitch.setChecked(check);

            // The switch can be toggled only while enabled, editable, and expanding or expanded.
            this.ACValueSwitch.setClickable(isEnabled() && getSetting().isEditable() &&
                    ACViewHolderListener.isExpandingOrExpanded(this));

            // The listener is reattached only after the checked state is set, so only user toggles
            // reach it.
            this.ACValueSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    onValueSwitched();
                }
            });

        } else {
            // Without a setting the switch can never be toggled.
            this.ACValueSwitch.setClickable(false);
        }
    }

    /**
     * Interface implementation: Called as the expansion animation starts.
     * @param duration The duration of the expansion.
     */
    @Override
    final void onProgrammerViewHolderExpansionStart(long duration) {
        // Do nothing
    }

    /**
     * Interface implementation: Called as the expansion animation finishes.
     */
    @Override
    final void onProgrammerViewHolderExpansionCompletion() {

        ACSetting setting = getSetting();
        if (setting != null) {

            // Clickability is recomputed once expansion finishes, because it depends on the
            // expanded state.
            this.ACValueSwitch.setClickable(isEnabled() && getSetting().isEditable() &&
                    ACViewHolderListener.isExpandingOrExpanded(this));

        } else {
            this.ACValueSwitch.setClickable(false);
        }
    }

    /**
     * Interface implementation: Called as the collapse animation starts.
     * @param duration The duration of the collapse.
     */
    @Override
    final void onProgrammerViewHolderCollapseStart(long duration) {
        // Do nothing
    }

    /**
     * Interface implementation: Called as the collapse animation finishes.
     */
    @Override
    final void onProgrammerViewHolderCollapseCompletion() {

        // A collapsed item is never clickable, whatever its setting.
        this.ACValueSwitch.setClickable(false);
    }

    /**
     * A value switched.
     */
    private void onValueSwitched() {

        if (getSetting() != null) {

            // Update setting
            String payloadAvailability = getSetting().getPayloadValueAvailability();
            // On writes the highest available value and off writes the lowest, matching the test
            // used when the views are refreshed.
            String payloadValue = this.ACValueSwitch.isChecked() ?
                    ACProgrammerUtils.getMaximumAvailableValue(payloadAvailability) :
                    ACProgrammerUtils.getMinimumAvailableValue(payloadAvailability);
            setSettingPayloadValue(payloadValue);
        }
    }

    @Override
    final ACProgrammerFragment getEmbeddedFragment() {
        return null;
    }

}
