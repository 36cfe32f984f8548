/*
 * Shows the signed-in user's PEDIDO documents for one month as a Litho list grouped under day
 * headers, with the month's running total in txtSaldo. onCreate builds the list and sets the month
 * range [xStartAt, xEndAt). The month picker and onResume both call getFluxo. getFluxo resets the
 * screen state and registers a single Firestore snapshot listener. Each document change goes to
 * addLanc, changeLancamento or deleteLancamento, then checkEmptyState and a trailing spacer row
 * are applied on the UI thread. listPosicoesNaTela, totaisNaTela and saldo are shared by these
 * methods and must stay in step with the binder rows.
 */
package br.com.dranerex.app.activity.revenda;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import br.com.dranerex.app.R;
import br.com.dranerex.app.layoutComponents.LancamentoEmptySpace;
import br.com.dranerex.app.objeto.Lancamento;
import br.com.dranerex.app.objeto.Pedido;
import br.com.dranerex.app.utilitario.Funcoes;
import br.com.dranerex.app.utilitario.OfertaCompraApp;

import com.facebook.litho.ComponentContext;
import com.facebook.litho.LithoView;
import com.facebook.litho.widget.ChangeSetCompleteCallback;
import com.facebook.litho.widget.ComponentRenderInfo;
import com.facebook.litho.widget.LinearLayoutInfo;
import com.facebook.litho.widget.Recycler;
import com.facebook.litho.widget.RecyclerBinder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.orhanobut.hawk.Hawk;
import com.whiteelephant.monthpicker.MonthPickerDialog;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Locale;
import java.util.TreeMap;

public class Vendas extends AppCompatActivity {

    private Context context;
    private ComponentContext ccont;

    /**
     * Inclusive start and exclusive end, in epoch milliseconds, of the month being queried.
     * onCreate and the picker callback write them, and getFluxo reads them.
     */
    private long xStartAt, xEndAt;
    private SimpleDateFormat dateFormatNome, dateFormatNumero, dateFormatMes;
    private NumberFormat nf;
    /**
     * calG is mutated in place by every range computation, so each computation must reset every
     * field the result depends on.
     */
    private Calendar calG, cMesAtual, cMesAnterior;

    private Toolbar toolbar;
    private RelativeLayout progressGroup,lstAtividades, topClick;
    private TextView txtMes, txtSaldo;
    private RecyclerBinder recyclerBinder;
    private Recycler componentMain;

    private Spinner spinner;
    private List<Pedido> listItems;
    /**
     * listPosicoesNaTela has one entry per binder row, in the same order: a header row holds its
     * day label and an order row holds its push key. The binder also has one trailing spacer row
     * that is not in this list.
     */
    private List<String> listVendasNaTela, listItemsIdNaTela, listPosicoesNaTela;

    private TreeMap<String, List<Pedido>> mapPosicaoItens;
    private String lastDateHeader;

    /**
     * Sum of getTotalDoPedido over the orders currently listed.
     */
    private Double saldo;

    /**
     * The active snapshot listener, kept so getFluxo can detach it before registering a new one.
     */
    private ListenerRegistration registroFluxo;
    /**
     * Maps push key to the total last applied to saldo. Keys are present only for order rows,
     * which is how deleteLancamento tells order rows from header rows.
     */
    private Map<String, Double> totaisNaTela = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setTheme(R.style.AppTheme_NoActionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendas);

        context = this;
        ccont = new ComponentContext(this);
        Hawk.init(context).build();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Funcoes.statusBarColor(this.getWindow(), this.context);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        LinearLayoutInfo layoutInfo = new LinearLayoutInfo(this, RecyclerView.VERTICAL, false);

        this.recyclerBinder = new RecyclerBinder.Builder()
                .layoutInfo(layoutInfo)
                .build(ccont);

        // The other methods only mutate recyclerBinder, and the changes appear through the
        // LithoView attached below.
        this.componentMain = Recycler.create(ccont)
                .binder(recyclerBinder)
                .hasFixedSize(true)
                .itemAnimator(new DefaultItemAnimator())
                .build();

        progressGroup = (RelativeLayout) findViewById(R.id.progressGroup);
        lstAtividades = (RelativeLayout) findViewById(R.id.lstAtividades);
        txtMes = (TextView) findViewById(R.id.txtMes);
        txtSaldo = (TextView) findViewById(R.id.txtSaldo);

        topClick = (RelativeLayout) findViewById(R.id.topClick);

        nf = NumberFormat.getCurrencyInstance(new Locale("pt","BR"));
        lstAtividades.addView(LithoView.create(context, componentMain));

        listVendasNaTela = new ArrayList<>();

        dateFormatNome = new SimpleDateFormat("EEEE");
        dateFormatNumero = new SimpleDateFormat("dd");
        dateFormatMes = new SimpleDateFormat("MMMM, yyyy");
        calG = Calendar.getInstance();

        // The label is taken from the current time before calG is moved to day 1.
        txtMes.setText(dateFormatMes.format(calG.getTimeInMillis()).toUpperCase());

        // Range start is day 1 at 00:00:00.000 and end is the first instant of the next month,
        // which the query excludes.
        calG.set(Calendar.DAY_OF_MONTH, calG.getActualMinimum(Calendar.DAY_OF_MONTH));
        calG.set(Calendar.HOUR_OF_DAY, calG.getActualMinimum(Calendar.HOUR_OF_DAY));
        calG.set(Calendar.MINUTE, calG.getActualMinimum(Calendar.MINUTE));
        calG.set(Calendar.SECOND, calG.getActualMinimum(Calendar.SECOND));
        calG.set(Calendar.MILLISECOND, calG.getActualMinimum(Calendar.MILLISECOND));
        xStartAt = calG.getTimeInMillis();

        // Seconds and milliseconds are still zero from above, so adding one minute to 23:59 of the
        // last day lands exactly on midnight. For March, the range runs from March 1 00:00:00.000
        // up to April 1 00:00:00.000.
        calG.set(Calendar.DAY_OF_MONTH, calG.getActualMaximum(Calendar.DAY_OF_MONTH));
        calG.set(Calendar.HOUR_OF_DAY, calG.getActualMaximum(Calendar.HOUR_OF_DAY));
        calG.set(Calendar.MINUTE, calG.getActualMaximum(Calendar.MINUTE));
        calG.add(Calendar.MINUTE, 1);
        xEndAt = calG.getTimeInMillis();

        listPosicoesNaTela = new ArrayList<>();

        topClick.setOnClickListener(view -> {
            // clear() unsets every field, so the day of month defaults to 1 and seconds and
            // milliseconds default to zero in the range computed below.
            calG.clear();
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.AM_PM, Calendar.PM);
            // Taken from xStartAt so the picker opens on the month currently shown.
            cal.setTimeInMillis(xStartAt);
            MonthPickerDialog.Builder builder = new MonthPickerDialog.Builder(context, (selectedMonth, selectedYear) -> {
                calG.set(Calendar.MONTH, selectedMonth);
                calG.set(Calendar.YEAR, selectedYear);

                txtMes.setText(dateFormatMes.format(calG.getTimeInMillis()).toUpperCase());

                calG.set(Calendar.DAY_OF_MONTH, calG.getActualMinimum(Calendar.DAY_OF_MONTH));
                calG.set(Calendar.HOUR_OF_DAY, calG.getActualMinimum(Calendar.HOUR_OF_DAY));
                calG.set(Calendar.MINUTE, calG.getActualMinimum(Calendar.MINUTE));
                xStartAt = calG.getTimeInMillis();

                calG.set(Calendar.DAY_OF_MONTH, calG.getActualMaximum(Calendar.DAY_OF_MONTH));
                calG.set(Calendar.HOUR_OF_DAY, calG.getActualMaximum(Calendar.HOUR_OF_DAY));
                calG.set(Calendar.MINUTE, calG.getActualMaximum(Calendar.MINUTE));
                calG.add(Calendar.MINUTE, 1);
                xEndAt = calG.getTimeInMillis();

                // Rebuilds the list for the newly chosen range.
                getFluxo();
            }, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH));

            // Selectable years are limited to fixed bounds.
            builder.setMinYear(2017).setMaxYear(2028).setActivatedMonth(cal.get(Calendar.MONTH)).setActivatedYear(cal.get(Calendar.YEAR)).build().show();

        });

        listItemsIdNaTela = new ArrayList<>();

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(view -> {
            // NovaVenda opens only when OfertaCompraApp reports not locked.
            if(!OfertaCompraApp.getInstance().setContext(context).isLocked()){
                startActivity(new Intent(context, NovaVenda.class));

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from NovaVenda rebuilds the list from a fresh
        // snapshot.
        getFluxo();
    }

    private void getFluxo(){
        // Rows, totals and saldo are reset because the new listener's first snapshot delivers
        // every matching document as ADDED.
        this.recyclerBinder.removeRangeAt(0, this.recyclerBinder.getItemCount());
        listPosicoesNaTela.clear();
        totaisNaTela.clear();
        saldo = 0.0D;

        // Detaches the previous listener so events from an earlier range do not reach the rebuilt
        // list.
        if(registroFluxo != null){
            registroFluxo.remove();
        }
        // The listener is bound to this activity, so Firestore detaches it when the activity
        // stops.
        registroFluxo = FirebaseFirestore.getInstance().collection("PEDIDO")
                .whereEqualTo("userOwnerId", FirebaseAuth.getInstance().getUid())
                .whereGreaterThanOrEqualTo("dtCriacao", this.xStartAt)
                .whereLessThan("dtCriacao", this.xEndAt)
                .orderBy("dtCriacao", Query.Direction.DESCENDING)
                .addSnapshotListener(this, (snapshot, e) -> {

                    // On error the snackbar stays until dismissed, and the rows already shown are
                    // left as they were.
                    if (e != null) {
                        Log.w("sena", "Listen failed.", e);
                        Snackbar.make(toolbar, "Erro: " + e.getLocalizedMessage(), Snackbar.LENGTH_INDEFINITE).show();
                        return;
                    }

                    // Calling run() rather than start() executes the body directly on the thread
                    // that delivered the snapshot. The changes are therefore applied in order
                    // before the UI step is posted.
                    new Thread(() -> {
                        for (DocumentChange dc : snapshot.getDocumentChanges()) {

                            Pedido p = dc.getDocument().toObject(Pedido.class);

                            switch (dc.getType()) {
                                case ADDED:
                                    addLanc(p);
                                    break;
                                case MODIFIED:
                                    changeLancamento(p);
                                    break;
                                case REMOVED:
                                    deleteLancamento(p);
                                    break;
                            }
                        }

                        runOnUiThread(() -> {
                            checkEmptyState();
                            // Equal counts mean no spacer row exists yet. Appending one keeps the
                            // binder one row longer than listPosicoesNaTela, so later snapshots do
                            // not add a second spacer.
                            if(recyclerBinder.getItemCount() == listPosicoesNaTela.size()){
                                recyclerBinder.insertItemAt(recyclerBinder.getItemCount(), ComponentRenderInfo.create().component(LancamentoEmptySpace.create(ccont)).build());
                            }
                        });

                    }).run();

                });

    }

    private void addLanc(Pedido pedido){

        // Builds a label of the form "weekday, dd". A weekday name containing a hyphen keeps only
        // the part before it, so "segunda-feira" becomes "segunda".
        String dayF = dateFormatNome.format(pedido.getDtCriacao()).split("-")[0] + ", " + dateFormatNumero.format(pedido.getDtCriacao());
        String dayTodayF = dateFormatNome.format(Calendar.getInstance().getTimeInMillis()).split("-")[0] + ", " + dateFormatNumero.format(Calendar.getInstance().getTimeInMillis());
        // Capitalizes the first letter and lowercases the rest, so "segunda, 05" becomes "Segunda,
        // 05".
        String day = dayF.substring(0, 1).toUpperCase() + dayF.substring(1).toLowerCase();

        // Entries dated today get the header "Hoje".
        if(dayF.equals(dayTodayF) && dateFormatMes.format(pedido.getDtCriacao()).equals(dateFormatMes.format(Calendar.getInstance().getTimeInMillis()))){
            day = "Hoje";
        }

        String dateheader = dateFormatNumero.format(pedido.getDtCriacao()) + "_" + day;

        // A new order goes directly under its header, and a new day's header goes to the top.
        // Trace: A then B on day 10, then C on day 5 gives [5, C, 10, B, A]. Rows processed later
        // therefore sit above rows processed earlier.
        if(this.listPosicoesNaTela.contains(day)){

            this.recyclerBinder.insertItemAt(this.listPosicoesNaTela.indexOf(day) + 1, pedido.getComponent(ccont));
            this.listPosicoesNaTela.add(this.listPosicoesNaTela.indexOf(day) + 1, pedido.getPushKey());

        } else {
            Lancamento lanc = new Lancamento();
            lanc.setTipo(Lancamento.TIPO_HEADER);
            lanc.setDescricao(day);

            // New headers always enter at index 0, with their first order at index 1.
            this.recyclerBinder.insertItemAt(0, lanc.getComponent(ccont,getFragmentManager()));
            this.listPosicoesNaTela.add(0, day);

            this.recyclerBinder.insertItemAt(1, pedido.getComponent(ccont));
            this.listPosicoesNaTela.add(1, pedido.getPushKey());
        }

        saldo += pedido.getTotalDoPedido();
        totaisNaTela.put(pedido.getPushKey(), pedido.getTotalDoPedido());

    }

    private void deleteLancamento(Pedido pedido){
        // An unknown key yields -1, which isValidPosition rejects, so the delete is ignored.
        final int indexr = this.listPosicoesNaTela.indexOf(pedido.getPushKey());

        if(this.recyclerBinder.isValidPosition(indexr)){
            this.recyclerBinder.removeItemAt(indexr);
            this.listPosicoesNaTela.remove(indexr);
            totaisNaTela.remove(pedido.getPushKey());
            // A header left with no pedido below it is removed as well.
            if(indexr > 0 && !totaisNaTela.containsKey(this.listPosicoesNaTela.get(indexr - 1))
                    && (indexr >= this.listPosicoesNaTela.size() || !totaisNaTela.containsKey(this.listPosicoesNaTela.get(indexr)))){
                // Trace: deleting C from [5, C, 10, B, A] leaves [5, 10, B, A]. Neither "5" nor
                // "10" is in totaisNaTela, so header "5" at index 0 is removed too, leaving [10,
                // B, A].
                this.recyclerBinder.removeItemAt(indexr - 1);
                this.listPosicoesNaTela.remove(indexr - 1);
            }

            // A saldo of exactly zero leaves the text color unchanged.
            saldo -= pedido.getTotalDoPedido();
            if(saldo > 0){
                txtSaldo.setTextColor(Color.parseColor("#4dc2ff"));
            } else  if(saldo < 0){
                txtSaldo.setTextColor(Color.parseColor("#cb5b57"));
            }

            txtSaldo.setText(nf.format(saldo));

        }

    }

    private void changeLancamento(Pedido pedido){

        final int indexr = this.listPosicoesNaTela.indexOf(pedido.getPushKey());

        // Only orders already listed are updated. The row keeps its position under its current
        // header.
        if(this.recyclerBinder.isValidPosition(indexr)){
            this.recyclerBinder.updateItemAt(indexr, pedido.getComponent(ccont));
            // Applies only the difference from the stored total: an old total of 50 and a new one
            // of 80 add 30 to saldo.
            saldo += pedido.getTotalDoPedido() - totaisNaTela.get(pedido.getPushKey());
            totaisNaTela.put(pedido.getPushKey(), pedido.getTotalDoPedido());

            // The color is set once the update is bound. The text itself is refreshed later by
            // checkEmptyState.
            this.recyclerBinder.notifyChangeSetComplete(true, new ChangeSetCompleteCallback() {
                    @Override
                    public void onDataRendered(boolean isMounted, long uptimeMillis) {

                    }

                    @Override
                    public void onDataBound() {
                        if(saldo > 0){
                            txtSaldo.setTextColor(Color.parseColor("#4dc2ff"));
                        } else  if(saldo < 0){
                            txtSaldo.setTextColor(Color.parseColor("#cb5b57"));
                        }

                    }
            });
        }

    }

    private void checkEmptyState() {
        // progressGroup is shown whenever no header or order row is listed.
        if (listPosicoesNaTela.size() > 0) {
            progressGroup.setVisibility(View.GONE);
        } else {
            progressGroup.setVisibility(View.VISIBLE);
        }

        if(saldo > 0){
            txtSaldo.setTextColor(Color.parseColor("#4dc2ff"));
        } else  if(saldo < 0){
            txtSaldo.setTextColor(Color.parseColor("#cb5b57"));
        }

        // Writes saldo in Brazilian real format using the pt-BR currency formatter.
        txtSaldo.setText(nf.format(saldo));
    }

}
