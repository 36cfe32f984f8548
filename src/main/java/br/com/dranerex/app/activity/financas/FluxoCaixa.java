/*
 * Shows one month of a user's financial entries from the Firestore collection V2_0_LANCAMENTOS as
 * a Litho list, grouped under day or category headers, with the month's balance in the top bar.
 * onCreate computes the half-open range [xStartAt, xEndAt) for the current month.
 * filtrarLancamentos lets a month stored in Hawk under LAST_LANCAMENTO_RESPONSE replace that
 * range, then calls getFluxo and geraFixas. getFluxo attaches one snapshot listener whose ADDED,
 * MODIFIED and REMOVED changes go to addLancData or addLancCate, changeLancamento and
 * deleteLancamento. Those methods keep listPosicoesNaTela and listValuesNaTela index-aligned with
 * the recycler rows, and updateSaldo recomputes the balance after each change. The grouping mode
 * is kept in Hawk under FLUXO_CAIXA_ORDEM and changed from the options menu.
 */
package br.com.dranerex.app.activity.financas;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import br.com.dranerex.app.R;
import br.com.dranerex.app.adapters.ProdutoAutoComplete_Adapter;
import br.com.dranerex.app.layoutComponents.LancamentoEmptySpace;
import br.com.dranerex.app.objeto.Lancamento;
import br.com.dranerex.app.objeto.ProdutoAutocompletar;
import br.com.dranerex.app.utilitario.Funcoes;
import br.com.dranerex.app.utilitario.OfertaCompraApp;

import com.facebook.litho.ComponentContext;
import com.facebook.litho.LithoView;
import com.facebook.litho.widget.ChangeSetCompleteCallback;
import com.facebook.litho.widget.ComponentRenderInfo;
import com.facebook.litho.widget.LinearLayoutInfo;
import com.facebook.litho.widget.Recycler;
import com.facebook.litho.widget.RecyclerBinder;
import com.facebook.litho.widget.SmoothScrollAlignmentType;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.orhanobut.hawk.Hawk;
import com.whiteelephant.monthpicker.MonthPickerDialog;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

public class FluxoCaixa extends AppCompatActivity {

    private static final String TEXTO_HOJE = "Hoje";

    private Context            context;

    /**
     * Feeds the Litho Recycler. Every row inserted here has a matching element at the same index
     * in listPosicoesNaTela and listValuesNaTela, except the trailing spacer row added once per
     * listener.
     */
    private RecyclerBinder    recyclerBinder;
    private Recycler          componentMain;
    private ComponentContext  ccont;
    private EventListener<QuerySnapshot> evlist;
    private TreeMap<Long, Long>          mapPosicaoItens;

    private Toolbar          toolbar;
    private RelativeLayout   progressGroup;
    private RelativeLayout   lstAtividades;
    private TextView         txtSaldo;
    private TextView         txtMes;
    private RelativeLayout   topClick;

    private SimpleDateFormat      dateFormatNome;
    private SimpleDateFormat      dateFormatNumero;
    private SimpleDateFormat      dateFormatMes;
    /**
     * Handle of the active snapshot listener. It is removed before a new one is attached and in
     * onDestroy, so one query at a time feeds the lists.
     */
    private ListenerRegistration  registration;

    /**
     * Row keys in display order: a header's label (day text or upper-cased category) or an entry's
     * movimentacaoId. indexOf on this list gives the recycler position of a header or entry.
     */
    private List<String> listPosicoesNaTela;
    /**
     * One SaldoValue per row at the same index. Header rows get a blank one, so only entry rows
     * carry a type and amount for updateSaldo.
     */
    private List<SaldoValue> listValuesNaTela;
    private List<Lancamento> listItems;
    private List<String> listItemsIdNaTela;
    private List<String> listLancamentosNaTela;
    /**
     * Time of the previous insertion, which addLancData and addLancCate use to tell a burst of
     * initial inserts from a single later change. It starts at 0, so the first insert always
     * counts as isolated.
     */
    private long lastPutTime;
    private Calendar cMesAnterior;
    private Calendar cMesAtual;
    /**
     * Month range as epoch milliseconds: xStartAt is inclusive (day 1 at 00:00) and xEndAt is
     * exclusive (day 1 of the next month at 00:00), matching the query bounds in getFluxo.
     */
    private long     xStartAt;
    private long     xEndAt;
    private String   lastDateHeader;
    /**
     * Grouping mode, Lancamento.ORDEM_DATA or ORDEM_CATEGORIA. Any other value makes ADDED changes
     * insert nothing.
     */
    private int      ordem;
    /**
     * Shared calendar that onCreate, the month picker and setFilterRange mutate in place to derive
     * the range. setFilterRange replaces it with a fresh instance.
     */
    private Calendar calG;
    private Spinner spinner;
    private NumberFormat nf;
    private Double       saldo;
    private boolean existeHoje;
    private int lastIndexHoje;

    /**
     * Set once the trailing LancamentoEmptySpace row is in the recycler, so later snapshot events
     * of the same listener don't append another.
     */
    private boolean          espacoAdicionado;
    private long             posicaoNovo;

    /**
     * Wires the views and the Litho recycler, computes the current month's range and starts
     * loading. Hawk.init must come before every Hawk read below. The row lists and ordem must
     * exist before the final filtrarLancamentos call.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme is set before super.onCreate so it applies when the window and toolbar are
        // created.
        setTheme(R.style.AppTheme_NoActionBar);

        super.onCreate(savedInstanceState);

        context = this;
        ccont   = new ComponentContext(context);

        Hawk.init(context).build();

        setContentView(R.layout.activity_fluxo_caixa);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Funcoes.statusBarColor(getWindow(), context);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Vertical and not reversed. addLancData and addLancCate put new groups at index 0, so
        // on-screen order comes from insertion positions, not from the layout.
        LinearLayoutInfo layoutInfo = new LinearLayoutInfo(context, RecyclerView.VERTICAL, false);

        recyclerBinder = new RecyclerBinder.Builder()
                .layoutInfo(layoutInfo)
                .build(ccont);

        componentMain = Recycler.create(ccont)
                .binder(recyclerBinder)
                .hasFixedSize(true)
                .itemAnimator(new DefaultItemAnimator())
                .build();

        progressGroup         = (RelativeLayout)   findViewById(R.id.progressGroup);
        lstAtividades         = (RelativeLayout)   findViewById(R.id.lstAtividades);
        txtMes                = (TextView)         findViewById(R.id.txtMes);
        txtSaldo              = (TextView)         findViewById(R.id.txtSaldo);
        topClick              = (RelativeLayout)   findViewById(R.id.topClick);

        // Brazilian currency format used by updateSaldo; for example, 70.0 is shown as R$ 70,00.
        nf = NumberFormat.getCurrencyInstance(new Locale("pt", "BR"));

        lstAtividades.addView(LithoView.create(context, componentMain));

        listItemsIdNaTela    = new ArrayList<>();
        mapPosicaoItens      = new TreeMap<>();
        listLancamentosNaTela = new ArrayList<>();

        // dateFormatNome and dateFormatNumero together build the day header labels in addLancData.
        // dateFormatMes labels the month, and addLancData also uses it to match today's month and
        // year.
        dateFormatNome   = new SimpleDateFormat("EEEE");
        dateFormatNumero = new SimpleDateFormat("dd");
        dateFormatMes    = new SimpleDateFormat("MMMM, yyyy");

        calG = Calendar.getInstance();

        // Labels the current month while calG still holds the present instant, before the range
        // steps below change it.
        txtMes.setText(dateFormatMes.format(calG.getTimeInMillis()).toUpperCase());

        // The range runs from day 1 at 00:00:00.000 to the first instant of the next month, which
        // the query excludes.
        calG.set(Calendar.DAY_OF_MONTH, calG.getActualMinimum(Calendar.DAY_OF_MONTH));
        calG.set(Calendar.HOUR_OF_DAY,  calG.getActualMinimum(Calendar.HOUR_OF_DAY));
        calG.set(Calendar.MINUTE,       calG.getActualMinimum(Calendar.MINUTE));
        calG.set(Calendar.SECOND,       0);
        calG.set(Calendar.MILLISECOND,  0);

        xStartAt = calG.getTimeInMillis();

        calG.set(Calendar.DAY_OF_MONTH, calG.getActualMaximum(Calendar.DAY_OF_MONTH));
        calG.set(Calendar.HOUR_OF_DAY,  calG.getActualMaximum(Calendar.HOUR_OF_DAY));
        calG.set(Calendar.MINUTE,       calG.getActualMaximum(Calendar.MINUTE));
        // Adding one minute lets Calendar carry the day and month over, including December into
        // January of the next year, instead of computing the next month by hand.
        calG.add(Calendar.MINUTE, 1);

        xEndAt = calG.getTimeInMillis();

        // Runs after txtMes is set, because a month stored by an entry screen overrides both the
        // label and the range computed above.
        setFilterRange();

        listPosicoesNaTela = new ArrayList<>();
        listValuesNaTela   = new ArrayList<>();

        // Grouping by date is the default when no preference was stored.
        ordem = Hawk.get("FLUXO_CAIXA_ORDEM", Lancamento.ORDEM_DATA);

        // Tapping the month header opens a month picker. The chosen month replaces the range, and
        // the list is reloaded.
        topClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // Clearing makes day, time, seconds and milliseconds start from their minimum, so
                // the picked month's range has zero seconds and milliseconds, like the range
                // computed in onCreate.
                calG.clear();

                // maxDate is read only for its month and year, taken from xStartAt, so the picker
                // opens with the month being shown marked as active.
                Calendar maxDate = Calendar.getInstance();
                maxDate.set(Calendar.AM_PM, Calendar.PM);
                maxDate.setTimeInMillis(xStartAt);

                new MonthPickerDialog.Builder(context, new MonthPickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(int selectedMonth, int selectedYear) {
                        // calG was cleared, so after these two sets it holds day 1 at 00:00 of the
                        // chosen month. The steps below then derive the range the same way
                        // onCreate does.
                        calG.set(Calendar.MONTH, selectedMonth);
                        calG.set(Calendar.YEAR, selectedYear);

                        txtMes.setText(dateFormatMes.format(calG.getTimeInMillis()).toUpperCase());

                        calG.set(Calendar.DAY_OF_MONTH, calG.getActualMinimum(Calendar.DAY_OF_MONTH));
                        calG.set(Calendar.HOUR_OF_DAY,  calG.getActualMinimum(Calendar.HOUR_OF_DAY));
                        calG.set(Calendar.MINUTE,       calG.getActualMinimum(Calendar.MINUTE));

                        xStartAt = calG.getTimeInMillis();

                        calG.set(Calendar.DAY_OF_MONTH, calG.getActualMaximum(Calendar.DAY_OF_MONTH));
                        calG.set(Calendar.HOUR_OF_DAY,  calG.getActualMaximum(Calendar.HOUR_OF_DAY));
                        calG.set(Calendar.MINUTE,       calG.getActualMaximum(Calendar.MINUTE));
                        calG.add(Calendar.MINUTE, 1);

                        xEndAt = calG.getTimeInMillis();

                        // filtrarLancamentos first lets a month stored under
                        // LAST_LANCAMENTO_RESPONSE override this choice, then reloads the list and
                        // the recurring copies.
                        filtrarLancamentos();

                    }
                }, Calendar.getInstance().get(Calendar.YEAR),
                        Calendar.getInstance().get(Calendar.MONTH))
                        .setMinYear(2017)
                        .setMaxYear(2028)
                        .setActivatedMonth(maxDate.get(Calendar.MONTH))
                        .setActivatedYear(maxDate.get(Calendar.YEAR))
                        .build().show();

            }
        });

        final FloatingActionsMenu menuMultipleActions = (FloatingActionsMenu) findViewById(R.id.multiple_actions);

        // Both buttons collapse the floating menu. They open an entry screen only while
        // OfertaCompraApp reports it is not locked, passing the shown month's start as
        // currentDate.
        findViewById(R.id.action_receita).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuMultipleActions.collapse();

                if (!OfertaCompraApp.getInstance().setContext(context).isLocked()) {
                    startActivity(new Intent(context, NovaReceita.class)
                            .putExtra("currentDate", xStartAt));
                }
            }
        });

        findViewById(R.id.action_despesa).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuMultipleActions.collapse();

                if (!OfertaCompraApp.getInstance().setContext(context).isLocked()) {
                    startActivity(new Intent(context, NovaDespesa.class)
                            .putExtra("currentDate", xStartAt));
                }
            }
        });

        filtrarLancamentos();

    }

    /**
     * Consumes a timestamp left in Hawk under LAST_LANCAMENTO_RESPONSE. The key is cleared at once
     * so the override applies a single time, then the label and range move to that timestamp's
     * month. With no stored value, the current label and range are kept.
     */
    private void setFilterRange() {
        if (Hawk.get("LAST_LANCAMENTO_RESPONSE") != null) {
            calG = Calendar.getInstance();

            long proximoLancamento = Hawk.get("LAST_LANCAMENTO_RESPONSE");

            calG.setTimeInMillis(proximoLancamento);

            Hawk.put("LAST_LANCAMENTO_RESPONSE", null);

            txtMes.setText(dateFormatMes.format(calG.getTimeInMillis()).toUpperCase());

            calG.set(Calendar.DAY_OF_MONTH, calG.getActualMinimum(Calendar.DAY_OF_MONTH));
            calG.set(Calendar.HOUR_OF_DAY,  calG.getActualMinimum(Calendar.HOUR_OF_DAY));
            calG.set(Calendar.MINUTE,       calG.getActualMinimum(Calendar.MINUTE));

            xStartAt = calG.getTimeInMillis();

            calG.set(Calendar.DAY_OF_MONTH, calG.getActualMaximum(Calendar.DAY_OF_MONTH));
            calG.set(Calendar.HOUR_OF_DAY,  calG.getActualMaximum(Calendar.HOUR_OF_DAY));
            calG.set(Calendar.MINUTE,       calG.getActualMaximum(Calendar.MINUTE));
            calG.add(Calendar.MINUTE, 1);

            xEndAt = calG.getTimeInMillis();
        }
    }

    /**
     * Single reload path for onCreate, the month picker, the options menu and onResume. It
     * rebuilds the list for the current range and then generates the recurring copies for it.
     */
    private void filtrarLancamentos() {

        if (Hawk.get("LAST_LANCAMENTO_RESPONSE") != null) {
            setFilterRange();
        }

        getFluxo();
        geraFixas();
    }

    /**
     * A month stored by the entry screens moves the list (and the recurring copies) to that month;
     * otherwise only the recurring copies of the shown month are generated.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Hawk.get("LAST_LANCAMENTO_RESPONSE") != null) {
            filtrarLancamentos();
        } else {
            geraFixas();
        }
    }

    /**
     * Detaching the listener stops snapshot callbacks from touching the views and lists of a
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        if (registration != null) {
            registration.remove();
            registration = null;
        }
        super.onDestroy();
    }

    /**
     * Reads the user's entries flagged original once, not as a listener, newest due date first.
     * For each one due before xEndAt, it writes a copy dated in the shown month through saveFixa.
     */
    private void geraFixas() {
        FirebaseFirestore.getInstance()
                .collection("V2_0_LANCAMENTOS")
                .whereEqualTo("userOwnerId", FirebaseAuth.getInstance().getUid())
                .whereEqualTo("original", true)
                .orderBy("dtVencimento", Query.Direction.DESCENDING)
                .get()
                .addOnSuccessListener(this, new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(final QuerySnapshot snapshot) {

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                for (DocumentSnapshot snap : snapshot.getDocuments()) {
                                    Lancamento lanc = snap.toObject(Lancamento.class);
                                    if (lanc != null) {
                                        // Together the two tests accept any due date before
                                        // xEndAt. For a range starting on day 1 of a month, an
                                        // original due three months earlier passes the first test
                                        // and one due mid-month passes the second. One due in a
                                        // later month fails both.
                                        if (
                                                (lanc.getDtVencimento() <= xStartAt) ||
                                                (lanc.getDtVencimento() >= xStartAt && lanc.getDtVencimento() < xEndAt)
                                        ) {
                                            // Moves the recurring entry into the month being shown
                                            Calendar calFixa     = Calendar.getInstance();
                                            calFixa.set(Calendar.AM_PM, Calendar.PM);
                                            Calendar calFiltrada = Calendar.getInstance();
                                            calFiltrada.set(Calendar.AM_PM, Calendar.PM);
                                            calFixa.setTimeInMillis(lanc.getDtVencimento());
                                            calFiltrada.setTimeInMillis(xStartAt);
                                            // Month and year come from xStartAt while the
                                            // original's day of month is kept; for example, an
                                            // original due on the 10th becomes the 10th of the
                                            // shown month.
                                            calFixa.set(Calendar.MONTH, calFiltrada.get(Calendar.MONTH));
                                            calFixa.set(Calendar.YEAR,  calFiltrada.get(Calendar.YEAR));
                                            calFixa.set(Calendar.HOUR, 0);
                                            calFixa.set(Calendar.MINUTE, 0);
                                            calFixa.set(Calendar.SECOND, 0);
                                            calFixa.set(Calendar.MILLISECOND, 0);

                                            lanc.setDtVencimento(calFixa.getTimeInMillis());
                                            lanc.saveFixa();
                                        }

                                    }
                                }
                            }
                        }).run();

                    }
                });
    }

    /**
     * Resets the list and balance, then listens to the user's non-original entries due in
     * [xStartAt, xEndAt), oldest first. The first event delivers every matching document as ADDED,
     * and later events carry only the changes, so rows are updated incrementally.
     */
    private void getFluxo() {

        // The old listener is removed before the state is cleared, so it cannot add rows to the
        // new list.
        if (registration != null) {
            registration.remove();
        }

        // Clears the rows and all row-aligned state together. updateSaldo then shows a zero
        // balance until the first event arrives.
        recyclerBinder.removeRangeAt(0, recyclerBinder.getItemCount());
        listPosicoesNaTela.clear();
        listValuesNaTela.clear();
        saldo = 0.0;
        existeHoje = false;
        lastIndexHoje = -1;
        mapPosicaoItens.clear();
        posicaoNovo = 0;
        espacoAdicionado = false;
        updateSaldo();

        registration = FirebaseFirestore.getInstance()
                .collection("V2_0_LANCAMENTOS")
                .whereEqualTo("userOwnerId", FirebaseAuth.getInstance().getUid())
                .whereEqualTo("original", false)
                .whereGreaterThanOrEqualTo("dtVencimento", xStartAt)
                .whereLessThan("dtVencimento", xEndAt)
                .orderBy("dtVencimento", Query.Direction.ASCENDING)
                .addSnapshotListener(new EventListener<QuerySnapshot>() {
                    @Override
                    public void onEvent(@Nullable final QuerySnapshot snapshot,
                                        @Nullable FirebaseFirestoreException e) {
                        // On a failed query the rows are left as they were, and the error stays on
                        // screen until dismissed.
                        if (e != null) {
                            Log.w("sena", "Listen failed.", e);
                            Snackbar.make(toolbar, "Erro: " + e.getLocalizedMessage(), Snackbar.LENGTH_INDEFINITE).show();
                            return;
                        }

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                for (DocumentChange dc : snapshot.getDocumentChanges()) {
                                    Lancamento lanc = dc.getDocument().toObject(Lancamento.class);
                                    // Inserts follow the grouping mode, while changes and removals
                                    // find their row by movimentacaoId in either mode.
                                    switch (dc.getType()) {
                                        case ADDED:
                                            if (ordem == Lancamento.ORDEM_DATA) {
                                                lanc.setDescricao(lanc.getDescricao());
                                                addLancData(lanc);
                                            } else if (ordem == Lancamento.ORDEM_CATEGORIA) {
                                                addLancCate(lanc);
                                            }
                                            break;
                                        case MODIFIED:
                                            changeLancamento(lanc);
                                            break;
                                        case REMOVED:
                                            deleteLancamento(lanc);
                                            break;
                                        default:
                                            break;
                                    }
                                }

                                // View updates are posted to the UI thread. The placeholder
                                // follows whether any row exists, and the spacer is appended once.
                                // Later inserts always land at or right after a header that
                                // precedes it, so the spacer stays last.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        checkEmptyState();
                                        if (!espacoAdicionado) {
                                            recyclerBinder.insertItemAt(recyclerBinder.getItemCount(), ComponentRenderInfo.create().component(LancamentoEmptySpace.create(ccont)).build());
                                            espacoAdicionado = true;
                                        }
                                    }
                                });
                            }
                        }).run();


                    }
                });
    }

    /**
     * Performs the same reset and change handling as getFluxo but with a different query:
     * non-original entries matched by a value in the descricao array, ordered by descricao, with
     * no date range.
     */
    private void getFluxoFiltered() {

        if (registration != null) {
            registration.remove();
        }

        recyclerBinder.removeRangeAt(0, recyclerBinder.getItemCount());
        listPosicoesNaTela.clear();
        listValuesNaTela.clear();
        saldo = 0.0;
        existeHoje = false;
        lastIndexHoje = -1;
        mapPosicaoItens.clear();
        posicaoNovo = 0;
        espacoAdicionado = false;

        registration = FirebaseFirestore.getInstance()
                .collection("V2_0_LANCAMENTOS")
                .whereEqualTo("userOwnerId", FirebaseAuth.getInstance().getUid())
                .whereEqualTo("original", false)
                .whereArrayContains("descricao", "Alu")
                .orderBy("descricao", Query.Direction.ASCENDING)
                .addSnapshotListener(new EventListener<QuerySnapshot>() {
                    @Override
                    public void onEvent(@Nullable final QuerySnapshot snapshot,
                                        @Nullable FirebaseFirestoreException e) {
                        if (e != null) {
                            Log.w("sena", "Listen failed.", e);
                            Snackbar.make(toolbar, "Erro: " + e.getLocalizedMessage(), Snackbar.LENGTH_INDEFINITE).show();
                            return;
                        }

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                for (DocumentChange dc : snapshot.getDocumentChanges()) {
                                    Lancamento lanc = dc.getDocument().toObject(Lancamento.class);
                                    switch (dc.getType()) {
                                        case ADDED:
                                            if (ordem == Lancamento.ORDEM_DATA) {
                                                addLancData(lanc);
                                            } else if (ordem == Lancamento.ORDEM_CATEGORIA) {
                                                addLancCate(lanc);
                                            }
                                            break;
                                        case MODIFIED:
                                            changeLancamento(lanc);
                                            break;
                                        case REMOVED:
                                            deleteLancamento(lanc);
                                            break;
                                        default:
                                            break;
                                    }
                                }

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        checkEmptyState();
                                        if (!espacoAdicionado) {
                                            recyclerBinder.insertItemAt(recyclerBinder.getItemCount(), ComponentRenderInfo.create().component(LancamentoEmptySpace.create(ccont)).build());
                                            espacoAdicionado = true;
                                        }
                                    }
                                });

                            }
                        }).run();



                    }
                });
    }

    /**
     * Inserts an entry under its day header, creating the header when needed. The label is the
     * weekday name up to its first hyphen, a comma and the two-digit day, capitalized; for
     * example, segunda-feira on day 5 gives Segunda, 05. A date matching today's weekday, day,
     * month and year gets the suffix (Hoje) and a TIPO_HEADER_TODAY header.
     */
    private void addLancData(Lancamento lanc) {
        lanc.setSortOrder(Lancamento.ORDEM_DATA);

        SaldoValue saldoValue = new SaldoValue();
        saldoValue.setTipo(lanc.getTipo());
        saldoValue.setValor(lanc.getValor());

        String itemNaTelaOriginal = dateFormatNome
                .format(lanc.getDtVencimento())
                .split("-")[0] + ", " + dateFormatNumero.format(lanc.getDtVencimento());
        String itemNaTelaHoje = dateFormatNome
                .format(Calendar.getInstance().getTimeInMillis())
                .split("-")[0] + ", " + dateFormatNumero.format(Calendar.getInstance().getTimeInMillis());
        boolean ehHoje = itemNaTelaOriginal.equals(itemNaTelaHoje)
                && dateFormatMes.format(lanc.getDtVencimento())
                .equals(dateFormatMes.format(Calendar.getInstance().getTimeInMillis()));
        // Only the first letter is upper-cased and the rest lower-cased, so every entry of the
        // same day yields the identical label that listPosicoesNaTela lookups depend on.
        String itemNaTela = itemNaTelaOriginal.substring(0, 1).toUpperCase() + itemNaTelaOriginal.substring(1).toLowerCase();

        // Whole seconds since the previous insertion, truncated, so 3,999 ms counts as 3. Above 3,
        // the insert is taken as a single new entry and the list scrolls to it. Inside a burst of
        // inserts, it does not scroll.
        long diff = Calendar.getInstance().getTimeInMillis() - lastPutTime;
        long seconds = TimeUnit.SECONDS.convert(diff, TimeUnit.MILLISECONDS);

        String itemNaTelaHojeSalvar = null;
        if (ehHoje) {
            itemNaTela = itemNaTela + " (Hoje)";
            itemNaTelaHojeSalvar = itemNaTela;
        }

        // Existing group: the entry goes right after its header, so the most recently added entry
        // of a day is listed first. The insert does not shift the header's index, so repeating
        // indexOf gives the same position for both lists.
        if (listPosicoesNaTela.contains(itemNaTela)) {
            recyclerBinder.insertItemAt(
                    listPosicoesNaTela.indexOf(itemNaTela) + 1,
                    lanc.getComponent(ccont, getFragmentManager())
            );

            listPosicoesNaTela.add(listPosicoesNaTela.indexOf(itemNaTela) + 1, lanc.getMovimentacaoId());
            lastIndexHoje++;
            listValuesNaTela.add(listPosicoesNaTela.indexOf(itemNaTela) + 1, saldoValue);

            if (seconds > 3) {
                recyclerBinder.scrollSmoothToPosition(
                        listPosicoesNaTela.indexOf(itemNaTela) + 1,
                        0,
                        SmoothScrollAlignmentType.SNAP_TO_START
                );
            }
        } else {
            // New group: the header goes to row 0 and the entry to row 1. Because the query
            // returns entries oldest first, later days end up above earlier ones.
            Lancamento lancCab = new Lancamento();
            if (ehHoje) {
                lancCab.setTipo(Lancamento.TIPO_HEADER_TODAY);
            } else {
                lancCab.setTipo(Lancamento.TIPO_HEADER);
            }
            lancCab.setDescricao(itemNaTela);

            recyclerBinder.insertItemAt(
                    0,
                    lancCab.getComponent(ccont, getFragmentManager())
            );

            listPosicoesNaTela.add(0, itemNaTela);

            recyclerBinder.insertItemAt(
                    1,
                    lanc.getComponent(ccont, getFragmentManager())
            );

            listPosicoesNaTela.add(1, lanc.getMovimentacaoId());

            // A blank SaldoValue for the header row keeps listValuesNaTela aligned with
            // listPosicoesNaTela.
            listValuesNaTela.add(0, new SaldoValue());

            listValuesNaTela.add(1, saldoValue);

            if (seconds > 3) {
                recyclerBinder.scrollSmoothToPosition(
                        1,
                        0,
                        SmoothScrollAlignmentType.SNAP_TO_START
                );
            }
        }

        updateSaldo();

        // For today's entries, when the previous insert was under two seconds ago (truncated
        // seconds 0 or 1), the list scrolls to today's header.
        if (itemNaTelaHojeSalvar != null && seconds <= 1) {
            recyclerBinder.scrollSmoothToPosition(
                    listPosicoesNaTela.indexOf(itemNaTelaHojeSalvar),
                    0,
                    SmoothScrollAlignmentType.SNAP_TO_START
            );
        }

        // Set after the scroll checks, so the next insert measures its gap from this one.
        lastPutTime = Calendar.getInstance().getTimeInMillis();
    }

    /**
     * Same insertion scheme as addLancData, but it groups by the upper-cased category under a
     * TIPO_HEADER_CATEGORIA header. For example, entries in Casa and casa share one CASA header.
     */
    private void addLancCate(Lancamento lanc) {
        lanc.setSortOrder(Lancamento.ORDEM_CATEGORIA);

        SaldoValue saldoValue = new SaldoValue();
        saldoValue.setTipo(lanc.getTipo());
        saldoValue.setValor(lanc.getValor());

        long diff = Calendar.getInstance().getTimeInMillis() - lastPutTime;
        long seconds = TimeUnit.SECONDS.convert(diff, TimeUnit.MILLISECONDS);

        String category = lanc.getCategoria().toUpperCase();

        if (listPosicoesNaTela.contains(category)) {
            recyclerBinder.insertItemAt(
                    listPosicoesNaTela.indexOf(category) + 1,
                    lanc.getComponent(ccont, getFragmentManager())
            );

            listPosicoesNaTela.add(listPosicoesNaTela.indexOf(category) + 1, lanc.getMovimentacaoId());
            lastIndexHoje++;
            listValuesNaTela.add(listPosicoesNaTela.indexOf(category) + 1, saldoValue);

            if (seconds > 3) {
                recyclerBinder.scrollSmoothToPosition(
                        listPosicoesNaTela.indexOf(category) + 1,
                        0,
                        SmoothScrollAlignmentType.SNAP_TO_START
                );
            }
        } else {
            Lancamento lancCab = new Lancamento();
            lancCab.setTipo(Lancamento.TIPO_HEADER_CATEGORIA);
            lancCab.setDescricao(category);

            recyclerBinder.insertItemAt(
                    0,
                    lancCab.getComponent(ccont, getFragmentManager())
            );

            listPosicoesNaTela.add(0, category);

            recyclerBinder.insertItemAt(
                    1,
                    lanc.getComponent(ccont, getFragmentManager())
            );
            listPosicoesNaTela.add(1, lanc.getMovimentacaoId());

            listValuesNaTela.add(0, new SaldoValue());

            listValuesNaTela.add(1, saldoValue);

            // A new category scrolls to its header at row 0, whereas addLancData scrolls to the
            // new entry at row 1.
            if (seconds > 3) {
                recyclerBinder.scrollSmoothToPosition(
                        0,
                        0,
                        SmoothScrollAlignmentType.SNAP_TO_START
                );
            }
        }

        updateSaldo();

        lastPutTime = Calendar.getInstance().getTimeInMillis();
    }

    /**
     * Rebuilds the balance from every row: receitas add, despesas subtract, and rows of any other
     * type, such as headers, are skipped. For example, receitas of 100 and 50 with a despesa of 30
     * give 120, shown in blue as Saldo R$ 120,00. A negative total is red, and exactly zero keeps
     * the previous color.
     */
    private void updateSaldo() {
        saldo = 0.0;
        for (SaldoValue sv: listValuesNaTela
             ) {
            if (sv.getTipo() == Lancamento.TIPO_RECEITA) {
                saldo += sv.getValor();
            } else if (sv.getTipo() == Lancamento.TIPO_DESPESA) {
                saldo -= sv.getValor();
            }
        }

        if (saldo > 0.0) {
            txtSaldo.setTextColor(Color.parseColor("#1B79AC"));
        } else if (saldo < 0.0) {
            txtSaldo.setTextColor(Color.parseColor("#cb5b57"));
        }

        txtSaldo.setText(String.format("Saldo %s", nf.format(saldo)));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_fluxo_caixa, menu);
        return true;
    }

    /**
     * Either menu choice stores the grouping mode in Hawk so it is kept for later launches, then
     * reloads everything so the existing rows are regrouped.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.organizar_data) {
            ordem = Lancamento.ORDEM_DATA;
            Hawk.put("FLUXO_CAIXA_ORDEM", Lancamento.ORDEM_DATA);
            filtrarLancamentos();
            return true;
        } else if (id == R.id.organizar_categorias) {
            ordem = Lancamento.ORDEM_CATEGORIA;
            Hawk.put("FLUXO_CAIXA_ORDEM", Lancamento.ORDEM_CATEGORIA);
            filtrarLancamentos();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Type and amount of one row, the only data updateSaldo needs. Header rows hold a default
     * instance.
     */
    private class SaldoValue {
        private int tipo;
        private Double valor;

        SaldoValue() {
        }

        int getTipo() {
            return tipo;
        }

        void setTipo(int tipo) {
            this.tipo = tipo;
        }

        Double getValor() {
            return valor;
        }

        void setValor(Double valor) {
            this.valor = valor;
        }
    }

    /**
     * indexOf yields -1 for an entry that isn't on screen, and isValidPosition rejects it, so
     * nothing is removed. Otherwise the same index is removed from the recycler and from both
     * lists before the balance is recomputed.
     */
    private void deleteLancamento(Lancamento lanc) {
        int posicao = listPosicoesNaTela.indexOf(lanc.getMovimentacaoId());
        if (recyclerBinder.isValidPosition(posicao)) {
            recyclerBinder.removeItemAt(posicao);
            listPosicoesNaTela.remove(posicao);
            listValuesNaTela.remove(posicao);
        }

        updateSaldo();
    }

    /**
     * Replaces the value and component of the row found by movimentacaoId, at that same position.
     * An id not on screen changes nothing but the balance refresh.
     */
    private void changeLancamento(Lancamento lanc) {
        int posicao = listPosicoesNaTela.indexOf(lanc.getMovimentacaoId());

        SaldoValue sv = new SaldoValue();
        sv.setTipo(lanc.getTipo());
        sv.setValor(lanc.getValor());

        if (recyclerBinder.isValidPosition(posicao)) {
            listValuesNaTela.set(posicao, sv);

            recyclerBinder.updateItemAt(
                    posicao,
                    lanc.getComponent(ccont, getFragmentManager())
            );

            // Closes this batch of binder operations so the updated row is applied. Both callbacks
            // are left empty.
            recyclerBinder.notifyChangeSetComplete(true, new ChangeSetCompleteCallback() {
                @Override
                public void onDataRendered(boolean isMount, long uptimeMillis) {

                }

                @Override
                public void onDataBound() {

                }
            });
        }

        updateSaldo();
    }

    /**
     * progressGroup is shown while the list has no header or entry rows and hidden once any exist.
     * The spacer row is not counted because it isn't in listPosicoesNaTela.
     */
    private void checkEmptyState() {
        if (listPosicoesNaTela.size() > 0) {
            progressGroup.setVisibility(View.GONE);
        } else {
            progressGroup.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Back goes up to the activity declared as this screen's parent, not back through the task's
     * history.
     */
    @Override
    public void onBackPressed() {
        NavUtils.navigateUpFromSameTask(this);
    }

    /**
     * Builds and shows a dialog with a product autocomplete field filled from Funcoes.getPaList,
     * with the soft keyboard open. The dialog's OK button only dismisses it.
     */
    private void showDiagPesq() {
        LayoutInflater liCalc  = (LayoutInflater)context.getSystemService(LAYOUT_INFLATER_SERVICE);
        View view              = liCalc.inflate(R.layout.dialog_pesq_descricao, null);

        NumberFormat n         = NumberFormat.getNumberInstance(new Locale("pt", "BR"));
        n.setMinimumIntegerDigits(2);

        AutoCompleteTextView    edtNome                  = (AutoCompleteTextView) view.findViewById(R.id.edtNome);
        TextView                txtQtd                   = (TextView) view.findViewById(R.id.txtQtd);

        edtNome.setAdapter(new ProdutoAutoComplete_Adapter(context, Funcoes.getPaList(context)));

        edtNome.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
                ProdutoAutocompletar produtoAutocompletar = (ProdutoAutocompletar) parent.getAdapter().getItem(position);
            }
        });

        // A one-element array lets the anonymous TextWatcher store a value in a local that must be
        // effectively final.
        final int[] contagemParcial  = {0};

        edtNome.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                contagemParcial[0] = count;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                int tamanho = s.length();
                int contagem = contagemParcial[0];

            }
        });

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        final AlertDialog dialog = builder.create();

        // Asks for the soft keyboard to be visible when the dialog's window takes focus.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                    }
                }, 1000L);
            }
        });

        dialog.show();
    }
}
