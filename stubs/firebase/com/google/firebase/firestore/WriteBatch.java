package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Stands in for Cloud Firestore's WriteBatch (com.google.firebase:firebase-firestore): writes to
 * the in-memory FirebaseFirestore replacement that are applied all together or not at all.
 */
public class WriteBatch {

    private final FirebaseFirestore ACFirestore;
    private final List<Object[]> ACWrites = new ArrayList<>();

    WriteBatch(FirebaseFirestore firestore) {
        ACFirestore = firestore;
    }

    public WriteBatch set(DocumentReference documentRef, Object data) {
        ACWrites.add(new Object[]{documentRef, data, false});
        return this;
    }

    public WriteBatch update(DocumentReference documentRef, Map<String, Object> data) {
        ACWrites.add(new Object[]{documentRef, data, true});
        return this;
    }

    /** Fails, writing nothing, when a document to update does not exist. */
    public Task<Void> commit() {
        return ACFirestore.run(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                for (Object[] write : ACWrites) {
                    if ((Boolean) write[2] && !((DocumentReference) write[0]).exists()) {
                        throw new Exception("NOT_FOUND: No document to update: " + ((DocumentReference) write[0]).getId());
                    }
                }
                for (Object[] write : ACWrites) {
                    if ((Boolean) write[2]) ((DocumentReference) write[0]).update((Map<String, Object>) write[1]);
                    else ((DocumentReference) write[0]).write(write[1]);
                }
                return null;
            }
        });
    }
}
