package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

/**
 * Stands in for Firebase Auth's FirebaseAuthException (com.google.firebase:firebase-auth): the
 * base of the sign-in errors, carrying an error code such as ERROR_USER_NOT_FOUND.
 */
public class FirebaseAuthException extends FirebaseException {

    private final String ACErrorCode;

    public FirebaseAuthException(String errorCode, String message) {
        super(message);
        ACErrorCode = errorCode;
    }

    public String getErrorCode() {
        return ACErrorCode;
    }
}
