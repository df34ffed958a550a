package com.google.firebase.auth;

/**
 * Stands in for Firebase Auth's AuthResult (com.google.firebase:firebase-auth): the result of a
 * sign-in or account creation by FirebaseAuth (the stand-in next to this file).
 */
public class AuthResult {

    private final FirebaseUser ACUser;

    AuthResult(FirebaseUser user) {
        ACUser = user;
    }

    public FirebaseUser getUser() {
        return ACUser;
    }
}
