package es.ralrovio.aprimatictools.model.firestore.data;

import java.util.HashMap;
import java.util.Map;

/**
 * This class guarantees a valid dictionary type for firestore objects: keys are a not empty String and null values are not stored.
 */
public class ACFirestoreObject {

    /**
     * Never holds null values or empty keys, so a missing field and a null field read the same
     * through getValue.
     */
    private final Map<String, Object> ACValues;

    //Constructors

    ACFirestoreObject() {
        ACValues = new HashMap<>();
    }

    //Getters and setters

    final Map<String, Object> getValues() {
        // An object with no fields is treated as a logic error. The returned map is a copy, so
        // callers cannot change stored values through it.
        if (ACValues.size() > 0) {
            return new HashMap<>(ACValues);
        } else {
            //Lógica del programa no válida
            throw new AssertionError("Invalid logic");
        }
    }

    final Object getValue(String key) {
        return ACValues.get(key);
    }

    final void setValue(String key, Object value) {
        if (key.isEmpty()) {
            throw new IllegalArgumentException("Trying to insert an empty key in firestore object values dictionary");
        }
        if (value != null) {
            ACValues.put(key, value);
        } else {
            ACValues.remove(key);
        }
    }
}
