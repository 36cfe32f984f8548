/*
 * Robolectric tests of MainActivity once a user is ready. They cover the summary list and side
 * menu, the Perfil screen, the card's edit, share and graduation actions, the invite chooser,
 * joining a stock group through a deep link, and the rating prompt. Most tests call pronto and
 * then painel, which puts a downloaded catalog and a given Resumo in place before MainActivity
 * opens, so no catalog download or summary rebuild interferes with the checks. Dialogs are taken
 * from ShadowDialog.getLatestDialog and launched screens from the activity shadow. Writes are read
 * back from the test database, often after waiting on a WorkManager job or polling with espera.
 */
package br.com.dranerex.app.inicio;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;
import androidx.work.WorkInfo;

import br.com.dranerex.app.R;
import br.com.dranerex.app.activity.EscolherGraduacao;
import br.com.dranerex.app.activity.MainActivity;
import br.com.dranerex.app.activity.Perfil;
import br.com.dranerex.app.activity.financas.CategoriasLancamento;
import br.com.dranerex.app.activity.financas.FluxoCaixa;
import br.com.dranerex.app.activity.rede.EstoqueGrupo;
import br.com.dranerex.app.activity.rede.Prospectos;
import br.com.dranerex.app.activity.revenda.Clientes;
import br.com.dranerex.app.activity.revenda.MapaOlfativo;
import br.com.dranerex.app.activity.revenda.MeuEstoque;
import br.com.dranerex.app.activity.revenda.MeuMostruario;
import br.com.dranerex.app.activity.revenda.Vendas;
import br.com.dranerex.app.Configuracoes;
import br.com.dranerex.app.objeto.Graduacao;
import br.com.dranerex.app.objeto.Produto;
import br.com.dranerex.app.objeto.Profile;
import br.com.dranerex.app.objeto.Resumo;
import br.com.dranerex.app.utilitario.workers.CalculaResumoWorker;
import br.com.dranerex.app.utilitario.workers.UpdatePerfilInProdutoWorker;

import com.google.android.material.navigation.NavigationView;
import com.orhanobut.hawk.Hawk;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** O painel (MainActivity com usuário), o menu lateral, o Perfil, o cartão de visitas, convites e avaliação. */
public class PainelTest extends InicioBase {

    /**
     * A Resumo with 300.0 in stock value and 40.0 points is shown. The list must carry the name
     * with a trailing space, the graduation, the e-mail, the balance label and the points.
     */
    @Test
    public void painelEMenuLateral() throws Exception {
        pronto();
        Resumo resumo = new Resumo();
        resumo.setValorEmEstoque(300.0);
        resumo.setPontosEmEstoque(40.0);
        MainActivity main = painel(resumo);
        assertEquals("Resumo", main.getTitle().toString());
        List<String> painel = textos(main.findViewById(R.id.lstAtividades));
        assertTrue(painel.containsAll(Arrays.asList("Ana Lima ", "OURO", "ana@example.com", "Saldo", "40")));
        // Locale currency formatting may put a non-breaking space after R$, so it becomes a plain
        // space before 300.0 is looked for as R$ 300,00.
        assertTrue(String.join("|", painel).replace('\u00a0', ' ').contains("R$ 300,00"));
        assertEquals(View.GONE, main.findViewById(R.id.progressGroup).getVisibility());

        // The drawer header repeats the name and e-mail. Its pin must be the same drawable
        // resource that a Graduacao set to OURO returns as its pin thumb.
        View cabecalho = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        assertTrue(textos(cabecalho).containsAll(Arrays.asList("Ana Lima", "ana@example.com")));
        Graduacao ouro = new Graduacao();
        ouro.setVars(main, Graduacao.OURO);
        ImageView pin = cabecalho.findViewById(R.id.imagePin);
        assertEquals(ouro.getPinThumb(main), shadowOf(pin.getDrawable()).getCreatedFromResId());

        // The two arrays are paired by index: each drawer item must launch the screen at the same
        // position. A new menu item needs an entry in both arrays.
        int[] itens = {R.id.categorias, R.id.movimentacao, R.id.estoqueemgrupo, R.id.prospectos, R.id.clientes,
                R.id.configuracoes, R.id.mostruario, R.id.vendas, R.id.mapaolfativo, R.id.meuestoque};
        Class<?>[] telas = {CategoriasLancamento.class, FluxoCaixa.class, EstoqueGrupo.class, Prospectos.class, Clientes.class,
                Configuracoes.class, MeuMostruario.class, Vendas.class, MapaOlfativo.class, MeuEstoque.class};
        for (int i = 0; i < itens.length; i++) {
            assertEquals(telas[i].getName(), doMenu(main, itens[i]).getComponent().getClassName());
        }
    }

    /**
     * With no Resumo stored, opening the panel runs the summary job. The job writes a zero balance
     * and the current month's long pt-BR name in upper case, and after idle the panel shows that
     * month.
     */
    @Test
    public void semResumoGravaUmZeradoERecalcula() throws Exception {
        pronto();
        MainActivity main = abre(MainActivity.class);
        assertEquals(WorkInfo.State.SUCCEEDED, esperaTrabalho(CalculaResumoWorker.class).get(0).getState());
        Resumo resumo = doc("V2_0_RESUMOS", UID).toObject(Resumo.class);
        assertEquals(0.0, resumo.getSaldo(), 0);
        String mes = Calendar.getInstance().getDisplayName(Calendar.MONTH, Calendar.LONG, new Locale("pt", "BR")).toUpperCase();
        assertEquals(mes, resumo.getNomeDoMes());
        idle();
        assertTrue(textos(main.findViewById(R.id.lstAtividades)).contains(mes));
    }

    /**
     * Opens Perfil from the header's more button, then pauses and resumes it. The card title must
     * still appear exactly once in the list, so a second resume does not add a second card.
     */
    @Test
    public void perfilMostraOCartaoUmaVez() throws Exception {
        pronto();
        MainActivity main = painel(new Resumo());
        View cabecalho = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        cabecalho.findViewById(R.id.btnPerfilMore).performClick();
        Intent intent = proxima();
        assertEquals(Perfil.class.getName(), intent.getComponent().getClassName());

        ActivityController<Perfil> controle = Robolectric.buildActivity(Perfil.class, intent).setup();
        idle();
        controle.pause().resume();
        idle();
        List<String> cartao = textos(controle.get().findViewById(R.id.lstAtividades));
        assertTrue(cartao.containsAll(Arrays.asList("Ana Lima ", "OURO", "ana@example.com")));
        assertEquals(1, Collections.frequency(cartao, "CONSULTOR HINODE"));
    }

    /**
     * A stock item owned by the user is stored first, so the test can check that
     * UpdatePerfilInProdutoWorker copies the edited name onto it.
     */
    @Test
    public void cartaoEditarDados() throws Exception {
        pronto();
        Produto noEstoque = produto("100", "Perfume", "PERFUMARIA", 50, 100);
        noEstoque.setUserOwnerId(UID);
        noEstoque.setPushKey("e1");
        grava("ESTOQUE", "e1", noEstoque);
        MainActivity main = painel(new Resumo());
        AlertDialog dialogo = abreEdicao(main);

        ((EditText) dialogo.findViewById(R.id.edtNome)).setText(" Ana Souza ");
        ((EditText) dialogo.findViewById(R.id.edtTelefone)).setText("11912345678");
        ((EditText) dialogo.findViewById(R.id.edtInstagram)).setText(" @ana ");
        ((EditText) dialogo.findViewById(R.id.edtFacebook)).setText("ana.souza");
        // One tap on the background is what leads to bg_bus_card_02 being saved, as asserted
        // below.
        dialogo.findViewById(R.id.imgBackground).performClick();
        escolheFoto(main, dialogo);
        // Saving trims the name and Instagram id and formats the 11 digits as (11) 91234-5678. It
        // also uploads the cropped photo under ImgsLogoPagina with the user id, shows a toast and
        // closes the dialog.
        dialogo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        esperaTrabalho(UpdatePerfilInProdutoWorker.class);

        Profile salvo = doc("NAV_PROFILE", UID).toObject(Profile.class);
        assertEquals("Ana Souza", salvo.getNome());
        assertEquals("(11) 91234-5678", salvo.getTelefone());
        assertEquals("@ana", salvo.getInstagramId());
        assertEquals("ana.souza", salvo.getFacebookId());
        assertEquals("bg_bus_card_02", salvo.getBackground());
        assertTrue(new File(main.getFilesDir(), "firebase-storage/ImgsLogoPagina/" + UID).length() > 0);
        assertTrue(salvo.getImgThumbUrl().endsWith("ImgsLogoPagina/" + UID));
        assertEquals("Upload da foto completo!", ShadowToast.getTextOfLatestToast());
        assertFalse(dialogo.isShowing());
        // espera polls the stock document until its owner name changes, for up to 250 rounds of 20
        // ms, before the assert repeats the check.
        espera(() -> "Ana Souza".equals(doc("ESTOQUE", "e1").toObject(Produto.class).getOwnerNome()));
        assertEquals("Ana Souza", doc("ESTOQUE", "e1").toObject(Produto.class).getOwnerNome());
        assertTrue(textos(main.findViewById(R.id.lstAtividades)).containsAll(Arrays.asList("Ana Souza ", "(11) 91234-5678", "@ana")));
    }

    /**
     * With no phone in the profile, sharing the card starts no activity and shows a notice
     * instead. The notice's EDITAR action opens the edit dialog, filled with the current name.
     */
    @Test
    public void compartilharSemTelefonePedeOTelefone() throws Exception {
        pronto();
        MainActivity main = painel(new Resumo());
        View lista = main.findViewById(R.id.lstAtividades);
        clicavel(comTexto(lista, "CONSULTOR HINODE")).performClick();
        clicavel(comTexto(lista, "COMPARTILHAR")).performClick();
        idle();

        View decor = main.getWindow().getDecorView();
        assertNotNull(comTexto(decor, "Coloque o número do Telefone antes de Compartilhar seu cartão"));
        assertNull(shadowOf(main).getNextStartedActivity());
        comTexto(decor, "EDITAR").performClick();
        idle();
        AlertDialog dialogo = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Ana Lima", ((EditText) dialogo.findViewById(R.id.edtNome)).getText().toString());
    }

    /**
     * With a phone set in Hawk, the first share goes through an app dialog whose positive button
     * asks for storage permission. After the grant and 2100 ms of looper time, a second share
     * launches the image chooser.
     */
    @Test
    public void compartilharOCartao() throws Exception {
        Profile perfil = pronto();
        perfil.setTelefone("(11) 91234-5678");
        Hawk.put("NAV_PROFILE", perfil);
        MainActivity main = painel(new Resumo());
        View lista = main.findViewById(R.id.lstAtividades);
        clicavel(comTexto(lista, "CONSULTOR HINODE")).performClick();
        clicavel(comTexto(lista, "COMPARTILHAR")).performClick();
        idle();

        AlertDialog permissao = (AlertDialog) ShadowDialog.getLatestDialog();
        permissao.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // That one button both starts an activity for result with code 9912 and requests
        // WRITE_EXTERNAL_STORAGE, and each effect is checked.
        assertEquals(9912, shadowOf(main).getNextStartedActivityForResult().requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        idleFor(2100);

        clicavel(comTexto(lista, "CONSULTOR HINODE")).performClick();
        clicavel(comTexto(lista, "COMPARTILHAR")).performClick();
        ShadowActivity.IntentForResult envio = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1010, envio.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, envio.intent.getAction());
        assertEquals("Enviar usando...", envio.intent.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser wraps the real send intent in EXTRA_INTENT. It sends a JPEG whose stream Uri
        // belongs to the MediaStore authority.
        Intent imagem = envio.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", imagem.getType());
        assertEquals(MediaStore.AUTHORITY, ((Uri) imagem.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
    }

    /**
     * Tapping the pin in the edit dialog opens EscolherGraduacao with fromNullGraduation.
     * Confirming PRATA saves that code and returns to MainActivity with NEW_TASK and CLEAR_TOP,
     * rather than to SetupInicial as after login.
     */
    @Test
    public void pinDoCartaoTrocaAGraduacaoEVoltaAoPainel() throws Exception {
        pronto();
        MainActivity main = painel(new Resumo());
        AlertDialog dialogo = abreEdicao(main);
        dialogo.findViewById(R.id.userGraduacaoThumb).performClick();
        Intent intent = proxima();
        assertTrue(intent.getBooleanExtra("fromNullGraduation", false));

        EscolherGraduacao tela = abre(EscolherGraduacao.class, intent);
        clicavel(comTexto(tela.findViewById(R.id.rcyview), "PRATA")).performClick();
        shadowOf(tela).clickMenuItem(R.id.action_confirma);
        idle();
        assertEquals(Graduacao.PRATA, doc("NAV_PROFILE", UID).toObject(Profile.class).getGraduacao().getCod());
        Intent volta = proxima();
        assertEquals(MainActivity.class.getName(), volta.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, volta.getFlags());
    }

    /**
     * The invite item starts a chooser around a plain-text message. The message's link has a link
     * parameter that is itself a URL, so the query is parsed twice to reach indique, which must be
     * true.
     */
    @Test
    public void indiqueOApp() throws Exception {
        pronto();
        MainActivity main = painel(new Resumo());
        Intent escolha = doMenu(main, R.id.indiqueoapp);
        assertEquals(Intent.ACTION_CHOOSER, escolha.getAction());
        assertEquals("Convidar usando...", escolha.getStringExtra(Intent.EXTRA_TITLE));
        Intent envio = escolha.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", envio.getType());
        Uri link = Uri.parse(envio.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("links.example", link.getHost());
        assertEquals("true", Uri.parse(link.getQueryParameter("link")).getQueryParameter("indique"));
    }

    /**
     * Accepting the invite adds the user's profile as a member of group G1 and tags the user's
     * stock item with G1. The item's quantity of 2 stays unchanged.
     */
    @Test
    public void conviteParaEstoqueEmGrupo() throws Exception {
        pronto();
        grava("V2_0_RESUMOS", UID, new Resumo());
        Produto noEstoque = produto("100", "Perfume", "PERFUMARIA", 50, 100);
        noEstoque.setUserOwnerId(UID);
        noEstoque.setPushKey("e1");
        noEstoque.setQuantidade(2);
        grava("ESTOQUE", "e1", noEstoque);
        // Uri.encode keeps the inner URL's separators inside the single link parameter, so egId,
        // egNomeInviter and controle reach the app intact.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://links.example/?link="
                + Uri.encode("https://convite.example/?egId=G1&egNomeInviter=Carla&controle=7")),
                RuntimeEnvironment.getApplication(), MainActivity.class);

        abre(MainActivity.class, link);
        AlertDialog alerta = (AlertDialog) ShadowDialog.getLatestDialog();
        List<String> textos = textos(alerta.getWindow().getDecorView());
        assertTrue(textos.contains("Participar de Estoque em Grupo?"));
        assertTrue(textos.contains("Carla te convidou para participar do Estoque em Grupo dele. Aceita?"));
        clicavel(comTexto(alerta.getWindow().getDecorView(), "Aceitar")).performClick();
        idle();

        assertEquals("Ana Lima", db().collection("V2_0_ESTOQUEGROUP").document("G1").collection("MEMBROS")
                .document(UID).get().getResult().toObject(Profile.class).getNome());
        Produto marcado = doc("ESTOQUE", "e1").toObject(Produto.class);
        assertEquals(Collections.singletonList("G1"), marcado.getEstoqueGroupId());
        assertEquals(2, marcado.getQuantidade());

        // After reset there is no latest dialog, so a null shows that opening the same link a
        // second time does not ask again.
        ShadowDialog.reset();
        abre(MainActivity.class, link);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void avaliacaoComSugestao() throws Exception {
        pronto();
        // três dias de uso e sete aberturas: a oitava pede a avaliação
        RuntimeEnvironment.getApplication().getSharedPreferences("TwoStageRate", Context.MODE_PRIVATE).edit()
                .putLong("install_time", System.currentTimeMillis() - 3 * 86400000L).putInt("launch_times", 7).apply();
        // The rating prompt comes up as the panel opens, with no further action from the test.
        MainActivity main = painel(new Resumo());

        // These dialogs are platform android.app.AlertDialog, unlike the androidx ones elsewhere,
        // so their titles are read through the shadow.
        android.app.AlertDialog pergunta = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("O que achou do Dranerex?", shadowOf(pergunta).getTitle().toString());
        // Setting two stars, with no button tapped, is enough to open the suggestion dialog taken
        // next.
        achar(pergunta.getWindow().getDecorView(), RatingBar.class).setRating(2f);
        android.app.AlertDialog sugestao = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("ENVIAR SUGESTÃO", shadowOf(sugestao).getTitle().toString());
        achar(sugestao.getWindow().getDecorView(), EditText.class).setText("Relatórios por cliente");
        sugestao.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        // The first FEEDBACKS document is read back as a raw Map. The rating is stored as the
        // string 2.0, next to the text and the user id.
        Map<?, ?> feedback = docs("FEEDBACKS").get(0).toObject(Map.class);
        assertEquals("2.0", feedback.get("Rating"));
        assertEquals("Relatórios por cliente", feedback.get("Feedback"));
        assertEquals(UID, feedback.get("userId"));
        assertNotNull(comTexto(main.getWindow().getDecorView(), "Obrigado! Sua opinião é muito importante."));
    }

    /**
     * O painel com o Resumo dado e o catálogo já baixado (sem ele o painel o baixa 1 s depois de
     * abrir, num trabalho de fundo).
     */
    private static MainActivity painel(Resumo resumo) throws Exception {
        // The catalog and the Resumo are both in place before MainActivity opens, so the panel
        // shows this Resumo and finds product 100.
        baixaCatalogo(produto("100", "Perfume", "PERFUMARIA", 50, 100));
        grava("V2_0_RESUMOS", UID, resumo);
        return abre(MainActivity.class);
    }

    /** Toca no cartão e em "EDITAR DADOS": o diálogo de edição. */
    private static AlertDialog abreEdicao(MainActivity main) {
        // The card must be opened before its EDITAR DADOS action can be tapped. idle lets the
        // dialog show before getLatestDialog takes it.
        View lista = main.findViewById(R.id.lstAtividades);
        clicavel(comTexto(lista, "CONSULTOR HINODE")).performClick();
        clicavel(comTexto(lista, "EDITAR DADOS")).performClick();
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Toca na foto do diálogo, escolhe uma imagem da galeria e a corta. */
    private static void escolheFoto(MainActivity main, AlertDialog dialogo) throws Exception {
        // Permissions are granted before the photo tap, and the next result request is taken as
        // the image pick.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        dialogo.findViewById(R.id.userImage).performClick();
        ShadowActivity.IntentForResult galeria = shadowOf(main).getNextStartedActivityForResult();
        // A real 40×30 PNG is written to the cache, so the crop screen gets a decodable image at
        // the returned file Uri.
        File foto = new File(main.getCacheDir(), "foto.png");
        try (FileOutputStream saida = new FileOutputStream(foto)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, saida);
        }
        shadowOf(main).receiveResult(galeria.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(foto)));
        ShadowActivity.IntentForResult corte = shadowOf(main).getNextStartedActivityForResult();
        // The crop screen is built from MainActivity's own request, and its result after Cortar is
        // passed back unchanged.
        CropImageActivity recorte = Robolectric.buildActivity(CropImageActivity.class, corte.intent).setup().get();
        comTexto(recorte.getWindow().getDecorView(), "Cortar").performClick();
        shadowOf(main).receiveResult(corte.intent, shadowOf(recorte).getResultCode(), shadowOf(recorte).getResultIntent());
        // a foto reduzida é guardada por uma thread
        espera(() -> {
            try {
                // campo reads tmpBmpToLoadToPerfilThumb by reflection. Its checked exceptions are
                // wrapped because a BooleanSupplier cannot throw them.
                return campo(MainActivity.class, "tmpBmpToLoadToPerfilThumb").get(main) != null;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /**
     * Depth-first search, checking each parent before its children in child order. It returns the
     * view itself if it has the type, otherwise the first match in any child, or null if there is
     * none. On a dialog's decor view it yields the first RatingBar or EditText in layout order.
     */
    private static <T extends View> T achar(View v, Class<T> tipo) {
        if (tipo.isInstance(v)) return tipo.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T achado = achar(((ViewGroup) v).getChildAt(i), tipo);
                if (achado != null) return achado;
            }
        }
        return null;
    }
}
