/*
 * Gives the user model typed getters, a factory and two Firestore calls on the users collection.
 * addUser writes the user to a document whose id is its uid, which lets the uid double as the
 * recipient id that shared-file queries match. getEmailUser finds at most one user by exact email
 * match and hands the result to the caller's listeners. The uid and email are required by their
 * getters; the name and the shared file ids are optional.
 */
package es.ralrovio.aprimatictools.model.firestore.data;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;

import es.ralrovio.aprimatictools.model.firestore.ACFirestoreManager;
import es.ralrovio.aprimatictools.model.firestore.constants.ACFirestoreConstants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ACUser extends ACProgrammerUser {
    public ACUser(Map<String, Object> attributes) {
        super(attributes);
    }

    //region Public Static Factory Methods
    public static ACUser getInstance(String uid, String email, String name, List<String> sharedWithMefilesIds) {
        // Null arguments leave fields unset. A null uid makes getUid, and so addUser, throw
        // AssertionError.
        Map<String, Object> atributes = new HashMap<>();
        atributes.put(ACFirestoreConstants.FIELD_KEY_UID,uid);
        atributes.put(ACFirestoreConstants.FIELD_KEY_EMAIL,email);
        atributes.put(ACFirestoreConstants.FIELD_KEY_NAME,name);
        atributes.put(ACFirestoreConstants.FIELD_KEY_SHARED_WITH_ME_FILES_IDS,sharedWithMefilesIds);
        return new ACUser(atributes);
    }
    //endregion

    //region Public static methods

    /**
     * Añadir usuario a la base de datos
     */
    public static void addUser(ACUser user, OnSuccessListener<? super Void> onSuccessListener, OnFailureListener onFailureListener){
        FirebaseFirestore firestore = ACFirestoreManager.getInstance().getFirebaseFirestore();
        // Uses the uid as the document id; set replaces any existing document there with just the
        // stored fields.
        DocumentReference documentReference = firestore.collection(ACFirestoreConstants.COLLECTION_NAME_USERS).document(user.getUid());
        documentReference.set(user.getValues()).addOnSuccessListener(onSuccessListener).addOnFailureListener(onFailureListener);
    }

    /**
     * Busca el usuario con el email indicado (límite 1)
     */
    public static void getEmailUser(String email,OnCompleteListener<QuerySnapshot> onCompleteListener,  OnFailureListener onFailureListener){
        final FirebaseFirestore firebaseFirestore = ACFirestoreManager.getInstance().getFirebaseFirestore();
        // Matches the email field exactly, so a different letter case finds nothing. The limit
        // returns at most one document even when several share an email.
        CollectionReference collectionRef = firebaseFirestore.collection(ACFirestoreConstants.COLLECTION_NAME_USERS);
        //limit 1
        collectionRef.limit(1).whereEqualTo("email", email).get().addOnCompleteListener(onCompleteListener).addOnFailureListener(onFailureListener);
    }

    //endregion

    //Getters y Setters

    /**
     * Obtenemos el uid del atributo del usuario
     */
    public final String getUid() {
        Object value = super.getUid();
        // Throws AssertionError when the uid is missing or not a String.
        if (value != null && value instanceof String) {
            return (String) value;
        } else {
            throw new AssertionError("Data inconsistency");
        }
    }
    final void setUid(String uid) {
        super.setUid(uid);
    }

    /**
     * Obtenemos el atributo email del usuario
     */
    public final String getEmail() {
        Object value = super.getEmail();
        // The email is required in the same way.
        if (value != null && value instanceof String) {
            return (String) value;
        } else {
            throw new AssertionError("Data inconsistency");
        }
    }
    final void setEmail(String email) {
        super.setEmail(email);
    }

    /**
     * Obtenemos el name del usuario
     */
    final String getName() {
        Object value = super.getName();
        // The name may be absent; the getter then returns null.
        if (value == null || value instanceof String) {
            return (String) value;
        } else {
            throw new AssertionError("Data inconsistency");
        }
    }
    final void setName(String name) {
        super.setName(name);
    }

    /**
     * Obtiene los SharedWithMeFilesIds del usuario
     */
    final List<String> getSharedWithMeFilesIds() {
        Object value = super.getSharedWithMeFilesIds();
        // Returns null when no ids are stored; otherwise returns a fresh list that callers may
        // extend and pass back to the setter.
        if (value == null || value instanceof List) {
            return (List<String>) value;
        } else {
            throw new AssertionError("Data inconsistency");
        }
    }
    /**
     * Stores the list as a map with each id set to true.
     */
    final void setSharedWithMeFilesIds(List<String> sharedWithMeFilesIds) {
        super.setSharedWithMeFilesIds(sharedWithMeFilesIds);
    }
}
