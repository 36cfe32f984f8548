/*
 * Tests the client screens against the CLIENTE collection in Firestore. The list shows only
 * documents owned by the signed-in uid, in name order, and follows additions, edits and deletions
 * live; AddCliente validates, masks the phone as it is typed, saves and asks before leaving with
 * unsaved input; ClientDetail refuses a save with no change, updates or deletes the document and
 * asks before discarding edits. clientes() opens the list from the drawer and returns its
 * controller, so tests can pause, stop and restart it around the other screens.
 */
package br.com.dranerex.app.clientes;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import br.com.dranerex.app.AppTest;
import br.com.dranerex.app.R;
import br.com.dranerex.app.activity.MainActivity;
import br.com.dranerex.app.activity.revenda.AddCliente;
import br.com.dranerex.app.activity.revenda.ClientDetail;
import br.com.dranerex.app.activity.revenda.Clientes;
import br.com.dranerex.app.objeto.Cliente;

import com.google.firebase.firestore.DocumentSnapshot;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The clients list, adding a client and the client's detail (edit, delete). */
public class ClientesTest extends AppTest {

    @Test
    public void listaDeClientes() {
        usuarioPronto();
        // cliente sets pushKey to the same id used as the document key.
        grava("CLIENTE", "c1", cliente("c1", "Bruno", UID));
        grava("CLIENTE", "c2", cliente("c2", "Carla", UID));
        // Owned by another uid, so it must never appear.
        grava("CLIENTE", "c3", cliente("c3", "Outro", "outro_uid"));
        Clientes tela = clientes().get();
        View raiz = tela.getWindow().getDecorView();

        // Only the two own documents appear, in name order.
        assertEquals(Arrays.asList("Bruno", "Carla"), nomes(raiz));
        // With rows present the empty-state view is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, tela.findViewById(R.id.emptyState).getVisibility());
        // A document written after the screen opened appears without reopening it, placed by name
        // ahead of the others.
        grava("CLIENTE", "c4", cliente("c4", "Ana", UID));
        assertEquals(Arrays.asList("Ana", "Bruno", "Carla"), nomes(raiz));
        // Deleted straight in Firestore; idle lets the screen's listener remove the row.
        db().collection("CLIENTE").document("c1").delete();
        idle();
        assertEquals(Arrays.asList("Ana", "Carla"), nomes(raiz));

        // The rows take clicks on a parent of the name text, hence clicavel.
        clicavel(comTexto(raiz, "Carla")).performClick();
        Intent detalhe = proxima();
        assertEquals(ClientDetail.class.getName(), detalhe.getComponent().getClassName());
        // The detail receives the Cliente as a serializable extra whose pushKey is the id of the
        // document it came from.
        assertEquals("c2", ((Cliente) detalhe.getSerializableExtra("CLIENTE")).getPushKey());
    }

    @Test
    public void listaVaziaEAlteracoes() {
        usuarioPronto();
        grava("CLIENTE", "c3", cliente("c3", "Outro", "outro_uid"));
        ActivityController<Clientes> controle = clientes();
        Clientes tela = controle.get();
        View raiz = tela.getWindow().getDecorView();
        // só documentos de outro usuário: lista vazia
        assertEquals(View.VISIBLE, tela.findViewById(R.id.emptyState).getVisibility());
        // Only another owner's document exists, so no row is drawn.
        assertTrue(nomes(raiz).isEmpty());

        // The first own document hides the empty state.
        grava("CLIENTE", "c1", cliente("c1", "Bruno", UID));
        assertEquals(View.INVISIBLE, tela.findViewById(R.id.emptyState).getVisibility());
        // documento alterado: a linha muda no lugar
        grava("CLIENTE", "c1", cliente("c1", "Bruno Dias", UID));
        assertEquals(Arrays.asList("Bruno Dias"), nomes(raiz));
        // voltar à tela não duplica as linhas
        controle.pause().stop().restart().resume();
        // idle lets the restarted screen finish loading before the rows are counted.
        idle();
        assertEquals(Arrays.asList("Bruno Dias"), nomes(raiz));
        db().collection("CLIENTE").document("c1").delete();
        idle();
        // Deleting the last own document shows the empty state again.
        assertEquals(View.VISIBLE, tela.findViewById(R.id.emptyState).getVisibility());
    }

    @Test
    public void novoCliente() {
        usuarioPronto();
        // The controller is kept so the list can be stopped while AddCliente is in front and
        // restarted afterwards.
        ActivityController<Clientes> lista = clientes();
        lista.get().findViewById(R.id.fab).performClick();
        lista.pause().stop();
        AddCliente tela = abre(AddCliente.class, proxima());
        EditText nome = tela.findViewById(R.id.nome);
        EditText telefone = tela.findViewById(R.id.telefone);
        EditText email = tela.findViewById(R.id.email);
        Button botao = tela.findViewById(R.id.btnAtualizar);

        // A two-letter name, "123" and "x@" fail name, phone and e-mail at once: all three errors
        // show after one tap and nothing is written.
        preenche(nome, telefone, email, "Jo", "123", "x@");
        botao.performClick();
        idle();
        assertEquals("Digite o nome do cliente!", nome.getError().toString());
        assertEquals("Digite o telefone do cliente!", telefone.getError().toString());
        assertEquals("Verifique o e-mail digitado!", email.getError().toString());
        assertTrue(docs("CLIENTE").isEmpty());

        preenche(nome, telefone, email, "Maria", "11912345678", "");
        // Eleven digits get the 5-4 mask: area code 11, then 91234-5678.
        assertEquals("(11) 91234-5678", telefone.getText().toString());
        // The save runs with the phone field focused.
        foca(tela, telefone);
        botao.performClick();
        // idleFor(2000) runs main-looper tasks due within the next two seconds before the checks.
        idleFor(2000);
        List<DocumentSnapshot> salvos = docs("CLIENTE");
        assertEquals(1, salvos.size());
        Cliente salvo = salvos.get(0).toObject(Cliente.class);
        assertEquals("Maria", salvo.getNome());
        assertEquals("(11) 91234-5678", salvo.getTelefone());
        // An empty e-mail is accepted and stored as an empty string.
        assertEquals("", salvo.getEmail());
        assertEquals(UID, salvo.getUserOwnerId());
        // pushKey holds the id of the document it was written to.
        assertEquals(salvos.get(0).getId(), salvo.getPushKey());
        // After saving the button reads Pronto and a success text shows; tapping it again (830)
        // closes the screen.
        assertEquals("Pronto", botao.getText().toString());
        assertNotNull(comTexto(tela.getWindow().getDecorView(), "Cliente Salvo com Sucesso"));

        botao.performClick();
        assertTrue(tela.isFinishing());
        // The list is restarted after the add screen closes and must show the new client.
        lista.restart().resume();
        idle();
        assertEquals(Arrays.asList("Maria"), nomes(lista.get().getWindow().getDecorView()));
    }

    @Test
    public void novoClienteDepoisDeSalvoESaida() {
        usuarioPronto();
        // Opened directly, with an empty Cliente as the CLIENTE extra.
        AddCliente tela = abre(AddCliente.class, new Intent(RuntimeEnvironment.getApplication(), AddCliente.class).putExtra("CLIENTE", new Cliente()));
        EditText nome = tela.findViewById(R.id.nome);
        EditText telefone = tela.findViewById(R.id.telefone);
        Button botao = tela.findViewById(R.id.btnAtualizar);

        // com algo digitado, sair pergunta; "Não" fica na tela
        nome.setText("Mar");
        // With something typed, back shows the Sair? dialog, and its negative button keeps the
        // screen open.
        tela.onBackPressed();
        AlertDialog alerta = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(comTexto(alerta.getWindow().getDecorView(), "Sair?"));
        alerta.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(tela.isFinishing());

        // Ten digits get the 4-4 mask: "1191234567" becomes (11) 9123-4567.
        preenche(nome, telefone, tela.findViewById(R.id.email), "Maria", "1191234567", "maria@exemplo.com");
        foca(tela, nome);
        botao.performClick();
        idleFor(2000);
        // digitar outro cliente depois de salvo volta o botão a salvar e grava outro documento
        preenche(nome, telefone, tela.findViewById(R.id.email), "Joana", "11987654321", "");
        // Typing after a save turns the button back to "Salvar Cliente", and the next tap writes a
        // second document instead of overwriting the first.
        assertEquals("Salvar Cliente", botao.getText().toString());
        botao.performClick();
        idleFor(2000);
        List<String> gravados = new ArrayList<>();
        for (DocumentSnapshot d : docs("CLIENTE")) gravados.add(d.toObject(Cliente.class).getNome() + " " + d.toObject(Cliente.class).getTelefone());
        assertEquals(2, gravados.size());
        // containsAll keeps the check independent of document order.
        assertTrue(gravados.containsAll(Arrays.asList("Maria (11) 9123-4567", "Joana (11) 98765-4321")));

        // salvo e nada digitado depois: sair fecha sem perguntar
        ShadowDialog.reset();
        tela.onBackPressed();
        // ShadowDialog was reset just before, so null means back showed no dialog.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(tela.isFinishing());
    }

    @Test
    public void detalheDoCliente() {
        usuarioPronto();
        grava("CLIENTE", "c1", cliente("c1", "Bruno", UID));
        Clientes lista = clientes().get();
        clicavel(comTexto(lista.getWindow().getDecorView(), "Bruno")).performClick();
        ClientDetail tela = abre(ClientDetail.class, proxima());
        EditText nome = tela.findViewById(R.id.nome);
        Button botao = tela.findViewById(R.id.btnAtualizar);
        // The detail fills its fields from the Cliente extra.
        assertEquals("Bruno", nome.getText().toString());

        foca(tela, nome);
        botao.performClick();
        idle();
        // A save with no change writes nothing and only shows this toast.
        assertEquals("Nada foi alterado", ShadowToast.getTextOfLatestToast());

        nome.setText("Bruno Dias");
        botao.performClick();
        idleFor(300);
        Cliente salvo = doc("CLIENTE", "c1").toObject(Cliente.class);
        assertEquals("Bruno Dias", salvo.getNome());
        // The update keeps the owner uid.
        assertEquals(UID, salvo.getUserOwnerId());
        assertNotNull(comTexto(tela.getWindow().getDecorView(), "Cliente Atualizado com Sucesso"));
        // The list, still alive behind the detail, shows the new name through its listener.
        assertEquals(Arrays.asList("Bruno Dias"), nomes(lista.getWindow().getDecorView()));

        // Deleting from the options menu removes the document, closes the detail and empties the
        // list.
        shadowOf(tela).clickMenuItem(R.id.delete);
        idle();
        assertFalse(doc("CLIENTE", "c1").exists());
        assertTrue(tela.isFinishing());
        assertTrue(nomes(lista.getWindow().getDecorView()).isEmpty());
    }

    @Test
    public void detalheValidaEPerguntaAoSair() {
        usuarioPronto();
        grava("CLIENTE", "c1", cliente("c1", "Bruno", UID));
        // The extra is rebuilt from the stored document, so the detail starts from the saved
        // values without going through the list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClientDetail.class).putExtra("CLIENTE", doc("CLIENTE", "c1").toObject(Cliente.class));
        // os dados preenchidos não contam como alteração
        ClientDetail tela = abre(ClientDetail.class, intent);
        // Back right after opening asks nothing and closes.
        tela.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(tela.isFinishing());

        // A new instance from the same intent starts from the stored values again.
        tela = abre(ClientDetail.class, intent);
        EditText nome = tela.findViewById(R.id.nome);
        EditText email = tela.findViewById(R.id.email);
        // A name that is too short and an incomplete e-mail both show errors, and the document
        // keeps its old name.
        nome.setText("Bo");
        email.setText("bruno@");
        foca(tela, nome);
        tela.findViewById(R.id.btnAtualizar).performClick();
        idleFor(300);
        assertEquals("Digite o nome do cliente!", nome.getError().toString());
        assertEquals("Verifique o e-mail digitado!", email.getError().toString());
        assertEquals("Bruno", doc("CLIENTE", "c1").toObject(Cliente.class).getNome());

        tela.onBackPressed();
        AlertDialog alerta = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(comTexto(alerta.getWindow().getDecorView(), "Todas as informações serão descartadas."));
        // The positive button confirms leaving: the screen closes and the stored name is
        // unchanged.
        alerta.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(tela.isFinishing());
        assertEquals("Bruno", doc("CLIENTE", "c1").toObject(Cliente.class).getNome());
    }

    /** Clientes aberta pelo menu lateral do painel, como o app a abre. */
    private static ActivityController<Clientes> clientes() {
        MainActivity main = abre(MainActivity.class);
        // Built from the intent the drawer tap produced; setup runs the activity through create,
        // start and resume.
        ActivityController<Clientes> controle = Robolectric.buildActivity(Clientes.class, doMenu(main, R.id.clientes)).setup();
        idle();
        return controle;
    }

    private static Cliente cliente(String id, String nome, String dono) {
        Cliente c = new Cliente();
        c.setNome(nome);
        // Every test client gets the same masked phone and an empty e-mail.
        c.setTelefone("(11) 91234-5678");
        c.setEmail("");
        c.setUserOwnerId(dono);
        c.setPushKey(id);
        return c;
    }

    /** Os nomes das linhas da lista, de cima para baixo (o primeiro texto de cada linha). */
    private static List<String> nomes(View raiz) {
        // rcyViewEqp holds the rows; textos collects their visible non-empty texts in view order.
        List<String> textos = textos(raiz.findViewById(R.id.rcyViewEqp));
        List<String> nomes = new ArrayList<>();
        // Assumes each row yields exactly three texts with the name first: for two rows, indices 0
        // and 3 are the names.
        for (int i = 0; i < textos.size(); i += 3) nomes.add(textos.get(i));
        return nomes;
    }

    private static void preenche(EditText nome, EditText telefone, EditText email, String n, String t, String e) {
        nome.setText(n);
        // o telefone tecla a tecla, como se digita (a máscara age a cada tecla)
        telefone.setText("");
        for (char c : t.toCharArray()) telefone.append(String.valueOf(c));
        email.setText(e);
    }

    /** O campo com o foco, como o de quem acabou de digitar (a tela lê getCurrentFocus() ao salvar). */
    private static void foca(Activity tela, View campo) {
        campo.requestFocus();
        // The shadow's current focus is set along with requestFocus, so getCurrentFocus returns
        // this field.
        shadowOf(tela).setCurrentFocus(campo);
    }
}
