/*
 * Builds the sale card as a padded card holding one row. One side shows the client photo, name,
 * contact and a code-plus-date line; the other shows the formatted total above a payment label.
 * All display strings are derived from the props first, and only then is the tree assembled. The
 * row carries the handlers created by CardVenda, which lead to onClickVenda and onLongClickVenda.
 * A click opens Recibo with the Pedido as an extra, and a long click shows a confirmation dialog
 * whose callback deletes the Pedido.
 */
package br.com.dranerex.app.layoutComponents;

import android.content.Intent;
import android.graphics.Typeface;
import android.util.TypedValue;

import androidx.core.content.res.ResourcesCompat;

import br.com.dranerex.app.R;
import br.com.dranerex.app.activity.revenda.Recibo;
import br.com.dranerex.app.objeto.Pedido;
import br.com.dranerex.app.objeto.TransacaoInfo;
import br.com.dranerex.app.utilitario.Funcoes;
import br.com.dranerex.app.utilitario.RoundCornersTransformation;

import com.facebook.litho.ClickEvent;
import com.facebook.litho.Column;
import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.LongClickEvent;
import com.facebook.litho.Row;
import com.facebook.litho.annotations.LayoutSpec;
import com.facebook.litho.annotations.OnCreateLayout;
import com.facebook.litho.annotations.OnEvent;
import com.facebook.litho.annotations.Prop;
import com.facebook.litho.widget.Card;
import com.facebook.litho.widget.Text;
import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaJustify;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Cartão de uma venda: foto e nome do cliente, contato, código e data da venda, total e forma de
 * pagamento. O toque abre o Recibo; o toque longo apaga a venda depois de confirmar.
 */
@LayoutSpec(events = {ClickEvent.class, LongClickEvent.class})
public class CardVendaSpec {

    @OnCreateLayout
    static Component onCreateLayout(
            ComponentContext c,
            @Prop(optional = true) String profileUrl,
            @Prop(optional = true) String codigo,
            @Prop(optional = true) String nome,
            @Prop(optional = true) String email,
            @Prop(optional = true) String phone,
            @Prop long dtCriacao,
            @Prop(optional = true) Double preco,
            @Prop int tipo,
            @Prop(optional = true) TransacaoInfo transacao) {

        // Fonts are looked up by resource name on every layout pass rather than through generated
        // R constants.
        Typeface font = ResourcesCompat.getFont(c, c.getResources().getIdentifier("asap", "font", c.getPackageName()));
        Typeface fontValor = ResourcesCompat.getFont(c, c.getResources().getIdentifier("roboto_medium", "font", c.getPackageName()));
        // Formats currency in Brazilian Portuguese, with dot grouping and comma decimals, so
        // 1234.5 renders as R$ 1.234,50. A null preco is formatted as zero further down.
        NumberFormat nf = NumberFormat.getCurrencyInstance(new Locale("pt", "BR"));

        // The phone is shown when it is non-null and non-empty; otherwise the email is shown, even
        // if it is null as well.
        String contato = phone != null && !phone.isEmpty() ? phone : email;
        // mesmo código do Recibo: a push key sem '#', '_', '-' e espaços
        String cod = codigo == null ? "" : "#" + codigo.replaceAll("[#_\\- ]", "") + "  ";
        // dtCriacao is read as milliseconds since the epoch and printed in the device's default
        // time zone; 0 prints as 01/01/1970 00:00 when that zone is UTC.
        String data = new SimpleDateFormat("dd/MM/yyyy HH:mm", new Locale("pt", "BR")).format(new Date(dtCriacao));

        String pagamento;
        // Maps the sale type to the small label shown under the price; a tipo matching none of the
        // constants leaves the label empty.
        switch (tipo) {
            case Pedido.TIPO_VENDA_AVISTA:
                pagamento = "À VISTA";
                break;
            case Pedido.TIPO_VENDA_PARCELADO:
                pagamento = "PARCELADO";
                break;
            case Pedido.TIPO_VENDA_SUMUP_TOP:
                // Card sales append the last four digits when the transaction carries them, giving
                // CARTÃO •••• 1234 for "1234". Without a transacao, or without digits, the label
                // is just CARTÃO.
                pagamento = transacao != null && transacao.getLast4Digit() != null ? "CARTÃO •••• " + transacao.getLast4Digit() : "CARTÃO";
                break;
            default:
                pagamento = "";
        }

        // Both LEFT/START and RIGHT/END paddings are set so the 12dp side spacing holds in
        // left-to-right and right-to-left layouts.
        return Column.create(c)
                .paddingDip(YogaEdge.TOP, 6)
                .paddingDip(YogaEdge.BOTTOM, 6)
                .paddingDip(YogaEdge.LEFT, 12)
                .paddingDip(YogaEdge.START, 12)
                .paddingDip(YogaEdge.RIGHT, 12)
                .paddingDip(YogaEdge.END, 12)
                .child(
                        Card.create(c)
                                .widthPercent(100)
                                .cornerRadiusDip(16)
                                .cardBackgroundColorRes(R.color.corBranca)
                                .clippingColorRes(R.color.branco_bg)
                                .content(
                                        Row.create(c)
                                                .paddingDip(YogaEdge.ALL, 12)
                                                .alignItems(YogaAlign.CENTER)
                                                .justifyContent(YogaJustify.SPACE_BETWEEN)
                                                .clickHandler(CardVenda.onClickVenda(c))
                                                .longClickHandler(CardVenda.onLongClickVenda(c))
                                                .child(
                                                        Row.create(c)
                                                                .alignItems(YogaAlign.CENTER)
                                                                .child(PicassoImage.create(c)
                                                                        .widthDip(48)
                                                                        .heightDip(48)
                                                                        .centerCrop(true)
                                                                        .fit(true)
                                                                        .transformation(new RoundCornersTransformation(Funcoes.getPixels(TypedValue.COMPLEX_UNIT_DIP, 48f), 0))
                                                                        .imageUrl(profileUrl)
                                                                        .build())
                                                                .child(Column.create(c)
                                                                        .paddingDip(YogaEdge.LEFT, 12)
                                                                        .paddingDip(YogaEdge.START, 12)
                                                                        .child(Text.create(c)
                                                                                .typeface(font)
                                                                                .textSizeDip(15)
                                                                                .textColorRes(R.color.colorBlackGray)
                                                                                .text(nome))
                                                                        .child(Text.create(c)
                                                                                .typeface(font)
                                                                                .textSizeDip(12)
                                                                                .textColorRes(R.color.colorSecundaryText)
                                                                                .text(contato))
                                                                        .child(Text.create(c)
                                                                                .typeface(font)
                                                                                .textSizeDip(11)
                                                                                .textColorRes(R.color.borderColorDark)
                                                                                .text(cod + data))))
                                                .child(
                                                        Column.create(c)
                                                                .alignItems(YogaAlign.FLEX_END)
                                                                .child(Text.create(c)
                                                                        .typeface(fontValor)
                                                                        .textSizeDip(16)
                                                                        .textColorRes(R.color.corVerde)
                                                                        .text(nf.format(preco != null ? preco : 0d)))
                                                                .child(Text.create(c)
                                                                        .typeface(font)
                                                                        .textSizeDip(10)
                                                                        .textColorRes(R.color.colorSecundaryText)
                                                                        .text(pagamento)))))
                .build();
    }

    @OnEvent(ClickEvent.class)
    static void onClickVenda(ComponentContext c, @Prop Pedido pedido) {
        // The Pedido travels under the extra key "pedido", so Recibo must read that same key.
        // Pedido must also be of a type that putExtra accepts.
        Intent intent = new Intent(c, Recibo.class);
        intent.putExtra("pedido", pedido);
        c.startActivity(intent);
    }

    @OnEvent(LongClickEvent.class)
    static boolean onLongClickVenda(ComponentContext c, @Prop Pedido pedido, @Prop(optional = true) String nome) {
        // The deletion is passed as the dialog's callback rather than run here, so nothing is
        // deleted unless the dialog invokes it. A null nome is concatenated into the message as
        // the text "null".
        Funcoes.showSimpleAlert(c, "Apagar esta venda?", "Este é um procedimento irreversível. Tem certeza que deseja apagar a venda para " + nome + "?", "Apagar", "Cancelar", true, true,
                (v, dialog) -> pedido.delete());
        // Returning true reports the long click as consumed, so the view does not also deliver it
        // as a plain click.
        return true;
    }
}
