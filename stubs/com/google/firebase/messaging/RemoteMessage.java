// Stand-in for Firebase Messaging's RemoteMessage (not served): a push message with its data map.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {

    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = new Bundle(bundle);
    }

    /** Os pares de texto da mensagem. */
    public Map<String, String> getData() {
        Map<String, String> dados = new HashMap<>();
        for (String chave : bundle.keySet()) {
            Object valor = bundle.get(chave);
            if (valor instanceof String) {
                dados.put(chave, (String) valor);
            }
        }
        return dados;
    }
}
