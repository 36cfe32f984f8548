// Stand-in for Firestore's QuerySnapshot (not served): the documents of a query result and what changed.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A query result over the given lists: getDocuments copies them, while iteration and
 * getDocumentChanges use the stored lists.
 */
public class QuerySnapshot implements Iterable<QueryDocumentSnapshot> {

    private final List<QueryDocumentSnapshot> docs;
    private final List<DocumentChange> mudancas;

    QuerySnapshot(List<QueryDocumentSnapshot> docs, List<DocumentChange> mudancas) {
        this.docs = docs;
        this.mudancas = mudancas;
    }

    public boolean isEmpty() {
        return docs.isEmpty();
    }

    public List<DocumentSnapshot> getDocuments() {
        return new ArrayList<DocumentSnapshot>(docs);
    }

    public List<DocumentChange> getDocumentChanges() {
        return mudancas;
    }

    @Override
    public Iterator<QueryDocumentSnapshot> iterator() {
        return docs.iterator();
    }
}
