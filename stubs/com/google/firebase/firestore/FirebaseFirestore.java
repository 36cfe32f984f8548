// Stand-in for Firebase Firestore (not served): an in-memory document database, one per process.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Keeps every document in one process-wide TreeMap keyed by full path and applies writes
 * synchronously under the instance lock, re-evaluating each listener afterwards, so every returned
 * task is already finished; unlike Firestore, nothing is persisted or sent to a server.
 */
public class FirebaseFirestore {

    private static FirebaseFirestore instance;

    /** Documentos pelo caminho completo ("COLECAO/id/SUB/id2"); os dados são cópias (TreeMap, como o Firestore ordena os campos). */
    final TreeMap<String, Map<String, Object>> docs = new TreeMap<>();
    final List<Escuta> escutas = new ArrayList<>();
    private FirebaseFirestoreSettings settings;

    private FirebaseFirestore() {
    }

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    /**
     * The settings are only stored, so turning persistence on or off changes nothing here.
     */
    public void setFirestoreSettings(FirebaseFirestoreSettings settings) {
        this.settings = settings;
    }

    public CollectionReference collection(String caminho) {
        return new CollectionReference(this, caminho);
    }

    public WriteBatch batch() {
        return new WriteBatch(this);
    }

    /** Roda a função com o banco travado; as escritas dela são aplicadas juntas no fim. */
    public <T> Task<T> runTransaction(Transaction.Function<T> funcao) {
        // Unlike Firestore, the function runs exactly once with no retry, and the lock holds off
        // other threads' writes and document reads meanwhile.
        synchronized (this) {
            Transaction t = new Transaction(this);
            try {
                T resultado = funcao.apply(t);
                aplicar(t.escritas);
                return Tasks.forResult(resultado);
            } catch (Exception e) {
                return Tasks.forException(e);
            }
        }
    }

    Task<Void> gravar(List<Escrita> escritas) {
        try {
            aplicar(escritas);
            return Tasks.forResult(null);
        } catch (FirebaseFirestoreException e) {
            return Tasks.forException(e);
        }
    }

    /** Aplica as escritas como uma só (ou nenhuma) e avisa os ouvintes cujo resultado mudou. */
    synchronized void aplicar(List<Escrita> escritas) throws FirebaseFirestoreException {
        Map<String, Map<String, Object>> novos = new HashMap<>();
        for (Escrita e : escritas) {
            Map<String, Object> atual = novos.containsKey(e.caminho) ? novos.get(e.caminho) : docs.get(e.caminho);
            if (e.tipo == Escrita.UPDATE) {
                if (atual == null) {
                    throw new FirebaseFirestoreException("No document to update: " + e.caminho,
                            FirebaseFirestoreException.Code.NOT_FOUND);
                }
                Map<String, Object> m = new TreeMap<>(atual);
                m.putAll(e.dados);
                novos.put(e.caminho, m);
            } else {
                novos.put(e.caminho, e.dados);
            }
        }
        for (Map.Entry<String, Map<String, Object>> e : novos.entrySet()) {
            if (e.getValue() == null) {
                docs.remove(e.getKey());
            } else {
                docs.put(e.getKey(), e.getValue());
            }
        }
        for (Escuta escuta : new ArrayList<>(escutas)) {
            escuta.avaliar();
        }
    }

    synchronized Escuta escutar(Escuta escuta) {
        escutas.add(escuta);
        escuta.avaliar();
        return escuta;
    }

    /** Uma escrita pendente: set (substitui), update (junta campos) ou delete. */
    static final class Escrita {
        static final int SET = 0, UPDATE = 1, DELETE = 2;

        final String caminho;
        final int tipo;
        final Map<String, Object> dados;

        private Escrita(String caminho, int tipo, Map<String, Object> dados) {
            this.caminho = caminho;
            this.tipo = tipo;
            this.dados = dados;
        }

        @SuppressWarnings("unchecked")
        static Escrita set(DocumentReference ref, Object objeto) {
            Object dados = Mapeador.paraBanco(objeto);
            if (!(dados instanceof Map)) {
                throw new IllegalArgumentException("Invalid data. Data must be a Map<String, Object> or a suitable POJO object");
            }
            return new Escrita(ref.caminho, SET, (Map<String, Object>) dados);
        }

        static Escrita update(DocumentReference ref, String campo, Object valor, Object[] mais) {
            if (mais.length % 2 != 0) {
                throw new IllegalArgumentException("Missing value in call to update(). There must be an even number of arguments that alternate between field names and values");
            }
            Map<String, Object> dados = new TreeMap<>();
            dados.put(campo, Mapeador.paraBanco(valor));
            for (int i = 0; i < mais.length; i += 2) {
                dados.put((String) mais[i], Mapeador.paraBanco(mais[i + 1]));
            }
            return new Escrita(ref.caminho, UPDATE, dados);
        }

        static Escrita delete(DocumentReference ref) {
            return new Escrita(ref.caminho, DELETE, null);
        }
    }
}
