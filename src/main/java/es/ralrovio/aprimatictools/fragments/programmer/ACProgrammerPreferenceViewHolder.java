/*
 * Builds an expandable row on the "none" holder using the preference layout ids. An expansion
 * button asks the shared listener to toggle this row. The start of an expansion or collapse
 * rotates that button to -180 or back to 0 degrees over the given duration, reusing a single
 * animator. The value text view is found, required and hidden at construction, and nothing in this
 * class shows it again. The title, subtitle and embedded fragment getters delegate to super.
 */
package es.ralrovio.aprimatictools.fragments.programmer;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import es.ralrovio.aprimatictools.R;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACSetting;

final class ACProgrammerPreferenceViewHolder extends ACProgrammerNoneViewHolder {

    /**
     * The expansion button is the target of the rotation animator.
     */
    private ImageButton ACExpansionImageButton;
    private TextView ACValueTextView;
    /**
     * Created on the first rotation and reused for every later one.
     */
    private ObjectAnimator mObjectAnimator;

    ACProgrammerPreferenceViewHolder(View itemView, boolean isEnabled, boolean couldExpand, boolean preferNavigation,
                                     ACSetting parentSetting, IACProgrammerViewHolderListener viewHolderListener) {
        super(itemView, isEnabled, couldExpand, preferNavigation, parentSetting, viewHolderListener,
                R.id.fragment_programmer_item_preference_base_relative_layout,
                R.id.fragment_programmer_item_preference_header_relative_layout,
                R.id.fragment_programmer_item_preference_title_text_view,
                R.id.fragment_programmer_item_preference_subtitle_text_view,
                R.id.fragment_programmer_item_preference_content_relative_layout,
                R.id.fragment_programmer_item_preference_info_button, null);

        ACExpansionImageButton = itemView.findViewById(R.id.fragment_programmer_item_preference_expansion_button);
        if (ACExpansionImageButton == null) {
            // Both the click listener and the rotation animator need this button, so it must
            // exist.
            throw new AssertionError("Invalid logic");
        }
        ACExpansionImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle request goes through the inherited listener with this holder and
                // true. The actual expansion then comes back through the start and completion
                // hooks below.
                ACViewHolderListener.onToggleExpansion(ACProgrammerPreferenceViewHolder.this, true);
            }
        });

        ACValueTextView = itemView.findViewById(R.id.fragment_programmer_item_preference_value_text_view);
        if (ACValueTextView == null) {
            throw new AssertionError("Invalid logic");
        }
        ACValueTextView.setVisibility(View.GONE);
    }

    @Override
    void updateDataViews() {
        super.updateDataViews();
    }

    @Override
    final void onProgrammerViewHolderExpansionStart(long animationDuration) {
        // Rotation starts with the expansion, so the arrow turns while the content opens.
        updateRotation(true, animationDuration);
    }

    @Override
    final void onProgrammerViewHolderExpansionCompletion() {
        // Unused
    }

    @Override
    final void onProgrammerViewHolderCollapseStart(long animationDuration) {
        updateRotation(false, animationDuration);
    }

    @Override
    final void onProgrammerViewHolderCollapseCompletion() {
        // Unused
    }

    private void updateRotation(boolean expand, long animationDuration) {
        // A running animation is cancelled and restarted from its current angle, so a reversal
        // midway never jumps. Example: if a collapse arrives at -90 during an expansion, the
        // button turns from -90 back to 0.
        if (mObjectAnimator != null) {
            mObjectAnimator.cancel();
            mObjectAnimator.setFloatValues((float) mObjectAnimator.getAnimatedValue(), expand ? -180f : 0f);
        } else {
            if (expand) {
                // The first run starts from a fixed angle because there is no earlier animated
                // value to continue from.
                mObjectAnimator = ObjectAnimator.ofFloat(ACExpansionImageButton, "rotation", 0f, -180f);
            } else {
                mObjectAnimator = ObjectAnimator.ofFloat(ACExpansionImageButton, "rotation", -180f, 0f);
            }
        }
        // The duration is set each time because each call may pass a different one.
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
