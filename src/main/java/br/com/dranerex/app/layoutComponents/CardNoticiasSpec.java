/*
 * Lays out a padded, full-width rounded card with a fixed title row above a CarroselNoticias that
 * receives the links list unchanged.
 */
package br.com.dranerex.app.layoutComponents;

import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

import br.com.dranerex.app.R;
import br.com.dranerex.app.objeto.ImageLink;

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
import com.facebook.yoga.YogaJustify;

import java.util.List;

/**
 * Layout spec whose static onCreateLayout is called from CardNoticias.onCreateLayout.
 */
@LayoutSpec
public class CardNoticiasSpec {

    /**
     * Builds a fresh tree on each call, so the font lookup and the carousel child are redone every
     * time.
     */
    @OnCreateLayout
    static Component onCreateLayout(ComponentContext c, @Prop List<ImageLink> links) {
        // The font is resolved by resource name at run time; getIdentifier returns 0 when no font
        // resource with that name exists in the package.
        Typeface asap = ResourcesCompat.getFont(c, c.getResources().getIdentifier("asap", "font", c.getPackageName()));
        // The outer column has no top padding. LEFT/START and RIGHT/END carry the same 16dp, so
        // the inset matches in either layout direction. The inner column pads only
        // left/start/bottom, and only the title row adds a 14dp right/end inset, so the carousel
        // reaches the card's right edge. With a single child, SPACE_BETWEEN leaves the title at
        // the row start.
        return Column.create(c)
                .paddingDip(YogaEdge.LEFT, 16)
                .paddingDip(YogaEdge.START, 16)
                .paddingDip(YogaEdge.RIGHT, 16)
                .paddingDip(YogaEdge.END, 16)
                .paddingDip(YogaEdge.BOTTOM, 16)
                .child(Card.create(c)
                        .widthPercent(100)
                        .cornerRadiusDip(16)
                        .cardBackgroundColorRes(R.color.corBranca)
                        .clippingColorRes(R.color.branco_bg)
                        .alignSelf(YogaAlign.CENTER)
                        .content(Column.create(c)
                                .paddingDip(YogaEdge.LEFT, 14)
                                .paddingDip(YogaEdge.START, 14)
                                .paddingDip(YogaEdge.BOTTOM, 14)
                                .widthPercent(100)
                                .child(Row.create(c)
                                        .marginDip(YogaEdge.TOP, 18)
                                        .marginDip(YogaEdge.BOTTOM, 8)
                                        .paddingDip(YogaEdge.RIGHT, 14)
                                        .paddingDip(YogaEdge.END, 14)
                                        .justifyContent(YogaJustify.SPACE_BETWEEN)
                                        .child(Text.create(c)
                                                .textSizeDip(16)
                                                .typeface(asap)
                                                .textColorRes(R.color.filter_label_selected)
                                                .text("Treinamentos de Parceiros")
                                        )
                                )
                                .child(CarroselNoticias.create(c)
                                        .links(links)
                                        .build()
                                )
                                .build()
                        )
                        .build()
                )
                .build();
    }
}
