package br.com.dranerex.app.estoque;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Filterable;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import br.com.dranerex.app.AppTest;
import br.com.dranerex.app.R;
import br.com.dranerex.app.activity.MainActivity;
import br.com.dranerex.app.objeto.Produto;

import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;

/** What the stock, showcase, map and group tests share: the catalogue, the drawer, the product pick, dialogs. */
public abstract class EstoqueBase extends AppTest {

    /** Catalogue products "1001" (perfume) and "2002" (lipstick), as V2_0_PRODUTOS holds them (type 1010: a product row in the lists). */
    protected static Produto catalogo(String codigo) {
        Produto p = codigo.equals("1001") ? produto("1001", "Perfume Floral", "perfumaria", 50.0, 100.0)
                : produto("2002", "Batom Rosa", "maquiagem", 10.0, 20.0);
        p.setType(Produto.TYPE_ITEM);
        return p;
    }

    protected static Produto item(String codigo, int quantidade) {
        Produto p = catalogo(codigo);
        p.setUserOwnerId(UID);
        p.setQuantidade(quantidade);
        return p;
    }

    /** Signed in within the trial, the catalogue downloaded; the drawer item opens its screen. */
    protected static <T extends Activity> T pelaGaveta(int itemMenu, Class<T> tela, Produto... catalogo) throws Exception {
        usuarioPronto();
        baixaCatalogo(catalogo.length > 0 ? catalogo : new Produto[]{catalogo("1001"), catalogo("2002")});
        MainActivity main = abre(MainActivity.class);
        return abre(tela, doMenu(main, itemMenu));
    }

    protected static AlertDialog dialogo() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    protected static void confirma() {
        dialogo().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    protected static String textoDe(View v) {
        return String.join("|", textos(v)).replace('\u00a0', ' ');
    }

    /** Types part of a name, lets the list filter it and taps the first suggestion of the dropdown. */
    protected static void escolhe(Dialog d, String digitado) throws Exception {
        AutoCompleteTextView nome = d.findViewById(R.id.edtNome);
        nome.requestFocus();
        nome.setText(digitado, false);
        boolean[] filtrado = {false};
        ((Filterable) nome.getAdapter()).getFilter().filter(digitado, n -> filtrado[0] = true);
        espera(() -> filtrado[0]);
        nome.showDropDown();
        idle();
        ((ListPopupWindow) campo(AutoCompleteTextView.class, "mPopup").get(nome)).performItemClick(0);
        idle();
    }

    protected static void toca(View v) {
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    protected static void toqueLongo(View v) {
        while (!v.isLongClickable()) v = (View) v.getParent();
        v.performLongClick();
        idle();
    }

    /** Picks an option of the latest options dialog. */
    protected static void opcao(String texto) {
        ListView lista = dialogo().getListView();
        for (int i = 0; i < lista.getChildCount(); i++) {
            if (textos(lista.getChildAt(i)).contains(texto)) lista.performItemClick(lista.getChildAt(i), i, i);
        }
        idle();
    }

    /** Runs the main looper until the condition holds (the app writes some documents from its own threads). */
    protected static void espera(Callable<Boolean> condicao) throws Exception {
        for (int i = 0; i < 750 && !condicao.call(); i++) {
            Thread.sleep(20);
            idle();
        }
        idle();
        assertTrue(condicao.call());
    }
}
