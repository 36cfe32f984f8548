/*
 * Drives each background worker of the app end to end under Robolectric. Data is seeded straight
 * into the store or saved through the app's own models. Then the screen or service that enqueues
 * the worker is opened, and the test waits for that worker through WorkManager. Finally it reads
 * what the worker leaves behind: the stored Resumo, the balance history, the sales ranking, Hawk
 * keys or a posted notification. The helpers at the top build entries and stock products with
 * fixed values, so each expected total can be traced by hand from the seeded data. UID, the store,
 * Hawk and the waiting helpers come from AppTest and are shared by every test.
 */
package br.com.dranerex.app.workers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import br.com.dranerex.app.AppTest;
import br.com.dranerex.app.R;
import br.com.dranerex.app.init;
import br.com.dranerex.app.activity.MainActivity;
import br.com.dranerex.app.activity.SetupInicial;
import br.com.dranerex.app.activity.financas.FluxoCaixa;
import br.com.dranerex.app.activity.revenda.MapaOlfativo;
import br.com.dranerex.app.objeto.Categoria;
import br.com.dranerex.app.objeto.FeedNotification;
import br.com.dranerex.app.objeto.HitoricoSaldo;
import br.com.dranerex.app.objeto.Lancamento;
import br.com.dranerex.app.objeto.MapaOlfativoRow;
import br.com.dranerex.app.objeto.Produto;
import br.com.dranerex.app.objeto.Profile;
import br.com.dranerex.app.objeto.Resumo;
import br.com.dranerex.app.utilitario.FbMService;
import br.com.dranerex.app.utilitario.Funcoes;
import br.com.dranerex.app.utilitario.workers.BaixaProdutosWorker;
import br.com.dranerex.app.utilitario.workers.BaixaUserCategoriasWorker;
import br.com.dranerex.app.utilitario.workers.CalculaResumoWorker;
import br.com.dranerex.app.utilitario.workers.CheckLancamentosVencendoWorker;
import br.com.dranerex.app.utilitario.workers.GeraTopVendasWorker;
import br.com.dranerex.app.utilitario.workers.SetupInstallV53;
import br.com.dranerex.app.utilitario.workers.UpdatePerfilInProdutoWorker;
import br.com.dranerex.app.utilitario.workers.UpdateResumoEstoqueWorker;
import br.com.dranerex.app.utilitario.workers.UpdateResumoSaldoWorker;

import com.firebase.ui.auth.SignInActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The background workers, each run through WorkManager as the app enqueues it, read where the app reads their results. */
public class WorkersTest extends AppTest {

    /** Today at 12:00, the due time NovaReceita/NovaDespesa give an entry. */
    private static long hoje(int dias) {
        Calendar c = Calendar.getInstance();
        // The day offset is applied before the time fields are cleared, so hoje(40) is noon forty
        // days ahead and hoje(0) is noon today.
        c.add(Calendar.DATE, dias);
        c.set(Calendar.HOUR_OF_DAY, 12);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** An entry saved as the cash-flow forms save it (an open one gets its feed notification). */
    private static void lanca(int tipo, double valor, boolean recebido, long vencimento) {
        // Unlike gravaLancamento, this entry goes through save(), so the app's own save path runs.
        // The idle() afterwards lets the main looper deliver its callbacks before the next entry
        // is made.
        Lancamento l = new Lancamento();
        l.setTipo(tipo);
        l.setValor(valor);
        l.setRecebido(recebido);
        l.setOriginal(false);
        l.setFixa(false);
        l.setDescricao("Conta");
        l.setCategoria("GERAL");
        l.setDtVencimento(vencimento);
        l.save();
        idle();
    }

    private static Resumo resumo() {
        // The summary document stored under the user's UID, which is where the workers are
        // expected to write their totals.
        return doc(Resumo.CHILD_ROOT, UID).toObject(Resumo.class);
    }

    /** Runs the main looper until the condition holds (for the workers' own threads). */
    private static void ate(Callable<Boolean> condicao) throws Exception {
        // At most 500 rounds of 10 ms, about five seconds. If the condition is still false after
        // that, the assertTrue below fails the test instead of hanging.
        for (int i = 0; i < 500 && !condicao.call(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(condicao.call());
    }

    private static Produto noEstoque(String codigo, String dono, int quantidade) {
        // Every stock product starts with owner name Antigo, so a later rename by the profile
        // worker can be told apart from untouched products.
        Produto p = produto(codigo, "Perfume " + codigo, "PERFUMARIA", 50, 90);
        p.setUserOwnerId(dono);
        p.setQuantidade(quantidade);
        p.setOwnerNome("Antigo");
        p.setPushKey(codigo);
        return p;
    }

    @Test
    public void calculaResumoAoAbrirOPainel() throws Exception {
        usuarioPronto();
        // With this flag already true, setupInstallV53RefazNotificacoesUmaVez expects MainActivity
        // not to enqueue SetupInstallV53 again. That keeps its notification rebuild out of this
        // test.
        Hawk.put(SetupInstallV53.SETSTRING, true);
        gravaLancamento("l1", 1010, 300, true);
        // Only the open revenue gets notifications, matching the single key l2 the summary is
        // expected to hold.
        gravaLancamento("l2", 1010, 200, false).geraNotifications();
        gravaLancamento("l3", 1020, 120, true);
        Produto vendido = noEstoque("100", UID, 7);
        vendido.setDataCadastro(System.currentTimeMillis());
        // The ranking says 7 while ESTOQUE holds 4 of the same code. The assert on 7 therefore
        // shows the most-sold list is read from the ranking, not from stock.
        grava("V2_0_ESTOQUE_TOP_VENDAS/" + UID + "/RANKING", "100", vendido);
        grava("ESTOQUE", "e1", noEstoque("100", UID, 4));

        MainActivity main = abre(MainActivity.class);
        esperaTrabalho(CalculaResumoWorker.class);
        idle();

        // Received revenue 300 plus open 200 gives predicted 500. The balance is 300 − 120 = 180
        // and the predicted balance is 500 − 120 = 380. The stock value of 200 is the 4 units
        // times the 50 passed to produto.
        Resumo r = resumo();
        assertEquals(300, r.getReceitas(), 0);
        assertEquals(500, r.getReceitasPrev(), 0);
        assertEquals(120, r.getDespesas(), 0);
        assertEquals(180, r.getSaldo(), 0);
        assertEquals(380, r.getSaldoPrev(), 0);
        assertEquals(Arrays.asList("l2"), Arrays.asList(r.getListNotifications().keySet().toArray()));
        assertEquals(200, r.getValorEmEstoque(), 0);
        assertEquals(7, r.getListProdutosMaisVendidos().get("100").getQuantidade());
        assertEquals(180, historico().getSaldo(), 0);
        // Currency formatting can put non-breaking spaces after R$, so they are turned into plain
        // spaces before the strings are matched.
        String painel = textos(main.getWindow().getDecorView()).toString().replace('\u00a0', ' ');
        for (String texto : new String[]{"R$ 180,00", "R$ 380,00", "R$ 500,00", "Receita a receber", "Perfume 100"}) {
            assertTrue(painel, painel.contains(texto));
        }
    }

    /** This month's NAV_PROFILE/{uid}/HISTORICO_SALDO/{month}_{year}. */
    private static HitoricoSaldo historico() {
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so the +1 gives a key such as 4_ followed by the year for
        // the fourth month.
        return doc("NAV_PROFILE/" + UID + "/" + HitoricoSaldo.CHILD_ROOT, (c.get(Calendar.MONTH) + 1) + "_" + c.get(Calendar.YEAR))
                .toObject(HitoricoSaldo.class);
    }

    /** An entry due today at 12:00 as stored in V2_0_LANCAMENTOS (seeded: no worker runs for it). */
    private static Lancamento gravaLancamento(String id, int tipo, double valor, boolean recebido) throws Exception {
        Lancamento l = new Lancamento();
        l.setTipo(tipo);
        l.setValor(valor);
        l.setRecebido(recebido);
        l.setOriginal(false);
        l.setDescricao("Conta");
        l.setDtVencimento(hoje(0));
        // The id and owner are set through campo by reflection, so the stored entry belongs to UID
        // and carries the same id as its document.
        campo(Lancamento.class, "movimentacaoId").set(l, id);
        campo(Lancamento.class, "userOwnerId").set(l, UID);
        grava(Lancamento.CHILD_ROOT, id, l);
        return l;
    }

    @Test
    public void updateResumoSaldoAoSalvarLancamento() throws Exception {
        usuarioPronto();
        // A summary from an earlier run holding a stale notification velha. The worker is expected
        // to replace the list, not append to it.
        Resumo antigo = new Resumo();
        FeedNotification velha = new FeedNotification();
        velha.setPushKey("velha");
        antigo.setListNotifications(Collections.singletonMap("velha", velha));
        grava(Resumo.CHILD_ROOT, UID, antigo);

        lanca(1010, 80, false, hoje(0));
        lanca(1020, 30, true, hoje(0));
        // An open expense due in 40 days, which the expected totals show is left out of the
        // predicted balance.
        lanca(1020, 50, false, hoje(40));
        esperaTrabalho(UpdateResumoSaldoWorker.class);
        idle();

        // Nothing has been received yet, so receitas is 0 and predicted revenue is 80. The paid
        // expense 30 gives a balance of −30. The predicted balance is 80 − 30 = 50, which only
        // holds if the 50 due in 40 days is not counted.
        Resumo r = resumo();
        assertEquals(0, r.getReceitas(), 0);
        assertEquals(80, r.getReceitasPrev(), 0);
        assertEquals(30, r.getDespesas(), 0);
        assertEquals(-30, r.getSaldo(), 0);
        assertEquals(50, r.getSaldoPrev(), 0);
        // only today's open entry; the earlier run's notification is gone
        assertEquals(1, r.getListNotifications().size());
        assertEquals(80, r.getListNotifications().values().iterator().next().getValor(), 0);
        assertEquals(-30, historico().getSaldo(), 0);
    }

    @Test
    public void updateResumoEstoqueAoGuardarProduto() throws Exception {
        usuarioPronto();
        // The summary starts empty, so the polling below can tell when the worker has filled in
        // the stock fields.
        grava(Resumo.CHILD_ROOT, UID, new Resumo());
        Produto recente = noEstoque("100", UID, 3);
        recente.setDataCadastro(System.currentTimeMillis());
        Produto antigo = noEstoque("200", UID, 9);
        // This ranking entry dates from 100 days back and is expected to be missing from the
        // most-sold list, unlike the recent one.
        antigo.setDataCadastro(System.currentTimeMillis() - 100L * 24 * 3600 * 1000);
        grava("V2_0_ESTOQUE_TOP_VENDAS/" + UID + "/RANKING", "100", recente);
        grava("V2_0_ESTOQUE_TOP_VENDAS/" + UID + "/RANKING", "200", antigo);
        // Another owner's 10 units must not reach this user's stock value.
        grava("ESTOQUE", "outro", noEstoque("300", "outra_pessoa", 10));

        // Saving a stock product is the step under test. Its 4 units times 50 give the expected
        // value of 200.
        noEstoque("100", UID, 4).save();
        idle();
        esperaTrabalho(UpdateResumoEstoqueWorker.class);
        // The worker writes on its own threads, so the test polls until both fields have appeared
        // rather than trusting the first read.
        ate(() -> resumo().getValorEmEstoque() > 0 && resumo().getListProdutosMaisVendidos() != null);

        Resumo r = resumo();
        assertEquals(200, r.getValorEmEstoque(), 0);
        assertEquals(100, r.getPontosEmEstoque(), 0);
        assertEquals(Arrays.asList("100"), Arrays.asList(r.getListProdutosMaisVendidos().keySet().toArray()));
    }

    @Test
    public void geraTopVendasSomaOsJaConhecidos() throws Exception {
        entrar();
        Produto a = noEstoque("100", UID, 2);
        // The first sale ranks 2 of code 100. The second sale adds 3 more, which is why the
        // ranking is expected to sum to 5.
        vende(a);
        Produto maisA = noEstoque("100", UID, 3);
        Produto b = noEstoque("200", UID, 1);
        vende(maisA, b);

        String ranking = "V2_0_ESTOQUE_TOP_VENDAS/" + UID + "/RANKING";
        assertEquals(5L, (long) doc(ranking, "100").getLong("quantidade"));
        assertEquals(1L, (long) doc(ranking, "200").getLong("quantidade"));
        assertEquals("Perfume 200", doc(ranking, "200").toObject(Produto.class).getNome());
        // A code seen for the first time is stored with the current time, checked here as within
        // the last minute.
        assertTrue(doc(ranking, "200").getLong("dataCadastro") > System.currentTimeMillis() - 60000);
    }

    /** What NovaVenda does after saving a sale: the sold items in init, then the worker. */
    private static void vende(Produto... itens) throws Exception {
        // The static list is set before enqueueing so it is in place when the worker runs. vende
        // waits for each run, so a second call cannot replace the list in the middle of one.
        init.tmpTopVendasGeneratorBase = Arrays.asList(itens);
        WorkManager.getInstance().enqueue(new OneTimeWorkRequest.Builder(GeraTopVendasWorker.class).build());
        esperaTrabalho(GeraTopVendasWorker.class);
        idle();
    }

    @Test
    public void updatePerfilInProdutoAoSalvarCartao() throws Exception {
        Profile perfil = usuarioPronto();
        perfil.setImgThumbUrl("file:///fotos/ana.webp");
        perfil.save();
        // Keeps the Hawk copy of the profile in step with the saved one, which now carries the new
        // thumbnail.
        Hawk.put("NAV_PROFILE", perfil);
        grava("ESTOQUE", "100", noEstoque("100", UID, 1));
        grava("ESTOQUE", "200", noEstoque("200", UID, 2));
        grava("ESTOQUE", "300", noEstoque("300", "outra_pessoa", 1));
        MainActivity main = abre(MainActivity.class);
        View painel = main.getWindow().getDecorView();

        // The profile card is found by the name it shows and opened, then the edit dialog is
        // opened from it.
        clica(comTexto(painel, "Ana Lima "));
        clica(comTexto(painel, "EDITAR DADOS"));
        AlertDialog dialogo = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialogo.findViewById(R.id.edtNome)).setText("Ana Souza");
        // The positive button confirms the renamed profile, which is what leads to
        // UpdatePerfilInProdutoWorker being enqueued.
        dialogo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        esperaTrabalho(UpdatePerfilInProdutoWorker.class);

        // Both of the user's own products must end up with the new name and thumbnail, while the
        // other owner's product 300 keeps Antigo.
        ate(() -> "Ana Souza".equals(doc("ESTOQUE", "200").toObject(Produto.class).getOwnerNome()));
        assertEquals("Ana Souza", doc("ESTOQUE", "100").toObject(Produto.class).getOwnerNome());
        assertEquals("file:///fotos/ana.webp", doc("ESTOQUE", "100").toObject(Produto.class).getOwnerImgThumbUrl());
        assertEquals("Antigo", doc("ESTOQUE", "300").toObject(Produto.class).getOwnerNome());
    }

    /** Clicks the nearest clickable view holding v (Litho sets the handler on the component's view). */
    private static void clica(View v) {
        clicavel(v).performClick();
        idle();
    }

    @Test
    public void setupInstallV53RefazNotificacoesUmaVez() throws Exception {
        usuarioPronto();
        gravaLancamento("aberto", 1020, 80, false);
        gravaLancamento("pago", 1020, 40, true);

        abre(MainActivity.class);
        esperaTrabalho(SetupInstallV53.class);
        idle();
        esperaTrabalho(UpdateResumoSaldoWorker.class);
        idle();

        // Only the open entry gets a FeedNotification. Its key then reaches the summary through
        // the UpdateResumoSaldoWorker run awaited above.
        assertTrue(doc(FeedNotification.CHILD_ROOT, "aberto").exists());
        assertFalse(doc(FeedNotification.CHILD_ROOT, "pago").exists());
        assertTrue(resumo().getListNotifications().containsKey("aberto"));
        assertTrue(Hawk.get(SetupInstallV53.SETSTRING, false));

        // A second opening must not enqueue the setup again, so exactly one WorkInfo carries the
        // worker's tag.
        abre(MainActivity.class);
        assertEquals(1, WorkManager.getInstance().getWorkInfosByTag(SetupInstallV53.class.getName()).get().size());
    }

    @Test
    public void checkLancamentosVencendoAvisaOsDeHoje() throws Exception {
        usuarioPronto();
        // Three open entries due today count, two revenues and one expense. The paid expense and
        // the one due tomorrow do not, which yields the expected text "2 Receitas, 1 Despesa".
        lanca(1010, 10, false, hoje(0));
        lanca(1010, 20, false, hoje(0));
        lanca(1020, 30, false, hoje(0));
        lanca(1020, 40, true, hoje(0));
        lanca(1020, 50, false, hoje(1));

        abre(SetupInicial.class);
        WorkInfo periodico = WorkManager.getInstance().getWorkInfosByTag("checklancamentos").get().get(0);
        JobScheduler jobs = (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        boolean comRede = false;
        // A pending job that needs any network shows the periodic request was scheduled with a
        // connectivity constraint.
        for (JobInfo job : jobs.getAllPendingJobs()) comRede |= job.getNetworkType() == JobInfo.NETWORK_TYPE_ANY;
        assertEquals(WorkInfo.State.ENQUEUED, periodico.getState());
        assertTrue(comRede);

        // WorkManager 2.3.4's GreedyScheduler leaves periodic work to JobScheduler, which Robolectric
        // never runs: the daily run is made here as one run of the same worker.
        OneTimeWorkRequest umaVez = new OneTimeWorkRequest.Builder(CheckLancamentosVencendoWorker.class).build();
        WorkManager.getInstance().enqueue(umaVez);
        // Polls by id until the one-time run reaches a finished state. The idle() after the loop
        // lets the notification be posted.
        while (!WorkManager.getInstance().getWorkInfoById(umaVez.getId()).get().getState().isFinished()) {
            idle();
            Thread.sleep(20);
        }
        idle();

        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The worker's notification is expected under id 1.
        Notification aviso = shadowOf(nm).getNotification(1);
        assertEquals("Você tem lançamentos vencendo hoje", shadowOf(aviso).getContentTitle());
        assertEquals("2 Receitas, 1 Despesa", shadowOf(aviso).getContentText());
        assertEquals("ATUALIZACOES_LANCAMENTOS", aviso.getChannelId());
        assertEquals(FluxoCaixa.class.getName(), shadowOf(aviso.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /** A catalogue with a feminine and a masculine perfume and a lipstick. */
    private static void catalogo() {
        for (Produto p : new Produto[]{
                olfativo(produto("100", "Perfume Flor", "PERFUMARIA", 50, 90), Produto.GENERO_OLFATIVO_FEMININO, "floral"),
                olfativo(produto("200", "Perfume Mar", "PERFUMARIA", 60, 110), Produto.GENERO_OLFATIVO_MASCULINO, "aquático"),
                produto("300", "Batom Rubi", "MAQUIAGEM", 10, 20)}) {
            // Each catalogue product is keyed by its Hinode code under CHILD_ROOT_TRANS.
            grava(Produto.CHILD_ROOT_TRANS, p.getCodigoHinode(), p);
        }
    }

    private static Produto olfativo(Produto p, long genero, String grupo) {
        p.setGeneroOlfativo(genero);
        p.setGrupoOlfativo(grupo);
        return p;
    }

    @Test
    public void baixaProdutosNaSetupInicial() throws Exception {
        usuarioPronto();
        catalogo();

        SetupInicial setup = abre(SetupInicial.class);
        esperaTrabalho(BaixaProdutosWorker.class);
        idle();

        // The progress text is expected to reach 100% before MainActivity is started.
        assertEquals("100%", ((TextView) setup.findViewById(R.id.txtDisplay)).getText().toString());
        ate(() -> shadowOf(setup).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), proxima().getComponent().getClassName());
        assertEquals("Batom Rubi", Funcoes.getProdutoCompletoByHinodeCode(setup, "300").getNome());
        assertEquals(3, Funcoes.getPaList(setup).size());
        // The olfactory map comes back split by gender into two Hawk lists, with each group name
        // upper-cased (floral becomes FLORAL).
        List<MapaOlfativoRow> feminino = Hawk.get("MAPA_OLFATIVO_F");
        List<MapaOlfativoRow> masculino = Hawk.get("MAPA_OLFATIVO_M");
        assertEquals("FLORAL", feminino.get(0).getTitulo());
        assertEquals("AQUÁTICO", masculino.get(0).getTitulo());
        assertTrue(textos(abre(MapaOlfativo.class).getWindow().getDecorView()).contains("FLORAL"));
    }

    @Test
    public void baixaUserCategoriasAposEntrar() throws Exception {
        String categorias = Categoria.CHILD_ROOT_COLLECTION + "/" + UID + "/" + Categoria.CHILD_ROOT_BASE;
        grava(categorias, "c1", categoria("vendas", Categoria.TIPO_RECEITA));
        grava(categorias, "c2", categoria("casa", Categoria.TIPO_DESPESA));
        // AULAS is stored already upper-case and last. The expected list upper-cases vendas and
        // sorts the names, giving AULAS before VENDAS.
        grava(categorias, "c3", categoria("AULAS", Categoria.TIPO_RECEITA));

        MainActivity main = abre(MainActivity.class);
        // MainActivity starts sign-in for a result. The test opens that intent itself, presses
        // Entrar and hands the result back to main by hand.
        Intent entrar = shadowOf(main).getNextStartedActivityForResult().intent;
        SignInActivity tela = abre(SignInActivity.class, entrar);
        comTexto(tela.getWindow().getDecorView(), "Entrar").performClick();
        shadowOf(main).receiveResult(entrar, shadowOf(tela).getResultCode(), shadowOf(tela).getResultIntent());
        idle();
        esperaTrabalho(BaixaUserCategoriasWorker.class);

        assertEquals(Arrays.asList("AULAS", "VENDAS"), Hawk.get("CATEGORIAS_RECEITA"));
        assertEquals(Arrays.asList("CASA"), Hawk.get("CATEGORIAS_DESPESA"));
    }

    private static Categoria categoria(String nome, int tipo) {
        Categoria c = new Categoria();
        c.setNome(nome);
        c.setTipo(tipo);
        return c;
    }

    @Test
    public void pushDeOutroUsuarioBaixaOCatalogoUmaVez() throws Exception {
        entrar();
        catalogo();
        FbMService servico = Robolectric.buildService(FbMService.class).create().get();

        // The same message id from another user arrives twice, then one message comes from the
        // user themself. The test expects these to produce exactly one catalogue download.
        servico.onMessageReceived(mensagem("98765", "outro_usuario"));
        servico.onMessageReceived(mensagem("98765", "outro_usuario"));
        servico.onMessageReceived(mensagem("4321", UID));
        List<WorkInfo> trabalhos = esperaTrabalho(BaixaProdutosWorker.class);

        assertEquals(1, trabalhos.size());
        assertEquals(WorkInfo.State.SUCCEEDED, trabalhos.get(0).getState());
        assertEquals("Perfume Mar", Funcoes.getProdutoCompletoByHinodeCode(RuntimeEnvironment.getApplication(), "200").getNome());
    }

    private static RemoteMessage mensagem(String msgId, String remetente) {
        // These are the data keys the messaging service reads: the message id, the sender and the
        // update_produtos flag.
        Bundle dados = new Bundle();
        dados.putString("msgId", msgId);
        dados.putString("remetenteId", remetente);
        dados.putString("update_produtos", "true");
        return new RemoteMessage(dados);
    }
}
