/*
 * Lets the user create, edit or delete an expense entry, a Lancamento of type TIPO_DESPESA kept in
 * the Firestore collection V2_0_LANCAMENTOS. The itemId intent extra picks the mode: without it
 * the form opens empty and the number pad pops up; with it onResume loads the document and fills
 * the form. The number pad, date picker, spinners and the paid, fixed and repeat toggles write
 * into shared fields (valor, dtVencimento, cPP, isRecebido, isFixa, isRepetir), and most of them
 * call processParcelas to redraw the installment preview. Saving writes one Lancamento or a linked
 * chain of installments. Editing first deletes every document whose uniqueKey equals itemId, with
 * its matching feed notification.
 */
package br.com.dranerex.app.activity.financas;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import br.com.dranerex.app.R;
import br.com.dranerex.app.objeto.Lancamento;
import br.com.dranerex.app.utilitario.Funcoes;
import br.com.dranerex.app.utilitario.OfertaCompraApp;
import br.com.dranerex.app.utilitario.ParcelaView;
import br.com.dranerex.app.utilitario.workers.UpdateResumoSaldoWorker;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.orhanobut.hawk.Hawk;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class NovaDespesa
        extends AppCompatActivity
        implements TimePickerDialog.OnTimeSetListener,
                    DatePickerDialog.OnDateSetListener
{

    // Properties
    private Context context;
    private Toolbar toolbar;
    /**
     * Watched in onCreateOptionsMenu so the first menu item appears only once the app bar has
     * collapsed far enough.
     */
    private AppBarLayout app_bar;

    /**
     * The category spinner is read through listCategorias by position. Period positions map to 0
     * Mensal, 1 Diário, 2 Semanal and 3 Anual, and that position is stored as tipoRepetir.
     */
    private Spinner spnCategoria, spnPeriodo;
    /**
     * Each toggle shows its state with ic_check_circle_black_24dp when on and
     * ic_radio_button_unchecked_black_24dp when off.
     */
    private ImageView radioRecebido, radioFixa, radioRepetir;
    /**
     * edtQtdRepetir holds the repetition count as text. It is visible only while repeat is on, and
     * every change to it redraws the preview.
     */
    private TextView edtQtdRepetir, txtFixa;
    private List<String> listCategorias;
    private ArrayAdapter<String> categoriaAdapter, periodoAdapter;

    /**
     * Stays null until the spinner reports a selection. save then keeps whatever description the
     * entry already had instead of falling back to the category.
     */
    private String selectedCategoria;

    private LinearLayout form, rltvParcelas;
    private RelativeLayout progressGroup;

    /**
     * isRecebido starts true for a new entry and comes from the pago extra when editing. The
     * toggles keep isFixa and isRepetir from both being on.
     */
    private boolean isRecebido, isFixa, isRepetir;
    /**
     * save and saveEdited fill this entry. In edit mode it is replaced by the loaded document, so
     * fields this screen never touches are written back unchanged.
     */
    private Lancamento novolancamento;

    private TextView txtValor, txtData;

    /**
     * Amount from the number pad. validate accepts only values above zero.
     */
    private double valor;
    /**
     * An empty string marks a new entry. Otherwise it serves as the document id when loading and
     * as the uniqueKey value matched when deleting or re-saving.
     */
    private String itemId;
    /**
     * Due date in epoch millis. It is the first installment's date and the start of the preview
     * schedule.
     */
    private long dtVencimento;

    /**
     * Backs the date picker. It starts at 12:00 noon today, because AM_PM is set to PM and the
     * 12-hour HOUR field to 0.
     */
    private Calendar cPP;
    /**
     * Created in onResume and used to show the stored repetition count.
     */
    private NumberFormat nf;

    private EditText edtDescricao;
    private View notifi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme must be set before super.onCreate and setContentView so the inflated views use
        // the expense theme.
        this.setTheme(R.style.AppTheme_TelaDespesa);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nova_despesa);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        context = this;
        // Hawk has to be initialised before fetchCategorias reads the cached category list further
        // down.
        Hawk.init(context).build();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        app_bar = findViewById(R.id.app_bar);

        progressGroup = findViewById(R.id.progressGroup);
        form = findViewById(R.id.form);
        itemId = getIntent().getStringExtra("itemId");
        isRecebido = getIntent().getBooleanExtra("pago", false);
        // A new entry has nothing to load, so the form shows at once and defaults to paid. In edit
        // mode the progress group stays up until the fetch in onResume finishes.
        if (itemId == null) {
            itemId = "";
            isRecebido = true;
            progressGroup.setVisibility(View.GONE);
            form.setVisibility(View.VISIBLE);
        }else {
            setTitle("Editar");
        }
        rltvParcelas        = findViewById(R.id.parcelas);

        /*
        * Categorias de despesas
        **/

        spnCategoria    = findViewById(R.id.spnCategoria);
        listCategorias  = new ArrayList<>();
        categoriaAdapter= new ArrayAdapter<String>(this, R.layout.row_spinner_item, listCategorias);
        spnCategoria.setAdapter(categoriaAdapter);
        categoriaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnCategoria.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedCategoria = listCategorias.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spnPeriodo      = findViewById(R.id.spnPeriodo);
        List<String> list = Arrays.asList("Mensal", "Diário", "Semanal", "Anual");
        periodoAdapter  = new ArrayAdapter<>(this, R.layout.row_spinner_item, list);
        spnPeriodo.setAdapter(periodoAdapter);
        periodoAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Changing the period changes the installment dates, so the preview is rebuilt.
        spnPeriodo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                processParcelas();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        /*
        * Pago/Recebido
        **/

        radioRecebido   = findViewById(R.id.radioRecebido);
        final LinearLayout fRecebido = findViewById(R.id.fRecebido);
        fRecebido.setOnClickListener(view -> toggleRecebido());

        /*
        * Adiciona repetições e parcelamento; desativa a despesa fixa.
        **/
        isRepetir       = false;
        radioRepetir    = findViewById(R.id.radioRepetir);
        final LinearLayout fRepetir = findViewById(R.id.fRepetir);
        // edtQtdRepetir is assigned below this listener, but clicks arrive only after onCreate has
        // finished, so the field is set by then. Turning repeat on clears fixa. Turning it off
        // empties the count, whose watcher then redraws an empty preview.
        fRepetir.setOnClickListener(view -> {
            if (isRepetir) { // Desativar repetição
                radioRepetir.setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp);
                isRepetir = false;
                edtQtdRepetir.setVisibility(View.INVISIBLE);
                spnPeriodo.setVisibility(View.INVISIBLE);
                edtQtdRepetir.setText("");
            }else { // Ativar repetição
                radioRepetir.setImageResource(R.drawable.ic_check_circle_black_24dp);
                isRepetir = true;
                edtQtdRepetir.setVisibility(View.VISIBLE);
                spnPeriodo.setVisibility(View.VISIBLE);

                if (isFixa) {
                    radioFixa.setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp);
                    isFixa = false;
                }

            }
            processParcelas();
        });

        edtQtdRepetir = findViewById(R.id.edtQtdRepetir);
        // Every edit to the count rebuilds the preview, including the setText("") calls made when
        // repeat or fixa is toggled.
        edtQtdRepetir.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                processParcelas();
            }
        });

        /*
        * Despesa fixa
        **/

        isFixa          = false;
        radioFixa       = findViewById(R.id.radioFixa);
        final View fFixa = findViewById(R.id.fFixa);
        fFixa.setOnClickListener(view -> toggleFixa());

        /*
         * Formulário
         **/
        final LinearLayout fInserirValor = findViewById(R.id.fInserirValor);
        fInserirValor.setOnClickListener(view -> inserirValor());

        // Example: on any day this yields that day at 12:00:00.000, which becomes the default due
        // date shown in txtData.
        cPP = Calendar.getInstance();
        cPP.set(Calendar.AM_PM, Calendar.PM);
        cPP.set(Calendar.HOUR, 0);
        cPP.set(Calendar.MINUTE, 0);
        cPP.set(Calendar.SECOND, 0);
        cPP.set(Calendar.MILLISECOND, 0);

        final LinearLayout fData    = findViewById(R.id.fData);
        fData.setOnClickListener(view -> {
            DatePickerDialog datePickerDialog =
                    DatePickerDialog.newInstance(NovaDespesa.this, cPP.get(Calendar.YEAR), cPP.get(Calendar.MONTH),
                            cPP.get(Calendar.DAY_OF_MONTH));
            // Dates more than one year before now cannot be picked.
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.YEAR, -1);
            datePickerDialog.setMinDate(calendar);
            datePickerDialog.show(getFragmentManager(), "Data da Parcela");
        });

        // A one-shot timer that fires once after 230 ms and opens the number pad, but only for a
        // new entry. onTick is not used.
        new CountDownTimer(230, 230) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (itemId.equals(""))
                    inserirValor();

            }
        }.start();

        // Shows the default noon-today date and makes it the due date, so an entry saved without
        // touching the date gets today.
        SimpleDateFormat format = new SimpleDateFormat(getString(R.string.dtformatolancamento));
        txtData = findViewById(R.id.txtData);
        txtData.setText(format.format(cPP.getTimeInMillis()));
        dtVencimento = cPP.getTimeInMillis();

        edtDescricao = findViewById(R.id.edtDescricao);
        final FloatingActionButton fab   = findViewById(R.id.fab);
        // The button acts only when OfertaCompraApp reports not locked. An empty itemId creates a
        // new entry; otherwise the existing one is replaced.
        fab.setOnClickListener(view -> {
            if (!OfertaCompraApp.getInstance().setContext(context).isLocked()) {
                if (itemId.equals(""))
                    save();
                else
                    saveEdited();
            }
        });

        // Runs after the adapter is attached, so notifyDataSetChanged makes the loaded categories
        // appear in the spinner.
        fetchCategorias();
        novolancamento = new Lancamento();

    }

    private void inserirValor() {
        // The callback gives the display string and the numeric amount. valor is set before
        // setText, so the watcher's processParcelas call already prices the preview rows with the
        // new amount.
        Funcoes.showNumberPad(context, (s, valor) ->  {
            NovaDespesa.this.valor = valor;
            txtValor = findViewById(R.id.txtValor);
            txtValor.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    processParcelas();
                }
            });
            txtValor.setText(s);
        });
    }

    private void save() {
        if (validate()) {
            // The analytics event is logged only after validation has passed.
            FirebaseAnalytics.getInstance(context).logEvent("adicionou_uma_despesa", null);

            novolancamento.setValor(valor);
            novolancamento.setDtVencimento(dtVencimento);
            // A blank description falls back to the category name. If neither is set, the entry
            // keeps its previous description.
            if (edtDescricao.getText().toString().trim().length() > 0)
                novolancamento.setDescricao(edtDescricao.getText().toString().trim());
            else {
                if (selectedCategoria != null)
                    novolancamento.setDescricao(selectedCategoria);
            }
            novolancamento.setCategoria(selectedCategoria);
            novolancamento.setFixa(isFixa);
            // original simply mirrors isFixa.
            if (isFixa)
                novolancamento.setOriginal(true);
            else novolancamento.setOriginal(false);
            novolancamento.setRecebido(isRecebido);
            novolancamento.setTipo(Lancamento.TIPO_DESPESA);
            novolancamento.setPrecoInfo(Funcoes.generatePrecoInfo(valor));
            // An empty count field is stored as 0 repetitions.
            if (edtQtdRepetir.getText().length() > 0 && !edtQtdRepetir.getText().equals(""))
                novolancamento.setQtdRepetir(Long.valueOf(edtQtdRepetir.getText().toString()));
            else novolancamento.setQtdRepetir(0L);
            // Stores the spinner position (0 monthly, 1 daily, 2 weekly, 3 yearly), the same
            // mapping processParcelas uses.
            novolancamento.setTipoRepetir((long) spnPeriodo.getSelectedItemPosition());

            // With repeat on, the entry is written as a chain of installments instead of a single
            // document.
            if (isRepetir)
                processParcelasToSave();
            else
                novolancamento.save();

            Hawk.put("LAST_LANCAMENTO_RESPONSE", dtVencimento);

            // The activity closes right after the writes are started, without waiting for them to
            // finish.
            finish();

        }
    }

    /**
     * A repetition count must be 1 to 31. Only a value above zero passes. Otherwise the number
     * pad is reopened so the user can enter one.
     */
    private boolean validate() {
        // The count is checked first. When Funcoes.qtdRepetirValida rejects it, the method returns
        // false without reopening the number pad or showing the amount toast.
        if (isRepetir && !Funcoes.qtdRepetirValida(edtQtdRepetir))
            return false;
        if (valor > 0)
            return true;
        else {
            inserirValor();
            Toast.makeText(context, "Insira um valor para essa despesa", Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /**
     * Only flips the flag and its icon. The preview does not depend on paid state, so it is not
     * rebuilt.
     */
    private void toggleRecebido() {
        if (isRecebido) {
            radioRecebido.setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp);
            isRecebido = false;
        }else {
            radioRecebido.setImageResource(R.drawable.ic_check_circle_black_24dp);
            isRecebido = true;
        }
    }

    private void toggleFixa() {
        if (isFixa) {
            radioFixa.setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp);
            isFixa = false;
        }else {
            radioFixa.setImageResource(R.drawable.ic_check_circle_black_24dp);
            isFixa = true;
            // Turning fixed on clears repeat. Emptying the count fires its watcher after isRepetir
            // is already false, so the preview is cleared.
            if (isRepetir) {
                radioRepetir.setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp);
                isRepetir = false;
                edtQtdRepetir.setVisibility(View.INVISIBLE);
                spnPeriodo.setVisibility(View.INVISIBLE);
                edtQtdRepetir.setText("");
            }
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // A new entry gets the plain menu; an existing one gets the menu with delete.
        if (itemId.equals(""))
            getMenuInflater().inflate(R.menu.main, menu);
        else
            getMenuInflater().inflate(R.menu.main_delete, menu);
        // The first item of whichever menu was inflated is the one shown or hidden by scroll.
        final MenuItem item = menu.getItem(0);
        app_bar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            // Example: a collapse offset of -250 shows the item, while -100 hides it.
            if (verticalOffset <= -200)
                item.setVisible(true);
            else
                item.setVisible(false);
        });
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_save) {
            if (itemId.equals(""))
                save();
            else
                saveEdited();
            return true;
        }

        if (id == R.id.action_delete) {
            // The entry is deleted only after the user confirms the alert.
            Funcoes.showSimpleAlert(context, "Deseja Continuar?",
                    "Esta ação é irreversível. Tem certeza que deseja continuar?",
                    "Sim", null, true, true,
                    (dialog, which) -> delete());
        }

        // The delete path also reaches here and returns the superclass result.
        return super.onOptionsItemSelected(item);
    }

    private void saveEdited() {
        if (validate()) {

            // Matches documents by their uniqueKey field equal to itemId, which can be more than
            // one document, for example an installment chain.
            FirebaseFirestore.getInstance().collection("V2_0_LANCAMENTOS")
                    .whereEqualTo("uniqueKey", itemId).get()
                    .addOnSuccessListener(NovaDespesa.this, queryDocumentSnapshots -> {
                        if (!queryDocumentSnapshots.isEmpty()) {
                            // Each match gets its own batch, which deletes the entry and the
                            // V2_0_FEED_NOTIFICATIONS document with the same id. The commits are
                            // not awaited before the new data is saved.
                            for (DocumentSnapshot item : queryDocumentSnapshots)
                                FirebaseFirestore.getInstance().batch()
                                        .delete(item.getReference())
                                        .delete(FirebaseFirestore.getInstance().collection("V2_0_FEED_NOTIFICATIONS").document(item.getReference().getId()))
                                        .commit();
                        }
                        // Builds on the object loaded in onResume, so the edited entry is written
                        // fresh after the old documents are removed, the same way save does.
                        novolancamento.setValor(valor);
                        novolancamento.setDtVencimento(dtVencimento);
                        if (edtDescricao.getText().toString().trim().length() > 0)
                            novolancamento.setDescricao(edtDescricao.getText().toString().trim());
                        else {
                            if (selectedCategoria != null)
                                novolancamento.setDescricao(selectedCategoria);
                        }
                        novolancamento.setCategoria(selectedCategoria);
                        novolancamento.setFixa(isFixa);
                        if (isFixa)
                            novolancamento.setOriginal(true);
                        else novolancamento.setOriginal(false);
                        novolancamento.setRecebido(isRecebido);
                        novolancamento.setTipo(Lancamento.TIPO_DESPESA);
                        novolancamento.setPrecoInfo(Funcoes.generatePrecoInfo(valor));
                        if (edtQtdRepetir.getText().length() > 0 && !edtQtdRepetir.getText().equals(""))
                            novolancamento.setQtdRepetir(Long.valueOf(edtQtdRepetir.getText().toString()));
                        else novolancamento.setQtdRepetir(0L);
                        novolancamento.setTipoRepetir((long) spnPeriodo.getSelectedItemPosition());

                        if (isRepetir)
                            processParcelasToSave();
                        else
                            novolancamento.save();

                        Hawk.put("LAST_LANCAMENTO_RESPONSE", dtVencimento);

                        finish();

                    }).addOnFailureListener(NovaDespesa.this, e -> {
                        Log.d("sena", e.getLocalizedMessage());
                        Toast.makeText(context, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    });
        }
    }

    private void delete() {
        FirebaseFirestore.getInstance().collection("V2_0_LANCAMENTOS")
                .whereEqualTo("uniqueKey", itemId).get()
                .addOnSuccessListener(NovaDespesa.this, queryDocumentSnapshots -> {
                    if (!queryDocumentSnapshots.isEmpty()) {
                        for (DocumentSnapshot item : queryDocumentSnapshots)
                            FirebaseFirestore.getInstance().batch()
                                    .delete(item.getReference())
                                    .delete(FirebaseFirestore.getInstance().collection("V2_0_FEED_NOTIFICATIONS").document(item.getReference().getId()))
                                    .commit();

                        // The balance summary worker is queued only when at least one document was
                        // deleted.
                        OneTimeWorkRequest oneTimeWorkRequest = new OneTimeWorkRequest.Builder(UpdateResumoSaldoWorker.class).build();
                        WorkManager.getInstance().enqueue(oneTimeWorkRequest);
                    }
                    // The activity closes on success even when no document matched.
                    finish();

                }).addOnFailureListener(NovaDespesa.this, e -> {
                    Log.d("sena", e.getLocalizedMessage());
                    Toast.makeText(context, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                });
    }

    @Override
    protected void onResume() {
        // This runs after onCreate and on every return to the foreground. In edit mode the
        // document is fetched again and the form overwritten each time.
        super.onResume();
        // Inicializando as variaveis da view
        TextView txtValor                   = findViewById(R.id.txtValor);
        TextView txtData                    = findViewById(R.id.txtData);
        EditText edtDescricao               = findViewById(R.id.edtDescricao);
        final ImageView  radioRecebido      = findViewById(R.id.radioRecebido);
        final ImageView radioFixa           = findViewById(R.id.radioFixa);
        final ImageView radioRepetir        = findViewById(R.id.radioRepetir);
        final EditText edtQtdRepetir        = findViewById(R.id.edtQtdRepetir);

        // At least two integer digits are shown, so a count of 5 appears as "05", which
        // processParcelas parses back as 5.
        nf = NumberFormat.getNumberInstance(new Locale("pt", "BR"));
        nf.setMinimumIntegerDigits(2);

        if (!itemId.equals("")) {

            // Loaded by document id, whereas delete and saveEdited look entries up by the
            // uniqueKey field.
            FirebaseFirestore.getInstance()
                    .collection("V2_0_LANCAMENTOS")
                    .document(itemId)
                    .get()
                    .addOnSuccessListener(NovaDespesa.this, documentSnapshot -> {

                        if (documentSnapshot.exists()) {
                            SimpleDateFormat format = new SimpleDateFormat(getString(R.string.dtformatolancamento));
                            Lancamento lancamento = documentSnapshot.toObject(Lancamento.class);
                            // The loaded entry replaces novolancamento so its other fields carry
                            // through to saveEdited.
                            novolancamento = lancamento;

                            txtValor.setText((String) Funcoes.generatePrecoInfo(lancamento.getValor().doubleValue()).get("strPreco"));
                            // valor must be copied as well, or validate would reject the unchanged
                            // amount as zero.
                            valor = lancamento.getValor();

                            Calendar c = Calendar.getInstance();
                            c.setTimeInMillis(lancamento.getDtVencimento());
                            txtData.setText(format.format((lancamento.getDtVencimento())));
                            // cPP follows the stored date so the date picker opens on it.
                            cPP.setTimeInMillis(lancamento.getDtVencimento());
                            dtVencimento = lancamento.getDtVencimento();

                            edtDescricao.setText(lancamento.getDescricao());

                            // isRepetir is switched on here only when the count is above zero. It
                            // is never switched off by the load.
                            if (lancamento.getQtdRepetir() > 0)
                                edtQtdRepetir.setText(nf.format(lancamento.getQtdRepetir()));
                            else edtQtdRepetir.setText("");

                            isFixa = lancamento.getFixa();
                            if (lancamento.getQtdRepetir() > 0)
                                isRepetir = true;

                            // Categoria
                            selectedCategoria = lancamento.getCategoria();
                            spnCategoria.setSelection(categoriaAdapter.getPosition(lancamento.getCategoria()));
                            // Categoría - Fim

                            if (!isRecebido) {
                                radioRecebido.setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp);
                            }else {
                                radioRecebido.setImageResource(R.drawable.ic_check_circle_black_24dp);
                            }
                            if (!isFixa)
                                radioFixa.setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp);
                            else
                                radioFixa.setImageResource(R.drawable.ic_check_circle_black_24dp);
                            if (!isRepetir) {
                                radioRepetir.setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp);
                                edtQtdRepetir.setVisibility(View.INVISIBLE);
                                spnPeriodo.setVisibility(View.INVISIBLE);
                            } else {
                                radioRepetir.setImageResource(R.drawable.ic_check_circle_black_24dp);
                                edtQtdRepetir.setVisibility(View.VISIBLE);
                                spnPeriodo.setVisibility(View.VISIBLE);

                                // The stored period is restored before the preview is built, so
                                // the dates use the right step.
                                spnPeriodo.setSelection(lancamento.getTipoRepetir().intValue());
                                processParcelas();
                            }
                        }

                        // The form is revealed even when the document does not exist, leaving the
                        // defaults in place.
                        progressGroup.setVisibility(View.GONE);
                        form.setVisibility(View.VISIBLE);
                    }).addOnFailureListener(this, e -> {
                        Toast.makeText(context, e.getLocalizedMessage(),
                                Toast.LENGTH_SHORT).show();
                        finish();
                    });

        }

        // This runs at once, before the fetch above completes, so it draws with whatever state
        // exists at that moment.
        processParcelas();
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int month, int dayOfMonth) {
        SimpleDateFormat format = new SimpleDateFormat(getString(R.string.dtformatolancamento));
        // Only the 12-hour HOUR field is zeroed. AM_PM is left alone, so a PM calendar stays at
        // noon on the chosen day.
        cPP.set(Calendar.HOUR, 0);
        cPP.set(Calendar.MINUTE, 0);
        cPP.set(Calendar.SECOND, 0);
        cPP.set(Calendar.MILLISECOND, 0);
        Long nowM = Funcoes.hojeAoMeioDia();

        cPP.set(Calendar.YEAR, year);
        cPP.set(Calendar.MONTH, month);
        cPP.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        Long nextM = cPP.getTimeInMillis();

        txtData.setText(format.format(cPP.getTimeInMillis()));
        dtVencimento = nextM;

        // A due date after the value from Funcoes.hojeAoMeioDia marks the entry unpaid. Any other
        // date marks it paid.
        if (nextM > nowM) {
            radioRecebido.setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp);
            isRecebido = false;
        }else {
            radioRecebido.setImageResource(R.drawable.ic_check_circle_black_24dp);
            isRecebido = true;
        }

        processParcelas();
    }

    /**
     * Required by TimePickerDialog.OnTimeSetListener. Nothing in this screen opens a time picker,
     * so the body is empty.
     */
    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {

    }

    private void fetchCategorias() {
        // The cached list under CATEGORIAS_DESPESA is loaded first when present. "Outros" is
        // always appended last.
        if (Hawk.contains("CATEGORIAS_DESPESA")) {
            List<String> stringList = Hawk.get("CATEGORIAS_DESPESA");
            for (String string: stringList) {
                listCategorias.add(string);
            }
        }
        listCategorias.add("Outros");
        categoriaAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the installment preview from dtVencimento, valor, the count and the period.
     * Persisting the installments is left to processParcelasToSave.
     */
    final void processParcelas() {

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(dtVencimento);
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        // The preview is cleared on every call, so it stays empty when repeat is off or the count
        // is empty.
        rltvParcelas.removeAllViews();

        if (isRepetir) {

            long loop = 0;
            // A count up to 31 is used as the number of rows. A larger count leaves loop at 0, so
            // no rows are drawn, and a warning is shown instead.
            if (edtQtdRepetir.getText().length() > 0 && !edtQtdRepetir.getText().equals("") && Long.valueOf(edtQtdRepetir.getText().toString()) <= 31)
                loop = Long.valueOf(edtQtdRepetir.getText().toString());
            else if (edtQtdRepetir.getText().length() > 0 && !edtQtdRepetir.getText().equals("") && Long.valueOf(edtQtdRepetir.getText().toString()) > 31) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                View currentFocus = ((NovaDespesa) context).getCurrentFocus();
                // If nothing has focus, a new View's token is passed so the hide call still has an
                // argument.
                imm.hideSoftInputFromWindow((currentFocus == null ? new View(context) : currentFocus).getWindowToken(), 0);
                edtQtdRepetir.setError("Até 31 Vezes");
                Snackbar.make(toolbar, "A Repetição Máxima é 31 Vezes", Snackbar.LENGTH_LONG).show();
            }

            for (int i = 0; i < loop; i++) {
                // The date is read before the calendar moves on, so row 1 is the due date itself.
                // Example: 31/01 monthly with 3 gives 31/01, then 28/02 (or 29/02), then the same
                // day in March, because the clamped day carries over.
                Long data = c.getTimeInMillis();
                // Positions match the period list: monthly adds a month, daily a day, weekly one
                // week (7 days), yearly a year.
                switch (spnPeriodo.getSelectedItemPosition()) {
                    case 0:
                        c.add(Calendar.MONTH, 1);
                        break;
                    case 2:
                        c.add(Calendar.WEEK_OF_MONTH, 1);
                        break;
                    case 1:
                        c.add(Calendar.DATE, 1);
                        break;
                    case 3:
                        c.add(Calendar.YEAR, 1);
                        break;
                }
                ParcelaView pview = new ParcelaView(context);
                // Each row shows the full valor, not a share of it. Three repetitions of R$ 100,00
                // show three rows of R$ 100,00.
                pview.setTxtVlrParcela(NumberFormat.getCurrencyInstance(new Locale("pt", "BR")).format(valor));
                pview.setTxtNumParcela(String.valueOf(i+1));
                pview.setTxtData(format.format(data));

                rltvParcelas.addView(pview);
            }
        }
    }

    private void processParcelasToSave() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(dtVencimento);

        if (isRepetir) {
            String descricao    = novolancamento.getDescricao();
            long len = 0;
            // The count is read without the 31 limit used by the preview. Checking it is left to
            // validate through Funcoes.qtdRepetirValida.
            if (edtQtdRepetir.getText().length() > 0 && !edtQtdRepetir.getText().equals(""))
                len = Long.valueOf(edtQtdRepetir.getText().toString());
            List<DocumentReference> listDocumentReference = new ArrayList<>();
            List<Long> listWhen = new ArrayList<>();

            // The first pass generates every document reference and due date before anything is
            // written. That way each installment can store the next one's id and date.
            for (int i = 0; i < len; i++) {
                listDocumentReference.add(
                        FirebaseFirestore.getInstance().collection("V2_0_LANCAMENTOS").document()
                );
                listWhen.add(c.getTimeInMillis());
                switch (spnPeriodo.getSelectedItemPosition()) {
                    case 0:
                        c.add(Calendar.MONTH, 1);
                        break;
                    case 2:
                        c.add(Calendar.WEEK_OF_MONTH, 1);
                        break;
                    case 1:
                        c.add(Calendar.DATE, 1);
                        break;
                    case 3:
                        c.add(Calendar.YEAR, 1);
                        break;
                }
            }

            // The same Lancamento object is changed and saved once per installment.
            for (int i = 0; i < len; i++) {
                // The description captured before the loop is set again on each pass.
                novolancamento.setDescricao(descricao);
                novolancamento.setDtVencimento(listWhen.get(i));
                // parcAtual counts from 1, so with 3 installments the values are 1/3, 2/3 and 3/3.
                novolancamento.setParcTotal(len);
                novolancamento.setParcAtual((long) (i + 1));
                // Each installment points to the next one's id and due date. The last gets an
                // empty id and 0.
                if (i + 1 < len) {
                    novolancamento.setProxLancamentoId(listDocumentReference.get(i + 1).getId());
                    novolancamento.setProxDtVencimento(listWhen.get(i + 1));
                } else {
                    novolancamento.setProxLancamentoId("");
                    novolancamento.setProxDtVencimento(0L);
                }
                // The first installment keeps the chosen paid state and is saved with its
                // reference alone. Every later one is saved unpaid, together with the key returned
                // by getUniqueKey at that point.
                if (i > 0) {
                    novolancamento.setRecebido(false);
                    novolancamento.save(listDocumentReference.get(i), novolancamento.getUniqueKey());
                } else
                    novolancamento.save(listDocumentReference.get(i));
            }
        }
    }

}
