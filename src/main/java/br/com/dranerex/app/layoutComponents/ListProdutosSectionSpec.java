/*
 * Maps the product list to child sections, one per product in list order, each holding a
 * ProdutoListItemMini for that product.
 */
package br.com.dranerex.app.layoutComponents;

import br.com.dranerex.app.objeto.Produto;

import com.facebook.litho.annotations.Prop;
import com.facebook.litho.sections.Children;
import com.facebook.litho.sections.SectionContext;
import com.facebook.litho.sections.annotations.GroupSectionSpec;
import com.facebook.litho.sections.annotations.OnCreateChildren;
import com.facebook.litho.sections.common.SingleComponentSection;

import java.util.List;

@GroupSectionSpec
public class ListProdutosSectionSpec {

    @OnCreateChildren
    static Children onCreateChildren(
            final SectionContext c,
            @Prop List<Produto> produtos) {

        final Children.Builder builder = Children.create();

        // A null list yields an empty set of children.
        if (produtos != null) {
            int index = 0;
            for (Produto produto : produtos) {
                // Each key is the item's position as a string, so with three products the keys are
                // 0, 1 and 2. Reordering the list changes which product sits under a given key.
                builder.child(
                        SingleComponentSection.create(c)
                                .key(String.valueOf(index))
                                .component(
                                        ProdutoListItemMini.create(c)
                                                .produto(produto)
                                                .build()));
                index++;
            }
        }

        return builder.build();
    }
}
