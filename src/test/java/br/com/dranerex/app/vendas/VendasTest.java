/*
 * Drives the sales screens end to end under Robolectric, starting each time from the main menu:
 * the list of sales, the new-sale form with its client, item and down-payment dialogs, deleting a
 * sale by long press, and the receipt with its share button. The helpers at the bottom seed
 * Firestore and Hawk directly, then the tests work the real views and read back the stored
 * documents. Saving and deleting run on app threads and workers, so assertions follow
 * `esperaTrabalho` or `espera`. The `vendas` field holds the list screen opened last, so it must
 * be opened before any test reads it.
 */
package br.com.dranerex.app.vendas;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import br.com.dranerex.app.AppTest;
import br.com.dranerex.app.R;
import br.com.dranerex.app.activity.MainActivity;
import br.com.dranerex.app.activity.financas.FluxoCaixa;
import br.com.dranerex.app.activity.revenda.NovaVenda;
import br.com.dranerex.app.activity.revenda.Recibo;
import br.com.dranerex.app.activity.revenda.Vendas;
import br.com.dranerex.app.objeto.Cliente;
import br.com.dranerex.app.objeto.Lancamento;
import br.com.dranerex.app.objeto.Parcela;
import br.com.dranerex.app.objeto.Pedido;
import br.com.dranerex.app.objeto.Produto;
import br.com.dranerex.app.objeto.Profile;
import br.com.dranerex.app.objeto.TransacaoInfo;
import br.com.dranerex.app.utilitario.workers.CalculaResumoWorker;
import br.com.dranerex.app.utilitario.workers.GeraTopVendasWorker;
import br.com.dranerex.app.utilitario.workers.SetupInstallV53;
import br.com.dranerex.app.utilitario.workers.UpdateResumoEstoqueWorker;
import br.com.dranerex.app.utilitario.workers.UpdateResumoSaldoWorker;

import com.google.firebase.firestore.DocumentSnapshot;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Vendas, NovaVenda, apagar venda e Recibo, a partir do menu do app. */
public class VendasTest extends AppTest {

    /**
     * Set by `abreVendas`, which `novaVenda` also calls, so after a sale is saved it still points
     * at the list the form was opened from and can be checked for the new entry.
     */
    private Vendas vendas;

    // ---------------------------------------------------------------- lista de vendas

    @Test
    public void vendasDoMesPorDiaComTotalETrocaDeMes() {
        usuarioPronto();
        Calendar outroDia = Calendar.getInstance();
        // Picks another day of the current month: day 2 when today is the 1st, otherwise day 1.
        // The sale then falls in this month but not under the today header.
        outroDia.set(Calendar.DAY_OF_MONTH, outroDia.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1);
        outroDia.set(Calendar.HOUR_OF_DAY, 12);
        Calendar mesPassado = Calendar.getInstance();
        // Fixing the day at 15 before going back a month keeps the sale well inside the previous
        // month.
        mesPassado.set(Calendar.DAY_OF_MONTH, 15);
        mesPassado.add(Calendar.MONTH, -1);
        venda("Maria", 3010, 100.0, System.currentTimeMillis(), UID);
        venda("Joana", 3010, 50.0, outroDia.getTimeInMillis(), UID);
        venda("Paula", 3010, 70.0, mesPassado.getTimeInMillis(), UID);
        // Same date and type but another owner, so its large value must appear neither in the list
        // nor in the total.
        venda("Outro", 3010, 999.0, System.currentTimeMillis(), "outro_usuario");

        abreVendas();
        List<String> tela = tela(vendas);
        // Expected day header in the default locale: the weekday name cut at its first hyphen,
        // then ", " and the two-digit day. The next line upper-cases its first letter.
        String dia = new SimpleDateFormat("EEEE").format(outroDia.getTime()).split("-")[0] + ", "
                + new SimpleDateFormat("dd").format(outroDia.getTime());
        assertTrue(tela.toString(), tela.containsAll(Arrays.asList("Hoje", dia.substring(0, 1).toUpperCase() + dia.substring(1), "Maria", "Joana")));
        assertFalse(tela.contains("Paula") || tela.contains("Outro"));
        TextView saldo = vendas.findViewById(R.id.txtSaldo);
        // Only this month's sales by this owner count: 100 + 50 = 150. Any non-breaking space from
        // currency formatting is turned into a plain space before comparing.
        assertEquals("R$ 150,00", saldo.getText().toString().replace('\u00a0', ' '));
        assertEquals(Color.parseColor("#4dc2ff"), saldo.getCurrentTextColor());

        // After the month changes, the same `txtSaldo` view is re-read, so the total must refresh
        // in place.
        escolheMes(vendas, mesPassado);

        tela = tela(vendas);
        assertTrue(tela.toString(), tela.contains("Paula") && !tela.contains("Maria"));
        assertTrue(tela.contains(new SimpleDateFormat("MMMM, yyyy").format(mesPassado.getTime()).toUpperCase()));
        assertEquals("R$ 70,00", saldo.getText().toString().replace('\u00a0', ' '));
    }

    // ---------------------------------------------------------------- nova venda

    @Test
    public void novaVendaBaixaEstoquePedeOQueFaltaEApareceEmVendas() throws Exception {
        prepara();
        estoque(perfume(), 5, "est1");
        NovaVenda nova = novaVenda();
        escolheCliente(nova);
        // "alfa" matches the perfume, which has 5 in stock. Code "2002" matches the cream, which
        // has no stock document.
        adicionaItem(nova, "alfa", 3);
        adicionaItem(nova, "2002", 1);
        // The last price argument of `produto` is what is charged: 3 × 100 + 1 × 20 = 320.
        assertEquals("R$ 320,00", texto(nova, R.id.txtTotal));

        nova.findViewById(R.id.btnConcluir).performClick();
        assertTrue(nova.isFinishing());
        // The ranking worker and the A_PEDIR write finish after the form closes, so the test waits
        // for both before reading.
        esperaTrabalho(GeraTopVendasWorker.class);
        espera(() -> docs("A_PEDIR").size() == 1);

        Pedido pedido = docs(Pedido.CHILD_ROOT).get(0).toObject(Pedido.class);
        assertEquals("Maria", pedido.getCliente().getNome());
        assertEquals(Pedido.TIPO_VENDA_AVISTA, pedido.getTipoVenda());
        assertEquals(320.0, pedido.getTotalDoPedido(), 0.001);
        // Stock went from 5 to 2 after the 3 units sold.
        assertEquals(2, doc("ESTOQUE", "est1").getLong("quantidade").longValue());
        Produto aPedir = docs("A_PEDIR").get(0).toObject(Produto.class);
        assertEquals("2002", aPedir.getCodigoHinode());
        // The missing item is tied back to the saved order through its push key.
        assertEquals(pedido.getPushKey(), aPedir.getPedidoId());
        assertEquals(3, ranking("1001").getLong("quantidade").longValue());
        assertEquals(1, ranking("2002").getLong("quantidade").longValue());

        // `vendas` is the list `novaVenda` opened, now showing the new sale.
        List<String> tela = tela(vendas);
        assertTrue(tela.toString(), tela.contains("Maria") && tela.contains("R$ 320,00"));
    }

    @Test
    public void novaVendaPedeClienteItensEParcelas() throws Exception {
        prepara();
        NovaVenda nova = novaVenda();
        View tela = nova.getWindow().getDecorView();

        // Each press of Concluir must stop at the first missing piece, in this order: client,
        // items, number of installments, then a down payment below the total.
        nova.findViewById(R.id.btnConcluir).performClick();
        idle();
        assertNotNull(comTexto(tela, "Escolha o cliente da venda"));
        escolheCliente(nova);
        nova.findViewById(R.id.btnConcluir).performClick();
        idle();
        assertNotNull(comTexto(tela, "Adicione pelo menos um item"));
        adicionaItem(nova, "beta", 1);
        nova.findViewById(R.id.rbAPrazo).performClick();
        nova.findViewById(R.id.btnConcluir).performClick();
        idle();
        assertNotNull(comTexto(tela, "Digite a quantidade de parcelas"));
        ((EditText) nova.findViewById(R.id.edtQtdParcelas)).setText("2");
        // Keypad digits are cents, so "2000" is 20,00. That equals the single cream's total of 20,
        // which is not below it, so saving is refused.
        entrada(nova, "2000");
        nova.findViewById(R.id.btnConcluir).performClick();
        idle();
        assertNotNull(comTexto(tela, "A entrada deve ser menor que o total"));
        assertFalse(nova.isFinishing());
        // No order may be written when validation fails.
        assertTrue(docs(Pedido.CHILD_ROOT).isEmpty());
    }

    /**
     * O total de uma venda parcelada é o que fica para as parcelas (o Recibo mostra total + entrada),
     * e o que passa do estoque vai para A PEDIR; o estoque que zera é apagado e o ranking soma.
     */
    @Test
    public void vendaParceladaGuardaEntradaApartEZeraOEstoque() throws Exception {
        prepara();
        estoque(perfume(), 2, "est1");
        Map<String, Object> noRanking = new HashMap<>();
        noRanking.put("codigoHinode", "1001");
        noRanking.put("quantidade", 4);
        // Seeds a ranking count of 4 for the perfume, so the sale of 3 must add to it and reach 7.
        db().collection("V2_0_ESTOQUE_TOP_VENDAS").document(UID).collection("RANKING").document("1001").set(noRanking);
        NovaVenda nova = novaVenda();
        escolheCliente(nova);
        adicionaItem(nova, "alfa", 3);
        nova.findViewById(R.id.rbAPrazo).performClick();
        // "5000" in cents is a down payment of 50.
        entrada(nova, "5000");
        ((EditText) nova.findViewById(R.id.edtQtdParcelas)).setText("2");
        // 3 × 100 = 300; minus the 50 down gives 250, split over 2 installments gives 125 each.
        assertEquals("2x R$ 125,00", texto(nova, R.id.txtValorParcela));

        nova.findViewById(R.id.btnConcluir).performClick();
        esperaTrabalho(GeraTopVendasWorker.class);
        // Only 2 units were in stock, so that document goes and the third unit is sent to A_PEDIR.
        espera(() -> !doc("ESTOQUE", "est1").exists() && docs("A_PEDIR").size() == 1);

        Pedido pedido = docs(Pedido.CHILD_ROOT).get(0).toObject(Pedido.class);
        // The stored total is the 250 left for the installments; the 50 down payment is kept apart
        // in `entrada`.
        assertEquals(250.0, pedido.getTotalDoPedido(), 0.001);
        assertEquals(50.0, pedido.getEntrada(), 0.001);
        assertEquals(2, pedido.getQtdParcelas());
        assertEquals(Pedido.STATUS_EM_ABERTO, pedido.getStatus());
        assertEquals(Arrays.asList(125.0, 125.0), Arrays.asList(pedido.getListParcelas().get(0).getVlrParcela(), pedido.getListParcelas().get(1).getVlrParcela()));
        assertEquals(1, docs("A_PEDIR").get(0).getLong("quantidade").longValue());
        assertEquals(7, ranking("1001").getLong("quantidade").longValue());

        Recibo recibo = abre(Recibo.class, new Intent(RuntimeEnvironment.getApplication(), Recibo.class).putExtra("pedido", pedido));
        // The receipt adds them back: 250 + 50 = 300.
        assertTrue(tela(recibo).containsAll(Arrays.asList("R$ 300,00", "2xR$ 125,00 (+R$ 50,00)")));
    }

    /** O dinheiro das vendas chega ao fluxo de caixa e ao saldo do mês; apagar a venda tira suas receitas e lembretes. */
    @Test
    public void vendasEntramNoFluxoDeCaixaEApagarAsTira() throws Exception {
        prepara();
        NovaVenda nova = novaVenda();
        escolheCliente(nova);
        adicionaItem(nova, "alfa", 1);
        nova.findViewById(R.id.btnConcluir).performClick();
        nova = novaVenda();
        escolheCliente(nova);
        adicionaItem(nova, "alfa", 3);
        nova.findViewById(R.id.rbAPrazo).performClick();
        entrada(nova, "5000");
        ((EditText) nova.findViewById(R.id.edtQtdParcelas)).setText("2");
        nova.findViewById(R.id.btnConcluir).performClick();
        esperaTrabalho(UpdateResumoSaldoWorker.class);

        Hawk.put(SetupInstallV53.SETSTRING, true);
        MainActivity main = abre(MainActivity.class);
        esperaTrabalho(CalculaResumoWorker.class);
        // This month's balance is the 100 cash sale plus the 50 down payment; the 125 installments
        // fall in later months. Joining with "|" checks that the label and value are adjacent
        // texts.
        assertTrue(String.join("|", tela(main)).contains("Saldo|R$ 150,00"));
        FluxoCaixa fluxo = abre(FluxoCaixa.class, doMenu(main, R.id.movimentacao));
        List<String> t = tela(fluxo);
        assertTrue(t.toString(), t.containsAll(Arrays.asList("Saldo R$ 150,00", "Venda Maria", "50", "100")));
        Calendar mes = Calendar.getInstance();
        // For months +1 and +2, installment i/2 of 125 must show as still to receive, under a day
        // header with the same day of month as today.
        for (int i = 1; i <= 2; i++) {
            mes.add(Calendar.MONTH, 1);
            escolheMes(fluxo, mes);
            t = tela(fluxo);
            assertTrue(t.toString(), t.containsAll(Arrays.asList("Venda Maria (" + i + "/2)", "125", "A RECEBER"))
                    && String.join("|", t).contains(", " + new SimpleDateFormat("dd").format(mes.getTime()) + "|"));
        }

        // `vendas` is the list opened by the second `novaVenda`. Starting from the card's
        // "PARCELADO" label, the loop climbs parents until it reaches the view that takes long
        // clicks.
        View card = comTexto(vendas.getWindow().getDecorView(), "PARCELADO");
        while (!card.isLongClickable()) card = (View) card.getParent();
        card.performLongClick();
        idle();
        comTexto(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Apagar").performClick();
        esperaTrabalho(UpdateResumoEstoqueWorker.class);
        // Deleting the installment sale removes its receipts, leaving only the 100 from the cash
        // sale; its reminders leave the notification feed.
        assertEquals(1, docs("V2_0_LANCAMENTOS").size());
        assertEquals(100.0, docs("V2_0_LANCAMENTOS").get(0).toObject(Lancamento.class).getValor(), 0);
        assertTrue(docs("V2_0_FEED_NOTIFICATIONS").isEmpty());
    }

    // ---------------------------------------------------------------- apagar venda

    @Test
    public void apagarVendaDevolveEstoqueETiraLancamentosEAPedir() throws Exception {
        usuarioPronto();
        Pedido pedido = venda("Maria", 3010, 300.0, System.currentTimeMillis(), UID);
        // Seeds one receipt and one to-order document linked to the sale by `pedidoId`, so
        // deletion must remove both.
        ligado("V2_0_LANCAMENTOS", "l1", pedido.getPushKey());
        ligado("A_PEDIR", "ap1", pedido.getPushKey());
        abreVendas();

        // The loop climbs from the client name to the long-clickable card.
        View card = comTexto(vendas.getWindow().getDecorView(), "Maria");
        while (!card.isLongClickable()) card = (View) card.getParent();
        card.performLongClick();
        idle();
        Dialog alerta = ShadowDialog.getLatestDialog();
        assertNotNull(comTexto(alerta.getWindow().getDecorView(), "Apagar esta venda?"));
        comTexto(alerta.getWindow().getDecorView(), "Apagar").performClick();
        esperaTrabalho(UpdateResumoEstoqueWorker.class);

        assertFalse(doc(Pedido.CHILD_ROOT, pedido.getPushKey()).exists());
        assertTrue(docs("V2_0_LANCAMENTOS").isEmpty());
        assertTrue(docs("A_PEDIR").isEmpty());
        // The 3 units the sale held go back to stock document est1.
        assertEquals(3, doc("ESTOQUE", "est1").getLong("quantidade").longValue());
        assertEquals("R$ 0,00", texto(vendas, R.id.txtSaldo));
        assertFalse(tela(vendas).contains("Maria"));
        // With no sale left today, the today header disappears too.
        assertFalse(tela(vendas).contains("Hoje"));
    }

    /** Devolve ao documento do mesmo código (4 + 3); itens sem estoque (1030) não voltam; o resto fica. */
    @Test
    public void apagarVendaSomaAoEstoqueDoMesmoCodigo() throws Exception {
        usuarioPronto();
        // The stock for code 1001 sits in a document other than the item's est1, so returned units
        // must be found by product code.
        estoque(perfume(), 4, "outroDoc");
        Pedido pedido = venda("Maria", 3010, 300.0, System.currentTimeMillis(), UID);
        Produto semEstoque = produto("2002", "Creme Beta", "Corpo", 10, 20);
        semEstoque.setType(Produto.TYPE_ITEM_SEM_ESTOQUE);
        semEstoque.setQuantidade(1);
        // A no-stock item in the sale must not create or add to any stock document.
        pedido.getListaDeItens().add(semEstoque);
        // This A_PEDIR document belongs to another order and must survive the deletion.
        ligado("A_PEDIR", "deOutraVenda", "outroPedido");

        // Deletes through the model directly, without the list screen's dialog.
        pedido.delete();
        esperaTrabalho(UpdateResumoEstoqueWorker.class);

        assertEquals(1, docs("ESTOQUE").size());
        // 4 already there + 3 returned = 7, with no second stock document created.
        assertEquals(7, doc("ESTOQUE", "outroDoc").getLong("quantidade").longValue());
        assertTrue(doc("A_PEDIR", "deOutraVenda").exists());
    }

    // ---------------------------------------------------------------- recibo

    @Test
    public void reciboDaVendaAbertoPeloCardECompartilhado() throws Exception {
        vendedora();
        Pedido pedido = venda("Maria", 3020, 250.0, System.currentTimeMillis(), UID);
        abreVendas();

        View card = comTexto(vendas.getWindow().getDecorView(), "Maria");
        while (!card.hasOnClickListeners()) card = (View) card.getParent();
        card.performClick();
        Intent intent = proxima();
        assertEquals(Recibo.class.getName(), intent.getComponent().getClassName());
        Recibo recibo = abre(Recibo.class, intent);

        List<String> tela = tela(recibo);
        // The receipt code is the push key without "#", "_", "-" or spaces, prefixed with "#"; for
        // example "a_b-c" gives "#abc".
        String codigo = "#" + pedido.getPushKey().replaceAll("[#_\\- ]", "");
        String data = new SimpleDateFormat("dd/MM/yy").format(pedido.getDtCriacao());
        // From `venda`'s installment branch: 3 units read "03 ITENS", the total reads 250 + 50 =
        // 300, and the two 125 installments appear with the down payment in brackets.
        assertTrue(tela.toString(), tela.containsAll(Arrays.asList("a prazo", codigo, "03 ITENS", data, "R$ 300,00",
                "2xR$ 125,00 (+R$ 50,00)", "Maria", "11 91234-5678", "Ana Lima", "OURO")));
        assertEquals(2, ((ViewGroup) recibo.findViewById(R.id.rlParcelas)).getChildCount());
        // The client was saved with an empty email, so that field is hidden.
        assertEquals(View.GONE, recibo.findViewById(R.id.txtEmailCli).getVisibility());

        // With storage permission already granted, the fab goes straight to the share chooser with
        // a JPEG stream.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        recibo.findViewById(R.id.fab).performClick();
        ShadowActivity.IntentForResult compartilhar = shadowOf(recibo).getNextStartedActivityForResult();
        assertEquals(1010, compartilhar.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, compartilhar.intent.getAction());
        Intent envio = compartilhar.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", envio.getType());
        assertNotNull(envio.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** Aberto logo depois da partida (init.perfil ainda vazio): o Recibo lê o perfil do Hawk NAV_PROFILE. */
    @Test
    public void reciboAVistaCartaoEPermissao() throws Exception {
        vendedora();

        Pedido aVista = venda("Maria", 3010, 100.0, System.currentTimeMillis(), UID);
        // Unlike the default empty email, this one must be shown.
        aVista.getCliente().setEmail("maria@example.com");
        // With quantity 1 the receipt uses the singular "01 ITEM".
        aVista.getListaDeItens().get(0).setQuantidade(1);
        Recibo recibo = recibo(aVista);
        assertEquals("\u00e0 vista", texto(recibo, R.id.txtTipoVenda));
        assertEquals("01 ITEM", texto(recibo, R.id.txtQtdItens));
        assertEquals("maria@example.com", texto(recibo, R.id.txtEmailCli));
        assertEquals(View.GONE, recibo.findViewById(R.id.rltvValorParcelas).getVisibility());
        assertEquals(0, ((ViewGroup) recibo.findViewById(R.id.rlParcelas)).getChildCount());

        Pedido cartao = venda("Maria", 3030, 300.0, System.currentTimeMillis(), UID);
        assertEquals("Cart\u00e3o", texto(recibo(cartao), R.id.txtTipoVenda));
        // Card details with 3 installments over 300 turn the label into "Cartão / Crédito" and
        // show 3 × 100.
        TransacaoInfo transacao = new TransacaoInfo();
        transacao.setParcelas(3);
        transacao.setTotal(300.0);
        cartao.setTransacaoInfo(transacao);
        recibo = recibo(cartao);
        assertEquals("Cart\u00e3o / Cr\u00e9dito", texto(recibo, R.id.txtTipoVenda));
        assertEquals("3xR$ 100,00", texto(recibo, R.id.txtValorParcelado));

        // Sem a permissão de arquivos: explica e pede (9912), sem compartilhar
        recibo.findViewById(R.id.fab).performClick();
        idle();
        View aviso = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        comTexto(aviso, "CONTINUAR").performClick();
        idle();
        // The only activity started is the permission request; no share chooser follows.
        assertEquals(9912, shadowOf(recibo).getNextStartedActivityForResult().requestCode);
        assertNull(shadowOf(recibo).getNextStartedActivityForResult());
    }

    // ---------------------------------------------------------------- ajudantes

    /**
     * O perfil que o primeiro acesso deixa, com a foto que o login sempre grava (a do provedor ou o
     * avatar do Funcoes.criaUserThumbnail); o Recibo a lê. Aqui vazia, sem imagem a baixar.
     */
    private static void vendedora() {
        // Marks the profile ready and keeps a copy under NAV_PROFILE for the receipt.
        Profile perfil = usuarioPronto();
        perfil.setImgThumbUrl("");
        perfil.save();
        Hawk.put("NAV_PROFILE", perfil);
    }

    private void prepara() throws Exception {
        vendedora();
        // A second catalog product that no test puts in stock; the stock-shortage and validation
        // tests use it.
        Produto beta = produto("2002", "Creme Beta", "Corpo", 10, 20);
        beta.setPesoVolume(200.0);
        beta.setUnidadePesoVolume("g");
        baixaCatalogo(perfume(), beta);
        Cliente cliente = cliente("Maria", UID);
        // `escolheCliente` picks position 0 of the client list, and this is the only client
        // stored.
        grava(Cliente.CHILD_ROOT, cliente.getPushKey(), cliente);
    }

    private static Produto perfume() {
        // A new object each call, so the setters in `estoque` and `venda` never change another
        // caller's copy.
        Produto p = produto("1001", "Perfume Alfa", "Perfumaria", 50, 100);
        p.setPesoVolume(100.0);
        p.setUnidadePesoVolume("ml");
        return p;
    }

    private static Cliente cliente(String nome, String dono) {
        Cliente c = new Cliente();
        c.setNome(nome);
        c.setTelefone("11 91234-5678");
        c.setEmail("");
        c.setUserOwnerId(dono);
        // The push key comes from the name, so seeding the same name twice overwrites one client
        // document.
        c.setPushKey("cli_" + nome);
        return c;
    }

    /** Um documento de ESTOQUE como o MeuEstoque grava. */
    private static void estoque(Produto p, int quantidade, String id) {
        p.setUserOwnerId(UID);
        p.setType(Produto.TYPE_ITEM);
        p.setQuantidade(quantidade);
        p.setPushKey(id);
        p.setDataCadastro(System.currentTimeMillis());
        p.setOwnerNome("Ana Lima");
        // Written straight to the ESTOQUE collection under `id`, the same key set as its push key.
        grava("ESTOQUE", id, p);
    }

    /** Uma venda gravada: 3 perfumes do estoque est1; a prazo com entrada 50 e 2 parcelas de 125. */
    private static Pedido venda(String nome, int tipo, double total, long data, String dono) {
        Produto item = perfume();
        item.setUserOwnerId(dono);
        item.setType(Produto.TYPE_ITEM);
        item.setQuantidade(3);
        // The item's push key est1 ties it to the stock document of that id, which deletion uses
        // when returning units.
        item.setPushKey("est1");
        Pedido p = new Pedido();
        // Called before any setter and before `getPushKey` is read for the document id.
        p.create();
        p.setUserOwnerId(dono);
        p.setDtCriacao(data);
        p.setCliente(cliente(nome, dono));
        p.setListaDeItens(new ArrayList<>(Arrays.asList(item)));
        p.setTipoVenda(tipo);
        p.setTotalDoPedido(total);
        p.setEntrada(0.0);
        // Only the installment type gets a down payment of 50 and two 125 installments dated on
        // the sale day; every other type keeps `entrada` at 0.
        if (tipo == Pedido.TIPO_VENDA_PARCELADO) {
            p.setEntrada(50.0);
            p.setQtdParcelas(2);
            p.setValorParcela(125.0);
            List<Parcela> parcelas = new ArrayList<>();
            for (int i = 1; i <= 2; i++) {
                Parcela parcela = new Parcela();
                parcela.setNumParcelaAtual(i);
                parcela.setVlrParcela(125.0);
                parcela.setDataDaParcela(data);
                parcelas.add(parcela);
            }
            p.setListParcelas(parcelas);
        }
        grava(Pedido.CHILD_ROOT, p.getPushKey(), p);
        return p;
    }

    private static void ligado(String colecao, String id, String pedidoId) {
        // Only the link and owner fields, enough for the deletion cascade to find the document.
        Map<String, Object> dados = new HashMap<>();
        dados.put("pedidoId", pedidoId);
        dados.put("userOwnerId", UID);
        grava(colecao, id, dados);
    }

    private void abreVendas() {
        MainActivity main = abre(MainActivity.class);
        // The menu item must start the list screen; the test then opens it itself from that
        // intent.
        Intent intent = doMenu(main, R.id.vendas);
        assertEquals(Vendas.class.getName(), intent.getComponent().getClassName());
        vendas = abre(Vendas.class, intent);
    }

    private NovaVenda novaVenda() {
        // Opens a new list each call, replacing `vendas`, then takes the intent started by its
        // fab.
        abreVendas();
        vendas.findViewById(R.id.fab).performClick();
        Intent intent = proxima();
        assertEquals(NovaVenda.class.getName(), intent.getComponent().getClassName());
        return abre(NovaVenda.class, intent);
    }

    private static void escolheCliente(NovaVenda nova) {
        nova.findViewById(R.id.txtCliente).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        idle();
    }

    /** Digita no diálogo, toca a sugestão, acerta a quantidade e espera o item entrar na venda. */
    private static void adicionaItem(NovaVenda nova, String busca, int quantidade) throws Exception {
        nova.findViewById(R.id.btnAdicionarItem).performClick();
        idle();
        AlertDialog dialogo = (AlertDialog) ShadowDialog.getLatestDialog();
        AutoCompleteTextView nome = dialogo.findViewById(R.id.edtNome);
        nome.setText(busca);
        // The search must narrow the suggestions to exactly one product before it is picked.
        espera(() -> nome.getAdapter().getCount() == 1);
        nome.showDropDown();
        idle();
        nome.setListSelection(0);
        nome.performCompletion();
        // The quantity starts at 1, so this presses plus `quantidade` - 1 times; 1 or less presses
        // none.
        for (int i = 1; i < quantidade; i++) dialogo.findViewById(R.id.btnMais).performClick();
        RecyclerView.Adapter<?> itens = ((RecyclerView) nova.findViewById(R.id.rcyItens)).getAdapter();
        int antes = itens.getItemCount();
        dialogo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming adds the item on another thread, so this waits for the form's item list to
        // grow.
        espera(() -> itens.getItemCount() > antes);
    }

    private static void entrada(NovaVenda nova, String digitos) {
        nova.findViewById(R.id.txtEntrada).performClick();
        idle();
        Dialog teclado = ShadowDialog.getLatestDialog();
        // Presses the keypad button labelled with each digit in turn; "5000" becomes 50,00 in the
        // tests above.
        for (char d : digitos.toCharArray()) comTexto(teclado.getWindow().getDecorView(), String.valueOf(d)).performClick();
        ((AlertDialog) teclado).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static Recibo recibo(Pedido pedido) {
        return abre(Recibo.class, new Intent(RuntimeEnvironment.getApplication(), Recibo.class).putExtra("pedido", pedido));
    }

    private static DocumentSnapshot ranking(String codigo) {
        // Reads the ranking entry for a product code under this user's top-sales document,
        // blocking until it loads.
        return db().collection("V2_0_ESTOQUE_TOP_VENDAS").document(UID).collection("RANKING").document(codigo).get().getResult();
    }

    private static String texto(android.app.Activity tela, int id) {
        // Non-breaking spaces become plain ones so formatted currency compares to literals.
        return ((TextView) tela.findViewById(id)).getText().toString().replace('\u00a0', ' ');
    }

    private static List<String> tela(android.app.Activity activity) {
        List<String> lista = new ArrayList<>();
        // All texts in the window, normalised the same way as in `texto`.
        for (String t : textos(activity.getWindow().getDecorView())) lista.add(t.replace('\u00a0', ' '));
        return lista;
    }

    /** Roda o looper até a condição valer (trabalho em threads do app). */
    private static void espera(Callable<Boolean> condicao) throws Exception {
        // Gives up after 10 seconds.
        long fim = System.currentTimeMillis() + 10000;
        while (!condicao.call() && System.currentTimeMillis() < fim) {
            idle();
            // Runs the main looper between checks, so background results posted to it can land.
            Thread.sleep(20);
        }
        idle();
        // Rechecks after a final idle, so a timeout fails the test here instead of returning
        // quietly.
        assertTrue(condicao.call());
    }
}
