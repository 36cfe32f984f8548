/*
 * Turns the training links into a ListAtividadesSection and lays that section out through
 * CarroselMaisVendidosSpec.listaHorizontal, one item per child the section produces.
 */
package br.com.dranerex.app.layoutComponents;

import br.com.dranerex.app.objeto.ImageLink;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.annotations.LayoutSpec;
import com.facebook.litho.annotations.OnCreateLayout;
import com.facebook.litho.annotations.Prop;
import com.facebook.litho.sections.SectionContext;

import java.util.List;

/**
 * Carrossel horizontal dos links de treinamento (ListAtividadesSection).
 */
@LayoutSpec
public class CarroselNoticiasSpec {

    @OnCreateLayout
    static Component onCreateLayout(ComponentContext c, @Prop List<ImageLink> links) {
        // A new SectionContext is made on each layout pass, since the section builder needs one.
        SectionContext sc = new SectionContext(c);
        return CarroselMaisVendidosSpec.listaHorizontal(c, sc, ListAtividadesSection.create(sc).links(links).build());
    }
}
