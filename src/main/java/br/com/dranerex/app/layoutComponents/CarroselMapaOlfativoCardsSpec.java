/*
 * Builds a ListProdutosSectionMapaOlfativo from the products and the secondary color id, then lays
 * it out through CarroselMaisVendidosSpec.listaHorizontal. This gives it the same
 * one-item-per-child horizontal list as the best-sellers carousel.
 */
package br.com.dranerex.app.layoutComponents;

import br.com.dranerex.app.objeto.Produto;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.annotations.LayoutSpec;
import com.facebook.litho.annotations.OnCreateLayout;
import com.facebook.litho.annotations.Prop;
import com.facebook.litho.sections.SectionContext;

import java.util.List;

/**
 * Carrossel horizontal dos perfumes de uma família olfativa (ListProdutosSectionMapaOlfativo), na
 * cor secundária da família.
 */
@LayoutSpec
public class CarroselMapaOlfativoCardsSpec {

    @OnCreateLayout
    static Component onCreateLayout(ComponentContext c, @Prop List<Produto> produtosList, @Prop int secundaryColor) {
        SectionContext sc = new SectionContext(c);
        // The color id is forwarded unchanged; how it is applied to each item is left to the
        // section.
        return CarroselMaisVendidosSpec.listaHorizontal(c, sc,
                ListProdutosSectionMapaOlfativo.create(sc)
                        .produtos(produtosList)
                        .secundaryColor(secundaryColor)
                        .build());
    }
}
