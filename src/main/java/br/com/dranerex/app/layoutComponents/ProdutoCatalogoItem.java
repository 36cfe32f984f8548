/*
 * Wraps one Produto as a Litho component. Callers get a Builder from create, set the required
 * produto prop and call build, which checks that the prop was set and hands back the instance. At
 * layout time onCreateLayout passes the stored produto to ProdutoCatalogoItemSpec. isEquivalentTo
 * compares produto so the framework can tell whether two instances would render alike.
 */
package br.com.dranerex.app.layoutComponents;

import br.com.dranerex.app.objeto.Produto;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.annotations.Prop;
import com.facebook.litho.annotations.ResType;
import com.facebook.litho.config.ComponentsConfiguration;

import java.util.BitSet;

public final class ProdutoCatalogoItem extends Component {

    @Prop(resType = ResType.NONE)
    Produto produto;

    private ProdutoCatalogoItem() {
        super("ProdutoCatalogoItem");
    }

    @Override
    protected Component onCreateLayout(ComponentContext c) {
        return ProdutoCatalogoItemSpec.onCreateLayout(c, produto);
    }

    /**
     * Unless the framework-wide flag selects the base comparison, two items count as equivalent
     * when they are the same object, share an id, or hold equal produto values; a null produto
     * only matches another null.
     */
    @Override
    public boolean isEquivalentTo(Component other) {

        if (ComponentsConfiguration.useNewIsEquivalentTo) {
            return super.isEquivalentTo(other);
        }

        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) return false;

        ProdutoCatalogoItem p = (ProdutoCatalogoItem) other;

        if (getId() == p.getId()) return true;

        if (produto != null ? !produto.equals(p.produto) : p.produto != null) return false;

        return true;
    }

    public static Builder create(ComponentContext context) {
        return create(context, 0, 0);
    }

    public static Builder create(ComponentContext context, int defStyleAttr, int defStyleRes) {
        Builder builder = new Builder();
        // Each create call pairs a fresh builder with a fresh component, so a builder never
        // carries state over from an earlier item.
        builder.init(context, defStyleAttr, defStyleRes, new ProdutoCatalogoItem());
        return builder;
    }

    public static class Builder extends Component.Builder<Builder> {

        ComponentContext mContext;
        ProdutoCatalogoItem mProdutoCatalogoItem;

        private final String[] REQUIRED_PROPS_NAMES = new String[] {
                "produto",
        };

        private final int REQUIRED_PROPS_COUNT = 1;
        private final BitSet mRequired = new BitSet(REQUIRED_PROPS_COUNT);

        private void init(ComponentContext context, int defStyleAttr, int defStyleRes, ProdutoCatalogoItem p) {
            super.init(context, defStyleAttr, defStyleRes, p);
            mProdutoCatalogoItem = p;
            mContext = context;
            mRequired.clear();
        }

        public Builder produto(Produto produto) {
            mProdutoCatalogoItem.produto = produto;
            // Marks bit 0, the position of "produto" in REQUIRED_PROPS_NAMES, so the check in
            // build passes.
            mRequired.set(0);
            return this;
        }

        @Override
        public ProdutoCatalogoItem build() {
            checkArgs(REQUIRED_PROPS_COUNT, mRequired, REQUIRED_PROPS_NAMES);

            ProdutoCatalogoItem p = mProdutoCatalogoItem;
            // Release clears the builder's references, so the builder serves for one build only: a
            // later produto call would fail on the nulled component.
            release();
            return p;
        }

        @Override
        protected void release() {
            super.release();
            mProdutoCatalogoItem = null;
            mContext = null;
        }

        @Override
        public Builder getThis() {
            return this;
        }
    }
}
