package br.com.dranerex.app.layoutComponents;

import br.com.dranerex.app.objeto.Produto;

import com.facebook.litho.Column;
import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.annotations.LayoutSpec;
import com.facebook.litho.annotations.OnCreateLayout;
import com.facebook.litho.annotations.Prop;
import com.facebook.yoga.YogaEdge;

import java.util.List;

/**
 * Todos os produtos do mapa olfativo de A a Z. Cada item recebe a inicial do produto anterior, para
 * mostrar a letra quando ela muda.
 */
@LayoutSpec
public class MapaOlfativoLayoutAZSpec {

    @OnCreateLayout
    static Component onCreateLayout(ComponentContext c, @Prop List<Produto> list) {

        Column.Builder lista = Column.create(c).paddingDip(YogaEdge.BOTTOM, 16);

        if (list != null) {
            // o primeiro produto recebe "" como letra anterior
            String lastLetra = "";
            for (Produto produto : list) {
                lista.child(
                        ProdutoListItemMiniMapaOlfativoAZ.create(c)
                                .lastLetra(lastLetra)
                                .produto(produto)
                );
                lastLetra = produto.getNome() != null && !produto.getNome().isEmpty() ? produto.getNome().substring(0, 1) : "";
            }
        }

        return lista.build();
    }
}
