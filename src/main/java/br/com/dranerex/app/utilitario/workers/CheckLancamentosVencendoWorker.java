/*
 * Posts a notification when the signed-in user has unsettled lancamentos due today, stating how
 * many are receitas and how many are despesas. doWork builds today's bounds in calG and blocks on
 * the Firestore query with Tasks.await on the worker thread. It then hands the snapshot to an
 * OnSuccessListener that it calls at once, so counting and notifying also run on that thread. A
 * failed query asks WorkManager for a retry, and an empty result posts nothing.
 */
package br.com.dranerex.app.utilitario.workers;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import br.com.dranerex.app.R;
import br.com.dranerex.app.activity.financas.FluxoCaixa;
import br.com.dranerex.app.objeto.Lancamento;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.Calendar;
import java.util.concurrent.ExecutionException;

public class CheckLancamentosVencendoWorker extends Worker {

    private final Context context;


    /**
     * @param appContext   The application {@link Context}
     * @param workerParams Parameters to setup the internal state of this worker
     */
    public CheckLancamentosVencendoWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
        this.context = appContext;

    }

    /**
     * Per-run working state: calG is moved to today's bounds, and those bounds are kept in
     * xStartAt and xEndAt.
     */
    private Calendar calG;
    private long xStartAt;
    private long xEndAt;

    @NonNull
    @Override
    public Result doWork() {

        calG = Calendar.getInstance();

        calG.set(Calendar.HOUR_OF_DAY, calG.getActualMinimum(Calendar.HOUR_OF_DAY));
        calG.set(Calendar.MINUTE, calG.getActualMinimum(Calendar.MINUTE));
        calG.set(Calendar.SECOND, calG.getActualMinimum(Calendar.SECOND));
        calG.set(Calendar.MILLISECOND, calG.getActualMinimum(Calendar.MILLISECOND));

        // The whole of today: hour, minute, second and millisecond are moved, the date stays as
        // read. The upper bound is exclusive in the query.
        xStartAt = calG.getTimeInMillis();

        calG.set(Calendar.HOUR_OF_DAY, calG.getActualMaximum(Calendar.HOUR_OF_DAY));
        calG.set(Calendar.MINUTE, calG.getActualMaximum(Calendar.MINUTE));
        calG.set(Calendar.SECOND, calG.getActualMaximum(Calendar.SECOND));
        calG.set(Calendar.MILLISECOND, calG.getActualMaximum(Calendar.MILLISECOND));

        xEndAt = calG.getTimeInMillis();

        CollectionReference colRef = FirebaseFirestore.getInstance().collection("V2_0_LANCAMENTOS");
        // Selects the user's unsettled (recebido false) entries due today.
        Query query = colRef
                .whereEqualTo("userOwnerId", FirebaseAuth.getInstance().getUid())
                .whereEqualTo("recebido", false)
                .whereGreaterThanOrEqualTo("dtVencimento", xStartAt)
                .whereLessThan("dtVencimento", xEndAt)
                .orderBy("dtVencimento", Query.Direction.DESCENDING);

        QuerySnapshot snapshot;
        try {
            // Blocks this background thread until the query finishes; Tasks.await must not be
            // called on the main thread.
            snapshot = Tasks.await(query.get());
        } catch (ExecutionException | InterruptedException e) {
            // A query failure or an interruption returns retry, so WorkManager runs the worker
            // again later under its backoff policy.
            return Result.retry();
        }

        // The listener is created and its onSuccess is called right away with the awaited
        // snapshot; it is never registered on a task.
        new OnSuccessListener<QuerySnapshot>() {
            @Override
            public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                if (!queryDocumentSnapshots.isEmpty()) {

                    long qtReceitas = 0;
                    long qtDespesas = 0;

                    for (DocumentSnapshot documentSnapshot : queryDocumentSnapshots.getDocuments()){
                        Lancamento l = documentSnapshot.toObject(Lancamento.class);
                        // Types other than despesa and receita count toward neither total.
                        if(l.getTipo() == Lancamento.TIPO_DESPESA) {
                            qtDespesas++;

                        } else if(l.getTipo() == Lancamento.TIPO_RECEITA) qtReceitas++;
                    }

                    // The plural suffix applies only above one: one item reads Receita, two read
                    // Receitas.
                    String pR = qtReceitas > 1 ? "s" : "";
                    String pD = qtDespesas > 1 ? "s" : "";

                    String aRec = "";
                    String aDep = "";

                    if (qtReceitas > 0) aRec = qtReceitas + " Receita"+pR;

                    // The separator appears only when both kinds exist. For example, 2 receitas
                    // and 1 despesa give "2 Receitas, 1 Despesa", while 3 despesas alone give "3
                    // Despesas".
                    if (qtReceitas > 0 &&  qtDespesas >0 ) aRec += ", ";

                    if (qtDespesas > 0) aDep = qtDespesas + " Despesa"+pD;

                    String msg = aRec + aDep;

                    Intent intent = new Intent(getApplicationContext(), FluxoCaixa.class);

                    // NEW_TASK is needed to start an activity from a non-activity context;
                    // combined with CLEAR_TASK, any existing task is replaced, so a tap opens
                    // FluxoCaixa in a fresh task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                    PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, 0);

                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), "ATUALIZACOES_LANCAMENTOS");
                    mBuilder.setSmallIcon(R.drawable.logo_oficial);
                    mBuilder.setColor(Color.parseColor("#2F2E30")); //Always apply this BEFORE building the notification
                    mBuilder.setContentTitle("Você tem lançamentos vencendo hoje");
                    mBuilder.setContentText(msg);
                    mBuilder.setContentIntent(contentIntent);
                    mBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
                    mBuilder.setAutoCancel(true);  // REMOVE NOTIFICATION OF PANEL

                    NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getApplicationContext());
                    // The fixed id 1 makes each run replace the previous notification instead of
                    // adding another.
                    notificationManager.notify(1, mBuilder.build());
                }
            }
        }.onSuccess(snapshot);

        // Success is returned whether or not a notification was posted.
        return Result.success();
    }
}
