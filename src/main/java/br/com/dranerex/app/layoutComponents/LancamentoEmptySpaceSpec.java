package br.com.dranerex.app.layoutComponents;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.Row;
import com.facebook.litho.annotations.LayoutSpec;
import com.facebook.litho.annotations.OnCreateLayout;

/**
 * Espaço em branco no fim das listas, para o botão flutuante não cobrir a última linha.
 */
@LayoutSpec
public class LancamentoEmptySpaceSpec {

    @OnCreateLayout
    static Component onCreateLayout(ComponentContext c) {
        return Row.create(c)
                .widthPercent(100)
                .heightDip(80)
                .build();
    }
}
