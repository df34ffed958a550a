/*
 * Gives the shared file model typed getters, a factory and the two Firestore operations on the
 * sharedFiles collection. addSharedFile looks up the recipient by email, then in one write batch
 * creates the file document and appends its generated id to that recipient's list of shared files.
 * getSharedWithMeFiles queries files whose recipient map holds the current user's uid as true. The
 * getters check the stored types and throw AssertionError on a mismatch or a missing required
 * value. The String and Date setters overload, rather than override, the base setters.
 */
package es.ralrovio.aprimatictools.model.firestore.data;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.Timestamp;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.WriteBatch;

import es.ralrovio.aprimatictools.controller.ACAuthenticationManager;
import es.ralrovio.aprimatictools.exceptions.ACException;
import es.ralrovio.aprimatictools.model.firestore.ACFirestoreManager;
import es.ralrovio.aprimatictools.model.firestore.constants.ACFirestoreConstants;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ACSharedFile extends ACProgrammerSharedFile {

    public ACSharedFile(Map<String, Object> attributes) {
        super(attributes);
    }

    //region Public Static Factory Methods

    public static ACSharedFile getInstance(String title, String subtitle, String caption, Date date, String payLoad, Date sentDate, String senderId, List<String> ids) {
        // Null arguments leave their fields unset, and the id list is stored as a map of id to
        // true.
        Map<String, Object> atributes = new HashMap<>();
        atributes.put(ACFirestoreConstants.FIELD_KEY_TITLE,title);
        atributes.put(ACFirestoreConstants.FIELD_KEY_SUBTITLE,subtitle);
        atributes.put(ACFirestoreConstants.FIELD_KEY_CAPTION,caption);
        atributes.put(ACFirestoreConstants.FIELD_KEY_DATE1,date);
        atributes.put(ACFirestoreConstants.FIELD_KEY_PAYLOAD_VALUE,payLoad);
        atributes.put(ACFirestoreConstants.FIELD_KEY_SHARE_DATE, sentDate);
        atributes.put(ACFirestoreConstants.FIELD_KEY_SENDER_ID, senderId);
        atributes.put(ACFirestoreConstants.FIELD_KEY_RECIPIENTS_IDS,ids);
        return new ACSharedFile(atributes);
    }
    //endregion

    //region Public static methods
    /**
     * Añadir fichero compartido a la base de datos
     */
    public static void addSharedFile(String title, String subtitle, String caption, Date date, String payLoad, final String email,   OnCompleteListener<Void> onCompleteListener, final OnFailureListener onFailureListener) {
        // A failed lookup reaches onFailureListener through the listener that getEmailUser adds to
        // the query; this callback acts only on a successful task.
        ACUser.getEmailUser(email, new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(Task<QuerySnapshot> task) {
                if(task.isSuccessful()){
                    //Solo existe un resultado
                    QuerySnapshot querySnapshot = task.getResult();
                    // The query is limited to one result, so the loop runs at most once. An empty
                    // result reports NOT_FOUND_RECIPIENT_EMAIL through onFailureListener instead.
                    if(querySnapshot.size() > 0) {
                        for(QueryDocumentSnapshot doc: task.getResult()){
                            ACUser user = new ACUser(doc.getData());
                            //1ºObtenemos el usuario actual identificado en FirebaseAuth.
                            ACAuthenticationManager manager = ACAuthenticationManager.getInstance();
                            FirebaseUser firebaseUser = manager.getCurrentFirebaseUser();
                            //2ºSe crea el fileShared
                            List<String> recipientsIds = new ArrayList<>();
                            recipientsIds.add(doc.getId());
                            // The share date is the current time and the sender is the signed-in
                            // Firebase user. The recipient is the found document's id, which
                            // matches the uid for users written by addUser.
                            ACSharedFile sharedFile = ACSharedFile.getInstance(title, subtitle, caption, date, payLoad, new Date(), firebaseUser.getUid(), recipientsIds);
                            FirebaseFirestore firebaseFirestore = ACFirestoreManager.getInstance().getFirebaseFirestore();

                            WriteBatch batch = firebaseFirestore.batch();

                            // document() with no argument creates a new id locally, so that id can
                            // be added to the recipient in the same batch before anything is
                            // written.
                            DocumentReference sharedFilerefDoc = firebaseFirestore.collection(ACFirestoreConstants.COLLECTION_NAME_SHARED_FILES).document();
                            batch.set(sharedFilerefDoc, sharedFile.getValues());
                            //Si es null se crea un arrayList<String>
                            List<String> sharedWithMeFileIds = user.getSharedWithMeFilesIds();
                            if(sharedWithMeFileIds == null) sharedWithMeFileIds = new ArrayList<>();
                            sharedWithMeFileIds.add(sharedFilerefDoc.getId());
                            //Se actualiza el usuario destinatario en el mismo batch
                            user.setSharedWithMeFilesIds(sharedWithMeFileIds);
                            DocumentReference userRef = firebaseFirestore.collection(ACFirestoreConstants.COLLECTION_NAME_USERS).document(doc.getId());
                            // update writes every stored user field, including the changed file id
                            // map, to the document the query found.
                            batch.update(userRef, user.getValues());
                            // The batch commits both writes together, so the file and the
                            // recipient's id list are written or fail as one.
                            batch.commit().addOnCompleteListener(onCompleteListener).addOnFailureListener(onFailureListener);
                        }
                    } else {
                        ACException exception = new ACException("Cannot find recipient user", ACException.ACExceptionCode.NOT_FOUND_RECIPIENT_EMAIL.getValue(), null);
                        onFailureListener.onFailure(exception);
                    }
                }
            }
        }, onFailureListener);
    }

    /**
     * Obtiene los ficheros compartidos con el usuario actual
     */
    public static void getSharedWithMeFiles(OnCompleteListener<QuerySnapshot> onCompleteListener, OnFailureListener onFailureListener) {
        //Antes de obtener ficheros compartidos obtener el Id del usuario firebaseUser
        ACAuthenticationManager manager = ACAuthenticationManager.getInstance();
        // When no user is signed in, the method returns below without calling either listener.
        FirebaseUser user = manager.getCurrentFirebaseUser();
        //Si no hay usuario.
        if (user == null) return;
        FirebaseFirestore firebaseFirestore = ACFirestoreManager.getInstance().getFirebaseFirestore();
        CollectionReference collectionRef = firebaseFirestore.collection(ACFirestoreConstants.COLLECTION_NAME_SHARED_FILES);
        // The dotted path matches a key inside the recipientsIds map, so a file is returned only
        // when its entry for this uid is true, as addSharedFile writes it.
        collectionRef.whereEqualTo("recipientsIds." + user.getUid(), true).get().addOnCompleteListener(onCompleteListener).addOnFailureListener(onFailureListener);
    }

    //endregion

    //region Getters and Setters

    public final String getTitle() {
        // The title is required: a missing or non-String value throws AssertionError. Base class
        // code such as writeToParcel also reaches this override.
        Object value = super.getTitle();
        if (value != null && value instanceof String) {
            return (String) value;
        } else {
            throw new AssertionError("Data inconsistency");
        }
    }
    /**
     * Takes a String and so overloads the base setTitle(Object); base code, including the map
     * constructor, still calls the Object version.
     */
    final void setTitle(String title) {
        super.setTitle(title);
    }

    public final String getSubtitle() {
        // The subtitle and caption may be absent; their getters then return null.
        Object value = super.getSubtitle();
        if (value == null || value instanceof String) {
            return (String) value;
        } else {
            throw new AssertionError("Data inconsistency");
        }
    }
    final void setSubtitle(String subtitle) {
        super.setSubtitle(subtitle);
    }

    public final String getCaption() {
        Object value = super.getCaption();
        if (value == null || value instanceof String) {
            return (String) value;
        } else {
            throw new AssertionError("Data inconsistency");
        }
    }
    final void setCaption(String caption) {
        super.setCaption(caption);
    }

    final Date getDate1() {
        Object value = super.getDate1();
        // Accepts a Date, as set locally, or a Firebase Timestamp, which is turned into a Date.
        // Null is allowed.
        if (value == null || value instanceof Date || value instanceof Timestamp) {
            return (value instanceof Timestamp ? ((Timestamp) value).toDate() : (Date) value);
        } else {
            throw new AssertionError("Data inconsistency");
        }
    }
    final void setDate1(Date date1) {
        super.setDate1(date1);
    }

    public final String getPayloadValue() {
        Object value = super.getPayloadValue();
        // The payload is required, like the title.
        if (value != null && value instanceof String) {
            return (String) value;
        } else {
            throw new AssertionError("Data inconsistency");
        }
    }
    final void setPayloadValue(String payloadValue) {
        super.setPayloadValue(payloadValue);
    }

    public final Date getShareDate() {
        Object value = super.getShareDate();
        // The share date is required: null fails both instanceof checks and throws AssertionError.
        // That also stops the base equals, hashCode and writeToParcel on a file without one.
        if (value instanceof Date || value instanceof Timestamp) {
            return (value instanceof Timestamp ? ((Timestamp) value).toDate() : (Date) value);
        } else {
            throw new AssertionError("Data inconsistency");
        }
    }
    final void setShareDate(Date shareDate) {
        super.setShareDate(shareDate);
    }

    final String getSenderId() {
        Object value = super.getSenderId();
        // The sender id is required.
        if (value != null && value instanceof String) {
            return (String) value;
        } else {
            throw new AssertionError("Data inconsistency");
        }
    }
    final void setSenderId(String senderId) {
        super.setSenderId(senderId);
    }

    final List<String> getRecipientsIds() {
        Object value = super.getRecipientsIds();
        // Fails when no recipients are stored; otherwise returns the fresh key list built by the
        // base getter.
        if (value != null && value instanceof List) {
            return (List<String>) value;
        } else {
            throw new AssertionError("Data inconsistency");
        }
    }

    /**
     * A list passed here is stored as a map with each id set to true.
     */
    final void setRecipientsIds(List<String> recipientsIds) {
        super.setRecipientsIds(recipientsIds);
    }

    //endregion
}
