/*
 * Holds the two required props of the olfactory-family carousel and passes them to the spec's
 * onCreateLayout when Litho lays the component out. Instances come only from create, which hands a
 * fresh component to a Builder. The setters write straight into that component and set one bit per
 * required prop. build then checks the bits, returns the component and detaches the builder from
 * it.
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

/**
 * Componente Litho de CarroselMapaOlfativoCardsSpec, com os props obrigatórios produtosList e
 * secundaryColor (id de cor).
 */
public final class CarroselMapaOlfativoCards extends Component {

    @Prop(optional = false, resType = ResType.NONE) List<Produto> produtosList;
    @Prop(optional = false, resType = ResType.NONE) int secundaryColor;

    private CarroselMapaOlfativoCards() {
        super("CarroselMapaOlfativoCards");
    }

    @Override
    public boolean isEquivalentTo(Component other) {
        // When Litho's newer equivalence flag is on, the base implementation decides and none of
        // the hand-written checks below run.
        if (ComponentsConfiguration.useNewIsEquivalentTo) {
            return super.isEquivalentTo(other);
        }
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        CarroselMapaOlfativoCards carrosel = (CarroselMapaOlfativoCards) other;
        // Two instances with the same component id count as equivalent before any prop is
        // compared.
        if (getId() == carrosel.getId()) {
            return true;
        }
        // The lists are compared with List.equals, so two distinct lists with equal elements in
        // the same order match. A null list matches only another null.
        if (produtosList != null ? !produtosList.equals(carrosel.produtosList) : carrosel.produtosList != null) {
            return false;
        }
        return secundaryColor == carrosel.secundaryColor;
    }

    @Override
    protected Component onCreateLayout(ComponentContext c) {
        return CarroselMapaOlfativoCardsSpec.onCreateLayout(c, produtosList, secundaryColor);
    }

    public static Builder create(ComponentContext context) {
        // Passing zero for both style arguments requests no default style attribute or resource.
        return create(context, 0, 0);
    }

    public static Builder create(ComponentContext context, int defStyleAttr, int defStyleRes) {
        Builder builder = new Builder();
        builder.init(context, defStyleAttr, defStyleRes, new CarroselMapaOlfativoCards());
        return builder;
    }

    public static class Builder extends Component.Builder<Builder> {
        CarroselMapaOlfativoCards mCarroselMapaOlfativoCards;
        ComponentContext mContext;
        /**
         * Bit 0 é produtosList, bit 1 é secundaryColor.
         */
        private final String[] REQUIRED_PROPS_NAMES = {"produtosList", "secundaryColor"};
        private final int REQUIRED_PROPS_COUNT = 2;
        private final BitSet mRequired = new BitSet(REQUIRED_PROPS_COUNT);

        private void init(ComponentContext context, int defStyleAttr, int defStyleRes,
                CarroselMapaOlfativoCards carrosel) {
            super.init(context, defStyleAttr, defStyleRes, carrosel);
            mCarroselMapaOlfativoCards = carrosel;
            mContext = context;
            // Clearing the bits means every builder starts with no required prop recorded.
            mRequired.clear();
        }

        public Builder produtosList(List<Produto> produtosList) {
            mCarroselMapaOlfativoCards.produtosList = produtosList;
            mRequired.set(0);
            return this;
        }

        public Builder secundaryColor(int secundaryColor) {
            mCarroselMapaOlfativoCards.secundaryColor = secundaryColor;
            mRequired.set(1);
            return this;
        }

        @Override
        public CarroselMapaOlfativoCards build() {
            // checkArgs fails the build while any required bit is unset, naming the prop from
            // REQUIRED_PROPS_NAMES. For example, calling only produtosList leaves bit 1 clear, so
            // secundaryColor is reported.
            checkArgs(REQUIRED_PROPS_COUNT, mRequired, REQUIRED_PROPS_NAMES);
            // The component is copied to a local first because release nulls
            // mCarroselMapaOlfativoCards. After build the builder holds no component and cannot be
            // reused.
            CarroselMapaOlfativoCards carrosel = mCarroselMapaOlfativoCards;
            release();
            return carrosel;
        }

        @Override
        protected void release() {
            super.release();
            mCarroselMapaOlfativoCards = null;
            mContext = null;
        }

        @Override
        public Builder getThis() {
            return this;
        }
    }
}
