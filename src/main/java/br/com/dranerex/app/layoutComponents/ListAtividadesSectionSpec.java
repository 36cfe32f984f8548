/*
 * Turns the list of ImageLink items into one child section per item, each rendering an
 * AtividadeListItemMini for its link.
 */
package br.com.dranerex.app.layoutComponents;

import br.com.dranerex.app.objeto.ImageLink;

import com.facebook.litho.annotations.Prop;
import com.facebook.litho.sections.Children;
import com.facebook.litho.sections.SectionContext;
import com.facebook.litho.sections.annotations.GroupSectionSpec;
import com.facebook.litho.sections.annotations.OnCreateChildren;
import com.facebook.litho.sections.common.SingleComponentSection;

import java.util.List;

@GroupSectionSpec
public class ListAtividadesSectionSpec {

    @OnCreateChildren
    static Children onCreateChildren(
            final SectionContext c,
            @Prop List<ImageLink> links) {

        final Children.Builder builder = Children.create();

        // A null list produces an empty Children rather than failing.
        if (links != null) {
            int index = 0;
            for (ImageLink ImageLink : links) {
                // Keys are the positions as strings, so the first three children get the keys 0, 1
                // and 2. A child keeps its key only while its item stays at the same index.
                builder.child(
                        SingleComponentSection.create(c)
                                .key(String.valueOf(index))
                                .component(
                                        AtividadeListItemMini.create(c)
                                                .imageLink(ImageLink)
                                                .build()));
                index++;
            }
        }

        return builder.build();
    }
}
