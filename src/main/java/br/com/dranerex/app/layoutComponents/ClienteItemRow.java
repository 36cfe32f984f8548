/*
 * Holds a client row's props and passes the four display values to ClienteItemRowSpec for layout.
 * The Cliente object is kept only for the click handler, which hands it to the spec when the row
 * is tapped. The Builder marks bits for its two required props, nome and cliente, while telefone,
 * url and ultimaCompra may be skipped and stay null. isEquivalentTo compares all five props, so a
 * difference in any of them, including the Cliente, makes two rows differ.
 */
package br.com.dranerex.app.layoutComponents;

import br.com.dranerex.app.objeto.Cliente;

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
 * Componente Litho de ClienteItemRowSpec: guarda as props e leva o toque ao Spec.
 */
public final class ClienteItemRow extends Component {

    @Prop(resType = ResType.NONE) String nome;
    @Prop(resType = ResType.NONE, optional = true) String telefone;
    @Prop(resType = ResType.NONE, optional = true) String url;
    @Prop(resType = ResType.NONE, optional = true) String ultimaCompra;
    /**
     * Required but never passed to onCreateLayout; it reaches only onClickCliente.
     */
    @Prop(resType = ResType.NONE) Cliente cliente;

    private ClienteItemRow() {
        super("ClienteItemRow");
    }

    @Override
    public boolean isEquivalentTo(Component other) {
        if (ComponentsConfiguration.useNewIsEquivalentTo) {
            return super.isEquivalentTo(other);
        }
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) return false;
        ClienteItemRow row = (ClienteItemRow) other;
        // Equal component ids are treated as equivalent without any prop comparison.
        if (getId() == row.getId()) return true;
        if (nome != null ? !nome.equals(row.nome) : row.nome != null) return false;
        if (telefone != null ? !telefone.equals(row.telefone) : row.telefone != null) return false;
        if (url != null ? !url.equals(row.url) : row.url != null) return false;
        if (ultimaCompra != null ? !ultimaCompra.equals(row.ultimaCompra) : row.ultimaCompra != null) return false;
        // Cliente is compared through its own equals, so whether two rows holding different
        // Cliente objects match depends on that method.
        if (cliente != null ? !cliente.equals(row.cliente) : row.cliente != null) return false;
        return true;
    }

    @Override
    protected Component onCreateLayout(ComponentContext c) {
        return ClienteItemRowSpec.onCreateLayout(c, nome, telefone, url, ultimaCompra);
    }

    private void onClickCliente(HasEventDispatcher dispatcher, ComponentContext c) {
        // The cast dispatcher is the row that created the handler, so the client opened is that
        // row's cliente prop.
        ClienteItemRow row = (ClienteItemRow) dispatcher;
        ClienteItemRowSpec.onClickCliente(c, row.cliente);
    }

    public static EventHandler<ClickEvent> onClickCliente(ComponentContext c) {
        // The context is kept as params[0] for dispatchOnEvent, and the number links this handler
        // to its case in the switch.
        return newEventHandler(c, -911664431, new Object[]{c});
    }

    @Override
    public Object dispatchOnEvent(EventHandler eventHandler, Object eventState) {
        // Only the client-click id triggers work; an unknown id falls to default and returns null
        // without acting.
        switch (eventHandler.id) {
            case -911664431:
                onClickCliente(eventHandler.mHasEventDispatcher, (ComponentContext) eventHandler.params[0]);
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
        builder.init(context, defStyleAttr, defStyleRes, new ClienteItemRow());
        return builder;
    }

    public static class Builder extends Component.Builder<Builder> {
        ClienteItemRow mClienteItemRow;
        ComponentContext mContext;
        // bit 0 = nome, bit 1 = cliente
        private final String[] REQUIRED_PROPS_NAMES = {"nome", "cliente"};
        private final int REQUIRED_PROPS_COUNT = 2;
        private final BitSet mRequired = new BitSet(REQUIRED_PROPS_COUNT);

        private void init(ComponentContext context, int defStyleAttr, int defStyleRes, ClienteItemRow row) {
            super.init(context, defStyleAttr, defStyleRes, row);
            mClienteItemRow = row;
            mContext = context;
            // A fresh builder starts with both required bits clear.
            mRequired.clear();
        }

        public Builder nome(String nome) {
            mClienteItemRow.nome = nome;
            mRequired.set(0);
            return this;
        }

        public Builder telefone(String telefone) {
            // Optional setters set no bit, so a row built without a phone passes build and the
            // spec receives null for telefone.
            mClienteItemRow.telefone = telefone;
            return this;
        }

        public Builder url(String url) {
            mClienteItemRow.url = url;
            return this;
        }

        public Builder ultimaCompra(String ultimaCompra) {
            mClienteItemRow.ultimaCompra = ultimaCompra;
            return this;
        }

        public Builder cliente(Cliente cliente) {
            mClienteItemRow.cliente = cliente;
            mRequired.set(1);
            return this;
        }

        @Override
        public ClienteItemRow build() {
            // If nome or cliente was never set, checkArgs fails. For example, setting only nome
            // leaves bit 1 clear and reports cliente.
            checkArgs(REQUIRED_PROPS_COUNT, mRequired, REQUIRED_PROPS_NAMES);
            // The row is saved before release, because release nulls mClienteItemRow.
            ClienteItemRow row = mClienteItemRow;
            release();
            return row;
        }

        @Override
        protected void release() {
            super.release();
            mClienteItemRow = null;
            mContext = null;
        }

        @Override
        public Builder getThis() {
            return this;
        }
    }
}
