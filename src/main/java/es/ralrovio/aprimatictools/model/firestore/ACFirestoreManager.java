package es.ralrovio.aprimatictools.model.firestore;

import com.google.firebase.firestore.FirebaseFirestore;

/**
 * This class defines the method to manage the Firebase Firestore data for the app (e.g. firestore instance).
 * This class is declared as final since it would not be extended.
 */
public final class ACFirestoreManager {

    // -------------------------------------------------------------------------------------------------------------------------
    // STATIC VARIABLES SECTION
    // -------------------------------------------------------------------------------------------------------------------------

    private static ACFirestoreManager                   ACFirestoreManager;

    // -------------------------------------------------------------------------------------------------------------------------
    // INTERNAL VARIABLES SECTION
    // -------------------------------------------------------------------------------------------------------------------------

    private final FirebaseFirestore                     ACFirebaseFirestore;

    // -------------------------------------------------------------------------------------------------------------------------
    // CREATION SECTION
    // -------------------------------------------------------------------------------------------------------------------------

    /**
     * Returns the singleton instance of the class or a new one if not initialized. Synchronized method to avoid concurrency.
     *
     * @return the singleton instance of the class.
     */
    public static synchronized ACFirestoreManager getInstance() {
        // Synchronization ensures that two threads calling at once cannot each create an instance.
        // Creation is lazy, on the first call.
        if (ACFirestoreManager == null) {
            ACFirestoreManager = new ACFirestoreManager();
        }

        return ACFirestoreManager;
    }

    // -------------------------------------------------------------------------------------------------------------------------
    // CONSTRUCTORS SECTION
    // -------------------------------------------------------------------------------------------------------------------------

    /**
     * Private constructor for the singleton pattern to avoid instantiation.
     */
    private ACFirestoreManager() {
        // FirebaseFirestore.getInstance() throws IllegalStateException when the default
        // FirebaseApp is not yet initialized, so the first getInstance call must come after
        // initialization.
        ACFirebaseFirestore = FirebaseFirestore.getInstance();
    }

    // -------------------------------------------------------------------------------------------------------------------------
    // FIRESTORE SECTION
    // -------------------------------------------------------------------------------------------------------------------------

    /**
     * Returns the firebase firestore instance.
     *
     * @return the firebase firestore instance.
     */
    public final FirebaseFirestore getFirebaseFirestore() {
        // Returns the one instance captured at construction, shared by every caller for the life
        // of the process.
        return ACFirebaseFirestore;
    }

}
