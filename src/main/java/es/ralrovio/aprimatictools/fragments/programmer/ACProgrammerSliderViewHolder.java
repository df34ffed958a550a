/*
 * Shows a setting's numeric payload on a seek bar and writes edits back as a hexadecimal payload.
 * The seek bar's progress is offset by a minimum read from the setting's availability string, so
 * progress 0 means that minimum. updateDataViews goes through updateValuesViews, which loads the
 * limits, clamps the value, sets the seek bar and fills the minimum, value and maximum labels.
 * Dragging refreshes the labels on every change but commits the payload only when the touch ends.
 * Volume keys step the value by one and commit at once.
 */
package es.ralrovio.aprimatictools.fragments.programmer;

import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import es.ralrovio.aprimatictools.R;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACSetting;
import es.ralrovio.aprimatictools.utils.ACConversionUtils;
import es.ralrovio.aprimatictools.utils.ACProgrammerUtils;

/**
 * A ACProgrammerSliderViewHolder is a ACProgrammerViewHolder subclass prepared to show a slider.
 *
 */
final class ACProgrammerSliderViewHolder extends ACProgrammerViewHolder {

    /*******************************************
     * Attributes and constants definition
     *******************************************/

    // User interface
    private TextView ACMinimumValueTextView;
    private TextView ACValueTextView;
    private TextView ACMaximumValueTextView;
    private SeekBar ACValueSeekBar;
    private TextView ACUnitOfMeasureTextView;

    // Auxiliar
    private int ACMinimumValue = -1;
    /**
     * Inclusive upper limit in raw payload units; once loaded it is never below ACMinimumValue, so
     * the seek bar maximum is never negative.
     */
    private int ACMaximumValue;


    /*******************************************
     * Initialization
     *******************************************/

    /**
     * Default constructor.
     *
     * @param view The viewHolder item's view.
     * @param isEnabled Indicates whether its view is enabled or disabled.
     * @param isExpandable Indicates whether its view is expandable or not.
     * @param preferSinglePaneLayout Indicates whether the embedded fragment should be shown
     *                               by navigation or not.
     * @param setting The parent setting.
     */
    ACProgrammerSliderViewHolder(@NonNull View view, boolean isEnabled, boolean isExpandable,
                                 boolean preferSinglePaneLayout, @Nullable ACSetting setting,
                                 @NonNull IACProgrammerViewHolderListener viewHolderListener) {

        // New ACProgrammerViewHolder.
        super(view, isEnabled, isExpandable, preferSinglePaneLayout, setting, viewHolderListener,
                R.id.fragment_programmer_item_slider_base_relative_layout,
                R.id.fragment_programmer_item_slider_header_relative_layout,
                R.id.fragment_programmer_item_slider_title_text_view,
                R.id.fragment_programmer_item_slider_subtitle_text_view,
                R.id.fragment_programmer_item_slider_content_relative_layout,
                R.id.fragment_programmer_item_slider_info_button,
                null
        );

        // Programmer item content
        this.ACValueSeekBar = view.findViewById(R.id.fragment_programmer_item_slider);
        // Keeps label refresh and payload commit apart, so a drag sends one payload write instead
        // of one per step.
        this.ACValueSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Turns relative progress back into a raw value, e.g. minimum 3 and progress 2
                // give 5.
                updateValuesViews(progress + ACMinimumValue);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                ACSetting setting = ACProgrammerSliderViewHolder.this.getSetting();
                if (setting != null) {
                    // The width argument is half the current payload's character count, e.g. 2 for
                    // a four-character payload, so the new hex string is sized like the old one.
                    setSettingPayloadValue(ACConversionUtils.toHexadecimalString(
                            ((ACProgrammerSliderViewHolder.this.ACValueSeekBar.getProgress() +
                                    ACProgrammerSliderViewHolder.this.ACMinimumValue)),
                            getSetting().getPayloadValue().length() / 2));
                }
            }
        });
        this.ACMinimumValueTextView = view.findViewById(R.id.fragment_programmer_item_slider_minimum_value_text_view);
        this.ACValueTextView = view.findViewById(R.id.fragment_programmer_item_slider_value_text_view);
        this.ACMaximumValueTextView = view.findViewById(R.id.fragment_programmer_item_slider_maximum_value_text_view);
        this.ACUnitOfMeasureTextView = view.findViewById(R.id.fragment_programmer_item_slider_unit_of_measure_text_view);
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

    /**
     * Lets the volume keys nudge the slider when the item has a setting; without one the key is
     * not consumed.
     */
    @Override
    final boolean onKeyCodeDown(int keyCode, KeyEvent keyEvent) {
        ACSetting setting = getSetting();
        if (setting == null) {
            return false;
        }
        int currentValue = ACValueSeekBar.getProgress();
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                // The seek bar progress is relative to the minimum value
                if (currentValue < ACMaximumValue - ACMinimumValue) {
                    // Commits one step up, e.g. minimum 2 with progress 4 writes raw 7; at
                    // progress max minus min nothing is written but the key is still consumed.
                    setSettingPayloadValue(ACConversionUtils.toHexadecimalString(
                            ((currentValue + 1) + ACMinimumValue),
                            getSetting().getPayloadValue().length() / 2));
                }
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // Progress 0 is the minimum raw value, so stepping down stops there.
                if (currentValue > 0) {
                    setSettingPayloadValue(ACConversionUtils.toHexadecimalString(
                            ((currentValue - 1) + ACMinimumValue),
                            getSetting().getPayloadValue().length() / 2));
                }
                return true;
            default:
                return false;
        }
    }


    /*******************************************
     * Auxiliary
     *******************************************/

    @Override
    void updateDataViews() {

        // Base views are refreshed first, then the slider is reloaded from the stored payload by
        // passing null.
        super.updateDataViews();

        updateValuesViews(null);
        if (isEnabled()) {
            this.ACValueTextView.setTextColor(ContextCompat.getColor(itemView.getContext(),
                    R.color.colorGreen));
        } else {
            this.ACValueTextView.setTextColor(ContextCompat.getColor(itemView.getContext(),
                    R.color.colorGray));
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
        // Do nothing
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
        // Do nothing
    }

    /**
     * Update values views.
     *
     * @param progress The new slider progress value. Null if using the current setting's value.
     */
    private void updateValuesViews(Integer progress) {

        // Without a setting only the seek bar and unit label are reset; the three value labels
        // keep their previous text.
        ACSetting setting = getSetting();
        if (setting != null) {

            // Minimum and maximum value for the items
            if (this.ACMinimumValue <= 0) {
                // The guard skips this block only once the minimum is positive, so with a minimum
                // of 0 the limits are read again on every call.
                this.ACMinimumValue = ACConversionUtils.toDecimalInt(
                        ACProgrammerUtils.getMinimumAvailableValue(getSetting().getPayloadValueAvailability()));
                // A negative minimum is raised to 0.
                if (this.ACMinimumValue < 0) this.ACMinimumValue = 0;
                this.ACMaximumValue = ACConversionUtils.toDecimalInt(
                        ACProgrammerUtils.getMaximumAvailableValue(getSetting().getPayloadValueAvailability()));
                // Raising the maximum keeps the seek bar range at zero or more when the
                // availability is inverted.
                if (this.ACMaximumValue < this.ACMinimumValue) this.ACMaximumValue = this.ACMinimumValue;
            }

            // Get current progress
            if (progress == null) {
                // A null argument means the stored payload, read as a decimal int, is shown.
                progress = ACConversionUtils.toDecimalInt(getSetting().getPayloadValue());
            }
            // Clamping keeps the relative progress inside 0 to max minus min before it reaches the
            // seek bar.
            if (progress < this.ACMinimumValue) {
                progress = this.ACMinimumValue;
            } else if (progress > this.ACMaximumValue) {
                progress = this.ACMaximumValue;
            }

            // Set progress
            this.ACValueSeekBar.setMax(this.ACMaximumValue - this.ACMinimumValue);
            this.ACValueSeekBar.setProgress(progress - this.ACMinimumValue);

            // Get unit or power step
            int maximumValue = this.ACMaximumValue;
            int value = progress;
            // A scaled figure replaces the raw value only when a base value and at least one step
            // exist; the unit step wins when both steps are set.
            if (getSetting().getBaseValue() != null &&
                    (getSetting().getUnitStep() != null || getSetting().getPowerStep() != null)) {

                int baseValue = getSetting().getBaseValue();
                if (getSetting().getUnitStep() != null) {
                    int unitStep = getSetting().getUnitStep();
                    // The lowest raw value is shown unchanged, the next one shows the base, and
                    // each step after adds unitStep. Example: minimum 0, maximum 10, base 5, step
                    // 2 give a maximum label of 5 + 9 * 2 = 23, and raw 4 shows 5 + 3 * 2 = 11.
                    maximumValue = baseValue + (this.ACMaximumValue - this.ACMinimumValue - 1) * unitStep;
                    if (value > this.ACMinimumValue + 1) {
                        value = baseValue + (value - this.ACMinimumValue - 1) * unitStep;
                    } else if (value > this.ACMinimumValue) {
                        value = baseValue;
                    }

                } else {
                    int powerStep = getSetting().getPowerStep();
                    // Same layout with the step applied to a power of two. Example: minimum 0,
                    // maximum 4, base 3, step 1 give 2^(3 + 3) = 64 as the maximum, raw 2 shows
                    // 2^4 = 16 and raw 1 shows 8.
                    maximumValue = (int) Math.pow(2, baseValue + (this.ACMaximumValue - this.ACMinimumValue - 1) * powerStep);
                    if (value > this.ACMinimumValue + 1) {
                        value = (int) Math.pow(2, baseValue + (value - this.ACMinimumValue - 1) * powerStep);
                    } else if (value > this.ACMinimumValue) {
                        value = (int) Math.pow(2, baseValue);
                    }
                }
            }

            // Update texts
            this.ACMinimumValueTextView.setText(Integer.toString(this.ACMinimumValue));
            // The minimum label always shows the raw minimum, while the value and maximum labels
            // may show scaled figures.
            this.ACValueTextView.setText(Integer.toString(value));
            this.ACMaximumValueTextView.setText(Integer.toString(maximumValue));

            // Slider editable
            this.ACValueSeekBar.setEnabled(isEnabled() && getSetting().isEditable());

            // Slider unit of measure
            this.ACUnitOfMeasureTextView.setText(getSetting().getUnitOfMeasure());

        } else {

            // Without slider enabled
            this.ACValueSeekBar.setEnabled(false);

            // Without slider unit of measure
            this.ACUnitOfMeasureTextView.setText(null);
        }
    }

    /**
     * Slider items have no embedded fragment to show.
     */
    @Override
    final ACProgrammerFragment getEmbeddedFragment() {
        return null;
    }

}
