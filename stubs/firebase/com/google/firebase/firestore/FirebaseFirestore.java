package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.Timestamp;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Stands in for Cloud Firestore (com.google.firebase:firebase-firestore), a server that cannot be
 * had here: a small working replacement that keeps every collection in memory for the life of the
 * process. Values are stored as Firestore stores them (a Date comes back as a Timestamp, maps are
 * copied), and each operation completes a real Task, whose listeners run on the main thread.
 */
public class FirebaseFirestore {

    private static FirebaseFirestore instance;

    /** Collection name, then document id, then the document's fields. */
    private final Map<String, Map<String, Map<String, Object>>> ACCollections = new HashMap<>();

    private FirebaseFirestore() {}

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) instance = new FirebaseFirestore();
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    public WriteBatch batch() {
        return new WriteBatch(this);
    }

    /** The documents of a collection, in the order they were first written. */
    final Map<String, Map<String, Object>> documents(String collectionPath) {
        if (!ACCollections.containsKey(collectionPath)) ACCollections.put(collectionPath, new LinkedHashMap<String, Map<String, Object>>());
        return ACCollections.get(collectionPath);
    }

    /** Runs an operation on the store, one at a time, and reports its outcome through a Task. */
    final <T> Task<T> run(Callable<T> operation) {
        synchronized (this) {
            try {
                return Tasks.forResult(operation.call());
            } catch (Exception e) {
                return Tasks.forException(e);
            }
        }
    }

    /** A value as Firestore keeps and returns it: dates become Timestamps and maps are copied. */
    static Object value(Object value) {
        if (value instanceof Date) return new Timestamp((Date) value);
        if (!(value instanceof Map)) return value;
        Map<String, Object> copy = new HashMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) copy.put((String) entry.getKey(), value(entry.getValue()));
        return copy;
    }
}
