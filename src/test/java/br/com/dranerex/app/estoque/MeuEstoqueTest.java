/*
 * Drives the Meu Estoque screen through EstoqueBase's helpers. Each test seeds stock or to-order
 * documents, opens the screen from the drawer, and taps rows and dialogs. It then checks the
 * stored documents and the screen's visible texts, which textoDe joins with "|". abreEstoque is
 * the entry point every test here uses. It writes the seeded items and keeps the opened window's
 * decor view in tela, which the text checks then read. Saves made from a dialog are asynchronous,
 * so several checks first wait with espera until the collection reaches the expected state.
 */
package br.com.dranerex.app.estoque;

import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.app.AlertDialog;

import br.com.dranerex.app.R;
import br.com.dranerex.app.activity.revenda.MeuEstoque;
import br.com.dranerex.app.objeto.GroupEstoque;
import br.com.dranerex.app.objeto.Produto;

import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Meu Estoque: the stock and its totals, adding, changing and deleting items, the to-order list. */
public class MeuEstoqueTest extends EstoqueBase {

    /**
     * Text the list shows when the stock holds no item. Tests expect it on an empty stock, gone
     * after the first add, and back after the last delete.
     */
    private static final String VAZIO = "Nenhum produto no estoque.\nToque em + para adicionar.";
    /**
     * Decor view of the screen that abreEstoque opened last; it must be set before any text check
     * in a test.
     */
    private View tela;

    @Test
    public void estoqueAgrupadoPorCategoriaComTotais() throws Exception {
        // Totals traced: the other tests give the perfume 50 a unit (4 → 200, 2 → 100) and the
        // lipstick 10 (2 → 20), so 3 × 50 + 2 × 10 = 170 invested; MAQUIAGEM is listed before
        // PERFUMARIA.
        abreEstoque(item("1001", 3), item("2002", 2));

        String t = textoDe(tela);
        assertTrue(t, t.contains("R$ 170,00 Investido|PRODUTOS|TOTAIS|A PEDIR|MAQUIAGEM|BATOM ROSA\n75ml|2002"));
        assertTrue(t, t.contains("|PERFUMARIA|PERFUME FLORAL\n75ml|1001|R$|100.00|(50.00)|03|"));

        toca(comTexto(tela, "TOTAIS"));
        t = textoDe(tela);
        // Volumes is the unit count, 3 + 2 = 5.
        assertTrue(t, t.contains("Valor em estoque|R$ 170,00|Pontos|85,00|Volumes|5"));
    }

    @Test
    public void adicionaProdutoEscolhidoDaLista() throws Exception {
        GroupEstoque grupo = new GroupEstoque().create();
        grupo.setNome("Equipe");
        grupo.getUsersId().add(UID);
        // A group whose members include the test user, so a newly added item is expected to carry
        // that group's id g1 in estoqueGroupId.
        grava("V2_0_ESTOQUEGROUP", "g1", grupo);
        MeuEstoque estoque = abreEstoque();
        assertTrue(textos(tela).contains(VAZIO));

        estoque.findViewById(R.id.fab).performClick();
        AlertDialog d = dialogo();
        // Picks from the suggestions by typing part of the name; one press of + raises the default
        // quantity 1 to the stored 2.
        escolhe(d, "batom");
        d.findViewById(R.id.btnMais).performClick();
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The save is asynchronous; wait until exactly one stock document exists before reading
        // it.
        espera(() -> docs("ESTOQUE").size() == 1);

        Produto doc = docs("ESTOQUE").get(0).toObject(Produto.class);
        assertEquals("2002", doc.getCodigoHinode());
        assertEquals(2, doc.getQuantidade());
        assertEquals(UID, doc.getUserOwnerId());
        assertEquals("Ana Lima", doc.getOwnerNome());
        assertEquals(Collections.singletonList("g1"), doc.getEstoqueGroupId());
        assertFalse(d.isShowing());
        String t = textoDe(tela);
        assertTrue(t, t.contains("R$ 20,00 Investido") && t.contains("BATOM ROSA\n75ml|2002") && !t.contains(VAZIO));
    }

    @Test
    public void adicionarSemEscolherDaListaNaoGrava() throws Exception {
        MeuEstoque estoque = abreEstoque();
        estoque.findViewById(R.id.fab).performClick();
        AlertDialog d = dialogo();
        AutoCompleteTextView nome = d.findViewById(R.id.edtNome);

        // Confirming with an empty name leaves the dialog open with an error on the field and
        // writes nothing.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Digite o nome do item", nome.getError().toString());

        // Free text never picked from the suggestions is refused with a Produto Inválido alert;
        // dismissing it leaves a different error on the field.
        nome.setText("perfume importado");
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(textos(dialogo().getWindow().getDecorView()).contains("Produto Inválido"));
        confirma();
        assertEquals("Escolha da Lista de produtos", nome.getError().toString());

        // a pick, then a letter erased: the pick no longer holds
        escolhe(d, "perf");
        // Erasing the last character after a pick makes the text differ from the chosen product,
        // so the save must be refused, the dialog kept open and no document written.
        nome.getText().delete(nome.length() - 1, nome.length());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(textos(dialogo().getWindow().getDecorView()).contains("Produto Inválido"));
        assertTrue(d.isShowing());
        assertTrue(docs("ESTOQUE").isEmpty());
    }

    @Test
    public void adicionarProdutoQueJaEstaNoEstoqueSomaAQuantidade() throws Exception {
        MeuEstoque estoque = abreEstoque(item("1001", 3));
        estoque.findViewById(R.id.fab).performClick();
        // The suggestions also match by product code; adding an item already in stock with the
        // default quantity 1 takes the one document from 3 to 4 instead of writing a second.
        escolhe(dialogo(), "1001");
        confirma();
        espera(() -> docs("ESTOQUE").get(0).getLong("quantidade") == 4);

        assertEquals(1, docs("ESTOQUE").size());
        String t = textoDe(tela);
        // 4 × 50 = 200, and the quantity is shown with two digits.
        assertTrue(t, t.contains("R$ 200,00 Investido") && t.contains("|04|"));
    }

    @Test
    public void alteraQuantidadeEApagaItem() throws Exception {
        abreEstoque(item("1001", 3));
        String id = docs("ESTOQUE").get(0).getId();

        // A tap on the quantity cell opens the change-quantity dialog; - takes 3 to 2, so the
        // total drops to 2 × 50 = 100.
        comTexto(tela, "03").performClick();
        idle();
        dialogo().findViewById(R.id.btnMenos).performClick();
        confirma();
        assertEquals(2L, (long) doc("ESTOQUE", id).getLong("quantidade"));
        assertTrue(textoDe(tela).contains("R$ 100,00 Investido"));

        // A long tap on the row offers Apagar, which asks for confirmation before the document
        // goes; the empty text and a zero total then return.
        toqueLongo(comTexto(tela, "1001"));
        opcao("Apagar");
        assertTrue(textos(dialogo().getWindow().getDecorView()).contains("Deseja Continuar?"));
        confirma();
        assertFalse(doc("ESTOQUE", id).exists());
        assertTrue(textos(tela).contains(VAZIO));
        assertTrue(textoDe(tela).contains("R$ 0,00 Investido"));
    }

    @Test
    public void quantidadeDeMilNoDialogoDeAlterar() throws Exception {
        abreEstoque(item("1001", 999));
        String id = docs("ESTOQUE").get(0).getId();

        comTexto(tela, "999").performClick();
        idle();
        // 999 plus two presses of + gives 1001, so both the dialog and the stored value must go
        // past three digits.
        dialogo().findViewById(R.id.btnMais).performClick();
        dialogo().findViewById(R.id.btnMais).performClick();
        confirma();
        assertEquals(1001L, (long) doc("ESTOQUE", id).getLong("quantidade"));
    }

    @Test
    public void aPedirJuntaPorProdutoRepoeNoEstoqueEApaga() throws Exception {
        // Three to-order documents: two for the perfume (2 and 3 units) and one for the lipstick
        // (1).
        grava("A_PEDIR", "p1", aPedir("p1", "1001", 2));
        grava("A_PEDIR", "p2", aPedir("p2", "1001", 3));
        grava("A_PEDIR", "p3", aPedir("p3", "2002", 1));
        abreEstoque(item("1001", 1));
        toca(comTexto(tela, "A PEDIR"));
        String perfume = "1001 - PERFUME FLORAL\n75ml";
        // The list merges orders by product: 2 + 3 = 05 perfume units for R$ 500,00, which is 100
        // a unit.
        assertTrue(textoDe(tela), textoDe(tela).contains(perfume + "|R$ 500,00|05"));

        // both orders of the perfume go into the stock, and leave the list
        toca(comTexto(tela, perfume));
        // Repor adds the merged 5 units to the stock's 1, giving 6, and deletes both perfume
        // orders, so only p3 is left.
        opcao("Repor no Estoque");
        espera(() -> docs("ESTOQUE").get(0).getLong("quantidade") == 6);
        assertEquals(1, docs("A_PEDIR").size());
        assertFalse(textos(tela).contains(perfume));

        // Apagar on the lipstick removes its order only; the single stock document stays.
        toca(comTexto(tela, "2002 - BATOM ROSA\n75ml"));
        opcao("Apagar");
        confirma();
        assertTrue(docs("A_PEDIR").isEmpty());
        assertEquals(1, docs("ESTOQUE").size());
        assertTrue(textos(tela).contains("Nenhum produto a pedir."));
    }

    private MeuEstoque abreEstoque(Produto... estoque) throws Exception {
        // Document id and pushKey are both the product code, so two seeded items with the same
        // code would overwrite each other.
        for (Produto p : estoque) grava("ESTOQUE", p.getCodigoHinode(), comChave(p, p.getCodigoHinode()));
        MeuEstoque activity = pelaGaveta(R.id.meuestoque, MeuEstoque.class);
        tela = activity.getWindow().getDecorView();
        return activity;
    }

    private static Produto comChave(Produto p, String pushKey) {
        p.setPushKey(pushKey);
        return p;
    }

    /** An item a sale left to order (NovaVenda: type 1030, one document a sale). */
    private static Produto aPedir(String id, String codigo, int quantidade) {
        // The stock item that item builds, with the given id as pushKey and its type switched to
        // TYPE_ITEM_SEM_ESTOQUE.
        Produto p = comChave(item(codigo, quantidade), id);
        p.setType(Produto.TYPE_ITEM_SEM_ESTOQUE);
        return p;
    }
}
