/*
 * Builds a screen with a toolbar, Up navigation and an empty vertical Litho recycler placed inside
 * lstAtividades. onCreate creates the RecyclerBinder and the Recycler and keeps both in fields.
 * The shown methods never insert rows into the binder, and progressGroup is looked up but its
 * visibility is never changed. onResume only defers to the superclass.
 */
package br.com.dranerex.app.activity.financas;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import br.com.dranerex.app.R;
import br.com.dranerex.app.utilitario.Funcoes;

import com.facebook.litho.ComponentContext;
import com.facebook.litho.LithoView;
import com.facebook.litho.widget.LinearLayoutInfo;
import com.facebook.litho.widget.Recycler;
import com.facebook.litho.widget.RecyclerBinder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

public class Receitas extends AppCompatActivity {

    private ComponentContext ccont;
    private Context context;
    private RelativeLayout progressGroup;
    private RelativeLayout lstAtividades;
    private RecyclerBinder recyclerBinder;
    private Recycler componentMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so that it applies to the
        // inflated layout.
        setTheme(R.style.AppTheme_PopupOverlay);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receitas);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        context = this;
        ccont = new ComponentContext(this);

        // The status bar colour is applied through the shared helper, as on the other screens.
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

        // The list is vertical and not reversed, so the first binder row would sit at the top.
        LinearLayoutInfo layoutInfo = new LinearLayoutInfo(context, LinearLayoutManager.VERTICAL, false) ;
        recyclerBinder = new RecyclerBinder.Builder()
                .layoutInfo(layoutInfo)
                .build(ccont);

        // The binder passed here is the one held in recyclerBinder, so rows inserted into that
        // field would appear in this Recycler.
        componentMain = Recycler
                .create(ccont)
                .binder(recyclerBinder)
                .hasFixedSize(true)
                .itemAnimator(new DefaultItemAnimator())
                .build();

        progressGroup = findViewById(R.id.progressGroup);
        lstAtividades = findViewById(R.id.lstAtividades);
        // The LithoView is created with this activity's context and added as a child of
        // lstAtividades.
        lstAtividades.addView(LithoView.create(context, componentMain));

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
