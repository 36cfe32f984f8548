/*
 * Runs the finance screens the way a user reaches them: MainActivity's drawer leads to the cash
 * flow (FluxoCaixa), its floating menu to the income and expense forms, and the dashboard shows
 * cards. semeia seeds each entry in V2_0_LANCAMENTOS and, when the entry is open, its notification
 * in V2_0_FEED_NOTIFICATIONS under the same id. The tests tap rows, the number pad and dialogs,
 * then check the stored documents and the visible texts. Background work from the balance and
 * summary workers is awaited with esperaTrabalho before views are read. Amounts are typed as
 * cents, and the no-break space of the currency format is compared as a plain space.
 */
package br.com.dranerex.app.financas;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import br.com.dranerex.app.AppTest;
import br.com.dranerex.app.R;
import br.com.dranerex.app.activity.MainActivity;
import br.com.dranerex.app.activity.financas.CategoriasLancamento;
import br.com.dranerex.app.activity.financas.FluxoCaixa;
import br.com.dranerex.app.activity.financas.NovaDespesa;
import br.com.dranerex.app.activity.financas.NovaReceita;
import br.com.dranerex.app.activity.financas.Receitas;
import br.com.dranerex.app.objeto.Categoria;
import br.com.dranerex.app.objeto.FeedNotification;
import br.com.dranerex.app.objeto.Lancamento;
import br.com.dranerex.app.utilitario.Funcoes;
import br.com.dranerex.app.utilitario.workers.CalculaResumoWorker;
import br.com.dranerex.app.utilitario.workers.SetupInstallV53;
import br.com.dranerex.app.utilitario.workers.UpdateResumoSaldoWorker;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.firestore.DocumentSnapshot;
import com.orhanobut.hawk.Hawk;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Cash flow, income and expenses, settling and categories, as the drawer starts them. */
public class FinancasTest extends AppTest {

    /**
     * Entry collection; an open entry's notification is kept under the same document id in NOTIF.
     */
    private static final String LANC = "V2_0_LANCAMENTOS";
    private static final String NOTIF = "V2_0_FEED_NOTIFICATIONS";

    // ---------------------------------------------------------------- cash flow

    @Test
    public void fluxoDoMesPorDiaCategoriaEMes() throws Exception {
        usuarioPronto();
        // This month: income 100 received today and expense 30 on another day. Last month: income
        // 7, plus a fixed template T of 50 that is not received.
        semeia(lanc("r1", 1010, 100, true, dia(0, 0), "VENDAS", "Venda"));
        semeia(lanc("d1", 1020, 30, true, dia(0, outroDia()), "CASA", "Luz"));
        semeia(lanc("v0", 1010, 7, true, dia(-1, 0), "VENDAS", "Antiga"));
        Map<String, Object> t = lanc("T", 1010, 50, false, dia(-1, 0), "VENDAS", "Mesada");
        // original and fixa make T a monthly template. Opening the flow is expected to write this
        // month's copy with id T__year_month, using Calendar's zero-based month.
        t.put("original", true);
        t.put("fixa", true);
        semeia(t);

        FluxoCaixa f = fluxo().get();
        View raiz = f.getWindow().getDecorView();
        List<String> textos = txt(raiz);
        // Balance traced: 100 − 30 + 50 from T's new copy = 120; last month's 7 is left out.
        assertTrue(textos.contains("Saldo R$ 120,00"));
        assertTrue(textos.containsAll(Arrays.asList("Venda", "Luz", "Mesada")));
        assertFalse(textos.contains("Antiga"));
        // By default the rows are grouped by day, with today's header ending in (Hoje).
        assertTrue(algumTermina(textos, " (Hoje)"));
        Calendar mes = Calendar.getInstance();
        DocumentSnapshot copia = doc(LANC, "T__" + mes.get(Calendar.YEAR) + "_" + mes.get(Calendar.MONTH));
        assertFalse(copia.toObject(Lancamento.class).getOriginal());
        assertFalse(doc(NOTIF, copia.getId()).toObject(FeedNotification.class).isClosed());

        // Organise-by-category stores order 4020 in Hawk and regroups the rows under category
        // headers, so no day header remains.
        shadowOf(f).clickMenuItem(R.id.organizar_categorias);
        idle();
        assertEquals(Integer.valueOf(4020), Hawk.get("FLUXO_CAIXA_ORDEM"));
        textos = txt(raiz);
        assertTrue(textos.containsAll(Arrays.asList("VENDAS", "CASA", "Venda", "Luz")));
        assertFalse(algumTermina(textos, " (Hoje)"));

        mes.add(Calendar.MONTH, -1);
        // Last month shows the 7 and the template itself, 7 + 50 = 57; two months back nothing is
        // shown and the balance is 0.
        escolheMes(f, mes);
        textos = txt(raiz);
        // The month header is the default-locale month name and year in upper case.
        assertTrue(textos.contains(new SimpleDateFormat("MMMM, yyyy").format(mes.getTime()).toUpperCase()));
        assertTrue(textos.containsAll(Arrays.asList("Antiga", "Mesada", "Saldo R$ 57,00")));
        assertFalse(textos.contains("Venda"));
        mes.add(Calendar.MONTH, -1);
        escolheMes(f, mes);
        assertTrue(txt(raiz).contains("Saldo R$ 0,00"));
    }

    @Test
    public void receitaFixaGeraUmaCopiaPorMes() throws Exception {
        usuarioPronto();
        ActivityController<FluxoCaixa> fc = fluxo();
        NovaReceita nr = abreDoFluxo(fc, R.id.action_receita, NovaReceita.class);
        // 2000 cents is R$ 20,00; the number pad opened by itself when the form started.
        teclado("2000");
        ((EditText) nr.findViewById(R.id.edtDescricao)).setText("Mesada");
        nr.findViewById(R.id.fFixa).performClick();
        nr.findViewById(R.id.fab).performClick();
        idle();
        // The saved template is the only original entry, and it is stored as received.
        Lancamento modelo = unico(true);
        assertTrue(modelo.getFixa());
        assertTrue(modelo.getRecebido());
        // A template starting next month must not produce a copy for this month.
        Map<String, Object> futura = lanc("F", 1010, 9, false, dia(1, 0), "VENDAS", "Futura");
        futura.put("original", true);
        futura.put("fixa", true);
        semeia(futura);

        // Restarting the flow reruns its load, which writes this month's copy of the new template;
        // the balance worker is awaited before reading.
        fc.restart().resume();
        esperaTrabalho(UpdateResumoSaldoWorker.class);
        Calendar mes = Calendar.getInstance();
        String sufixo = "__" + mes.get(Calendar.YEAR) + "_" + mes.get(Calendar.MONTH);
        String idCopia = modelo.getUniqueKey() + sufixo;
        assertFalse(doc(LANC, idCopia).toObject(Lancamento.class).getOriginal());
        assertFalse(doc(LANC, "F" + sufixo).exists());
        // Only one Mesada row is listed for the month, not both copy and template.
        assertEquals(1, contaTextos(fc.get().getWindow().getDecorView(), "Mesada"));

        // The copy is edited directly. A later reload must neither write another copy nor reset
        // its value, so three documents remain: template, copy and F.
        db().collection(LANC).document(idCopia).update("valor", 25.0);
        idle();
        fc.pause().resume();
        idle();
        assertEquals(3, docs(LANC).size());
        assertEquals(25.0, doc(LANC, idCopia).toObject(Lancamento.class).getValor(), 0);
    }

    // ---------------------------------------------------------------- new income and expense

    @Test
    public void novaReceitaAparecePeloFluxo() throws Exception {
        usuarioPronto();
        // The category list the form's spinner reads from Hawk; index 0 selects SERVIÇOS.
        Hawk.put("CATEGORIAS_RECEITA", new ArrayList<>(Arrays.asList("SERVIÇOS")));
        ActivityController<FluxoCaixa> fc = fluxo();
        NovaReceita nr = abreDoFluxo(fc, R.id.action_receita, NovaReceita.class);
        // OK on an empty pad, then save: refused with a toast, a dialog still showing and no
        // document written.
        teclado("");
        nr.findViewById(R.id.fab).performClick();
        idle();
        assertEquals("Insira um valor para essa receita", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(docs(LANC).isEmpty());
        // 12500 cents → 125.0.
        teclado("12500");
        ((EditText) nr.findViewById(R.id.edtDescricao)).setText("Venda");
        ((Spinner) nr.findViewById(R.id.spnCategoria)).setSelection(0);
        nr.findViewById(R.id.fab).performClick();
        idle();

        assertTrue(nr.isFinishing());
        Lancamento l = unico(false);
        assertEquals(1010, l.getTipo());
        assertEquals(125.0, l.getValor(), 0);
        // Dated today and marked received, so no notification document is written.
        assertTrue(l.getRecebido());
        assertEquals(UID, l.getUserOwnerId());
        assertEquals("SERVIÇOS", l.getCategoria());
        assertEquals("Venda", l.getDescricao());
        assertTrue(docs(NOTIF).isEmpty());
        // The balance worker must have been queued; restarting the flow then shows the row with
        // its category, RECEBIDO and the new balance.
        assertFalse(esperaTrabalho(UpdateResumoSaldoWorker.class).isEmpty());
        fc.restart().resume();
        idle();
        List<String> textos = txt(fc.get().getWindow().getDecorView());
        assertTrue(textos.containsAll(Arrays.asList("Venda", "SERVIÇOS", "RECEBIDO", "Saldo R$ 125,00")));
    }

    @Test
    public void receitaEmOutroMesPedeDataEMudaOMesDoFluxo() throws Exception {
        usuarioPronto();
        ActivityController<FluxoCaixa> fc = fluxo();
        NovaReceita nr = abreDoFluxo(fc, R.id.action_receita, NovaReceita.class);
        teclado("5000");
        ((EditText) nr.findViewById(R.id.edtDescricao)).setText("Futura");
        // The date field opens a picker tagged Data da Parcela; the test feeds the date straight
        // to the form's onDateSet.
        nr.findViewById(R.id.fData).performClick();
        idle();
        Calendar prox = Calendar.getInstance();
        prox.add(Calendar.MONTH, 1);
        DatePickerDialog dpd = picker(nr, "Data da Parcela");
        // Day 10 of next month: a future income is saved as not received, with an open
        // notification of type 8820 that carries its 50.
        nr.onDateSet(dpd, prox.get(Calendar.YEAR), prox.get(Calendar.MONTH), 10);
        nr.findViewById(R.id.fab).performClick();
        idle();
        Lancamento l = unico(false);
        assertFalse(l.getRecebido());
        FeedNotification n = doc(NOTIF, l.getMovimentacaoId()).toObject(FeedNotification.class);
        assertEquals(8820, n.getTipo());
        assertFalse(n.isClosed());
        assertEquals("Receita a receber", n.getTitulo());
        assertEquals(50.0, n.getValor(), 0);

        // After the restart the flow shows that month, so its header, the A RECEBER row and a
        // balance of 50 appear.
        fc.restart().resume();
        idle();
        View raiz = fc.get().getWindow().getDecorView();
        String nomeMes = new SimpleDateFormat("MMMM, yyyy").format(prox.getTime()).toUpperCase();
        assertTrue(txt(raiz).containsAll(Arrays.asList(nomeMes, "Futura", "A RECEBER", "Saldo R$ 50,00")));

        // from a month other than today's the date must be picked
        nr = abreDoFluxo(fc, R.id.action_receita, NovaReceita.class);
        assertEquals("Defina a Data", ((TextView) nr.findViewById(R.id.txtData)).getText().toString());
        teclado("1000");
        nr.findViewById(R.id.fab).performClick();
        idle();
        assertEquals("Defina uma data", ShadowToast.getTextOfLatestToast());
        assertFalse(nr.isFinishing());
        assertEquals(1, docs(LANC).size());
    }

    @Test
    public void repeticaoAte31VezesEmParcelasEncadeadas() throws Exception {
        usuarioPronto();
        NovaReceita nr = abreDoFluxo(fluxo(), R.id.action_receita, NovaReceita.class);
        teclado("3000");
        nr.findViewById(R.id.fRepetir).performClick();
        TextView qtd = nr.findViewById(R.id.edtQtdRepetir);
        // 40 is over the limit of 31: the field gets an error and a warning text is shown.
        qtd.setText("40");
        idle();
        assertEquals("Até 31 Vezes", qtd.getError().toString());
        assertTrue(txt(nr.getWindow().getDecorView()).contains("A Repetição Máxima é 31 Vezes"));
        // With 3, the preview lists parcels 1 to 3 at R$ 30,00 each, the typed 3000 cents being
        // each parcel's value.
        qtd.setText("3");
        assertTrue(txt(nr.findViewById(R.id.parcelas)).containsAll(Arrays.asList("1", "2", "3", "R$ 30,00")));
        nr.findViewById(R.id.fab).performClick();
        idle();

        List<Lancamento> parcelas = new ArrayList<>();
        for (DocumentSnapshot d : docs(LANC)) parcelas.add(d.toObject(Lancamento.class));
        // Sorted by parcAtual so p1 to p3 follow the chain, whatever order the query returns.
        parcelas.sort((a, b) -> Long.compare(a.getParcAtual(), b.getParcAtual()));
        assertEquals(3, parcelas.size());
        Lancamento p1 = parcelas.get(0), p2 = parcelas.get(1), p3 = parcelas.get(2);
        // Each parcel points to the next one's movimentacaoId, and the last one to an empty
        // string.
        assertEquals(p2.getMovimentacaoId(), p1.getProxLancamentoId());
        assertEquals(p3.getMovimentacaoId(), p2.getProxLancamentoId());
        assertEquals("", p3.getProxLancamentoId());
        assertEquals(3L, (long) p3.getParcTotal());
        assertTrue(p1.getRecebido());
        assertFalse(p2.getRecebido() || p3.getRecebido());
        // Every parcel carries the first one's movimentacaoId as uniqueKey, which ties the series
        // together.
        for (Lancamento p : parcelas) assertEquals(p1.getMovimentacaoId(), p.getUniqueKey());
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(p1.getDtVencimento());
        // Two one-month steps, not one two-month step. From a 31st, +1 +1 can land on the 28th,
        // 29th or 30th where +2 gives the 31st, so the expected date follows month-by-month
        // stepping.
        c.add(Calendar.MONTH, 1);
        c.add(Calendar.MONTH, 1);
        assertEquals(c.getTimeInMillis(), (long) p3.getDtVencimento());
        // The first parcel is received, so it has no notification; the open ones have one, and
        // p2's links on to p3.
        assertFalse(doc(NOTIF, p1.getMovimentacaoId()).exists());
        assertEquals(p3.getMovimentacaoId(), doc(NOTIF, p2.getMovimentacaoId()).toObject(FeedNotification.class).getProxLancamentoId());
        assertTrue(doc(NOTIF, p3.getMovimentacaoId()).exists());
    }

    @Test
    public void novaDespesaAVencer() throws Exception {
        usuarioPronto();
        ActivityController<FluxoCaixa> fc = fluxo();
        NovaDespesa nd = abreDoFluxo(fc, R.id.action_despesa, NovaDespesa.class);
        teclado("");
        // Without an amount the expense form refuses with its own toast.
        nd.findViewById(R.id.fab).performClick();
        idle();
        assertEquals("Insira um valor para essa despesa", ShadowToast.getTextOfLatestToast());
        teclado("9000");
        ((EditText) nd.findViewById(R.id.edtDescricao)).setText("Luz");
        // After this tap the expense is saved unpaid. Repetition switched on with no count then
        // blocks the save with an error on the count field.
        nd.findViewById(R.id.fRecebido).performClick();
        nd.findViewById(R.id.fRepetir).performClick();
        nd.findViewById(R.id.fab).performClick();
        idle();
        assertEquals("De 1 a 31 Vezes", ((TextView) nd.findViewById(R.id.edtQtdRepetir)).getError().toString());
        assertFalse(nd.isFinishing());
        // A second tap turns repetition off, so the save goes through.
        nd.findViewById(R.id.fRepetir).performClick();
        nd.findViewById(R.id.fab).performClick();
        idle();

        assertTrue(nd.isFinishing());
        Lancamento l = unico(false);
        assertEquals(1020, l.getTipo());
        // No expense categories are in Hawk, so the category falls back to Outros.
        assertEquals("Outros", l.getCategoria());
        assertFalse(l.getRecebido());
        // An open expense gets a notification of type 8810.
        assertEquals(8810, doc(NOTIF, l.getMovimentacaoId()).toObject(FeedNotification.class).getTipo());
        fc.restart().resume();
        esperaTrabalho(UpdateResumoSaldoWorker.class);
        // 9000 cents is an unpaid expense of 90, which the month's balance counts: −90.
        assertTrue(txt(fc.get().getWindow().getDecorView()).containsAll(Arrays.asList("Luz", "A VENCER", "Saldo -R$ 90,00")));
    }

    // ---------------------------------------------------------------- edit and delete

    @Test
    public void editarEApagarPelaLinha() throws Exception {
        usuarioPronto();
        Hawk.put("CATEGORIAS_RECEITA", new ArrayList<>(Arrays.asList("ALUGUEL")));
        Hawk.put("CATEGORIAS_DESPESA", new ArrayList<>(Arrays.asList("CASA")));
        // r1 is an open income. s1 is an expense paid today and s2 next month's parcel of the same
        // series (uniqueKey s1).
        semeia(lanc("r1", 1010, 100, false, dia(0, 0), "ALUGUEL", "Aluguel"));
        semeia(lanc("s1", 1020, 50, true, dia(0, outroDia()), "CASA", "Sofá"));
        Map<String, Object> s2 = lanc("s2", 1020, 50, false, dia(1, 0), "CASA", "Sofá");
        s2.put("uniqueKey", "s1");
        semeia(s2);
        FluxoCaixa f = fluxo().get();
        View raiz = f.getWindow().getDecorView();

        toque(raiz, "Aluguel");
        // The row tap shows its actions; EDITAR starts the income form with the entry id in
        // itemId.
        toque(raiz, "EDITAR");
        Intent editar = proxima();
        assertEquals("r1", editar.getStringExtra("itemId"));
        NovaReceita nr = abre(NovaReceita.class, editar);
        assertTrue(txt(nr.getWindow().getDecorView()).containsAll(Arrays.asList("Editar", "R$ 100,00", "Aluguel", "ALUGUEL")));
        // The value field reopens the number pad; 15000 cents → 150.
        nr.findViewById(R.id.fInserirValor).performClick();
        teclado("15000");
        nr.findViewById(R.id.fab).performClick();
        idle();
        assertTrue(nr.isFinishing());
        assertEquals(150.0, doc(LANC, "r1").toObject(Lancamento.class).getValor(), 0);
        assertTrue(txt(raiz).contains("150"));

        toque(raiz, "Sofá");
        Intent despesa = proxima();
        // A tap on a paid expense starts the expense form directly, with pago true.
        assertEquals(NovaDespesa.class.getName(), despesa.getComponent().getClassName());
        assertTrue(despesa.getBooleanExtra("pago", false));
        NovaDespesa nd = abre(NovaDespesa.class, despesa);
        // Deleting asks Deseja Continuar?. Confirming removes the whole series, s1, s2 and s2's
        // notification, keeps the unrelated r1 and queues the balance worker.
        shadowOf(nd).clickMenuItem(R.id.action_delete);
        idle();
        AlertDialog alerta = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(txt(alerta.getWindow().getDecorView()).contains("Deseja Continuar?"));
        alerta.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(nd.isFinishing());
        assertFalse(doc(LANC, "s1").exists() || doc(LANC, "s2").exists() || doc(NOTIF, "s2").exists());
        assertTrue(doc(LANC, "r1").exists());
        assertFalse(esperaTrabalho(UpdateResumoSaldoWorker.class).isEmpty());
        assertFalse(txt(raiz).contains("Sofá"));
    }

    // ---------------------------------------------------------------- settle from the row

    @Test
    public void liquidarPelaLinha() throws Exception {
        usuarioPronto();
        semeia(lanc("r1", 1010, 100, false, dia(0, 0), "ALUGUEL", "Aluguel"));
        semeia(lanc("d1", 1020, 40, false, dia(0, 0), "CASA", "Luz"));
        View raiz = fluxo().get().getWindow().getDecorView();

        toque(raiz, "Aluguel");
        // Settling an income first asks whether the exact amount came; SIM marks it received and
        // closes its notification.
        toque(raiz, "RECEBIDO");
        assertTrue(txt(raiz).containsAll(Arrays.asList("Recebeu o valor EXATO?", "R$ 100,00")));
        toque(raiz, "SIM");
        assertTrue(doc(LANC, "r1").toObject(Lancamento.class).getRecebido());
        assertTrue(doc(NOTIF, "r1").toObject(FeedNotification.class).isClosed());
        toque(raiz, "Luz");
        // An expense's PAGO settles it without the exact-amount question.
        toque(raiz, "PAGO");
        assertTrue(doc(LANC, "d1").toObject(Lancamento.class).getRecebido());
        assertTrue(doc(NOTIF, "d1").toObject(FeedNotification.class).isClosed());
        assertFalse(esperaTrabalho(UpdateResumoSaldoWorker.class).isEmpty());
        assertFalse(txt(raiz).contains("A RECEBER") || txt(raiz).contains("A VENCER"));

        // the reminder panel asks its question in the entry's colour: not paid yet, remind tomorrow
        semeia(lanc("g1", 1020, 60, false, dia(0, 0), "CASA", "Gás"));
        // A third open expense, used to reach the reminder panel.
        toque(raiz, "Gás");
        toque(raiz, "NÃO PAGUEI");
        // The question takes the entry type's colour: colorNegative for an expense here, corVerde
        // for the income below.
        assertEquals(cor(R.color.colorNegative), ((TextView) comTexto(raiz, "Avisar novamente deste pagamento?")).getCurrentTextColor());
        // Remind-tomorrow moves only the notification's due date to tomorrow; the entry itself
        // stays open.
        toque(raiz, "LEMBRE-ME AMANHÃ");
        Calendar amanha = Calendar.getInstance();
        amanha.add(Calendar.DATE, 1);
        Calendar aviso = Calendar.getInstance();
        aviso.setTimeInMillis(doc(NOTIF, "g1").getLong("dtVencimento"));
        assertEquals(amanha.get(Calendar.DAY_OF_YEAR), aviso.get(Calendar.DAY_OF_YEAR));
        assertFalse(doc(LANC, "g1").toObject(Lancamento.class).getRecebido());
        semeia(lanc("b1", 1010, 20, false, dia(0, 0), "VENDAS", "Bônus"));
        toque(raiz, "Bônus");
        toque(raiz, "NÃO RECEBI");
        assertEquals(cor(R.color.corVerde), ((TextView) comTexto(raiz, "Avisar novamente deste recebimento?")).getCurrentTextColor());
    }

    @Test
    public void recebidoAMenosRestoEmOutraData() throws Exception {
        usuarioPronto();
        semeia(lanc("r1", 1010, 100, false, dia(0, 0), "ALUGUEL", "Aluguel"));
        FluxoCaixa f = fluxo().get();
        View raiz = f.getWindow().getDecorView();
        // 8000 cents is 80 received of 100, so 20 is missing; with no next parcel the add-to-next
        // option is absent.
        quantoRecebeu(raiz, "Aluguel", "8000");
        assertTrue(txt(raiz).contains("O que fazer com R$ 20,00\nque falta?"));
        assertNull(comTexto(raiz, "ADICIONAR À PRÓXIMA PARCELA"));
        // The rest goes to a new entry on day 10 of next month after a Confirma? dialog; idleFor
        // lets the follow-up writes run.
        toque(raiz, "RECEBER EM OUTRA DATA");
        Calendar prox = Calendar.getInstance();
        prox.add(Calendar.MONTH, 1);
        DatePickerDialog dpd = picker(f, "Data da Parcela");
        dpd.getOnDateSetListener().onDateSet(dpd, prox.get(Calendar.YEAR), prox.get(Calendar.MONTH), 10);
        idle();
        AlertDialog alerta = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(txt(alerta.getWindow().getDecorView()).contains("Confirma?"));
        alerta.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(250);

        // The original closes at what came in, 80. A second entry of 20, described as Restante…,
        // stays open on the picked date with an open notification.
        Lancamento r1 = doc(LANC, "r1").toObject(Lancamento.class);
        assertTrue(r1.getRecebido());
        assertEquals(80.0, r1.getValor(), 0);
        assertEquals(2, docs(LANC).size());
        for (DocumentSnapshot d : docs(LANC)) {
            if (d.getId().equals("r1")) continue;
            Lancamento resto = d.toObject(Lancamento.class);
            assertEquals(20.0, resto.getValor(), 0);
            assertFalse(resto.getRecebido());
            assertTrue(resto.getDescricao().startsWith("Restante"));
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(resto.getDtVencimento());
            assertEquals(prox.get(Calendar.MONTH), c.get(Calendar.MONTH));
            assertEquals(10, c.get(Calendar.DAY_OF_MONTH));
            assertFalse(doc(NOTIF, d.getId()).toObject(FeedNotification.class).isClosed());
        }
        // Only the 80 received counts towards the balance.
        assertTrue(txt(raiz).containsAll(Arrays.asList("80", "RECEBIDO", "Saldo R$ 80,00")));
    }

    @Test
    public void parcelaSeguinteRecebeFaltaOuDesconto() throws Exception {
        usuarioPronto();
        // Three chained parcels of 100 in one series, shown as Kit (n/3).
        semeia(parcela("p1", 1, "p2"));
        semeia(parcela("p2", 2, "p3"));
        semeia(parcela("p3", 3, ""));
        View raiz = fluxo().get().getWindow().getDecorView();

        quantoRecebeu(raiz, "Kit (1/3)", "8000");
        // p1 receives 80; the missing 20 moves to p2: 100 + 20 = 120, in both the entry and its
        // notification.
        toque(raiz, "ADICIONAR À PRÓXIMA PARCELA");
        assertEquals(80.0, doc(LANC, "p1").toObject(Lancamento.class).getValor(), 0);
        assertEquals(120.0, doc(LANC, "p2").toObject(Lancamento.class).getValor(), 0);
        assertEquals(120.0, doc(NOTIF, "p2").toObject(FeedNotification.class).getValor(), 0);

        quantoRecebeu(raiz, "Kit (2/3)", "15000");
        // p2 receives 150 of 120, so 30 over; SIM takes it off p3: 100 − 30 = 70.
        assertTrue(txt(raiz).contains("Foi pago R$ 30,00 a mais. Deseja descontar este valor da próxima parcela?"));
        toque(raiz, "SIM");
        assertTrue(doc(LANC, "p2").toObject(Lancamento.class).getRecebido());
        assertEquals(70.0, doc(LANC, "p3").toObject(Lancamento.class).getValor(), 0);

        // the last parcel has no next one
        quantoRecebeu(raiz, "Kit (3/3)", "5000");
        // p3 receives 50 of 70; as the last parcel it offers no next-parcel option, and IGNORAR
        // closes it at 50.
        assertNull(comTexto(raiz, "ADICIONAR À PRÓXIMA PARCELA"));
        toque(raiz, "IGNORAR");
        Lancamento p3 = doc(LANC, "p3").toObject(Lancamento.class);
        assertTrue(p3.getRecebido());
        assertEquals(50.0, p3.getValor(), 0);
    }

    @Test
    public void valorDigitadoNumaLinhaNaoVaiParaOutra() throws Exception {
        usuarioPronto();
        semeia(lanc("r1", 1010, 100, false, dia(0, 0), "ALUGUEL", "Aluguel"));
        semeia(lanc("r2", 1010, 50, false, dia(0, 0), "VENDAS", "Bônus"));
        View raiz = fluxo().get().getWindow().getDecorView();
        // The Aluguel row is left waiting on its shortfall question with the typed 80.
        quantoRecebeu(raiz, "Aluguel", "8000");
        assertTrue(txt(raiz).contains("R$ 80,00"));

        // the other row, confirmed without an amount of its own, writes nothing
        toque(raiz, "Bônus");
        toque(raiz, "RECEBIDO");
        toque(raiz, "NÃO");
        toque(raiz, "CONFIRMA");
        toque(raiz, "IGNORAR");
        // r2 stays open at 50, so the 80 typed for r1 did not carry over to it.
        Lancamento r2 = doc(LANC, "r2").toObject(Lancamento.class);
        assertFalse(r2.getRecebido());
        assertEquals(50.0, r2.getValor(), 0);
    }

    // ---------------------------------------------------------------- settle from the dashboard

    @Test
    public void liquidarPeloCartaoDoPainel() throws Exception {
        usuarioPronto();
        semeia(lanc("r1", 1010, 100, false, dia(0, 0), "ALUGUEL", "Aluguel"));
        // The dashboard card for today's open income shows its description, amount and buttons;
        // once settled and the worker is done, the card goes.
        View raiz = painel();
        assertTrue(txt(raiz).containsAll(Arrays.asList("Aluguel", "R$ 100,00", "NÃO RECEBI")));
        toque(raiz, "RECEBIDO");
        toque(raiz, "SIM");
        assertTrue(doc(LANC, "r1").toObject(Lancamento.class).getRecebido());
        assertTrue(doc(NOTIF, "r1").toObject(FeedNotification.class).isClosed());
        esperaTrabalho(UpdateResumoSaldoWorker.class);
        assertFalse(txt(raiz).contains("NÃO RECEBI"));
    }

    @Test
    public void cartoesLembrarDepoisERecebidoAMenos() throws Exception {
        usuarioPronto();
        semeia(lanc("r1", 1010, 100, false, dia(0, 0), "ALUGUEL", "Aluguel"));
        semeia(lanc("d1", 1020, 40, false, dia(0, 0), "CASA", "Luz"));
        // Bônus falls due an hour before noon today, still the same day. The checks on r2 show its
        // card is the one whose NÃO RECEBI is reached first.
        semeia(lanc("r2", 1010, 10, false, dia(0, 0) - 3600000, "VENDAS", "Bônus"));
        MainActivity main = abreOPainel();
        View raiz = main.getWindow().getDecorView();
        assertTrue(txt(raiz).containsAll(Arrays.asList("Bônus", "NÃO RECEBI", "Luz", "NÃO PAGUEI")));
        toque(raiz, "NÃO RECEBI");
        // Remind-me-on-another-date opens a picker tagged Lembre-me em; day 10 of next month
        // becomes the notification's due date.
        toque(raiz, "LEMBRE-ME EM OUTRA DATA");
        Calendar prox = Calendar.getInstance();
        prox.add(Calendar.MONTH, 1);
        DatePickerDialog dpd = picker(main, "Lembre-me em");
        dpd.getOnDateSetListener().onDateSet(dpd, prox.get(Calendar.YEAR), prox.get(Calendar.MONTH), 10);
        idle();
        Calendar aviso = Calendar.getInstance();
        aviso.setTimeInMillis(doc(NOTIF, "r2").getLong("dtVencimento"));
        assertEquals(prox.get(Calendar.MONTH), aviso.get(Calendar.MONTH));
        assertEquals(10, aviso.get(Calendar.DAY_OF_MONTH));

        toque(raiz, "NÃO PAGUEI");
        assertTrue(txt(raiz).contains("Avisar novamente deste pagamento?"));
        toque(raiz, "LEMBRE-ME AMANHÃ");
        Calendar amanha = Calendar.getInstance();
        amanha.add(Calendar.DATE, 1);
        aviso.setTimeInMillis(doc(NOTIF, "d1").getLong("dtVencimento"));
        assertEquals(amanha.get(Calendar.DAY_OF_YEAR), aviso.get(Calendar.DAY_OF_YEAR));
        assertFalse(doc(LANC, "d1").toObject(Lancamento.class).getRecebido());
        esperaTrabalho(UpdateResumoSaldoWorker.class);
        // With both reminders moved and the summary worker rerun, those two cards leave the
        // dashboard.
        assertFalse(txt(raiz).contains("Luz") || txt(raiz).contains("Bônus"));

        toque(raiz, "RECEBIDO");
        toque(raiz, "NÃO");
        // The amount is first 150, then reopened from its shown value (with the no-break space)
        // and replaced by 60. The second entry replaces the first rather than adding to it,
        // leaving 40 short.
        toque(raiz, "R$0,00");
        teclado("15000");
        toque(raiz, "R$\u00a0150,00");
        teclado("6000");
        toque(raiz, "CONFIRMA");
        // The entry is not written until the shortfall choice is made; IGNORAR then closes it at
        // 60 along with its notification.
        assertFalse(doc(LANC, "r1").toObject(Lancamento.class).getRecebido());
        assertTrue(txt(raiz).contains("O que fazer com R$ 40,00\nque falta?"));
        toque(raiz, "IGNORAR");
        Lancamento r1 = doc(LANC, "r1").toObject(Lancamento.class);
        assertTrue(r1.getRecebido());
        assertEquals(60.0, r1.getValor(), 0);
        assertTrue(doc(NOTIF, "r1").toObject(FeedNotification.class).isClosed());
    }

    @Test
    public void cadaCartaoComOSeuValor() throws Exception {
        usuarioPronto();
        semeia(lanc("r1", 1010, 100, false, dia(0, 0), "ALUGUEL", "Aluguel"));
        semeia(lanc("r2", 1010, 10, false, dia(0, 0) - 3600000, "VENDAS", "Bônus"));
        View raiz = painel();
        // Both cards are put into amount entry before any amount is typed, so two keypads' targets
        // coexist.
        toque(cartao(raiz, "Bônus"), "RECEBIDO");
        toque(cartao(raiz, "Bônus"), "NÃO");
        toque(cartao(raiz, "Aluguel"), "RECEBIDO");
        toque(cartao(raiz, "Aluguel"), "NÃO");

        // the amount goes to the card whose keypad was opened, not to the one laid out last
        toque(cartao(raiz, "Bônus"), "R$0,00");
        // 1500 cents is 15 on an entry of 10, which would be 5 over.
        teclado("1500");
        assertTrue(txt(cartao(raiz, "Bônus")).contains("R$ 15,00"));
        // a lower amount afterwards is a shortfall again, not an overpayment
        toque(cartao(raiz, "Bônus"), "R$\u00a015,00");
        // 500 is 5, short of 10, so confirming asks what to do with the missing part and r2 stays
        // open.
        teclado("500");
        toque(cartao(raiz, "Bônus"), "CONFIRMA");
        assertFalse(doc(LANC, "r2").toObject(Lancamento.class).getRecebido());

        // the other card, confirmed without an amount of its own, writes nothing
        toque(cartao(raiz, "Aluguel"), "CONFIRMA");
        // With no amount of its own, Aluguel's card writes nothing even after IGNORAR: r1 stays
        // open at 100.
        toque(cartao(raiz, "Aluguel"), "IGNORAR");
        assertFalse(doc(LANC, "r1").toObject(Lancamento.class).getRecebido());
        assertEquals(100.0, doc(LANC, "r1").toObject(Lancamento.class).getValor(), 0);

        // IGNORAR closes r2 at the 5 received.
        toque(cartao(raiz, "Bônus"), "IGNORAR");
        Lancamento r2 = doc(LANC, "r2").toObject(Lancamento.class);
        assertTrue(r2.getRecebido());
        assertEquals(5.0, r2.getValor(), 0);
    }

    // ---------------------------------------------------------------- categories, Receitas

    @Test
    public void categoriasDeReceitaEDespesa() throws Exception {
        usuarioPronto();
        MainActivity main = abre(MainActivity.class);
        // The categories screen is started from the intent of the drawer's categorias item.
        CategoriasLancamento cl = abre(CategoriasLancamento.class, doMenu(main, R.id.categorias));
        View raiz = cl.getWindow().getDecorView();
        // An empty name keeps the dialog open with an error on the field.
        AlertDialog d = novaCategoria(cl, "");
        assertEquals("Digite o nome", ((EditText) d.findViewById(R.id.edtNome)).getError().toString());
        assertTrue(d.isShowing());
        ((EditText) d.findViewById(R.id.edtNome)).setText(" casa ");
        // The name is trimmed and upper-cased: " casa " → CASA. It goes into Hawk's income list
        // and into a Categoria of type 1010 with initials CA, owned by the user.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(d.isShowing());
        assertEquals(Arrays.asList("CASA"), Hawk.get("CATEGORIAS_RECEITA"));
        Categoria casa = categorias().get(0).toObject(Categoria.class);
        assertEquals("CASA", casa.getNome());
        assertEquals(1010, casa.getTipo());
        assertEquals("CA", casa.getInicialCat());
        assertEquals(UID, casa.getUserOwnerId());
        assertTrue(txt(raiz).contains("CASA"));

        ((TabLayout) cl.findViewById(R.id.tabs)).getTabAt(1).select();
        // Tab 1 holds expense categories; luz → LUZ goes into Hawk's expense list as a second
        // document.
        idle();
        novaCategoria(cl, "luz");
        assertEquals(Arrays.asList("LUZ"), Hawk.get("CATEGORIAS_DESPESA"));
        assertEquals(2, categorias().size());
        assertTrue(txt(raiz).contains("LUZ"));

        ((ViewGroup) comTexto(raiz, "CASA").getParent().getParent()).getChildAt(1).performClick();
        // The delete control is the second child of the view two levels above the name text;
        // confirming leaves one document and brings the empty-list text.
        idle();
        AlertDialog apagar = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(txt(apagar.getWindow().getDecorView()).contains("Apagar categoria?"));
        apagar.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, categorias().size());
        assertFalse(txt(raiz).contains("CASA"));
        assertTrue(algumComeca(txt(raiz), "Nenhuma categoria cadastrada."));
    }

    @Test
    public void receitasAbreComListaEBotao() {
        usuarioPronto();
        Receitas r = abre(Receitas.class);
        assertTrue(r.findViewById(R.id.lstAtividades) != null);
        r.findViewById(R.id.fab).performClick();
        idle();
        assertTrue(txt(r.getWindow().getDecorView()).contains("Replace with your own action"));
    }

    // ---------------------------------------------------------------- helpers

    private static Map<String, Object> lanc(String id, int tipo, double valor, boolean recebido, long dt, String cat, String desc) {
        // The stored shape of an entry. Tipo 1010 is income and 1020 expense in these tests. The
        // id is both movimentacaoId and uniqueKey, so each entry is its own series, and precoInfo
        // is derived from the value by Funcoes.generatePrecoInfo.
        Map<String, Object> m = new HashMap<>();
        m.put("userOwnerId", UID);
        m.put("movimentacaoId", id);
        m.put("uniqueKey", id);
        m.put("tipo", tipo);
        m.put("valor", valor);
        m.put("recebido", recebido);
        m.put("dtVencimento", dt);
        m.put("categoria", cat);
        m.put("descricao", desc);
        m.put("original", false);
        m.put("fixa", false);
        m.put("precoInfo", Funcoes.generatePrecoInfo(valor));
        m.put("qtdRepetir", 0L);
        m.put("tipoRepetir", 0L);
        return m;
    }

    private static Map<String, Object> parcela(String id, long n, String prox) {
        // All three parcels share uniqueKey p1 and parcTotal 3; prox is the next parcel's id,
        // empty for the last.
        Map<String, Object> m = lanc(id, 1010, 100, false, dia(0, 0), "VENDAS", "Kit");
        m.put("uniqueKey", "p1");
        m.put("parcAtual", n);
        m.put("parcTotal", 3L);
        m.put("proxLancamentoId", prox);
        return m;
    }

    /** The entry and, when it is open, its notification as Lancamento.save writes it. */
    private static void semeia(Map<String, Object> l) {
        // The notification is written only for an open entry, under the entry's id. Its type is
        // 8820 for income (1010) and 8810 otherwise, and it carries the entry's value, due date
        // and next-parcel link, which settling updates.
        String id = (String) l.get("movimentacaoId");
        grava(LANC, id, l);
        if (!(Boolean) l.get("recebido")) {
            Map<String, Object> n = new HashMap<>();
            n.put("userOwnerId", UID);
            n.put("pushKey", id);
            n.put("lancamentoId", id);
            n.put("closed", false);
            n.put("tipo", (int) l.get("tipo") == 1010 ? 8820 : 8810);
            n.put("valor", l.get("valor"));
            n.put("dtVencimento", l.get("dtVencimento"));
            n.put("titulo", "Receita a receber");
            n.put("mensagem", l.get("descricao"));
            n.put("categoriaLancamento", l.get("categoria"));
            n.put("proxLancamentoId", l.get("proxLancamentoId"));
            grava(NOTIF, id, n);
        }
    }

    /** 12:00 of a day, months from this one; day 0 = today. */
    private static long dia(int meses, int diaDoMes) {
        // Noon keeps the moment clear of midnight, so an offset of −1 hour stays on the same day.
        // Months are added before the day is set, and Calendar.add clamps to the month's end.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 12);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.MONTH, meses);
        if (diaDoMes > 0) c.set(Calendar.DAY_OF_MONTH, diaDoMes);
        return c.getTimeInMillis();
    }

    private static int outroDia() {
        // A day of this month other than today: 1, or 2 when today is the 1st.
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1;
    }

    /** The cash flow as the drawer opens it. */
    private static ActivityController<FluxoCaixa> fluxo() {
        // The drawer gives the intent MainActivity would start. The flow is built from it and
        // taken through create, start and resume by setup; idle lets its first load finish.
        Intent intent = doMenu(abre(MainActivity.class), R.id.movimentacao);
        ActivityController<FluxoCaixa> fc = Robolectric.buildActivity(FluxoCaixa.class, intent).setup();
        idle();
        return fc;
    }

    /** A floating-menu action of the cash flow; the form's number pad opens by itself. */
    private static <T extends Activity> T abreDoFluxo(ActivityController<FluxoCaixa> fc, int acao, Class<T> tela) {
        fc.get().findViewById(acao).performClick();
        // The flow is paused and stopped as leaving it would be, so a later restart().resume()
        // reruns its load; idleFor gives the form's pad time to appear.
        fc.pause().stop();
        T form = abre(tela, proxima());
        idleFor(300);
        return form;
    }

    /** The dashboard once CalculaResumoWorker has filled the summary. */
    private static View painel() throws Exception {
        return abreOPainel().getWindow().getDecorView();
    }

    /** The dashboard after the one-time setup of the version (SetupInstallV53), once its summary is computed. */
    private static MainActivity abreOPainel() throws Exception {
        Hawk.put(SetupInstallV53.SETSTRING, true);
        MainActivity main = abre(MainActivity.class);
        // The dashboard's cards come from the summary, so its worker is awaited before returning.
        esperaTrabalho(CalculaResumoWorker.class);
        return main;
    }

    /** Types on the open number pad (digits as cents) and presses OK. */
    private static void teclado(String digitos) {
        // Each char picks its button by ch − '0', so only digits 0 to 9 are allowed: "12500" taps
        // five keys for R$ 125,00. An empty string just presses OK.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        int[] ids = {R.id.dig0, R.id.dig1, R.id.dig2, R.id.dig3, R.id.dig4, R.id.dig5, R.id.dig6, R.id.dig7, R.id.dig8, R.id.dig9};
        for (char ch : digitos.toCharArray()) d.findViewById(ids[ch - '0']).performClick();
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Clicks the view that handles a tap on that text (the text or a parent) and lets the timers run. */
    private static void toque(View raiz, String texto) {
        // clicavel climbs to the view that handles the tap; 250 ms lets posted actions and short
        // delays run.
        clicavel(comTexto(raiz, texto)).performClick();
        idleFor(250);
    }

    /** Row → RECEBIDO → NÃO → amount typed → CONFIRMA. */
    private static void quantoRecebeu(View raiz, String linha, String digitos) {
        toque(raiz, linha);
        toque(raiz, "RECEBIDO");
        toque(raiz, "NÃO");
        toque(raiz, "R$0,00");
        teclado(digitos);
        toque(raiz, "CONFIRMA");
    }

    /** The dashboard card that shows that entry: the outermost view around it that holds no other card. */
    private static View cartao(View raiz, String descricao) {
        // Climbs from the text while its parent holds fewer than two NÃO RECEBI texts, stopping at
        // the widest view holding one card. At least two income cards showing that button must be
        // on screen.
        View v = comTexto(raiz, descricao);
        while (contaTextos((View) v.getParent(), "NÃO RECEBI") < 2) v = (View) v.getParent();
        return v;
    }

    private static DatePickerDialog picker(Activity a, String tag) {
        // The picker is a framework fragment found by the tag the screen shows it under; it must
        // already be added.
        DatePickerDialog dpd = (DatePickerDialog) a.getFragmentManager().findFragmentByTag(tag);
        assertTrue(dpd.isAdded());
        return dpd;
    }

    private static AlertDialog novaCategoria(CategoriasLancamento cl, String nome) {
        cl.findViewById(R.id.fab).performClick();
        idle();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edtNome)).setText(nome);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return d;
    }

    private static List<DocumentSnapshot> categorias() {
        // Categories sit under the user's configuration document; getResult needs the query task
        // already complete.
        return db().collection("V2_0_CONFIGURACAO").document(UID).collection("CATEGORIAS").get().getResult().getDocuments();
    }

    /** The only entry with that original flag. */
    private static Lancamento unico(boolean original) {
        // Exactly one entry with that original flag must exist, or the assertion fails.
        List<Lancamento> lista = new ArrayList<>();
        for (DocumentSnapshot d : docs(LANC)) {
            Lancamento l = d.toObject(Lancamento.class);
            if (l.getOriginal() == original) lista.add(l);
        }
        assertEquals(1, lista.size());
        return lista.get(0);
    }

    private static int cor(int id) {
        return RuntimeEnvironment.getApplication().getColor(id);
    }

    /** The visible texts, with the no-break space of pt-BR currency as a plain space. */
    private static List<String> txt(View raiz) {
        List<String> lista = new ArrayList<>();
        for (String t : textos(raiz)) lista.add(t.replace('\u00a0', ' '));
        return lista;
    }

    private static int contaTextos(View raiz, String texto) {
        int n = 0;
        // Counts exact matches after normalisation, so partial texts do not count.
        for (String t : txt(raiz)) if (t.equals(texto)) n++;
        return n;
    }

    private static boolean algumTermina(List<String> textos, String fim) {
        for (String t : textos) if (t.endsWith(fim)) return true;
        return false;
    }

    private static boolean algumComeca(List<String> textos, String inicio) {
        for (String t : textos) if (t.startsWith(inicio)) return true;
        return false;
    }
}
