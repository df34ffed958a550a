package es.ralrovio.aprimatictools.fragments.dialogs;

/**
 * This interface is used to inform the ACProgrammerUserPasswordDialogFragment that somebody click in a character.
 */
public interface IACProgrammerUserPasswordAdapterListener {

    /**
     * This method is called when the user clicks in a character on ACProgrammerUserPasswordAdapter.
     *
     * @param fCharacter   Character in which somebody clicked.
     */
    void onCharacterClick(char fCharacter);
}
