/*
 * Builds one member row: a white, full-width row with a 44dp photo and a column holding the name
 * and a role label. The label reads Administrador, in corVerde, when uid equals ownerId. Otherwise
 * it reads Membro in the secondary text color. nome and thumbUrl are passed on as given, including
 * null.
 */
package br.com.dranerex.app.layoutComponents;

import android.graphics.Typeface;
import android.util.TypedValue;

import androidx.core.content.res.ResourcesCompat;

import br.com.dranerex.app.R;
import br.com.dranerex.app.utilitario.Funcoes;
import br.com.dranerex.app.utilitario.RoundCornersTransformation;

import com.facebook.litho.Column;
import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.Row;
import com.facebook.litho.annotations.LayoutSpec;
import com.facebook.litho.annotations.OnCreateLayout;
import com.facebook.litho.annotations.Prop;
import com.facebook.litho.widget.Text;
import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaEdge;

/**
 * Linha de um membro do estoque em grupo: foto e nome; o dono do grupo aparece marcado como
 * administrador.
 */
@LayoutSpec
public class ProfileItemRowSpec {

    @OnCreateLayout
    static Component onCreateLayout(
            ComponentContext c,
            @Prop(optional = true) String nome,
            @Prop(optional = true) String thumbUrl,
            @Prop String uid,
            @Prop(optional = true) String ownerId) {

        Typeface font = ResourcesCompat.getFont(c, c.getResources().getIdentifier("asap", "font", c.getPackageName()));
        // Example: uid "u1" with ownerId "u1" is the owner. A null ownerId gives false. uid is
        // required but may be set to null, and the guard then gives false instead of throwing.
        boolean dono = uid != null && uid.equals(ownerId);

        // fit and centerCrop make Picasso scale the image to the measured 44dp box and crop the
        // overflow. The transformation gets 44dp converted to pixels as its radius, the same as
        // the side.
        return Row.create(c)
                .widthPercent(100)
                .paddingDip(YogaEdge.ALL, 12)
                .backgroundRes(R.color.corBranca)
                .alignItems(YogaAlign.CENTER)
                .child(
                        PicassoImage.create(c)
                                .widthDip(44)
                                .heightDip(44)
                                .centerCrop(true)
                                .fit(true)
                                .transformation(new RoundCornersTransformation(Funcoes.getPixels(TypedValue.COMPLEX_UNIT_DIP, 44f), 0))
                                .imageUrl(thumbUrl)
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
                                        .textSizeDip(12)
                                        .textStyle(Typeface.ITALIC)
                                        .textColorRes(dono ? R.color.corVerde : R.color.colorSecundaryText)
                                        .text(dono ? "Administrador" : "Membro")))
                .build();
    }
}
