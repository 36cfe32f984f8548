// Stand-in for Firestore's DocumentChange (not served): one added, modified or removed document of a query result.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Diffs two ordered results by id and stored data: removals come first with their old index, then
 * additions, then changed documents, each placed by the query's comparator in the list that
 * already has the earlier changes applied.
 */
public class DocumentChange {

    public enum Type { ADDED, MODIFIED, REMOVED }

    private final QueryDocumentSnapshot documento;
    private final Type tipo;
    private final int oldIndex;
    private final int newIndex;

    private DocumentChange(QueryDocumentSnapshot documento, Type tipo, int oldIndex, int newIndex) {
        this.documento = documento;
        this.tipo = tipo;
        this.oldIndex = oldIndex;
        this.newIndex = newIndex;
    }

    public QueryDocumentSnapshot getDocument() {
        return documento;
    }

    public Type getType() {
        return tipo;
    }

    public int getOldIndex() {
        return oldIndex;
    }

    public int getNewIndex() {
        return newIndex;
    }

    /**
     * As mudanças de um resultado para o seguinte, como o Firestore as dá: primeiro as removidas, depois as
     * adicionadas e então as modificadas; os índices valem para a lista já com as mudanças anteriores aplicadas.
     */
    static List<DocumentChange> calcular(List<QueryDocumentSnapshot> antes, List<QueryDocumentSnapshot> depois,
                                         Comparator<DocumentSnapshot> comparador) {
        Map<String, QueryDocumentSnapshot> antesPorId = new HashMap<>();
        Map<String, QueryDocumentSnapshot> depoisPorId = new HashMap<>();
        for (QueryDocumentSnapshot d : antes) {
            antesPorId.put(d.getId(), d);
        }
        for (QueryDocumentSnapshot d : depois) {
            depoisPorId.put(d.getId(), d);
        }
        List<DocumentSnapshot> lista = new ArrayList<DocumentSnapshot>(antes);
        List<DocumentChange> r = new ArrayList<>();
        for (QueryDocumentSnapshot d : antes) {
            if (!depoisPorId.containsKey(d.getId())) {
                int i = indice(lista, d.getId());
                lista.remove(i);
                r.add(new DocumentChange(d, Type.REMOVED, i, -1));
            }
        }
        for (boolean adicionadas : new boolean[]{true, false}) {
            for (QueryDocumentSnapshot d : depois) {
                QueryDocumentSnapshot velho = antesPorId.get(d.getId());
                if ((velho == null) != adicionadas || (velho != null && velho.dados.equals(d.dados))) {
                    continue;
                }
                int de = -1;
                if (velho != null) {
                    de = indice(lista, d.getId());
                    lista.remove(de);
                }
                int para = 0;
                while (para < lista.size() && comparador.compare(lista.get(para), d) < 0) {
                    para++;
                }
                lista.add(para, d);
                r.add(new DocumentChange(d, adicionadas ? Type.ADDED : Type.MODIFIED, de, para));
            }
        }
        return r;
    }

    private static int indice(List<DocumentSnapshot> lista, String id) {
        for (int i = 0; i < lista.size(); i++) {
            if (lista.get(i).getId().equals(id)) {
                return i;
            }
        }
        return -1;
    }
}
