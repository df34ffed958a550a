/*
 * Binds a row for a setting whose payload encodes a user password. Tapping the header opens a
 * password dialog and registers this holder as its listener. The dialog gets a flag set when the
 * menu manager has no common-settings programmer fragment, the password decoded from the payload,
 * the byte size and the title. When the dialog is dismissed, the entered password is encoded back
 * at the same size and stored with setSettingPayloadValue. updateDataViews hides the value text
 * and shows the decoded password only when the preference manager allows showing the technical
 * password. getSize derives the byte size once from the availability's maximum value and caches
 * it.
 */
package es.ralrovio.aprimatictools.fragments.programmer;

import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import es.ralrovio.aprimatictools.R;
import es.ralrovio.aprimatictools.controller.ACMenuManager;
import es.ralrovio.aprimatictools.controller.ACPreferenceManager;
import es.ralrovio.aprimatictools.exceptions.ACException;
import es.ralrovio.aprimatictools.fragments.dialogs.ACProgrammerUserPasswordDialogFragment;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACSetting;
import es.ralrovio.aprimatictools.utils.ACProgrammerUtils;

final class ACProgrammerPasswordViewHolder extends ACProgrammerViewHolder implements ACProgrammerUserPasswordDialogFragment.IACProgrammerUserPasswordDialogFragment {

    private TextView ACValueTextView;
    /**
     * The byte width is cached on first use and stays null until a setting is bound. This class
     * never resets it, so it keeps the first value it computes.
     */
    private Integer ACSize;

    ACProgrammerPasswordViewHolder(View itemView, boolean isEnabled, boolean couldExpand, boolean preferNavigation,
                                   ACSetting parentSetting, IACProgrammerViewHolderListener viewHolderListener) {
        super(itemView, isEnabled, couldExpand, preferNavigation, parentSetting, viewHolderListener,
                R.id.fragment_programmer_item_password_base_relative_layout,
                R.id.fragment_programmer_item_password_header_relative_layout,
                R.id.fragment_programmer_item_password_title_text_view,
                null, null, R.id.fragment_programmer_item_password_info_button, null);

        RelativeLayout headerRelativeLayout = itemView.findViewById(R.id.fragment_programmer_item_password_header_relative_layout);
        // The header is required because the password dialog is opened from its click listener.
        if (headerRelativeLayout == null) {
            throw new AssertionError("Cannot find header relative layout");
        }
        headerRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // There is no isEnabled check, so the dialog opens for disabled rows as well.
                if (getSetting() != null) {

                    ACProgrammerUserPasswordDialogFragment userPasswordDialogFragment =
                            ACProgrammerUserPasswordDialogFragment.newInstance(ACMenuManager.getInstance().getCommonSettingsProgrammerFragment() == null,
                                    ACProgrammerUtils.getUserPassword(getSetting().getPayloadValue(), getSize()),
                                    getSize(), getSetting().getTitle());
                    userPasswordDialogFragment.setProgrammerUserPasswordDialogFragmentListener(ACProgrammerPasswordViewHolder.this);
                    userPasswordDialogFragment.show(((FragmentActivity) itemView.getContext()).getSupportFragmentManager(), null);
                }
            }
        });

        ACValueTextView = itemView.findViewById(R.id.fragment_programmer_item_password_value_text_view);
        // updateDataViews uses this view without a null check, so its absence is caught here at
        // construction.
        if (ACValueTextView == null) {
            throw new AssertionError("Invalid logic");
        }
    }

    @Override
    final boolean onKeyCodeDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    void updateDataViews() {
        super.updateDataViews();

        // The view is hidden first, so a reused row never keeps showing a password unless the
        // preference allows it on this refresh.
        ACValueTextView.setVisibility(View.GONE);

        if (getSetting() != null) {

            boolean showTechnicalPassword;
            try {
                showTechnicalPassword = ACPreferenceManager.getInstance().showTechnicalPassword(itemView.getContext());
            } catch (ACException exception) {
                // A failure to read the preference becomes an AssertionError that carries the root
                // cause's message, or a generic text when there is no root cause.
                Throwable cause = ACException.getRootCause(exception);
                throw new AssertionError(cause != null ? cause.getMessage() : "assertion error");
            }

            if (showTechnicalPassword) {
                // The password is decoded at the same width that the dialog receives and that
                // dismissal encodes with.
                String value = ACProgrammerUtils.getUserPassword(getSetting().getPayloadValue(), getSize());

                ACValueTextView.setText(value);
                ACValueTextView.setVisibility(View.VISIBLE);
            }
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
     * Checks that the availability is present and valid, then uses half the character length of
     * its maximum value as the byte count. Example: an 8-character maximum gives 4. It returns 0
     * while no setting is bound and nothing is cached.
     */
    private int getSize() {

        if (ACSize == null && getSetting() != null) {

            if (getSetting().getPayloadValueAvailability() == null) {
                throw new AssertionError("Setting should not have null payload availability");
            } else if (!ACProgrammerUtils.isValidAvailability(getSetting().getPayloadValueAvailability())) {
                throw new AssertionError("Invalid setting payload availability");
            }

            ACSize = (ACProgrammerUtils.getMaximumAvailableValue(getSetting().getPayloadValueAvailability()).length()) / 2;
        }

        return (ACSize != null ? ACSize : 0);
    }

    @Override
    final ACProgrammerFragment getEmbeddedFragment() {
        return null;
    }

    @Override
    public void onDismissDialogFragment(String userPassword) {
        if (getSetting() != null) {
            // Encoding at getSize keeps the stored payload the same width as the one the password
            // was decoded from.
            setSettingPayloadValue(ACProgrammerUtils.getProgrammerPasswordPayloadValue(userPassword, getSize()));
        }
    }
}
