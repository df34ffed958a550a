/*
 * Shows a list row for a setting whose payload value may match an error record. When there is a
 * match, the row shows the error title next to a warning or error icon, and the error subtitle
 * becomes the row subtitle. The constructor passes this layout's view ids to the base class and
 * looks up the two value views. updateDataViews and getSubtitle each call getError. getError opens
 * the programmer database, selects errors for the setting's payload value, translates them when
 * the language is not "en", and closes the database in a finally block. The expansion and collapse
 * callbacks do nothing.
 */
package es.ralrovio.aprimatictools.fragments.programmer;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import es.ralrovio.aprimatictools.R;
import es.ralrovio.aprimatictools.controller.ACPreferenceManager;
import es.ralrovio.aprimatictools.exceptions.ACException;
import es.ralrovio.aprimatictools.model.sqlite.databases.ACDatabasesManager;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes.ACDAOError;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACError;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACSetting;

import java.util.Collections;
import java.util.Set;

final class ACProgrammerErrorViewHolder extends ACProgrammerNoneViewHolder {

    /*****
     * Attributes (UI)
     *****/

    // region UI

    private TextView ACValueTextView;
    private ImageView ACValueImageView;

    // endregion

    /*****
     * Methods
     *****/

    // region Life cycle

    ACProgrammerErrorViewHolder(View itemView, boolean isEnabled, boolean couldExpand, boolean preferNavigation, ACSetting parentSetting, IACProgrammerViewHolderListener viewHolderListener) {

        // Hands this layout's view ids to the base class; the last slot is passed as null.
        super(itemView, isEnabled, couldExpand, preferNavigation, parentSetting, viewHolderListener,
                R.id.fragment_programmer_item_error_base_relative_layout,
                R.id.fragment_programmer_item_error_header_relative_layout,
                R.id.fragment_programmer_item_error_title_text_view,
                R.id.fragment_programmer_item_error_subtitle_text_view,
                R.id.fragment_programmer_item_error_content_relative_layout,
                R.id.fragment_programmer_item_error_info_button,
                null
        );

        // UI

        ACValueTextView = (TextView) itemView.findViewById(R.id.fragment_programmer_item_error_value_text_view);
        // A missing view means the inflated layout does not match this holder, so construction
        // stops here instead of failing later in updateDataViews.
        if (ACValueTextView == null) {

            throw new AssertionError("Invalid logic");
        }

        ACValueImageView = (ImageView) itemView.findViewById(R.id.fragment_programmer_item_error_image_view);
        if (ACValueImageView == null) {

            throw new AssertionError("Invalid logic");
        }
    }

    // endregion

    /*****
     * Methods
     *****/

    // region Methods (To override)

    @Override
    void updateDataViews() {

        // After the base binding, both value views are set to GONE, so a recycled holder never
        // shows the previous item's error; they become visible again only when an error is found.
        super.updateDataViews();

        // ACValueTextView

        ACValueTextView.setVisibility(View.GONE);

        // ACValueImageView

        ACValueImageView.setVisibility(View.GONE);

        // Obtain the ACError

        ACError ACError = getError();
        // The icon depends on isWarning: the warning drawable for warnings, otherwise the error
        // drawable.
        if (ACError != null) {

            // ACValueTextView

            ACValueTextView.setText(ACError.getTitle());
            ACValueTextView.setVisibility(View.VISIBLE);

            // ACValueImageView

            ACValueImageView.setImageResource(ACError.isWarning() ? R.drawable.ic_outline_warning_24px : R.drawable.ic_outline_error_24px);
            ACValueImageView.setVisibility(View.VISIBLE);
        }
        else {

            // Only the text is set here; both value views keep the GONE visibility set above.
            ACValueTextView.setText(itemView.getContext().getString(R.string.no_error));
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

        // Delegates unchanged to the base title.
        return (super.getTitle());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    final String getSubtitle() {

        // Obtain the ACError

        ACError ACError = getError();
        // Runs a second database query through getError; when an error is found, the value text
        // view is also made visible as a side effect.
        if (ACError != null) {

            // ACValueTextView

            ACValueTextView.setVisibility(View.VISIBLE);

            return (ACError.getSubtitle());
        }
        else {

            // Same "no error" string that updateDataViews uses.
            return (itemView.getContext().getString(R.string.no_error));
        }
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

    private ACError getError() {

        // A row that does not represent a setting has no payload value to look up, so the database
        // is not touched.
        if (representsASetting() == false) {

            return null;
        }

        ACError ACError = null;

        ACDAOError ACDAOError = new ACDAOError();

        try {

            // This open is balanced by the close in finally, which runs on success and on
            // exception.
            SQLiteDatabase ACDatabase = ACDatabasesManager.getInstance().getSQLiteDatabase(itemView.getContext(), ACDAOError.getDatabaseName(), false);

            // The singleton set limits the query to this setting's payload value.
            Set<ACError> ACErrors = ACDAOError.selectPayloadValuesErrors(ACDatabase, Collections.singleton(getSetting().getPayloadValue()), "1");
            if (ACErrors.size() > 0) {

                // The language code is read from the same open database; any code other than "en"
                // makes translateErrors run on the set before an element is taken.
                String ACLanguageCode = ACPreferenceManager.getInstance().getLanguageCode(ACDatabase);
                if (ACLanguageCode.equals("en") == false) {

                    ACDAOError.translateErrors(ACDatabase, ACErrors, ACLanguageCode);
                }

                // When several errors match, the Set's iteration order decides which one is
                // returned.
                ACError = ACErrors.iterator().next();
            }
        }
        catch (ACException ACException) {

            // The checked ACException becomes an AssertionError carrying the root cause's message,
            // or "assertion error" when there is no root cause.
            Throwable ACThrowable = ACException.getRootCause(ACException);
            String ACMessage = (ACThrowable != null) ? ACThrowable.getMessage() : "assertion error";

            throw new AssertionError(ACMessage);
        }
        finally {

            // Closes with the same database name and flag used to open it.
            ACDatabasesManager.getInstance().closeSQLiteDatabase(itemView.getContext(), ACDAOError.getDatabaseName(), false);
        }

        return (ACError);
    }

    // endregion
}
