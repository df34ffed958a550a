package com.google.firebase.auth;

/**
 * Stands in for Firebase Auth's FirebaseUser (com.google.firebase:firebase-auth): the signed-in
 * account as FirebaseAuth (the stand-in next to this file) keeps it.
 */
public class FirebaseUser {

    private final String ACUid;
    private final String ACEmail;

    FirebaseUser(String uid, String email) {
        ACUid = uid;
        ACEmail = email;
    }

    public String getUid() {
        return ACUid;
    }

    public String getEmail() {
        return ACEmail;
    }
}
