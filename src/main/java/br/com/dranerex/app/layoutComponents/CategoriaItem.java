/*
 * Carries a category row's props into CategoriaItemSpec and routes the delete icon's click back to
 * the spec. Layout receives inicialCat, tipo and nome. id is used only when the click is handled,
 * and both id and nome are then read from the component that owns the handler. The Builder
 * requires id, tipo and nome, each marking a bit that build checks, while inicialCat may be left
 * unset and stays null.
 */
package br.com.dranerex.app.layoutComponents;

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
 * Componente Litho de CategoriaItemSpec: id e nome da categoria, inicial e tipo (1010 receita, 1020
 * despesa).
 */
public final class CategoriaItem extends Component {

    /**
     * Required even though onCreateLayout never receives it; it reaches only the delete handler.
     */
    @Prop(resType = ResType.NONE) String id;
    @Prop(resType = ResType.NONE, optional = true) String inicialCat;
    @Prop(resType = ResType.NONE) int tipo;
    @Prop(resType = ResType.NONE) String nome;

    private CategoriaItem() {
        super("CategoriaItem");
    }

    @Override
    public boolean isEquivalentTo(Component other) {
        if (ComponentsConfiguration.useNewIsEquivalentTo) {
            return super.isEquivalentTo(other);
        }
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) return false;
        CategoriaItem item = (CategoriaItem) other;
        // Matching component ids count as equivalent before any prop is compared.
        if (getId() == item.getId()) return true;
        if (id != null ? !id.equals(item.id) : item.id != null) return false;
        if (inicialCat != null ? !inicialCat.equals(item.inicialCat) : item.inicialCat != null) return false;
        // tipo is an int and is compared directly, while the string props go through null-safe
        // equals.
        if (tipo != item.tipo) return false;
        if (nome != null ? !nome.equals(item.nome) : item.nome != null) return false;
        return true;
    }

    @Override
    protected Component onCreateLayout(ComponentContext c) {
        return CategoriaItemSpec.onCreateLayout(c, inicialCat, tipo, nome);
    }

    private void onClickApagar(HasEventDispatcher dispatcher, ComponentContext c) {
        // The dispatcher is the CategoriaItem the handler was created for, so id and nome come
        // from that instance's props.
        CategoriaItem item = (CategoriaItem) dispatcher;
        CategoriaItemSpec.onClickApagar(c, item.id, item.nome);
    }

    public static EventHandler<ClickEvent> onClickApagar(ComponentContext c) {
        // The ComponentContext is stored as the handler's only parameter, and dispatchOnEvent
        // reads it back from params[0]. The numeric id ties this handler to the matching case in
        // the switch below.
        return newEventHandler(c, 1302263759, new Object[]{c});
    }

    @Override
    public Object dispatchOnEvent(EventHandler eventHandler, Object eventState) {
        // Only the delete handler's id does any work; any other id does nothing and, like the
        // handled case, returns null.
        switch (eventHandler.id) {
            case 1302263759:
                onClickApagar(eventHandler.mHasEventDispatcher, (ComponentContext) eventHandler.params[0]);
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
        builder.init(context, defStyleAttr, defStyleRes, new CategoriaItem());
        return builder;
    }

    public static class Builder extends Component.Builder<Builder> {
        CategoriaItem mCategoriaItem;
        ComponentContext mContext;
        // bit 0 = id, bit 1 = tipo, bit 2 = nome
        private final String[] REQUIRED_PROPS_NAMES = {"id", "tipo", "nome"};
        private final int REQUIRED_PROPS_COUNT = 3;
        private final BitSet mRequired = new BitSet(REQUIRED_PROPS_COUNT);

        private void init(ComponentContext context, int defStyleAttr, int defStyleRes, CategoriaItem item) {
            super.init(context, defStyleAttr, defStyleRes, item);
            mCategoriaItem = item;
            mContext = context;
            // Bits are cleared so a new builder starts with none of the three required props
            // recorded.
            mRequired.clear();
        }

        public Builder id(String id) {
            mCategoriaItem.id = id;
            mRequired.set(0);
            return this;
        }

        public Builder inicialCat(String inicialCat) {
            mCategoriaItem.inicialCat = inicialCat;
            // No bit is set because inicialCat is optional; skipping this call still lets build
            // succeed with a null value.
            return this;
        }

        public Builder tipo(int tipo) {
            mCategoriaItem.tipo = tipo;
            mRequired.set(1);
            return this;
        }

        public Builder nome(String nome) {
            mCategoriaItem.nome = nome;
            mRequired.set(2);
            return this;
        }

        @Override
        public CategoriaItem build() {
            // Missing any of id, tipo or nome fails here. For example, a builder given only id and
            // nome leaves bit 1 clear and reports tipo.
            checkArgs(REQUIRED_PROPS_COUNT, mRequired, REQUIRED_PROPS_NAMES);
            // The item is held in a local because release nulls mCarroselCategoriaItem's field,
            // mCategoriaItem.
            CategoriaItem item = mCategoriaItem;
            release();
            return item;
        }

        @Override
        protected void release() {
            super.release();
            mCategoriaItem = null;
            mContext = null;
        }

        @Override
        public Builder getThis() {
            return this;
        }
    }
}
