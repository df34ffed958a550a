package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Stands in for Cloud Firestore's CollectionReference (com.google.firebase:firebase-firestore): a
 * collection of the in-memory FirebaseFirestore replacement, queried as a whole.
 */
public class CollectionReference extends Query {

    CollectionReference(FirebaseFirestore firestore, String collectionPath) {
        super(firestore, collectionPath, new ArrayList<Object[]>(), Long.MAX_VALUE);
    }

    /** A reference to a new document, with a new 20-character id made here as Firestore does. */
    public DocumentReference document() {
        return document(UUID.randomUUID().toString().replace("-", "").substring(0, 20));
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(ACFirestore, ACCollectionPath, documentPath);
    }
}
