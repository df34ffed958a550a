/*
 * Filters one in-memory collection by equality and caps the matches. Results come in first-write
 * order, unlike Firestore, which orders them by document id.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Stands in for Cloud Firestore's Query (com.google.firebase:firebase-firestore), run against the
 * in-memory FirebaseFirestore replacement: equality filters (a dotted path reaches into map
 * fields) and a limit that applies after filtering.
 */
public class Query {

    final FirebaseFirestore ACFirestore;
    final String ACCollectionPath;
    private final List<Object[]> ACFilters;
    private final long ACLimit;

    Query(FirebaseFirestore firestore, String collectionPath, List<Object[]> filters, long limit) {
        ACFirestore = firestore;
        ACCollectionPath = collectionPath;
        ACFilters = filters;
        ACLimit = limit;
    }

    public Query whereEqualTo(String field, Object value) {
        List<Object[]> filters = new ArrayList<>(ACFilters);
        filters.add(new Object[]{field, FirebaseFirestore.value(value)});
        return new Query(ACFirestore, ACCollectionPath, filters, ACLimit);
    }

    public Query limit(long limit) {
        return new Query(ACFirestore, ACCollectionPath, ACFilters, limit);
    }

    public Task<QuerySnapshot> get() {
        return ACFirestore.run(new Callable<QuerySnapshot>() {
            @Override
            public QuerySnapshot call() {
                List<QueryDocumentSnapshot> found = new ArrayList<>();
                for (Map.Entry<String, Map<String, Object>> document : ACFirestore.documents(ACCollectionPath).entrySet()) {
                    if (found.size() < ACLimit && matches(document.getValue())) {
                        found.add(new QueryDocumentSnapshot(document.getKey(), document.getValue()));
                    }
                }
                return new QuerySnapshot(found);
            }
        });
    }

    private boolean matches(Map<String, Object> data) {
        for (Object[] filter : ACFilters) {
            Object value = data;
            for (String field : ((String) filter[0]).split("\\.")) {
                value = (value instanceof Map) ? ((Map<?, ?>) value).get(field) : null;
            }
            // A null filter value matches nothing here, unlike Firestore.
            if (value == null || !value.equals(filter[1])) return false;
        }
        return true;
    }
}
