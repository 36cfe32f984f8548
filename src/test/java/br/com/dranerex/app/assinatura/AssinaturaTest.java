/*
 * Tests subscription and trial behaviour through the app's own screens, reading Hawk keys and
 * Firestore documents as the resulting state. pago appends a Purchase to BillingClient's static
 * purchases list, which AppTest clears after each test, and instalado moves
 * INITIAL_INSTALLATION_TIME back from now so each step picks its elapsed time since install. The
 * checks cover VIP from a purchase or an unexpired profile promotion, when OfertaCompraApp opens
 * OfertaApp on its own, the lock that sends gated controls to the offer with is14days once the
 * trial is over, and the offer screen's buttons and texts.
 */
package br.com.dranerex.app.assinatura;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import br.com.dranerex.app.AppTest;
import br.com.dranerex.app.R;
import br.com.dranerex.app.activity.MainActivity;
import br.com.dranerex.app.activity.OfertaApp;
import br.com.dranerex.app.activity.financas.CategoriasLancamento;
import br.com.dranerex.app.activity.financas.FluxoCaixa;
import br.com.dranerex.app.activity.financas.NovaDespesa;
import br.com.dranerex.app.activity.financas.NovaReceita;
import br.com.dranerex.app.activity.rede.EstoqueGrupo;
import br.com.dranerex.app.activity.rede.Prospectos;
import br.com.dranerex.app.activity.revenda.AddCliente;
import br.com.dranerex.app.activity.revenda.ClientDetail;
import br.com.dranerex.app.activity.revenda.Clientes;
import br.com.dranerex.app.activity.revenda.MeuEstoque;
import br.com.dranerex.app.activity.revenda.MeuMostruario;
import br.com.dranerex.app.activity.revenda.MeuMostruarioDetail;
import br.com.dranerex.app.activity.revenda.Vendas;
import br.com.dranerex.app.objeto.AssinaturaInfo;
import br.com.dranerex.app.objeto.Cliente;
import br.com.dranerex.app.objeto.Mostruario;
import br.com.dranerex.app.objeto.Profile;
import br.com.dranerex.app.utilitario.OfertaCompraApp;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.android.material.navigation.NavigationView;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** VIP subscription check, trial offer, trial lock and the offer screen (jobs.md §2, L1-L5). */
public class AssinaturaTest extends AppTest {

    /**
     * In milliseconds: MINUTO 60,000, HORA 3,600,000, DIA 86,400,000; MINUTO is a long, so every
     * product built from these is computed in long.
     */
    private static final long MINUTO = 60000L, HORA = 60 * MINUTO, DIA = 24 * HORA;

    /** Test-only: the billing stand-in owns this subscription. */
    @SuppressWarnings("unchecked")
    private static void pago(String sku) throws Exception {
        ((List<Purchase>) campo(BillingClient.class, "purchases").get(null)).add(new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\""
                + sku + "\",\"purchaseTime\":1500000000000,\"purchaseToken\":\"tok\"}", "sig"));
    }

    /**
     * atras is how long ago the app counts as installed; instalado(16 * DIA) stores now minus
     * 1,382,400,000 ms, one day past the 15-day trial the tests probe.
     */
    private static void instalado(long atras) {
        Hawk.put("INITIAL_INSTALLATION_TIME", System.currentTimeMillis() - atras);
    }

    /**
     * btnAnunciar and vipsign sit in the drawer's first header view, not in the activity layout,
     * so they are looked up there.
     */
    private static View gaveta(MainActivity main, int id) {
        return ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(id);
    }

    /**
     * Returns null when nothing was started, so assertEquals reports a missing start as null
     * instead of throwing.
     */
    private static String tela(Intent i) {
        return i == null ? null : i.getComponent().getClassName();
    }

    /** Taps the gated control: the offer opens with is14days and nothing else happens. */
    private static Intent travado(Activity a, int botao) {
        // Counts taken before the tap, so the last two assertions prove the tap showed no dialog
        // and no toast.
        int dialogos = ShadowDialog.getShownDialogs().size(), toasts = ShadowToast.shownToastCount();
        a.findViewById(botao).performClick();
        idle();
        Intent oferta = proxima();
        // The message is the screen's simple name, so a failure names the screen whose control did
        // not lock.
        assertEquals(a.getClass().getSimpleName(), OfertaApp.class.getName(), tela(oferta));
        assertTrue(oferta.getBooleanExtra("is14days", false));
        // proxima consumes started activities one at a time, so null here means the tap started
        // exactly one.
        assertNull(proxima());
        assertEquals(dialogos, ShadowDialog.getShownDialogs().size());
        assertEquals(toasts, ShadowToast.shownToastCount());
        return oferta;
    }

    // ---------------------------------- L1 VIP check ----------------------------------

    @Test
    public void naoPagoPerdeVipEAnuncioLevaAOfertaDeFimDeTeste() {
        usuarioPronto();
        // Sixteen days after install, past the trial; IS_VIP is preset to true to prove the start
        // check clears it when no purchase exists.
        instalado(16 * DIA);
        Hawk.put("IS_VIP", true);
        MainActivity main = abre(MainActivity.class);

        // The default is true, so this passes only if the check stored an explicit false.
        assertFalse(Hawk.get("IS_VIP", true));
        assertFalse(doc("NAV_PROFILE", UID).toObject(Profile.class).isVip());
        assertFalse(doc("V2_0_ASSINATURAS", UID).exists());
        assertEquals(View.VISIBLE, gaveta(main, R.id.btnAnunciar).getVisibility());
        assertEquals(View.GONE, gaveta(main, R.id.vipsign).getVisibility());
        // At 16 days the automatic offer stays closed, so nothing was started.
        assertNull(proxima());

        gaveta(main, R.id.btnAnunciar).performClick();
        // Past the trial the drawer button sends is14days, the same flag travado expects.
        assertTrue(proxima().getBooleanExtra("is14days", false));
    }

    @Test
    public void assinaturaPagaGravadaEVip() throws Exception {
        usuarioPronto();
        // The purchase JSON carries orderId GPA.1 and token tok.
        pago("hnd_vip_mensal");
        MainActivity main = abre(MainActivity.class);

        assertTrue(Hawk.get("IS_VIP", false));
        assertTrue(doc("NAV_PROFILE", UID).toObject(Profile.class).isVip());
        // The record under the profile is keyed by the orderId from the purchase JSON and names
        // the signed-in uid as owner; a second copy keyed by uid goes to V2_0_ASSINATURAS.
        AssinaturaInfo assinatura = db().collection("NAV_PROFILE").document(UID).collection("ASSINATURAS")
                .document("GPA.1").get().getResult().toObject(AssinaturaInfo.class);
        assertEquals("hnd_vip_mensal", assinatura.getSKU());
        assertEquals("tok", assinatura.getPurchaseToken());
        assertEquals(UID, assinatura.getUserOwnerId());
        assertEquals("GPA.1", doc("V2_0_ASSINATURAS", UID).toObject(AssinaturaInfo.class).getOrderId());
        assertEquals(View.GONE, gaveta(main, R.id.btnAnunciar).getVisibility());
        assertEquals(View.VISIBLE, gaveta(main, R.id.vipsign).getVisibility());
    }

    @Test
    public void soPlanosVipOuPromocaoEmVigorDaoVip() throws Exception {
        Profile perfil = usuarioPronto();
        // An SKU outside the VIP plans is still recorded under ASSINATURAS but gives no VIP.
        pago("outro_produto");
        abre(MainActivity.class);
        assertFalse(Hawk.get("IS_VIP", true));
        assertTrue(db().collection("NAV_PROFILE").document(UID).collection("ASSINATURAS").document("GPA.1").get().getResult().exists());

        // The purchase list now holds both purchases, each with orderId GPA.1; the VIP plan is
        // enough.
        pago("hnd_vip_anual");
        abre(MainActivity.class);
        assertTrue(Hawk.get("IS_VIP", false));
        ((List<?>) campo(BillingClient.class, "purchases").get(null)).clear();

        // Purchases were cleared just above, so only the profile promotion decides; an end one
        // minute in the past counts as expired.
        perfil.setEndPromotionVip(System.currentTimeMillis() - MINUTO);
        // upDate stores the changed profile before the next MainActivity start runs the check
        // again.
        perfil.upDate();
        abre(MainActivity.class);
        assertFalse(Hawk.get("IS_VIP", true));

        // An end one day ahead gives VIP with no purchase, and the drawer shows the VIP sign.
        perfil.setEndPromotionVip(System.currentTimeMillis() + DIA);
        perfil.upDate();
        MainActivity main = abre(MainActivity.class);
        assertTrue(Hawk.get("IS_VIP", false));
        assertEquals(View.VISIBLE, gaveta(main, R.id.vipsign).getVisibility());
    }

    // ---------------------------------- L2 trial offer ----------------------------------

    @Test
    public void ofertaAbreSeteMinutosAposInstalarEBotaoGratisFecha() {
        usuarioPronto();
        // Seven minutes after install with no earlier showing is enough for the automatic offer;
        // regraDaOferta shows 6 min 50 s is not.
        instalado(7 * MINUTO);
        abre(MainActivity.class);
        Intent nag = proxima();
        assertEquals(OfertaApp.class.getName(), tela(nag));
        // The automatic offer opens with NEW_TASK and CLEAR_TOP and no extras, which tells it
        // apart from the drawer's fromBtnAnunciar and the lock's is14days.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, nag.getFlags());
        assertNull(nag.getExtras());
        // Opening the offer stamps LAST_SHOW_TIME with the current time, the point the three-hour
        // spacing in regraDaOferta is measured from.
        long mostrada = Hawk.get("LAST_SHOW_TIME");
        assertTrue(System.currentTimeMillis() - mostrada < MINUTO);

        OfertaApp oferta = abre(OfertaApp.class, nag);
        List<String> textos = textos(oferta.getWindow().getDecorView());
        assertTrue(textos.toString(), textos.contains("Experimente todos os recursos do app sem limites."));
        assertTrue(textos.toString(), textos.contains("CONTINUE POR MAIS 15 DIAS GRÁTIS"));
        // Zeroed so the next assertion proves btn3 itself wrote a fresh time.
        Hawk.put("LAST_SHOW_TIME", 0L);
        // btn3, present on the automatic offer, closes it and stamps the showing time again.
        oferta.findViewById(R.id.btn3).performClick();
        assertTrue(oferta.isFinishing());
        assertTrue(System.currentTimeMillis() - (long) Hawk.get("LAST_SHOW_TIME") < MINUTO);
    }

    @Test
    public void regraDaOferta() {
        // Calls the rule directly, with no user and no MainActivity, so each step reads only the
        // Hawk keys set just before it.
        OfertaCompraApp oferta = OfertaCompraApp.getInstance().setContext(RuntimeEnvironment.getApplication());
        // 6 * 60,000 + 50,000 = 410,000 ms, 6 min 50 s after install: too early, so nothing opens.
        instalado(6 * MINUTO + 50000);
        oferta.canShowMain();
        assertNull(proxima());

        instalado(2 * DIA);
        // Last shown 2 h 59 min ago is under the three-hour spacing; at exactly three hours (584)
        // the offer opens.
        Hawk.put("LAST_SHOW_TIME", System.currentTimeMillis() - 3 * HORA + MINUTO);
        oferta.canShowMain();
        assertNull(proxima());
        Hawk.put("LAST_SHOW_TIME", System.currentTimeMillis() - 3 * HORA);
        oferta.canShowMain();
        assertEquals(OfertaApp.class.getName(), tela(proxima()));

        // Zeroed because the showing at 586 may have stamped a fresh time that would block this
        // step.
        Hawk.put("LAST_SHOW_TIME", 0L);
        // Fifteen days and 23 hours is still inside the trial, so the offer opens.
        instalado(15 * DIA + 23 * HORA);
        oferta.canShowMain();
        assertEquals(OfertaApp.class.getName(), tela(proxima()));

        Hawk.delete("LAST_SHOW_TIME");
        // With no recorded showing and 16 days since install, the offer no longer opens on its
        // own.
        instalado(16 * DIA);
        oferta.canShowMain();
        assertNull(proxima());

        instalado(DIA);
        // IS_VIP keeps it closed even one day after install.
        Hawk.put("IS_VIP", true);
        oferta.canShowMain();
        assertNull(proxima());
    }

    // ---------------------------------- L3 trial lock ----------------------------------

    @Test
    public void travaAposQuinzeDiasAbreOfertaEmVezDeNovoCliente() throws Exception {
        usuarioPronto();
        MainActivity main = abre(MainActivity.class);
        Clientes clientes = abre(Clientes.class, doMenu(main, R.id.clientes));

        instalado(16 * DIA);
        // The lock is checked at tap time, so the screen already open picks up the changed install
        // time.
        OfertaApp oferta = abre(OfertaApp.class, travado(clientes, R.id.fab));
        List<String> textos = textos(oferta.getWindow().getDecorView());
        assertTrue(textos.toString(), textos.contains("Escolha um plano para continuar usando todos os recursos do app."));
        // The locked offer has no btn3 or btnTitle3, so it offers no free continuation.
        assertNull(oferta.findViewById(R.id.btn3));
        assertNull(oferta.findViewById(R.id.btnTitle3));

        // One hour short of 16 days the fab still opens AddCliente.
        instalado(15 * DIA + 23 * HORA);
        clientes.findViewById(R.id.fab).performClick();
        assertEquals(AddCliente.class.getName(), tela(proxima()));

        instalado(16 * DIA);
        pago("hnd_vip_anual");
        // Starting MainActivity again runs the check with the purchase and stores VIP, which lets
        // the screen already open pass on its next tap.
        abre(MainActivity.class);
        clientes.findViewById(R.id.fab).performClick();
        assertEquals(AddCliente.class.getName(), tela(proxima()));
    }

    @Test
    public void cadaAcaoGuardadaTrava() {
        usuarioPronto();
        // A client and a showcase are saved so the list screens have rows that lead to the detail
        // screens.
        Cliente cliente = new Cliente();
        cliente.setNome("Bia Souza");
        cliente.save();
        Mostruario mostruario = new Mostruario();
        mostruario.setNome("Vitrine Centro");
        mostruario.save();
        idle();
        MainActivity main = abre(MainActivity.class);
        FluxoCaixa fluxo = abre(FluxoCaixa.class, doMenu(main, R.id.movimentacao));
        fluxo.findViewById(R.id.action_receita).performClick();
        // Intents captured before the lock, so NovaReceita and NovaDespesa can still be opened
        // after it.
        Intent novaReceita = proxima();
        fluxo.findViewById(R.id.action_despesa).performClick();
        Intent novaDespesa = proxima();
        assertEquals(NovaDespesa.class.getName(), tela(novaDespesa));

        instalado(16 * DIA);
        travado(fluxo, R.id.action_receita);
        travado(fluxo, R.id.action_despesa);
        travado(abre(NovaReceita.class, novaReceita), R.id.fab);
        travado(abre(NovaDespesa.class, novaDespesa), R.id.fab);
        travado(abre(Vendas.class, doMenu(main, R.id.vendas)), R.id.fab);
        travado(abre(MeuEstoque.class, doMenu(main, R.id.meuestoque)), R.id.fab);
        travado(abre(CategoriasLancamento.class, doMenu(main, R.id.categorias)), R.id.fab);
        travado(abre(Prospectos.class, doMenu(main, R.id.prospectos)), R.id.fab);
        travado(abre(EstoqueGrupo.class, doMenu(main, R.id.estoqueemgrupo)), R.id.fab);

        MeuMostruario mostruarios = abre(MeuMostruario.class, doMenu(main, R.id.mostruario));
        travado(mostruarios, R.id.fab);
        // comTexto finds the row's text and clicavel climbs to the parent that holds the click
        // listener.
        clicavel(comTexto(mostruarios.getWindow().getDecorView(), "Vitrine Centro")).performClick();
        travado(abre(MeuMostruarioDetail.class, proxima()), R.id.fab);

        Clientes clientes = abre(Clientes.class, doMenu(main, R.id.clientes));
        clicavel(comTexto(clientes.getWindow().getDecorView(), "Bia Souza")).performClick();
        // In ClientDetail the gated control is the update button, not a fab.
        travado(abre(ClientDetail.class, proxima()), R.id.btnAtualizar);
    }

    // ---------------------------------- L5 offer screen ----------------------------------

    @Test
    public void anuncioDaGavetaECompra() throws Exception {
        usuarioPronto();
        // usuarioPronto sets install one minute back, before the seven-minute automatic offer, so
        // the next started intent is the drawer's.
        MainActivity main = abre(MainActivity.class);
        gaveta(main, R.id.btnAnunciar).performClick();
        Intent anuncio = proxima();
        assertTrue(anuncio.getBooleanExtra("fromBtnAnunciar", false));
        OfertaApp oferta = abre(OfertaApp.class, anuncio);
        List<String> textos = textos(oferta.getWindow().getDecorView());
        assertTrue(textos.toString(), textos.contains("Seja VIP e use todos os recursos do app."));
        assertTrue(textos.toString(), textos.contains("CONTINUE POR MAIS 15 DIAS GRÁTIS"));
        // Opened from the drawer inside the trial, the offer shows the 15-day text but, unlike the
        // automatic offer, no btn3.
        assertNull(oferta.findViewById(R.id.btn3));

        // With no purchase btn1 leaves VIP off, starts nothing and keeps the screen open.
        oferta.findViewById(R.id.btn1).performClick();
        idle();
        assertFalse(Hawk.get("IS_VIP", true));
        assertNull(proxima());
        assertFalse(oferta.isFinishing());

        // Fifteen days and one hour in, the text changes from 15 more days to until today.
        instalado(15 * DIA + HORA);
        gaveta(main, R.id.btnAnunciar).performClick();
        oferta = abre(OfertaApp.class, proxima());
        assertTrue(textos(oferta.getWindow().getDecorView()).contains("CONTINUE ATÉ HOJE GRÁTIS"));

        // The purchase exists before the tap, so btn2 finds it, sets VIP and returns to
        // MainActivity with the same flags as the automatic offer.
        pago("hnd_vip_anual");
        oferta.findViewById(R.id.btn2).performClick();
        idle();
        assertTrue(Hawk.get("IS_VIP", false));
        Intent volta = proxima();
        assertEquals(MainActivity.class.getName(), tela(volta));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, volta.getFlags());
    }
}
