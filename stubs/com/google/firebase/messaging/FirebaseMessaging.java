// Stand-in for Firebase Cloud Messaging (push service of a server that can't be had): topics are recorded.
package com.google.firebase.messaging;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {

    private static FirebaseMessaging instance;

    private final Set<String> topicos = new LinkedHashSet<>();

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public synchronized Task<Void> subscribeToTopic(String topico) {
        topicos.add(topico);
        Log.i("FirebaseMessaging", "Inscrito no tópico " + topico);
        return Tasks.forResult(null);
    }
}
