/*
 * Performs a one-time setup marked by the Hawk key SETSTRING. On the first run with a signed-in
 * user, it loads every unsettled, non-original lancamento of the user in ascending due order. On a
 * new background thread it calls geraNotifications on each one and then enqueues
 * UpdateResumoSaldoWorker. The key is written as soon as the query is started, so every later run
 * returns success without doing anything.
 */
package br.com.dranerex.app.utilitario.workers;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import br.com.dranerex.app.objeto.Lancamento;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.orhanobut.hawk.Hawk;

public class SetupInstallV53 extends Worker {

    public static final String SETSTRING = "SetupInstallV53";
    private final Context context;

    public SetupInstallV53(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
        this.context = appContext;
        // Hawk is built here and checked again in doWork; the isBuilt check keeps it from being
        // initialised twice.
        if (!Hawk.isBuilt()) Hawk.init(appContext).build();
    }

    @NonNull
    @Override
    public Result doWork() {

        if (!Hawk.isBuilt()) Hawk.init(context).build();
        final FirebaseFirestore db = FirebaseFirestore.getInstance();

        if (!Hawk.contains(SETSTRING)) {
            if(FirebaseAuth.getInstance().getUid() != null){

                db.collection("V2_0_LANCAMENTOS")
                        .whereEqualTo("userOwnerId", FirebaseAuth.getInstance().getUid())
                        .whereEqualTo("original", false)
                        .whereEqualTo("recebido", false)
                        .orderBy("dtVencimento", Query.Direction.ASCENDING)
                        .get()
                        .addOnSuccessListener(queryDocumentSnapshotsLanc -> {
                            // start() runs the loop on a new thread, off the listener's thread.
                            // The follow-up worker is enqueued only after every entry has been
                            // handled.
                            Thread tLanc = new Thread(() -> {
                                for (DocumentSnapshot doc2 : queryDocumentSnapshotsLanc) {
                                    Lancamento l = doc2.toObject(Lancamento.class);
                                    l.geraNotifications();
                                }
                                OneTimeWorkRequest uploadWorkRequest = new OneTimeWorkRequest.Builder(UpdateResumoSaldoWorker.class)
                                        .build();
                                WorkManager.getInstance().enqueue(uploadWorkRequest);
                            });

                            tLanc.start();
                        })
                        .addOnFailureListener(e -> Log.d("sena", e.getLocalizedMessage()));
            }

            // The key is set even when no user is signed in and before the query answers, so a
            // skipped or failed setup is not attempted again while the key stays stored.
            Hawk.put(SETSTRING,true);
        }

        return Result.success();
    }

}
