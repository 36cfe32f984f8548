/*
 * Lays out the profile screen as a Column with one child, a CardVisitas given the profile. perfil
 * may be null, since the prop is optional, and is passed on unchanged.
 */
package br.com.dranerex.app.layoutComponents;

import br.com.dranerex.app.objeto.Profile;

import com.facebook.litho.Column;
import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.annotations.LayoutSpec;
import com.facebook.litho.annotations.OnCreateLayout;
import com.facebook.litho.annotations.Prop;

@LayoutSpec
public class PerfilActivityLayoutSpec {
    @OnCreateLayout
    static Component OnCreateLayout(
            ComponentContext c,
            @Prop(optional = true) Profile perfil
    ){
        return Column
                .create(c)
                .child(
                        CardVisitas.create(c)
                                .perfil(perfil)
                                .build()
                )
                .build();
    }
}
