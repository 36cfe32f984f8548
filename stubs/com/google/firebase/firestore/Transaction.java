// Stand-in for Firestore's Transaction (not served): reads the locked database, keeps writes until the end.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.List;

public class Transaction {

    public interface Function<TResult> {
        TResult apply(Transaction transaction) throws FirebaseFirestoreException;
    }

    private final FirebaseFirestore db;
    final List<FirebaseFirestore.Escrita> escritas = new ArrayList<>();

    Transaction(FirebaseFirestore db) {
        this.db = db;
    }

    public DocumentSnapshot get(DocumentReference ref) throws FirebaseFirestoreException {
        // Nothing checks that reads come before writes; Firestore transactions throw when a read
        // follows a write.
        return new DocumentSnapshot(ref, db.docs.get(ref.caminho));
    }

    public Transaction update(DocumentReference ref, String campo, Object valor) {
        escritas.add(FirebaseFirestore.Escrita.update(ref, campo, valor, new Object[0]));
        return this;
    }
}
