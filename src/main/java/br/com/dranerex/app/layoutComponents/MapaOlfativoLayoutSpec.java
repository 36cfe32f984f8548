/*
 * Stacks one CardMapaOlfativoEachRow per MapaOlfativoRow, in list order, inside a vertical column.
 * Each card gets the row's title and product list and adds 16dp of bottom padding. Rows with a
 * null title, a null product list or an empty product list are skipped. A null mapList gives only
 * the padded, empty column.
 */
package br.com.dranerex.app.layoutComponents;

import br.com.dranerex.app.objeto.MapaOlfativoRow;

import com.facebook.litho.Column;
import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.annotations.LayoutSpec;
import com.facebook.litho.annotations.OnCreateLayout;
import com.facebook.litho.annotations.Prop;
import com.facebook.yoga.YogaEdge;

import java.util.List;

/**
 * Mapa olfativo de um gênero: um CardMapaOlfativoEachRow por família olfativa, um abaixo do outro.
 */
@LayoutSpec
public class MapaOlfativoLayoutSpec {

    @OnCreateLayout
    static Component onCreateLayout(ComponentContext c, @Prop List<MapaOlfativoRow> mapList) {

        // The top padding is set once on the outer column, and each card adds its own bottom
        // padding, so the gaps between cards come from the cards themselves.
        Column.Builder mapa = Column.create(c).paddingDip(YogaEdge.TOP, 16);

        if (mapList != null) {
            for (MapaOlfativoRow row : mapList) {
                // o card precisa de título e de pelo menos um produto
                if (row.getTitulo() == null || row.getListProduto() == null || row.getListProduto().isEmpty())
                    continue;
                mapa.child(
                        CardMapaOlfativoEachRow.create(c)
                                .paddingDip(YogaEdge.BOTTOM, 16)
                                .titulo(row.getTitulo())
                                .produtoList(row.getListProduto())
                );
            }
        }

        return mapa.build();
    }
}
