/*
 * Wraps ListAtividadesSectionSpec as a section whose one required prop is a list of ImageLink
 * items. The Builder writes the list into a fresh instance and records in a bit set that it was
 * given; build checks that record before handing the instance out. When children are needed, the
 * list goes to the spec, and isEquivalentTo compares lists so that unchanged data can be
 * recognized.
 */
package br.com.dranerex.app.layoutComponents;

import br.com.dranerex.app.objeto.ImageLink;

import com.facebook.litho.EventHandler;
import com.facebook.litho.annotations.Prop;
import com.facebook.litho.annotations.ResType;
import com.facebook.litho.config.ComponentsConfiguration;
import com.facebook.litho.sections.Children;
import com.facebook.litho.sections.LoadingEvent;
import com.facebook.litho.sections.Section;
import com.facebook.litho.sections.SectionContext;

import java.util.BitSet;
import java.util.List;

public final class ListAtividadesSection extends Section {

    /**
     * Held by reference as given to the builder. The prop is required, but null is still accepted
     * and then yields no children.
     */
    @Prop(resType = ResType.NONE, optional = false) List<ImageLink> links;

    private ListAtividadesSection() {
        super("ListAtividadesSection");
    }

    @Override
    public boolean isEquivalentTo(Section other) {
        if (ComponentsConfiguration.useNewIsEquivalentTo) {
            return super.isEquivalentTo(other);
        }
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        ListAtividadesSection otherSection = (ListAtividadesSection) other;
        // List.equals compares the lists element by element in order, so a different list object
        // with equal items in the same order still counts as equivalent; a null list matches only
        // another null.
        if (links != null ? !links.equals(otherSection.links) : otherSection.links != null) {
            return false;
        }
        return true;
    }

    public static Builder create(SectionContext context) {
        final Builder builder = new Builder();
        builder.init(context, new ListAtividadesSection());
        return builder;
    }

    @Override
    protected Children createChildren(SectionContext c) {
        return ListAtividadesSectionSpec.onCreateChildren(c, links);
    }

    public static class Builder extends Section.Builder<Builder> {
        SectionContext mContext;
        ListAtividadesSection mListAtividadesSection;
        private final String[] REQUIRED_PROPS_NAMES = new String[] {"links"};
        private final int REQUIRED_PROPS_COUNT = 1;
        /**
         * Bit 0 stands for links, the only entry in REQUIRED_PROPS_NAMES; init clears it and
         * links() sets it.
         */
        private final BitSet mRequired = new BitSet(REQUIRED_PROPS_COUNT);

        private void init(SectionContext context, ListAtividadesSection listAtividadesSection) {
            super.init(context, listAtividadesSection);
            mListAtividadesSection = listAtividadesSection;
            mContext = context;
            mRequired.clear();
        }

        public Builder links(List<ImageLink> links) {
            this.mListAtividadesSection.links = links;
            mRequired.set(0);
            return this;
        }

        @Override
        public Builder key(String key) {
            return super.key(key);
        }

        @Override
        public Builder loadingEventHandler(EventHandler<LoadingEvent> loadingEventHandler) {
            return super.loadingEventHandler(loadingEventHandler);
        }

        @Override
        public ListAtividadesSection build() {
            // If links() was never called, the bit is clear and checkArgs rejects the build,
            // naming links as missing. Otherwise the instance is captured and the builder
            // released, so each builder yields one section.
            checkArgs(REQUIRED_PROPS_COUNT, mRequired, REQUIRED_PROPS_NAMES);
            ListAtividadesSection listAtividadesSection = mListAtividadesSection;
            release();
            return listAtividadesSection;
        }

        @Override
        protected void release() {
            super.release();
            mListAtividadesSection = null;
            mContext = null;
        }

        @Override
        public Builder getThis() {
            return this;
        }
    }
}
