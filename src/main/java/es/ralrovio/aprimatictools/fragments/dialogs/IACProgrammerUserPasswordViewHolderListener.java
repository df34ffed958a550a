package es.ralrovio.aprimatictools.fragments.dialogs;

/**
 * This interface is used to inform the ACProgrammerUserPasswordAdapter that somebody click in a character.
 */
interface IACProgrammerUserPasswordViewHolderListener {

    /**
     * This method is called when the user clicks in a character on ACProgrammerUserPasswordViewHolder.
     *
     * @param fCharacter   Character in which somebody clicked.
     */
    void onCharacterClick(char fCharacter);
}
