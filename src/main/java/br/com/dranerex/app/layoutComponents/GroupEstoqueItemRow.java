/*
 * Wraps GroupEstoqueItemRowSpec as a Litho component. The Builder fills the nome and groupEstoque
 * props on a fresh instance, and onCreateLayout passes them to the spec. Taps come back through
 * dispatchOnEvent: the handler made by onClickGrupo(c) carries only the context in its params, and
 * the private onClickGrupo reads groupEstoque from the component that owns the handler before
 * calling the spec. A Builder yields one component, because build releases it.
 */
package br.com.dranerex.app.layoutComponents;

import br.com.dranerex.app.objeto.GroupEstoque;

import com.facebook.litho.ClickEvent;
import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.EventHandler;
import com.facebook.litho.HasEventDispatcher;
import com.facebook.litho.annotations.Prop;
import com.facebook.litho.annotations.ResType;
import com.facebook.litho.config.ComponentsConfiguration;

import java.util.BitSet;

/**
 * Componente Litho de GroupEstoqueItemRowSpec: guarda nome e groupEstoque e leva o toque ao Spec.
 */
public final class GroupEstoqueItemRow extends Component {

    /**
     * Both props are required. The setters mark bits 0 and 1 of the Builder's mRequired, and build
     * fails if either bit is unset.
     */
    @Prop(resType = ResType.NONE) String nome;
    @Prop(resType = ResType.NONE) GroupEstoque groupEstoque;

    private GroupEstoqueItemRow() {
        super("GroupEstoqueItemRow");
    }

    @Override
    public boolean isEquivalentTo(Component other) {
        if (ComponentsConfiguration.useNewIsEquivalentTo) {
            return super.isEquivalentTo(other);
        }
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) return false;
        GroupEstoqueItemRow row = (GroupEstoqueItemRow) other;
        // Two rows with the same id count as equivalent without comparing props. Otherwise both
        // props must be equal, and null matches only null.
        if (getId() == row.getId()) return true;
        if (nome != null ? !nome.equals(row.nome) : row.nome != null) return false;
        if (groupEstoque != null ? !groupEstoque.equals(row.groupEstoque) : row.groupEstoque != null) return false;
        return true;
    }

    @Override
    protected Component onCreateLayout(ComponentContext c) {
        return GroupEstoqueItemRowSpec.onCreateLayout(c, nome, groupEstoque);
    }

    private void onClickGrupo(HasEventDispatcher dispatcher, ComponentContext c) {
        // The dispatcher is cast back to this component type so that its own groupEstoque prop is
        // used. Only the context travels in the handler params.
        GroupEstoqueItemRow row = (GroupEstoqueItemRow) dispatcher;
        GroupEstoqueItemRowSpec.onClickGrupo(c, row.groupEstoque);
    }

    public static EventHandler<ClickEvent> onClickGrupo(ComponentContext c) {
        // This number must equal the case label in dispatchOnEvent. If the two differ, the tap
        // falls to the default branch and nothing happens.
        return newEventHandler(c, -1753486592, new Object[]{c});
    }

    @Override
    public Object dispatchOnEvent(EventHandler eventHandler, Object eventState) {
        // Both branches return null, so a click never sends a value back to its caller. Unknown
        // ids are ignored.
        switch (eventHandler.id) {
            case -1753486592:
                onClickGrupo(eventHandler.mHasEventDispatcher, (ComponentContext) eventHandler.params[0]);
                return null;
            default:
                return null;
        }
    }

    public static Builder create(ComponentContext context) {
        return create(context, 0, 0);
    }

    public static Builder create(ComponentContext context, int defStyleAttr, int defStyleRes) {
        Builder builder = new Builder();
        // Each create call builds a new component instance, so one row's props never carry into
        // the next row.
        builder.init(context, defStyleAttr, defStyleRes, new GroupEstoqueItemRow());
        return builder;
    }

    public static class Builder extends Component.Builder<Builder> {
        GroupEstoqueItemRow mGroupEstoqueItemRow;
        ComponentContext mContext;
        // bit 0 = nome, bit 1 = groupEstoque
        private final String[] REQUIRED_PROPS_NAMES = {"nome", "groupEstoque"};
        private final int REQUIRED_PROPS_COUNT = 2;
        private final BitSet mRequired = new BitSet(REQUIRED_PROPS_COUNT);

        private void init(ComponentContext context, int defStyleAttr, int defStyleRes, GroupEstoqueItemRow row) {
            super.init(context, defStyleAttr, defStyleRes, row);
            mGroupEstoqueItemRow = row;
            mContext = context;
            // Clearing the bits here makes every build start with neither required prop set.
            mRequired.clear();
        }

        public Builder nome(String nome) {
            mGroupEstoqueItemRow.nome = nome;
            mRequired.set(0);
            return this;
        }

        public Builder groupEstoque(GroupEstoque groupEstoque) {
            mGroupEstoqueItemRow.groupEstoque = groupEstoque;
            mRequired.set(1);
            return this;
        }

        @Override
        public GroupEstoqueItemRow build() {
            // Throws if nome or groupEstoque was never set, and names each missing prop from
            // REQUIRED_PROPS_NAMES. Setting a prop to null still sets its bit.
            checkArgs(REQUIRED_PROPS_COUNT, mRequired, REQUIRED_PROPS_NAMES);
            GroupEstoqueItemRow row = mGroupEstoqueItemRow;
            // release nulls both fields, so the Builder cannot be reused. A setter called after
            // build would hit a null component.
            release();
            return row;
        }

        @Override
        protected void release() {
            super.release();
            mGroupEstoqueItemRow = null;
            mContext = null;
        }

        @Override
        public Builder getThis() {
            return this;
        }
    }
}
