package br.com.dranerex.app.inicio;

import android.view.View;

import br.com.dranerex.app.AppTest;
import br.com.dranerex.app.init;
import br.com.dranerex.app.objeto.Profile;

import com.google.firebase.auth.FirebaseAuth;
import com.orhanobut.hawk.Hawk;

import java.util.function.BooleanSupplier;

/** Base dos testes do início e do painel. */
public abstract class InicioBase extends AppTest {

    /** O app aberto num aparelho onde o usuário já tinha entrado. */
    public static class InitComUsuario extends init {
        @Override
        public void onCreate() {
            FirebaseAuth.getInstance().entrarUsuarioLocal();
            super.onCreate();
        }
    }

    /**
     * Usuário pronto e já passado pela configuração única da versão (SetupInstallV53), para que
     * esse trabalho de fundo não corra junto com o painel.
     */
    protected static Profile pronto() {
        Profile perfil = usuarioPronto();
        Hawk.put("SetupInstallV53", true);
        return perfil;
    }

    /** Espera (até 5 s) o que threads do app e o laço principal ainda fazem. */
    protected static void espera(BooleanSupplier feito) throws InterruptedException {
        for (int i = 0; i < 250 && !feito.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
    }
}
