package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Stands in for Cloud Firestore's DocumentReference (com.google.firebase:firebase-firestore): one
 * document of the in-memory FirebaseFirestore replacement.
 */
public class DocumentReference {

    private final FirebaseFirestore ACFirestore;
    private final String ACCollectionPath;
    private final String ACId;

    DocumentReference(FirebaseFirestore firestore, String collectionPath, String id) {
        ACFirestore = firestore;
        ACCollectionPath = collectionPath;
        ACId = id;
    }

    public String getId() {
        return ACId;
    }

    /** Writes the whole document, replacing what it held. */
    public Task<Void> set(final Object data) {
        return ACFirestore.run(new Callable<Void>() {
            @Override
            public Void call() {
                write(data);
                return null;
            }
        });
    }

    final void write(Object data) {
        ACFirestore.documents(ACCollectionPath).put(ACId, (Map<String, Object>) FirebaseFirestore.value(data));
    }

    /** Merges fields into the existing document. */
    final void update(Map<String, Object> data) {
        ACFirestore.documents(ACCollectionPath).get(ACId).putAll((Map<String, Object>) FirebaseFirestore.value(data));
    }

    final boolean exists() {
        return ACFirestore.documents(ACCollectionPath).containsKey(ACId);
    }
}
