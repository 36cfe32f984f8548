/*
 * Shows the signed-in user's stock in three swipeable tabs: a product list, its totals, and an "A
 * PEDIR" (to order) list. Two Firestore snapshot listeners keep local lists in step with the
 * ESTOQUE and A_PEDIR collections. Each listener applies only the reported changes to its own
 * running lists, then rebuilds the shared display list with headers and refreshes the adapter. The
 * nested fragments share state by reading and writing the activity's fields directly: the lists,
 * the A PEDIR adapter, the totals text views, the toolbar and the FAB. New products come from a
 * manual-add dialog and pass through addProduto, which merges them by product code into existing
 * stock.
 */
package br.com.dranerex.app.activity.revenda;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import br.com.dranerex.app.R;
import br.com.dranerex.app.adapters.ProdutoAdapter;
import br.com.dranerex.app.adapters.ProdutoAdapter_APedir;
import br.com.dranerex.app.adapters.ProdutoAutoComplete_Adapter;
import br.com.dranerex.app.interfaces.OnClickCallback;
import br.com.dranerex.app.objeto.Produto;
import br.com.dranerex.app.objeto.ProdutoAutocompletar;
import br.com.dranerex.app.objeto.Profile;
import br.com.dranerex.app.utilitario.Funcoes;
import br.com.dranerex.app.utilitario.OfertaCompraApp;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.orhanobut.hawk.Hawk;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Hosts the pager and owns the state the static nested fragments reach through getActivity(), so
 * those fields must keep their names and types for the fragments to compile and stay in step.
 */
public class MeuEstoque extends AppCompatActivity {

    /**
     * The activity itself, kept so dialogs and the fragments (through meuEstoqueActivity.context)
     * have a Context to build alerts with.
     */
    Context context;

    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;
    private FloatingActionButton fab;
    private Toolbar toolbar;
    /**
     * These three views live in EstatisticasFragment's layout and are assigned only when that
     * fragment creates its view; ListaProdutosFragment writes the totals into them.
     */
    private TextView txtView_eVolumes;
    private TextView txtView_eValorTotal;
    private TextView txtView_ePontosTotais;
    /**
     * The same list object handed to ProdutoAdapter. It is cleared and refilled in place but never
     * reassigned, so the adapter keeps seeing it. addProduto also searches it for an existing
     * product code.
     */
    private List<Produto> listProdutos;
    /**
     * Ids of stock groups whose usersId array holds the current user, filled by fetchGroupIds and
     * attached to each manually added product.
     */
    private List<String> listEstoqueGroupIds;
    /**
     * Display list for the A PEDIR tab, shared by reference with ProdutoAdapter_APedir and rebuilt
     * in place on every A_PEDIR snapshot.
     */
    private List<Produto> listProdutos_APedir;
    /**
     * The current A_PEDIR listener. Kept so the next fetchAPedir call can remove it before
     * registering a new one, leaving at most one active.
     */
    private ListenerRegistration aPedirListener;
    private double total;
    private double totalPontos;

    /**
     * Set only when the user picks a suggestion in the add dialog. While it is null, the
     * "Adicionar" button refuses to add anything.
     */
    private ProdutoAutocompletar produtoSelecionadoToAdd;

    /**
     * Created by APedirFragment.onCreateView. Until then it is null, so fetchAPedir skips the
     * refresh instead of calling into a missing adapter.
     */
    private ProdutoAdapter_APedir produtosAdapterAPedir;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme has to be applied before super.onCreate and setContentView, or the inflated
        // views will not use it.
        this.setTheme(R.style.AppTheme_NoActionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meu_estoque);

        context = this;

        // Hawk must be initialised before addProduto reads the stored NAV_PROFILE.
        Hawk.init(context).build();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Funcoes.statusBarColor(getWindow(), context);
        setTitle("Meu Estoque");
        // getSupportActionBar is non-null here because the toolbar was just installed as the
        // action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        listProdutos = new ArrayList<>();
        listProdutos_APedir = new ArrayList<>();
        listEstoqueGroupIds = new ArrayList<>();

        mViewPager = (ViewPager) findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        // The listener uses fab, which is only assigned further down. It works because page-change
        // callbacks fire later, after onCreate has finished.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

                // Only the first page closes the activity; other pages go back to it
                if (i == 0) {
                    toolbar.setNavigationOnClickListener(v -> finish());
                    fab.show();
                } else {
                    toolbar.setNavigationOnClickListener(v -> mViewPager.setCurrentItem(0));
                    fab.hide();

                }
            }


            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(mViewPager);

        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(v -> {

            // While OfertaCompraApp reports the app as locked, tapping the FAB does nothing.
            if (!OfertaCompraApp.getInstance().setContext(context).isLocked()) {

                showDiagAddItemManual();

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each call replaces the snapshot listener.
        fetchAPedir();
    }

    /**
     * Listens to the current user's A_PEDIR documents, collapses documents with the same product
     * code into one row, and refills listProdutos_APedir with headers. Callers are the activity's
     * onResume, APedirFragment.onResume and the delete confirmation, and each call starts over
     * from empty lists.
     */
    final void fetchAPedir() {

        // Parallel lists: products, their push keys and their product codes share the same index
        final List<Produto> itemList = new ArrayList<Produto>();
        final List<String> itemListStrKey = new ArrayList<String>();
        final List<String> itemListStrCodHnd = new ArrayList<String>();

        // The three lists sit outside the listener so they persist across snapshots. Firestore
        // reports only the changes since the previous snapshot, and the first snapshot lists every
        // matching document as ADDED. Each call to fetchAPedir replaces the listener with a new
        // one with new, empty lists.
        if (aPedirListener != null) aPedirListener.remove();
        // Passing the activity as the first argument scopes the listener to it, so Firestore
        // detaches it when the activity stops.
        aPedirListener = FirebaseFirestore.getInstance()
                .collection("A_PEDIR")
                .whereEqualTo("userOwnerId", FirebaseAuth.getInstance().getUid())
                .addSnapshotListener(this, (value, e) -> {

                    // When an error arrives, value is null, so returning here keeps the loop below
                    // from touching it.
                    if (e != null) {
                        Log.w("sena", "Listen failed.", e);
                        Snackbar.make(toolbar, "Erro: " + e.getLocalizedMessage(), BaseTransientBottomBar.LENGTH_INDEFINITE).show();

                        return;
                    }

                    new Thread(() -> {

                        // The display list is emptied on every snapshot and refilled from
                        // itemList, which holds the running state.
                        listProdutos_APedir.clear();

                        for (DocumentChange dc : value.getDocumentChanges()) {

                            Produto produtoDoc = dc.getDocument().toObject(Produto.class);

                            switch (dc.getType()) {

                                case ADDED:

                                    // Same product code already listed: merge the quantities
                                    if (itemListStrCodHnd.contains(produtoDoc.getCodigoHinode())) {

                                        // Example: documents A (code 100, quantity 2) and B (code
                                        // 100, quantity 3) arrive. A is appended, then B finds
                                        // code 100 at A's index and raises that row's quantity to
                                        // 5. B's push key is not recorded.
                                        Produto produto = itemList.get(itemListStrCodHnd.indexOf(produtoDoc.getCodigoHinode()));
                                        itemList.get(itemListStrCodHnd.indexOf(produtoDoc.getCodigoHinode())).setQuantidade(produto.getQuantidade() + produtoDoc.getQuantidade());

                                    } else {

                                        itemList.add(produtoDoc);
                                        itemListStrKey.add(produtoDoc.getPushKey());
                                        itemListStrCodHnd.add(produtoDoc.getCodigoHinode());
                                    }

                                    break;
                                case REMOVED:

                                    // Removals are matched by push key, so only documents whose
                                    // key was stored when added are found here.
                                    if (itemListStrKey.contains(produtoDoc.getPushKey())) {

                                        // The key list is updated last because its indexOf locates
                                        // the entries in the other two lists. The code list and
                                        // itemList use remove(int) by index, while the key list
                                        // uses remove(Object) by value.
                                        itemListStrCodHnd.remove(itemListStrKey.indexOf(produtoDoc.getPushKey()));
                                        itemList.remove(itemListStrKey.indexOf(produtoDoc.getPushKey()));
                                        itemListStrKey.remove(produtoDoc.getPushKey());

                                    }

                                    break;
                            }
                        }

                        // getListaComCabecalho turns the flat itemList into the display list with
                        // header rows. When it returns nothing, the display list stays empty and
                        // the empty state shows.
                        if (Funcoes.getListaComCabecalho(itemList).size() > 0) {
                            listProdutos_APedir.addAll(Funcoes.getListaComCabecalho(itemList));
                        }

                        // Adapter notifications have to run on the UI thread.
                        runOnUiThread(() -> {
                            if (produtosAdapterAPedir != null) {
                                produtosAdapterAPedir.notifyDataSetChanged();
                            }
                        });


                    }).run();

                });
    }


    /**
     * Apaga do A PEDIR todos os documentos do produto: a lista junta num item os do mesmo código.
     */
    final void apagaDoAPedir(Produto produto) {

        // Deletes go out one per document and are not awaited. The A_PEDIR snapshot listener then
        // reports each one as REMOVED.
        FirebaseFirestore.getInstance()
                .collection("A_PEDIR")
                .whereEqualTo("userOwnerId", FirebaseAuth.getInstance().getUid())
                .whereEqualTo("codigoHinode", produto.getCodigoHinode())
                .get().addOnSuccessListener(value -> {

            for (DocumentSnapshot snapshot : value) {

                snapshot.getReference().delete();
            }
        });
    }

    /**
     * Loads the ids of the stock groups that list the current user in usersId, ordered by nome
     * descending. The result replaces the contents of listEstoqueGroupIds.
     */
    private void fetchGroupIds() {

        FirebaseFirestore.getInstance()
                .collection("V2_0_ESTOQUEGROUP")
                .whereArrayContains("usersId", FirebaseAuth.getInstance().getUid())
                .orderBy("nome", Query.Direction.DESCENDING)
                .get().addOnSuccessListener(value -> new Thread(() -> {

            // The list is cleared before refilling so repeated dialog openings do not pile up
            // duplicate ids.
            listEstoqueGroupIds.clear();
            for (DocumentSnapshot snapshot : value) {

                listEstoqueGroupIds.add(snapshot.getId());
            }

        }).run());
    }

    /**
     * Saves a product into stock. If a stock entry with the same product code is already listed,
     * that entry's quantity is raised and updated instead of a second entry being created.
     */
    public void addProduto(Produto produto) {

        // Requires a Profile stored under NAV_PROFILE. If none is stored, p is null and the next
        // lines throw.
        Profile p = Hawk.get("NAV_PROFILE");

        // The product is stamped with the current time in epoch milliseconds and the owner's name
        // and thumbnail before it is matched or saved.
        produto.setDataCadastro(Calendar.getInstance().getTimeInMillis());
        produto.setOwnerNome(p.getNome());
        produto.setOwnerImgThumbUrl(p.getImgThumbUrl());

        // If the product is already in stock, add to its quantity instead of saving a new entry
        boolean jaExiste = false;
        Produto produtoLocalUpdate;

        produtoLocalUpdate = produto;

        // Entries without a code are skipped by the null check, so only real products can match.
        for (Produto mPaLocal : listProdutos) {

            String codigoHinode = mPaLocal.getCodigoHinode();
            if (codigoHinode != null && codigoHinode.equals(produto.getCodigoHinode())) {
                jaExiste = true;
                produtoLocalUpdate = mPaLocal;
                // Example: stock holds code 100 with quantity 4 and the incoming product has
                // quantity 2. The stock entry becomes 6 and is updated, and the incoming object is
                // not saved.
                produtoLocalUpdate.setQuantidade(produto.getQuantidade() + mPaLocal.getQuantidade());
                break;
            }
        }

        // upDate writes the existing entry back, and save stores the incoming product as a new
        // one.
        if (jaExiste) {
            produtoLocalUpdate.upDate();
        } else {
            produtoLocalUpdate.save();
        }

    }

    /**
     * Builds and shows the manual-add dialog: a product autocomplete, a quantity stepper, and an
     * "Adicionar" button that validates before adding.
     */
    private void showDiagAddItemManual() {

        // Starts refreshing the group ids while the dialog is open, so they are loaded before the
        // product is built.
        fetchGroupIds();

        // Clears any product picked in a previous dialog.
        produtoSelecionadoToAdd = null;

        LayoutInflater layoutInflaterandroid = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = layoutInflaterandroid.inflate(R.layout.dialog_add_item_manual, null);

        // Quantities show at least two digits without grouping: 5 shows as "05" and 1000 as
        // "1000". Integer.valueOf reads either form back.
        NumberFormat nf = NumberFormat.getNumberInstance(new Locale("pt", "BR"));
        nf.setMinimumIntegerDigits(2);
        nf.setGroupingUsed(false);

        AutoCompleteTextView edtNome = (AutoCompleteTextView) dialogView.findViewById(R.id.edtNome);
        TextView txtQtd = (TextView) dialogView.findViewById(R.id.txtQtd);
        // Suggestions come from the product list that Funcoes.getPaList supplies.
        edtNome.setAdapter(new ProdutoAutoComplete_Adapter(context, Funcoes.getPaList(context)));
        edtNome.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The chosen suggestion is read from the adapter by position and remembered for
                // the add step.
                ProdutoAutocompletar item = (ProdutoAutocompletar) adapterView.getAdapter().getItem(i);
                produtoSelecionadoToAdd = item;

            }
        });

        // Clears the selected product when the user deletes text
        final int[] lb = {0};
        // lb is a one-element array so the anonymous watcher can write the previous text length
        // into it.
        edtNome.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Tamanho do texto antes da mudança.
                lb[0] = charSequence.length();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Example: a picked product fills the field with 7 characters, and one backspace
                // leaves 6, which is less than 7 and clears the selection. Typing more characters
                // makes the text longer and keeps it.
                if (editable.length() < lb[0]) {
                    produtoSelecionadoToAdd = null;
                }

            }
        });

        ImageView btnMenos = (ImageView) dialogView.findViewById(R.id.btnMenos);
        ImageView btnMais = (ImageView) dialogView.findViewById(R.id.btnMais);

        btnMenos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Example: "03" parses to 3 and becomes "02". At 1 the value stays put, so the
                // quantity never goes below 1.
                int val = Integer.valueOf(txtQtd.getText().toString());

                if (val > 1) {
                    --val;
                    txtQtd.setText(nf.format(val));
                }

            }
        });

        btnMais.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The plus button has no upper limit.
                int val = Integer.valueOf(txtQtd.getText().toString());
                ++val;
                txtQtd.setText(nf.format(val));

            }
        });

        AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(context);
        alertDialogBuilderUserInput.setView(dialogView);
        // The button gets a null listener here and its real handler after show(). Because of that,
        // pressing it does not dismiss the dialog by itself, and the dialog can stay open after a
        // validation error.
        alertDialogBuilderUserInput.setPositiveButton("Adicionar", null);
        alertDialogBuilderUserInput.setNegativeButton("Sair",
                (dialog, id) -> dialog.dismiss());

        final AlertDialog diag = alertDialogBuilderUserInput.create();
        // Opens the soft keyboard together with the dialog so the user can type the product name
        // at once.
        diag.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        diag.setOnDismissListener(dialog -> new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 1000));

        // show() has to come first, because getButton returns null until the dialog has been
        // shown.
        diag.show();

        diag.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {

            // Three outcomes: empty text sets an error on the field, text without a picked
            // suggestion shows an alert, and a picked suggestion is added.
            if (edtNome.getText().length() > 0) {

                if (produtoSelecionadoToAdd != null) {

                    // Logs a Firebase Analytics event for each accepted add.
                    FirebaseAnalytics.getInstance(context).logEvent("adicionou_um_produto_ao_estoque", null);

                    new Thread(() -> {

                        // The full product is looked up by its code on a worker thread, then given
                        // the owner id, the chosen quantity and the group ids.
                        final Produto produtoCompletoByHinodeCode = Funcoes.getProdutoCompletoByHinodeCode(context, produtoSelecionadoToAdd.getCodigoHinode());
                        produtoCompletoByHinodeCode.setUserOwnerId(FirebaseAuth.getInstance().getUid());
                        produtoCompletoByHinodeCode.setQuantidade(Integer.valueOf(txtQtd.getText().toString()));
                        produtoCompletoByHinodeCode.setEstoqueGroupId(listEstoqueGroupIds);

                        // addProduto runs on the UI thread because it searches listProdutos, which
                        // the stock listener rebuilds.
                        runOnUiThread(() -> addProduto(produtoCompletoByHinodeCode));

                        runOnUiThread(() -> produtoSelecionadoToAdd = null);

                    }).start();

                    // The dialog closes at once, while the lookup and save go on in the
                    // background.
                    diag.dismiss();

                } else {

                    // Hides the keyboard so it does not cover the alert.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(edtNome.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);

                    Funcoes.showSimpleAlert(context,
                            "Produto Inválido",
                            "Comece digitando o nome do produto ou código.",
                            "Entendi",
                            null,
                            false,
                            true,
                            new OnClickCallback() {
                                @Override
                                public void onClicked(View v, DialogInterface dialog) {

                                    edtNome.setError("Escolha da Lista de produtos");
                                }
                            }
                    );
                }

            } else {

                edtNome.setError("Digite o nome do item");
            }

        });

    }

    /**
     * Shows a dialog to change an existing product's quantity. It is opened from the stock list's
     * item callback and from the "Alterar Quantidade" menu option.
     */
    public void showDiagEditItem(Produto produto) {

        LayoutInflater layoutInflaterandroid = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = layoutInflaterandroid.inflate(R.layout.dialog_edt_item_manual, null);

        NumberFormat nf = NumberFormat.getNumberInstance(new Locale("pt", "BR"));
        nf.setMinimumIntegerDigits(2);
        nf.setGroupingUsed(false);

        TextView edtNome = (TextView) dialogView.findViewById(R.id.edtNome);
        TextView txtQtd = (TextView) dialogView.findViewById(R.id.txtQtd);

        edtNome.setText(produto.getNome());
        // The current quantity starts in the same two-digit form, so 3 shows as "03".
        txtQtd.setText(String.valueOf(nf.format(produto.getQuantidade())));

        ImageView btnMenos = (ImageView) dialogView.findViewById(R.id.btnMenos);
        ImageView btnMais = (ImageView) dialogView.findViewById(R.id.btnMais);

        btnMenos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int val = Integer.valueOf(txtQtd.getText().toString());

                if (val > 1) {
                    --val;
                    txtQtd.setText(nf.format(val));
                }

            }
        });

        btnMais.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int val = Integer.valueOf(txtQtd.getText().toString());
                ++val;
                txtQtd.setText(nf.format(val));

            }
        });

        AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(context);
        alertDialogBuilderUserInput.setView(dialogView);
        alertDialogBuilderUserInput.setPositiveButton("Salvar", null);
        alertDialogBuilderUserInput.setNegativeButton("Sair",
                (dialog, id) -> dialog.dismiss());

        final AlertDialog diag = alertDialogBuilderUserInput.create();

        diag.setOnDismissListener(dialog -> new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

            }
        }, 1000));

        diag.show();

        // Saving sets the stepper value on the same product object and calls upDate. The stock
        // listener then reports the change as MODIFIED.
        diag.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {

            produto.setQuantidade(Integer.valueOf(txtQtd.getText().toString()));
            produto.upDate();
            diag.dismiss();

        });

    }

    /**
     * Converts a size in sp to whole pixels using the display's scaled density, dropping the
     * fraction. Example: at a scaled density of 2.0, 14 sp gives 28.
     */
    public int convertSpToPixels(float sp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    /**
     * Totals tab. It only inflates its layout and hands its three text views to the activity for
     * ListaProdutosFragment to fill.
     */
    public static class EstatisticasFragment extends Fragment {

        private static final String ARG_SECTION_NUMBER = "section_number";

        public EstatisticasFragment() {
        }

        public static EstatisticasFragment newInstance(int sectionNumber) {

            EstatisticasFragment fragment = new EstatisticasFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);

            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.estatisticas_fragment_meu_estoque, container, false);

            MeuEstoque meuEstoqueActivity = (MeuEstoque) getActivity();

            // Until these are assigned, the activity's totals fields are null.
            meuEstoqueActivity.txtView_eValorTotal = (TextView) rootView.findViewById(R.id.txtValor);
            meuEstoqueActivity.txtView_ePontosTotais = (TextView) rootView.findViewById(R.id.txtPontos);
            meuEstoqueActivity.txtView_eVolumes = (TextView) rootView.findViewById(R.id.txtVolumes);

            return rootView;
        }

    }

    /**
     * Products tab. It listens to the user's ESTOQUE documents, shows them with headers, and works
     * out the invested value, points and unit count.
     */
    public static class ListaProdutosFragment extends Fragment {

        private static final String ARG_SECTION_NUMBER = "section_number";

        private ProdutoAdapter produtosAdapter;
        private RecyclerView rcviewProdutos;
        private TextView txtEmptyState;
        private FirebaseAuth auth;
        private MeuEstoque meuEstoqueActivity;
        private NumberFormat nf, nfm;
        /**
         * The totals are reset to zero on every snapshot before being summed again.
         */
        private double total = 0;
        private double totalPontos = 0;
        private int totalVolumes = 0;
        /**
         * Registered in onResume and removed in onPause, so only one stock listener runs while the
         * fragment is visible.
         */
        private ListenerRegistration estoqueListener;

        public ListaProdutosFragment() {
        }

        public static ListaProdutosFragment newInstance(int sectionNumber) {

            ListaProdutosFragment fragment = new ListaProdutosFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);

            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.lista_produtos_fragment_meu_estoque, container, false);
            txtEmptyState = (TextView) rootView.findViewById(R.id.emptyState);

            meuEstoqueActivity = (MeuEstoque) getActivity();
            // Points use two decimal places in Brazilian format, so 12.5 shows as "12,50". nfm
            // formats money in the pt-BR currency format.
            nf = NumberFormat.getNumberInstance(new Locale("pt", "BR"));
            nf.setMinimumFractionDigits(2);

            nfm = NumberFormat.getCurrencyInstance(new Locale("pt", "BR"));
            auth = FirebaseAuth.getInstance();

            // The first callback opens the quantity editor, and the other two open the context
            // menu.
            produtosAdapter = new ProdutoAdapter(getContext(), meuEstoqueActivity.listProdutos,

                    produto -> {

                        meuEstoqueActivity.showDiagEditItem(produto);

                    },

                    produto -> {

                        showMenuContextoItem(produto);

                    },

                    produto -> showMenuContextoItem(produto)

            );

            // Only onChanged is overridden, and notifyDataSetChanged is what triggers it. It
            // switches the empty-state text according to the item count.
            produtosAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();

                    if (produtosAdapter.getItemCount() > 0) {
                        txtEmptyState.setVisibility(View.INVISIBLE);
                    } else {
                        txtEmptyState.setVisibility(View.VISIBLE);
                    }
                }
            });

            rcviewProdutos = (RecyclerView) rootView.findViewById(R.id.rcyview);
            rcviewProdutos.setHasFixedSize(true);
            LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            rcviewProdutos.setLayoutManager(llm);
            rcviewProdutos.setAdapter(produtosAdapter);


            // Hides the FAB while dragging and at the end of the list
            rcviewProdutos.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    // Value 1 is RecyclerView.SCROLL_STATE_DRAGGING and 0 is SCROLL_STATE_IDLE.
                    // The settling state, 2, leaves the FAB unchanged.
                    if (newState == 1) {

                        meuEstoqueActivity.fab.hide();

                    } else if (newState == 0) {

                        if (produtosAdapter.getItemCount() == 0) {
                            meuEstoqueActivity.fab.show();
                        } else {

                            // Checked in order: first row fully visible shows the FAB, last row
                            // fully visible hides it, anything else shows it. A list short enough
                            // to show both ends matches the first check, so the FAB stays visible.
                            if (llm.findFirstCompletelyVisibleItemPosition() == 0) {

                                meuEstoqueActivity.fab.show();

                            } else if (llm.findLastCompletelyVisibleItemPosition() == produtosAdapter.getItemCount() - 1) {

                                meuEstoqueActivity.fab.hide();

                            } else {

                                meuEstoqueActivity.fab.show();
                            }
                        }

                    }

                }

            });


            return rootView;
        }

        /**
         * Offers "Alterar Quantidade" (option 0) and "Apagar" (option 1) for a stock product.
         */
        private void showMenuContextoItem(Produto produto) {

            CharSequence[] items = {"Alterar Quantidade", "Apagar"};
            int[] iconsItems = {R.drawable.ic_iso_black_24dp, R.drawable.ic_delete_real_black_24dp};

            Funcoes.showDialogMultiOptionsIcons(meuEstoqueActivity.context, null, items, iconsItems, (dialog, opcao) -> {

                switch (opcao) {

                    case 0:

                        meuEstoqueActivity.showDiagEditItem(produto);

                        break;

                    case 1:

                        // The product is deleted only from the "Sim" callback of this
                        // confirmation.
                        Funcoes.showSimpleAlert(meuEstoqueActivity.context,
                                "Deseja Continuar?",
                                "Esta ação é irreversível. Tem certeza que deseja continuar?",
                                "Sim",
                                null,
                                true,
                                true,
                                new OnClickCallback() {
                                    @Override
                                    public void onClicked(View v, DialogInterface dialog) {

                                        produto.delete();
                                    }
                                }
                        );


                        break;

                    default:


                        break;
                }

            });

        }

        /**
         * The listener is registered anew on each resume.
         */
        @Override
        public void onResume() {
            super.onResume();

            new Thread(() -> fetchEstoque()).run();
        }

        /**
         * Removing the listener here matters because it was registered without the activity, so
         * nothing else detaches it.
         */
        @Override
        public void onPause() {
            super.onPause();

            if (estoqueListener != null) {
                estoqueListener.remove();
                estoqueListener = null;
            }
        }

        /**
         * Starts with empty local lists. Firestore's first snapshot lists every matching document
         * as ADDED, so the lists are rebuilt from scratch each time.
         */
        private void fetchEstoque() {

            // Parallel lists: products and their push keys share the same index
            final List<Produto> itemList = new ArrayList<Produto>();
            final List<String> itemListStrKey = new ArrayList<String>();

            // Documents come ordered by categoria.
            estoqueListener = FirebaseFirestore.getInstance()
                    .collection("ESTOQUE")
                    .whereEqualTo("userOwnerId", FirebaseAuth.getInstance().getUid())
                    .orderBy("categoria")
                    .addSnapshotListener((value, e) -> {

                        if (e != null) {
                            Log.w("sena", "Listen failed.", e);
                            Snackbar.make(meuEstoqueActivity.toolbar, "Erro: " + e.getLocalizedMessage(), BaseTransientBottomBar.LENGTH_INDEFINITE).show();

                            return;
                        }

                        new Thread(() -> {

                            // listProdutos is refilled from itemList after the changes are
                            // applied. Its header rows never reach itemList.
                            meuEstoqueActivity.listProdutos.clear();

                            for (DocumentChange dc : value.getDocumentChanges()) {

                                Produto produtoDoc = dc.getDocument().toObject(Produto.class);
                                Log.d("sena", produtoDoc.getPushKey());

                                switch (dc.getType()) {

                                    case ADDED:

                                        itemList.add(produtoDoc);
                                        itemListStrKey.add(produtoDoc.getPushKey());

                                        break;
                                    // A modified document replaces the entry at the same index,
                                    // which keeps the list order.
                                    case MODIFIED:

                                        if (itemListStrKey.contains(produtoDoc.getPushKey())) {

                                            itemList.set(itemListStrKey.indexOf(produtoDoc.getPushKey()), produtoDoc);
                                        }

                                        break;
                                    case REMOVED:

                                        // itemList is updated before the key list, because the
                                        // index lookup needs the key to still be present.
                                        if (itemListStrKey.contains(produtoDoc.getPushKey())) {

                                            itemList.remove(itemListStrKey.indexOf(produtoDoc.getPushKey()));
                                            itemListStrKey.remove(produtoDoc.getPushKey());

                                        }

                                        break;
                                }
                            }

                            if (Funcoes.getListaComCabecalho(itemList).size() > 0) {
                                meuEstoqueActivity.listProdutos.addAll(Funcoes.getListaComCabecalho(itemList));
                            }

                            new Thread(() -> {

                                // Example: one product with precoCompra 25.0, quantity 2 and 10
                                // points gives total 50.0, totalPontos 20 and totalVolumes 2.
                                // Header rows are not counted, because the sums run over itemList.
                                total = 0;
                                totalPontos = 0;
                                totalVolumes = 0;

                                for (Produto p : itemList) {

                                    total = total + (p.getPrecoCompra() * p.getQuantidade());
                                    totalPontos = totalPontos + (p.getPontos() * p.getQuantidade());
                                    totalVolumes = totalVolumes + p.getQuantidade();
                                }


                                // The adapter refresh and the text writes run on the UI thread.
                                // They need EstatisticasFragment's views to be assigned already.
                                meuEstoqueActivity.runOnUiThread(() -> {

                                    produtosAdapter.notifyDataSetChanged();

                                    // The invested total also appears as the toolbar subtitle,
                                    // followed by " Investido".
                                    meuEstoqueActivity.toolbar.setSubtitle(nfm.format(total) + " Investido");

                                    meuEstoqueActivity.txtView_eValorTotal.setText(nfm.format(total));
                                    meuEstoqueActivity.txtView_ePontosTotais.setText(nf.format(totalPontos));
                                    meuEstoqueActivity.txtView_eVolumes.setText(String.valueOf(totalVolumes));

                                });

                            }).run();

                        }).run();

                    });
        }

    }

    /**
     * "A PEDIR" tab. It builds the adapter the activity's A_PEDIR listener refreshes, and offers
     * to move an item back into stock or delete it.
     */
    public static class APedirFragment extends Fragment {

        private static final String ARG_SECTION_NUMBER = "section_number";
        private RecyclerView rcviewProdutos;
        private TextView txtEmptyState;
        private FirebaseAuth auth;
        private NumberFormat nf, nfm;
        MeuEstoque meuEstoqueActivity;
        private Object tmpListStrCodHnd;

        public APedirFragment() {
        }

        public static APedirFragment newInstance(int sectionNumber) {

            APedirFragment fragment = new APedirFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);

            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.a_pedir_fragment_meu_estoque, container, false);
            txtEmptyState = (TextView) rootView.findViewById(R.id.emptyState);

            meuEstoqueActivity = (MeuEstoque) getActivity();
            nf = NumberFormat.getNumberInstance(new Locale("pt", "BR"));
            nf.setMinimumFractionDigits(2);

            nfm = NumberFormat.getCurrencyInstance(new Locale("pt", "BR"));
            auth = FirebaseAuth.getInstance();

            // The adapter is stored on the activity so fetchAPedir can notify it. Its list is the
            // activity's listProdutos_APedir.
            meuEstoqueActivity.produtosAdapterAPedir = new ProdutoAdapter_APedir(getContext(), meuEstoqueActivity.listProdutos_APedir,

                    produto -> {

                        // Both callbacks open the same two-option menu.
                        CharSequence[] items = {"Repor no Estoque", "Apagar"};
                        int[] iconsItems = {R.drawable.ic_assignment_returned_black_24dp, R.drawable.ic_delete_real_black_24dp};
                        Funcoes.showDialogMultiOptionsIcons(meuEstoqueActivity.context, null, items, iconsItems, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int opcao) {

                                switch (opcao) {
                                    case 0:

                                        // Moves the item from the order list back into stock
                                        meuEstoqueActivity.apagaDoAPedir(produto);
                                        // The row is marked TYPE_ITEM before addProduto, and its
                                        // quantity is the merged total across documents with the
                                        // same code.
                                        produto.setType(Produto.TYPE_ITEM);
                                        meuEstoqueActivity.addProduto(produto);

                                        break;

                                    case 1:

                                        Funcoes.showSimpleAlert(meuEstoqueActivity.context,
                                                "Deseja Continuar?",
                                                "Esta ação é irreversível. Tem certeza que deseja continuar?",
                                                "Sim",
                                                null,
                                                true,
                                                true,
                                                new OnClickCallback() {
                                                    @Override
                                                    public void onClicked(View v, DialogInterface dialog) {

                                                        meuEstoqueActivity.apagaDoAPedir(produto);
                                                        // Replaces the listener, which rebuilds the list
                                                        // from empty.
                                                        meuEstoqueActivity.fetchAPedir();
                                                    }
                                                }
                                        );
                                        break;

                                    default:


                                        break;
                                }

                            }
                        });

                    },

                    produto -> {

                        CharSequence[] items = {"Repor no Estoque", "Apagar"};
                        int[] iconsItems = {R.drawable.ic_assignment_returned_black_24dp, R.drawable.ic_delete_real_black_24dp};
                        Funcoes.showDialogMultiOptionsIcons(meuEstoqueActivity.context, null, items, iconsItems, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int opcao) {

                                switch (opcao) {
                                    case 0:

                                        // Same as the first callback: every A_PEDIR document for
                                        // the code is deleted, then the merged product goes into
                                        // stock.
                                        meuEstoqueActivity.apagaDoAPedir(produto);
                                        produto.setType(Produto.TYPE_ITEM);
                                        meuEstoqueActivity.addProduto(produto);

                                        break;

                                    case 1:

                                        Funcoes.showSimpleAlert(meuEstoqueActivity.context,
                                                "Deseja Continuar?",
                                                "Esta ação é irreversível. Tem certeza que deseja continuar?",
                                                "Sim",
                                                null,
                                                true,
                                                true,
                                                new OnClickCallback() {
                                                    @Override
                                                    public void onClicked(View v, DialogInterface dialog) {

                                                        meuEstoqueActivity.apagaDoAPedir(produto);
                                                        // fetchAPedir restarts the listener from empty lists
                                                        // after the delete request.
                                                        meuEstoqueActivity.fetchAPedir();
                                                    }
                                                }
                                        );
                                        break;

                                    default:


                                        break;
                                }

                            }
                        });

                    }

            );

            // Shows the empty-state text whenever the A PEDIR adapter has no items.
            meuEstoqueActivity.produtosAdapterAPedir.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();

                    if (meuEstoqueActivity.produtosAdapterAPedir.getItemCount() > 0) {
                        txtEmptyState.setVisibility(View.INVISIBLE);
                    } else {
                        txtEmptyState.setVisibility(View.VISIBLE);
                    }
                }
            });

            rcviewProdutos = (RecyclerView) rootView.findViewById(R.id.rcyview);
            rcviewProdutos.setHasFixedSize(true);
            LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            rcviewProdutos.setLayoutManager(llm);
            rcviewProdutos.setAdapter(meuEstoqueActivity.produtosAdapterAPedir);

            return rootView;
        }

        /**
         * The activity's onResume also calls fetchAPedir. Each call removes the previous listener
         * first.
         */
        @Override
        public void onResume() {
            super.onResume();

            meuEstoqueActivity.fetchAPedir();

        }
    }

    /**
     * Maps page positions to the three tabs and their titles. Each position is also stored as the
     * fragment's section number argument.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Position 0 is the stock list, 1 the totals, 2 the A PEDIR list.
            switch (position) {
                case 0:

                    return ListaProdutosFragment.newInstance(position);

                case 1:

                    return EstatisticasFragment.newInstance(position);

                case 2:

                    return APedirFragment.newInstance(position);

                // Only reached for positions outside 0 to 2, which getCount never gives.
                default:

                    return ListaProdutosFragment.newInstance(position);
            }

        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // Positions outside 0 to 2 get no title.
            CharSequence title = null;

            switch (position) {
                case 0:

                    title = "PRODUTOS";
                    break;

                case 1:

                    title = "TOTAIS";

                    break;

                case 2:

                    title = "A PEDIR";
                    break;
            }
            return title;
        }
    }

}
