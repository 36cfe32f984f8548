// Stand-in for Firestore's QueryDocumentSnapshot (not served): an existing document in a query result.
package com.google.firebase.firestore;

import java.util.Map;

public class QueryDocumentSnapshot extends DocumentSnapshot {

    QueryDocumentSnapshot(DocumentReference ref, Map<String, Object> dados) {
        super(ref, dados);
    }
}
