// Stand-in for Firebase Analytics (analytics service of a server that can't be had): events are logged.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String nome, Bundle parametros) {
        Log.i("FirebaseAnalytics", "Evento " + nome + (parametros == null ? "" : " " + parametros));
    }
}
