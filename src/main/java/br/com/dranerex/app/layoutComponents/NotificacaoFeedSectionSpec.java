/*
 * Builds the notification feed's children: one SingleComponentSection per FeedNotification, in
 * list order. The card type depends on list size. A list of one gets the full
 * CardNotificacaoFeedReceitaItem, while two or more give every entry a
 * CardNotificacaoFeedReceitaItemHalf, each with the same optional FragmentManager.
 */
package br.com.dranerex.app.layoutComponents;

import android.app.FragmentManager;

import br.com.dranerex.app.objeto.FeedNotification;

import com.facebook.litho.annotations.Prop;
import com.facebook.litho.sections.Children;
import com.facebook.litho.sections.SectionContext;
import com.facebook.litho.sections.annotations.GroupSectionSpec;
import com.facebook.litho.sections.annotations.OnCreateChildren;
import com.facebook.litho.sections.common.SingleComponentSection;

import java.util.List;

@GroupSectionSpec
public class NotificacaoFeedSectionSpec {
    @OnCreateChildren
    static Children onCreateChildren(
            SectionContext c, @Prop List<FeedNotification> notificacoes, @Prop(optional = true) FragmentManager fragmentManager) {
            Children.Builder children = Children.create();
            // A null list returns an empty Children rather than failing.
            if(notificacoes!=null) {
                for (int i = 0; i<notificacoes.size(); i++) {
                    FeedNotification notification = notificacoes.get(i);
                    // Keys are list positions, so three notifications get keys "0", "1" and "2". A
                    // key follows the position, not the notification held there.
                    children.child(
                            SingleComponentSection.create(c)
                                    .key(String.valueOf(i))
                                    .component(
                                            notificacoes.size() <= 1 ?
                                                    CardNotificacaoFeedReceitaItem.create(c)
                                                            .notification(notification)
                                                            .fragManager(fragmentManager)
                                                            .build() :
                                                    CardNotificacaoFeedReceitaItemHalf.create(c)
                                                            .notification(notification)
                                                            .fragManager(fragmentManager)
                                                            .build()));
                }
            }
            return children.build();
    }
}
