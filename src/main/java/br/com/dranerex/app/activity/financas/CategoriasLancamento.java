/*
 * Two-tab screen listing the signed-in user's finance categories, with page 0 for income (receita)
 * and page 1 for expense (despesa). Each PlaceholderFragment listens to Firestore at
 * V2_0_CONFIGURACAO/{uid}/CATEGORIAS, filtered by tipo. It inserts or removes Litho rows as
 * document changes arrive and keeps a parallel list of ids. The activity's page listener records
 * the selected tab's type in typeLanc. The add dialog reads typeLanc to choose the new category's
 * type and which Hawk name list to append to before calling save. The static context and ccont are
 * shared with the fragments and must be set in onCreate before any fragment view is created.
 */
package br.com.dranerex.app.activity.financas;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import br.com.dranerex.app.R;
import br.com.dranerex.app.objeto.Categoria;
import br.com.dranerex.app.utilitario.Funcoes;
import br.com.dranerex.app.utilitario.OfertaCompraApp;

import com.facebook.litho.ComponentContext;
import com.facebook.litho.LithoView;
import com.facebook.litho.widget.LinearLayoutInfo;
import com.facebook.litho.widget.Recycler;
import com.facebook.litho.widget.RecyclerBinder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CategoriasLancamento extends AppCompatActivity {

    /**
     * The adapter that will provide fragments for each of the sections.
     */
    private SectionsPagerAdapter mSectionsPagerAdapter;

    /**
     * The {@link ViewPager} that will host the section contents.
     */
    private ViewPager mViewPager;
    /**
     * These are static so the static nested fragment can reach them. They are set in onCreate and
     * cleared in onDestroy.
     */
    private static Context context;
    private static ComponentContext ccont;
    /**
     * Holds 0 until onPageSelected first runs. The dialog treats any value other than TIPO_DESPESA
     * as income.
     */
    private int typeLanc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme_NoActionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categorias_lancamento);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        context = this;
        ccont = new ComponentContext(this);
        Hawk.init(context).build();

        Funcoes.statusBarColor(getWindow(), context);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Create the adapter that will return a fragment for each of the
        // sections of the activity.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = (ViewPager) findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);

        // These two listeners keep the tabs and the pager in step in both directions: a swipe
        // moves the tab indicator and a tab tap moves the page.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 is income, matching the fragment for section number 0, which queries
                // TIPO_RECEITA.
                if(position == 0) {
                    //Receita
                    typeLanc = Categoria.TIPO_RECEITA;
                } else {
                    //Despesa
                    typeLanc = Categoria.TIPO_DESPESA;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener((v) -> {
            // The dialog opens only when OfertaCompraApp reports the app as not locked. Otherwise
            // the tap does nothing here.
            if(!OfertaCompraApp.getInstance().setContext(context).isLocked()) {
                showDiagAddCategoria();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing happens only if the statics still point to this instance. If a newer instance
        // has already run onCreate, its context and ccont stay in place.
        if (context == this) {
            context = null;
            ccont = null;
        }
    }

    /**
     * Mostra modal pra criar nova categoria
     */
    private void showDiagAddCategoria() {
        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View modalView = li.inflate(R.layout.dialog_add_item, null);

        EditText edtNome = (EditText) modalView.findViewById(R.id.edtNome);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(modalView);

        // A null listener here, replaced after show by the button listener below, lets validation
        // keep the dialog open. getButton only returns the button once the dialog has been shown.
        builder.setPositiveButton("Criar", null);

        builder.setNegativeButton("Sair", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // User clicked Cancel button
                dialog.dismiss();
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.setTitle("Criar nova categoria");
        // Asks for the soft keyboard to be shown when the dialog opens, ready for typing the name.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
        dialog.show();

        Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A name that is empty after trimming only sets an error, and the dialog stays
                // open.
                if(edtNome.getText().toString().trim().length() > 0) {
                    Categoria categoria = new Categoria();
                    // The stored name is trimmed and upper-cased, so " aluguel " becomes
                    // "ALUGUEL".
                    categoria.setNome(edtNome.getText().toString().trim().toUpperCase());
                    if(typeLanc == Categoria.TIPO_DESPESA) {
                        categoria.setTipo(Categoria.TIPO_DESPESA);
                        // The cached name list is appended to and then sorted in String order. For
                        // example, [ALUGUEL, LUZ] plus AGUA becomes [AGUA, ALUGUEL, LUZ]. The name
                        // is added without checking whether it is already present.
                        if(Hawk.contains("CATEGORIAS_DESPESA")) {
                            List<String> categoriaList = Hawk.get("CATEGORIAS_DESPESA");
                            categoriaList.add(categoria.getNome());
                            Collections.sort(categoriaList);
                            Hawk.put("CATEGORIAS_DESPESA", categoriaList);
                        } else {
                            // The first category of a type creates the list, holding just that
                            // name.
                            List<String> categoriaList = new ArrayList<>();
                            categoriaList.add(categoria.getNome());
                            Collections.sort(categoriaList);
                            Hawk.put("CATEGORIAS_DESPESA", categoriaList);
                        }
                    } else {
                        categoria.setTipo(Categoria.TIPO_RECEITA);
                        if(Hawk.contains("CATEGORIAS_RECEITA")) {
                            List<String> categoriaList = Hawk.get("CATEGORIAS_RECEITA");
                            categoriaList.add(categoria.getNome());
                            Collections.sort(categoriaList);
                            Hawk.put("CATEGORIAS_RECEITA", categoriaList);
                        } else {
                            List<String> categoriaList = new ArrayList<>();
                            categoriaList.add(categoria.getNome());
                            Collections.sort(categoriaList);
                            Hawk.put("CATEGORIAS_RECEITA", categoriaList);
                        }
                    }
                    // The Hawk list is updated before save is called, whatever save then does.
                    categoria.save(context);

                    dialog.dismiss();
                } else {
                    edtNome.setError("Digite o nome");
                }
            }
        });
    }


    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment {

        /**
         * The fragment argument representing the section number for a fragment.
         */
        private static final String ARG_SECTION_NUMBER = "section_number";

        /**
         * listItemsIdNaTela mirrors the binder: index i holds the category id of row i. addItem
         * and deleteFeedItem change both together to keep them aligned.
         */
        private RelativeLayout emptyState;
        private View progressGroup;
        private View lstAtividades;
        private RelativeLayout lstItems;
        private List<String> listItemsIdNaTela;
        private Recycler componentMain;
        private RecyclerBinder recyclerBinder;
        private CategoriasLancamento parent;
        /**
         * registration is held so onDestroyView can detach the Firestore listener.
         */
        private ListenerRegistration registration;

        public PlaceholderFragment() {
        }

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_categorias_lancamento, container, false);
            lstItems = rootView.findViewById(R.id.lstItems);

            parent = (CategoriasLancamento) getActivity();
            // Uses the activity's static context and ccont, so the activity's onCreate must
            // already have run.
            LinearLayoutInfo layoutInfo = new LinearLayoutInfo(context, LinearLayoutManager.VERTICAL, false) ;
            recyclerBinder = new RecyclerBinder.Builder()
                    .layoutInfo(layoutInfo)
                    .build(ccont);

            componentMain = Recycler
                    .create(ccont)
                    .binder(recyclerBinder)
                    .hasFixedSize(true)
                    .itemAnimator(new DefaultItemAnimator())
                    .build();

            progressGroup = rootView.findViewById(R.id.progressGroup);
            emptyState = rootView.findViewById(R.id.emptyState);

            lstItems.addView(LithoView.create(context, componentMain));

            listItemsIdNaTela = new ArrayList<>();

            // The query path is built from the signed-in user's uid.
            String userUid = FirebaseAuth.getInstance().getUid();
            FirebaseFirestore firebaseFirestore = FirebaseFirestore.getInstance();
            // The section number equals the pager position. If the argument is missing, it
            // defaults to 0, which selects income.
            int numero = getArguments().getInt(ARG_SECTION_NUMBER, 0);
            // 0 attaches the income query and 1 the expense query. Any other non-zero number
            // attaches no listener, but the adapter only creates numbers 0 and 1.
            if(numero != 0) {
                if(numero == 1) {
                    //DESPESAS
                    registration = firebaseFirestore
                            .collection("V2_0_CONFIGURACAO")
                            .document(userUid)
                            .collection("CATEGORIAS")
                            .whereEqualTo("tipo", Categoria.TIPO_DESPESA)
                            .orderBy("nome", Query.Direction.DESCENDING)
                            .addSnapshotListener((queryDocumentSnapshots, e) -> {
                                // On a listen error the failure is logged and the rows on screen
                                // are left unchanged.
                                if (e != null) {
                                    Log.w("sena", "Listen failed.", e);
                                    return;
                                }
                                // run() rather than start() executes the loop on the listener's
                                // own thread, so no new thread is started and the binder is
                                // updated synchronously.
                                new Thread(() -> {
                                    // The first snapshot reports every matching document as ADDED.
                                    // Later snapshots carry only the changes since the previous
                                    // one.
                                    for (DocumentChange documentChange : queryDocumentSnapshots.getDocumentChanges()) {
                                        Categoria categoria = documentChange.getDocument().toObject(Categoria.class);
                                        switch (documentChange.getType()) {
                                            // The query orders by nome descending and addItem
                                            // inserts at the top. Documents arriving as C, B, A
                                            // therefore appear on screen as A, B, C.
                                            case ADDED:
                                                addItem(categoria);
                                                break;
                                            // Modifications are ignored, so an edited category
                                            // keeps its old row content until the view is rebuilt.
                                            case MODIFIED:
                                                break;
                                            case REMOVED:
                                                // Removal is matched by category id through
                                                // listItemsIdNaTela.
                                                deleteFeedItem(categoria);
                                                break;
                                        }
                                    }
                                }).run();
                            });
                }
            } else {
                //RECEITAS
                registration = firebaseFirestore
                        .collection("V2_0_CONFIGURACAO")
                        .document(userUid)
                        .collection("CATEGORIAS")
                        .whereEqualTo("tipo", Categoria.TIPO_RECEITA)
                        .orderBy("nome", Query.Direction.DESCENDING)
                        .addSnapshotListener((queryDocumentSnapshots, e) -> {
                            // Same error handling as the expense branch: the failure is logged and
                            // the rows stay as they are.
                            if (e != null) {
                                Log.w("sena", "Listen failed.", e);
                                return;
                            }
                            // As in the expense branch, run() executes this loop on the listener's
                            // thread.
                            new Thread(() -> {
                                for (DocumentChange documentChange : queryDocumentSnapshots.getDocumentChanges()) {
                                    Categoria categoria = documentChange.getDocument().toObject(Categoria.class);
                                    switch (documentChange.getType()) {
                                        case ADDED:
                                            addItem(categoria);
                                            break;
                                        case MODIFIED:
                                            break;
                                        case REMOVED:
                                            deleteFeedItem(categoria);
                                            break;
                                    }
                                }
                            }).run();
                        });
            }

            return rootView;
        }

        @Override
        public void onResume() {
            super.onResume();
        }

        @Override
        public void onDestroyView() {
            if (registration != null) {
                // Removing the listener stops callbacks that would otherwise touch this destroyed
                // view's binder and emptyState. Nulling the field makes a repeated call a no-op.
                registration.remove();
                registration = null;
            }
            super.onDestroyView();
        }

        private void addItem(Categoria categoria) {
            // A repeated ADDED for an id already on screen is skipped, which prevents duplicate
            // rows.
            if(!listItemsIdNaTela.contains(categoria.getId())) {
                listItemsIdNaTela.add(0, categoria.getId());
                // The id list and the binder are both updated at index 0 so their positions stay
                // aligned.
                recyclerBinder.insertItemAt(0, categoria.getComponent(ccont));
                checkEmptyState();
                // If the user is already at the top, the list scrolls to show the newly inserted
                // first row. Otherwise the current scroll position is kept.
                if(recyclerBinder.findFirstVisibleItemPosition() == 0)
                    recyclerBinder.scrollToPosition(0);
            }
        }

        private void deleteFeedItem(Categoria categoria) {

            // indexOf returns -1 for an id not on screen, and isValidPosition rejects that.
            int positionInBinder = listItemsIdNaTela.indexOf(categoria.getId());
            // Only remove the component if it is at a valid position
            if(recyclerBinder.isValidPosition(positionInBinder)) {
                recyclerBinder.removeItemAt(positionInBinder);
                // remove is called with an int, so it removes by index, keeping the id list
                // aligned with the binder row just removed.
                listItemsIdNaTela.remove(positionInBinder);
                checkEmptyState();
            }
        }

        /**
         * Shows the empty state when the binder has no rows. It is called after each addition and removal.
         */
        private void checkEmptyState() {
            // The item count is read after the change, so removing the last row shows the empty
            // state.
            if(recyclerBinder.getItemCount() > 0) {
                emptyState.setVisibility(View.GONE);
            } else {
                emptyState.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * The page position becomes the section number, which decides the fragment's query.
         */
        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            // Return a PlaceholderFragment (defined as a static inner class above).
            return PlaceholderFragment.newInstance(position);
        }

        /**
         * The count of 2 matches the two section numbers the fragment handles: 0 for income and 1
         * for expense.
         */
        @Override
        public int getCount() {
            // Show 2 total pages.
            return 2;
        }

    }
}
