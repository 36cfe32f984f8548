/*
 * Lays out one card for an olfactive family. A colored header band shows the title, a carousel of
 * products follows, and a thin band of the same color closes the card. The first product's
 * generoOlfativo picks between two title-to-color tables. Within that table, the exact title
 * string picks a main color for the bands and a secondary color for the carousel. The product list
 * is then sorted in place and passed to the carousel.
 */
package br.com.dranerex.app.layoutComponents;

import android.graphics.Typeface;

import androidx.annotation.ColorRes;
import androidx.core.content.res.ResourcesCompat;

import br.com.dranerex.app.R;
import br.com.dranerex.app.objeto.Produto;

import com.facebook.litho.Column;
import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.annotations.LayoutSpec;
import com.facebook.litho.annotations.OnCreateLayout;
import com.facebook.litho.annotations.Prop;
import com.facebook.litho.widget.Card;
import com.facebook.litho.widget.Text;
import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaJustify;

import java.util.Collections;
import java.util.List;

@LayoutSpec
public class CardMapaOlfativoEachRowSpec {

    /**
     * produtoList must be non-empty, because get(0) is read, and titulo must be non-null, because
     * equals is called on it. The color is chosen from element 0 before the sort runs, so on a
     * first layout it comes from the caller's original first product.
     */
    @OnCreateLayout
    static Component onCreateLayout(
            final ComponentContext c,
            @Prop String titulo,
            @Prop List<Produto> produtoList) {

        // fonte
        final Typeface typeface = ResourcesCompat.getFont(c,c.getResources().getIdentifier("allerta","font",c.getPackageName()));
        // Both colors start as corBranca but are replaced in both branches below. A title with no
        // match still ends up as corBranca through the ternary fallbacks.
        @ColorRes int corFundo = R.color.corBranca;
        @ColorRes int corSecundaria = R.color.corBranca;

        // cor do fundo
        // genero olfativo 4040 Feminino, demais Masculino
        if (produtoList.get(0).getGeneroOlfativo() == 4040L) {
            // Titles are matched exactly, including case and accents. FLORAL maps to 0, ORIENTAL
            // to 1, CHIPRE to 2, AMADEIRADO to 3 and FRUTAL to 4. Any other title, such as
            // "Floral" or "CÍTRICO", maps to -1.
            final int tipo = titulo.equals("FLORAL") ? 0 : titulo.equals("ORIENTAL") ? 1 : titulo.equals("CHIPRE") ? 2 : titulo.equals("AMADEIRADO") ? 3 : titulo.equals("FRUTAL") ? 4 : -1;
            // For example, "CHIPRE" gives tipo 2, which selects fem_chipre. A tipo of -1 falls
            // through to corBranca.
            corFundo = tipo == 0 ? R.color.fem_floral : tipo == 1 ? R.color.fem_oriental : tipo == 2 ? R.color.fem_chipre : tipo == 3 ? R.color.fem_amadeirado : tipo == 4 ? R.color.fem_frutal : R.color.corBranca;
            corSecundaria = tipo == 0 ? R.color.fem_floral_secundary : tipo == 1 ? R.color.fem_oriental_secundary : tipo == 2 ? R.color.fem_chipre_secundary : tipo == 3 ? R.color.fem_amadeirado_secundary : tipo == 4 ? R.color.fem_frutal_secundary : R.color.corBranca;
        } else {
            // This table numbers the titles differently: AMADEIRADO is 0, CÍTRICO 1, ORIENTAL 2
            // and FOUGÈRE 3. Here FLORAL, CHIPRE and FRUTAL map to -1.
            final int tipo = titulo.equals("CÍTRICO") ? 1 : titulo.equals("ORIENTAL") ? 2 : titulo.equals("FOUGÈRE") ? 3 : titulo.equals("AMADEIRADO") ? 0 : -1;
            // For example, "FOUGÈRE" gives tipo 3, which selects masc_fougere, and "FRUTAL" gives
            // -1, which selects corBranca.
            corFundo = tipo == 0 ? R.color.masc_amadeirado : tipo == 1 ? R.color.masc_citrico : tipo == 2 ? R.color.masc_oriental : tipo == 3 ? R.color.masc_fougere : R.color.corBranca;
            corSecundaria = tipo == 0 ? R.color.masc_amadeirado_secundary : tipo == 1 ? R.color.masc_citrico_secundary : tipo == 2 ? R.color.masc_oriental_secundary : tipo == 3 ? R.color.masc_fougere_secundary : R.color.corBranca;
        }

        // ordena os produtos
        Collections.sort(produtoList, Produto::compareToS);

        // Padding of 8dp is set on the left/right and start/end edges with equal values. The 44dp
        // header column uses FLEX_END on its vertical main axis, so the title sits at the bottom
        // of the band, 8dp above the edge. The carousel gets the sorted list and corSecundaria.
        // The 8dp closing band repeats corFundo, so the card is framed at the top and bottom in
        // the same color.
        return Column.create(c)
                .paddingDip(YogaEdge.LEFT, 8)
                .paddingDip(YogaEdge.START, 8)
                .paddingDip(YogaEdge.RIGHT, 8)
                .paddingDip(YogaEdge.END, 8)
                .child(
                    Card.create(c)
                            .widthPercent(100)
                            .cornerRadiusDip(16)
                            .cardBackgroundColorRes(R.color.corBranca)
                            .clippingColorRes(R.color.branco_bg)
                            .alignSelf(YogaAlign.CENTER)
                            .content(
                                Column.create(c)
                                    .widthPercent(100)
                                    .child(
                                        Column.create(c)
                                            .widthPercent(100)
                                            .heightDip(44)
                                            .backgroundRes(corFundo)
                                            .justifyContent(YogaJustify.FLEX_END)
                                            .child(
                                                Text.create(c)
                                                    .marginDip(YogaEdge.BOTTOM, 8)
                                                    .paddingDip(YogaEdge.RIGHT, 14)
                                                    .paddingDip(YogaEdge.END, 14)
                                                    .paddingDip(YogaEdge.LEFT, 22)
                                                    .paddingDip(YogaEdge.START, 22)
                                                    .textSizeDip(14)
                                                    .typeface(typeface)
                                                    .textColorRes(R.color.branco_bg)
                                                    .text(titulo)
                                            )
                                    )
                                    .child(
                                            // lista
                                            CarroselMapaOlfativoCards.create(c)
                                                    .paddingDip(YogaEdge.TOP, 8)
                                                    .paddingDip(YogaEdge.RIGHT, 14)
                                                    .paddingDip(YogaEdge.END, 14)
                                                    .paddingDip(YogaEdge.LEFT, 14)
                                                    .paddingDip(YogaEdge.START, 14)
                                                    .paddingDip(YogaEdge.BOTTOM, 16)
                                                    .produtosList(produtoList)
                                                    .secundaryColor(corSecundaria)
                                    )
                                    .child(
                                        Column.create(c)
                                                .widthPercent(100)
                                                .heightDip(8)
                                                .backgroundRes(corFundo)
                                    )
                            )
                    )
                .build();
    }
}
