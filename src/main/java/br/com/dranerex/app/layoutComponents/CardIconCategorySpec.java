/*
 * Fills its parent with a colored block that centers a bold-italic white text. The background
 * color depends only on tipo.
 */
package br.com.dranerex.app.layoutComponents;

import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

import br.com.dranerex.app.objeto.Categoria;
import br.com.dranerex.app.R;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.Row;
import com.facebook.litho.annotations.LayoutSpec;
import com.facebook.litho.annotations.OnCreateLayout;
import com.facebook.litho.annotations.Prop;
import com.facebook.litho.widget.Text;
import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaJustify;

@LayoutSpec
public class CardIconCategorySpec {

    @OnCreateLayout
    static Component onCreateLayout(
            final ComponentContext c,
            @Prop(optional = true) String inicialCat,
            @Prop long tipo) {

        final Typeface typeface = ResourcesCompat.getFont(c,c.getResources().getIdentifier("asap","font",c.getPackageName()));

        // The row takes 100% of the parent's width and height. A tipo equal to
        // Categoria.TIPO_RECEITA gives corVerde, and any other value gives colorNegative. The
        // single text child is centered on both axes.
        return Row.create(c)
                .widthPercent(100)
                .heightPercent(100)
                .backgroundRes(tipo == Categoria.TIPO_RECEITA ? R.color.corVerde : R.color.colorNegative)
                .alignItems(YogaAlign.CENTER)
                .justifyContent(YogaJustify.CENTER)
                .child(
                        Text.create(c)
                                .textColorRes(R.color.branco_bg)
                                .textSizeDip(14)
                                .textStyle(Typeface.BOLD_ITALIC)
                                .typeface(typeface)
                                .text(inicialCat)
                )
                .build();
    }
}
