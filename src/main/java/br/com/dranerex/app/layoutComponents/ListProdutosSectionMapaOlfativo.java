/*
 * Wraps ListProdutosSectionMapaOlfativoSpec as a section with two required props: the product list
 * and an int color passed on to every item. Each Builder setter writes its prop into a fresh
 * instance and sets that prop's bit in a bit set, and build checks that both bits are set before
 * returning the instance. The framework gets children by passing both props to the spec, and
 * isEquivalentTo treats two sections as equivalent only when both props match.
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

public final class ListProdutosSectionMapaOlfativo extends Section {

    @Prop(resType = ResType.NONE, optional = false) List<Produto> produtos;
    /**
     * As a primitive it defaults to 0 in a new instance, so the bit set, not the field's value,
     * shows whether it was given.
     */
    @Prop(resType = ResType.NONE, optional = false) int secundaryColor;

    private ListProdutosSectionMapaOlfativo() {
        super("ListProdutosSectionMapaOlfativo");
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
        ListProdutosSectionMapaOlfativo otherSection = (ListProdutosSectionMapaOlfativo) other;
        if (produtos != null ? !produtos.equals(otherSection.produtos) : otherSection.produtos != null) {
            return false;
        }
        // Reached only when the lists are equal; a change of color alone is enough to make two
        // sections differ.
        return secundaryColor == otherSection.secundaryColor;
    }

    public static Builder create(SectionContext context) {
        final Builder builder = new Builder();
        builder.init(context, new ListProdutosSectionMapaOlfativo());
        return builder;
    }

    @Override
    protected Children createChildren(SectionContext c) {
        return ListProdutosSectionMapaOlfativoSpec.onCreateChildren(c, produtos, secundaryColor);
    }

    public static class Builder extends Section.Builder<Builder> {
        SectionContext mContext;
        ListProdutosSectionMapaOlfativo mListProdutosSectionMapaOlfativo;
        private final String[] REQUIRED_PROPS_NAMES = new String[] {"produtos", "secundaryColor"};
        private final int REQUIRED_PROPS_COUNT = 2;
        /**
         * Two bits, in the order of REQUIRED_PROPS_NAMES: bit 0 for produtos and bit 1 for
         * secundaryColor.
         */
        private final BitSet mRequired = new BitSet(REQUIRED_PROPS_COUNT);

        private void init(SectionContext context, ListProdutosSectionMapaOlfativo listProdutosSectionMapaOlfativo) {
            super.init(context, listProdutosSectionMapaOlfativo);
            mListProdutosSectionMapaOlfativo = listProdutosSectionMapaOlfativo;
            mContext = context;
            mRequired.clear();
        }

        public Builder produtos(List<Produto> produtos) {
            this.mListProdutosSectionMapaOlfativo.produtos = produtos;
            mRequired.set(0);
            return this;
        }

        public Builder secundaryColor(int secundaryColor) {
            this.mListProdutosSectionMapaOlfativo.secundaryColor = secundaryColor;
            // Setting the bit matters even when the value is 0, since checkArgs looks at the bits
            // and not at the field.
            mRequired.set(1);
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
        public ListProdutosSectionMapaOlfativo build() {
            // For example, calling only produtos() leaves bit 1 clear, so checkArgs rejects the
            // build and reports secundaryColor as missing. With both props set, the instance is
            // returned and the builder is released.
            checkArgs(REQUIRED_PROPS_COUNT, mRequired, REQUIRED_PROPS_NAMES);
            ListProdutosSectionMapaOlfativo listProdutosSectionMapaOlfativo = mListProdutosSectionMapaOlfativo;
            release();
            return listProdutosSectionMapaOlfativo;
        }

        @Override
        protected void release() {
            super.release();
            mListProdutosSectionMapaOlfativo = null;
            mContext = null;
        }

        @Override
        public Builder getThis() {
            return this;
        }
    }
}
