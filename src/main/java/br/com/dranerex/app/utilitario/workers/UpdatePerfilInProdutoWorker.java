/*
 * Copies the cached profile's name and thumbnail URL onto each stock product owned by the
 * signed-in user, then calls upDateOwnerInfo on each product. The stock query runs asynchronously,
 * and its success listener starts a new thread for the loop. doWork returns success before either
 * of them has finished, so WorkManager never sees a failure. Query failures are only logged.
 */
package br.com.dranerex.app.utilitario.workers;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import br.com.dranerex.app.objeto.Atividade;
import br.com.dranerex.app.objeto.Produto;
import br.com.dranerex.app.objeto.Profile;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.orhanobut.hawk.Hawk;

import java.util.HashMap;

public class UpdatePerfilInProdutoWorker extends Worker {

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
    public UpdatePerfilInProdutoWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
        this.context = appContext;
    }

    @NonNull
    @Override
    public Result doWork() {

        // Hawk must be built before the profile is read from it below.
        if (!Hawk.isBuilt()) Hawk.init(context).build();
        final FirebaseFirestore db = FirebaseFirestore.getInstance();
        // The profile is cached in Hawk under NAV_PROFILE. Without it, or without a
        // signed-in user, nothing is done and success is still returned.
        final Profile meuPerfil = Hawk.get("NAV_PROFILE", null);
        if(FirebaseAuth.getInstance().getUid() != null && meuPerfil!=null){

            db.collection("ESTOQUE")
                    .whereEqualTo("userOwnerId", FirebaseAuth.getInstance().getUid())
                    .orderBy("categoria")
                    .get()
                    .addOnSuccessListener(queryDocumentSnapshots -> {
                        // With no products there is nothing to update.
                        if(!queryDocumentSnapshots.isEmpty()){
                            // Every product receives the same profile values, and upDateOwnerInfo
                            // is called once per product, in category order.
                            Thread tEstoque= new Thread(() -> {
                                for (DocumentSnapshot doc : queryDocumentSnapshots) {
                                    Produto prod = doc.toObject(Produto.class);
                                    prod.setOwnerNome(meuPerfil.getNome());
                                    prod.setOwnerImgThumbUrl(meuPerfil.getImgThumbUrl());
                                    prod.upDateOwnerInfo();
                                }
                            });
                            // start() moves the loop to a new thread, so the listener returns at
                            // once.
                            tEstoque.start();
                        }
                    })
                    .addOnFailureListener(e -> Log.d("sena", e.getLocalizedMessage()));
        }

        return Result.success();
    }

}
