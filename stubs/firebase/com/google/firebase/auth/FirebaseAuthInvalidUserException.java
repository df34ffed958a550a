package com.google.firebase.auth;

/**
 * Stands in for Firebase Auth's FirebaseAuthInvalidUserException (com.google.firebase:firebase-auth):
 * the error for an unknown (or disabled) account.
 */
public class FirebaseAuthInvalidUserException extends FirebaseAuthException {

    public FirebaseAuthInvalidUserException(String errorCode, String message) {
        super(errorCode, message);
    }
}
