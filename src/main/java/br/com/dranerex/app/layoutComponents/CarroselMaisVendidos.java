/*
 * Wraps CarroselMaisVendidosSpec as a component whose only prop, produtosList, is required. The
 * builder stores the list on a fresh instance and records it in bit 0 of a bit set, which build
 * checks before handing the instance over. onCreateLayout forwards the list to the spec, and
 * isEquivalentTo compares lists to decide whether the component changed.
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
 * Componente Litho de CarroselMaisVendidosSpec, com o prop obrigatório produtosList.
 */
public final class CarroselMaisVendidos extends Component {

    @Prop(optional = false, resType = ResType.NONE) List<Produto> produtosList;

    private CarroselMaisVendidos() {
        super("CarroselMaisVendidos");
    }

    @Override
    public boolean isEquivalentTo(Component other) {
        if (ComponentsConfiguration.useNewIsEquivalentTo) {
            return super.isEquivalentTo(other);
        }
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        CarroselMaisVendidos carroselMaisVendidos = (CarroselMaisVendidos) other;
        if (getId() == carroselMaisVendidos.getId()) {
            return true;
        }
        // List equality compares elements in order. A reordered list therefore counts as
        // different, while a new list with equal elements in the same order counts as the same.
        if (produtosList != null ? !produtosList.equals(carroselMaisVendidos.produtosList) : carroselMaisVendidos.produtosList != null) {
            return false;
        }
        return true;
    }

    @Override
    protected Component onCreateLayout(ComponentContext c) {
        return CarroselMaisVendidosSpec.onCreateLayout(c, produtosList);
    }

    public static Builder create(ComponentContext context) {
        return create(context, 0, 0);
    }

    public static Builder create(ComponentContext context, int defStyleAttr, int defStyleRes) {
        Builder builder = new Builder();
        builder.init(context, defStyleAttr, defStyleRes, new CarroselMaisVendidos());
        return builder;
    }

    public static class Builder extends Component.Builder<Builder> {
        CarroselMaisVendidos mCarroselMaisVendidos;
        ComponentContext mContext;
        /**
         * Bit 0 é produtosList.
         */
        private final String[] REQUIRED_PROPS_NAMES = {"produtosList"};
        private final int REQUIRED_PROPS_COUNT = 1;
        private final BitSet mRequired = new BitSet(REQUIRED_PROPS_COUNT);

        private void init(ComponentContext context, int defStyleAttr, int defStyleRes, CarroselMaisVendidos carroselMaisVendidos) {
            super.init(context, defStyleAttr, defStyleRes, carroselMaisVendidos);
            mCarroselMaisVendidos = carroselMaisVendidos;
            mContext = context;
            // Clearing bit 0 means produtosList must be supplied again for this instance.
            mRequired.clear();
        }

        public Builder produtosList(List<Produto> produtosList) {
            mCarroselMaisVendidos.produtosList = produtosList;
            // Passing null still sets the bit, so a null list satisfies the check in build.
            mRequired.set(0);
            return this;
        }

        @Override
        public CarroselMaisVendidos build() {
            // The build is rejected here when produtosList was never set.
            checkArgs(REQUIRED_PROPS_COUNT, mRequired, REQUIRED_PROPS_NAMES);
            CarroselMaisVendidos carroselMaisVendidos = mCarroselMaisVendidos;
            // After release the builder holds no instance, so it cannot build a second component.
            release();
            return carroselMaisVendidos;
        }

        @Override
        protected void release() {
            super.release();
            mCarroselMaisVendidos = null;
            mContext = null;
        }

        @Override
        public Builder getThis() {
            return this;
        }
    }
}
