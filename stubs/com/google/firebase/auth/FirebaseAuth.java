// Stand-in for Firebase Auth (not served; a sign-in service): one local user, kept in the app's SharedPreferences.
package com.google.firebase.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.AmbienteLocal;

public class FirebaseAuth {

    private static final String UID_LOCAL = "uid_local";
    private static final String NOME_LOCAL = "Usuário Local";
    private static final String EMAIL_LOCAL = "usuario.local@example.com";

    private static FirebaseAuth instance;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    /** Entra com o usuário local (o que a tela de entrada faz); fica guardado como num aparelho. */
    public void entrarUsuarioLocal() {
        preferencias().edit().putString("uid", UID_LOCAL).apply();
    }

    public String getUid() {
        return preferencias().getString("uid", null);
    }

    public FirebaseUser getCurrentUser() {
        String uid = getUid();
        return uid == null ? null : new FirebaseUser(uid, NOME_LOCAL, EMAIL_LOCAL);
    }

    public String getLanguageCode() {
        return null;
    }

    private static SharedPreferences preferencias() {
        return AmbienteLocal.contexto().getSharedPreferences("firebase_auth_local", Context.MODE_PRIVATE);
    }
}
