/*
 * Holds one entry of the bottom-sheet menu and carries it across a Parcel. An entry is either a
 * divider or a titled item with an icon id, short title, tag and remarkable flag. The no-argument
 * constructor makes a divider and the five-argument one makes an item. Equality and hash code both
 * use only the title, ignoring case, so items titled "Open" and "OPEN" are equal and hash alike.
 */
package es.ralrovio.aprimatictools.fragments.dialogs;

import android.os.Parcel;
import android.os.Parcelable;

public final class ACMenuDialogItem implements Parcelable {
    // region Constants
    private static final int DEFAULT_ICON_ID = -1;
    // endregion


    // region Variables
    private boolean ACRemarkable;

    private boolean ACDivider;

    private int ACIconId;

    private String ACTitle;

    private String ACShortTitle;

    private String ACTag;
    // endregion


    // region Creators
    public static final Creator<ACMenuDialogItem> CREATOR = new Creator<ACMenuDialogItem>() {
        public ACMenuDialogItem createFromParcel(Parcel pParcel) {
            return new ACMenuDialogItem(pParcel);
        }

        public ACMenuDialogItem[] newArray(int pSize) {
            return new ACMenuDialogItem[pSize];
        }
    };
    // endregion


    // region Constructors
    public ACMenuDialogItem() {
        // Title, short title and tag stay null for a divider, so a divider equals only itself.
        this.ACRemarkable = false;
        this.ACDivider = true;
        this.ACIconId = ACMenuDialogItem.DEFAULT_ICON_ID;
    }

    public ACMenuDialogItem(int pIconId, String pTitle, String pShortTitle, String pTag, boolean pRemarkable) {
        this.ACRemarkable = pRemarkable;
        this.ACDivider = false;
        this.ACIconId = pIconId;
        this.ACTitle = pTitle;
        this.ACShortTitle = pShortTitle;
        this.ACTag = pTag;
    }
    // endregion


    // region Overridden methods
    @Override
    public boolean equals(Object pObject) {
        // Identity is checked first; otherwise both titles must be non-null, so two distinct items
        // with null titles are never equal.
        return (pObject == this) || ((pObject != null) && (pObject instanceof ACMenuDialogItem) && this.equalsToMenuDialogItem((ACMenuDialogItem) pObject));
    }

    @Override
    public int hashCode() {
        // Each character is mapped to upper and then to lower case, matching equalsIgnoreCase, so
        // titles that are equal ignoring case get the same hash; a null title hashes to 0.
        String title = this.getTitle();
        if (title == null) {
            return 0;
        }
        int hash = 0;
        for (int i = 0; i < title.length(); i++) {
            hash = 31 * hash + Character.toLowerCase(Character.toUpperCase(title.charAt(i)));
        }
        return hash;
    }
    // endregion


    // region Implementation of Creatable
    private ACMenuDialogItem(Parcel pParcel) {
        // Reads the fields in exactly the order writeToParcel writes them; the booleans travel as
        // ints, 1 for true and 0 for false.
        this.setRemarkable(pParcel.readInt() != 0);
        this.setDivider(pParcel.readInt() != 0);
        this.setIconId(pParcel.readInt());
        this.setTitle(pParcel.readString());
        this.setShortTitle(pParcel.readString());
        this.setTag(pParcel.readString());
    }
    // endregion


    // region Implementation of Parcelable
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel pParcel, int pFlags) {
        // Any change to this order needs the same change in the Parcel constructor, or values are
        // read into the wrong fields.
        pParcel.writeInt(this.isRemarkable() ? 1 : 0);
        pParcel.writeInt(this.isDivider() ? 1 : 0);
        pParcel.writeInt(this.getIconId());
        pParcel.writeString(this.getTitle());
        pParcel.writeString(this.getShortTitle());
        pParcel.writeString(this.getTag());
    }
    // endregion


    // region Methods
    public boolean isRemarkable() {
        return this.ACRemarkable;
    }

    private void setRemarkable(boolean pRemarkable) {
        this.ACRemarkable = pRemarkable;
    }

    public final boolean isDivider() {
        return this.ACDivider;
    }

    private void setDivider(boolean pDivider) {
        this.ACDivider = pDivider;
    }

    public final int getIconId() {
        return this.ACIconId;
    }

    private void setIconId(int pIconId) {
        this.ACIconId = pIconId;
    }

    public final String getTitle() {
        return this.ACTitle;
    }

    private void setTitle(String pTitle) {
        this.ACTitle = pTitle;
    }

    public final String getShortTitle() {
        return this.ACShortTitle;
    }

    private void setShortTitle(String pShortTitle) {
        this.ACShortTitle = pShortTitle;
    }

    public final String getTag() {
        return this.ACTag;
    }

    private void setTag(String pTag) {
        this.ACTag = pTag;
    }
    // endregion
    private boolean equalsToMenuDialogItem(ACMenuDialogItem pMenuDialogItem) {
        return (this.getTitle() != null) && (pMenuDialogItem.getTitle() != null) && this.getTitle().equalsIgnoreCase(pMenuDialogItem.getTitle());
    }
}
