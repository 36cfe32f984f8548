// Stand-in for Firestore's Query (not served): filters and orders the documents of one collection in memory.
package com.google.firebase.firestore;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Query {

    public enum Direction { ASCENDING, DESCENDING }

    final FirebaseFirestore db;
    final String caminho;
    private final List<Filtro> filtros;
    private final List<Ordem> ordens;

    Query(FirebaseFirestore db, String caminho, List<Filtro> filtros, List<Ordem> ordens) {
        this.db = db;
        this.caminho = caminho;
        this.filtros = filtros;
        this.ordens = ordens;
    }

    public Query whereEqualTo(String campo, Object valor) {
        return comFiltro(campo, "==", valor);
    }

    public Query whereGreaterThanOrEqualTo(String campo, Object valor) {
        return comFiltro(campo, ">=", valor);
    }

    public Query whereLessThan(String campo, Object valor) {
        return comFiltro(campo, "<", valor);
    }

    public Query whereLessThanOrEqualTo(String campo, Object valor) {
        return comFiltro(campo, "<=", valor);
    }

    public Query whereArrayContains(String campo, Object valor) {
        return comFiltro(campo, "array-contains", valor);
    }

    public Query orderBy(String campo) {
        return orderBy(campo, Direction.ASCENDING);
    }

    public Query orderBy(String campo, Direction direcao) {
        List<Ordem> novas = new ArrayList<>(ordens);
        novas.add(new Ordem(campo, direcao));
        return new Query(db, caminho, filtros, novas);
    }

    public Task<QuerySnapshot> get() {
        synchronized (db) {
            List<QueryDocumentSnapshot> docs = executar();
            // The result is computed during this call and the Task is already complete when
            // returned, while Firestore's get() completes later, after reading its cache or the
            // server.
            return Tasks.forResult(new QuerySnapshot(docs,
                    DocumentChange.calcular(Collections.<QueryDocumentSnapshot>emptyList(), docs, comparador())));
        }
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return db.escutar(new Escuta(db, this, null, listener));
    }

    public ListenerRegistration addSnapshotListener(Activity activity, EventListener<QuerySnapshot> listener) {
        return db.escutar(new Escuta(db, this, null, listener)).ateParar(activity);
    }

    private Query comFiltro(String campo, String op, Object valor) {
        List<Filtro> novos = new ArrayList<>(filtros);
        novos.add(new Filtro(campo, op, Mapeador.paraBanco(valor)));
        return new Query(db, caminho, novos, ordens);
    }

    /** Os documentos da coleção (não das sub-coleções) que passam em todos os filtros, já ordenados. Chamar com o banco travado. */
    List<QueryDocumentSnapshot> executar() {
        List<QueryDocumentSnapshot> r = new ArrayList<>();
        // '0' vem logo depois de '/': o intervalo cobre os caminhos "caminho/..."
        for (Map.Entry<String, Map<String, Object>> e : db.docs.subMap(caminho + "/", caminho + "0").entrySet()) {
            if (e.getKey().indexOf('/', caminho.length() + 1) < 0 && passa(e.getValue())) {
                r.add(new QueryDocumentSnapshot(new DocumentReference(db, e.getKey()), e.getValue()));
            }
        }
        Collections.sort(r, comparador());
        return r;
    }

    private boolean passa(Map<String, Object> dados) {
        for (Ordem o : ordensEfetivas()) {
            if (!dados.containsKey(o.campo)) {
                return false;
            }
        }
        for (Filtro f : filtros) {
            if (!dados.containsKey(f.campo)) {
                return false;
            }
            Object v = dados.get(f.campo);
            boolean ok;
            if (f.op.equals("array-contains")) {
                ok = false;
                if (v instanceof List) {
                    for (Object item : (List<?>) v) {
                        ok |= comparar(item, f.valor) == 0;
                    }
                }
            } else if (f.op.equals("==")) {
                ok = comparar(v, f.valor) == 0;
            } else {
                // filtros de intervalo só casam valores do mesmo tipo
                int c = comparar(v, f.valor);
                ok = tipo(v) == tipo(f.valor) && (f.op.equals(">=") ? c >= 0 : f.op.equals("<") ? c < 0 : c <= 0);
            }
            if (!ok) {
                return false;
            }
        }
        return true;
    }

    /** As ordens pedidas; sem nenhuma, um filtro de intervalo ordena pelo seu campo. */
    private List<Ordem> ordensEfetivas() {
        if (ordens.isEmpty()) {
            for (Filtro f : filtros) {
                if (!f.op.equals("==") && !f.op.equals("array-contains")) {
                    return Collections.singletonList(new Ordem(f.campo, Direction.ASCENDING));
                }
            }
        }
        return ordens;
    }

    /** Pelos campos das ordens e, no empate, pelo id do documento (na direção da última ordem). */
    Comparator<DocumentSnapshot> comparador() {
        final List<Ordem> lista = ordensEfetivas();
        return new Comparator<DocumentSnapshot>() {
            @Override
            public int compare(DocumentSnapshot a, DocumentSnapshot b) {
                boolean desc = false;
                for (Ordem o : lista) {
                    desc = o.direcao == Direction.DESCENDING;
                    int c = comparar(a.dados.get(o.campo), b.dados.get(o.campo));
                    if (c != 0) {
                        return desc ? -c : c;
                    }
                }
                int c = a.getId().compareTo(b.getId());
                return desc ? -c : c;
            }
        };
    }

    /** Ordem dos tipos do Firestore: null, booleano, número, texto, lista, mapa. */
    private static int tipo(Object v) {
        // Any value that is not null, Boolean, Number, String or List ranks as a map here, whereas
        // Firestore gives timestamps, bytes, references and geo points their own ranks between
        // numbers and arrays.
        return v == null ? 0 : v instanceof Boolean ? 1 : v instanceof Number ? 2 : v instanceof String ? 3
                : v instanceof List ? 4 : 5;
    }

    static int comparar(Object a, Object b) {
        int ta = tipo(a), tb = tipo(b);
        if (ta != tb) {
            return Integer.compare(ta, tb);
        }
        switch (ta) {
            case 1:
                return Boolean.compare((Boolean) a, (Boolean) b);
            case 2:
                if (a instanceof Long && b instanceof Long) {
                    return Long.compare((Long) a, (Long) b);
                }
                // NaN compares equal to every number here, because both tests are false, while
                // Firestore orders NaN before all other numbers.
                double x = ((Number) a).doubleValue(), y = ((Number) b).doubleValue();
                return x < y ? -1 : x > y ? 1 : 0;
            case 3:
                return ((String) a).compareTo((String) b);
            case 4:
                return compararIteradores(((List<?>) a).iterator(), ((List<?>) b).iterator());
            case 5:
                return compararIteradores(((Map<?, ?>) a).entrySet().iterator(), ((Map<?, ?>) b).entrySet().iterator());
            default:
                return 0;
        }
    }

    private static int compararIteradores(Iterator<?> a, Iterator<?> b) {
        while (a.hasNext() && b.hasNext()) {
            Object x = a.next(), y = b.next();
            int c = x instanceof Map.Entry
                    ? compararEntradas((Map.Entry<?, ?>) x, (Map.Entry<?, ?>) y)
                    : comparar(x, y);
            if (c != 0) {
                return c;
            }
        }
        return Boolean.compare(a.hasNext(), b.hasNext());
    }

    private static int compararEntradas(Map.Entry<?, ?> x, Map.Entry<?, ?> y) {
        int c = ((String) x.getKey()).compareTo((String) y.getKey());
        return c != 0 ? c : comparar(x.getValue(), y.getValue());
    }

    static final class Filtro {
        final String campo;
        final String op;
        final Object valor;

        Filtro(String campo, String op, Object valor) {
            this.campo = campo;
            this.op = op;
            this.valor = valor;
        }
    }

    static final class Ordem {
        final String campo;
        final Direction direcao;

        Ordem(String campo, Direction direcao) {
            this.campo = campo;
            this.direcao = direcao;
        }
    }
}
