/*
 * Shows the products of one showcase received in the launching intent and keeps them in step with
 * the Firestore subcollection V2_0_MOSTRUARIO/{pushKey}/PRODUTOS. A snapshot listener attached in
 * onResume and removed in onPause rebuilds listProdutos, which the RecyclerView adapter displays,
 * while an adapter observer switches the empty-state view. The floating button opens an add dialog
 * whose chosen product goes through addProduto, which either raises the quantity of a listed
 * product with the same code or creates a new document. Taps and the item menu edit a quantity or
 * delete a document, and the list changes when the listener reports those writes.
 */
package br.com.dranerex.app.activity.revenda;

import android.content.Context;
import android.content.DialogInterface;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.dranerex.app.R;
import br.com.dranerex.app.adapters.ProdutoAdapter_Mostruario;
import br.com.dranerex.app.adapters.ProdutoAutoComplete_Adapter;
import br.com.dranerex.app.interfaces.OnClickCallback;
import br.com.dranerex.app.objeto.Mostruario;
import br.com.dranerex.app.objeto.Produto;
import br.com.dranerex.app.objeto.ProdutoAutocompletar;
import br.com.dranerex.app.utilitario.Funcoes;
import br.com.dranerex.app.utilitario.OfertaCompraApp;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.orhanobut.hawk.Hawk;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class MeuMostruarioDetail extends AppCompatActivity {

    /**
     * Set from the "mostruario" intent extra; its push key names the parent document in every
     * Firestore path used here.
     */
    Mostruario mostruario;
    private Context context;
    private List<Produto> listProdutos;
    private ProdutoAdapter_Mostruario produtosAdapter;
    private RecyclerView rcviewProdutos;
    private RelativeLayout emptyState;
    private Toolbar toolbar;
    /**
     * Autocomplete choice for the add dialog; stays null until a suggestion is picked, and is
     * cleared when the dialog opens, when the typed name gets shorter, or after the product is
     * added.
     */
    private ProdutoAutocompletar produtoSelecionadoToAdd;
    private FloatingActionButton fab;
    private FirebaseAuth auth;
    /**
     * Registration of the live products listener, kept so onPause can detach it; null while
     * paused.
     */
    private ListenerRegistration registroProdutos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme_NoActionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mostruario_detail);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        context = this;

        // Hawk storage is initialised before any Funcoes helper or adapter that may read it.
        Hawk.init(context).build();

        Funcoes.statusBarColor(getWindow(), context);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        emptyState = findViewById(R.id.emptyState);

        listProdutos = new ArrayList<>();
        NumberFormat nf = NumberFormat.getNumberInstance(new Locale("pt", "BR"));
        nf.setMinimumFractionDigits(2);

        // A plain item tap opens the quantity editor, and the second callback opens the
        // edit/delete menu for the item.
        produtosAdapter = new ProdutoAdapter_Mostruario(
                context,
                listProdutos,
                this::showDiagEditItem,
                produto -> showMenuContextoItem(produto));
        rcviewProdutos = findViewById(R.id.rcyview);
        rcviewProdutos.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(
                context, LinearLayoutManager.VERTICAL, false);

        rcviewProdutos.setLayoutManager(llm);
        rcviewProdutos.setAdapter(produtosAdapter);
        // Hides the button while the user drags and, once scrolling stops, shows it unless the
        // last item is fully visible and the first is not. For example, with 20 items and items 14
        // to 19 fully visible, the first check fails and the second matches index 19, so the
        // button stays hidden.
        rcviewProdutos.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, final int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    fab.hide();
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // If top of all content
                    if (llm.findFirstCompletelyVisibleItemPosition() == 0) {
                        fab.show();
                    } else if (llm.findLastCompletelyVisibleItemPosition() == produtosAdapter.getItemCount() - 1) {
                        fab.hide();
                    } else {
                        fab.show();
                    }
                }
            }
        });
        // Only onChanged is overridden, which is what notifyDataSetChanged in fetchMostruario
        // triggers. An empty list shows the empty state and brings the button back, since nothing
        // is left to scroll.
        produtosAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (produtosAdapter.getItemCount() > 0) {
                    emptyState.setVisibility(View.GONE);
                } else {
                    emptyState.setVisibility(View.VISIBLE);
                    fab.show();
                }
            }
        });

        // fab is assigned after the listeners above are registered; they only read it when
        // scrolling or a data change happens later.
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(view -> {
            // When OfertaCompraApp reports a lock, the tap is ignored and the add dialog is not
            // opened.
            if (OfertaCompraApp.getInstance().setContext(context).isLocked()) {
                return;
            }
            showDiagAddItemManual();
        });

        // Without extras mostruario stays null and the title is left as is.
        if (getIntent().getExtras() != null) {
            mostruario = (Mostruario) getIntent().getExtras().get("mostruario");
            setTitle(mostruario.getNome());
        }
    }

    private void showMenuContextoItem(Produto produto) {
        CharSequence[] items = {
                "Alterar Quantidade",
                "Apagar"
        };

        int[] iconItems = {
                R.drawable.ic_iso_black_24dp,
                R.drawable.ic_delete_real_black_24dp
        };

        // Option index 0 reuses the quantity editor; index 1 asks for confirmation before
        // deleting.
        Funcoes.showDialogMultiOptionsIcons(context, null, items, iconItems, (dialogInterface, i) -> {
            switch (i) {
                case 0:
                    showDiagEditItem(produto);
                    break;
                case 1:
                    Funcoes.showSimpleAlert(
                            context,
                            "Apagar Produto?",
                            "Tem certeza que deseja apagar " + produto.getNome() + " do mostruário?",
                            "Sim", null, true, true,
                            new OnClickCallback() {
                        @Override
                        public void onClicked(View view, DialogInterface dialog) {
                            // After the local call, the product document is removed from the
                            // showcase subcollection; the listener then reports it as REMOVED, and
                            // the entry leaves the list.
                            produto.deleteFromMostruario();
                            FirebaseFirestore.getInstance().collection("V2_0_MOSTRUARIO")
                                    .document(mostruario.getPushKey())
                                    .collection("PRODUTOS")
                                    .document(produto.getPushKey())
                                    .delete();
                        }
                    });
                    break;
            }
        });
    }


    public void showDiagEditItem(Produto p) {
        Produto produto = p;
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View addView = inflater.inflate(R.layout.dialog_edt_item_manual, null);
        // Two minimum integer digits and no grouping make 5 show as "05" and 1000 as "1000", and
        // both texts parse back through Integer.valueOf in the button handlers.
        NumberFormat nf = NumberFormat.getNumberInstance(new Locale("pt", "BR"));
        nf.setMinimumIntegerDigits(2);
        nf.setGroupingUsed(false);

        TextView edtNome = (TextView) addView.findViewById(R.id.edtNome);
        TextView txtQtd = (TextView) addView.findViewById(R.id.txtQtd);
        edtNome.setText(produto.getNome());
        txtQtd.setText(String.valueOf(nf.format(produto.getQuantidade())));

        ImageView btnMenos = (ImageView) addView.findViewById(R.id.btnMenos);
        ImageView btnMais = (ImageView) addView.findViewById(R.id.btnMais);

        btnMenos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int qtd = Integer.valueOf(txtQtd.getText().toString());
                // The quantity never goes below 1; at "01" the minus button does nothing.
                if (qtd > 1) {
                    qtd -= 1;
                    txtQtd.setText(nf.format(qtd));
                }
            }
        });

        btnMais.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int qtd = Integer.valueOf(txtQtd.getText().toString());
                qtd += 1;
                txtQtd.setText(nf.format(qtd));
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(addView);

        // A null listener here keeps the dialog from closing by itself; the real handler is
        // attached after show(), because getButton returns the button only once the dialog is
        // shown.
        builder.setPositiveButton("Salvar", null);
        builder.setNegativeButton("Sair", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        final AlertDialog dialog = builder.create();

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 1000);
            }
        });

        dialog.show();
        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the "quantidade" field is updated, so the rest of the stored product is
                // left as it is.
                produto.setQuantidade(Integer.valueOf(txtQtd.getText().toString()));
                FirebaseFirestore.getInstance().collection("V2_0_MOSTRUARIO")
                        .document(mostruario.getPushKey())
                        .collection("PRODUTOS")
                        .document(produto.getPushKey())
                        .update("quantidade", produto.getQuantidade());
                dialog.dismiss();
            }
        });
    }

    private void showDiagAddItemManual() {
        // Reset so a choice made in an earlier dialog cannot be added from this one.
        produtoSelecionadoToAdd = null;
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View addView = inflater.inflate(R.layout.dialog_add_item_manual, null);
        NumberFormat nf = NumberFormat.getNumberInstance(new Locale("pt", "BR"));
        nf.setMinimumIntegerDigits(2);
        nf.setGroupingUsed(false);

        AutoCompleteTextView edtNome = (AutoCompleteTextView) addView.findViewById(R.id.edtNome);
        TextView txtQtd = (TextView) addView.findViewById(R.id.txtQtd);
        // Suggestions come from Funcoes.getPaList; picking one stores the whole
        // ProdutoAutocompletar, whose code is later used for the lookup.
        edtNome.setAdapter(new ProdutoAutoComplete_Adapter(this.context,
                Funcoes.getPaList(this.context)));
        edtNome.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ProdutoAutocompletar selecteditem = (ProdutoAutocompletar) parent.getAdapter().getItem(position);
                produtoSelecionadoToAdd = selecteditem;
            }
        });

        // Clears the selected product when the typed text shrinks
        final int[] before = {0};
        edtNome.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Tamanho do texto antes da mudança.
                before[0] = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only shortening clears the choice: with "Perfume X" chosen (9 characters),
                // deleting one character gives 8 < 9 and drops the selection, while typing more
                // text keeps it.
                if (s.length() < before[0])
                    produtoSelecionadoToAdd = null;
            }
        });

        ImageView btnMenos = (ImageView) addView.findViewById(R.id.btnMenos);
        ImageView btnMais = (ImageView) addView.findViewById(R.id.btnMais);

        btnMenos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same 1-minimum stepping and two-digit formatting as in the edit dialog.
                int qtd = Integer.valueOf(txtQtd.getText().toString());
                if (qtd > 1) {
                    qtd -= 1;
                    txtQtd.setText(nf.format(qtd));
                }
            }
        });

        btnMais.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int qtd = Integer.valueOf(txtQtd.getText().toString());
                qtd += 1;
                txtQtd.setText(nf.format(qtd));
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setView(addView);

        builder.setPositiveButton("Adicionar", null);
        builder.setNegativeButton("Sair", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        final AlertDialog dialog = builder.create();
        // Opens the keyboard along with the dialog so the name can be typed at once.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);


        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 1000);
            }
        });


        dialog.show();
        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // An empty name sets an error on the field; a typed name that was never picked from
               // the list shows an alert instead, so only suggested products can be added.
               if(edtNome.getText().length()>0){
                   if (produtoSelecionadoToAdd != null) {
                       // The product lookup runs on a worker thread and the write on the UI thread. The dialog is
                       // dismissed right away, without waiting for that thread.
                       new Thread(() -> {
                           // The full product is rebuilt from the chosen code, tagged with the
                           // signed-in user's id and the dialog quantity, then passed to
                           // addProduto on the UI thread, which reads listProdutos.
                           Produto produto = Funcoes.getProdutoCompletoByHinodeCode(context, produtoSelecionadoToAdd.getCodigoHinode());
                           produto.setUserOwnerId(FirebaseAuth.getInstance().getUid());
                           produto.setQuantidade(Integer.valueOf(txtQtd.getText().toString()));
                           runOnUiThread(() -> {
                               addProduto(produto);
                               produtoSelecionadoToAdd = null;
                           });
                       }).start();
                       dialog.dismiss();
                   } else {
                       InputMethodManager imm = (InputMethodManager)
                               getSystemService(Context.INPUT_METHOD_SERVICE);
                       // The keyboard is hidden first so the alert is not covered by it.
                       imm.hideSoftInputFromWindow(edtNome.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
                       Funcoes.showSimpleAlert(context,
                               "Produto Inválido",
                               "Comece digitando o nome do produto ou código.",
                               "Entendi", null, false, true,
                               new OnClickCallback() {
                           @Override
                           public void onClicked(View view, DialogInterface dialog) {
                               edtNome.setError("Escolha da Lista de produtos");
                           }
                       });
                   }
               }else{
                   edtNome.setError("Digite o nome do item");
               }
            }
        });
    }

    /**
     * Adds the given quantity to a listed product with the same code, or else stores the product
     * as a new document. Example: the list holds code 123 with quantity 3 and 2 more are added, so
     * the in-memory item becomes 5 and Firestore's "quantidade" is set to 5. Listed items with no
     * code never match.
     */
    public void addProduto(Produto produto) {
        Boolean existe = false;
        Produto p = produto;
        // The creation time is set on the incoming product only; when it merges into an existing
        // item, that item keeps its own date.
        p.setDataCadastro(Calendar.getInstance().getTimeInMillis());
        for (Produto item : listProdutos) {
            if (item.getCodigoHinode() != null && item.getCodigoHinode().equals(produto.getCodigoHinode())) {
                existe = true;
                int qtdAtual = item.getQuantidade();
                item.setQuantidade(qtdAtual + produto.getQuantidade());
                p = item;
                break;
            }
        }

        if (existe) {
            FirebaseFirestore.getInstance().collection("V2_0_MOSTRUARIO")
                    .document(mostruario.getPushKey())
                    .collection("PRODUTOS")
                    .document(p.getPushKey())
                    .update("quantidade", p.getQuantidade());
        } else {
            DocumentReference newProduto =
                    FirebaseFirestore.getInstance().collection("V2_0_MOSTRUARIO")
                            .document(mostruario.getPushKey())
                            .collection("PRODUTOS")
                            .document();
            // The generated id is written into the product before set(), so the stored document
            // carries its own push key, which fetchMostruario uses to track it.
            p.setPushKey(newProduto.getId());
            newProduto.set(p);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_meu_mostruario_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        switch (id) {
            // After confirmation, excluirMostruario is called, and the activity closes when its
            // completion callback runs.
            case R.id.action_excluir_mostruario:
                Funcoes.showSimpleAlert(
                        context,
                        "Escluir este mostruário?",
                        "Este é um procedimento irreversível. Tem certeza que deseja apagar este mostruário?",
                        "Sim",null,true,true,
                        new OnClickCallback() {
                    @Override
                    public void onClicked(View view, DialogInterface dialog) {
                        mostruario.excluirMostruario(aVoid -> {
                            finish();
                        });
                    }
                });
                break;
            case R.id.action_renomear_mostruario:
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View addView = inflater.inflate(R.layout.dialog_rename_mostruario, null);
                builder.setView(addView);
                EditText edtNome = (EditText) addView.findViewById(R.id.edtNome);
                edtNome.setText(mostruario.getNome());
                builder.setPositiveButton("Renomear", null);

                AlertDialog dialog = builder.create();
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

                dialog.show();
                Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                positiveButton.setOnClickListener(b -> {
                    // Names need at least three characters: "ab" is rejected with an error and the
                    // dialog stays open.
                    if (edtNome.length() > 2) {
                        if (Boolean.valueOf(true)) {
                            // The new name is applied through the showcase object and mirrored in
                            // the title right away.
                            mostruario.rename(edtNome.getText().toString());
                            setTitle(edtNome.getText().toString());
                            dialog.dismiss();
                        }
                    } else {
                        edtNome.setError("Digite o nome para o Mostruário");
                    }
                });
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reattached on every resume, paired with removal in onPause, so at most one listener is
        // active while the screen is visible.
        fetchMostruario();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (registroProdutos != null) {
            registroProdutos.remove();
            registroProdutos = null;
        }
    }

    /**
     * Starts the products listener, ordered by "categoria". list and ids are created per call, so
     * each new registration starts empty; the first snapshot reports every document as ADDED, and
     * later snapshots carry only what changed.
     */
    private void fetchMostruario() {
        List<Produto> list = new ArrayList<>();
        List<String> ids = new ArrayList<>();

        registroProdutos = FirebaseFirestore.getInstance().collection("V2_0_MOSTRUARIO")
                .document(mostruario.getPushKey())
                .collection("PRODUTOS")
                .orderBy("categoria")
                .addSnapshotListener((snapshot, e) -> {
                    // On a listen error nothing is rebuilt; the error is logged and shown in a
                    // Snackbar that stays until dismissed.
                    if (e != null) {
                        Log.w("MeuMostruarioDetail", "Listen failed.", e);
                        Snackbar.make(toolbar, "Erro: " + e.getLocalizedMessage(), Snackbar.LENGTH_INDEFINITE).show();
                        return;
                    }
                    new Thread(() -> {
                        // listProdutos is rebuilt from scratch on each snapshot, while list holds
                        // the accumulated state across snapshots.
                        listProdutos.clear();
                        // ADDED appends to list, MODIFIED replaces the entry in place and REMOVED
                        // drops it.
                        for (DocumentChange doc : snapshot.getDocumentChanges()) {
                            Produto p = doc.getDocument().toObject(Produto.class);
                            switch (doc.getType()) {
                                case ADDED:
                                    list.add(p);
                                    // ids runs parallel to list: position i in ids holds the push
                                    // key of list element i, which is what lets MODIFIED and
                                    // REMOVED find their entry.
                                    ids.add(p.getPushKey());
                                    break;
                                case MODIFIED:
                                    if (ids.contains(p.getPushKey())) {
                                        list.set(ids.indexOf(p.getPushKey()), p);
                                    }
                                    break;
                                case REMOVED:
                                    if (ids.contains(p.getPushKey())) {
                                        // Both lists are shortened at the same position to keep
                                        // them aligned. For keys [a, b, c] and b removed, index 1
                                        // goes from both, leaving [a, c].
                                        list.remove(ids.indexOf(p.getPushKey()));
                                        ids.remove(p.getPushKey());
                                    }
                                    break;
                            }
                        }
                        // The displayed list is whatever Funcoes.getListaComCabecalho builds from
                        // list; when that is empty, listProdutos stays empty and the empty state
                        // is shown.
                        if (Funcoes.getListaComCabecalho(list).size() > 0) {
                            listProdutos.addAll(Funcoes.getListaComCabecalho(list));
                        }
                        runOnUiThread(() -> {
                            // The adapter is notified on the UI thread, which also triggers the
                            // empty-state observer registered in onCreate.
                            produtosAdapter.notifyDataSetChanged();
                        });
                    }).run();
                });
    }
}
