package com.google.firebase.auth;

/**
 * Stands in for Firebase Auth's FirebaseAuthInvalidCredentialsException (com.google.firebase:firebase-auth):
 * the error for a wrong password.
 */
public class FirebaseAuthInvalidCredentialsException extends FirebaseAuthException {

    public FirebaseAuthInvalidCredentialsException(String errorCode, String message) {
        super(errorCode, message);
    }
}
