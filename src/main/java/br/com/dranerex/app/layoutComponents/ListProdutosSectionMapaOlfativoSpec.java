/*
 * Builds one child section per product. Each child shows a ProdutoListItemMiniMapaOlfativo with
 * the shared color and the subgroup of the product just before it, so every item also receives its
 * predecessor's subgroup.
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
public class ListProdutosSectionMapaOlfativoSpec {

    @OnCreateChildren
    static Children onCreateChildren(
            final SectionContext c,
            @Prop List<Produto> produtos,
            @Prop int secundaryColor) {

        final Children.Builder builder = Children.create();

        if (produtos != null) {
            int index = 0;
            // Holds the previous product's subgroup; the first item has no predecessor and
            // receives this starting value instead.
            String lastSubGrupo = "";
            for (Produto produto : produtos) {
                builder.child(
                        SingleComponentSection.create(c)
                                .key(String.valueOf(index))
                                .component(
                                        ProdutoListItemMiniMapaOlfativo.create(c)
                                                .produto(produto)
                                                .secundaryColor(secundaryColor)
                                                .lastSubGrupo(lastSubGrupo)
                                                .build()));
                index++;
                // The value is updated only after the child is built. With subgroups A, A, B, the
                // three items receive the starting value, then A, then A.
                lastSubGrupo = produto.getSubGrupoOlfativo();
            }
        }

        return builder.build();
    }
}
