/*
 * Shows the profile stored under the Hawk key "NAV_PROFILE" as a single Litho row in a vertical
 * recycler. onCreate builds the RecyclerBinder and the Recycler component and attaches them
 * through a LithoView into lstAtividades. onResume then reads the stored profile again and
 * replaces row 0 with a freshly built PerfilActivityLayout, so a profile changed on another screen
 * appears on return. onResume depends on onCreate having set recyclerBinder, ccont and
 * progressGroup.
 */
package br.com.dranerex.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import br.com.dranerex.app.R;
import br.com.dranerex.app.layoutComponents.PerfilActivityLayout;
import br.com.dranerex.app.objeto.Profile;
import br.com.dranerex.app.utilitario.Funcoes;

import com.facebook.litho.ComponentContext;
import com.facebook.litho.LithoView;
import com.facebook.litho.widget.LinearLayoutInfo;
import com.facebook.litho.widget.Recycler;
import com.facebook.litho.widget.RecyclerBinder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.orhanobut.hawk.Hawk;

public class Perfil extends AppCompatActivity {

    private Profile perfil;

    private ComponentContext ccont;
    private Context context;
    private RelativeLayout progressGroup;
    private RelativeLayout lstAtividades;
    private RecyclerBinder recyclerBinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme_NoActionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfil);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        context = this;
        ccont = new ComponentContext(this);

        // Hawk must be initialised before onResume calls Hawk.get, and onCreate always runs before
        // the first onResume.
        Hawk.init(context).build();
        Funcoes.statusBarColor(getWindow(), context);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The list is vertical and not reversed, so row 0 sits at the top.
        LinearLayoutInfo layoutInfo = new LinearLayoutInfo(context, LinearLayoutManager.VERTICAL, false) ;
        recyclerBinder = new RecyclerBinder.Builder()
                .layoutInfo(layoutInfo)
                .build(ccont);

        Recycler componentMain = Recycler
                .create(ccont)
                .binder(recyclerBinder)
                .hasFixedSize(true)
                .itemAnimator(new DefaultItemAnimator())
                .build();

        progressGroup = findViewById(R.id.progressGroup);
        lstAtividades = findViewById(R.id.lstAtividades);
        lstAtividades.addView(LithoView.create(context, componentMain));
    }

    @Override
    protected void onResume() {
        super.onResume();
        perfil = Hawk.get("NAV_PROFILE");
        // Removing the old row first keeps the binder at no more than one profile row. Without it,
        // every resume would stack another copy above the previous ones.
        if (recyclerBinder.getItemCount() > 0) recyclerBinder.removeItemAt(0);
        recyclerBinder.insertItemAt(0, PerfilActivityLayout.create(ccont).perfil(perfil).build());
        // The progress group is hidden only after the row has been inserted.
        progressGroup.setVisibility(View.GONE);
    }

}
