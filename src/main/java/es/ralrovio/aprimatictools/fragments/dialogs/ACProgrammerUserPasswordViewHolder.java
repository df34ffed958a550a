package es.ralrovio.aprimatictools.fragments.dialogs;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import es.ralrovio.aprimatictools.R;

/**
 * One key of the user password keypad: shows its character and reports a tap to the listener.
 */
public class ACProgrammerUserPasswordViewHolder extends RecyclerView.ViewHolder {
    // region Variables
    private final TextView ACCharacterTextView;
    // endregion


    // region Constructors
    ACProgrammerUserPasswordViewHolder(View pItemView) {
        super(pItemView);

        this.ACCharacterTextView = pItemView.findViewById(R.id.dialog_fragment_programmer_user_password_item_text_view);
    }
    // endregion


    // region Methods
    void bind(final char pCharacter, final IACProgrammerUserPasswordViewHolderListener pListener) {
        this.ACCharacterTextView.setText(String.valueOf(pCharacter));
        this.itemView.setOnClickListener(v -> pListener.onCharacterClick(pCharacter));
    }
    // endregion
}
