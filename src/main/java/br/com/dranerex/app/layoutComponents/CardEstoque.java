/*
 * Wraps the stock card layout as a Litho component with three required props: a product list and
 * two double totals. Rendering is handed to CardEstoqueSpec.onCreateLayout. Callers get a Builder
 * from create, set every prop through its setters and then call build. build checks that all three
 * props were marked as set, then drops the builder's references. isEquivalentTo lets Litho compare
 * two instances by their props.
 */
package br.com.dranerex.app.layoutComponents;

import br.com.dranerex.app.objeto.Produto;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.annotations.Prop;
import com.facebook.litho.annotations.ResType;
import com.facebook.litho.config.ComponentsConfiguration;

import java.util.BitSet;
import java.util.List;

public final class CardEstoque extends Component {

    /**
     * The list is held by reference. CardEstoqueSpec sorts it in place, so the caller's list is
     * reordered after a layout.
     */
    @Prop(resType = ResType.NONE, optional = false) List<Produto> produtoList;
    @Prop(resType = ResType.NONE, optional = false) double totalEstoque;
    @Prop(resType = ResType.NONE, optional = false) double totalPontos;

    private CardEstoque() {
        super("CardEstoque");
    }

    @Override
    public boolean isEquivalentTo(Component component) {
        // When this global flag is on, the base class does the comparison and none of the field
        // checks below run.
        if (ComponentsConfiguration.useNewIsEquivalentTo) {
            return super.isEquivalentTo(component);
        }
        if (this == component) {
            return true;
        }
        if (component != null && getClass() == component.getClass()) {
            CardEstoque estoque = (CardEstoque) component;
            // Matching ids count as equivalent without comparing any prop.
            if (getId() == estoque.getId()) {
                return true;
            }
            List<Produto> produtoList = this.produtoList;
            // Two null lists match, and a null list never matches a non-null one. Otherwise
            // List.equals compares the elements pairwise in order.
            if (produtoList != null ? !produtoList.equals(estoque.produtoList) : estoque.produtoList != null) {
                return false;
            }
            // Double.compare is used rather than ==, so two NaN totals match, while 0.0 and -0.0
            // do not.
            if (Double.compare(totalEstoque, estoque.totalEstoque) != 0) {
                return false;
            }
            return Double.compare(totalPontos, estoque.totalPontos) == 0;
        }
        return false;
    }

    @Override
    protected Component onCreateLayout(ComponentContext c) {
        return CardEstoqueSpec.onCreateLayout(c, produtoList, totalEstoque, totalPontos);
    }

    public static CardEstoque.Builder create(ComponentContext c) {
        return create(c, 0, 0);
    }

    public static CardEstoque.Builder create(ComponentContext c, int defStyleAttr, int defStyleRes) {
        CardEstoque.Builder builder = new CardEstoque.Builder();
        builder.init(c, defStyleAttr, defStyleRes, new CardEstoque());
        return builder;
    }

    public static class Builder extends Component.Builder<CardEstoque.Builder> {
        CardEstoque mCardEstoque;
        ComponentContext mContext;
        /**
         * Each name sits at its bit index in mRequired: 0 produtoList, 1 totalEstoque, 2
         * totalPontos. checkArgs uses these names to report props that were not set.
         */
        private final String[] REQUIRED_PROPS_NAMES = {"produtoList", "totalEstoque", "totalPontos"};
        private final int REQUIRED_PROPS_COUNT;
        private final BitSet mRequired;

        public Builder() {
            REQUIRED_PROPS_COUNT = 3;
            mRequired = new BitSet(3);
        }

        private void init(ComponentContext context, int defStyleAttr, int defStyleRes, CardEstoque cardEstoque) {
            super.init(context, defStyleAttr, defStyleRes, cardEstoque);
            this.mCardEstoque = cardEstoque;
            this.mContext = context;
            // Clears the marks, so a builder that is reused starts with no props counted as set.
            mRequired.clear();
        }

        public CardEstoque.Builder produtoList(List<Produto> produtoList) {
            mCardEstoque.produtoList = produtoList;
            mRequired.set(0);
            return this;
        }

        public CardEstoque.Builder totalEstoque(double totalEstoque) {
            mCardEstoque.totalEstoque = totalEstoque;
            mRequired.set(1);
            return this;
        }

        public CardEstoque.Builder totalPontos(double totalPontos) {
            mCardEstoque.totalPontos = totalPontos;
            mRequired.set(2);
            return this;
        }

        @Override
        public CardEstoque build() {
            // Passes only when all 3 bits are set, for example after produtoList, totalEstoque and
            // totalPontos have each been called once.
            checkArgs(3, mRequired, REQUIRED_PROPS_NAMES);
            CardEstoque cardEstoque = this.mCardEstoque;
            // After release, mCardEstoque is null, so any setter called on this builder after
            // build throws NullPointerException.
            release();
            return cardEstoque;
        }

        @Override
        protected void release() {
            super.release();
            mCardEstoque = null;
            mContext = null;
        }

        @Override
        public CardEstoque.Builder getThis() {
            return this;
        }
    }
}
