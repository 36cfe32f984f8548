/*
 * Wraps a product list in ListProdutosSection and shows that section's children as a horizontal
 * recycler. The helper that does the rendering, listaHorizontal, is shared with the other carousel
 * specs, which build their own sections and hand them to it.
 */
package br.com.dranerex.app.layoutComponents;

import androidx.recyclerview.widget.LinearLayoutManager;

import br.com.dranerex.app.objeto.Produto;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.annotations.LayoutSpec;
import com.facebook.litho.annotations.OnCreateLayout;
import com.facebook.litho.annotations.Prop;
import com.facebook.litho.sections.Section;
import com.facebook.litho.sections.SectionContext;
import com.facebook.litho.widget.LinearLayoutInfo;
import com.facebook.litho.widget.Recycler;
import com.facebook.litho.widget.RecyclerBinder;

import java.util.List;

/**
 * Carrossel horizontal dos produtos mais vendidos (ListProdutosSection).
 */
@LayoutSpec
public class CarroselMaisVendidosSpec {

    @OnCreateLayout
    static Component onCreateLayout(ComponentContext c, @Prop List<Produto> produtosList) {
        // A new SectionContext is built from c on every layout call, because the section builder
        // and getChildComponents take a SectionContext rather than a ComponentContext.
        SectionContext sc = new SectionContext(c);
        return listaHorizontal(c, sc, ListProdutosSection.create(sc).produtos(produtosList).build());
    }

    /**
     * Lista horizontal com um item por componente filho da seção, na ordem da seção. Também usada
     * pelos outros carrosséis.
     */
    static Component listaHorizontal(ComponentContext c, SectionContext sc, Section secao) {
        // The LinearLayoutInfo is horizontal with reverseLayout false, so index 0 sits at the
        // start edge.
        RecyclerBinder binder = new RecyclerBinder.Builder()
                .layoutInfo(new LinearLayoutInfo(c, LinearLayoutManager.HORIZONTAL, false))
                .build(c);
        List<Component> itens = secao.getChildComponents(sc);
        // Inserting at i keeps each binder position equal to its position in the section. An empty
        // section leaves the binder empty, and the Recycler then shows nothing.
        for (int i = 0; i < itens.size(); i++) {
            binder.insertItemAt(i, itens.get(i));
        }
        return Recycler.create(c)
                .binder(binder)
                .build();
    }
}
