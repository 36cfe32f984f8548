/*
 * Exercises the showcase list (MeuMostruario) and its detail screen (MeuMostruarioDetail) through
 * EstoqueBase's helpers. Showcases are seeded or checked as documents in V2_0_MOSTRUARIO. Each
 * showcase's products sit in its PRODUTOS subcollection, which produtos reads for showcase m1. The
 * detail is reached as the app reaches it: by tapping a row, or by creating a showcase and then
 * starting the intent the list fired. Renaming and deleting are covered both from a long tap in
 * the list and from the detail's menu.
 */
package br.com.dranerex.app.estoque;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import br.com.dranerex.app.R;
import br.com.dranerex.app.activity.revenda.MeuMostruario;
import br.com.dranerex.app.activity.revenda.MeuMostruarioDetail;
import br.com.dranerex.app.objeto.Mostruario;
import br.com.dranerex.app.objeto.Produto;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Showcases: the list, creating, renaming and deleting one, and the products in it. */
public class MostruarioTest extends EstoqueBase {

    @Test
    public void criaMostruarioEAbreODetalhe() throws Exception {
        MeuMostruario lista = pelaGaveta(R.id.mostruario, MeuMostruario.class);
        View tela = lista.getWindow().getDecorView();
        // The empty-list text, since nothing has been seeded.
        assertTrue(textos(tela).contains("Nenhum mostruário criado.\nToque em + para criar um."));

        lista.findViewById(R.id.fab).performClick();
        AlertDialog d = dialogo();
        EditText nome = d.findViewById(R.id.edtNome);
        // A two-letter name is refused with an error and nothing is stored; renames below refuse
        // it too, with their own message.
        nome.setText("ab");
        confirma();
        assertEquals("Digite um nome para o Novo Mostruário", nome.getError().toString());
        assertTrue(docs("V2_0_MOSTRUARIO").isEmpty());

        nome.setText("Feira de Maio");
        confirma();
        Mostruario salvo = docs("V2_0_MOSTRUARIO").get(0).toObject(Mostruario.class);
        assertEquals("Feira de Maio", salvo.getNome());
        // The new showcase's owner must be the signed-in test user.
        assertEquals(UID, salvo.getUserOwnerId());
        // The new name is expected as the second visible text of the list screen; on failure the
        // message shows the whole list.
        assertEquals(textos(tela).toString(), "Feira de Maio", textos(tela).get(1));

        // Creating also opens the detail after a delay. Timers must run before proxima takes the
        // started intent, from which the detail gets its title.
        idleFor(250);
        MeuMostruarioDetail detalhe = abre(MeuMostruarioDetail.class, proxima());
        assertEquals("Feira de Maio", detalhe.getTitle().toString());
        assertTrue(textos(detalhe.getWindow().getDecorView()).contains("Nenhum produto neste mostruário.\nToque em + para adicionar."));
    }

    @Test
    public void renomeiaEApagaPeloToqueLongo() throws Exception {
        grava("V2_0_MOSTRUARIO", "m1", mostruario("m1", "Vitrine"));
        MeuMostruario lista = pelaGaveta(R.id.mostruario, MeuMostruario.class);
        View tela = lista.getWindow().getDecorView();

        // The long-tap menu offers Renomear and Apagar for the row.
        toqueLongo(comTexto(tela, "Vitrine"));
        opcao("Renomear");
        EditText nome = dialogo().findViewById(R.id.edtNome);
        nome.setText("ab");
        confirma();
        assertEquals("Digite o nome para o Mostruário", nome.getError().toString());
        nome.setText("Vitrine Nova");
        confirma();
        // The rename is checked both in the stored document and in the list row.
        assertEquals("Vitrine Nova", doc("V2_0_MOSTRUARIO", "m1").toObject(Mostruario.class).getNome());
        assertTrue(textos(tela).contains("Vitrine Nova"));

        toqueLongo(comTexto(tela, "Vitrine Nova"));
        opcao("Apagar");
        // The confirmation text is matched exactly as the app shows it.
        assertTrue(textos(dialogo().getWindow().getDecorView()).contains("Escluir este mostruário?"));
        confirma();
        assertFalse(doc("V2_0_MOSTRUARIO", "m1").exists());
        assertTrue(textos(tela).contains("Nenhum mostruário criado.\nToque em + para criar um."));
    }

    @Test
    public void renomeiaEApagaPeloMenuDoDetalhe() throws Exception {
        grava("V2_0_MOSTRUARIO", "m1", mostruario("m1", "Vitrine"));
        MeuMostruarioDetail detalhe = abreDetalhe();

        // Menu actions are fired through Robolectric's shadow of the activity; idle lets the
        // rename dialog appear.
        shadowOf(detalhe).clickMenuItem(R.id.action_renomear_mostruario);
        idle();
        EditText nome = dialogo().findViewById(R.id.edtNome);
        nome.setText("xy");
        confirma();
        assertEquals("Digite o nome para o Mostruário", nome.getError().toString());
        nome.setText("Balcão");
        confirma();
        // A rename from the detail changes its title as well as the document.
        assertEquals("Balcão", detalhe.getTitle().toString());
        assertEquals("Balcão", doc("V2_0_MOSTRUARIO", "m1").toObject(Mostruario.class).getNome());

        shadowOf(detalhe).clickMenuItem(R.id.action_excluir_mostruario);
        idle();
        confirma();
        assertFalse(doc("V2_0_MOSTRUARIO", "m1").exists());
        // Deleting from the detail also finishes it, since its showcase no longer exists.
        assertTrue(detalhe.isFinishing());
    }

    @Test
    public void produtosDoMostruario() throws Exception {
        grava("V2_0_MOSTRUARIO", "m1", mostruario("m1", "Vitrine"));
        MeuMostruarioDetail detalhe = abreDetalhe();
        View tela = detalhe.getWindow().getDecorView();

        // the same checks as the stock: empty name, a pick with a letter erased, a pick; the same product twice adds up
        detalhe.findViewById(R.id.fab).performClick();
        AlertDialog d = dialogo();
        EditText nome = d.findViewById(R.id.edtNome);
        // Confirming with no name keeps the dialog and marks the field.
        confirma();
        assertEquals("Digite o nome do item", nome.getError().toString());
        escolhe(d, "perf");
        nome.getText().delete(nome.length() - 1, nome.length());
        confirma();
        assertTrue(textos(dialogo().getWindow().getDecorView()).contains("Produto Inválido"));
        // This confirma closes the Produto Inválido alert; the add dialog d underneath is still
        // open for the next pick.
        confirma();
        escolhe(d, "perf");
        // The first valid add stores quantity 1 (no press of +). The second add of the same code
        // with one press of + adds 2, giving 1 + 2 = 3 in one document.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        espera(() -> produtos().size() == 1);
        detalhe.findViewById(R.id.fab).performClick();
        escolhe(dialogo(), "1001");
        dialogo().findViewById(R.id.btnMais).performClick();
        confirma();
        espera(() -> produtos().get(0).getLong("quantidade") == 3);
        assertEquals(1, produtos().size());
        assertTrue(textoDe(tela), textoDe(tela).contains("PERFUMARIA|PERFUME FLORAL\n75ml|03"));

        // Tapping the quantity opens the change dialog; - takes 3 to 2, in the document and on
        // screen.
        toca(comTexto(tela, "03"));
        dialogo().findViewById(R.id.btnMenos).performClick();
        confirma();
        assertEquals(2L, (long) produtos().get(0).getLong("quantidade"));
        assertTrue(textoDe(tela).contains("PERFUME FLORAL\n75ml|02"));

        // The long tap on the quantity reaches the row's menu; Apagar asks Apagar Produto? before
        // removing the product.
        toqueLongo(comTexto(tela, "02"));
        opcao("Apagar");
        assertTrue(textos(dialogo().getWindow().getDecorView()).contains("Apagar Produto?"));
        confirma();
        assertTrue(produtos().isEmpty());
        assertTrue(textos(tela).contains("Nenhum produto neste mostruário.\nToque em + para adicionar."));
    }

    /** The detail as the list opens it: a tap on the showcase's row. */
    private static MeuMostruarioDetail abreDetalhe() throws Exception {
        MeuMostruario lista = pelaGaveta(R.id.mostruario, MeuMostruario.class);
        // The seeded row named Vitrine must be listed; its tap fires the intent that proxima
        // returns and the detail is opened with it.
        toca(comTexto(lista.getWindow().getDecorView(), "Vitrine"));
        Intent intent = proxima();
        return abre(MeuMostruarioDetail.class, intent);
    }

    private static Mostruario mostruario(String id, String nome) {
        // A seeded showcase owned by the test user, with its pushKey equal to the document id that
        // grava uses.
        Mostruario m = new Mostruario();
        m.setPushKey(id);
        m.setNome(nome);
        m.setUserOwnerId(UID);
        return m;
    }

    private static List<com.google.firebase.firestore.DocumentSnapshot> produtos() {
        // getResult is called right after get, so the query task must already be complete; the
        // path is fixed to showcase m1.
        return db().collection("V2_0_MOSTRUARIO").document("m1").collection("PRODUTOS").get().getResult().getDocuments();
    }
}
