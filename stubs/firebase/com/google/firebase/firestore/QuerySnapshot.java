package com.google.firebase.firestore;

import java.util.Iterator;
import java.util.List;

/**
 * Stands in for Cloud Firestore's QuerySnapshot (com.google.firebase:firebase-firestore): the
 * documents a Query found in the in-memory FirebaseFirestore replacement.
 */
public class QuerySnapshot implements Iterable<QueryDocumentSnapshot> {

    private final List<QueryDocumentSnapshot> ACDocuments;

    QuerySnapshot(List<QueryDocumentSnapshot> documents) {
        ACDocuments = documents;
    }

    public int size() {
        return ACDocuments.size();
    }

    @Override
    public Iterator<QueryDocumentSnapshot> iterator() {
        return ACDocuments.iterator();
    }
}
