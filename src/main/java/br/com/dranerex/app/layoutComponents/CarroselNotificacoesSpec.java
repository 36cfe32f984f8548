/*
 * Builds a NotificacaoFeedSection from the notifications and the optional FragmentManager, then
 * shows that section's children in the shared horizontal list from CarroselMaisVendidosSpec.
 */
package br.com.dranerex.app.layoutComponents;

import android.app.FragmentManager;

import br.com.dranerex.app.objeto.FeedNotification;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.annotations.LayoutSpec;
import com.facebook.litho.annotations.OnCreateLayout;
import com.facebook.litho.annotations.Prop;
import com.facebook.litho.sections.SectionContext;

import java.util.List;

/**
 * Carrossel horizontal das notificações do feed (NotificacaoFeedSection).
 */
@LayoutSpec
public class CarroselNotificacoesSpec {

    @OnCreateLayout
    static Component onCreateLayout(ComponentContext c, @Prop List<FeedNotification> notifList, @Prop(optional = true) FragmentManager fragManager) {
        SectionContext sc = new SectionContext(c);
        // fragManager is passed to the section even when it is null, because the prop is optional
        // and this spec gives it no default.
        return CarroselMaisVendidosSpec.listaHorizontal(c, sc,
                NotificacaoFeedSection.create(sc)
                        .notificacoes(notifList)
                        .fragManager(fragManager)
                        .build());
    }
}
