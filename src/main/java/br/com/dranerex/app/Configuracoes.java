package br.com.dranerex.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.dranerex.app.activity.MainActivity;
import br.com.dranerex.app.utilitario.Funcoes;

import com.orhanobut.hawk.Hawk;

/**
 * Configurações (menu lateral). Por ora só "Atualizar catálogo": marca UPDATE_PRODUTOS no Hawk, e
 * a MainActivity, ao abrir, leva à SetupInicial, que baixa o catálogo de novo (o
 * BaixaProdutosWorker desfaz a marca).
 */
public class Configuracoes extends AppCompatActivity {

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme_NoActionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configuracoes);

        context = this;
        Hawk.init(context).build();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Funcoes.statusBarColor(getWindow(), context);
        setTitle("Configurações");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> finish());

        findViewById(R.id.btnAtualizarCatalogo).setOnClickListener(v ->
                Funcoes.showSimpleAlert(context,
                        "Atualizar Catálogo?",
                        "Os produtos, os preços e o mapa olfativo serão baixados novamente.",
                        "Atualizar",
                        "Agora Não",
                        true,
                        false,
                        (view, dialog) -> {
                            Hawk.put("UPDATE_PRODUTOS", true);
                            // A MainActivity é recriada e lê a marca no onCreate.
                            startActivity(new Intent(context, MainActivity.class)
                                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                            finish();
                        }));
    }
}
