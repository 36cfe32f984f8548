// Stand-in support for the Firebase stand-ins (Firebase is not served): the app's Context and the main thread.
package com.google.firebase;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class AmbienteLocal {

    private AmbienteLocal() {
    }

    /** O Application do processo (no aparelho e no Robolectric), como o Firebase o obtém sem receber um Context. */
    public static Context contexto() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Entrega na thread principal (posta no Looper principal). */
    public static void naPrincipal(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
