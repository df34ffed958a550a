/*
 * Shows a list row for a library file, with its date1 or, failing that, its save date at minute
 * precision. The expansion button forwards clicks to the listener's onToggleExpansion. Expansion
 * start and collapse start rotate that button between 0 and -180 degrees. One ObjectAnimator is
 * kept per holder and reused, so reversing direction mid-animation continues from the current
 * angle instead of jumping.
 */
package es.ralrovio.aprimatictools.fragments.programmer;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import es.ralrovio.aprimatictools.R;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACSetting;

import java.text.SimpleDateFormat;

final class ACProgrammerLibraryViewHolder extends ACProgrammerNoneViewHolder {

    /*****
     * Attributes (UI)
     *****/

    // region UI

    private TextView ACValueTextView;
    private ImageButton ACExpansionImageButton;

    // endregion

    /*****
     * Attributes (Private)
     *****/

    private ObjectAnimator mObjectAnimator;

    /*****
     * Methods
     *****/

    // region Life cycle

    ACProgrammerLibraryViewHolder(View itemView, boolean isEnabled, boolean couldExpand, boolean preferNavigation, ACSetting parentSetting, IACProgrammerViewHolderListener viewHolderListener) {

        // Hands this layout's view ids to the base class; the last slot is passed as null.
        super(itemView, isEnabled, couldExpand, preferNavigation, parentSetting, viewHolderListener,
                R.id.fragment_programmer_item_library_base_relative_layout,
                R.id.fragment_programmer_item_library_header_relative_layout,
                R.id.fragment_programmer_item_library_title_text_view,
                R.id.fragment_programmer_item_library_subtitle_text_view,
                R.id.fragment_programmer_item_library_content_relative_layout,
                R.id.fragment_programmer_item_library_info_button,
                null
        );

        // UI ... ACValueTextView

        ACValueTextView = (TextView) itemView.findViewById(R.id.fragment_programmer_item_library_value_text_view);
        // A missing view means the layout does not match this holder, so construction fails
        // immediately.
        if (ACValueTextView == null) {

            throw new AssertionError("Invalid logic");
        }

        // UI ... ACExpansionImageButton

        ACExpansionImageButton = (ImageButton) itemView.findViewById(R.id.fragment_programmer_item_library_expansion_button);
        if (ACExpansionImageButton == null) {

            throw new AssertionError("Invalid logic");
        }
        // A click asks the listener to toggle this holder's expansion, passing true as the second
        // argument.
        ACExpansionImageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                ACViewHolderListener.onToggleExpansion(ACProgrammerLibraryViewHolder.this, true);
            }
        });
    }

    // endregion

    /*****
     * Methods
     *****/

    // region Methods (To override)

    @Override
    void updateDataViews() {

        super.updateDataViews();

        // ACValueTextView

        ACValueTextView.setVisibility(View.GONE);

        // Rows that do not represent a file keep the value text GONE.
        if (representsAFile()) {

            // ACValueTextView

            ACValueTextView.setVisibility(View.VISIBLE);

            // Minute precision: day, abbreviated month, year and 24-hour time, with no seconds.
            SimpleDateFormat ACSimpleDateFormat = new SimpleDateFormat("dd MMM yyyy, HH:mm");
            // date1 is preferred; the save date is only a fallback.
            if (getFile().getDate1() != null) {

                ACValueTextView.setText(ACSimpleDateFormat.format(getFile().getDate1()));
            }
            else {

                // A file row with neither date is treated as a logic error.
                if (getFile().getSaveDate() == null) {

                    throw new AssertionError("Invalid logic");
                }

                ACValueTextView.setText(ACSimpleDateFormat.format(getFile().getSaveDate()));
            }
        }
    }

    // endregion

    // region Methods (Implementing ACProgrammerViewHolder)

    /**
     * {@inheritDoc}
     */
    @Override
    final void onProgrammerViewHolderExpansionStart(long animationDuration) {

        // Expanding rotates the button towards -180 degrees over the given duration.
        updateRotation(true, animationDuration);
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

        // Collapsing rotates the button back towards 0 degrees.
        updateRotation(false, animationDuration);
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

        return (super.getTitle());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    final String getSubtitle() {

        return (super.getSubtitle());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    final ACProgrammerFragment getEmbeddedFragment() {

        return (super.getEmbeddedFragment());
    }

    // endregion

    /*****
     * Methods
     *****/

    // region Methods

    @SuppressWarnings("ConstantConditions")
    private void updateRotation(boolean expanding, long animationDuration) {

        // On reuse, cancel stops the running rotation where it is, and that angle becomes the new
        // start. For example, a collapse at -90 during an expansion animates from -90 to 0.
        if (mObjectAnimator != null) {

            mObjectAnimator.cancel();

            // Continue the rotation from the current angle
            mObjectAnimator.setFloatValues(((Float) mObjectAnimator.getAnimatedValue()), expanding ? -180.0f : 0.0f);
        }
        else {

            // The first call builds the animator on the button's "rotation" property with a fixed
            // start: 0 to -180 when expanding, -180 to 0 when collapsing.
            mObjectAnimator = expanding ? ObjectAnimator.ofFloat(ACExpansionImageButton, "rotation", 0, -180.0f) : ObjectAnimator.ofFloat(ACExpansionImageButton, "rotation", -180.0f, 0.0f);
        }

        // The full duration applies on every call, even when less than 180 degrees remain to turn.
        mObjectAnimator.setDuration(animationDuration);
        mObjectAnimator.start();
    }

    // endregion
}
