/*
 * Wraps MapaOlfativoLayoutSpec as a Litho component with one required list prop, mapList. The
 * Builder stores the list reference it receives and marks bit 0. build refuses to finish until
 * that bit is set, then releases the Builder. onCreateLayout passes the list unchanged to the
 * spec, and equivalence compares lists with List.equals.
 */
package br.com.dranerex.app.layoutComponents;

import br.com.dranerex.app.objeto.MapaOlfativoRow;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.annotations.Prop;
import com.facebook.litho.annotations.ResType;
import com.facebook.litho.config.ComponentsConfiguration;

import java.util.BitSet;
import java.util.List;

/**
 * Componente Litho de MapaOlfativoLayoutSpec, com o prop obrigatório mapList (as famílias olfativas de um gênero).
 */
public final class MapaOlfativoLayout extends Component {

    /**
     * The component keeps the caller's list by reference. Changing that list after build changes
     * what this component holds.
     */
    @Prop(optional = false, resType = ResType.NONE) List<MapaOlfativoRow> mapList;

    private MapaOlfativoLayout() {
        super("MapaOlfativoLayout");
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
        MapaOlfativoLayout mapaOlfativoLayout = (MapaOlfativoLayout) other;
        // Matching ids make two components equivalent without comparing lists.
        if (getId() == mapaOlfativoLayout.getId()) {
            return true;
        }
        // List.equals compares element by element, in order. The same rows in another order
        // therefore count as different.
        if (mapList != null ? !mapList.equals(mapaOlfativoLayout.mapList) : mapaOlfativoLayout.mapList != null) {
            return false;
        }
        return true;
    }

    @Override
    protected Component onCreateLayout(ComponentContext c) {
        return MapaOlfativoLayoutSpec.onCreateLayout(c, mapList);
    }

    public static Builder create(ComponentContext context) {
        // Uses 0 for both the default style attribute and the default style resource.
        return create(context, 0, 0);
    }

    public static Builder create(ComponentContext context, int defStyleAttr, int defStyleRes) {
        Builder builder = new Builder();
        builder.init(context, defStyleAttr, defStyleRes, new MapaOlfativoLayout());
        return builder;
    }

    public static class Builder extends Component.Builder<Builder> {
        MapaOlfativoLayout mMapaOlfativoLayout;
        ComponentContext mContext;
        /**
         * Bit 0 é mapList.
         */
        private final String[] REQUIRED_PROPS_NAMES = {"mapList"};
        private final int REQUIRED_PROPS_COUNT = 1;
        private final BitSet mRequired = new BitSet(REQUIRED_PROPS_COUNT);

        private void init(ComponentContext context, int defStyleAttr, int defStyleRes, MapaOlfativoLayout mapaOlfativoLayout) {
            super.init(context, defStyleAttr, defStyleRes, mapaOlfativoLayout);
            mMapaOlfativoLayout = mapaOlfativoLayout;
            mContext = context;
            // Clears bit 0 so that each build must receive its own mapList.
            mRequired.clear();
        }

        /**
         * A null list still sets the bit and passes build's check.
         */
        public Builder mapList(List<MapaOlfativoRow> mapList) {
            mMapaOlfativoLayout.mapList = mapList;
            mRequired.set(0);
            return this;
        }

        @Override
        public MapaOlfativoLayout build() {
            // For example, create(c).build() without mapList leaves bit 0 clear, so checkArgs
            // fails and names "mapList".
            checkArgs(REQUIRED_PROPS_COUNT, mRequired, REQUIRED_PROPS_NAMES);
            MapaOlfativoLayout mapaOlfativoLayout = mMapaOlfativoLayout;
            // release nulls the Builder's fields, so it can produce only this one component.
            release();
            return mapaOlfativoLayout;
        }

        @Override
        protected void release() {
            super.release();
            mMapaOlfativoLayout = null;
            mContext = null;
        }

        @Override
        public Builder getThis() {
            return this;
        }
    }
}
