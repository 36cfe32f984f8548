/*
 * Creates or edits an income entry (a Lancamento of TIPO_RECEITA) stored in the Firestore
 * collection V2_0_LANCAMENTOS. onCreate wires the form and decides between a new entry and an edit
 * from the itemId extra; for an edit, onResume loads the existing document into the form. The
 * value, due date, category and the isRecebido, isFixa and isRepetir flags live in fields shared
 * by the toggles, the date picker, the installment preview and the save paths. Every save passes
 * validate() first. It then writes one entry, writes a chain of linked installments, or, for an
 * edit, either deletes the old chain by uniqueKey and writes again or updates the single document
 * in place.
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

public class NovaReceita extends AppCompatActivity implements TimePickerDialog.OnTimeSetListener,
        DatePickerDialog.OnDateSetListener {

    /**
     * Besides serving as the action bar, it anchors the Snackbar that reports a repetition count
     * above 31.
     */
    private Toolbar toolbar;
    /**
     * Set to this activity in onCreate; processParcelas casts it back to NovaReceita to read the
     * focused view.
     */
    private Context context;
    /**
     * form and progressGroup swap visibility: a new entry shows the form at once, while an edit
     * shows it only after the Firestore load in onResume returns.
     */
    private LinearLayout form;
    private RelativeLayout progressGroup;

    private ImageView radioRecebido;
    private ImageView radioFixa;
    private ImageView radioRepetir;

    /**
     * Assigned inside the number-pad callback, so it stays null until the pad first returns a
     * value.
     */
    private TextView txtValor;

    /**
     * Created in onResume with at least two integer digits and used to show the stored repetition
     * count.
     */
    private NumberFormat nf;
    private View notifi;
    private TextView txtFixa;
    private TextView txtData;
    private TextView edtQtdRepetir;
    private EditText edtDescricao;
    private Spinner spnPeriodo;
    private ArrayAdapter<String> periodoAdapter;
    private Spinner spnCategoria;
    /**
     * Backing list of the category spinner, filled by fetchCategorias; spinner positions index
     * straight into it.
     */
    private List<String> listCategorias;
    private ArrayAdapter<String> categoriaAdapter;
    /**
     * Category shown by the spinner; it also becomes the description when the description field is
     * blank.
     */
    private String selectedCategoria;

    /**
     * Amount as a plain double, written by the number-pad callback or by the loaded document.
     */
    private double valor;
    /**
     * Due date in epoch millis; 0 means no date has been chosen yet, and processParcelas starts
     * its preview from whatever value is here.
     */
    private long dtVencimento;
    /**
     * Millis from the caller's "currentDate" extra, 0 when absent; only its month and year are
     * used, compared with today's in onCreate.
     */
    private long currentDateCal;

    /**
     * isRepetir and isFixa are kept mutually exclusive: switching one on switches the other off in
     * both click handlers.
     */
    private boolean isRepetir;
    private boolean isFixa;
    private boolean isRecebido;

    /**
     * One Lancamento instance serves every write: an edit load replaces it with the deserialized
     * document, and saving installments mutates it once per installment.
     */
    private Lancamento novolancamento;
    private AppBarLayout app_bar;

    /**
     * Its children are removed and rebuilt by processParcelas on every change.
     */
    private LinearLayout rltvParcelas;

    /**
     * Calendar behind the date picker. It starts at today 12:00:00.000 and is moved by onDateSet
     * or by the loaded due date.
     */
    private Calendar cPP;

    /**
     * Empty string for a new entry. Otherwise it is used as the document id to load or update, and
     * as the uniqueKey value matched when deleting or rewriting a chain.
     */
    private String itemId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView so the inflated views
        // use it.
        setTheme(R.style.AppTheme_TelaReceita);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nova_receita);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        context = NovaReceita.this;
        // Hawk has to be initialized before fetchCategorias reads CATEGORIAS_RECEITA and before a
        // save writes LAST_LANCAMENTO_RESPONSE.
        Hawk.init(context).build();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        app_bar = findViewById(R.id.app_bar);
        progressGroup = findViewById(R.id.progressGroup);
        form = findViewById(R.id.form);

        // Missing extras default to null, false and 0; a null itemId selects the new-entry path.
        itemId = getIntent().getStringExtra("itemId");
        isRecebido = getIntent().getBooleanExtra("pago", false);
        currentDateCal = getIntent().getLongExtra("currentDate", 0);

        // New entry: itemId becomes "", so later equals("") checks need no null test. Recebido
        // starts on, and the form is shown at once because nothing has to load. An edit keeps the
        // progress view until onResume fills the form.
        if (itemId == null) {
            itemId = "";
            isRecebido = true;
            progressGroup.setVisibility(View.GONE);
            form.setVisibility(View.VISIBLE);

        } else {
            setTitle("Editar");
        }

        rltvParcelas = findViewById(R.id.parcelas);

        spnCategoria = findViewById(R.id.spnCategoria);
        listCategorias = new ArrayList<>();
        categoriaAdapter = new ArrayAdapter<>(this, R.layout.row_spinner_item, listCategorias);
        spnCategoria.setAdapter(categoriaAdapter);
        categoriaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnCategoria.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // The position indexes listCategorias directly because the adapter wraps that same
                // list.
                selectedCategoria = listCategorias.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spnPeriodo = findViewById(R.id.spnPeriodo);
        // The order matters. The selected position (0 Mensal, 1 Diário, 2 Semanal, 3 Anual) is
        // stored as tipoRepetir and drives the switch in processParcelas and
        // processParcelasToSave.
        List<String> children = Arrays.asList("Mensal", "Diário", "Semanal", "Anual");
        periodoAdapter = new ArrayAdapter<>(this, R.layout.row_spinner_item, children);
        spnPeriodo.setAdapter(periodoAdapter);
        periodoAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnPeriodo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // Changing the period only redraws the preview; nothing is saved here.
                processParcelas();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        radioRecebido = findViewById(R.id.radioRecebido);
        findViewById(R.id.fRecebido).setOnClickListener(view -> {
            toggleRecebido();
        });

        isRepetir = false;
        radioRepetir = findViewById(R.id.radioRepetir);
        // Turning repetition off hides the count and period and clears the count, which also fires
        // the count field's watcher. Turning it on also turns fixa off.
        findViewById(R.id.fRepetir).setOnClickListener(view -> {

            if (isRepetir) {
                radioRepetir.setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp);
                isRepetir = false;
                edtQtdRepetir.setVisibility(View.INVISIBLE);
                spnPeriodo.setVisibility(View.INVISIBLE);
                edtQtdRepetir.setText("");
            } else {
                radioRepetir.setImageResource(R.drawable.ic_check_circle_black_24dp);
                isRepetir = true;
                edtQtdRepetir.setVisibility(View.VISIBLE);
                spnPeriodo.setVisibility(View.VISIBLE);
                if (isFixa) {
                    radioFixa.setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp);
                    isFixa = false;
                }
            }
            // Redraws the preview after the toggle; with isRepetir false this only empties the
            // container.
            processParcelas();
        });

        edtQtdRepetir = findViewById(R.id.edtQtdRepetir);
        edtQtdRepetir.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit of the count field rebuilds the installment preview, including the
                // over-31 warning.
                processParcelas();
            }
        });

        isFixa = false;
        radioFixa = findViewById(R.id.radioFixa);
        findViewById(R.id.fFixa).setOnClickListener(view -> {
            toggleFixa();
        });
        // The value row reopens the number pad, so the amount can be changed at any time.
        findViewById(R.id.fInserirValor).setOnClickListener(view -> {
            inserirValor();
        });

        // Setting AM_PM to PM and HOUR to 0 gives 12:00 noon of today: a start at 10:15 becomes
        // 12:00:00.000 on the same day.
        cPP = Calendar.getInstance();
        cPP.set(Calendar.AM_PM, Calendar.PM);
        cPP.set(Calendar.HOUR, 0);
        cPP.set(Calendar.MINUTE, 0);
        cPP.set(Calendar.SECOND, 0);
        cPP.set(Calendar.MILLISECOND, 0);

        findViewById(R.id.fData).setOnClickListener(view -> {
            // The picker opens on cPP's date, so after an edit load or an earlier pick it starts
            // there.
            DatePickerDialog datePickerDialog = DatePickerDialog.newInstance((DatePickerDialog.OnDateSetListener)
                            this, cPP.get(Calendar.YEAR),
                    cPP.get(Calendar.MONTH), cPP.get(Calendar.DAY_OF_MONTH));
            // Days more than one year before now can't be picked.
            Calendar minData = Calendar.getInstance();
            minData.add(Calendar.YEAR, -1);
            datePickerDialog.setMinDate(minData);
            datePickerDialog.show(getFragmentManager(), "Data da Parcela");
        });

        // One-shot 230 ms delay whose onTick does nothing. When it ends, a new entry gets the
        // number pad opened automatically; an edit does not.
        new CountDownTimer(230, 230) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (itemId.equals("")) {
                    inserirValor();
                }
            }
        }.start();

        SimpleDateFormat sdfPadrao = new SimpleDateFormat(getString(R.string.dtformatolancamento));

        txtData = findViewById(R.id.txtData);
        txtData.setText(sdfPadrao.format(cPP.getTimeInMillis()));

        // Only month and year are compared, so any day in the same month counts as a match. With
        // today in May and a caller date in March, the field shows "Defina a Data" and
        // dtVencimento stays 0, so a date must be picked before saving.
        SimpleDateFormat sdfMonthYear = new SimpleDateFormat("MMMM, yyyy");
        final String dtAtual = sdfMonthYear.format(cPP.getTimeInMillis());
        final String dtCurrentDate = sdfMonthYear.format(currentDateCal);
        if (currentDateCal > 0 && !dtAtual.equals(dtCurrentDate)) {
            txtData.setText("Defina a Data");
            dtVencimento = 0;
        } else {
            dtVencimento = cPP.getTimeInMillis();
        }

        edtDescricao = findViewById(R.id.edtDescricao);

        final FloatingActionButton fab = findViewById(R.id.fab);
        // The FAB saves only while OfertaCompraApp.isLocked() returns false; when it is locked the
        // tap does nothing here.
        fab.setOnClickListener(view -> {
            OfertaCompraApp ofertaCompraApp = OfertaCompraApp.getInstance().setContext(context);
            if (!ofertaCompraApp.isLocked()) {
                if (itemId.equals("")) {
                    save();
                } else {
                    saveEdited();
                }
            }
        });

        // Categories are loaded here in onCreate, before onResume runs, because the edit load
        // selects the saved category by its adapter position.
        fetchCategorias();

        // A fresh entry object; for an edit, onResume replaces it with the loaded document.
        novolancamento = new Lancamento();
    }

    /**
     * Opens the shared number pad. Its callback returns a display string and the parsed double:
     * the double goes into valor first, then the string is written to txtValor, which fires the
     * watcher attached below.
     */
    private void inserirValor() {
        Funcoes.showNumberPad(context, (preco, precoDouble) -> {

            this.valor = precoDouble;

            txtValor = findViewById(R.id.txtValor);
            // Each pad result attaches another watcher to txtValor. When valor is 0 it marks
            // recebido on; otherwise it leaves the flag alone.
            txtValor.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable s) {

                    if (valor == 0) {

                        radioRecebido.setImageResource(R.drawable.ic_radio_button_checked_black_24dp);
                        isRecebido = true;
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }
            });

            // The text is set last so the watcher sees the new valor.
            txtValor.setText(preco);

        });
    }

    /**
     * Fills novolancamento from the form and either writes it once or expands it into
     * installments. It then closes the activity without waiting for the write result.
     */
    private void save() {

        if (validate()) {
            FirebaseAnalytics.getInstance(context).logEvent("adicionou_uma_receita", null);
            novolancamento.setValor(valor);
            novolancamento.setDtVencimento(dtVencimento);
            // A description that is blank after trimming falls back to the selected category. If
            // no category is selected, the description keeps whatever value it had.
            if (edtDescricao.getText().toString().trim().length() > 0) {
                novolancamento.setDescricao(edtDescricao.getText().toString().trim());
            } else {
                if (selectedCategoria != null) {
                    novolancamento.setDescricao(selectedCategoria);
                }
            }
            novolancamento.setCategoria(selectedCategoria);
            novolancamento.setFixa(isFixa);
            // Fixed entries are marked as the original; all others are not.
            if (isFixa) {
                novolancamento.setOriginal(true);
            } else {
                novolancamento.setOriginal(false);
            }
            novolancamento.setRecebido(isRecebido);
            novolancamento.setTipo(Lancamento.TIPO_RECEITA);
            // precoInfo is derived from valor by Funcoes.generatePrecoInfo; onResume later reads
            // its "strPreco" entry for display.
            novolancamento.setPrecoInfo(Funcoes.generatePrecoInfo(valor));

            // An empty count field stores 0; otherwise the text is parsed as a long.
            if (edtQtdRepetir.getText().length() > 0 && !edtQtdRepetir.getText().equals("")) {
                novolancamento.setQtdRepetir(Long.valueOf(edtQtdRepetir.getText().toString()));
            } else {
                novolancamento.setQtdRepetir(0L);
            }
            // Stores the spinner index (0 to 3), not its label.
            novolancamento.setTipoRepetir(Long.valueOf(spnPeriodo.getSelectedItemPosition()));

            // Repeating entries go through processParcelasToSave, which writes one document per
            // installment instead of this single save.
            if (isRepetir) {
                processParcelasToSave();
            } else {
                novolancamento.save();
            }
            // The due date is stored in Hawk under LAST_LANCAMENTO_RESPONSE before the activity
            // closes.
            Hawk.put("LAST_LANCAMENTO_RESPONSE", dtVencimento);
            finish();
        }

    }

    /**
     * Both messages can appear together. Returns true only when a date is set, valor is above
     * zero and a repetition count is 1 to 31; the negated test also treats NaN as missing and
     * reopens the pad.
     */
    private boolean validate() {

        boolean save = false;

        // A missing amount reopens the pad and shows a toast. Checking continues, so the date
        // message can also appear.
        if (!(valor > 0)) {
            inserirValor();
            Toast.makeText(context, "Insira um valor para essa receita", Toast.LENGTH_SHORT).show();
        }

        // An invalid count returns false at once, skipping the date check and its message.
        if (isRepetir && !Funcoes.qtdRepetirValida(edtQtdRepetir)) {
            return false;
        }

        if (dtVencimento == 0) {

            // Even an empty error string puts the error marker on txtData.
            txtData.setError("");
            Toast.makeText(context, "Defina uma data", Toast.LENGTH_SHORT).show();

        } else {
            // With a date set, the result depends only on valor; if it is false, the amount toast
            // above has already been shown.
            save = valor > 0;
        }

        return save;
    }

    /**
     * Flips recebido and its icon; a later date pick in onDateSet overwrites this choice.
     */
    private void toggleRecebido() {

        if (isRecebido) {
            radioRecebido.setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp);
            isRecebido = false;
        } else {
            radioRecebido.setImageResource(R.drawable.ic_check_circle_black_24dp);
            isRecebido = true;
        }
    }

    /**
     * Turning fixa on also clears repetition, its count and its visible controls; turning it off
     * changes nothing else.
     */
    private void toggleFixa() {

        if (isFixa) {
            radioFixa.setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp);
            isFixa = false;
        } else {
            radioFixa.setImageResource(R.drawable.ic_check_circle_black_24dp);
            isFixa = true;
            if (isRepetir) {
                radioRepetir.setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp);
                isRepetir = false;
                edtQtdRepetir.setVisibility(View.INVISIBLE);
                spnPeriodo.setVisibility(View.INVISIBLE);
                edtQtdRepetir.setText("");
            }
        }
    }

    /**
     * New entries inflate R.menu.main and edits R.menu.main_delete. The first item is shown only
     * when the app bar's vertical offset is -200 or lower; menu.getItem(0) needs the inflated menu
     * to have at least one item.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if (itemId.equals("")) {
            getMenuInflater().inflate(R.menu.main, menu);
        } else {
            getMenuInflater().inflate(R.menu.main_delete, menu);
        }

        final MenuItem menuItem = menu.getItem(0);
        app_bar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, i) -> {
            if (i <= -200) {
                menuItem.setVisible(true);
            } else {
                menuItem.setVisible(false);
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // Same new-versus-edit branching as the FAB, but this path does not consult
        // OfertaCompraApp.
        if (id == R.id.action_save) {
            if (itemId.equals("")) {
                save();
            } else {
                saveEdited();
            }
            return true;
        }
        if (id == R.id.action_delete) {

            // The delete runs only from the alert's positive button.
            Funcoes.showSimpleAlert(context, "Deseja Continuar?",
                    "Esta ação é irreversível. Tem certeza que deseja continuar?", "Sim",
                    null, true, true, (dialog, which)
                    -> {
                        delete();
                    });
        }

        // The delete item and all other items fall through to super, which handles the up arrow
        // enabled in onCreate.
        return super.onOptionsItemSelected(item);
    }

    /**
     * For an edit, fixed or repeating entries are rewritten: every document whose uniqueKey equals
     * itemId is deleted along with its feed notification, then the form is saved as new entries.
     * Other entries get an in-place update of six fields.
     */
    private void saveEdited() {
        if (validate()) {
            if (isFixa || isRepetir) {
                FirebaseFirestore.getInstance()
                        .collection("V2_0_LANCAMENTOS")
                        .whereEqualTo("uniqueKey", itemId)
                        .get()
                        .addOnSuccessListener(this, queryDocumentSnapshots -> {

                            if (!queryDocumentSnapshots.isEmpty()) {

                                // Each match gets its own batch that deletes the entry and the
                                // V2_0_FEED_NOTIFICATIONS document with the same id. The commits
                                // are not awaited, so the new writes below start right away.
                                for (DocumentSnapshot snap : queryDocumentSnapshots) {
                                    DocumentReference docRef = snap.getReference();

                                    FirebaseFirestore.getInstance().batch()
                                            .delete(docRef)
                                            .delete(FirebaseFirestore.getInstance()
                                                    .collection("V2_0_FEED_NOTIFICATIONS")
                                                    .document(docRef.getId()))
                                            .commit();
                                }
                            }

                            // Same field mapping as save(), repeated inside the success callback
                            // so it runs only after the lookup has returned.
                            novolancamento.setValor(valor);
                            novolancamento.setDtVencimento(dtVencimento);
                            if (edtDescricao.getText().toString().trim().length() > 0) {
                                novolancamento.setDescricao(edtDescricao.getText().toString().trim());
                            } else {
                                if (selectedCategoria != null) {
                                    novolancamento.setDescricao(selectedCategoria);
                                }
                            }
                            novolancamento.setCategoria(selectedCategoria);
                            novolancamento.setFixa(isFixa);
                            if (isFixa) {
                                novolancamento.setOriginal(true);
                            } else {
                                novolancamento.setOriginal(false);
                            }
                            novolancamento.setRecebido(isRecebido);
                            novolancamento.setTipo(Lancamento.TIPO_RECEITA);
                            novolancamento.setPrecoInfo(Funcoes.generatePrecoInfo(valor));

                            if (edtQtdRepetir.getText().length() > 0 && !edtQtdRepetir.getText().equals("")) {
                                novolancamento.setQtdRepetir(Long.valueOf(edtQtdRepetir.getText().toString()));
                            } else {
                                novolancamento.setQtdRepetir(0L);
                            }
                            novolancamento.setTipoRepetir(Long.valueOf(spnPeriodo.getSelectedItemPosition()));

                            // As in save(), repeating entries are split into linked installments;
                            // fixed ones are written as a single new document.
                            if (isRepetir) {
                                processParcelasToSave();
                            } else {
                                novolancamento.save();
                            }
                            Hawk.put("LAST_LANCAMENTO_RESPONSE", dtVencimento);
                            finish();

                        }).addOnFailureListener(this, e -> {
                            // On failure nothing is deleted or written, and the activity stays
                            // open showing the error.
                            Log.d("sena", e.getLocalizedMessage());

                            Toast.makeText(context, e.getLocalizedMessage(),
                                    Toast.LENGTH_SHORT).show();
                        });

            } else {
                // Same mapping as save(), run directly because no lookup is needed.
                novolancamento.setValor(valor);
                novolancamento.setDtVencimento(dtVencimento);
                if (edtDescricao.getText().toString().trim().length() > 0) {
                    novolancamento.setDescricao(edtDescricao.getText().toString().trim());
                } else {
                    if (selectedCategoria != null) {
                        novolancamento.setDescricao(selectedCategoria);
                    }
                }
                novolancamento.setCategoria(selectedCategoria);
                novolancamento.setFixa(isFixa);
                if (isFixa) {
                    novolancamento.setOriginal(true);
                } else {
                    novolancamento.setOriginal(false);
                }
                novolancamento.setRecebido(isRecebido);
                novolancamento.setTipo(Lancamento.TIPO_RECEITA);
                novolancamento.setPrecoInfo(Funcoes.generatePrecoInfo(valor));

                if (edtQtdRepetir.getText().length() > 0 && !edtQtdRepetir.getText().equals("")) {
                    novolancamento.setQtdRepetir(Long.valueOf(edtQtdRepetir.getText().toString()));
                } else {
                    novolancamento.setQtdRepetir(0L);
                }
                novolancamento.setTipoRepetir(Long.valueOf(spnPeriodo.getSelectedItemPosition()));

                // Only these six fields are sent to the document whose id is itemId; fixa,
                // qtdRepetir and tipoRepetir set above stay on the local object.
                FirebaseFirestore.getInstance().collection("V2_0_LANCAMENTOS")
                        .document(itemId)
                        .update(
                                "valor", novolancamento.getValor(),
                                "dtVencimento", novolancamento.getDtVencimento(),
                                "descricao", novolancamento.getDescricao(),
                                "categoria", novolancamento.getCategoria(),
                                "precoInfo", novolancamento.getPrecoInfo(),
                                "recebido", novolancamento.getRecebido())
                        .addOnSuccessListener(this, aVoid -> {
                            // The activity closes only after Firestore confirms the update.
                            Hawk.put("LAST_LANCAMENTO_RESPONSE", dtVencimento);
                            finish();
                        }).addOnFailureListener(this, e -> {
                    Log.d("sena", e.getLocalizedMessage());

                    Toast.makeText(context, e.getLocalizedMessage(),
                            Toast.LENGTH_SHORT).show();
                });
            }
        }
    }

    /**
     * Removes every entry whose uniqueKey equals itemId, so all installments of a chain go
     * together, each with its feed notification.
     */
    private void delete() {
        FirebaseFirestore.getInstance()
                .collection("V2_0_LANCAMENTOS")
                .whereEqualTo("uniqueKey", itemId)
                .get()
                .addOnSuccessListener(this, queryDocumentSnapshots -> {

                    if (!queryDocumentSnapshots.isEmpty()) {

                        for (DocumentSnapshot snap : queryDocumentSnapshots) {
                            DocumentReference docRef = snap.getReference();

                            FirebaseFirestore.getInstance().batch()
                                    .delete(docRef)
                                    .delete(FirebaseFirestore.getInstance()
                                            .collection("V2_0_FEED_NOTIFICATIONS")
                                            .document(docRef.getId()))
                                    .commit();
                        }

                        // After the deletes are queued, a one-shot UpdateResumoSaldoWorker is
                        // enqueued; it is skipped when no document matched.
                        OneTimeWorkRequest updateResumoSaldoWorker =
                                new OneTimeWorkRequest.Builder(UpdateResumoSaldoWorker.class)
                                        .build();
                        WorkManager.getInstance().enqueue(updateResumoSaldoWorker);
                    }
                    // Closes the activity whether or not anything matched, without waiting for the
                    // batch commits.
                    finish();
                }).addOnFailureListener(this, e -> {
            Log.d("sena", e.getLocalizedMessage());

            Toast.makeText(context, e.getLocalizedMessage(),
                    Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * Runs on every resume. For an edit it loads document itemId and copies its values into both
     * the views and the state fields; the local view variables shadow the fields but point at the
     * same views.
     */
    @Override
    protected void onResume() {
        super.onResume();
        final TextView txtValor = findViewById(R.id.txtValor);
        final TextView txtData = findViewById(R.id.txtData);
        final EditText edtDescricao = findViewById(R.id.edtDescricao);
        final ImageView radioRecebido = findViewById(R.id.radioRecebido);
        final ImageView radioFixa = findViewById(R.id.radioFixa);
        final ImageView radioRepetir = findViewById(R.id.radioRepetir);
        final TextView edtQtdRepetir = findViewById(R.id.edtQtdRepetir);

        // Forces at least two integer digits in pt-BR, so a stored count of 5 shows as "05", which
        // Long.valueOf parses back to 5.
        nf = NumberFormat.getNumberInstance(new Locale("pt", "BR"));
        nf.setMinimumIntegerDigits(2);

        if (!itemId.equals("")) {
            FirebaseFirestore.getInstance().
                    collection("V2_0_LANCAMENTOS")
                    .document(itemId)
                    .get()
                    .addOnSuccessListener(this, documentSnapshot -> {

                        // If the document doesn't exist, the form is still revealed with the
                        // defaults set in onCreate.
                        if (documentSnapshot.exists()) {
                            SimpleDateFormat sdfPadrao = new SimpleDateFormat(getString(R.string.dtformatolancamento));
                            novolancamento = documentSnapshot.toObject(Lancamento.class);

                            txtValor.setText((String) Funcoes.generatePrecoInfo(novolancamento.getValor()).get("strPreco"));
                            valor = novolancamento.getValor();
                            Calendar cal = Calendar.getInstance();
                            cal.setTimeInMillis(novolancamento.getDtVencimento());
                            txtData.setText(sdfPadrao.format(novolancamento.getDtVencimento()));

                            // cPP follows the loaded date, so the picker opens on it.
                            cPP.setTimeInMillis(novolancamento.getDtVencimento());
                            dtVencimento = novolancamento.getDtVencimento();

                            edtDescricao.setText(novolancamento.getDescricao());

                            if (novolancamento.getQtdRepetir() > 0) {
                                edtQtdRepetir.setText(nf.format(novolancamento.getQtdRepetir()));
                            } else {
                                edtQtdRepetir.setText("");
                            }
                            isFixa = novolancamento.getFixa();

                            // A positive stored count is what turns repetition on; nothing here
                            // turns it off.
                            if (novolancamento.getQtdRepetir() > 0) {
                                isRepetir = true;
                            }

                            selectedCategoria = novolancamento.getCategoria();
                            // The category is matched by string against the adapter filled in
                            // onCreate.
                            spnCategoria.setSelection(categoriaAdapter.getPosition(novolancamento.getCategoria()));

                            // The received icon follows isRecebido, which for an edit came from
                            // the "pago" extra, not from the loaded document.
                            if (!isRecebido) {
                                radioRecebido.setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp);
                            } else {
                                radioRecebido.setImageResource(R.drawable.ic_check_circle_black_24dp);
                            }

                            if (!isFixa) {
                                radioFixa.setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp);
                            } else {
                                radioFixa.setImageResource(R.drawable.ic_check_circle_black_24dp);
                            }

                            if (!isRepetir) {
                                radioRepetir.setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp);
                                edtQtdRepetir.setVisibility(View.INVISIBLE);
                                spnPeriodo.setVisibility(View.INVISIBLE);
                            } else {
                                radioRepetir.setImageResource(R.drawable.ic_check_circle_black_24dp);
                                edtQtdRepetir.setVisibility(View.VISIBLE);
                                spnPeriodo.setVisibility(View.VISIBLE);
                                // The stored index restores the period, and processParcelas then
                                // rebuilds the preview from the loaded date, count and value.
                                spnPeriodo.setSelection(novolancamento.getTipoRepetir().intValue());
                                processParcelas();
                            }
                        }
                        progressGroup.setVisibility(View.GONE);
                        form.setVisibility(View.VISIBLE);
                    }).addOnFailureListener(this, e -> {
                        Toast.makeText(context, e.getLocalizedMessage(),
                                Toast.LENGTH_SHORT).show();
                        // A load failure shows the error and closes the screen.
                        finish();
                    });
        }
        // Runs immediately, before the asynchronous load above returns. On an edit the preview
        // first reflects the current state, and the callback rebuilds it again when repetition is
        // on.
        processParcelas();
    }

    /**
     * Moves cPP to the picked day and makes that the due date, then recomputes recebido and the
     * preview.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

        SimpleDateFormat sdfPadrao = new SimpleDateFormat(getString(R.string.dtformatolancamento));

        // Only HOUR is reset here. AM_PM keeps its previous value, which onCreate set to PM and an
        // edit load sets from the stored date.
        cPP.set(Calendar.HOUR, 0);
        cPP.set(Calendar.MINUTE, 0);
        cPP.set(Calendar.SECOND, 0);
        cPP.set(Calendar.MILLISECOND, 0);
        long dtMenor = Funcoes.hojeAoMeioDia();

        cPP.set(Calendar.YEAR, year);
        cPP.set(Calendar.MONTH, monthOfYear);
        cPP.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        long dtMaior = cPP.getTimeInMillis();

        txtData.setText(sdfPadrao.format(cPP.getTimeInMillis()));
        dtVencimento = dtMaior;

        // The pick is compared with today at noon: a later day clears "recebido"; today or an
        // earlier day sets it.
        if (dtVencimento > dtMenor) {
            radioRecebido.setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp);
            isRecebido = false;
        } else {
            radioRecebido.setImageResource(R.drawable.ic_check_circle_black_24dp);
            isRecebido = true;
        }
        // Rebuilds the preview so installment dates start from the new day.
        processParcelas();
    }

    /**
     * Required by TimePickerDialog.OnTimeSetListener; this activity opens no time picker, so it
     * does nothing.
     */
    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {

    }

    /**
     * Copies the categories cached in Hawk under CATEGORIAS_RECEITA, if any, and then appends
     * "Outros" last, so the spinner always has at least one entry.
     */
    private void fetchCategorias() {
        if (Hawk.contains("CATEGORIAS_RECEITA")) {
            List<String> categorias = Hawk.get("CATEGORIAS_RECEITA");
            for (String item : categorias) {
                listCategorias.add(item);
            }
        }
        listCategorias.add("Outros");
        categoriaAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the installment preview from dtVencimento, valor, the count field and the period
     * spinner, and writes nothing. Each row shows the full valor, its 1-based number and its date.
     */
    final void processParcelas() {
        final Calendar cP = Calendar.getInstance();
        cP.setTimeInMillis(dtVencimento);

        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        // Because the container is cleared first, a turned-off repetition or a rejected count
        // leaves the list empty.
        rltvParcelas.removeAllViews();

        if (isRepetir) {

            long parcelas = 0;

            // Counts up to 31 are drawn. Above 31 the keyboard is hidden, the field gets an error
            // and a Snackbar appears, while parcelas stays 0.
            if (edtQtdRepetir.getText().length() > 0 && !edtQtdRepetir.getText().equals("") && Long.valueOf(edtQtdRepetir.getText().toString()) <= 31) {
                parcelas = Long.valueOf(edtQtdRepetir.getText().toString());
            } else if (edtQtdRepetir.getText().length() > 0 && !edtQtdRepetir.getText().equals("") && Long.valueOf(edtQtdRepetir.getText().toString()) > 31) {
                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                View currentFocus = ((NovaReceita) context).getCurrentFocus();
                // If nothing has focus, a new View supplies the window token.
                inputMethodManager.hideSoftInputFromWindow((currentFocus == null ? new View(context) : currentFocus)
                        .getWindowToken(), 0);
                edtQtdRepetir.setError("Até 31 Vezes");
                Snackbar.make(toolbar, "A Repetição Máxima é 31 Vezes", Snackbar.LENGTH_SHORT).show();
            }
            for (int i = 0; i < parcelas; i++) {

                // The date is captured before advancing, so row 1 shows dtVencimento itself.
                // Monthly with a count of 3 from 31 Jan in a common year gives 31 Jan, 28 Feb,
                // then 28 Mar, because each add starts from the clamped previous date.
                Long proxima = cP.getTimeInMillis();
                switch (spnPeriodo.getSelectedItemPosition()) {
                    case 0:
                        cP.add(Calendar.MONTH, 1);
                        break;
                    case 1:
                        cP.add(Calendar.DAY_OF_MONTH, 1);
                        break;
                    case 2:
                        // Adding one WEEK_OF_MONTH moves the date forward seven days.
                        cP.add(Calendar.WEEK_OF_MONTH, 1);
                        break;
                    case 3:
                        cP.add(Calendar.YEAR, 1);
                        break;
                }

                ParcelaView parcelaView = new ParcelaView(context);

                // Formatted as pt-BR currency; every row shows the same full valor, not a share of
                // it.
                NumberFormat nf = NumberFormat.getCurrencyInstance(new Locale("pt", "BR"));
                parcelaView.setTxtVlrParcela(nf.format(valor));

                parcelaView.setTxtNumParcela(String.valueOf(i + 1));
                parcelaView.setTxtData(sdf.format(proxima));
                rltvParcelas.addView(parcelaView);
            }

        }
    }

    /**
     * Writes one document per installment. All references are created first so each installment
     * can store the id and date of the next one, forming a forward chain whose last link holds ""
     * and 0.
     */
    private void processParcelasToSave() {
        //Inicio Salva Parcelas
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dtVencimento);

        if (isRepetir) {

            // The description is captured once because novolancamento is mutated on each pass of
            // the save loop.
            String nome = novolancamento.getDescricao();

            long parcelas = 0;

            // No upper bound is checked here; the count is parsed straight from the field.
            if (edtQtdRepetir.getText().length() > 0 && !edtQtdRepetir.getText().equals("")) {
                parcelas = Long.valueOf(edtQtdRepetir.getText().toString());
            }

            List<DocumentReference> listDocRef = new ArrayList<>();
            List<Long> listdsate = new ArrayList<>();
            for (int i = 0; i < parcelas; i++) {
                // document() with no path generates a new id locally, before anything is written.
                listDocRef.add(FirebaseFirestore.getInstance().collection("V2_0_LANCAMENTOS").document());
                // Dates step the same way as in processParcelas, so the saved dates match the
                // preview rows.
                listdsate.add(calendar.getTimeInMillis());

                switch (spnPeriodo.getSelectedItemPosition()) {
                    case 0:
                        calendar.add(Calendar.MONTH, 1);
                        break;
                    case 1:
                        calendar.add(Calendar.DAY_OF_MONTH, 1);
                        break;
                    case 2:
                        calendar.add(Calendar.WEEK_OF_MONTH, 1);
                        break;
                    case 3:
                        calendar.add(Calendar.YEAR, 1);
                        break;
                }
            }

            for (int i = 0; i < parcelas; i++) {
                novolancamento.setDescricao(nome);
                novolancamento.setDtVencimento(listdsate.get(i));
                // With 3 installments, parcAtual runs 1, 2, 3 while parcTotal stays 3. Installment
                // 1 points to the id and date of 2, installment 2 points to 3, and installment 3
                // points to none.
                novolancamento.setParcTotal(parcelas);
                novolancamento.setParcAtual(i + 1L);

                if ((i + 1L) < parcelas) {
                    novolancamento.setProxLancamentoId(listDocRef.get(i + 1).getId());
                    novolancamento.setProxDtVencimento(listdsate.get(i + 1));
                } else {
                    novolancamento.setProxLancamentoId("");
                    novolancamento.setProxDtVencimento(0L);
                }

                // Only the first installment keeps the chosen recebido flag; the rest are saved as
                // not received. The first uses save(ref); later ones also pass
                // novolancamento.getUniqueKey() as read at that moment, the key that delete and
                // saveEdited match against itemId.
                if (i > 0) {
                    novolancamento.setRecebido(false);
                    novolancamento.save(listDocRef.get(i), novolancamento.getUniqueKey());
                } else {
                    novolancamento.save(listDocRef.get(i));
                }

            }

        }
    }
}
