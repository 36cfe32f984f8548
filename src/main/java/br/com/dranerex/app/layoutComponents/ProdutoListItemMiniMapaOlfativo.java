/*
 * Carries three values for a Litho list item, a Produto, the lastSubGrupo string and an int
 * secundaryColor, and forwards them to ProdutoListItemMiniMapaOlfativoSpec.onCreateLayout to build
 * its layout. A Builder from create must receive all three before build, which checks them through
 * a bitset and then releases itself. isEquivalentTo compares all three so the framework can spot
 * instances that would render the same.
 */
package br.com.dranerex.app.layoutComponents;

import br.com.dranerex.app.objeto.Produto;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.annotations.Prop;
import com.facebook.litho.annotations.ResType;
import com.facebook.litho.config.ComponentsConfiguration;

import java.util.BitSet;

public final class ProdutoListItemMiniMapaOlfativo extends Component {
    @Prop(resType = ResType.NONE)
    String lastSubGrupo;

    @Prop(resType = ResType.NONE)
    Produto produto;

    @Prop(resType = ResType.NONE)
    int secundaryColor;

    private ProdutoListItemMiniMapaOlfativo() {
        super("ProdutoListItemMiniMapaOlfativo");
    }

    @Override
    protected Component onCreateLayout(ComponentContext c) {
        // The spec takes the props in a different order from their declaration: produto, then
        // secundaryColor, then lastSubGrupo.
        return ProdutoListItemMiniMapaOlfativoSpec.onCreateLayout(c, produto, secundaryColor, lastSubGrupo);
    }

    @Override
    public boolean isEquivalentTo(Component other) {

        if (ComponentsConfiguration.useNewIsEquivalentTo) {
            return super.isEquivalentTo(other);
        }

        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) return false;

        ProdutoListItemMiniMapaOlfativo p = (ProdutoListItemMiniMapaOlfativo) other;

        // Matching ids return true without looking at any prop.
        if (getId() == p.getId()) return true;

        if (lastSubGrupo != null ? !lastSubGrupo.equals(p.lastSubGrupo) : p.lastSubGrupo != null) return false;
        if (produto != null ? !produto.equals(p.produto) : p.produto != null) return false;
        // secundaryColor is a primitive, so == compares the values directly; the two object props
        // above use null-safe equals instead.
        if (secundaryColor != p.secundaryColor) return false;

        return true;
    }

    public static Builder create(ComponentContext context) {
        return create(context, 0, 0);
    }

    public static Builder create(ComponentContext context, int defStyleAttr, int defStyleRes) {
        Builder builder = new Builder();
        builder.init(context, defStyleAttr, defStyleRes, new ProdutoListItemMiniMapaOlfativo());
        return builder;
    }

    public static class Builder extends Component.Builder<Builder> {

        ComponentContext mContext;
        ProdutoListItemMiniMapaOlfativo mProdutoListItemMiniMapaOlfativo;

        /**
         * Bit i in mRequired stands for the name at index i: lastSubGrupo is 0, produto 1,
         * secundaryColor 2. Adding a prop means extending this array, the count and the bit set in
         * its setter together.
         */
        private final String[] REQUIRED_PROPS_NAMES = new String[] {
                "lastSubGrupo",
                "produto",
                "secundaryColor",
        };

        private final int REQUIRED_PROPS_COUNT = 3;
        private final BitSet mRequired = new BitSet(REQUIRED_PROPS_COUNT);

        private void init(ComponentContext context, int defStyleAttr, int defStyleRes, ProdutoListItemMiniMapaOlfativo p) {
            super.init(context, defStyleAttr, defStyleRes, p);
            mProdutoListItemMiniMapaOlfativo = p;
            mContext = context;
            mRequired.clear();
        }

        public Builder lastSubGrupo(String lastSubGrupo) {
            mProdutoListItemMiniMapaOlfativo.lastSubGrupo = lastSubGrupo;
            mRequired.set(0);
            return this;
        }

        public Builder produto(Produto produto) {
            mProdutoListItemMiniMapaOlfativo.produto = produto;
            mRequired.set(1);
            return this;
        }

        /**
         * Although an unset int would read as 0, the bit still has to be set here, since build
         * rejects the builder when any of the three bits is missing.
         */
        public Builder secundaryColor(int secundaryColor) {
            mProdutoListItemMiniMapaOlfativo.secundaryColor = secundaryColor;
            mRequired.set(2);
            return this;
        }

        @Override
        public ProdutoListItemMiniMapaOlfativo build() {
            checkArgs(REQUIRED_PROPS_COUNT, mRequired, REQUIRED_PROPS_NAMES);

            ProdutoListItemMiniMapaOlfativo p = mProdutoListItemMiniMapaOlfativo;
            // Release nulls the builder's component and context, so the builder cannot be used
            // again after build.
            release();
            return p;
        }

        @Override
        protected void release() {
            super.release();
            mProdutoListItemMiniMapaOlfativo = null;
            mContext = null;
        }

        @Override
        public Builder getThis() {
            return this;
        }
    }
}
