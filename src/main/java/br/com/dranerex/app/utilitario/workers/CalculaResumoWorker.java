/*
 * Rebuilds the signed-in user's summary document in V2_0_RESUMOS from four Firestore queries: this
 * month's lancamentos, today's open feed notifications, the last three months of ranking entries
 * and the whole stock. doWork starts each query without waiting. Each success listener computes
 * its own part and writes only its own fields with update(), so the four writes can land in any
 * order without overwriting each other. Because update() does not create a document, the summary
 * document must already exist for any write to take effect. Failures are only logged, and the
 * worker reports success either way.
 */
package br.com.dranerex.app.utilitario.workers;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import br.com.dranerex.app.objeto.FeedNotification;
import br.com.dranerex.app.objeto.HitoricoSaldo;
import br.com.dranerex.app.objeto.ImageLink;
import br.com.dranerex.app.objeto.Lancamento;
import br.com.dranerex.app.objeto.Produto;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class CalculaResumoWorker extends Worker {

    private final Context context;
    private HashMap<String, ImageLink> tmpList;
    private HashMap<String, Produto> tmpListVendas;

    /**
     * Current-month totals of settled entries only (getRecebido true); saldo is receitas minus
     * despesas. They are fields so that the listener lambda can assign them.
     */
    private double saldo;
    private double despesas;
    private double receitas;

    private double total;
    private double totalPontos;

    /**
     * Current-month totals that count every entry of each type, settled or not; saldoPrev is
     * receitasPrev minus despesasPrev.
     */
    private double saldoPrev;
    private double despesasPrev;
    private double receitasPrev;

    /**
     * @param appContext   The application {@link Context}
     * @param workerParams Parameters to setup the internal state of this worker
     */
    public CalculaResumoWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
        this.context = appContext;
    }

    @NonNull
    @Override
    public Result doWork() {

        final Calendar c = Calendar.getInstance();
        // Full month name in Brazilian Portuguese, written upper-cased as nomeDoMes together with
        // the month totals.
        String mes = c.getDisplayName(Calendar.MONTH, Calendar.LONG, new Locale("pt", "BR"));

        Calendar m = Calendar.getInstance();
        // Three calendar months back from now, with the time of day kept; this is the lower bound
        // of the ranking query below.
        m.add(Calendar.MONTH,  -3);
        long startAt = m.getTimeInMillis();


        FirebaseFirestore db = FirebaseFirestore.getInstance();
        // Without a signed-in user no query is made, and the worker still returns success.
        if(FirebaseAuth.getInstance().getUid() != null){

            final Calendar calIni = Calendar.getInstance();

            calIni.set(Calendar.AM_PM, Calendar.AM);

            // Lower bound: the first day of the current month at 00:00:00.000. AM_PM, HOUR_OF_DAY
            // and HOUR are all set to the morning minimum, so whichever hour fields Calendar
            // resolves from, the hour is midnight.
            calIni.set(Calendar.DATE, calIni.getActualMinimum(Calendar.DAY_OF_MONTH));
            calIni.set(Calendar.HOUR_OF_DAY, calIni.getActualMinimum(Calendar.HOUR_OF_DAY));
            calIni.set(Calendar.HOUR, 0);
            calIni.set(Calendar.MINUTE, 0);
            calIni.set(Calendar.SECOND, 0);
            calIni.set(Calendar.MILLISECOND, 0);

            long start = calIni.getTimeInMillis();

            // Upper bound: the last day of the same month at 23:59:59.999. getActualMaximum
            // follows this month's length, so a 30-day month ends on day 30 and February on day 28
            // or 29.
            calIni.set(Calendar.DAY_OF_MONTH, calIni.getActualMaximum(Calendar.DAY_OF_MONTH));
            calIni.set(Calendar.HOUR_OF_DAY, calIni.getActualMaximum(Calendar.HOUR_OF_DAY));
            calIni.set(Calendar.HOUR, calIni.getActualMaximum(Calendar.HOUR));
            calIni.set(Calendar.AM_PM, Calendar.PM);
            calIni.set(Calendar.MINUTE, calIni.getActualMaximum(Calendar.MINUTE));
            calIni.set(Calendar.SECOND, calIni.getActualMaximum(Calendar.SECOND));
            calIni.set(Calendar.MILLISECOND, calIni.getActualMaximum(Calendar.MILLISECOND));

            long end = calIni.getTimeInMillis();

            // Selects the user's lancamentos with original false and dtVencimento from start up
            // to, but not including, end.
            db.collection("V2_0_LANCAMENTOS")
                    .whereEqualTo("userOwnerId", FirebaseAuth.getInstance().getUid())
                    .whereEqualTo("original", false)
                    .whereGreaterThanOrEqualTo("dtVencimento", start)
                    .whereLessThan("dtVencimento", end)
                    .orderBy("dtVencimento", Query.Direction.DESCENDING)
                    .get()
                    .addOnSuccessListener(queryDocumentSnapshots -> {
                        // run() below executes this body directly on the listener's thread; no
                        // separate thread is started.
                        Thread tLanc = new Thread(() -> {
                            despesas = 0.0;
                            receitas = 0.0;

                            for (DocumentSnapshot doc : queryDocumentSnapshots) {
                                Lancamento l = doc.toObject(Lancamento.class);
                                // An entry adds to a settled total only when getRecebido is true,
                                // and it adds to the matching Prev total whatever its state. For
                                // example, a received receita of 100 and an unreceived one of 50
                                // give receitas 100 and add 150 to receitasPrev. Null objects and
                                // other types are skipped.
                                if(l != null && l.getTipo() == Lancamento.TIPO_RECEITA && l.getRecebido()) receitas += l.getValor();
                                if(l != null && l.getTipo() == Lancamento.TIPO_RECEITA) receitasPrev += l.getValor();
                                if(l != null && l.getTipo() == Lancamento.TIPO_DESPESA && l.getRecebido()) despesas += l.getValor();
                                if(l != null && l.getTipo() == Lancamento.TIPO_DESPESA) despesasPrev += l.getValor();

                            }

                            // Example: receitas 100 and despesas 30 give saldo 70. A negative
                            // saldo is written as it is.
                            saldo = receitas - despesas;
                            saldoPrev = receitasPrev - despesasPrev;

                            // The summary document is named by the uid; only the listed month
                            // fields change, and its other fields stay as they are.
                            DocumentReference docRef = db.collection("V2_0_RESUMOS").document(FirebaseAuth.getInstance().getUid());
                            docRef.update(
                                    "despesas",despesas,
                                    "receitas",receitas,
                                    "saldo",saldo,
                                    "nomeDoMes",mes.toUpperCase(),
                                    "despesasPrev",despesasPrev,
                                    "receitasPrev",receitasPrev ,
                                    "saldoPrev",saldoPrev);
                            // A HitoricoSaldo carrying the same settled saldo, receitas and
                            // despesas is then stored through its own save().
                            HitoricoSaldo hs = new HitoricoSaldo();
                            hs.setSaldo(saldo);
                            hs.setReceitas(receitas);
                            hs.setDespesas(despesas);
                            hs.save();
                        });
                        tLanc.run();
                    })
                    .addOnFailureListener(e -> Log.d("sena", e.getLocalizedMessage()));


            final Calendar calFim = Calendar.getInstance();

            // Hour, minute, second and millisecond are moved to their minimum for the lower
            // bound and to their maximum for the upper bound.
            calFim.set(Calendar.HOUR_OF_DAY, calFim.getActualMinimum(Calendar.HOUR_OF_DAY));
            calFim.set(Calendar.MINUTE, calFim.getActualMinimum(Calendar.MINUTE));
            calFim.set(Calendar.SECOND, calFim.getActualMinimum(Calendar.SECOND));
            calFim.set(Calendar.MILLISECOND, calFim.getActualMinimum(Calendar.MILLISECOND));


            // Today from 00:00:00.000 to 23:59:59.999; the notification query includes both
            // bounds.
            long intervaloInicial = calFim.getTimeInMillis();

            calFim.set(Calendar.HOUR_OF_DAY, calFim.getActualMaximum(Calendar.HOUR_OF_DAY));
            calFim.set(Calendar.MINUTE, calFim.getActualMaximum(Calendar.MINUTE));
            calFim.set(Calendar.SECOND, calFim.getActualMaximum(Calendar.SECOND));
            calFim.set(Calendar.MILLISECOND, calFim.getActualMaximum(Calendar.MILLISECOND));

            long intervaloFinal = calFim.getTimeInMillis();


            // Today's notifications of the user that are not closed, oldest due time first.
            db.collection("V2_0_FEED_NOTIFICATIONS")
                    .whereEqualTo("userOwnerId", FirebaseAuth.getInstance().getUid())
                    .whereGreaterThanOrEqualTo("dtVencimento", intervaloInicial)
                    .whereLessThanOrEqualTo("dtVencimento", intervaloFinal)
                    .whereEqualTo("closed", false)
                    .orderBy("dtVencimento", Query.Direction.ASCENDING)
                    .get()
                    .addOnSuccessListener(queryDocumentSnapshots -> {
                        // Keyed by push key, so a repeated key keeps the last document in
                        // ascending due order.
                        HashMap<String, FeedNotification> listNotifications = new HashMap<>();


                        if(!queryDocumentSnapshots.isEmpty()){

                            Thread tAgenda = new Thread(() -> {
                                for (DocumentSnapshot doc : queryDocumentSnapshots) {
                                    FeedNotification lcr = doc.toObject(FeedNotification.class);
                                    if(lcr != null) listNotifications.put(lcr.getPushKey(),lcr);
                                }
                                DocumentReference docRef = db.collection("V2_0_RESUMOS").document(FirebaseAuth.getInstance().getUid());
                                docRef.update("listNotifications",listNotifications);
                            });
                            // run() here also stays on the listener's thread.
                            tAgenda.run();

                        }else {
                            // With no match an empty map is written, which clears any notification
                            // list left from an earlier run.
                            DocumentReference docRef = db.collection("V2_0_RESUMOS").document(FirebaseAuth.getInstance().getUid());
                            docRef.update("listNotifications",listNotifications);
                        }
                    })
                    .addOnFailureListener(e -> Log.d("sena", e.getLocalizedMessage()));

            // Ranking entries registered in the last three months. They are keyed below by
            // codigoHinode, so a product that appears twice keeps its later entry.
            db.collection("V2_0_ESTOQUE_TOP_VENDAS")
                    .document(FirebaseAuth.getInstance().getUid())
                    .collection("RANKING")
                    .whereGreaterThanOrEqualTo("dataCadastro", startAt)//last 3 months
                    .orderBy("dataCadastro")
                    .get()
                    .addOnSuccessListener(queryDocumentSnapshots -> {
                        tmpListVendas = new HashMap<>();
                        // An empty result writes nothing, so the previous listProdutosMaisVendidos
                        // stays in the summary.
                        if(!queryDocumentSnapshots.isEmpty()){
                            Thread t = new Thread(() -> {
                                for (DocumentSnapshot doc : queryDocumentSnapshots) {
                                    Produto prod = doc.toObject(Produto.class);
                                    tmpListVendas.put(prod.getCodigoHinode(), prod);
                                }
                                DocumentReference docRef = db.collection("V2_0_RESUMOS").document(FirebaseAuth.getInstance().getUid());
                                docRef.update("listProdutosMaisVendidos",tmpListVendas);
                            });
                            t.run();
                        }
                    })
                    .addOnFailureListener(e -> Log.d("sena", e.getLocalizedMessage()));

            db.collection("ESTOQUE")
                    .whereEqualTo("userOwnerId", FirebaseAuth.getInstance().getUid())
                    .orderBy("categoria")
                    .get()
                    .addOnSuccessListener(queryDocumentSnapshots -> {
                        // An empty stock writes nothing, so the previous value and points remain.
                        if(!queryDocumentSnapshots.isEmpty()){
                            Thread tEstoque= new Thread(() -> {
                                // Reset before summing so the totals reflect only this result.
                                total = 0;
                                totalPontos = 0;
                                for (DocumentSnapshot doc : queryDocumentSnapshots) {
                                    Produto prod = doc.toObject(Produto.class);
                                    // Stock value is purchase price times quantity, summed over
                                    // the products: for example, 3 units at 10.0 and 2 at 5.0 give
                                    // 40.0. Points are summed the same way.
                                    total += (prod.getPrecoCompra() * prod.getQuantidade());
                                    totalPontos += (prod.getPontos()* prod.getQuantidade());
                                }
                                DocumentReference docRef = db.collection("V2_0_RESUMOS").document(FirebaseAuth.getInstance().getUid());
                                docRef.update(
                                        "valorEmEstoque",total,
                                        "pontosEmEstoque",totalPontos);
                            });
                            tEstoque.run();
                        }
                    })
                    .addOnFailureListener(e -> Log.d("sena", e.getLocalizedMessage()));
        }

        // This is returned before any listener has run, so the outcome of the queries never
        // reaches WorkManager.
        return Result.success();
    }

}
