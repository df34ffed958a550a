/*
 * Shows one cell for each character in USER_PASSWORD_AVAILABLE_CHARACTERS and passes taps upward.
 * Each holder is bound with its character and with this adapter as its listener. A tap therefore
 * goes from the holder to onCharacterClick here and then to the listener given to the constructor.
 */
package es.ralrovio.aprimatictools.fragments.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import es.ralrovio.aprimatictools.R;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.constants.ACProgrammerDatabaseConstants;

public class ACProgrammerUserPasswordAdapter extends RecyclerView.Adapter<ACProgrammerUserPasswordViewHolder> implements IACProgrammerUserPasswordViewHolderListener {
    // region Variables
    private final IACProgrammerUserPasswordAdapterListener ACListener;
    // endregion


    // region Constructors
    ACProgrammerUserPasswordAdapter(IACProgrammerUserPasswordAdapterListener pListener) {
        super();

        // This listener must be non-null, because onCharacterClick calls it without a check.
        this.ACListener = pListener;
    }
    // endregion


    // region Implementation of IACProgrammerUserPasswordViewHolderListener
    @Override
    public void onCharacterClick(char pCharacter) {
        // Forwards the tapped character unchanged to the listener given to the constructor.
        this.ACListener.onCharacterClick(pCharacter);
    }
    // endregion


    // region Implementation of Adapter
    @Override
    public ACProgrammerUserPasswordViewHolder onCreateViewHolder(ViewGroup pViewGroup, int pViewType) {
        View view = LayoutInflater.from(pViewGroup.getContext()).inflate(R.layout.dialog_fragment_programmer_user_password_item, pViewGroup, false);
        return new ACProgrammerUserPasswordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ACProgrammerUserPasswordViewHolder pHolder, int pPosition) {
        // A position outside the array binds the first character instead; with an empty array the
        // item count is 0, so no row is bound.
        if ((pPosition >= 0) && (pPosition < ACProgrammerDatabaseConstants.USER_PASSWORD_AVAILABLE_CHARACTERS.length))
            pHolder.bind(ACProgrammerDatabaseConstants.USER_PASSWORD_AVAILABLE_CHARACTERS[pPosition], this);
        else
            pHolder.bind(ACProgrammerDatabaseConstants.USER_PASSWORD_AVAILABLE_CHARACTERS[0], this);
    }

    @Override
    public int getItemCount() {
        // One row per available character, in the array's order.
        return ACProgrammerDatabaseConstants.USER_PASSWORD_AVAILABLE_CHARACTERS.length;
    }
    // endregion
}
