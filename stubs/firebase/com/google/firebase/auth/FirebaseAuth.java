package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stands in for Firebase Auth (com.google.firebase:firebase-auth), a sign-in service that is not
 * available here. Accounts (e-mail, password, uid) live in memory for the life of the process; a
 * successful sign-in or account creation makes that user the current one. Results come back
 * through real Tasks, so listeners run on the main thread as with the real service.
 */
public class FirebaseAuth {

    private static FirebaseAuth instance;

    private final Map<String, FirebaseUser> ACUsers = new HashMap<>();
    private final Map<String, String> ACPasswords = new HashMap<>();
    private FirebaseUser ACCurrentUser;

    private FirebaseAuth() {}

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (ACUsers.containsKey(email)) {
            return Tasks.forException(new FirebaseAuthUserCollisionException("ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use by another account."));
        }
        ACUsers.put(email, new FirebaseUser(UUID.randomUUID().toString().replace("-", ""), email));
        ACPasswords.put(email, password);
        return signIn(ACUsers.get(email));
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        if (!ACUsers.containsKey(email)) {
            return Tasks.forException(new FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier."));
        }
        if (!ACPasswords.get(email).equals(password)) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_WRONG_PASSWORD", "The password is invalid."));
        }
        return signIn(ACUsers.get(email));
    }

    public synchronized FirebaseUser getCurrentUser() {
        return ACCurrentUser;
    }

    private Task<AuthResult> signIn(FirebaseUser user) {
        ACCurrentUser = user;
        return Tasks.forResult(new AuthResult(user));
    }
}
