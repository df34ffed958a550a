/*
 * Shows the header row for a multi-value setting. For single-selection settings, it loads the
 * child settings and shows the title of the first child whose maximum available value equals the
 * parent's payload. Title and subtitle return null, and key presses are never consumed.
 * getEmbeddedFragment lazily creates a settings fragment for an enabled, editable setting and
 * caches it for the holder's lifetime.
 */
package es.ralrovio.aprimatictools.fragments.programmer;

import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import es.ralrovio.aprimatictools.R;
import es.ralrovio.aprimatictools.exceptions.ACException;
import es.ralrovio.aprimatictools.model.sqlite.databases.ACDatabasesManager;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes.ACDAOSetting;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACSetting;
import es.ralrovio.aprimatictools.utils.ACProgrammerUtils;

import java.util.Collections;
import java.util.List;

final class ACProgrammerMultiValueViewHolder extends ACProgrammerViewHolder {

    /*****
     * Attributes (UI)
     *****/

    // region UI

    private  TextView ACValueTextView;

    // endregion

    /*****
     * Attributes (Private)
     *****/

    // region Attributes (Private)

    private ACProgrammerFragment ACEmbeddedProgrammerFragment;

    // endregion

    /*****
     * Methods
     *****/

    // region Life cycle

    ACProgrammerMultiValueViewHolder(View itemView, boolean isEnabled, boolean couldExpand, boolean preferNavigation, ACSetting parentSetting, IACProgrammerViewHolderListener viewHolderListener) {

        // The subtitle slot and the last slot are null; the other ids are for this layout.
        super(itemView, isEnabled, couldExpand, preferNavigation, parentSetting, viewHolderListener,
                R.id.fragment_programmer_item_multi_value_base_relative_layout,
                R.id.fragment_programmer_item_multi_value_header_relative_layout,
                R.id.fragment_programmer_item_multi_value_title_text_view,
                null,
                R.id.fragment_programmer_item_multi_value_content_relative_layout,
                R.id.fragment_programmer_item_multi_value_info_button,
                null
        );

        // UI

        ACValueTextView = (TextView) itemView.findViewById(R.id.fragment_programmer_item_multi_value_value_text_view);
        // A missing value view means the layout does not match this holder.
        if (ACValueTextView == null) {

            throw new AssertionError("Invalid logic");
        }
    }

    // endregion

    /*****
     * Methods
     *****/

    // region Methods

    @Override
    final boolean onKeyCodeDown(int keyCode, KeyEvent ACKeyEvent) {

        // Returning false leaves every key press unhandled by this holder.
        return false;
    }

    // endregion

    // region Methods (To override)

    @Override
    void updateDataViews() {

        // The value text is reset to GONE first, so a recycled row never shows a stale option.
        super.updateDataViews();

        // ACValueTextView

        ACValueTextView.setVisibility(View.GONE);

        // The multi value setting must be single selection to get the active option from the child settings

        if (getSetting() == null || getSetting().isSingleSelection() == false) {

            // Without a setting, or for a setting that is not single-selection, the value text
            // stays hidden.
            return;
        }

        // Obtain the active option from the child settings

        String ACTitle = null;

        List<ACSetting> ACChildSettings;

        ACDAOSetting ACDAOSetting = new ACDAOSetting();

        try {

            // This open is balanced by the close in finally, which runs on success and on
            // exception.
            SQLiteDatabase ACDatabase = ACDatabasesManager.getInstance().getSQLiteDatabase(itemView.getContext(), ACDAOSetting.getDatabaseName(), false);

            // The singleton set limits the query to the children of this setting.
            ACChildSettings = ACDAOSetting.selectChildSettings(ACDatabase, Collections.singleton(getSetting()), null, false, null, null);
        }
        catch (ACException ACException) {

            // The checked ACException becomes an AssertionError carrying the root cause's message,
            // or "assertion error" when there is none.
            Throwable ACThrowable = ACException.getRootCause(ACException);
            String ACMessage = (ACThrowable != null) ? ACThrowable.getMessage() : "assertion error";

            throw new AssertionError(ACMessage);
        }
        finally {

            ACDatabasesManager.getInstance().closeSQLiteDatabase(itemView.getContext(), ACDAOSetting.getDatabaseName(), false);
        }

        // The first child in list order whose maximum equals the parent's payload wins. For
        // example, with parent payload "2" and children whose maximums are "1" and "2", the second
        // child's title is shown. If nothing matches, the text stays hidden.
        for (ACSetting ACChildSetting : ACChildSettings) {

            String ACMaximumAvailablePayloadValue =  ACProgrammerUtils.getMaximumAvailableValue(ACChildSetting.getPayloadValueAvailability());
            if (getSetting().getPayloadValue().equals(ACMaximumAvailablePayloadValue)) {

                ACTitle = ACChildSetting.getTitle();

                break;
            }
        }

        // Show the active option if found it in the child settings

        if (ACTitle != null) {

            // Set the active option

            ACValueTextView.setText(ACTitle);

            // Show the active option

            ACValueTextView.setVisibility(View.VISIBLE);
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

        // Returns no title.
        return (null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    final String getSubtitle() {

        // Returns no subtitle.
        return (null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    final ACProgrammerFragment getEmbeddedFragment() {

        // Once created, the cached fragment is returned even if the enabled or editable state
        // changes later.
        if (ACEmbeddedProgrammerFragment != null) {

            return (ACEmbeddedProgrammerFragment);
        }

        // Disabled rows, rows without a setting and read-only settings get no fragment; this null
        // is not cached, so a later call checks again.
        if (isEnabled() == false || getSetting() == null || getSetting().isEditable() == false) {

            return (null);
        }

        // The fragment is built from this holder's current setting.
        ACEmbeddedProgrammerFragment = ACProgrammerFragment.newSettingsSettingsInstance(getSetting());

        // The recursive call returns the field just assigned, at the first check.
        return (getEmbeddedFragment());
    }

    // endregion
}
