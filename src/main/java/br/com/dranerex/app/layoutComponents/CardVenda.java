/*
 * Wraps the sale card layout as a component. The builder stores each prop on a fresh CardVenda,
 * records the three required props (dtCriacao, tipo, pedido) in a bit set and hands the instance
 * over on build. onCreateLayout passes every prop except pedido to CardVendaSpec. pedido reaches
 * the spec only through the click and long-click handlers, which dispatchOnEvent routes by handler
 * id. isEquivalentTo decides whether two instances carry the same props, so a change in any prop
 * makes them differ.
 */
package br.com.dranerex.app.layoutComponents;

import br.com.dranerex.app.objeto.Pedido;
import br.com.dranerex.app.objeto.TransacaoInfo;

import com.facebook.litho.ClickEvent;
import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.EventHandler;
import com.facebook.litho.HasEventDispatcher;
import com.facebook.litho.LongClickEvent;
import com.facebook.litho.annotations.Prop;
import com.facebook.litho.annotations.ResType;
import com.facebook.litho.config.ComponentsConfiguration;

import java.util.BitSet;

/**
 * Componente Litho de CardVendaSpec. tipo é o tipo de venda do Pedido (3010 à vista, 3020
 * parcelado, 3030 cartão); transacao só vem nas vendas de cartão.
 */
public final class CardVenda extends Component {

    @Prop(resType = ResType.NONE, optional = true) String profileUrl;
    @Prop(resType = ResType.NONE, optional = true) String codigo;
    @Prop(resType = ResType.NONE, optional = true) String nome;
    @Prop(resType = ResType.NONE, optional = true) String email;
    @Prop(resType = ResType.NONE, optional = true) String phone;
    @Prop(resType = ResType.NONE) long dtCriacao;
    @Prop(resType = ResType.NONE, optional = true) Double preco;
    @Prop(resType = ResType.NONE) int tipo;
    @Prop(resType = ResType.NONE) Pedido pedido;
    @Prop(resType = ResType.NONE, optional = true) TransacaoInfo transacao;

    private CardVenda() {
        super("CardVenda");
    }

    @Override
    public boolean isEquivalentTo(Component other) {
        // When the configuration flag is on, the base class alone decides and none of the field
        // checks below run.
        if (ComponentsConfiguration.useNewIsEquivalentTo) {
            return super.isEquivalentTo(other);
        }
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) return false;
        CardVenda card = (CardVenda) other;
        // Two instances sharing an id count as equivalent without any prop being compared.
        if (getId() == card.getId()) return true;
        // Each nullable prop is compared null-safely: both null matches, exactly one null differs,
        // otherwise equals decides. The primitives dtCriacao and tipo are compared with ==.
        if (profileUrl != null ? !profileUrl.equals(card.profileUrl) : card.profileUrl != null) return false;
        if (codigo != null ? !codigo.equals(card.codigo) : card.codigo != null) return false;
        if (nome != null ? !nome.equals(card.nome) : card.nome != null) return false;
        if (email != null ? !email.equals(card.email) : card.email != null) return false;
        if (phone != null ? !phone.equals(card.phone) : card.phone != null) return false;
        if (dtCriacao != card.dtCriacao) return false;
        if (preco != null ? !preco.equals(card.preco) : card.preco != null) return false;
        if (tipo != card.tipo) return false;
        if (pedido != null ? !pedido.equals(card.pedido) : card.pedido != null) return false;
        if (transacao != null ? !transacao.equals(card.transacao) : card.transacao != null) return false;
        return true;
    }

    @Override
    protected Component onCreateLayout(ComponentContext c) {
        // pedido is not a layout input; the spec reads it only in the event methods below.
        return CardVendaSpec.onCreateLayout(c, profileUrl, codigo, nome, email, phone, dtCriacao, preco, tipo, transacao);
    }

    private void onClickVenda(HasEventDispatcher dispatcher, ComponentContext c) {
        // The handler's dispatcher is cast back to CardVenda, and its pedido, not necessarily this
        // instance's, is handed to the spec.
        CardVenda card = (CardVenda) dispatcher;
        CardVendaSpec.onClickVenda(c, card.pedido);
    }

    private boolean onLongClickVenda(HasEventDispatcher dispatcher, ComponentContext c) {
        CardVenda card = (CardVenda) dispatcher;
        // The spec's boolean is passed back up through dispatchOnEvent and tells the view whether
        // the long click was consumed.
        return CardVendaSpec.onLongClickVenda(c, card.pedido, card.nome);
    }

    public static EventHandler<ClickEvent> onClickVenda(ComponentContext c) {
        // This id must equal the matching case in dispatchOnEvent. The context is stored as
        // params[0] and read back from there when the event fires.
        return newEventHandler(c, -1740028173, new Object[]{c});
    }

    public static EventHandler<LongClickEvent> onLongClickVenda(ComponentContext c) {
        return newEventHandler(c, 1636124431, new Object[]{c});
    }

    @Override
    public Object dispatchOnEvent(EventHandler eventHandler, Object eventState) {
        // The click branch returns null, and the long-click branch returns the boxed boolean from
        // onLongClickVenda. Any other id falls through to null.
        switch (eventHandler.id) {
            case -1740028173:
                onClickVenda(eventHandler.mHasEventDispatcher, (ComponentContext) eventHandler.params[0]);
                return null;
            case 1636124431:
                return onLongClickVenda(eventHandler.mHasEventDispatcher, (ComponentContext) eventHandler.params[0]);
            default:
                return null;
        }
    }

    public static Builder create(ComponentContext context) {
        // Passes 0 for both the style attribute and the style resource, so no default style is
        // applied.
        return create(context, 0, 0);
    }

    public static Builder create(ComponentContext context, int defStyleAttr, int defStyleRes) {
        Builder builder = new Builder();
        // Each builder gets its own new CardVenda, so props set through one builder never reach
        // another component.
        builder.init(context, defStyleAttr, defStyleRes, new CardVenda());
        return builder;
    }

    public static class Builder extends Component.Builder<Builder> {
        CardVenda mCardVenda;
        ComponentContext mContext;
        // bit 0 = dtCriacao, bit 1 = tipo, bit 2 = pedido
        private final String[] REQUIRED_PROPS_NAMES = {"dtCriacao", "tipo", "pedido"};
        private final int REQUIRED_PROPS_COUNT = 3;
        private final BitSet mRequired = new BitSet(REQUIRED_PROPS_COUNT);

        private void init(ComponentContext context, int defStyleAttr, int defStyleRes, CardVenda card) {
            super.init(context, defStyleAttr, defStyleRes, card);
            mCardVenda = card;
            mContext = context;
            // Clearing the bits means every required prop must be set again before this instance
            // can be built.
            mRequired.clear();
        }

        public Builder profileUrl(String profileUrl) {
            mCardVenda.profileUrl = profileUrl;
            return this;
        }

        public Builder codigo(String codigo) {
            mCardVenda.codigo = codigo;
            return this;
        }

        public Builder nome(String nome) {
            mCardVenda.nome = nome;
            return this;
        }

        public Builder email(String email) {
            mCardVenda.email = email;
            return this;
        }

        public Builder phone(String phone) {
            mCardVenda.phone = phone;
            return this;
        }

        public Builder dtCriacao(long dtCriacao) {
            mCardVenda.dtCriacao = dtCriacao;
            // Setting bit 0 marks dtCriacao as supplied; optional setters such as profileUrl set
            // no bit.
            mRequired.set(0);
            return this;
        }

        public Builder preco(Double preco) {
            mCardVenda.preco = preco;
            return this;
        }

        public Builder tipo(int tipo) {
            mCardVenda.tipo = tipo;
            mRequired.set(1);
            return this;
        }

        public Builder pedido(Pedido pedido) {
            mCardVenda.pedido = pedido;
            // The bit is set even when pedido is null, so a null pedido still passes the check in
            // build.
            mRequired.set(2);
            return this;
        }

        public Builder transacao(TransacaoInfo transacao) {
            mCardVenda.transacao = transacao;
            return this;
        }

        @Override
        public CardVenda build() {
            // The build is rejected here if any of the three required props was never set, and the
            // missing names are taken from REQUIRED_PROPS_NAMES.
            checkArgs(REQUIRED_PROPS_COUNT, mRequired, REQUIRED_PROPS_NAMES);
            CardVenda card = mCardVenda;
            // release nulls the builder's references, so a builder serves one build only; call
            // create again for another card.
            release();
            return card;
        }

        @Override
        protected void release() {
            super.release();
            mCardVenda = null;
            mContext = null;
        }

        @Override
        public Builder getThis() {
            return this;
        }
    }
}
