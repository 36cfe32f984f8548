/*
 * Packs a Produto and a lastLetra string into a Litho component. Its layout is produced by
 * ProdutoListItemMiniMapaOlfativoAZSpec.onCreateLayout, which receives lastLetra first and produto
 * second. Callers go through create, set both props on the Builder in any order and call build,
 * which fails when either prop is missing and then releases the builder. isEquivalentTo compares
 * both props.
 */
package br.com.dranerex.app.layoutComponents;

import br.com.dranerex.app.objeto.Produto;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.annotations.Prop;
import com.facebook.litho.annotations.ResType;
import com.facebook.litho.config.ComponentsConfiguration;

import java.util.BitSet;

public final class ProdutoListItemMiniMapaOlfativoAZ extends Component {


    @Prop(resType = ResType.NONE)
    String lastLetra;

    @Prop(resType = ResType.NONE)
    Produto produto;

    private ProdutoListItemMiniMapaOlfativoAZ() {
        super("ProdutoListItemMiniMapaOlfativoAZ");
    }

    @Override
    protected Component onCreateLayout(ComponentContext c) {
        return ProdutoListItemMiniMapaOlfativoAZSpec.onCreateLayout(c, lastLetra, produto);
    }

    @Override
    public boolean isEquivalentTo(Component other) {

        // With the global flag set, the base class decides equivalence instead of the checks
        // below.
        if (ComponentsConfiguration.useNewIsEquivalentTo) {
            return super.isEquivalentTo(other);
        }

        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) return false;

        ProdutoListItemMiniMapaOlfativoAZ p = (ProdutoListItemMiniMapaOlfativoAZ) other;

        // Same-id instances are equivalent at once; otherwise lastLetra and then produto must both
        // match, with null equal only to null.
        if (getId() == p.getId()) return true;

        if (lastLetra != null ? !lastLetra.equals(p.lastLetra) : p.lastLetra != null) return false;
        if (produto != null ? !produto.equals(p.produto) : p.produto != null) return false;

        return true;
    }

    public static Builder create(ComponentContext context) {
        return create(context, 0, 0);
    }

    public static Builder create(ComponentContext context, int defStyleAttr, int defStyleRes) {
        Builder builder = new Builder();
        builder.init(context, defStyleAttr, defStyleRes, new ProdutoListItemMiniMapaOlfativoAZ());
        return builder;
    }

    public static class Builder extends Component.Builder<Builder> {

        ComponentContext mContext;
        ProdutoListItemMiniMapaOlfativoAZ mProdutoListItemMiniMapaOlfativoAZ;

        /**
         * lastLetra occupies bit 0 and produto bit 1, the indices the setters mark and checkArgs
         * reads.
         */
        private final String[] REQUIRED_PROPS_NAMES = new String[] {
                "lastLetra",
                "produto",
        };

        /**
         * The count sizes the bitset and tells checkArgs how many bits to expect; it matches the
         * length of the names array.
         */
        private final int REQUIRED_PROPS_COUNT = 2;
        private final BitSet mRequired = new BitSet(REQUIRED_PROPS_COUNT);

        private void init(ComponentContext context, int defStyleAttr, int defStyleRes, ProdutoListItemMiniMapaOlfativoAZ p) {
            super.init(context, defStyleAttr, defStyleRes, p);
            mProdutoListItemMiniMapaOlfativoAZ = p;
            mContext = context;
            // A builder obtained from create starts with both bits clear, so both setters have to
            // be called before build.
            mRequired.clear();
        }

        public Builder lastLetra(String lastLetra) {
            mProdutoListItemMiniMapaOlfativoAZ.lastLetra = lastLetra;
            mRequired.set(0);
            return this;
        }

        public Builder produto(Produto produto) {
            mProdutoListItemMiniMapaOlfativoAZ.produto = produto;
            mRequired.set(1);
            return this;
        }

        @Override
        public ProdutoListItemMiniMapaOlfativoAZ build() {
            checkArgs(REQUIRED_PROPS_COUNT, mRequired, REQUIRED_PROPS_NAMES);

            ProdutoListItemMiniMapaOlfativoAZ p = mProdutoListItemMiniMapaOlfativoAZ;
            // Release drops the builder's references to the component and context, so the instance
            // returned here is no longer reachable through the builder.
            release();
            return p;
        }

        @Override
        protected void release() {
            super.release();
            mProdutoListItemMiniMapaOlfativoAZ = null;
            mContext = null;
        }

        @Override
        public Builder getThis() {
            return this;
        }
    }
}
