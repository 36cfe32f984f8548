// Stand-in for Firestore's CollectionReference (not served): a collection of the in-memory database.
package com.google.firebase.firestore;

import java.security.SecureRandom;
import java.util.Collections;

/**
 * Joins ids to the collection path; unlike Firestore, an id containing slashes is not checked for
 * an even segment count.
 */
public class CollectionReference extends Query {

    private static final String LETRAS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom SORTEIO = new SecureRandom();

    CollectionReference(FirebaseFirestore db, String caminho) {
        super(db, caminho, Collections.<Filtro>emptyList(), Collections.<Ordem>emptyList());
    }

    /** Documento novo com id automático de 20 caracteres. */
    public DocumentReference document() {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            id.append(LETRAS.charAt(SORTEIO.nextInt(LETRAS.length())));
        }
        return document(id.toString());
    }

    public DocumentReference document(String id) {
        if (id == null) {
            throw new NullPointerException("Provided document path must not be null.");
        }
        if (id.isEmpty()) {
            throw new IllegalArgumentException("Invalid document reference. Document references must have an even number of segments");
        }
        return new DocumentReference(db, caminho + "/" + id);
    }
}
