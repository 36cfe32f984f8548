/*
 * Recomputes a signed-in user's monthly balance summary and today's open notifications from
 * Firestore, and writes both into that user's summary document. doWork builds a calendar-month
 * window and sums the user's non-original entries due in it into received and expected income and
 * expense totals. It then updates the summary and saves a balance-history record. Separately, it
 * builds a window for the current day, collects unclosed feed notifications due in it keyed by
 * push key, and replaces the summary's notification map. Both queries complete asynchronously, so
 * the totals are written by callbacks after doWork has already returned.
 */
package br.com.dranerex.app.utilitario.workers;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import br.com.dranerex.app.objeto.Atividade;
import br.com.dranerex.app.objeto.FeedNotification;
import br.com.dranerex.app.objeto.HitoricoSaldo;
import br.com.dranerex.app.objeto.Lancamento;
import br.com.dranerex.app.objeto.Produto;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class UpdateResumoSaldoWorker extends Worker {

    private final Context context;

    /**
     * Running totals filled by the entries callback: the ...Prev pair counts every entry of its
     * type, while the other pair counts only entries flagged as received.
     */
    private double despesas = 0.0;
    private double receitas = 0.0;
    private double despesasPrev = 0.0;
    private double receitasPrev = 0.0;
    private double saldo = 0.0;
    private double saldoPrev = 0.0;
    private double total = 0.0;
    private double totalPontos = 0.0;

    private HashMap<String, Atividade> tmpList;
    private HashMap<String, Produto> tmpListVendas;


    public UpdateResumoSaldoWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    @NonNull
    @Override
    public Result doWork() {

        // The month name is taken from the current time in Brazilian Portuguese and stored
        // upper-cased as nomeDoMes, independent of the query window.
        String nome = Calendar.getInstance().getDisplayName(Calendar.MONTH, Calendar.LONG, new Locale("pt","BR"));

        FirebaseFirestore db = FirebaseFirestore.getInstance();

        // Without a signed-in user nothing is queried, yet the worker still returns success below.
        if(FirebaseAuth.getInstance().getUid() != null) {

            // Due-date range of the current month
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.AM_PM, Calendar.PM);
            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
            calendar.set(Calendar.HOUR, 0);
            // HOUR_OF_DAY is set after AM_PM and HOUR, so Calendar resolves the time from it, and
            // the window starts at midnight of day 1, for example day 1 00:00:00.000.
            calendar.set(Calendar.HOUR_OF_DAY, calendar.getActualMinimum(Calendar.HOUR_OF_DAY));
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            long from = calendar.getTimeInMillis();

            // Only day and time fields move and the month stays fixed, so to lands on the last
            // day, for example day 30 at 23:59:59.999 in a 30-day month.
            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            calendar.set(Calendar.HOUR, calendar.getActualMaximum(Calendar.HOUR));
            calendar.set(Calendar.HOUR_OF_DAY, calendar.getActualMaximum(Calendar.HOUR_OF_DAY));
            calendar.set(Calendar.MINUTE, calendar.getActualMaximum(Calendar.MINUTE));
            calendar.set(Calendar.SECOND, calendar.getActualMaximum(Calendar.SECOND));
            calendar.set(Calendar.MILLISECOND, calendar.getActualMaximum(Calendar.MILLISECOND));

            // Both bounds are epoch milliseconds, so they match dtVencimento only where it is
            // stored as a number; the query below treats this upper bound as strict.
            long to = calendar.getTimeInMillis();

            // Range filters and the ordering both use dtVencimento, which Firestore requires; with
            // the equality filters this query needs a composite index. The result is handled with
            // run(), not start(), here and for the notifications below: callbacks of overlapping
            // runs reach the main thread in the order of their reads, so the newest totals and
            // list are written last.
            db.collection("V2_0_LANCAMENTOS")
                    .whereEqualTo("userOwnerId", FirebaseAuth.getInstance().getUid())
                    .whereEqualTo("original", false)
                    .whereGreaterThanOrEqualTo("dtVencimento", from)
                    .whereLessThan("dtVencimento", to)
                    .orderBy("dtVencimento", Query.Direction.DESCENDING)
                    .get()
                    .addOnSuccessListener(queryDocumentSnapshots -> new Thread(() -> {

                        despesas = 0.0;
                        receitas = 0.0;

                        for (DocumentSnapshot doc : queryDocumentSnapshots) {

                            // toObject can yield null, and every check below tests cLanc first, so
                            // such a document adds to no total.
                            Lancamento cLanc = doc.toObject(Lancamento.class);

                            // An income of 100 that was received and one of 50 that was not give
                            // receitas 100 and receitasPrev 150; types other than TIPO_RECEITA and
                            // TIPO_DESPESA reach no total.
                            if (cLanc != null && cLanc.getTipo() == Lancamento.TIPO_RECEITA && cLanc.getRecebido()) {
                                receitas += cLanc.getValor();
                            }

                            if (cLanc != null && cLanc.getTipo() == Lancamento.TIPO_RECEITA) {
                                receitasPrev += cLanc.getValor();
                            }

                            if (cLanc != null && cLanc.getTipo() == Lancamento.TIPO_DESPESA && cLanc.getRecebido()) {
                                despesas += cLanc.getValor();
                            }

                            if (cLanc != null && cLanc.getTipo() == Lancamento.TIPO_DESPESA) {
                                despesasPrev += cLanc.getValor();
                            }

                        }

                        // Net of received amounts only; for example receitas 100 and despesas 30
                        // give saldo 70.
                        saldo = receitas - despesas;

                        // Projected net over every income and expense entry due this month,
                        // received or not.
                        saldoPrev = receitasPrev - despesasPrev;

                        // update changes only the listed fields and, per Firestore, fails when the
                        // summary document does not exist yet; no listener is attached to its
                        // task.
                        db.collection("V2_0_RESUMOS")
                                .document(FirebaseAuth.getInstance().getUid())
                                .update("despesas", despesas,
                                        "receitas", receitas,
                                        "saldo", saldo,
                                        "nomeDoMes", nome.toUpperCase(),
                                        "despesasPrev", despesasPrev,
                                        "receitasPrev", receitasPrev,
                                        "saldoPrev", saldoPrev
                                );

                        // The history record takes only the received totals and net, not the
                        // expected ones.
                        HitoricoSaldo historico = new HitoricoSaldo();

                        historico.setSaldo(saldo);
                        historico.setReceitas(receitas);
                        historico.setDespesas(despesas);

                        historico.save();

                    }).run()).addOnFailureListener(e -> Log.d("sena",e.getLocalizedMessage()));

            ///////////////////////// NOTIFICAÇÕES ///////////////////////////

            Calendar calendar2 = Calendar.getInstance();

            // Only hour, minute, second and millisecond are moved, so the window covers the current
            // calendar day in the device time zone.
            calendar2.set(Calendar.HOUR_OF_DAY, calendar2.getActualMinimum(Calendar.HOUR_OF_DAY));
            calendar2.set(Calendar.MINUTE, calendar2.getActualMinimum(Calendar.MINUTE));
            calendar2.set(Calendar.SECOND, calendar2.getActualMinimum(Calendar.SECOND));
            calendar2.set(Calendar.MILLISECOND, calendar2.getActualMinimum(Calendar.MILLISECOND));

            // Start of the current day at 00:00:00.000 local time.
            long from2 = calendar2.getTimeInMillis();

            calendar2.set(Calendar.HOUR_OF_DAY, calendar2.getActualMaximum(Calendar.HOUR_OF_DAY));
            calendar2.set(Calendar.MINUTE, calendar2.getActualMaximum(Calendar.MINUTE));
            calendar2.set(Calendar.SECOND, calendar2.getActualMaximum(Calendar.SECOND));
            calendar2.set(Calendar.MILLISECOND, calendar2.getActualMaximum(Calendar.MILLISECOND));

            // End of the same day at 23:59:59.999, which the query includes, unlike the strict
            // upper bound of the monthly query.
            long to2 = calendar2.getTimeInMillis();

            db.collection("V2_0_FEED_NOTIFICATIONS")
                    .whereEqualTo("userOwnerId", FirebaseAuth.getInstance().getUid())
                    .whereGreaterThanOrEqualTo("dtVencimento", from2)
                    .whereLessThanOrEqualTo("dtVencimento", to2)
                    .whereEqualTo("closed", false)
                    .orderBy("dtVencimento", Query.Direction.ASCENDING)
                    .get()
                    .addOnSuccessListener(queryDocumentSnapshots -> {

                        // The map starts empty so that a day with no open notifications still
                        // overwrites listNotifications, dropping entries written by earlier runs.
                        HashMap<String, FeedNotification> map = new HashMap<>();

                        if (!queryDocumentSnapshots.isEmpty()) {

                            // As above, run() executes the loop on the callback's own thread
                            // rather than starting a new one.
                            new Thread(() -> {

                                for (DocumentSnapshot doc : queryDocumentSnapshots) {
                                    FeedNotification notif = doc.toObject(FeedNotification.class);

                                    if (notif != null) {
                                        // Keyed by push key, so duplicates collapse: the entry
                                        // read later, which in ascending due order is the
                                        // later-due one, wins.
                                        map.put(notif.getPushKey(),notif);
                                    }
                                }

                                // Replaces the whole listNotifications field with this map rather
                                // than merging into it.
                                db.collection("V2_0_RESUMOS")
                                        .document(FirebaseAuth.getInstance().getUid())
                                        .update("listNotifications", map);

                            }).run();

                        } else {

                            // Writes the empty map, clearing the field in the same way as a full
                            // result would replace it.
                            db.collection("V2_0_RESUMOS")
                                    .document(FirebaseAuth.getInstance().getUid())
                                    .update("listNotifications", map);

                        }

                    })
                    .addOnFailureListener(e -> Log.d("sena",e.getLocalizedMessage()));
            
        }

        // Indicate whether the work finished successfully with the Result
        return Result.success();
    }
}
