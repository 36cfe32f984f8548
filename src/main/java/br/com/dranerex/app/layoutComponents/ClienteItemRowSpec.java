/*
 * Lays out a client as a full-width white row. The row holds a rounded 48dp photo loaded by
 * PicassoImage and a column with the name, the phone and a last-purchase line. The row's click
 * handler is the one generated on ClienteItemRow, which calls onClickCliente here with the row's
 * Cliente prop. That method opens ClientDetail with the Cliente carried as an intent extra.
 */
package br.com.dranerex.app.layoutComponents;

import android.content.Intent;
import android.graphics.Typeface;
import android.util.TypedValue;

import androidx.core.content.res.ResourcesCompat;

import br.com.dranerex.app.R;
import br.com.dranerex.app.activity.revenda.ClientDetail;
import br.com.dranerex.app.objeto.Cliente;
import br.com.dranerex.app.utilitario.Funcoes;
import br.com.dranerex.app.utilitario.RoundCornersTransformation;

import com.facebook.litho.ClickEvent;
import com.facebook.litho.Column;
import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.Row;
import com.facebook.litho.annotations.LayoutSpec;
import com.facebook.litho.annotations.OnCreateLayout;
import com.facebook.litho.annotations.OnEvent;
import com.facebook.litho.annotations.Prop;
import com.facebook.litho.widget.Text;
import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaEdge;

/**
 * Linha da lista de clientes: foto, nome, telefone e há quanto tempo foi a última compra. O toque
 * abre o ClientDetail do cliente.
 */
@LayoutSpec(events = {ClickEvent.class})
public class ClienteItemRowSpec {

    @OnCreateLayout
    static Component onCreateLayout(
            ComponentContext c,
            @Prop String nome,
            @Prop(optional = true) String telefone,
            @Prop(optional = true) String url,
            @Prop(optional = true) String ultimaCompra) {

        // The asap font is looked up by resource name on each layout pass, as in
        // CategoriaItemSpec.
        Typeface font = ResourcesCompat.getFont(c, c.getResources().getIdentifier("asap", "font", c.getPackageName()));

        // tempoDesde devolve "" quando o cliente ainda não comprou
        String txtCompra = ultimaCompra == null || ultimaCompra.isEmpty() ? "Nenhuma compra" : "Última compra: " + ultimaCompra;

        // The click handler sits on the whole row, so a tap anywhere on it opens the client. The
        // photo's transformation gets 48dp converted to pixels, matching the image's 48dp side,
        // with 0 as its second argument, and a null url is passed to PicassoImage unchanged.
        // txtCompra decides the last line: a null or empty ultimaCompra shows Nenhuma compra,
        // while a value such as 3 dias shows Última compra: 3 dias.
        return Row.create(c)
                .widthPercent(100)
                .paddingDip(YogaEdge.ALL, 12)
                .backgroundRes(R.color.corBranca)
                .alignItems(YogaAlign.CENTER)
                .clickHandler(ClienteItemRow.onClickCliente(c))
                .child(
                        PicassoImage.create(c)
                                .widthDip(48)
                                .heightDip(48)
                                .centerCrop(true)
                                .fit(true)
                                .transformation(new RoundCornersTransformation(Funcoes.getPixels(TypedValue.COMPLEX_UNIT_DIP, 48f), 0))
                                .imageUrl(url)
                                .build())
                .child(
                        Column.create(c)
                                .paddingDip(YogaEdge.LEFT, 16)
                                .paddingDip(YogaEdge.START, 16)
                                .child(Text.create(c)
                                        .typeface(font)
                                        .textSizeDip(16)
                                        .textColorRes(R.color.colorBlackGray)
                                        .text(nome))
                                .child(Text.create(c)
                                        .typeface(font)
                                        .textSizeDip(13)
                                        .textColorRes(R.color.colorSecundaryText)
                                        .text(telefone))
                                .child(Text.create(c)
                                        .typeface(font)
                                        .textSizeDip(12)
                                        .textStyle(Typeface.ITALIC)
                                        .textColorRes(R.color.colorSecundaryText)
                                        .text(txtCompra)))
                .build();
    }

    @OnEvent(ClickEvent.class)
    static void onClickCliente(ComponentContext c, @Prop Cliente cliente) {
        // The Cliente travels under the key CLIENTE, so ClientDetail has to read it with that same
        // key.
        Intent intent = new Intent(c, ClientDetail.class);
        intent.putExtra("CLIENTE", cliente);
        // The activity is started from the ComponentContext, which is an Android Context, so no
        // separate activity reference is needed here.
        c.startActivity(intent);
    }
}
