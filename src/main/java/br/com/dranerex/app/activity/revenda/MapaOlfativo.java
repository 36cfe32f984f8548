/*
 * Shows a three-tab olfactory map whose data comes from lists stored in Hawk under MAPA_OLFATIVO_F
 * and MAPA_OLFATIVO_M. onCreate initialises Hawk, then wires a ViewPager and a TabLayout so each
 * follows the other. SectionsPagerAdapter creates one PlaceholderFragment per tab and passes the
 * tab position as its section number. On each resume the fragment reads the matching Hawk entries
 * and shows them as one Litho component in its own RecyclerBinder. Tabs 0 and 1 pass the F and M
 * lists to MapaOlfativoLayout, and tab 2 merges both into one product list sorted by
 * Produto.compareToAZ.
 */
package br.com.dranerex.app.activity.revenda;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import br.com.dranerex.app.R;
import br.com.dranerex.app.layoutComponents.MapaOlfativoLayout;
import br.com.dranerex.app.layoutComponents.MapaOlfativoLayoutAZ;
import br.com.dranerex.app.objeto.MapaOlfativoRow;
import br.com.dranerex.app.objeto.Produto;
import br.com.dranerex.app.utilitario.Funcoes;

import com.facebook.litho.ComponentContext;
import com.facebook.litho.LithoView;
import com.facebook.litho.widget.ChangeSetCompleteCallback;
import com.facebook.litho.widget.LinearLayoutInfo;
import com.facebook.litho.widget.Recycler;
import com.facebook.litho.widget.RecyclerBinder;
import com.google.android.material.tabs.TabLayout;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MapaOlfativo extends AppCompatActivity {
    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;
    private Toolbar toolbar;
    private MapaOlfativo context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme_NoActionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mapa_olfativo);
        context = this;

        // Hawk is initialised before the pager gets its adapter, because each fragment's onResume
        // calls Hawk.contains and Hawk.get.
        Hawk.init(context).build();
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Funcoes.statusBarColor(getWindow(), context);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        mViewPager = findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        TabLayout tabLayout = findViewById(R.id.tabs);

        // The two listeners keep pager and tabs in step in both directions: swiping a page selects
        // its tab, and tapping a tab moves the pager.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));

        setTitle("Mapa Olfativo");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any menu resource, so this activity adds no items of its
        // own to the options menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // action_settings is consumed without any action; every other item goes to the default
        // handling in super.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * One pager page. Its section-number argument (0, 1 or 2) chooses which Hawk data it shows.
     * Its binder holds at most one item, a single component that renders the whole list.
     */
    public static class PlaceholderFragment extends Fragment {
        private static final String ARG_SECTION_NUMBER = "section_number";
        private ComponentContext ccont;
        private RecyclerBinder recyclerBinder;
        private RelativeLayout progressGroup;
        private RelativeLayout lstAtividades;
        private MapaOlfativo mapaOlfativoActivity;

        /**
         * Stores the section number in the arguments bundle, which the system keeps when it
         * recreates the fragment; onResume reads it back from there.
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
            // A fresh ComponentContext and binder are built each time the view is created, so the
            // item count starts at 0 and the next onResume inserts rather than updates.
            View v = inflater.inflate(R.layout.fragment_mapa_olfativo, container, false);
            ccont = new ComponentContext(getContext());

            LinearLayoutInfo _linearLayoutInfo = new LinearLayoutInfo(getContext(),
                    RecyclerView.VERTICAL, false);
            recyclerBinder = new RecyclerBinder.Builder()
                    .layoutInfo(_linearLayoutInfo)
                    .build(ccont);

            Recycler componentTree = Recycler.create(ccont)
                    .binder(recyclerBinder)
                    .hasFixedSize(true)
                    .itemAnimator(new DefaultItemAnimator())
                    .build();


            // progressGroup stays visible until a list has been found in Hawk and inserted.
            progressGroup = v.findViewById(R.id.progressGroup);
            lstAtividades = v.findViewById(R.id.lstAtividades);

            lstAtividades.addView(LithoView.create(getContext(), componentTree));

            return v;
        }

        @Override
        public void onResume() {
            super.onResume();
            // Without arguments nothing is loaded, and the progress group stays visible.
            if (getArguments() != null) {
                switch (getArguments().getInt(ARG_SECTION_NUMBER)) {
                    case 0:
                        // If the key is missing the page keeps showing the progress group. The
                        // first resume with data inserts the component at 0 and hides progress;
                        // later resumes replace position 0 with a component built from the list
                        // just read.
                        if (Hawk.contains("MAPA_OLFATIVO_F")) {
                            List<MapaOlfativoRow> listaMapa = Hawk.get("MAPA_OLFATIVO_F");
                            if (recyclerBinder.getItemCount() < 1) {
                                recyclerBinder.insertItemAt(0, MapaOlfativoLayout.create(ccont)
                                        .mapList(listaMapa)
                                        .build());
                                progressGroup.setVisibility(View.GONE);
                            } else {
                                if (recyclerBinder.isValidPosition(0)) {
                                    recyclerBinder.updateItemAt(0, MapaOlfativoLayout.create(ccont)
                                            .mapList(listaMapa)
                                            .build());
                                    // Commits the replacement at position 0; both callbacks are
                                    // empty.
                                    recyclerBinder.notifyChangeSetComplete(true, new ChangeSetCompleteCallback() {
                                        @Override
                                        public void onDataRendered(boolean isMoreDataAvailable, long addedItemCount) {

                                        }

                                        @Override
                                        public void onDataBound() {

                                        }
                                    });
                                }
                            }
                        }
                        break;
                    case 1:
                        // Same flow as section 0, using the MAPA_OLFATIVO_M list instead.
                        if (Hawk.contains("MAPA_OLFATIVO_M")) {
                            List<MapaOlfativoRow> listaMapa = Hawk.get("MAPA_OLFATIVO_M");
                            if (recyclerBinder.getItemCount() < 1) {
                                recyclerBinder.insertItemAt(0, MapaOlfativoLayout.create(ccont)
                                        .mapList(listaMapa)
                                        .build());
                                progressGroup.setVisibility(View.GONE);
                            } else {
                                if (recyclerBinder.isValidPosition(0)) {
                                    recyclerBinder.updateItemAt(0, MapaOlfativoLayout.create(ccont)
                                            .mapList(listaMapa)
                                            .build());
                                    recyclerBinder.notifyChangeSetComplete(true, new ChangeSetCompleteCallback() {
                                        @Override
                                        public void onDataRendered(boolean isMoreDataAvailable, long addedItemCount) {

                                        }

                                        @Override
                                        public void onDataBound() {

                                        }
                                    });
                                }
                            }
                        }
                        break;
                    case 2:
                        // Both lists must be stored; with only one of them present the A-Z page
                        // keeps its progress group.
                        if (Hawk.contains("MAPA_OLFATIVO_M") && Hawk.contains("MAPA_OLFATIVO_F")) {
                            List<MapaOlfativoRow> listaMapa = Hawk.get("MAPA_OLFATIVO_M");
                            // The F rows are appended to the list read for M, then every row's
                            // product list is flattened into listProdutos, without removing
                            // repeats. Example: M rows holding 2 and 3 products plus one F row
                            // with 4 give 9 products, which are then sorted with
                            // Produto.compareToAZ.
                            listaMapa.addAll((List<MapaOlfativoRow>) Hawk.get("MAPA_OLFATIVO_F"));
                            List<Produto> listProdutos = new ArrayList<>();
                            for (MapaOlfativoRow m : listaMapa) {
                                listProdutos.addAll(m.getListProduto());
                            }
                            Collections.sort(listProdutos, Produto::compareToAZ);
                            if (recyclerBinder.getItemCount() < 1) {
                                // This page uses MapaOlfativoLayoutAZ with the sorted product list
                                // instead of the row-based MapaOlfativoLayout.
                                recyclerBinder.insertItemAt(0, MapaOlfativoLayoutAZ.create(ccont)
                                        .list(listProdutos)
                                        .build());
                                progressGroup.setVisibility(View.GONE);
                            } else {
                                if (recyclerBinder.isValidPosition(0)) {
                                    recyclerBinder.updateItemAt(0, MapaOlfativoLayoutAZ.create(ccont)
                                            .list(listProdutos)
                                            .build());
                                    recyclerBinder.notifyChangeSetComplete(true, new ChangeSetCompleteCallback() {
                                        @Override
                                        public void onDataRendered(boolean isMoreDataAvailable, long addedItemCount) {

                                        }

                                        @Override
                                        public void onDataBound() {

                                        }
                                    });
                                }
                            }
                        }
                        break;
                }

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

        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            // Return a PlaceholderFragment (defined as a static inner class above).
            return PlaceholderFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            // Show 3 total pages.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles match the section numbers the fragments receive from getItem; any position
            // outside 0 to 2 gets null.
            switch (position) {
                case 0:
                    return "FEMININO";
                case 1:
                    return "MASCULINO";
                case 2:
                    return "A-Z";
            }
            return null;
        }
    }
}
