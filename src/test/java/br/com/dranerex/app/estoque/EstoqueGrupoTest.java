/*
 * Tests of group stock, backed by three kinds of documents. A V2_0_ESTOQUEGROUP document holds the
 * group name, owner and usersId list, and its MEMBROS subcollection holds one Profile per member.
 * ESTOQUE items carry an estoqueGroupId list that ties them to groups. The helpers grupo, perfil
 * and estoque seed these documents before pelaGaveta opens the group list. The screens are then
 * driven through the create, leave, delete and invite-link flows. The last test changes the
 * signed-in user partway through, so a second person can follow the shared link on a fresh
 * MainActivity.
 */
package br.com.dranerex.app.estoque;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import br.com.dranerex.app.R;
import br.com.dranerex.app.activity.MainActivity;
import br.com.dranerex.app.activity.rede.EstoqueGrupo;
import br.com.dranerex.app.activity.rede.EstoqueGrupoDetail;
import br.com.dranerex.app.activity.revenda.MeuEstoque;
import br.com.dranerex.app.objeto.GroupEstoque;
import br.com.dranerex.app.objeto.Produto;
import br.com.dranerex.app.objeto.Profile;

import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Group stock: creating a group, the groups the user belongs to, its members and products, leaving and deleting. */
public class EstoqueGrupoTest extends EstoqueBase {

    @Test
    public void criaGrupoComOEstoqueDoUsuario() throws Exception {
        // The item is owned by UID, so estoque() gives it no group ids.
        grava("ESTOQUE", "e1", estoque("e1", "1001", UID));
        EstoqueGrupo lista = pelaGaveta(R.id.estoqueemgrupo, EstoqueGrupo.class);
        View tela = lista.getWindow().getDecorView();
        assertTrue(textos(tela).contains("Nenhum estoque em grupo ainda.\nToque em + para criar um."));

        lista.findViewById(R.id.fab).performClick();
        idle();
        // The first fab tap shows a notice. Confirming it stores ESTOQUE_DIAG_AVISO as true in
        // Hawk, and then the name dialog appears.
        assertTrue(textos(dialogo().getWindow().getDecorView()).contains("Estoque em Grupo"));
        confirma();
        assertTrue(Hawk.get("ESTOQUE_DIAG_AVISO", false));
        EditText nome = dialogo().findViewById(R.id.edtNome);
        // "ab" is rejected with an error on the field.
        nome.setText("ab");
        confirma();
        assertEquals("Digite um nome para o Novo Grupo", nome.getError().toString());
        nome.setText("Equipe Sul");
        confirma();

        // Creating the group writes three things: the group with UID as owner and sole user, a
        // MEMBROS document for UID, and the new group key on the user's existing item e1.
        GroupEstoque grupo = docs("V2_0_ESTOQUEGROUP").get(0).toObject(GroupEstoque.class);
        assertEquals("Equipe Sul", grupo.getNome());
        assertEquals(UID, grupo.getUserOwnerId());
        assertEquals(Collections.singletonList(UID), grupo.getUsersId());
        assertTrue(db().collection("V2_0_ESTOQUEGROUP").document(grupo.getPushKey()).collection("MEMBROS").document(UID).get().getResult().exists());
        assertEquals(Collections.singletonList(grupo.getPushKey()), doc("ESTOQUE", "e1").toObject(Produto.class).getEstoqueGroupId());
        assertTrue(textoDe(tela).contains("Equipe Sul|Você é o administrador"));

        // Time moves on before the detail screen is opened from the next started intent.
        idleFor(250);
        EstoqueGrupoDetail detalhe = abre(EstoqueGrupoDetail.class, proxima());
        assertEquals("Equipe Sul", detalhe.getTitle().toString());
        String t = textoDe(detalhe.getWindow().getDecorView());
        // The member section lists Ana Lima as Administrador. Products are grouped under their
        // category in upper case, here PERFUMARIA.
        assertTrue(t, t.contains("MEMBROS|Ana Lima|Administrador|PRODUTOS DO GRUPO|PERFUMARIA|") && t.contains("PERFUME FLORAL"));
        // The owner is offered deleting the group but not leaving it.
        assertTrue(t.contains("EXCLUIR GRUPO") && !t.contains("SAIR DO GRUPO"));

        // the notice shows once
        detalhe.finish();
        // With the flag saved, the second tap skips the notice and goes straight to the name
        // dialog.
        lista.findViewById(R.id.fab).performClick();
        idle();
        assertTrue(textos(dialogo().getWindow().getDecorView()).contains("Novo estoque em grupo"));
    }

    @Test
    public void membroSaiEDonoExcluiOGrupo() throws Exception {
        // In g1, UID is a member of a group owned by someone else; g2 is owned by UID.
        grava("V2_0_ESTOQUEGROUP", "g1", grupo("g1", "Equipe Norte", "uid_outro"));
        grava("V2_0_ESTOQUEGROUP", "g2", grupo("g2", "Equipe Leste", UID));
        GroupEstoque alheio = grupo("g3", "Equipe Oeste", "uid_outro");
        // g3 keeps UID's MEMBROS document, because grupo writes one for both users. Once UID is
        // dropped from usersId, g3 must not be listed.
        alheio.getUsersId().remove(UID);
        grava("V2_0_ESTOQUEGROUP", "g3", alheio);
        // estoque() tags this item, not owned by UID, with group g1, so it appears in g1's detail.
        grava("ESTOQUE", "e2", estoque("e2", "2002", "uid_outro"));
        EstoqueGrupo lista = pelaGaveta(R.id.estoqueemgrupo, EstoqueGrupo.class);
        View tela = lista.getWindow().getDecorView();
        // The owned group comes first and is labelled as admin; the other is labelled Membro.
        assertTrue(textoDe(tela), textoDe(tela).endsWith("Equipe Leste|Você é o administrador|Equipe Norte|Membro"));

        toca(comTexto(tela, "Equipe Norte"));
        EstoqueGrupoDetail detalhe = abre(EstoqueGrupoDetail.class, proxima());
        String t = textoDe(detalhe.getWindow().getDecorView());
        assertTrue(t, t.contains("MEMBROS|Ana Lima|Membro|PRODUTOS DO GRUPO|MAQUIAGEM|") && t.contains("BATOM ROSA"));
        toca(comTexto(detalhe.getWindow().getDecorView(), "SAIR DO GRUPO"));
        confirma();
        // Leaving deletes only the current user's member document. The owner's document stays.
        assertFalse(membro("g1", UID).exists());
        assertTrue(membro("g1", "uid_outro").exists());
        assertTrue(detalhe.isFinishing());

        toca(comTexto(tela, "Equipe Leste"));
        detalhe = abre(EstoqueGrupoDetail.class, proxima());
        toca(comTexto(detalhe.getWindow().getDecorView(), "EXCLUIR GRUPO"));
        confirma();
        // Deleting removes the group document, closes the detail and drops the row from the open
        // list.
        assertFalse(doc("V2_0_ESTOQUEGROUP", "g2").exists());
        assertTrue(detalhe.isFinishing());
        assertFalse(textos(tela).contains("Equipe Leste"));
    }

    @Test
    public void convidadaEntraPeloLinkCompartilhaESai() throws Exception {
        grava("ESTOQUE", "e1", estoque("e1", "1001", UID));
        // The notice flag is preset, so the fab goes directly to the name dialog.
        Hawk.put("ESTOQUE_DIAG_AVISO", true);
        EstoqueGrupo lista = pelaGaveta(R.id.estoqueemgrupo, EstoqueGrupo.class);
        lista.findViewById(R.id.fab).performClick();
        idle();
        ((EditText) dialogo().findViewById(R.id.edtNome)).setText("Equipe Leblon");
        confirma();
        String grupoId = docs("V2_0_ESTOQUEGROUP").get(0).getId();
        idleFor(250);
        abre(EstoqueGrupoDetail.class, proxima()).findViewById(R.id.btnConvidar).performClick();
        idle();
        // Tapping Convidar starts a chooser. The invite link is the EXTRA_TEXT of the intent
        // wrapped in EXTRA_INTENT.
        String link = ((Intent) proxima().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);

        // Bia, on her own device, with stock of her own, opens the link
        usuarioPronto("uid_bia", "Bia Souza");
        Produto batom = item("2002", 1);
        batom.setPushKey("b1");
        batom.setUserOwnerId("uid_bia");
        grava("ESTOQUE", "b1", batom);
        Intent abrir = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        // The link is resolved like a browser tap would resolve it, and it must land on
        // MainActivity. That activity is then opened with the same intent.
        ResolveInfo app = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(abrir, 0);
        assertEquals(MainActivity.class.getName(), app.activityInfo.name);
        MainActivity main = abre(MainActivity.class, abrir.setClassName(app.activityInfo.packageName, app.activityInfo.name));
        // The prompt names the inviting user, Ana Lima.
        assertTrue(textos(dialogo().getWindow().getDecorView()).contains("Ana Lima te convidou para participar do Estoque em Grupo dele. Aceita?"));
        confirma();

        EstoqueGrupo listaBia = abre(EstoqueGrupo.class, doMenu(main, R.id.estoqueemgrupo));
        View tela = listaBia.getWindow().getDecorView();
        assertTrue(textoDe(tela), textoDe(tela).endsWith("Equipe Leblon|Membro"));
        toca(comTexto(tela, "Equipe Leblon"));
        EstoqueGrupoDetail detalhe = abre(EstoqueGrupoDetail.class, proxima());
        String t = textoDe(detalhe.getWindow().getDecorView());
        // After accepting, Bia is listed as a member, and her earlier lipstick shows among the
        // group's products.
        assertTrue(t, t.contains("Bia Souza|Membro") && t.contains("BATOM ROSA"));

        // an item she adds afterwards is shared too
        MeuEstoque estoque = abre(MeuEstoque.class, doMenu(main, R.id.meuestoque));
        estoque.findViewById(R.id.fab).performClick();
        escolhe(dialogo(), "perfume");
        dialogo().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // ESTOQUE should end up with three items: e1, b1 and the new perfume. The wait is needed
        // because the item may be written off the main thread.
        espera(() -> docs("ESTOQUE").size() == 3);
        estoque.finish();
        idle();
        // All three items, including the one added after joining, carry the group id.
        assertEquals(3, db().collection("ESTOQUE").whereArrayContains("estoqueGroupId", grupoId).get().getResult().getDocuments().size());

        toca(comTexto(detalhe.getWindow().getDecorView(), "SAIR DO GRUPO"));
        confirma();
        assertTrue(detalhe.isFinishing());
        assertTrue(textos(tela).contains("Nenhum estoque em grupo ainda.\nToque em + para criar um."));
        // After Bia leaves, the count carrying the group id drops from 3 to 1, and her list shows
        // the empty message again.
        assertEquals(1, db().collection("ESTOQUE").whereArrayContains("estoqueGroupId", grupoId).get().getResult().getDocuments().size());
    }

    private static GroupEstoque grupo(String id, String nome, String dono) {
        // Every group built here lists both uid_outro and UID as users. Their MEMBROS documents
        // are written directly, while the caller stores the group document itself with grava.
        GroupEstoque g = new GroupEstoque().create();
        g.setPushKey(id);
        g.setNome(nome);
        g.setUserOwnerId(dono);
        g.getUsersId().addAll(Arrays.asList("uid_outro", UID));
        db().collection("V2_0_ESTOQUEGROUP").document(id).collection("MEMBROS").document("uid_outro").set(perfil("uid_outro", "Bia Souza"));
        db().collection("V2_0_ESTOQUEGROUP").document(id).collection("MEMBROS").document(UID).set(perfil(UID, "Ana Lima"));
        return g;
    }

    private static Profile perfil(String uid, String nome) {
        Profile p = new Profile();
        p.setUid(uid);
        p.setPushKey(uid);
        p.setNome(nome);
        return p;
    }

    /**
     * Quantity is fixed at 2. Any owner other than UID gets group g1, whatever group the test is
     * about.
     */
    private static Produto estoque(String id, String codigo, String dono) {
        Produto p = item(codigo, 2);
        p.setPushKey(id);
        p.setUserOwnerId(dono);
        if (!dono.equals(UID)) p.setEstoqueGroupId(Collections.singletonList("g1"));
        return p;
    }

    private static com.google.firebase.firestore.DocumentSnapshot membro(String grupo, String uid) {
        return db().collection("V2_0_ESTOQUEGROUP").document(grupo).collection("MEMBROS").document(uid).get().getResult();
    }
}
