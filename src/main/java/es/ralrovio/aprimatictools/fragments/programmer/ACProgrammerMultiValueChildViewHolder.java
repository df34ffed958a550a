/*
 * Shows a checkbox row for one child option of a multi-value setting. Checking stores the maximum
 * available payload value and unchecking stores the minimum; both are derived by ACProgrammerUtils
 * from the setting's availability string and written through setSettingPayloadValue.
 * updateDataViews rebuilds the checked state from the current payload, with a special case for
 * embedded rows whose maximum equals their minimum under a single-selection parent. Clicks on the
 * header and changes to the checkbox both go through changeCheck.
 */
package es.ralrovio.aprimatictools.fragments.programmer;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import es.ralrovio.aprimatictools.R;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACSetting;
import es.ralrovio.aprimatictools.utils.ACProgrammerUtils;

final class ACProgrammerMultiValueChildViewHolder extends ACProgrammerNoneViewHolder {

    /*****
     * Attributes (UI)
     *****/

    // region UI

    private final CheckBox ACValueCheckBox;

    // endregion

    /*****
     * Methods
     *****/

    // region Life cycle

    ACProgrammerMultiValueChildViewHolder(View itemView, boolean isEnabled, boolean couldExpand, boolean preferNavigation, ACSetting parentSetting, IACProgrammerViewHolderListener viewHolderListener) {

        // Only the base, header and title ids are given; the subtitle, content, info button and
        // last slots are null.
        super(itemView, isEnabled, couldExpand, preferNavigation, parentSetting, viewHolderListener,
                R.id.fragment_programmer_item_multi_value_child_base_relative_layout,
                R.id.fragment_programmer_item_multi_value_child_header_relative_layout,
                R.id.fragment_programmer_item_multi_value_child_title_text_view,
                null,
                null,
                null,
                null
        );

        // UI

        ACValueCheckBox = (CheckBox) itemView.findViewById(R.id.fragment_programmer_item_multi_value_check_box);
        // A missing checkbox means the layout does not match this holder.
        if (ACValueCheckBox == null) {

            throw new AssertionError("Invalid logic");
        }

        // UI ... ACTitleRelativeLayout

        RelativeLayout ACTitleRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.fragment_programmer_item_multi_value_child_header_relative_layout);
        // The header layout is looked up again by the id already given to the base class, so a
        // click listener can be attached to it.
        if (ACTitleRelativeLayout == null) {

            throw new AssertionError("Invalid logic");
        }
        // A header tap requests the opposite of the current check state; the checkbox itself is
        // not toggled here, and only the payload value is written.
        ACTitleRelativeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // changeCheck maps true to the maximum available value and false to the minimum,
                // then stores it with setSettingPayloadValue.
                changeCheck(!ACValueCheckBox.isChecked());
            }
        });
    }

    // endregion

    /*****
     * Methods
     *****/

    // region Methods

    private void changeCheck(boolean checked) {

        // getSetting()

        if (getSetting() == null) {

            // A payload value can only be written when a setting is bound.
            throw new AssertionError("Invalid logic");
        }

        // ACPayloadValueAvailability

        String ACPayloadValueAvailability = getSetting().getPayloadValueAvailability();

        // ACPayloadValue

        String ACPayloadValue = (checked) ? ACProgrammerUtils.getMaximumAvailableValue(ACPayloadValueAvailability) : ACProgrammerUtils.getMinimumAvailableValue(ACPayloadValueAvailability);

        // Set the new ACPayloadValue

        setSettingPayloadValue(ACPayloadValue);
    }

    // endregion

    // region Methods (To override)

    @Override
    @SuppressWarnings("ConstantConditions")
    void updateDataViews() {

        // The listener is removed before setChecked below, so the programmatic state change does
        // not call changeCheck and write a payload value back.
        super.updateDataViews();

        // ACValueCheckBox

        ACValueCheckBox.setOnCheckedChangeListener(null);

        // With no setting, the checkbox is disabled and no listener is attached.
        if (getSetting() != null) {

            // checked

            String ACMaximumAvailableValue = ACProgrammerUtils.getMaximumAvailableValue(getSetting().getPayloadValueAvailability());

            // By default, the option counts as checked when its payload equals the maximum
            // available value.
            boolean checked = (getSetting().getPayloadValue().equals(ACMaximumAvailableValue));
            // When the maximum equals the minimum, any valid payload equals the maximum, so that
            // test cannot tell checked from unchecked. For embedded rows the parent is consulted
            // instead. For example, if max = min = "3", the box is checked only when the parent's
            // payload is also "3".
            if (checked && isEmbedded()) {

                String ACMinimumAvailableValue = ACProgrammerUtils.getMinimumAvailableValue(getSetting().getPayloadValueAvailability());

                if (ACMaximumAvailableValue.equals(ACMinimumAvailableValue)) {

                    // Validate the owner parent setting

                    ACSetting ACParentSetting = getParentSetting();
                    // The parent must exist, have an id, and be this setting's own parent;
                    // otherwise the parent comparison would be meaningless.
                    if (ACParentSetting == null) {

                        throw new AssertionError("Invalid logic");
                    }
                    if (ACParentSetting.getSettingId() == null) {

                        throw new AssertionError("Data inconsistency");
                    }
                    if (ACParentSetting.getSettingId().equals(getSetting().getParentSettingId()) == false) {

                        throw new AssertionError("Invalid logic");
                    }

                    // Check the owner parent is a single selection setting

                    if (ACParentSetting.isSingleSelection()) {

                        // Include this single selection setting inside the checked calculus

                        checked = ACParentSetting.getPayloadValue().equals(getSetting().getPayloadValue());
                    }
                }
            }
            // The box is enabled only when the holder is enabled and the setting is editable.
            ACValueCheckBox.setChecked(checked);
            ACValueCheckBox.setEnabled(isEnabled() && getSetting().isEditable());

            // Listener

            ACValueCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {

                    // Changes made by the user are written through changeCheck.
                    changeCheck(checked);
                }
            });
        }
        else {

            // Without a setting, the checkbox is disabled and keeps whatever checked state it had
            // before.
            ACValueCheckBox.setEnabled(false);
        }
    }

    // endregion

    // region Methods (Implementing ACProgrammerViewHolder)

    /**
     * {@inheritDoc}
     */
    @Override
    final void onProgrammerViewHolderExpansionStart(long animationDuration) {

        // Do nothing
    }

    /**
     * {@inheritDoc}
     */
    @Override
    final void onProgrammerViewHolderExpansionCompletion() {

        // Do nothing
    }

    /**
     * {@inheritDoc}
     */
    @Override
    final void onProgrammerViewHolderCollapseStart(long animationDuration) {

        // Do nothing
    }

    /**
     * {@inheritDoc}
     */
    @Override
    final void onProgrammerViewHolderCollapseCompletion() {

        // Do nothing
    }

    /**
     * {@inheritDoc}
     */
    @Override
    final String getTitle() {

        // Delegates unchanged to the base class.
        return (super.getTitle());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    final String getSubtitle() {

        // Delegates unchanged to the base class.
        return (super.getSubtitle());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    final ACProgrammerFragment getEmbeddedFragment() {

        // Delegates unchanged to the base class.
        return (super.getEmbeddedFragment());
    }

    // endregion
}
