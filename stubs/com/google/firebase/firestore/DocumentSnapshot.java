// Stand-in for Firestore's DocumentSnapshot (not served): a document read from the in-memory database.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {

    private final DocumentReference ref;
    /** Os dados guardados (nunca alterados depois de guardados); null quando o documento não existe. */
    final Map<String, Object> dados;

    DocumentSnapshot(DocumentReference ref, Map<String, Object> dados) {
        this.ref = ref;
        this.dados = dados;
    }

    public boolean exists() {
        return dados != null;
    }

    public String getId() {
        return ref.getId();
    }

    public DocumentReference getReference() {
        return ref;
    }

    public <T> T toObject(Class<T> classe) {
        return dados == null ? null : classe.cast(Mapeador.converter(dados, classe));
    }

    public Long getLong(String campo) {
        Object v = dados == null ? null : dados.get(campo);
        return v == null ? null : ((Number) v).longValue();
    }
}
