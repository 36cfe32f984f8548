/*
 * A Litho component that shows one ImageLink as a clickable image card, and hands its layout and
 * click behaviour to AtividadeListItemMiniSpec. The required imageLink prop is set through
 * Builder, which checks that it was supplied before build returns the component.
 * onClickLink(context) creates a click handler that carries an id and the context. When a click
 * arrives, dispatchOnEvent matches that id and passes the dispatching instance's imageLink to the
 * spec's handler.
 */
package br.com.dranerex.app.layoutComponents;

import br.com.dranerex.app.objeto.ImageLink;

import com.facebook.litho.ClickEvent;
import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.ErrorEvent;
import com.facebook.litho.EventHandler;
import com.facebook.litho.HasEventDispatcher;
import com.facebook.litho.annotations.Prop;
import com.facebook.litho.annotations.ResType;
import com.facebook.litho.config.ComponentsConfiguration;

import java.util.BitSet;

public final class AtividadeListItemMini extends Component {

    /**
     * Required prop: build throws through checkArgs if the builder never set it.
     */
    @Prop(optional = false, resType = ResType.NONE)
    ImageLink imageLink;

    private AtividadeListItemMini() {
        super("AtividadeListItemMini");
    }

    /**
     * Decides whether Litho may treat two components as the same. With the newer configuration
     * flag the base class decides. Otherwise the same instance or the same id counts as
     * equivalent. In every other case only the imageLink values are compared with equals, and two
     * nulls match.
     */
    @Override
    public boolean isEquivalentTo(Component other) {
        if (ComponentsConfiguration.useNewIsEquivalentTo) {
            return super.isEquivalentTo(other);
        }
        if (this == other) {
            return true;
        }
        if (other != null && getClass() == other.getClass()) {
            AtividadeListItemMini atividadeListItemMini = (AtividadeListItemMini) other;
            if (getId() == atividadeListItemMini.getId()) {
                return true;
            }
            if (imageLink != null ? !imageLink.equals(atividadeListItemMini.imageLink) : atividadeListItemMini.imageLink != null) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    protected Component onCreateLayout(ComponentContext context) {
        return AtividadeListItemMiniSpec.onCreateLayout(context, imageLink);
    }

    /**
     * The dispatcher is the instance that created the handler, so the imageLink passed on is that
     * component's prop.
     */
    private void onClickLink(HasEventDispatcher dispatcher, ComponentContext context) {
        AtividadeListItemMini atividadeListItemMini = (AtividadeListItemMini) dispatcher;
        AtividadeListItemMiniSpec.onClickLink(context, atividadeListItemMini.imageLink);
    }

    public static EventHandler<ClickEvent> onClickLink(ComponentContext context) {
        // The id selects the handler method in dispatchOnEvent
        return newEventHandler(context, -1996086653, new Object[]{context});
    }

    /**
     * Each case rebuilds typed arguments from the handler, where params[0] is the context packed
     * in by onClickLink. The click case does not forward the ClickEvent's view, because the spec
     * handler takes only context and prop. The error-event id goes to the base error dispatch, and
     * any other id returns null.
     */
    @Override
    public Object dispatchOnEvent(EventHandler eventHandler, Object eventState) {
        switch (eventHandler.id) {
            case -1996086653: {
                ClickEvent clickEvent = (ClickEvent) eventState;
                onClickLink(eventHandler.mHasEventDispatcher, (ComponentContext) eventHandler.params[0]);
                return null;
            }
            case -1048037474: {
                dispatchErrorEvent((ComponentContext) eventHandler.params[0], (ErrorEvent) eventState);
                return null;
            }
            default:
                return null;
        }
    }

    /**
     * Overload that passes 0 for both the style attribute and the style resource.
     */
    public static Builder create(ComponentContext context) {
        return create(context, 0, 0);
    }

    public static Builder create(ComponentContext context, int defStyleAttr, int defStyleRes) {
        Builder builder = new Builder();
        builder.init(context, defStyleAttr, defStyleRes, new AtividadeListItemMini());
        return builder;
    }

    /**
     * Holds one component instance until build. Bit 0 of mRequired records whether imageLink was
     * set.
     */
    public static class Builder extends Component.Builder<Builder> {
        AtividadeListItemMini mAtividadeListItemMini;
        ComponentContext mContext;
        private final String[] REQUIRED_PROPS_NAMES = {"imageLink"};
        private final int REQUIRED_PROPS_COUNT = 1;
        private final BitSet mRequired = new BitSet(REQUIRED_PROPS_COUNT);

        private void init(ComponentContext context, int defStyleAttr, int defStyleRes,
                AtividadeListItemMini atividadeListItemMini) {
            super.init(context, defStyleAttr, defStyleRes, atividadeListItemMini);
            mAtividadeListItemMini = atividadeListItemMini;
            mContext = context;
            // Starts with no required prop marked, so checkArgs fails until imageLink is called.
            mRequired.clear();
        }

        /**
         * Writes straight into the held component and marks required bit 0.
         */
        public Builder imageLink(ImageLink imageLink) {
            mAtividadeListItemMini.imageLink = imageLink;
            mRequired.set(0);
            return this;
        }

        /**
         * checkArgs throws if imageLink was never supplied. release then drops the builder's
         * references, so each builder yields one component.
         */
        @Override
        public AtividadeListItemMini build() {
            checkArgs(REQUIRED_PROPS_COUNT, mRequired, REQUIRED_PROPS_NAMES);
            AtividadeListItemMini atividadeListItemMini = mAtividadeListItemMini;
            release();
            return atividadeListItemMini;
        }

        @Override
        protected void release() {
            // Clears the base builder's references before nulling this builder's own fields.
            super.release();
            mAtividadeListItemMini = null;
            mContext = null;
        }

        @Override
        public Builder getThis() {
            return this;
        }
    }
}
