/*
 * Shows a subscription offer screen and starts purchases of a monthly or yearly VIP product
 * through the OfertaCompraApp singleton. Intent extras choose one of three layouts, and only the
 * plain layout wires the free-continue button, which records the show time and closes. A purchase
 * result that lists either VIP product sets IS_VIP in Hawk and reopens MainActivity at the top of
 * a new task.
 */
package br.com.dranerex.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.dranerex.app.R;
import br.com.dranerex.app.utilitario.Funcoes;
import br.com.dranerex.app.utilitario.OfertaCompraApp;

import com.android.billingclient.api.Purchase;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.orhanobut.hawk.Hawk;

public class OfertaApp extends AppCompatActivity {

    private Toolbar toolbar;
    private Context context;
    private boolean is14Days;
    private TextView txtDias;
    private boolean fromBtnAnunciar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme_NoActionBar);
        super.onCreate(savedInstanceState);

        // Logged on every creation of the screen, whichever layout is then chosen.
        FirebaseAnalytics.getInstance(this).logEvent("exibida_tela_oferta_app", null);

        is14Days = getIntent().getBooleanExtra("is14days", false);
        fromBtnAnunciar = getIntent().getBooleanExtra("fromBtnAnunciar", false);

        // is14days selects dialog_oferta_compra_app. Otherwise fromBtnAnunciar picks between its
        // own layout and activity_oferta_app, and only these two layouts give a txtDias lookup.
        if (!is14Days) {
            if (fromBtnAnunciar) {
                setContentView(R.layout.dialog_oferta_compra_app_frombtnanunciar);
            } else {
                setContentView(R.layout.activity_oferta_app);
            }
            // txtDias stays null for the 14-day layout, which skips the countdown text below.
            txtDias = findViewById(R.id.btnTitle3);
        } else {
            setContentView(R.layout.dialog_oferta_compra_app);
        }
        context = OfertaApp.this;

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Funcoes.statusBarColor(getWindow(), context);

        Funcoes.hideStatusBar(this);

        findViewById(R.id.btn1).setOnClickListener((view) -> planoMensal());
        findViewById(R.id.btn2).setOnClickListener((view) -> planoAnual());

        // btn3 is wired only when the plain activity_oferta_app layout is shown.
        if (!is14Days && !fromBtnAnunciar) {
            findViewById(R.id.btn3).setOnClickListener((view) -> planoGratis());
        }

        /**
         * Verifica se prazo dos 15 dias já acabou
         */
        if (txtDias != null) {
            // Remaining days are 15 minus getDiasLong. For example, 12 days elapsed shows
            // "CONTINUE POR MAIS 3 DIAS GRÁTIS", and exactly 15 shows the "até hoje" text.
            if ((15 - OfertaCompraApp.getInstance().getDiasLong()) == 0) {
                txtDias.setText(String.format("CONTINUE ATÉ HOJE GRÁTIS", 15 - OfertaCompraApp.getInstance().getDiasLong()));
            } else {
                txtDias.setText(String.format("CONTINUE POR MAIS %s DIAS GRÁTIS", 15 - OfertaCompraApp.getInstance().getDiasLong()));
            }
        }

    }

    private void planoGratis() {
        // The context is set on the shared singleton before each call, so it refers to this
        // activity.
        OfertaCompraApp.getInstance().setContext(context).setLastShowTime();
        finish();
    }

    private void planoMensal() {
        // Either VIP SKU in the result counts as success, so a purchase list that already holds
        // the yearly product also unlocks VIP here.
        OfertaCompraApp.getInstance().setContext(context).buy("hnd_vip_mensal", (responseCode, purchases) -> {
            if (purchases != null) {
                for (Purchase purchase : purchases) {
                    if (purchase.getSku().equals("hnd_vip_mensal") || purchase.getSku().equals("hnd_vip_anual")) {
                        //hnd_vip_mensal ou hnd_vip_anual comprado com sucesso
                        Hawk.put("IS_VIP", true);
                        context.startActivity(new Intent(context, MainActivity.class)
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    }
                }

            }
        });
    }

    /**
     * Same handling as planoMensal, only requesting the yearly SKU.
     */
    private void planoAnual() {
        OfertaCompraApp.getInstance().setContext(context).buy("hnd_vip_anual", (responseCode, purchases) -> {
            if (purchases != null) {
                for (Purchase purchase : purchases) {
                    if (purchase.getSku().equals("hnd_vip_mensal") || purchase.getSku().equals("hnd_vip_anual")) {
                        //hnd_vip_mensal ou hnd_vip_anual comprado com sucesso
                        Hawk.put("IS_VIP", true);
                        context.startActivity(new Intent(context, MainActivity.class)
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    }
                }
            }
        });
    }
}
