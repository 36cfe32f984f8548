// Stand-in for Firestore's WriteBatch (not served): writes kept and committed as one.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class WriteBatch {

    private final FirebaseFirestore db;
    private final List<FirebaseFirestore.Escrita> escritas = new ArrayList<>();

    WriteBatch(FirebaseFirestore db) {
        this.db = db;
    }

    public WriteBatch set(DocumentReference ref, Object dados) {
        escritas.add(FirebaseFirestore.Escrita.set(ref, dados));
        return this;
    }

    public WriteBatch update(DocumentReference ref, String campo, Object valor, Object... mais) {
        escritas.add(FirebaseFirestore.Escrita.update(ref, campo, valor, mais));
        return this;
    }

    public WriteBatch delete(DocumentReference ref) {
        escritas.add(FirebaseFirestore.Escrita.delete(ref));
        return this;
    }

    public Task<Void> commit() {
        // Reuse after commit goes unchecked here; Firestore throws when a committed batch is used
        // again.
        return db.gravar(escritas);
    }
}
