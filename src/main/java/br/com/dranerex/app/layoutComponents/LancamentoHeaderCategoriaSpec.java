/*
 * Builds a full-width row with the waveColor background that holds one text line showing the
 * optional categoria prop. The text uses the asap font, which is looked up by resource name each
 * time the layout is created, and is 12 dip, the smallest of the header rows here.
 */
package br.com.dranerex.app.layoutComponents;

import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

import br.com.dranerex.app.R;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.Row;
import com.facebook.litho.annotations.LayoutSpec;
import com.facebook.litho.annotations.OnCreateLayout;
import com.facebook.litho.annotations.Prop;
import com.facebook.litho.widget.Text;
import com.facebook.yoga.YogaEdge;

@LayoutSpec
public class LancamentoHeaderCategoriaSpec {

    @OnCreateLayout
    static Component onCreateLayout(ComponentContext c,
                                    @Prop(optional = true) String categoria){
        // The font id is resolved by name within the app's own package at layout time rather than
        // through a resource constant.
        int resourceId = c.getResources().getIdentifier("asap", "font", c.getPackageName());
        Typeface typeface = ResourcesCompat.getFont(c, resourceId);

        return Row.create(c)
                .widthPercent(100)
                .backgroundRes(R.color.waveColor)
                .child(Text.create(c)
                        .typeface(typeface)
                        .marginDip(YogaEdge.TOP, 20)
                        .marginDip(YogaEdge.BOTTOM, 8)
                        .marginDip(YogaEdge.END, 16)
                        .marginDip(YogaEdge.START, 28)
                        .marginDip(YogaEdge.LEFT, 28)
                        .marginDip(YogaEdge.RIGHT, 16)
                        .textSizeDip(12)
                        .text(categoria))
                .build();
    }

}
