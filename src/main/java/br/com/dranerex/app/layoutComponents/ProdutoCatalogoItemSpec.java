/*
 * Builds the card shown for a product in a catalogue list. Two fonts are looked up by resource
 * name, then a padded column holds a rounded white card with a thumbnail beside a title line and
 * the description beneath. Every text and the image come straight from the Produto getters, so the
 * caller must pass a non-null produto. The method keeps no state between calls.
 */
package br.com.dranerex.app.layoutComponents;

import android.content.res.Resources;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

import br.com.dranerex.app.R;
import br.com.dranerex.app.objeto.Produto;
import br.com.dranerex.app.utilitario.Funcoes;
import br.com.dranerex.app.utilitario.RoundCornersTransformation;

import com.facebook.litho.Column;
import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.Row;
import com.facebook.litho.annotations.LayoutSpec;
import com.facebook.litho.annotations.OnCreateLayout;
import com.facebook.litho.annotations.Prop;
import com.facebook.litho.widget.Card;
import com.facebook.litho.widget.Text;
import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaEdge;

/**
 * Litho reads this annotated class for the ProdutoCatalogoItem component, whose onCreateLayout
 * forwards its produto prop to the static method below.
 */
@LayoutSpec
public class ProdutoCatalogoItemSpec {

    /**
     * Runs on each layout pass for an item, and looks the fonts up again every time rather than
     * keeping them.
     */
    @OnCreateLayout
    static Component onCreateLayout(ComponentContext c,
                                    @Prop Produto produto) {


        Typeface tf = null;
        Typeface tfIcon = null;

        // Resources and package name come from the component context, so the lookups search this
        // app's own resources.
        Resources res = c.getResources();
        // Fonts are resolved by name at run time; getIdentifier returns 0 when the package has no
        // font named "asap". The asap typeface styles the description text.
        int fontId = res.getIdentifier("asap", "font", c.getPackageName());
        tf = ResourcesCompat.getFont(c, fontId);

        // The roboto_medium typeface, held in tfIcon, is the one applied to the title line.
        int fontRobotoMediumId = res.getIdentifier("roboto_medium", "font", c.getPackageName());
        tfIcon = ResourcesCompat.getFont(c, fontRobotoMediumId);

        // The outer column has 8dp top and bottom and 12dp on each side. The side padding is set
        // through both LEFT/RIGHT and START/END, so right-to-left layouts get the same spacing.
        // The card fills the width with 16dp corners, and clippingColorRes fills the area outside
        // the rounded corners with branco_bg. Inside, an 8dp-padded row puts a 130x130dp box
        // holding the PicassoImage thumbnail next to the title. For example, codigoHinode 123 and
        // nome "Perfume" give "123 - Perfume", and a null getter value prints as "null". The
        // description follows under that row, with 16dp padding on the sides and bottom.
        return Column.create(c)
                .paddingDip(YogaEdge.TOP, 8)
                .paddingDip(YogaEdge.BOTTOM, 8)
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
                                .alignSelf(YogaAlign.CENTER)
                                .content(
                                        Column.create(c)
                                                .child(
                                                        Row.create(c)
                                                                .paddingDip(YogaEdge.ALL, 8)
                                                                .backgroundRes(R.color.corBranca)
                                                                .child(
                                                                        Row.create(c)
                                                                                .widthDip(130)
                                                                                .heightDip(130)
                                                                                .child(
                                                                                        PicassoImage.create(c)
                                                                                                .widthDip(170)
                                                                                                .transformation(new RoundCornersTransformation(Funcoes.getPixels(1, 170f), 2))
                                                                                                .imageUrl(produto.getImgThumbUrl())
                                                                                                .build()
                                                                                )
                                                                )
                                                                .child(
                                                                        Column.create(c)
                                                                                .child(
                                                                                        Text.create(c)
                                                                                                .paddingDip(YogaEdge.ALL, 8)
                                                                                                .textSizeDip(14)
                                                                                                .typeface(tfIcon)
                                                                                                .text(produto.getCodigoHinode() + " - " + produto.getNome())
                                                                                                .textColorRes(R.color.colorSecundaryText)
                                                                                )
                                                                )
                                                )
                                                .child(
                                                        Text.create(c)
                                                                .paddingDip(YogaEdge.LEFT, 16)
                                                                .paddingDip(YogaEdge.RIGHT, 16)
                                                                .paddingDip(YogaEdge.START, 16)
                                                                .paddingDip(YogaEdge.END, 16)
                                                                .paddingDip(YogaEdge.BOTTOM, 16)
                                                                .textSizeDip(14)
                                                                .typeface(tf)
                                                                .text(produto.getDescricao())
                                                                .textColorRes(R.color.colorSecundaryText)
                                                )
                                )

                )
                .build();
    }
}
