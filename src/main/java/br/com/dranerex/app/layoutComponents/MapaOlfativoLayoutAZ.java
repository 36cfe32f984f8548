/*
 * Wraps MapaOlfativoLayoutAZSpec as a Litho component with one required product-list prop, list.
 * The list(...) setter stores the caller's list and sets bit 0. build checks that bit, returns the
 * component and releases the Builder. onCreateLayout passes the list to the spec as is, and
 * equivalence compares lists with List.equals.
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
 * Componente Litho de MapaOlfativoLayoutAZSpec, com o prop obrigatório list (produtos já em ordem A-Z).
 */
public final class MapaOlfativoLayoutAZ extends Component {

    /**
     * The caller's list is kept by reference, so later edits to it are seen by this component.
     */
    @Prop(optional = false, resType = ResType.NONE) List<Produto> list;

    private MapaOlfativoLayoutAZ() {
        super("MapaOlfativoLayoutAZ");
    }

    @Override
    public boolean isEquivalentTo(Component other) {
        if (ComponentsConfiguration.useNewIsEquivalentTo) {
            // With the new equivalence flag on, the base class comparison is used instead.
            return super.isEquivalentTo(other);
        }
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        MapaOlfativoLayoutAZ mapaOlfativoLayoutAZ = (MapaOlfativoLayoutAZ) other;
        // A shared id means equivalent without comparing the lists.
        if (getId() == mapaOlfativoLayoutAZ.getId()) {
            return true;
        }
        // Lists match only with the same products, equal by Produto.equals, in the same order.
        // Null matches only null.
        if (list != null ? !list.equals(mapaOlfativoLayoutAZ.list) : mapaOlfativoLayoutAZ.list != null) {
            return false;
        }
        return true;
    }

    @Override
    protected Component onCreateLayout(ComponentContext c) {
        return MapaOlfativoLayoutAZSpec.onCreateLayout(c, list);
    }

    public static Builder create(ComponentContext context) {
        return create(context, 0, 0);
    }

    public static Builder create(ComponentContext context, int defStyleAttr, int defStyleRes) {
        Builder builder = new Builder();
        builder.init(context, defStyleAttr, defStyleRes, new MapaOlfativoLayoutAZ());
        return builder;
    }

    public static class Builder extends Component.Builder<Builder> {
        MapaOlfativoLayoutAZ mMapaOlfativoLayoutAZ;
        ComponentContext mContext;
        /**
         * Bit 0 é list.
         */
        private final String[] REQUIRED_PROPS_NAMES = {"list"};
        private final int REQUIRED_PROPS_COUNT = 1;
        private final BitSet mRequired = new BitSet(REQUIRED_PROPS_COUNT);

        private void init(ComponentContext context, int defStyleAttr, int defStyleRes, MapaOlfativoLayoutAZ mapaOlfativoLayoutAZ) {
            super.init(context, defStyleAttr, defStyleRes, mapaOlfativoLayoutAZ);
            mMapaOlfativoLayoutAZ = mapaOlfativoLayoutAZ;
            mContext = context;
            // Starts every build with bit 0 clear, so list must be supplied again.
            mRequired.clear();
        }

        /**
         * Passing null still marks the prop as set.
         */
        public Builder list(List<Produto> list) {
            mMapaOlfativoLayoutAZ.list = list;
            mRequired.set(0);
            return this;
        }

        @Override
        public MapaOlfativoLayoutAZ build() {
            // For example, building without calling list(...) leaves bit 0 clear, and checkArgs
            // reports "list" as missing.
            checkArgs(REQUIRED_PROPS_COUNT, mRequired, REQUIRED_PROPS_NAMES);
            MapaOlfativoLayoutAZ mapaOlfativoLayoutAZ = mMapaOlfativoLayoutAZ;
            // After release the fields are null, so this Builder must not be reused.
            release();
            return mapaOlfativoLayoutAZ;
        }

        @Override
        protected void release() {
            super.release();
            mMapaOlfativoLayoutAZ = null;
            mContext = null;
        }

        @Override
        public Builder getThis() {
            return this;
        }
    }
}
