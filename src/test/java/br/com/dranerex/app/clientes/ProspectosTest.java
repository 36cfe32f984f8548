/*
 * Robolectric tests of the prospects screen, opened from the drawer of MainActivity as the app
 * opens it. Each test first calls usuarioPronto() and then seeds prospects through prospecto(...),
 * which saves them through Prospecto.save. The tests then drive the status picker, the notes
 * dialog and the AddProspecto form by clicking views. Results are checked in two places: the
 * stored documents under Prospecto.CHILD_ROOT, and the texts shown in the list or dialog.
 */
package br.com.dranerex.app.clientes;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import br.com.dranerex.app.AppTest;
import br.com.dranerex.app.R;
import br.com.dranerex.app.activity.MainActivity;
import br.com.dranerex.app.activity.rede.AddProspecto;
import br.com.dranerex.app.activity.rede.Prospectos;
import br.com.dranerex.app.objeto.Prospecto;
import br.com.dranerex.app.objeto.ProspectoLog;

import com.google.firebase.firestore.DocumentSnapshot;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The prospects list (status picker, notes) and adding a prospect. */
public class ProspectosTest extends AppTest {

    @Test
    public void listaDeProspectos() {
        usuarioPronto();
        // Paula and Quel belong to UID, and Outro to another user. The expected list below holds
        // only the first two, so a prospect owned by someone else must not appear. Status 0 reads
        // "DEFINIR STATUS", and the note count reads "Sem notas" for none and "1 nota" for one.
        String paula = prospecto("Paula", UID, 0);
        prospecto("Quel", UID, Prospecto.STATUS_VISITAR, nota(UID, null, "Ligar amanhã", 3600000));
        prospecto("Outro", "outro_uid", 0);
        View raiz = prospectos().get().getWindow().getDecorView();
        assertEquals("[Paula, DEFINIR STATUS, (11) 1234-5678, Sem notas, Quel, VISITAR, (11) 1234-5678, 1 nota]",
                textos(raiz.findViewById(R.id.rcyViewEqp)).toString());

        comTexto(raiz, "DEFINIR STATUS").performClick();
        AlertDialog escolha = dialogo();
        ((View) comTexto(escolha.getWindow().getDecorView(), "Cadastrado").getParent()).performClick();
        // Only the positive button writes the chosen status. The next test shows Cancel leaving it
        // unchanged.
        escolha.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Checked in the stored document first, then in the relabelled row.
        assertEquals(Prospecto.STATUS_CADASTRADO, prospecto(paula).getStatus());
        assertNotNull(comTexto(raiz, "CADASTRADO"));

        clicavel(comTexto(raiz, "Quel")).performClick();
        View notas = dialogo().getWindow().getDecorView();
        assertNotNull(comTexto(notas, "Ligar amanhã"));
        // The seeded note has UID as author and a null user name, so it shows as "Eu".
        assertNotNull(comTexto(notas, "Eu"));
    }

    @Test
    public void statusSoMudaAoSalvarOutroENotas() {
        usuarioPronto();
        // The note comes from another user named Bia, made one hour (3600000 ms) ago.
        String id = prospecto("Quel", UID, Prospecto.STATUS_VISITAR, nota("outro_uid", "Bia", "Mandar catálogo", 3600000));
        View raiz = prospectos().get().getWindow().getDecorView();

        // o status atual vem marcado; outro marcado e Cancelar não grava
        comTexto(raiz, "VISITAR").performClick();
        AlertDialog escolha = dialogo();
        // The dialog opens with the current status row (Visitar) already selected.
        assertTrue(((View) comTexto(escolha.getWindow().getDecorView(), "Visitar").getParent()).isSelected());
        ((View) comTexto(escolha.getWindow().getDecorView(), "Cancelado").getParent()).performClick();
        escolha.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(Prospecto.STATUS_VISITAR, prospecto(id).getStatus());

        // nota de outra pessoa mostra o nome dela; nota vazia não grava; a nova vai para o topo
        clicavel(comTexto(raiz, "Quel")).performClick();
        AlertDialog notas = dialogo();
        assertNotNull(comTexto(notas.getWindow().getDecorView(), "Bia"));
        // Saving with the note field left empty must not add a log, so the count stays 1.
        notas.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, prospecto(id).getLogs().size());
        clicavel(comTexto(raiz, "Quel")).performClick();
        notas = dialogo();
        // editText picks the first EditText in the dialog, where the new note is typed.
        editText(notas.getWindow().getDecorView()).setText("Visitar sábado");
        notas.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        List<ProspectoLog> logs = prospecto(id).getLogs();
        // The new note comes first and the older one second, with the current user as author.
        assertEquals("Visitar sábado", logs.get(0).getText());
        assertEquals(UID, logs.get(0).getUserId());
        assertEquals("Mandar catálogo", logs.get(1).getText());
        assertNotNull(comTexto(raiz, "2 notas"));
    }

    @Test
    public void novoProspecto() {
        usuarioPronto();
        ActivityController<Prospectos> lista = prospectos();
        // The fab leads to the form. The list is paused and stopped here so that it can be
        // restarted later, as when returning from the form.
        lista.get().findViewById(R.id.fab).performClick();
        lista.pause().stop();
        AddProspecto tela = abre(AddProspecto.class, proxima());
        EditText nome = tela.findViewById(R.id.nome);
        EditText telefone = tela.findViewById(R.id.telefone);
        EditText email = tela.findViewById(R.id.email);
        Button botao = tela.findViewById(R.id.btnAtualizar);

        // Each value is rejected: the name and phone are too short and the e-mail is malformed.
        // Each field gets its own error and nothing is written.
        nome.setText("Jo");
        telefone.setText("123");
        email.setText("x@");
        botao.performClick();
        idle();
        assertEquals("Digite o nome do prospecto!", nome.getError().toString());
        assertEquals("Digite o telefone do prospecto!", telefone.getError().toString());
        assertEquals("Verifique o e-mail digitado!", email.getError().toString());
        assertTrue(docs(Prospecto.CHILD_ROOT).isEmpty());

        nome.setText("Rita");
        telefone.setText("11912345678");
        email.setText("rita@exemplo.com");
        // The focus sits on the e-mail field, and the shadow reports it as the activity's current
        // focus, when save is tapped.
        email.requestFocus();
        shadowOf(tela).setCurrentFocus(email);
        // Taken before the click, so the saved dtCadastro must be at least this value.
        long antes = System.currentTimeMillis();
        botao.performClick();
        idleFor(2000);
        List<DocumentSnapshot> salvos = docs(Prospecto.CHILD_ROOT);
        assertEquals(1, salvos.size());
        Prospecto salvo = salvos.get(0).toObject(Prospecto.class);
        // The document id and the stored pushId must match.
        assertEquals(salvos.get(0).getId(), salvo.getPushId());
        assertEquals("Rita", salvo.getNome());
        // The phone typed as "11912345678" is stored formatted as "(11) 91234-5678".
        assertEquals("(11) 91234-5678", salvo.getTelefone());
        assertEquals("rita@exemplo.com", salvo.getEmail());
        assertEquals(UID, salvo.getUserOwnerId());
        assertTrue(salvo.getDtCadastro() >= antes);
        assertNotNull(comTexto(tela.getWindow().getDecorView(), "Prospecto Salvo com Sucesso"));
        assertTrue(tela.isFinishing());

        // Bringing the stopped list back must show the newly saved prospect.
        lista.restart().resume();
        idle();
        assertNotNull(comTexto(lista.get().findViewById(R.id.rcyViewEqp), "Rita"));
    }

    /** Prospectos aberta pelo menu lateral do painel, como o app a abre. */
    private static ActivityController<Prospectos> prospectos() {
        // Prospectos is built from the intent that doMenu returns for the drawer item, not from a
        // bare intent.
        MainActivity main = abre(MainActivity.class);
        ActivityController<Prospectos> controle = Robolectric.buildActivity(Prospectos.class, doMenu(main, R.id.prospectos)).setup();
        idle();
        return controle;
    }

    /** Grava um prospecto como o app grava (Prospecto.save) e devolve o id. */
    private static String prospecto(String nome, String dono, int status, ProspectoLog... notas) {
        Prospecto p = new Prospecto();
        p.setNome(nome);
        // Every seeded prospect gets this same phone, which is why each row in the first test
        // shows it.
        p.setTelefone("(11) 1234-5678");
        p.setUserOwnerId(dono);
        p.setStatus(status);
        // Notes are appended in the order given.
        for (ProspectoLog n : notas) p.appendLog(n);
        p.save();
        idle();
        return p.getPushId();
    }

    /**
     * Reads the stored document back, so assertions see what was saved rather than the local
     * object.
     */
    private static Prospecto prospecto(String id) {
        return doc(Prospecto.CHILD_ROOT, id).toObject(Prospecto.class);
    }

    /**
     * idade is subtracted from the current time, so 3600000 dates the note one hour ago.
     */
    private static ProspectoLog nota(String uid, String autor, String texto, long idade) {
        ProspectoLog log = new ProspectoLog();
        log.setDtCriacao(System.currentTimeMillis() - idade);
        log.setUserId(uid);
        log.setUserName(autor);
        log.setText(texto);
        return log;
    }

    /**
     * Idles before fetching, so a dialog opened by the last click is already shown.
     */
    private static AlertDialog dialogo() {
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Searches depth-first in child order and returns the first EditText found, or null when the
     * tree has none.
     */
    private static EditText editText(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = editText(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }
}
