package es.ralrovio.aprimatictools.fragments.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.ralrovio.aprimatictools.R;
import es.ralrovio.aprimatictools.utils.ACProgrammerUtils;

/**
 * This class displays a dialog fragment to enter the programmer user password.
 */
public class ACProgrammerUserPasswordDialogFragment extends DialogFragment implements IACProgrammerUserPasswordAdapterListener {
    // Constants
    private static final String REPEAT = "repeat";
    private static final String USER_PASSWORD = "user_password";
    private static final String SIZE = "size";
    private static final String TITLE = "title";

    /**
     * Each empty slot is shown as these two characters. With a limit of 4 and "ab" typed, the
     * display is "ab _ _". On confirm, every occurrence of this pair is stripped from the returned
     * password.
     */
    private static final String PLACEHOLDER_CHARACTER = " _";

    // Variables
    private boolean ACRepeat;
    private String ACUserPassword;
    /**
     * In repeat mode this only starts filling once ACUserPassword has reached ACMaximumLength (see
     * addCharacter).
     */
    private String ACUserPasswordRepeated;
    private TextView ACUserPasswordTextView;
    private TextView ACRepeatUserPasswordTextView;
    /**
     * This stays 0 when the fragment has no arguments. In that case addCharacter accepts no
     * characters and no placeholders are drawn.
     */
    private int ACMaximumLength = 0;
    private IACProgrammerUserPasswordDialogFragment ACProgrammerUserPasswordDialogFragmentListener;

    /**
     * This interface is used to inform when the dialog fragment has finished.
     */
    public interface IACProgrammerUserPasswordDialogFragment {

        // Methods

        /**
         * This method is called when the dialog fragment has finished.
         *
         * @param fUserPassword   Programmer user password.
         */
        void onDismissDialogFragment(@Nullable String fUserPassword);
    }

    /**
     * This method creates and returns an instance of the fragment.
     *
     * @param fRepeat    True if the user password must be repeated, false otherwise.
     * @param fUserPassword The programmer's user password.
     * @param fSize         The minimum password size.
     *
     * @return   The dialog fragment.
     */
    public static ACProgrammerUserPasswordDialogFragment newInstance(boolean fRepeat, String fUserPassword, int fSize, String title) {

        // Check if the user password is valid
        if(!ACProgrammerUtils.isValidUserPassword(fUserPassword)) throw new IllegalArgumentException("Invalid user password");

        // Check user password length
        if(fSize < 0) throw new IllegalArgumentException("User password length cannot be negative");

        // Save the arguments
        Bundle lArguments = new Bundle();
        lArguments.putBoolean(REPEAT, fRepeat);
        lArguments.putString(USER_PASSWORD, fUserPassword);
        lArguments.putInt(SIZE, fSize);
        lArguments.putString(TITLE, title);

        // Create and return the new instance of this fragment
        ACProgrammerUserPasswordDialogFragment lFragment = new ACProgrammerUserPasswordDialogFragment();
        // The values are kept in the arguments bundle rather than in fields, so onCreate can read
        // them back whenever the fragment is created.
        lFragment.setArguments(lArguments);
        return lFragment;
    }



    /*
     * ACTIVITY AND FRAGMENT MANAGEMENT
     */

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get the input arguments
        if(getArguments() != null) {
            ACRepeat = getArguments().getBoolean(REPEAT);
            ACUserPassword = getArguments().getString(USER_PASSWORD);
            // The limit must be read before setupUserPassword runs, because that method trims the
            // stored values to it.
            ACMaximumLength = ACProgrammerUtils.getMinimumPasswordCharactersCount(
                    getArguments().getInt(SIZE));
        }

        // Set up the user password
        setupUserPassword();
    }

    @Override
    public View onCreateView(final LayoutInflater fInflater, ViewGroup fContainer, Bundle fSavedInstanceState) {
        return fInflater.inflate(R.layout.dialog_fragment_programmer_user_password, fContainer, false);
    }

    @Override
    public void onViewCreated(View fView, @Nullable Bundle fSavedInstanceState) {

        // Get title
        TextView titleTextView = (TextView) fView.findViewById(R.id.dialog_fragment_programmer_user_password_title_1_text_view);
        if(titleTextView != null && getArguments() != null) {
            // A null title argument falls back to the generic password string. Without arguments,
            // the title is left as set in the layout.
            titleTextView.setText(getArguments().getString(TITLE) != null ? getArguments().getString(TITLE) : getString(R.string.password));
        }

        // User password text view
        ACUserPasswordTextView = (TextView) fView.findViewById(R.id.dialog_fragment_programmer_user_password_user_password_1_text_view);

        // Repeat user password text view...
        if(ACRepeat) ACRepeatUserPasswordTextView = (TextView) fView.findViewById(R.id.dialog_fragment_programmer_user_password_user_password_2_text_view);

            // ...otherwise hide the linear layout that contains the repeated password
        else {
            // Without repeat mode, the second entry row is removed from the layout and
            // ACRepeatUserPasswordTextView stays null, so update skips it.
            LinearLayout lLinearLayoutView = (LinearLayout) fView.findViewById(R.id.dialog_fragment_programmer_user_password_linear_layout_view);
            lLinearLayoutView.setVisibility(View.GONE);
        }

        // Get the RecyclerView where the keyboard will be painted
        RecyclerView lRecyclerView = (RecyclerView) fView.findViewById(R.id.dialog_fragment_programmer_user_password_recycler_view);
        if(lRecyclerView != null) {

            // Set the RecyclerView size with the layout
            lRecyclerView.setHasFixedSize(true);

            // Set the RecyclerView LayoutManager
            GridLayoutManager lLayoutManager = new GridLayoutManager(fView.getContext(), 2);
            lRecyclerView.setLayoutManager(lLayoutManager);

            // Set the RecyclerView Adapter
            ACProgrammerUserPasswordAdapter lAdapter = new ACProgrammerUserPasswordAdapter(this);
            // The adapter reports key presses back through onCharacterClick.
            lRecyclerView.setAdapter(lAdapter);
        }

        // Set delete image button functionality
        ImageButton lDeleteImageButton = (ImageButton) fView.findViewById(R.id.dialog_fragment_programmer_user_password_delete_image_button);
        if(lDeleteImageButton != null) {
            lDeleteImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeLastCharacter();
                }
            });
        }

        // Set clear image button functionality
        ImageButton lClearImageButton = (ImageButton) fView.findViewById(R.id.dialog_fragment_programmer_user_password_clear_image_button);
        if(lClearImageButton != null) {
            lClearImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeAllCharacters();
                }
            });
        }

        // Set cancel button functionality
        Button lCancelButton = (Button) fView.findViewById(R.id.dialog_fragment_programmer_user_password_cancel_button);
        if(lCancelButton != null) {
            lCancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel dismisses without notifying the listener, so the listener only hears
                    // about confirmed entries.
                    dismiss();
                }
            });
        }

        // Set confirm button functionality
        Button lConfirmButton = (Button) fView.findViewById(R.id.dialog_fragment_programmer_user_password_confirm_button);
        if(lConfirmButton != null)
            lConfirmButton.setOnClickListener(new View.OnClickListener() {
                // In repeat mode, a mismatch leaves the dialog open with both entries unchanged.
                // Two empty entries also count as matching, and in that case "" is returned.
                @Override
                public void onClick(View v) {

                    // Dismiss the dialog fragment if the user password does not have to be repeated...
                    if(!ACRepeat
                        // ...or if the user passwords are the same...
                        || (ACUserPassword != null && ACUserPassword.equals(ACUserPasswordRepeated))) {

                        // Return the programmer user password
                        if(ACProgrammerUserPasswordDialogFragmentListener != null) {
                            // Without a listener, confirm still dismisses the dialog, but the
                            // value goes nowhere.
                            String lUserPassword = null;
                            // The pattern contains no regex metacharacters, so replaceAll removes
                            // the literal pair.
                            if(ACUserPassword != null) lUserPassword = ACUserPassword.replaceAll(PLACEHOLDER_CHARACTER, "");
                            ACProgrammerUserPasswordDialogFragmentListener.onDismissDialogFragment(lUserPassword);
                        }

                        dismiss();
                    }
                }
            });

        // Update user password
        update();
    }



    /*
     * USER PASSWORD METHODS
     */

    /**
     * This method sets the user password.
     */
    private void setupUserPassword() {

        // Repeat mode
        if(ACRepeat) {

            // Set the user password empty
            ACUserPassword = "";

            // Check the repeated user password length
            if(ACUserPasswordRepeated == null) ACUserPasswordRepeated = "";
            // In repeat mode ACUserPassword has just been cleared, so any password given to
            // newInstance is ignored. Only the repeated value is trimmed to the limit.
            if(ACUserPasswordRepeated.length() > ACMaximumLength) ACUserPasswordRepeated = ACUserPasswordRepeated.substring(0, ACMaximumLength);
        }

        // Normal mode
        else {

            // Check the user password length
            if(ACUserPassword == null) ACUserPassword = "";
            // A preset password longer than the limit is cut. For example, with a limit of 4,
            // "123456" becomes "1234".
            if(ACUserPassword.length() > ACMaximumLength) ACUserPassword = ACUserPassword.substring(0, ACMaximumLength);
        }
    }

    /**
     * This method adds a character into the user password.
     *
     * @param fCharacter   Character to add.
     */
    private void addCharacter(char fCharacter) {

        // Check if the user password is initialized
        if(ACUserPassword == null) ACUserPassword = "";

        // Add the character into the user password if the value does not exceed the maximum number of characters
        if(ACUserPassword.length() < ACMaximumLength) {
            // Characters go to the first entry until it is full. Only then, and only in repeat
            // mode, do they go to the second. Input beyond both limits is ignored without any view
            // update.
            ACUserPassword += fCharacter;

            // Update view
            update();

            // Add the character into the repeated user password if the value does not exceed the maximum number of characters
        } else {
            if(ACRepeat) {

                // Check if the repeated user password is initialized
                if(ACUserPasswordRepeated == null) ACUserPasswordRepeated = "";

                // Add the character and update the view if it is necessary
                if(ACUserPasswordRepeated.length() < ACMaximumLength) {
                    ACUserPasswordRepeated += fCharacter;

                    // Update view
                    update();
                }
            }
        }
    }

    /**
     * This method removes the last character of the user password.
     */
    private void removeLastCharacter() {

        // Remove a character of the repeated password if there are some character in it and it is being entered
        if(ACRepeat && ACUserPasswordRepeated != null && ACUserPasswordRepeated.length() > 0) {
            // Deletion works backwards across both entries: the second entry is emptied first,
            // then the first.
            ACUserPasswordRepeated = ACUserPasswordRepeated.substring(0, ACUserPasswordRepeated.length() - 1);

            // Update view
            update();

        // Remove a character of the password if there are some characters in the password
        } else if(ACUserPassword != null && ACUserPassword.length() > 0) {
            ACUserPassword = ACUserPassword.substring(0, ACUserPassword.length() - 1);

            // Update view
            update();
        }
    }

    /**
     * This method removes all characters of the user password.
     */
    private void removeAllCharacters() {
        // Null is a valid state here, because every reader treats null as an empty entry.
        ACUserPassword = null;
        ACUserPasswordRepeated = null;

        // Update view
        update();
    }

    /**
     * This method updates the text views with the user passwords.
     */
    private void update() {

        // Update user password
        if(ACUserPasswordTextView != null) {

            // Check if there is a value
            String lUserPassword = ACUserPassword == null ? "" : ACUserPassword;

            // Set the placeholder character
            if(lUserPassword.length() < ACMaximumLength) {
                // This builds one placeholder pair per missing character by formatting zeros and
                // replacing each one. With a limit of 6 and 2 typed, "%04d" gives "0000", which
                // becomes " _ _ _ _". The length check keeps the width at least 1.
                lUserPassword += String.format("%0" + (ACMaximumLength - lUserPassword.length()) + "d", 0).
                        replace("0", PLACEHOLDER_CHARACTER);
            }

            // Update text view
            ACUserPasswordTextView.setText(lUserPassword);
        }

        // Update repeated user password
        if(ACRepeat && ACRepeatUserPasswordTextView != null) {

            // Check if there is a value
            String lUserPassword = ACUserPasswordRepeated == null ? "" : ACUserPasswordRepeated;

            // Set the placeholder character
            if(lUserPassword.length() < ACMaximumLength) {
                // The second entry gets the same padding as the first, but only in repeat mode.
                lUserPassword += String.format("%0" + (ACMaximumLength - lUserPassword.length()) + "d", 0).
                        replace("0", PLACEHOLDER_CHARACTER);
            }

            // Update text view
            ACRepeatUserPasswordTextView.setText(lUserPassword);
        }
    }



    /*
     * GETTER AND SETTERS
     */

    /**
     * This method sets the listener that is informed when the dialog fragment finishes.
     */
    public void setProgrammerUserPasswordDialogFragmentListener(IACProgrammerUserPasswordDialogFragment fListener) { ACProgrammerUserPasswordDialogFragmentListener = fListener; }



    /*
     * IACProgrammerUserPasswordAdapterListener IMPLEMENTATION
     */

    @Override
    public void onCharacterClick(char fCharacter) {

        // Add the character into the corresponding password if it is possible
        addCharacter(fCharacter);
    }
}
