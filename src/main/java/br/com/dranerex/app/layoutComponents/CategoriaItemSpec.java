/*
 * Lays out one category as a full-width white row: a circular badge holding CardIconCategory next
 * to the name on one side, and a delete icon on the other. The delete icon's click goes through
 * the handler generated on CategoriaItem back to onClickApagar here. That method shows a
 * confirmation alert, and the category is deleted by id only from the alert's callback.
 */
package br.com.dranerex.app.layoutComponents;

import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

import br.com.dranerex.app.R;
import br.com.dranerex.app.objeto.Categoria;
import br.com.dranerex.app.utilitario.Funcoes;

import com.facebook.litho.ClickEvent;
import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.Row;
import com.facebook.litho.annotations.LayoutSpec;
import com.facebook.litho.annotations.OnCreateLayout;
import com.facebook.litho.annotations.OnEvent;
import com.facebook.litho.annotations.Prop;
import com.facebook.litho.widget.Card;
import com.facebook.litho.widget.Image;
import com.facebook.litho.widget.Text;
import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaJustify;

/**
 * Linha da lista de categorias: ícone com a inicial (verde receita, vermelho despesa), nome e o
 * botão de apagar, que pede confirmação.
 */
@LayoutSpec(events = {ClickEvent.class})
public class CategoriaItemSpec {

    @OnCreateLayout
    static Component onCreateLayout(
            ComponentContext c,
            @Prop(optional = true) String inicialCat,
            @Prop int tipo,
            @Prop String nome) {

        // The asap font is looked up by resource name through getIdentifier on every layout pass.
        Typeface font = ResourcesCompat.getFont(c, c.getResources().getIdentifier("asap", "font", c.getPackageName()));

        // SPACE_BETWEEN puts the badge-and-name group at the start and the delete icon at the end,
        // with the spare width between them. The 40dp card has a 20dp corner radius, half its
        // side, so it renders as a circle. Its color is green only when tipo equals
        // Categoria.TIPO_RECEITA, and colorNegative for every other value. The 24dp delete icon
        // gets 8dp of touch expansion on each side, so its tappable area is 40dp square. The name
        // text sets both LEFT and START padding to 16dp.
        return Row.create(c)
                .widthPercent(100)
                .paddingDip(YogaEdge.ALL, 12)
                .backgroundRes(R.color.corBranca)
                .alignItems(YogaAlign.CENTER)
                .justifyContent(YogaJustify.SPACE_BETWEEN)
                .child(
                        Row.create(c)
                                .alignItems(YogaAlign.CENTER)
                                .child(Card.create(c)
                                        .widthDip(40)
                                        .heightDip(40)
                                        .cornerRadiusDip(20)
                                        .cardBackgroundColorRes(tipo == Categoria.TIPO_RECEITA ? R.color.corVerde : R.color.colorNegative)
                                        .clippingColorRes(R.color.corBranca)
                                        .content(CardIconCategory.create(c)
                                                .inicialCat(inicialCat)
                                                .tipo(tipo)))
                                .child(Text.create(c)
                                        .paddingDip(YogaEdge.LEFT, 16)
                                        .paddingDip(YogaEdge.START, 16)
                                        .typeface(font)
                                        .textSizeDip(16)
                                        .textColorRes(R.color.colorBlackGray)
                                        .text(nome)))
                .child(
                        Image.create(c)
                                .widthDip(24)
                                .heightDip(24)
                                .touchExpansionDip(YogaEdge.ALL, 8)
                                .drawableRes(R.drawable.ic_delete_real_black_24dp)
                                .clickHandler(CategoriaItem.onClickApagar(c)))
                .build();
    }

    @OnEvent(ClickEvent.class)
    static void onClickApagar(ComponentContext c, @Prop String id, @Prop String nome) {
        // Categoria.delete is not called on the click itself. It runs only inside the lambda
        // passed to the alert, which captures c and id, while nome is used only in the message
        // text.
        Funcoes.showSimpleAlert(c, "Apagar categoria?", "Tem certeza que deseja apagar a categoria " + nome + "?", "Apagar", "Cancelar", true, true,
                (v, dialog) -> Categoria.delete(c, id));
    }
}
