/*
 * Carries the single required links prop of the news carousel into CarroselNoticiasSpec when laid
 * out. create binds a Builder to a fresh component. The links setter writes the prop and sets bit
 * 0, and build checks that bit, returns the component and drops its own references. isEquivalentTo
 * compares the prop so Litho can tell whether two instances would render alike.
 */
package br.com.dranerex.app.layoutComponents;

import br.com.dranerex.app.objeto.ImageLink;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.annotations.Prop;
import com.facebook.litho.annotations.ResType;
import com.facebook.litho.config.ComponentsConfiguration;

import java.util.BitSet;
import java.util.List;

/**
 * Componente Litho de CarroselNoticiasSpec, com o prop obrigatório links.
 */
public final class CarroselNoticias extends Component {

    @Prop(optional = false, resType = ResType.NONE) List<ImageLink> links;

    private CarroselNoticias() {
        super("CarroselNoticias");
    }

    @Override
    public boolean isEquivalentTo(Component other) {
        // With Litho's newer equivalence flag on, the base implementation decides and the checks
        // below never run.
        if (ComponentsConfiguration.useNewIsEquivalentTo) {
            return super.isEquivalentTo(other);
        }
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        CarroselNoticias carroselNoticias = (CarroselNoticias) other;
        // A shared component id is treated as equivalent before the list is examined.
        if (getId() == carroselNoticias.getId()) {
            return true;
        }
        // List.equals compares the elements in order. A null list equals only another null list,
        // and any other difference returns false.
        if (links != null ? !links.equals(carroselNoticias.links) : carroselNoticias.links != null) {
            return false;
        }
        return true;
    }

    @Override
    protected Component onCreateLayout(ComponentContext c) {
        return CarroselNoticiasSpec.onCreateLayout(c, links);
    }

    public static Builder create(ComponentContext context) {
        return create(context, 0, 0);
    }

    public static Builder create(ComponentContext context, int defStyleAttr, int defStyleRes) {
        Builder builder = new Builder();
        // Each call builds a new component, so no two builders share one.
        builder.init(context, defStyleAttr, defStyleRes, new CarroselNoticias());
        return builder;
    }

    public static class Builder extends Component.Builder<Builder> {
        CarroselNoticias mCarroselNoticias;
        ComponentContext mContext;
        /**
         * Bit 0 é links.
         */
        private final String[] REQUIRED_PROPS_NAMES = {"links"};
        private final int REQUIRED_PROPS_COUNT = 1;
        private final BitSet mRequired = new BitSet(REQUIRED_PROPS_COUNT);

        private void init(ComponentContext context, int defStyleAttr, int defStyleRes, CarroselNoticias carroselNoticias) {
            super.init(context, defStyleAttr, defStyleRes, carroselNoticias);
            mCarroselNoticias = carroselNoticias;
            mContext = context;
            mRequired.clear();
        }

        public Builder links(List<ImageLink> links) {
            mCarroselNoticias.links = links;
            mRequired.set(0);
            return this;
        }

        @Override
        public CarroselNoticias build() {
            // Building without ever calling links leaves bit 0 clear, and checkArgs then rejects
            // the build, naming links.
            checkArgs(REQUIRED_PROPS_COUNT, mRequired, REQUIRED_PROPS_NAMES);
            CarroselNoticias carroselNoticias = mCarroselNoticias;
            // release clears mCarroselNoticias, which is why the component is held in a local
            // before the call.
            release();
            return carroselNoticias;
        }

        @Override
        protected void release() {
            super.release();
            mCarroselNoticias = null;
            mContext = null;
        }

        @Override
        public Builder getThis() {
            return this;
        }
    }
}
