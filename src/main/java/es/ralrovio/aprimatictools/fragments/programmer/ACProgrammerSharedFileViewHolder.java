package es.ralrovio.aprimatictools.fragments.programmer;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import es.ralrovio.aprimatictools.R;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACSetting;

import java.text.SimpleDateFormat;

/**
 * A ACProgrammerSharedFileViewHolder is a ACProgrammerNoneViewHolder subclass prepared to show a
 * shared file.
 *
 */
final class ACProgrammerSharedFileViewHolder extends ACProgrammerNoneViewHolder  {

    /*******************************************
     * Attributes and constants definition
     *******************************************/

    // User interface
    private TextView ACValueTextView;
    private ImageButton ACExpansionImageButton;

    // Auxiliar
    private ObjectAnimator mObjectAnimator;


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
    ACProgrammerSharedFileViewHolder(@NonNull View itemView, boolean isEnabled, boolean isExpandable,
                                     boolean preferSinglePaneLayout, @Nullable ACSetting setting,
                                     @NonNull IACProgrammerViewHolderListener viewHolderListener) {

        // New ACProgrammerNoneViewHolder.
        super(itemView, isEnabled, isExpandable, preferSinglePaneLayout, setting, viewHolderListener,
                R.id.fragment_programmer_item_shared_file_base_relative_layout,
                R.id.fragment_programmer_item_shared_file_header_relative_layout,
                R.id.fragment_programmer_item_shared_file_title_text_view,
                R.id.fragment_programmer_item_shared_file_subtitle_text_view,
                R.id.fragment_programmer_item_shared_file_content_relative_layout,
                R.id.fragment_programmer_item_shared_file_info_button,
                null
        );

        // Programmer item content
        this.ACValueTextView = itemView.findViewById(R.id.fragment_programmer_item_shared_file_value_text_view);
        // findViewById returns null when the layout lacks this id, so a wrong layout fails here
        // rather than on the first update.
        if (ACValueTextView == null) throw new AssertionError("Invalid logic");
        this.ACExpansionImageButton = itemView.findViewById(R.id.fragment_programmer_item_shared_file_expansion_button);
        if (ACExpansionImageButton == null) throw new AssertionError("Invalid logic");
        // The arrow button toggles expansion through the listener; the rotation itself is driven
        // by the expansion and collapse start callbacks.
        this.ACExpansionImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Toggle expansion
                ACViewHolderListener.onToggleExpansion(ACProgrammerSharedFileViewHolder.this, true);
            }
        });
    }


    /*******************************************
     * Override
     *******************************************/

    @Override
    final String getTitle() {
        // Overridden only to make the method final; the behaviour is the superclass's.
        return super.getTitle();
    }

    @Override
    final String getSubtitle() {
        // Overridden only to make the method final; the behaviour is the superclass's.
        return super.getSubtitle();
    }


    /*******************************************
     * Auxiliary
     *******************************************/

    /**
     * Update data views.
     */
    @Override
    void updateDataViews() {

        super.updateDataViews();

        // Hidden first so that a recycled holder which no longer represents a shared file does not
        // keep showing an earlier date.
        this.ACValueTextView.setVisibility(View.GONE);
        if (representsASharedFile()) {

            this.ACValueTextView.setVisibility(View.VISIBLE);

            // The month name and the digits follow the device's default locale. A new formatter is
            // built on each update.
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy, HH:mm:ss");
            // Shown as the save_initial label, a colon, and then the formatted share date.
            String shareDateText = itemView.getContext().getString(R.string.save_initial) +
                    ": " + sdf.format(getSharedFile().getShareDate());
            this.ACValueTextView.setText(shareDateText);
        }
    }

    /**
     * Interface implementation: Called as the expansion animation starts.
     * @param duration The duration of the expansion.
     */
    @Override
    final void onProgrammerViewHolderExpansionStart(long duration) {
        // Expansion turns the arrow to -180 degrees.
        updateRotation(true, duration);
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
        // Collapse turns the arrow back to 0 degrees.
        updateRotation(false, duration);
    }

    /**
     * Interface implementation: Called as the collapse animation finishes.
     */
    @Override
    final void onProgrammerViewHolderCollapseCompletion() {
        // Do nothing
    }

    /**
     * Update rotation.
     *
     * @param isExpansion True if it is expansion. False if it is collapse.
     * @param duration The duration of the update.
     */
    private void updateRotation(boolean isExpansion, long duration) {

        // New animation or replace last one
        if (this.mObjectAnimator != null) {
            // A reused animator is cancelled and restarted from its current angle, so reversing
            // mid-animation turns back smoothly instead of jumping to an end.
            this.mObjectAnimator.cancel();
            this.mObjectAnimator.setFloatValues((float) this.mObjectAnimator.getAnimatedValue(),
                    isExpansion ? -180 : 0);
        } else {
            // On first use the animator starts from the opposite rest angle, which assumes the
            // arrow is still at rest.
            this.mObjectAnimator = isExpansion ?
                    ObjectAnimator.ofFloat(this.ACExpansionImageButton,"rotation",0f,-180f) :
                    ObjectAnimator.ofFloat(this.ACExpansionImageButton,"rotation",-180f,0f);
        }
        // The duration is set on every call, so a reused animator also takes the duration passed
        // in.
        this.mObjectAnimator.setDuration(duration);
        this.mObjectAnimator.start();
    }

    @Override
    final ACProgrammerFragment getEmbeddedFragment() {
        // Overridden only to make the method final; the behaviour is the superclass's.
        return super.getEmbeddedFragment();
    }

}
