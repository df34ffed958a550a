package com.google.firebase.firestore;

import java.util.Map;

/**
 * Stands in for Cloud Firestore's QueryDocumentSnapshot (com.google.firebase:firebase-firestore):
 * a copy of one document as a Query read it from the in-memory FirebaseFirestore replacement.
 */
public class QueryDocumentSnapshot {

    private final String ACId;
    private final Map<String, Object> ACData;

    QueryDocumentSnapshot(String id, Map<String, Object> data) {
        ACId = id;
        ACData = (Map<String, Object>) FirebaseFirestore.value(data);
    }

    public String getId() {
        return ACId;
    }

    public Map<String, Object> getData() {
        return (Map<String, Object>) FirebaseFirestore.value(ACData);
    }
}
