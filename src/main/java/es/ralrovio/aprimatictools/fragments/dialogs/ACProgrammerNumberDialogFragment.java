/*
 * Shows a dialog in which the user picks a whole number between two bounds with a NumberPicker and
 * hands it to a listener on confirm. newInstance validates the bounds and the starting value and
 * stores them with the title in the arguments. onCreate reads the starting value, and
 * onViewCreated sets up the title, picker and buttons before calling update to show that value.
 * Every picker change goes through setValue, which checks the range, stores the value and
 * refreshes both views. The listener comes only from the setter, and only the confirm button calls
 * it.
 */
package es.ralrovio.aprimatictools.fragments.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import es.ralrovio.aprimatictools.R;

public final class ACProgrammerNumberDialogFragment extends DialogFragment {
    // region Interfaces
    public interface IACProgrammerNumberDialogFragment {
        /**
         * Receives the chosen value when the user confirms; cancelling dismisses the dialog
         * without calling it.
         */
        void onDismissDialogFragment(Integer pResult);
    }
    // endregion


    // region Constants
    private static final String TITLE = "title";
    private static final String MINIMUM_VALUE = "minimum_value";
    private static final String MAXIMUM_VALUE = "maximum_value";
    private static final String VALUE = "value";
    // endregion


    // region Variables
    private TextView ACValueTextView;
    private NumberPicker ACNumberPicker;

    /**
     * Current selection; it starts from the VALUE argument and later changes only through
     * setValue.
     */
    private int ACValue = 0;

    /**
     * Null unless the setter was called; in that case confirm only dismisses the dialog.
     */
    private IACProgrammerNumberDialogFragment ACProgrammerNumberDialogFragmentListener;
    // endregion


    // region Creators
    public static ACProgrammerNumberDialogFragment newInstance(int pMinimumValue, int pMaximumValue, int pValue, String pTitle) {
        // Rejects negatives and inconsistent ranges up front, so the stored arguments satisfy 0 <=
        // min <= value <= max; for example (1, 10, 5) passes while (1, 10, 12) throws.
        if (pMinimumValue < 0)
            throw new IllegalArgumentException("Minimum value cannot be negative");
        if (pMaximumValue < 0)
            throw new IllegalArgumentException("Maximum value cannot be negative");
        if (pValue < 0)
            throw new IllegalArgumentException("Value cannot be negative");
        if (pMinimumValue > pMaximumValue)
            throw new IllegalArgumentException("Minimum value (" + String.valueOf(pMinimumValue) + ") cannot be greater than maximum value (" + String.valueOf(pMaximumValue) + ")");
        if (pValue < pMinimumValue)
            throw new IllegalArgumentException("Value (" + String.valueOf(pValue) + ") should be greater or equal than minimum value (" + String.valueOf(pMinimumValue) + ")");
        if (pValue > pMaximumValue)
            throw new IllegalArgumentException("Value (" + String.valueOf(pValue) + ") should be less or equal than maximum value (" + String.valueOf(pMaximumValue) + ")");

        Bundle args = new Bundle();
        args.putString(ACProgrammerNumberDialogFragment.TITLE, pTitle);
        args.putInt(ACProgrammerNumberDialogFragment.MINIMUM_VALUE, pMinimumValue);
        args.putInt(ACProgrammerNumberDialogFragment.MAXIMUM_VALUE, pMaximumValue);
        args.putInt(ACProgrammerNumberDialogFragment.VALUE, pValue);

        ACProgrammerNumberDialogFragment that = new ACProgrammerNumberDialogFragment();
        that.setArguments(args);
        return that;
    }
    // endregion


    // region Overriden methods
    @Override
    public void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);

        // Without arguments the value stays 0.
        if (this.getArguments() != null)
            this.ACValue = this.getArguments().getInt(ACProgrammerNumberDialogFragment.VALUE);
    }

    @Override
    public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {
        return pInflater.inflate(R.layout.dialog_fragment_programmer_number, pContainer, false);
    }

    @Override
    public void onViewCreated(View pView, Bundle pSavedInstanceState) {
        TextView titleTextView = (TextView) pView.findViewById(R.id.dialog_fragment_programmer_number_title_text_view);
        // Falls back to the app name when no title argument was given.
        if ((titleTextView != null) && (this.getArguments() != null))
            titleTextView.setText((this.getArguments().getString(ACProgrammerNumberDialogFragment.TITLE) != null) ? this.getArguments().getString(ACProgrammerNumberDialogFragment.TITLE) : this.getString(R.string.app_name));

        this.ACValueTextView = (TextView) pView.findViewById(R.id.dialog_fragment_programmer_number_value_text_view);

        this.ACNumberPicker = (NumberPicker) pView.findViewById(R.id.dialog_fragment_programmer_number_number_picker);
        if (this.ACNumberPicker != null) {
            // The bounds are set here, before update at the end pushes the value, so the picker
            // gets the starting value inside its argument range; with no arguments the range
            // collapses to 0..0.
            if (this.getArguments() != null) {
                this.ACNumberPicker.setMinValue(this.getArguments().getInt(ACProgrammerNumberDialogFragment.MINIMUM_VALUE));
                this.ACNumberPicker.setMaxValue(this.getArguments().getInt(ACProgrammerNumberDialogFragment.MAXIMUM_VALUE));
            } else {
                this.ACNumberPicker.setMinValue(0);
                this.ACNumberPicker.setMaxValue(0);
            }

            this.ACNumberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker pNumberPicker, int pOldValue, int pNewValue) {
                    // User scrolls pass through setValue, so the range check and the text refresh
                    // apply to them as well.
                    ACProgrammerNumberDialogFragment.this.setValue(pNewValue);
                }
            });
        }

        Button buttonCancel = (Button) pView.findViewById(R.id.dialog_fragment_programmer_number_cancel_button);
        if (buttonCancel != null) {
            buttonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View pView) {
                    ACProgrammerNumberDialogFragment.this.dismiss();
                }
            });
        }

        Button buttonConfirm = (Button) pView.findViewById(R.id.dialog_fragment_programmer_number_confirm_button);
        if (buttonConfirm != null) {
            buttonConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View pView) {
                    // Passes the last value stored by setValue, or the starting value if the
                    // picker was never moved.
                    if (ACProgrammerNumberDialogFragment.this.ACProgrammerNumberDialogFragmentListener != null)
                        ACProgrammerNumberDialogFragment.this.ACProgrammerNumberDialogFragmentListener.onDismissDialogFragment(ACProgrammerNumberDialogFragment.this.ACValue);

                    ACProgrammerNumberDialogFragment.this.dismiss();
                }
            });
        }

        // Shows the starting value in both the text view and the picker once all views are wired.
        this.update();
    }
    // endregion


    // region Methods
    private void update() {
        // Each view is null-checked because the lookups in onViewCreated may not find it.
        if (this.ACValueTextView != null)
            this.ACValueTextView.setText(String.valueOf(this.ACValue));

        if (this.ACNumberPicker != null)
            this.ACNumberPicker.setValue(this.ACValue);
    }

    /**
     * The bounds are read back from the picker; with no picker both are 0, so setValue then
     * accepts only 0.
     */
    private int getMinimumValue() {
        return (this.ACNumberPicker != null) ? this.ACNumberPicker.getMinValue() : 0;
    }

    private int getMaximumValue() {
        return (this.ACNumberPicker != null) ? this.ACNumberPicker.getMaxValue() : 0;
    }

    /**
     * Checks against the picker's current bounds; with bounds 1..10, both 0 and 11 throw, while 7
     * is stored and shown.
     */
    private void setValue(int pValue) {
        if (pValue < 0)
            throw new IllegalArgumentException("Value cannot be negative");
        if (pValue < this.getMinimumValue())
            throw new IllegalArgumentException("Value (" + String.valueOf(pValue) + ") should be greater or equal than minimum value (" + String.valueOf(this.getMinimumValue()) + ")");
        if (pValue > this.getMaximumValue())
            throw new IllegalArgumentException("Value (" + String.valueOf(pValue) + ") should be less or equal than maximum value (" + String.valueOf(this.getMaximumValue()) + ")");

        this.ACValue = pValue;

        this.update();
    }

    /**
     * The owner must call this for the confirm result to be delivered.
     */
    public void setProgrammerNumberDialogFragmentListener(IACProgrammerNumberDialogFragment pProgrammerNumberDialogFragmentListener) {
        this.ACProgrammerNumberDialogFragmentListener = pProgrammerNumberDialogFragmentListener;
    }
    // endregion
}
