/*
 * Shows a list row for a file history entry. For file rows, the value text shows the read date or,
 * when absent, the write date, each prefixed by a localized initial. The expansion button forwards
 * clicks to the listener's onToggleExpansion. The expansion callbacks do nothing, and title,
 * subtitle and embedded fragment come unchanged from the base class.
 */
package es.ralrovio.aprimatictools.fragments.programmer;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import es.ralrovio.aprimatictools.R;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACSetting;

import java.text.SimpleDateFormat;

final class ACProgrammerHistoryViewHolder extends ACProgrammerNoneViewHolder {

    /*****
     * Attributes (UI)
     *****/

    // region UI

    private TextView ACValueTextView;
    private ImageButton ACExpansionImageButton;

    // endregion

    /*****
     * Methods
     *****/

    // region Life cycle

    ACProgrammerHistoryViewHolder(View itemView, boolean isEnabled, boolean couldExpand, boolean preferNavigation, ACSetting parentSetting, IACProgrammerViewHolderListener viewHolderListener) {

        // Hands this layout's view ids to the base class; the last slot is passed as null.
        super(itemView, isEnabled, couldExpand, preferNavigation, parentSetting, viewHolderListener,
                R.id.fragment_programmer_item_history_base_relative_layout,
                R.id.fragment_programmer_item_history_header_relative_layout,
                R.id.fragment_programmer_item_history_title_text_view,
                R.id.fragment_programmer_item_history_subtitle_text_view,
                R.id.fragment_programmer_item_history_content_relative_layout,
                R.id.fragment_programmer_item_history_info_button,
                null
        );

        // UI

        ACValueTextView = (TextView) itemView.findViewById(R.id.fragment_programmer_item_history_value_text_view);
        // A missing view means the layout does not match this holder, so construction fails
        // immediately.
        if (ACValueTextView == null) {

            throw new AssertionError("Invalid logic");
        }

        ACExpansionImageButton = (ImageButton) itemView.findViewById(R.id.fragment_programmer_item_history_expansion_button);
        if (ACExpansionImageButton == null) {

            throw new AssertionError("Invalid logic");
        }
        // A click asks the listener to toggle this holder's expansion, passing true as the second
        // argument.
        ACExpansionImageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                ACViewHolderListener.onToggleExpansion(ACProgrammerHistoryViewHolder.this, true);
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

        // Rows that do not represent a file keep the value text GONE, including recycled rows.
        if (representsAFile()) {

            // ACValueTextView

            ACValueTextView.setVisibility(View.VISIBLE);

            // Pattern gives day, abbreviated month, year and 24-hour time with seconds; the month
            // name follows the default locale.
            SimpleDateFormat ACSimpleDateFormat = new SimpleDateFormat("dd MMM yyyy, HH:mm:ss");
            String ACText;
            // The read date takes priority; the write date is used only when there is no read
            // date.
            if (getFile().getReadDate() != null) {

                ACText = itemView.getContext().getString(R.string.read_initial) + ": " + ACSimpleDateFormat.format(getFile().getReadDate());
            }
            else {

                // A file row must carry at least one of the two dates; having neither is treated
                // as a logic error.
                if (getFile().getWriteDate() == null) {

                    throw new AssertionError("Invalid logic");
                }

                ACText = itemView.getContext().getString(R.string.write_initial) + ": " + ACSimpleDateFormat.format(getFile().getWriteDate());
            }
            // Text has the form "<initial>: <formatted date>".
            ACValueTextView.setText(ACText);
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
