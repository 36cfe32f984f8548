// Stand-in for Firebase Auth's FirebaseUser (not served): the signed-in local user.
package com.google.firebase.auth;

import android.net.Uri;

public class FirebaseUser {

    private final String uid;
    private final String nome;
    private final String email;

    FirebaseUser(String uid, String nome, String email) {
        this.uid = uid;
        this.nome = nome;
        this.email = email;
    }

    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        return nome;
    }

    public String getEmail() {
        return email;
    }

    /** O usuário local não tem foto. */
    public Uri getPhotoUrl() {
        return null;
    }
}
