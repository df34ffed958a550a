/*
 * Builds an expandable row on the "none" holder using the record layout ids, with no value view.
 * An expansion button asks the shared listener to toggle this row. The expansion and collapse
 * start hooks rotate the button to -180 or back to 0 degrees over the given duration, through one
 * animator that is created lazily and reused. The title, subtitle and embedded fragment getters
 * delegate to super, which returns null.
 */
package es.ralrovio.aprimatictools.fragments.programmer;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageButton;

import es.ralrovio.aprimatictools.R;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACSetting;

final class ACProgrammerRecordViewHolder extends ACProgrammerNoneViewHolder {

    private ImageButton ACExpansionImageButton;
    /**
     * Stays null until the first expansion or collapse, and is reused afterwards.
     */
    private ObjectAnimator mObjectAnimator;

    ACProgrammerRecordViewHolder(View itemView, boolean isEnabled, boolean couldExpand, boolean preferNavigation,
                                 ACSetting parentSetting, IACProgrammerViewHolderListener viewHolderListener) {
        super(itemView, isEnabled, couldExpand, preferNavigation, parentSetting, viewHolderListener,
                R.id.fragment_programmer_item_record_base_relative_layout,
                R.id.fragment_programmer_item_record_header_relative_layout,
                R.id.fragment_programmer_item_record_title_text_view,
                R.id.fragment_programmer_item_record_subtitle_text_view,
                R.id.fragment_programmer_item_record_content_relative_layout,
                R.id.fragment_programmer_item_record_info_button, null);

        ACExpansionImageButton = itemView.findViewById(R.id.fragment_programmer_item_record_expansion_button);
        // The button must exist because both its click listener and the rotation animator depend
        // on it.
        if (ACExpansionImageButton == null) {
            throw new AssertionError("Invalid logic");
        }
        ACExpansionImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle goes through the inherited listener, which later calls the start and
                // completion hooks below.
                ACViewHolderListener.onToggleExpansion(ACProgrammerRecordViewHolder.this, true);
            }
        });
    }

    @Override
    void updateDataViews() {
        super.updateDataViews();
    }

    @Override
    final void onProgrammerViewHolderExpansionStart(long animationDuration) {
        updateRotation(true, animationDuration);
    }

    @Override
    final void onProgrammerViewHolderExpansionCompletion() {
        // Unused
    }

    @Override
    final void onProgrammerViewHolderCollapseStart(long animationDuration) {
        // Collapsing turns the button back to 0 degrees, mirroring the -180 used when expanding.
        updateRotation(false, animationDuration);
    }

    @Override
    final void onProgrammerViewHolderCollapseCompletion() {
        // Unused
    }

    private void updateRotation(boolean expand, long animationDuration) {
        // Restarting from the current animated angle lets an interrupted turn reverse smoothly.
        // Example: expanding from -60 during a collapse goes from -60 to -180.
        if (mObjectAnimator != null) {
            mObjectAnimator.cancel();
            mObjectAnimator.setFloatValues((float) mObjectAnimator.getAnimatedValue(), expand ? -180f : 0f);
        } else {
            if (expand) {
                // With no earlier animation, the start angle is fixed: 0 for expanding, -180 for
                // collapsing.
                mObjectAnimator = ObjectAnimator.ofFloat(ACExpansionImageButton, "rotation", 0f, -180f);
            } else {
                mObjectAnimator = ObjectAnimator.ofFloat(ACExpansionImageButton, "rotation", -180f, 0f);
            }
        }
        // The caller's duration is applied on every run, including when an existing animator is
        // reused.
        mObjectAnimator.setDuration(animationDuration);
        mObjectAnimator.start();
    }

    @Override
    final String getTitle() {
        return super.getTitle();
    }

    @Override
    final String getSubtitle() {
        return super.getSubtitle();
    }

    @Override
    final ACProgrammerFragment getEmbeddedFragment() {
        return super.getEmbeddedFragment();
    }
}
