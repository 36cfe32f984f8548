/*
 * Wraps a single CarroselNotificacoes in a column and forwards both props to it unchanged.
 */
package br.com.dranerex.app.layoutComponents;

import android.app.FragmentManager;

import br.com.dranerex.app.objeto.FeedNotification;

import com.facebook.litho.Column;
import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.annotations.LayoutSpec;
import com.facebook.litho.annotations.OnCreateLayout;
import com.facebook.litho.annotations.Prop;

import java.util.List;

@LayoutSpec
public class CardNotificacaoFeedSpec {
    @OnCreateLayout
    static Component onCreateLayout(ComponentContext c, @Prop List<FeedNotification> notifList, @Prop(optional = true) FragmentManager fragManager) {
        // fragManager may be null here and is forwarded as null.
        return Column.create(c)
                .child(CarroselNotificacoes.create(c)
                        .notifList(notifList)
                        .fragManager(fragManager)
                        .build()
                )
                .build();
    }
}
