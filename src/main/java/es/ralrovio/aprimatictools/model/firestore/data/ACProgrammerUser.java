/*
 * Stores a user's uid, email, name and the ids of files shared with them in the inherited
 * key-value map, keyed by the Firestore field names. The map constructor, the Parcel constructor
 * and every setter go through setters that drop nulls and turn the file id list into a map of id
 * to true. Users are identified by uid alone in equals and hashCode. A subclass overrides the raw
 * getters with typed, checked ones, which those methods then use.
 */
package es.ralrovio.aprimatictools.model.firestore.data;

import android.os.Parcel;
import android.os.Parcelable;

import es.ralrovio.aprimatictools.model.firestore.constants.ACFirestoreConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ACProgrammerUser extends ACFirestoreObject implements Parcelable {

    ACProgrammerUser(Map<String, Object> attributes) {
        super();
        this.setAttributes(attributes);
    }

    //region Comparable - Overriden methods

    @Override
    public boolean equals(Object obj) {
        // Equal only when both uids are non-null and match, so a user without a uid equals only
        // itself.
        return (obj == this || (obj != null && obj instanceof ACProgrammerUser && this.equalsToUser((ACProgrammerUser) obj)));
    }

    @Override
    public int hashCode() {
        // Hashes the uid alone, the same field that equals compares, with 0 when it is absent.
        return (this.getUid() != null ? this.getUid().hashCode() : 0);
    }

    //endregion

    //region Parcelable

    private ACProgrammerUser(Parcel in) {
        super();
        //Orden importa.
        this.setUid(in.readString());
        this.setEmail(in.readString());
        this.setName(in.readString());
        List<String> sharedWithMeFilesIds = new ArrayList<>();
        in.readStringList(sharedWithMeFilesIds);
        // The list becomes a map of id to true, the same shape as a user loaded from Firestore.
        this.setSharedWithMeFilesIds(sharedWithMeFilesIds);
    }

    public static final Parcelable.Creator<ACProgrammerUser> CREATOR = new Parcelable.Creator<ACProgrammerUser>() {
        @Override
        public ACProgrammerUser createFromParcel(Parcel source) {
            return new ACProgrammerUser(source);
        }

        @Override
        public ACProgrammerUser[] newArray(int size) {
            return new ACProgrammerUser[size];
        }
    };

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        //Orden importa.
        dest.writeString((String) this.getUid());
        dest.writeString((String) this.getEmail());
        dest.writeString((String) this.getName());
        // Writes only the ids, as a list. On a subclass instance the getters above are the
        // subclass's checked ones, which throw AssertionError if the uid or email is missing.
        dest.writeStringList((List<String>) this.getSharedWithMeFilesIds());
    }

    //endregion

    //region Private methods

    private boolean equalsToUser(ACProgrammerUser object) {
        return (this.getUid() != null && object.getUid() != null && this.getUid().equals(object.getUid()));
    }

    /**
     * Copies the four known keys; absent ones leave the field unset.
     */
    private void setAttributes(Map<String, Object> attributes) {
        this.setUid(attributes.get(ACFirestoreConstants.FIELD_KEY_UID));
        this.setEmail(attributes.get(ACFirestoreConstants.FIELD_KEY_EMAIL));
        this.setName(attributes.get(ACFirestoreConstants.FIELD_KEY_NAME));
        this.setSharedWithMeFilesIds(attributes.get(ACFirestoreConstants.FIELD_KEY_SHARED_WITH_ME_FILES_IDS));
    }

    //endregion

    //region Getter and setter methods

    Object getUid() {
        return super.getValue(ACFirestoreConstants.FIELD_KEY_UID);
    }
    void setUid(Object uid) {
        super.setValue(ACFirestoreConstants.FIELD_KEY_UID, uid);
    }

    Object getEmail() {
        return super.getValue(ACFirestoreConstants.FIELD_KEY_EMAIL);
    }
    void setEmail(Object email) {
        super.setValue(ACFirestoreConstants.FIELD_KEY_EMAIL, email);
    }

    Object getName() {
        return super.getValue(ACFirestoreConstants.FIELD_KEY_NAME);
    }
    void setName(Object name) {
        super.setValue(ACFirestoreConstants.FIELD_KEY_NAME, name);
    }

    Object getSharedWithMeFilesIds() {
        // Returns a new list of every stored key regardless of its Boolean value; edits to the
        // list leave the stored map untouched.
        Map<String, Boolean> aux = (Map<String, Boolean>) super.getValue(ACFirestoreConstants.FIELD_KEY_SHARED_WITH_ME_FILES_IDS);
        if (aux == null) {
            return null;
        }
        //Devuelve las claves del mapa sharedWithMeFilesIds como lista.
        return new ArrayList<>(aux.keySet());
    }

    void setSharedWithMeFilesIds(Object sharedWithMeFilesIds) {
        if (sharedWithMeFilesIds == null) {
            super.setValue(ACFirestoreConstants.FIELD_KEY_SHARED_WITH_ME_FILES_IDS, null); //Borra el valor previo.

        } else if (sharedWithMeFilesIds instanceof Map) {
            //Comprobación de la validez de parámetros: las claves deben ser String y los valores booleanos.
            for (Object key : ((Map<?, ?>) sharedWithMeFilesIds).keySet()) {
                // A non-String key or non-Boolean value throws IllegalArgumentException before the
                // map replaces the old value. A valid map is stored as the same object the caller
                // passed.
                if (!(key instanceof String && ((Map<?, ?>) sharedWithMeFilesIds).get(key) instanceof Boolean)) {
                    throw new IllegalArgumentException("Invalid parameters");
                }
            }
            super.setValue(ACFirestoreConstants.FIELD_KEY_SHARED_WITH_ME_FILES_IDS, sharedWithMeFilesIds);

        } else if (sharedWithMeFilesIds instanceof List) {
            //Conversión por si entra directamente una List<String>.
            Map<String, Boolean> aux = new HashMap<>();
            // Duplicate ids collapse into one key set to true; a non-String element throws before
            // anything is stored.
            for (Object direction : (List<?>) sharedWithMeFilesIds) {
                if (direction instanceof String) {
                    aux.put((String) direction, true);
                } else {
                    throw new IllegalArgumentException("Invalid parameters");
                }
            }
            // Stores through the Map branch. Any argument that is neither null, a Map nor a List
            // is ignored.
            this.setSharedWithMeFilesIds(aux);
        }
    }

    //endregion
}
