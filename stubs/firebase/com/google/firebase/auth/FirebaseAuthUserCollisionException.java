package com.google.firebase.auth;

/**
 * Stands in for Firebase Auth's FirebaseAuthUserCollisionException (com.google.firebase:firebase-auth):
 * the error for an e-mail already taken by another account.
 */
public class FirebaseAuthUserCollisionException extends FirebaseAuthException {

    public FirebaseAuthUserCollisionException(String errorCode, String message) {
        super(errorCode, message);
    }
}
