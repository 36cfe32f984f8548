/*
 * Lays out the stock summary card. A padded outer column holds a rounded card that contains a
 * title row, a caption row and the best-sellers carousel set between two 1dp hairlines. Below
 * these come a row showing the stock total as Brazilian currency and a row showing the points
 * total as a pt-BR number. Both fonts are looked up by resource name on every layout. The product
 * list is sorted in place before it reaches the carousel, so the carousel receives the same list
 * object in its new order. The two totals affect only the two formatted strings.
 */
package br.com.dranerex.app.layoutComponents;

import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

import br.com.dranerex.app.R;
import br.com.dranerex.app.objeto.Produto;

import com.facebook.litho.Column;
import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.Row;
import com.facebook.litho.annotations.LayoutSpec;
import com.facebook.litho.annotations.OnCreateLayout;
import com.facebook.litho.annotations.Prop;
import com.facebook.litho.widget.Card;
import com.facebook.litho.widget.SolidColor;
import com.facebook.litho.widget.Text;
import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaJustify;

import java.text.NumberFormat;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Holds only a static layout method and keeps no state between calls, so each call rebuilds the
 * whole tree from its props.
 */
@LayoutSpec
public class CardEstoqueSpec  {

    /**
     * Takes the three props in the order CardEstoque passes them. Both formatters use the pt-BR
     * locale, with a dot for thousands and a comma for decimals. The currency formatter turns
     * 1234.5 into R$ 1.234,50. The number formatter keeps up to three fraction digits with
     * half-even rounding, so 1234.5 becomes 1.234,5 and 10.12345 becomes 10,123. Collections.sort
     * needs a non-null, modifiable list. An empty list sorts without error and the carousel gets
     * it empty. Produto::compareTo sets the order, and Collections.sort is stable, so products
     * that compare as equal keep their relative order.
     */
    @OnCreateLayout
    static Component onCreateLayout(
            ComponentContext c,
            @Prop List<Produto> produtoList,
            @Prop double totalEstoque,
            @Prop double totalPontos) {


        // formatar preços
        NumberFormat formatReais = NumberFormat.getCurrencyInstance(new Locale("pt", "BR"));

        // formatar pontos
        NumberFormat numberFormat = NumberFormat.getNumberInstance(new Locale("pt", "BR"));

        // fonte asap
        Typeface typeface = ResourcesCompat.getFont(c, c.getResources().getIdentifier("asap","font", c.getPackageName()));


        // The asap face is used only for the "Estoque" title, and this roboto_light face is used
        // for the captions and both totals. getIdentifier resolves a font by its name at run time
        // and returns 0 when no font resource has that name.
        Typeface fontPath = ResourcesCompat.getFont(c,c.getResources().getIdentifier("roboto_light","font",c.getPackageName()));

        // ordena os produtos
        Collections.sort(produtoList, Produto::compareTo);


        // Padding is set on both the LEFT/RIGHT and the START/END edges with equal values, so the
        // inset is the same whatever the layout direction. The outer column has no top padding. In
        // the caption and total rows, SPACE_BETWEEN pushes the label to the start edge and the
        // value to the end edge. On the value texts, alignSelf(FLEX_END) works on a Row's cross
        // axis, so it aligns them to the bottom of the row. The vertical rhythm comes from an 18dp
        // top margin and 4dp bottom margin on the title, 8dp and 4dp top margins on the two
        // totals, and 14dp of bottom padding on the inner column.
        return Column.create(c)
                .paddingDip(YogaEdge.LEFT, 16)
                .paddingDip(YogaEdge.START, 16)
                .paddingDip(YogaEdge.RIGHT, 16)
                .paddingDip(YogaEdge.END, 16)
                .paddingDip(YogaEdge.BOTTOM, 16)
                .child(
                        Card.create(c)
                                .widthPercent(100)
                                .cornerRadiusDip(24)
                                .cardBackgroundColorRes(R.color.corBranca)
                                .clippingColorRes(R.color.branco_bg)
                                .alignSelf(YogaAlign.CENTER)
                                .content(
                                        Column.create(c)
                                                .widthPercent(100)
                                                .paddingDip(YogaEdge.BOTTOM, 14)
                                                .child(
                                                    Row.create(c)
                                                            .paddingDip(YogaEdge.LEFT, 14)
                                                            .paddingDip(YogaEdge.START, 14)
                                                            .marginDip(YogaEdge.TOP, 18)
                                                            .marginDip(YogaEdge.BOTTOM, 4)
                                                            .paddingDip(YogaEdge.RIGHT, 14)
                                                            .paddingDip(YogaEdge.END, 14)
                                                            .child(
                                                                    Text.create(c)
                                                                            .textSizeDip(16)
                                                                            .typeface(typeface)
                                                                            .textColorRes(R.color.filter_label_selected)
                                                                            .text("Estoque")
                                                            )
                                                )
                                                .child(
                                                        // MAIS VENDIDOS POR VOCÊ - 90 DIAS
                                                        Row.create(c)
                                                                .paddingDip(YogaEdge.LEFT, 14)
                                                                .paddingDip(YogaEdge.START, 14)
                                                                .paddingDip(YogaEdge.RIGHT, 14)
                                                                .paddingDip(YogaEdge.END, 14)
                                                                .justifyContent(YogaJustify.SPACE_BETWEEN)
                                                                .child(
                                                                        Text.create(c)
                                                                                .textSizeDip(12)
                                                                                .marginDip(YogaEdge.BOTTOM, 8)
                                                                                .textColorRes(R.color.colorSecundaryText)
                                                                                .typeface(fontPath)
                                                                                .text("MAIS VENDIDOS POR VOCÊ")
                                                                )
                                                                .child(
                                                                        Text.create(c)
                                                                                .textSizeDip(12)
                                                                                .textColorRes(R.color.colorSecundaryText)
                                                                                .typeface(fontPath)
                                                                                .text("90 DIAS")
                                                                )
                                                )

                                                .child(
                                                        // lista de produtos mais vendidos
                                                        Column.create(c)
                                                                .child(
                                                                        // hairline
                                                                        SolidColor.create(c)
                                                                                .heightDip(1)
                                                                                .widthPercent(100)
                                                                                .colorRes(R.color.branco_bg_semi)
                                                                                .build()
                                                                )
                                                                .child(
                                                                        CarroselMaisVendidos.create(c)
                                                                                .paddingDip(YogaEdge.BOTTOM, 12)
                                                                                .produtosList(produtoList)
                                                                )
                                                                .child(
                                                                        SolidColor.create(c)
                                                                                .heightDip(1)
                                                                                .widthPercent(100)
                                                                                .colorRes(R.color.branco_bg_semi)
                                                                                .build()
                                                                )
                                                )
                                                .child(
                                                        // total estoque
                                                        Row.create(c)
                                                                .paddingDip(YogaEdge.LEFT, 14)
                                                                .paddingDip(YogaEdge.START, 14)
                                                                .marginDip(YogaEdge.TOP, 8)
                                                                .paddingDip(YogaEdge.RIGHT, 14)
                                                                .paddingDip(YogaEdge.END, 14)
                                                                .justifyContent(YogaJustify.SPACE_BETWEEN)
                                                                .child(
                                                                        Text.create(c)
                                                                                .textSizeDip(14)
                                                                                .textColorRes(R.color.colorBlack)
                                                                                .typeface(fontPath)
                                                                                .text("Total em Estoque")
                                                                )
                                                                .child(
                                                                        Text.create(c)
                                                                                .textSizeDip(14)
                                                                                .textColorRes(R.color.colorBlack)
                                                                                .alignSelf(YogaAlign.FLEX_END)
                                                                                .typeface(fontPath)
                                                                                .text(formatReais.format(totalEstoque))
                                                                )
                                                )
                                                .child(
                                                        // total pontos
                                                        Row.create(c)
                                                                .paddingDip(YogaEdge.LEFT, 14)
                                                                .paddingDip(YogaEdge.START, 14)
                                                                .marginDip(YogaEdge.TOP, 4)
                                                                .paddingDip(YogaEdge.RIGHT, 14)
                                                                .paddingDip(YogaEdge.END, 14)
                                                                .justifyContent(YogaJustify.SPACE_BETWEEN)
                                                                .child(
                                                                        Text.create(c)
                                                                                .textSizeDip(14)
                                                                                .textColorRes(R.color.colorBlack)
                                                                                .typeface(fontPath)
                                                                                .text("Pontos em Estoque")
                                                                )
                                                                .child(
                                                                        Text.create(c)
                                                                                .textSizeDip(14)
                                                                                .textColorRes(R.color.colorBlack)
                                                                                .alignSelf(YogaAlign.FLEX_END)
                                                                                .typeface(fontPath)
                                                                                .text(numberFormat.format(totalPontos))
                                                                )
                                                )
                                )
                )
                .build();
    }
}
