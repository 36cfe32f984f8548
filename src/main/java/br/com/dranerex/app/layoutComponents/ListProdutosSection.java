/*
 * Wraps ListProdutosSectionSpec as a section with one required prop, the list of Produto items to
 * show. Its Builder stores that list directly into a new instance and marks it as set in a bit
 * set, and build will not finish without it. The framework gets children by handing the list to
 * the spec, and uses isEquivalentTo to tell whether the list changed.
 */
package br.com.dranerex.app.layoutComponents;

import br.com.dranerex.app.objeto.Produto;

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

public final class ListProdutosSection extends Section {

    /**
     * Stored by reference. A null value passes the builder check, but the spec then creates no
     * children.
     */
    @Prop(resType = ResType.NONE, optional = false) List<Produto> produtos;

    private ListProdutosSection() {
        super("ListProdutosSection");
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
        ListProdutosSection otherSection = (ListProdutosSection) other;
        // Equality is List.equals, element by element in order, so a new list holding equal
        // products in the same order is equivalent.
        if (produtos != null ? !produtos.equals(otherSection.produtos) : otherSection.produtos != null) {
            return false;
        }
        return true;
    }

    public static Builder create(SectionContext context) {
        final Builder builder = new Builder();
        builder.init(context, new ListProdutosSection());
        return builder;
    }

    @Override
    protected Children createChildren(SectionContext c) {
        return ListProdutosSectionSpec.onCreateChildren(c, produtos);
    }

    public static class Builder extends Section.Builder<Builder> {
        SectionContext mContext;
        ListProdutosSection mListProdutosSection;
        private final String[] REQUIRED_PROPS_NAMES = new String[] {"produtos"};
        private final int REQUIRED_PROPS_COUNT = 1;
        /**
         * Tracks which required props were given: bit 0 is produtos, matching index 0 of
         * REQUIRED_PROPS_NAMES.
         */
        private final BitSet mRequired = new BitSet(REQUIRED_PROPS_COUNT);

        private void init(SectionContext context, ListProdutosSection listProdutosSection) {
            super.init(context, listProdutosSection);
            mListProdutosSection = listProdutosSection;
            mContext = context;
            mRequired.clear();
        }

        public Builder produtos(List<Produto> produtos) {
            this.mListProdutosSection.produtos = produtos;
            mRequired.set(0);
            return this;
        }

        /**
         * Delegates unchanged to the base builder.
         */
        @Override
        public Builder key(String key) {
            return super.key(key);
        }

        @Override
        public Builder loadingEventHandler(EventHandler<LoadingEvent> loadingEventHandler) {
            return super.loadingEventHandler(loadingEventHandler);
        }

        @Override
        public ListProdutosSection build() {
            // Without an earlier produtos() call, bit 0 is clear and checkArgs rejects the build.
            // Otherwise the instance is taken, and release drops the builder's references to it
            // and to the context.
            checkArgs(REQUIRED_PROPS_COUNT, mRequired, REQUIRED_PROPS_NAMES);
            ListProdutosSection listProdutosSection = mListProdutosSection;
            release();
            return listProdutosSection;
        }

        @Override
        protected void release() {
            super.release();
            mListProdutosSection = null;
            mContext = null;
        }

        @Override
        public Builder getThis() {
            return this;
        }
    }
}
