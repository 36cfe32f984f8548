/*
 * Refreshes the stock part of the signed-in user's summary document in V2_0_RESUMOS: the
 * top-selling products registered in the last three months, and the total value and points held in
 * stock. Two independent queries are started. Each success listener starts a new thread that
 * builds its result and writes only its own fields with update(), so the two writes can finish in
 * either order without clashing. doWork returns success as soon as both queries are started, and
 * failures are only logged.
 */
package br.com.dranerex.app.utilitario.workers;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import br.com.dranerex.app.objeto.Atividade;
import br.com.dranerex.app.objeto.Produto;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.Calendar;
import java.util.HashMap;

public class UpdateResumoEstoqueWorker extends Worker {

    private final Context context;
    private HashMap<String,Atividade> tmpList;
    private HashMap<String, Produto> tmpListVendas;

    private double saldo;
    private double despesas;
    private double receitas;

    private double total;
    private double totalPontos;

    /**
     * @param appContext   The application {@link Context}
     * @param workerParams Parameters to setup the internal state of this worker
     */
    public UpdateResumoEstoqueWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
        this.context = appContext;
    }

    @NonNull
    @Override
    public Result doWork() {

        // Now minus three calendar months, with the time of day kept; ranking entries with
        // dataCadastro at or after this point are counted.
        Calendar m = Calendar.getInstance();
        m.add(Calendar.MONTH,  -3);
        long startAt = m.getTimeInMillis();

        final FirebaseFirestore db = FirebaseFirestore.getInstance();
            // Without a signed-in user neither query is made.
            if(FirebaseAuth.getInstance().getUid() != null){

                db.collection("V2_0_ESTOQUE_TOP_VENDAS")
                        .document(FirebaseAuth.getInstance().getUid())
                        .collection("RANKING")
                        .whereGreaterThanOrEqualTo("dataCadastro", startAt)//last 3 months
                        .orderBy("dataCadastro")
                        .get()
                        .addOnSuccessListener(queryDocumentSnapshots -> {
                            // A new map is made for each result. Products are keyed by
                            // codigoHinode, so an entry that appears twice keeps the later one in
                            // ascending dataCadastro order.
                            tmpListVendas = new HashMap<>();
                            // An empty result writes nothing, leaving the previous
                            // listProdutosMaisVendidos in place.
                            if(!queryDocumentSnapshots.isEmpty()){
                                Thread t = new Thread(() -> {
                                    for (DocumentSnapshot doc : queryDocumentSnapshots) {
                                        Produto prod = doc.toObject(Produto.class);
                                        tmpListVendas.put(prod.getCodigoHinode(), prod);
                                    }
                                    DocumentReference docRef = db.collection("V2_0_RESUMOS").document(FirebaseAuth.getInstance().getUid());
                                    // update() changes only this field and does not create the
                                    // summary document if it is missing.
                                    docRef.update("listProdutosMaisVendidos",tmpListVendas);
                                });
                                t.start();
                            }
                        })
                        .addOnFailureListener(e -> Log.d("sena", e.getLocalizedMessage()));

                db.collection("ESTOQUE")
                        .whereEqualTo("userOwnerId", FirebaseAuth.getInstance().getUid())
                        .orderBy("categoria")
                        .get()
                        .addOnSuccessListener(queryDocumentSnapshots -> {
                            // An empty stock leaves valorEmEstoque and pontosEmEstoque as they
                            // were.
                            if(!queryDocumentSnapshots.isEmpty()){
                                Thread tEstoque= new Thread(() -> {
                                    // Reset before summing so only this result is counted.
                                    total = 0;
                                    totalPontos = 0;
                                    for (DocumentSnapshot doc : queryDocumentSnapshots) {
                                        Produto prod = doc.toObject(Produto.class);
                                        // Value is purchase price times quantity per product: for
                                        // example, 3 units at 10.0 plus 2 at 5.0 give 40.0. Points
                                        // add up the same way.
                                        total += (prod.getPrecoCompra() * prod.getQuantidade());
                                        totalPontos += (prod.getPontos()* prod.getQuantidade());
                                    }

                                    DocumentReference docRef = db.collection("V2_0_RESUMOS").document(FirebaseAuth.getInstance().getUid());
                                    docRef.update(
                                            "valorEmEstoque",total,
                                            "pontosEmEstoque",totalPontos);
                                });
                                // start() runs the sum on a new thread, off the listener's thread.
                                tEstoque.start();
                            }
                        })
                        .addOnFailureListener(e -> Log.d("sena", e.getLocalizedMessage()));


            }

        return Result.success();
    }

}
