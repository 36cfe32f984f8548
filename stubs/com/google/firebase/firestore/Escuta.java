// Stand-in for Firestore's snapshot listeners (not served): re-reads a document or query after each write.
package com.google.firebase.firestore;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.firebase.AmbienteLocal;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Re-runs its query or re-reads its document after each applied write and passes a snapshot to
 * AmbienteLocal.naPrincipal only on the first run or when ids or data changed; the error argument
 * is always null here, whereas Firestore can report an error to the listener.
 */
final class Escuta implements ListenerRegistration {

    private final FirebaseFirestore db;
    private final Query query;
    private final DocumentReference doc;
    @SuppressWarnings("rawtypes")
    private final EventListener listener;
    private volatile boolean ativa = true;
    private boolean primeira = true;
    private List<QueryDocumentSnapshot> ultimoResultado = Collections.emptyList();
    private Map<String, Object> ultimoDoc;

    /** Ou query ou doc. */
    Escuta(FirebaseFirestore db, Query query, DocumentReference doc, EventListener<?> listener) {
        this.db = db;
        this.query = query;
        this.doc = doc;
        this.listener = listener;
    }

    /** Chamado com o banco travado: na primeira vez e depois de cada escrita; entrega só se o resultado mudou. */
    void avaliar() {
        final Object snapshot;
        if (query != null) {
            List<QueryDocumentSnapshot> novo = query.executar();
            if (!primeira && iguais(ultimoResultado, novo)) {
                return;
            }
            snapshot = new QuerySnapshot(novo, DocumentChange.calcular(ultimoResultado, novo, query.comparador()));
            ultimoResultado = novo;
        } else {
            Map<String, Object> dados = db.docs.get(doc.caminho);
            if (!primeira && (dados == null ? ultimoDoc == null : dados.equals(ultimoDoc))) {
                return;
            }
            snapshot = new DocumentSnapshot(doc, dados);
            ultimoDoc = dados;
        }
        primeira = false;
        AmbienteLocal.naPrincipal(new Runnable() {
            @SuppressWarnings("unchecked")
            @Override
            public void run() {
                if (ativa) {
                    listener.onEvent(snapshot, null);
                }
            }
        });
    }

    private static boolean iguais(List<QueryDocumentSnapshot> a, List<QueryDocumentSnapshot> b) {
        if (a.size() != b.size()) {
            return false;
        }
        for (int i = 0; i < a.size(); i++) {
            if (!a.get(i).getId().equals(b.get(i).getId()) || !a.get(i).dados.equals(b.get(i).dados)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void remove() {
        ativa = false;
        synchronized (db) {
            db.escutas.remove(this);
        }
    }

    /** Forma ligada à Activity: para de escutar quando a Activity para (onStop). */
    Escuta ateParar(final Activity activity) {
        final Application app = activity.getApplication();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStopped(Activity a) {
                if (a == activity) {
                    remove();
                    app.unregisterActivityLifecycleCallbacks(this);
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle b) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle b) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
            }
        });
        return this;
    }
}
