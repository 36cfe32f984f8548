// Stand-in for Firestore's DocumentReference (not served): a path in the in-memory database.
package com.google.firebase.firestore;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;

/**
 * Reads and writes go straight to the in-memory database, so get() and every write return an
 * already finished task, with no server involved.
 */
public class DocumentReference {

    final FirebaseFirestore db;
    final String caminho;

    DocumentReference(FirebaseFirestore db, String caminho) {
        this.db = db;
        this.caminho = caminho;
    }

    public String getId() {
        return caminho.substring(caminho.lastIndexOf('/') + 1);
    }

    public CollectionReference collection(String nome) {
        return new CollectionReference(db, caminho + "/" + nome);
    }

    public Task<Void> set(Object dados) {
        return db.gravar(Collections.singletonList(FirebaseFirestore.Escrita.set(this, dados)));
    }

    public Task<Void> update(String campo, Object valor, Object... mais) {
        return db.gravar(Collections.singletonList(FirebaseFirestore.Escrita.update(this, campo, valor, mais)));
    }

    public Task<Void> delete() {
        return db.gravar(Collections.singletonList(FirebaseFirestore.Escrita.delete(this)));
    }

    public Task<DocumentSnapshot> get() {
        synchronized (db) {
            return Tasks.forResult(new DocumentSnapshot(this, db.docs.get(caminho)));
        }
    }

    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        return db.escutar(new Escuta(db, null, this, listener));
    }

    public ListenerRegistration addSnapshotListener(Activity activity, EventListener<DocumentSnapshot> listener) {
        return db.escutar(new Escuta(db, null, this, listener)).ateParar(activity);
    }
}
