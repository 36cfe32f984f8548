package br.com.dranerex.app.utilitario.workers;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import br.com.dranerex.app.init;
import br.com.dranerex.app.objeto.Produto;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Transaction;

import java.util.Calendar;
import java.util.concurrent.ExecutionException;

/**
 * Adds each product in init.tmpTopVendasGeneratorBase to the user's RANKING subcollection, with
 * one document per codigoHinode.
 */
public class GeraTopVendasWorker extends Worker {

    private final Context context;

    /**
     * @param appContext   The application {@link Context}
     * @param workerParams Parameters to setup the internal state of this worker
     */
    public GeraTopVendasWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
        this.context = appContext;
    }

    @NonNull
    @Override
    public Result doWork() {
        // Nothing is done without a signed-in user or a base list. Each write is awaited, and a
        // failed read or write ends the run as failed. It is not retried: a new sale replaces the
        // base list, and the products already counted would be counted again.
        if (FirebaseAuth.getInstance().getUid() != null &&  init.tmpTopVendasGeneratorBase != null) {

            for (Produto produto : init.tmpTopVendasGeneratorBase) {
                // Each product is stamped with the current time, so the three-month ranking window
                // counts from this run.
                produto.setDataCadastro(Calendar.getInstance().getTimeInMillis());

                FirebaseFirestore db = FirebaseFirestore.getInstance();
                final DocumentReference sfDocRef = db.collection("V2_0_ESTOQUE_TOP_VENDAS")
                        .document(FirebaseAuth.getInstance().getUid())
                        .collection("RANKING")
                        .document(produto.getCodigoHinode());
                try {
                    DocumentSnapshot documentSnapshot = Tasks.await(sfDocRef.get());
                    // For an existing entry, only quantidade is increased, inside a transaction.
                    // Other stored fields, dataCadastro included, are kept. A new entry is written
                    // with the whole product.
                    if (documentSnapshot.exists()) {

                        Tasks.await(db.runTransaction((Transaction.Function<Void>) transaction -> {
                            DocumentSnapshot snapshot = transaction.get(sfDocRef);
                            long newQt = snapshot.getLong("quantidade") + produto.getQuantidade();
                            transaction.update(sfDocRef, "quantidade", newQt);
                            return null;
                        }));
                    } else {
                        Tasks.await(sfDocRef.set(produto));
                    }
                } catch (ExecutionException | InterruptedException e) {
                    return Result.failure();
                }
            }
        }
        return Result.success();
    }
}
