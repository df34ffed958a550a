/*
 * Stores a shared file's fields in the inherited key-value map under the Firestore field keys, so
 * the map can be written straight to a document. The map constructor, the Parcel constructor and
 * every setter go through the same setters. These setters drop null values and turn the recipient
 * list into a map of id to true. Identity is the pair of share date and sender id, which equals
 * and hashCode both use. The getters here return raw Objects; a subclass overrides them with
 * typed, checked versions, and the equality and Parcel code then runs through those overrides.
 */
package es.ralrovio.aprimatictools.model.firestore.data;

import android.os.Parcel;
import android.os.Parcelable;

import es.ralrovio.aprimatictools.model.firestore.constants.ACFirestoreConstants;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the common behavior for all shared files and values format used in any case.
 */
class ACProgrammerSharedFile extends ACFirestoreObject implements Parcelable {

    /**
     * The map must not be null. Keys it lacks, or holds with null values, leave those fields
     * unset, and recipient ids may arrive as a list or a map.
     */
    ACProgrammerSharedFile(Map<String, Object> attributes) {
        super();
        this.setAttributes(attributes);
    }

    //region Comparable - Overriden methods

    @Override
    public boolean equals(Object obj) {
        // Two files are equal only when both have a non-null share date and sender id and each
        // pair matches, so a file missing either value equals only itself.
        return (obj == this || (obj != null && obj instanceof ACProgrammerSharedFile && this.equalsToSharedFile((ACProgrammerSharedFile) obj)));
    }

    @Override
    public int hashCode() {
        int hashCode;
        hashCode = 17; //El caso impar es mejor para prevenir colisiones.
        // Mixes the same two fields that equals compares, so equal files share a hash; for
        // example, share date hash 5 and sender id hash 7 give 31*17+5 = 532, then 31*532+7 =
        // 16499.
        hashCode = (31 * hashCode) + (this.getShareDate() != null ? this.getShareDate().hashCode() : 0);
        hashCode = (31 * hashCode) + (this.getSenderId() != null ? this.getSenderId().hashCode() : 0);
        return hashCode;
    }

    //endregion

    //region Parcelable

    private ACProgrammerSharedFile(Parcel in) {
        super();
        //Orden importa.
        this.setTitle(in.readString());
        this.setSubtitle(in.readString());
        this.setCaption(in.readString());
        this.setDate1(in.readSerializable());
        this.setPayloadValue(in.readString());
        this.setShareDate(in.readSerializable());
        this.setSenderId(in.readString());
        // The list read here goes through setRecipientsIds, which stores it as a map of id to
        // true, the same shape as a Firestore-loaded file.
        List<String> recipientsIds = new ArrayList<>();
        in.readStringList(recipientsIds);
        this.setRecipientsIds(recipientsIds);
    }

    public static final Parcelable.Creator<ACProgrammerSharedFile> CREATOR = new Parcelable.Creator<ACProgrammerSharedFile>() {
        @Override
        public ACProgrammerSharedFile createFromParcel(Parcel source) {
            // Rebuilds the base type through the private Parcel constructor, whatever subclass was
            // written.
            return new ACProgrammerSharedFile(source);
        }

        @Override
        public ACProgrammerSharedFile[] newArray(int size) {
            return new ACProgrammerSharedFile[size];
        }
    };

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        //Orden importa.
        dest.writeString((String) this.getTitle());
        dest.writeString((String) this.getSubtitle());
        dest.writeString((String) this.getCaption());
        // On a subclass instance these getter calls reach its overriding typed getters. Those turn
        // a Timestamp into a Date and throw AssertionError when a required value is missing.
        dest.writeSerializable((Date) this.getDate1());
        dest.writeString((String) this.getPayloadValue());
        dest.writeSerializable((Date) this.getShareDate());
        dest.writeString((String) this.getSenderId());
        // Writes the recipient ids as the list of map keys, not the map itself, matching how the
        // Parcel constructor reads them back.
        dest.writeStringList((List<String>) this.getRecipientsIds());
    }

    //endregion

    //region Private methods

    private boolean equalsToSharedFile(ACProgrammerSharedFile object) {
        return (this.getShareDate() != null && object.getShareDate() != null && this.getShareDate().equals(object.getShareDate()) &&
                this.getSenderId() != null && object.getSenderId() != null && this.getSenderId().equals(object.getSenderId()));
    }

    /**
     * Copies the eight known keys; any other keys in the map are ignored.
     */
    private void setAttributes(Map<String, Object> attributes) {
        this.setTitle(attributes.get(ACFirestoreConstants.FIELD_KEY_TITLE));
        this.setSubtitle(attributes.get(ACFirestoreConstants.FIELD_KEY_SUBTITLE));
        this.setCaption(attributes.get(ACFirestoreConstants.FIELD_KEY_CAPTION));
        this.setDate1(attributes.get(ACFirestoreConstants.FIELD_KEY_DATE1));
        this.setPayloadValue(attributes.get(ACFirestoreConstants.FIELD_KEY_PAYLOAD_VALUE));
        this.setShareDate(attributes.get(ACFirestoreConstants.FIELD_KEY_SHARE_DATE));
        this.setSenderId(attributes.get(ACFirestoreConstants.FIELD_KEY_SENDER_ID));
        this.setRecipientsIds(attributes.get(ACFirestoreConstants.FIELD_KEY_RECIPIENTS_IDS));
    }

    //endregion

    //region Getters and setters of the Data model

    Object getTitle() { return super.getValue(ACFirestoreConstants.FIELD_KEY_TITLE); }
    void setTitle(Object title) {
        super.setValue(ACFirestoreConstants.FIELD_KEY_TITLE, title);
    }

    Object getSubtitle() { return super.getValue(ACFirestoreConstants.FIELD_KEY_SUBTITLE); }
    void setSubtitle(Object subtitle) {
        super.setValue(ACFirestoreConstants.FIELD_KEY_SUBTITLE, subtitle);
    }

    Object getCaption() { return super.getValue(ACFirestoreConstants.FIELD_KEY_CAPTION); }
    void setCaption(Object caption) {
        super.setValue(ACFirestoreConstants.FIELD_KEY_CAPTION, caption);
    }

    Object getDate1() { return super.getValue(ACFirestoreConstants.FIELD_KEY_DATE1); }
    void setDate1(Object date1) {
        super.setValue(ACFirestoreConstants.FIELD_KEY_DATE1, date1);
    }

    Object getPayloadValue() { return super.getValue(ACFirestoreConstants.FIELD_KEY_PAYLOAD_VALUE); }
    void setPayloadValue(Object payloadValue) {
        super.setValue(ACFirestoreConstants.FIELD_KEY_PAYLOAD_VALUE, payloadValue);
    }

    Object getShareDate() { return super.getValue(ACFirestoreConstants.FIELD_KEY_SHARE_DATE); }
    void setShareDate(Object shareDate) {
        super.setValue(ACFirestoreConstants.FIELD_KEY_SHARE_DATE, shareDate);
    }

    Object getSenderId() { return super.getValue(ACFirestoreConstants.FIELD_KEY_SENDER_ID); }
    void setSenderId(Object senderId) {
        super.setValue(ACFirestoreConstants.FIELD_KEY_SENDER_ID, senderId);
    }

    /**
     * Returns a new list of every key in the stored map, whatever its Boolean value, in the map's
     * iteration order. Changing the list does not change the stored map.
     */
    Object getRecipientsIds() {
        Map<String, Boolean> aux = (Map<String, Boolean>) super.getValue(ACFirestoreConstants.FIELD_KEY_RECIPIENTS_IDS);
        if (aux == null) {
            return null;
        }
        //Devuelve las claves del mapa recipientsIds como lista.
        return new ArrayList<>(aux.keySet());
    }

    void setRecipientsIds(Object recipientsIds) {
        if (recipientsIds == null) {
            super.setValue(ACFirestoreConstants.FIELD_KEY_RECIPIENTS_IDS, null); //Borra el valor previo.

        } else if (recipientsIds instanceof Map) {
            //Comprobación de la validez de parámetros: las claves deben ser String y los valores booleanos.
            for (Object key : ((Map<?, ?>) recipientsIds).keySet()) {
                // Every entry must have a String key and a Boolean value; otherwise
                // IllegalArgumentException is thrown and the previous value stays in place. A
                // valid map is stored as the caller's own map object.
                if (!(key instanceof String && ((Map<?, ?>) recipientsIds).get(key) instanceof Boolean)) {
                    throw new IllegalArgumentException("Invalid parameters");
                }
            }
            super.setValue(ACFirestoreConstants.FIELD_KEY_RECIPIENTS_IDS, recipientsIds);

        } else if (recipientsIds instanceof List) {
            //Conversión por si entra directamente una List<String>.
            Map<String, Boolean> aux = new HashMap<>();
            // Duplicates collapse into one key, so ["a", "b", "a"] becomes {a=true, b=true}. A
            // non-String element throws before anything is stored.
            for (Object title : (List<?>) recipientsIds) {
                if (title instanceof String) {
                    aux.put((String) title, true);
                } else {
                    throw new IllegalArgumentException("Invalid parameters");
                }
            }
            // Recurses into the Map branch with the map just built. Any other argument type
            // matches no branch and leaves the previous value unchanged.
            this.setRecipientsIds(aux);
        }
    }

    //endregion
}
