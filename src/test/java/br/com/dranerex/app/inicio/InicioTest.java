/*
 * Robolectric tests that walk the app's start-up path: the Application set-up, sign-in through the
 * sign-in screen, first profile creation, graduation choice, the catalog download in SetupInicial
 * and the catalog refresh started from Configuracoes. Each test puts state in the test database
 * with grava and in Hawk, opens screens with abre, and follows each launched intent with proxima
 * into the next screen. It waits on WorkManager jobs or the main looper before asserting. Tests
 * that start from a ready user call pronto first, so the one-time SetupInstallV53 work counts as
 * done and does not run alongside the screens under test.
 */
package br.com.dranerex.app.inicio;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import br.com.dranerex.app.Configuracoes;
import br.com.dranerex.app.R;
import br.com.dranerex.app.init;
import br.com.dranerex.app.activity.EscolherGraduacao;
import br.com.dranerex.app.activity.MainActivity;
import br.com.dranerex.app.activity.SetupInicial;
import br.com.dranerex.app.objeto.Produto;
import br.com.dranerex.app.objeto.Profile;
import br.com.dranerex.app.utilitario.Funcoes;
import br.com.dranerex.app.utilitario.workers.BaixaProdutosWorker;
import br.com.dranerex.app.utilitario.workers.BaixaUserCategoriasWorker;
import br.com.dranerex.app.utilitario.workers.CalculaResumoWorker;

import com.firebase.ui.auth.SignInActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.orhanobut.hawk.Hawk;
import com.squareup.picasso.Picasso;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Início do app: abertura, entrada, graduação, catálogo e Configurações. */
public class InicioTest extends InicioBase {

    /**
     * Runs with InitComUsuario as the Application, so a user is already signed in when onCreate
     * runs. The first checks cover what that onCreate prepares: the notification channel, the
     * image loader and a summary job that must have succeeded.
     */
    @Test
    @Config(application = InitComUsuario.class)
    public void aberturaComUsuario() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("ATUALIZAÇÕES DE LANÇAMENTOS", nm.getNotificationChannel("ATUALIZACOES_LANCAMENTOS").getName());
        assertNotNull(Picasso.with(app));
        assertEquals(WorkInfo.State.SUCCEEDED, esperaTrabalho(CalculaResumoWorker.class).get(0).getState());

        // Writing only the profile document, with no screen open, must reach both init.perfil and
        // the copy kept in Hawk, as the two asserts check.
        Profile perfil = new Profile();
        perfil.setUid(UID);
        perfil.setNome("Bia Reis");
        grava("NAV_PROFILE", UID, perfil);
        assertEquals("Bia Reis", init.perfil.getNome());
        assertEquals("Bia Reis", ((Profile) Hawk.get("NAV_PROFILE")).getNome());

        // With the one-time set-up marked done, the launcher intent lands straight on the panel,
        // whose title is Resumo.
        Hawk.put("SetupInstallV53", true);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity main = abre(MainActivity.class, launcher);
        assertEquals("Resumo", main.getTitle().toString());
    }

    /**
     * No user is signed in, so MainActivity shows its starting title and asks for sign-in with a
     * result request. The test runs that sign-in screen, hands its result back and waits for the
     * category job before reading the new profile.
     */
    @Test
    public void entrada() throws Exception {
        MainActivity main = abre(MainActivity.class);
        assertEquals("Iniciando...", main.getTitle().toString());
        ShadowActivity.IntentForResult pedido = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(50123, pedido.requestCode);

        SignInActivity entrada = Robolectric.buildActivity(SignInActivity.class, pedido.intent).setup().get();
        comTexto(entrada.getWindow().getDecorView(), "Entrar").performClick();
        // receiveResult passes the sign-in screen's own result code and intent to MainActivity, as
        // the framework would when the screen returns.
        shadowOf(main).receiveResult(pedido.intent, shadowOf(entrada).getResultCode(), shadowOf(entrada).getResultIntent());
        esperaTrabalho(BaixaUserCategoriasWorker.class);

        Profile perfil = doc("NAV_PROFILE", UID).toObject(Profile.class);
        assertEquals("Usuário Local", perfil.getNome());
        assertEquals("usuario.local@example.com", perfil.getEmail());
        // The profile's install time and INITIAL_INSTALLATION_TIME in Hawk are taken separately
        // during sign-in, so they are compared with a 1000 ms tolerance rather than exactly.
        assertEquals(perfil.getInstallTime(), (long) Hawk.get("INITIAL_INSTALLATION_TIME"), 1000d);
        // The profile picture is stored under the user id in the local storage folder, and the
        // thumb URL must end with that same path.
        assertTrue(new File(main.getFilesDir(), "firebase-storage/userProfile/userPics/" + UID + ".webp").length() > 0);
        assertTrue(perfil.getImgThumbUrl().endsWith("userProfile/userPics/" + UID + ".webp"));

        // A fresh sign-in continues to the graduation choice, flagged with fromLogin.
        Intent proxima = proxima();
        assertEquals(EscolherGraduacao.class.getName(), proxima.getComponent().getClassName());
        assertTrue(proxima.getBooleanExtra("fromLogin", false));
    }

    /**
     * Cancelling sign-in finishes MainActivity and leaves no signed-in uid.
     */
    @Test
    public void entradaCanceladaFechaOApp() {
        MainActivity main = abre(MainActivity.class);
        ShadowActivity.IntentForResult pedido = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(pedido.intent, Activity.RESULT_CANCELED, null);
        assertTrue(main.isFinishing());
        assertNull(FirebaseAuth.getInstance().getUid());
    }

    /**
     * An existing profile survives sign-in. Its install time, three days back (3 × 86,400,000 ms),
     * becomes INITIAL_INSTALLATION_TIME, and its picture URL and name are not replaced by the new
     * account's data.
     */
    @Test
    public void quemJaTemPerfilGuardaAInstalacaoDoPerfil() throws Exception {
        long instalacao = System.currentTimeMillis() - 3 * 86400000L;
        Profile antigo = new Profile();
        antigo.setUid(UID);
        antigo.setNome("Ana Lima");
        antigo.setImgThumbUrl("https://example.com/ana.png");
        antigo.setInstallTime(instalacao);
        grava("NAV_PROFILE", UID, antigo);

        MainActivity main = abre(MainActivity.class);
        ShadowActivity.IntentForResult pedido = shadowOf(main).getNextStartedActivityForResult();
        // The user is signed in before the OK result arrives, so MainActivity finds a current user
        // when it handles the result.
        FirebaseAuth.getInstance().entrarUsuarioLocal();
        shadowOf(main).receiveResult(pedido.intent, Activity.RESULT_OK, new Intent());
        esperaTrabalho(BaixaUserCategoriasWorker.class);

        assertEquals(instalacao, (long) Hawk.get("INITIAL_INSTALLATION_TIME"));
        assertEquals("https://example.com/ana.png", doc("NAV_PROFILE", UID).toObject(Profile.class).getImgThumbUrl());
        assertEquals("Ana Lima", ((Profile) Hawk.get("NAV_PROFILE")).getNome());
        assertEquals(EscolherGraduacao.class.getName(), proxima().getComponent().getClassName());
    }

    /**
     * A ready user whose graduation is cleared, both in the database and in Hawk, must be sent
     * from MainActivity to EscolherGraduacao.
     */
    @Test
    public void escolheGraduacao() throws Exception {
        pronto();
        Profile semGraduacao = doc("NAV_PROFILE", UID).toObject(Profile.class);
        semGraduacao.setGraduacao(null);
        grava("NAV_PROFILE", UID, semGraduacao);
        Hawk.put("NAV_PROFILE", semGraduacao);

        abre(MainActivity.class);
        Intent intent = proxima();
        assertEquals(EscolherGraduacao.class.getName(), intent.getComponent().getClassName());
        EscolherGraduacao tela = abre(EscolherGraduacao.class, intent);
        // Opening the choice screen also runs the summary job. The test waits for it and then
        // checks that a summary document exists for the user.
        esperaTrabalho(CalculaResumoWorker.class);
        assertTrue(doc("V2_0_RESUMOS", UID).exists());

        RecyclerView pins = tela.findViewById(R.id.rcyview);
        // The list holds 18 pins. Tapping ESMERALDA shows it in the header text at once, but only
        // the confirm menu item saves it.
        assertEquals(18, pins.getAdapter().getItemCount());
        clicavel(comTexto(pins, "ESMERALDA")).performClick();
        assertEquals("ESMERALDA", textoDe(tela, R.id.userGraduacao));
        shadowOf(tela).clickMenuItem(R.id.action_confirma);
        idle();

        // Confirming stores code 9060 and version name 2.2.4 in the database, stores the same code
        // in Hawk, and then continues to SetupInicial.
        Profile salvo = doc("NAV_PROFILE", UID).toObject(Profile.class);
        assertEquals(9060, salvo.getGraduacao().getCod());
        assertEquals("2.2.4", salvo.getVersionName());
        assertEquals(9060, ((Profile) Hawk.get("NAV_PROFILE")).getGraduacao().getCod());
        assertEquals(SetupInicial.class.getName(), proxima().getComponent().getClassName());
    }

    /**
     * SetupInicial with one catalog entry in the database shows its updating title, downloads the
     * catalog, reaches 100%, opens the panel and closes itself.
     */
    @Test
    public void setupBaixaOCatalogoEAbreOPainel() throws Exception {
        pronto();
        // Product 100 is placed in the catalog collection so the download has something to store
        // locally, where the lookup by code then finds it.
        grava(Produto.CHILD_ROOT_TRANS, "100", produto("100", "Perfume", "PERFUMARIA", 50, 100));

        ActivityController<SetupInicial> setup = Robolectric.buildActivity(SetupInicial.class).setup();
        SetupInicial tela = setup.get();
        assertEquals("Atualizando Catálogo...", tela.getTitle().toString());
        // esperaTela polls proxima between looper runs, because the panel intent is only started
        // once the background download has ended.
        Intent principal = esperaTela();
        assertEquals("100%", textoDe(tela, R.id.txtDisplay));
        assertEquals("Perfume", Funcoes.getProdutoCompletoByHinodeCode(tela, "100").getNome());
        // the screen closes once the panel opens, and a second resume keeps the one daily check
        assertTrue(tela.isFinishing());
        setup.pause().resume();
        idle();
        // getWorkInfosByTag returns a future, and get blocks on it. A count of 1 shows the second
        // resume did not enqueue another job under that tag.
        assertEquals(1, WorkManager.getInstance().getWorkInfosByTag("checklancamentos").get().size());

        assertEquals(MainActivity.class.getName(), principal.getComponent().getClassName());
        // The flags must equal CLEAR_TOP or NEW_TASK exactly, so any other flag added to the panel
        // intent fails this check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, principal.getFlags());
    }

    /**
     * With nothing in the catalog, the download job ends FAILED. SetupInicial still opens
     * MainActivity, and no product with code 100 can be found locally.
     */
    @Test
    public void setupSemCatalogoAbreOPainelMesmoAssim() throws Exception {
        pronto();
        abre(SetupInicial.class);
        assertEquals(MainActivity.class.getName(), esperaTela().getComponent().getClassName());
        assertEquals(WorkInfo.State.FAILED, esperaTrabalho(BaixaProdutosWorker.class).get(0).getState());
        assertNull(Funcoes.getProdutoCompletoByHinodeCode(RuntimeEnvironment.getApplication(), "100"));
    }

    /**
     * Confirming the alert in Configuracoes sets UPDATE_PRODUTOS in Hawk and closes the screen.
     * The next MainActivity sees the flag and finishes at once, leading to SetupInicial, which
     * downloads again and clears the flag.
     */
    @Test
    public void configuracoesAtualizaOCatalogo() throws Exception {
        pronto();
        MainActivity main = abre(MainActivity.class);
        Intent intent = doMenu(main, R.id.configuracoes);
        Configuracoes config = abre(Configuracoes.class, intent);
        config.findViewById(R.id.btnAtualizarCatalogo).performClick();
        AlertDialog alerta = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(textos(alerta.getWindow().getDecorView()).contains("Atualizar Catálogo?"));
        clicavel(comTexto(alerta.getWindow().getDecorView(), "Atualizar")).performClick();
        idle();
        assertTrue(Hawk.get("UPDATE_PRODUTOS", false));
        assertTrue(config.isFinishing());

        // With the flag set, this MainActivity closes itself instead of showing the panel.
        MainActivity denovo = abre(MainActivity.class, proxima());
        assertTrue(denovo.isFinishing());
        // Product 200 is added only after the first download, so finding it later proves that
        // SetupInicial downloaded the catalog again.
        grava(Produto.CHILD_ROOT_TRANS, "200", produto("200", "Batom", "MAQUIAGEM", 10, 20));
        abre(SetupInicial.class, proxima());
        Intent principal = esperaTela();
        assertNotNull(Funcoes.getProdutoCompletoByHinodeCode(main, "200"));
        assertFalse(Hawk.get("UPDATE_PRODUTOS", true));

        // The panel opened by SetupInicial stays open, because the flag is now false.
        MainActivity painel = abre(MainActivity.class, principal);
        assertFalse(painel.isFinishing());
        assertEquals("Resumo", painel.getTitle().toString());
    }

    /** A próxima tela aberta, esperando o trabalho de fundo (a SetupInicial abre o painel ao fim dele). */
    private static Intent esperaTela() throws Exception {
        // A one-slot array lets the lambda keep the intent it finds, since a lambda cannot assign
        // a local variable. espera stops once proxima returns non-null; after its 250 rounds, null
        // is returned instead.
        Intent[] tela = new Intent[1];
        espera(() -> (tela[0] = proxima()) != null);
        return tela[0];
    }

    /**
     * Reads the current text of the view with this id. The cast fails if the id names a view that
     * is not a TextView.
     */
    private static String textoDe(Activity tela, int id) {
        return ((TextView) tela.findViewById(id)).getText().toString();
    }
}
