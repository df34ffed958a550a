package com.google.firebase.auth;

/**
 * Stands in for Firebase Auth's FirebaseAuthWeakPasswordException (com.google.firebase:firebase-auth):
 * the error for a password too weak for a new account.
 */
public class FirebaseAuthWeakPasswordException extends FirebaseAuthInvalidCredentialsException {

    public FirebaseAuthWeakPasswordException(String errorCode, String message) {
        super(errorCode, message);
    }
}
