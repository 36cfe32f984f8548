/*
 * Lays out a full-width row with one 14 dip text line showing the optional data prop in the asap
 * font; the row sets no background of its own.
 */
package br.com.dranerex.app.layoutComponents;

import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.Row;
import com.facebook.litho.annotations.LayoutSpec;
import com.facebook.litho.annotations.OnCreateLayout;
import com.facebook.litho.annotations.Prop;
import com.facebook.litho.widget.Text;
import com.facebook.yoga.YogaEdge;

@LayoutSpec
public class LancamentoHeaderSpec {

    @OnCreateLayout
    static Component onCreateLayout(ComponentContext c,
                                    @Prop(optional = true) String data){
        // The font id is looked up by name in the app's package every time this layout is created.
        int resourceId = c.getResources().getIdentifier("asap", "font", c.getPackageName());
        Typeface typeface = ResourcesCompat.getFont(c, resourceId);

        return Row.create(c)
                .widthPercent(100)
                .child(Text.create(c)
                        .typeface(typeface)
                        .marginDip(YogaEdge.TOP, 20)
                        .marginDip(YogaEdge.END, 16)
                        .marginDip(YogaEdge.START, 28)
                        .marginDip(YogaEdge.LEFT, 28)
                        .marginDip(YogaEdge.RIGHT, 16)
                        .textSizeDip(14)
                        .text(data))
                .build();
    }

}
