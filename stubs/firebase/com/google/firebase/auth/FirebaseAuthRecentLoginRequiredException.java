package com.google.firebase.auth;

/**
 * Stands in for Firebase Auth's FirebaseAuthRecentLoginRequiredException (com.google.firebase:firebase-auth):
 * the error for an operation that needs a fresh sign-in.
 */
public class FirebaseAuthRecentLoginRequiredException extends FirebaseAuthException {

    public FirebaseAuthRecentLoginRequiredException(String errorCode, String message) {
        super(errorCode, message);
    }
}
