/*
 * A Litho component for a Profile card, with two booleans of local state, isLoading and
 * isShowingPanel, kept in a state container. CardContentPerfilSpec holds the layout, transition,
 * initial state, click handling and the state-changing logic; this class feeds props and state
 * into those calls. Three click handlers (general, share, edit) are created with separate ids and
 * routed back by dispatchOnEvent. State changes go through the static update methods, which
 * enqueue StateUpdate objects. Litho applies each update by reading the old container and writing
 * the result into the new component's container.
 */
package br.com.dranerex.app.layoutComponents;

import android.view.View;

import br.com.dranerex.app.objeto.Profile;

import com.facebook.litho.ClickEvent;
import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.ComponentLifecycle;
import com.facebook.litho.ErrorEvent;
import com.facebook.litho.EventHandler;
import com.facebook.litho.HasEventDispatcher;
import com.facebook.litho.StateContainer;
import com.facebook.litho.StateValue;
import com.facebook.litho.Transition;
import com.facebook.litho.annotations.Prop;
import com.facebook.litho.annotations.ResType;
import com.facebook.litho.annotations.State;
import com.facebook.litho.config.ComponentsConfiguration;

import java.util.BitSet;

public final class CardContentPerfil extends Component {

    /**
     * Required prop: build throws through checkArgs if the builder never set it.
     */
    @Prop(optional = false, resType = ResType.NONE)
    Profile perfil;

    /**
     * Per-instance state. makeShallowCopy gives each copy its own container, so state written on a
     * copy leaves the original untouched.
     */
    private CardContentPerfilStateContainer mStateContainer = new CardContentPerfilStateContainer();

    private CardContentPerfil() {
        super("CardContentPerfil");
    }

    /**
     * Litho reads, transfers and updates state through this container.
     */
    @Override
    protected StateContainer getStateContainer() {
        return mStateContainer;
    }

    /**
     * Follows the same fallback as plain components, but state counts too. Two cards with equal
     * profiles are not equivalent if either isLoading or isShowingPanel differs. The same instance
     * or the same id returns true before anything is compared.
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
            CardContentPerfil cardContentPerfil = (CardContentPerfil) other;
            if (getId() == cardContentPerfil.getId()) {
                return true;
            }
            if (perfil != null ? !perfil.equals(cardContentPerfil.perfil) : cardContentPerfil.perfil != null) {
                return false;
            }
            if (mStateContainer.isLoading != cardContentPerfil.mStateContainer.isLoading) {
                return false;
            }
            return mStateContainer.isShowingPanel == cardContentPerfil.mStateContainer.isShowingPanel;
        }
        return false;
    }

    private UpdateStateStateUpdate createUpdateStateStateUpdate() {
        return new UpdateStateStateUpdate();
    }

    private UpdateShowingPanelStateUpdate createUpdateShowingPanelStateUpdate() {
        return new UpdateShowingPanelStateUpdate();
    }

    /**
     * A shallow copy would otherwise share the mStateContainer reference with the source. The
     * fresh container starts with both flags false until Litho fills it.
     */
    @Override
    public CardContentPerfil makeShallowCopy() {
        CardContentPerfil component = (CardContentPerfil) super.makeShallowCopy();
        component.mStateContainer = new CardContentPerfilStateContainer();
        return component;
    }

    /**
     * Passes the current state values, so a state update leads to a layout built with the new
     * flags.
     */
    @Override
    protected Component onCreateLayout(ComponentContext context) {
        return CardContentPerfilSpec.onCreateLayout(context, perfil, mStateContainer.isLoading,
                mStateContainer.isShowingPanel);
    }

    /**
     * The transition is built by the spec alone and takes no props or state.
     */
    @Override
    protected Transition onCreateTransition(ComponentContext context) {
        return CardContentPerfilSpec.onCreateTransition(context);
    }

    /**
     * The spec fills StateValue holders. If it leaves either one unset, get returns null and that
     * field keeps its Java default of false.
     */
    @Override
    protected void createInitialState(ComponentContext context) {
        StateValue<Boolean> isLoading = new StateValue<>();
        StateValue<Boolean> isShowingPanel = new StateValue<>();
        CardContentPerfilSpec.createInitialState(context, isLoading, isShowingPanel);
        if (isLoading.get() != null) {
            mStateContainer.isLoading = isLoading.get().booleanValue();
        }
        if (isShowingPanel.get() != null) {
            mStateContainer.isShowingPanel = isShowingPanel.get().booleanValue();
        }
    }

    /**
     * The general click handler receives no props, only the context and the clicked view.
     */
    private void onClick(HasEventDispatcher dispatcher, ComponentContext context, View view) {
        CardContentPerfil cardContentPerfil = (CardContentPerfil) dispatcher;
        CardContentPerfilSpec.onClick(context, view);
    }

    /**
     * Share and edit read perfil from the dispatching component, which is the instance the handler
     * was created in.
     */
    private void onClickCompartilhar(HasEventDispatcher dispatcher, ComponentContext context, View view) {
        CardContentPerfil cardContentPerfil = (CardContentPerfil) dispatcher;
        CardContentPerfilSpec.onClickCompartilhar(context, cardContentPerfil.perfil, view);
    }

    private void onClickEditar(HasEventDispatcher dispatcher, ComponentContext context, View view) {
        CardContentPerfil cardContentPerfil = (CardContentPerfil) dispatcher;
        CardContentPerfilSpec.onClickEditar(context, cardContentPerfil.perfil, view);
    }

    // Each id selects its handler method in dispatchOnEvent
    public static EventHandler<ClickEvent> onClick(ComponentContext context) {
        return newEventHandler(context, -1351902487, new Object[]{context});
    }

    public static EventHandler<ClickEvent> onClickCompartilhar(ComponentContext context) {
        return newEventHandler(context, -122166357, new Object[]{context});
    }

    public static EventHandler<ClickEvent> onClickEditar(ComponentContext context) {
        return newEventHandler(context, 1405948932, new Object[]{context});
    }

    /**
     * Routes by handler id. Each click case unpacks the context from params[0] and the clicked
     * view from the ClickEvent. The error-event id goes to the base error dispatch, and any other
     * id returns null.
     */
    @Override
    public Object dispatchOnEvent(EventHandler eventHandler, Object eventState) {
        switch (eventHandler.id) {
            case -1351902487: {
                ClickEvent clickEvent = (ClickEvent) eventState;
                onClick(eventHandler.mHasEventDispatcher, (ComponentContext) eventHandler.params[0], clickEvent.view);
                return null;
            }
            case -1048037474: {
                dispatchErrorEvent((ComponentContext) eventHandler.params[0], (ErrorEvent) eventState);
                return null;
            }
            case -122166357: {
                ClickEvent clickEvent = (ClickEvent) eventState;
                onClickCompartilhar(eventHandler.mHasEventDispatcher, (ComponentContext) eventHandler.params[0], clickEvent.view);
                return null;
            }
            case 1405948932: {
                ClickEvent clickEvent = (ClickEvent) eventState;
                onClickEditar(eventHandler.mHasEventDispatcher, (ComponentContext) eventHandler.params[0], clickEvent.view);
                return null;
            }
            default:
                return null;
        }
    }

    /**
     * Litho calls this when it carries state to a new instance on re-render. Both flags are copied
     * so the new card does not fall back to its initial state.
     */
    @Override
    protected void transferState(ComponentContext context, StateContainer prevStateContainer) {
        CardContentPerfilStateContainer prevState = (CardContentPerfilStateContainer) prevStateContainer;
        mStateContainer.isLoading = prevState.isLoading;
        mStateContainer.isShowingPanel = prevState.isShowingPanel;
    }

    /**
     * Behaves the same as updateStateSync. Both enqueue an isLoading update through
     * updateStateSync. A null component scope, when called outside this component's context, makes
     * the call a no-op.
     */
    protected static void updateState(ComponentContext context) {
        Component component = context.getComponentScope();
        if (component == null) {
            return;
        }
        context.updateStateSync(((CardContentPerfil) component).createUpdateStateStateUpdate(),
                "CardContentPerfil.updateState");
    }

    /**
     * Same as above, but the update goes through updateStateAsync.
     */
    protected static void updateStateAsync(ComponentContext context) {
        Component component = context.getComponentScope();
        if (component == null) {
            return;
        }
        context.updateStateAsync(((CardContentPerfil) component).createUpdateStateStateUpdate(),
                "CardContentPerfil.updateState");
    }

    protected static void updateStateSync(ComponentContext context) {
        Component component = context.getComponentScope();
        if (component == null) {
            return;
        }
        context.updateStateSync(((CardContentPerfil) component).createUpdateStateStateUpdate(),
                "CardContentPerfil.updateState");
    }

    /**
     * The same three variants for isShowingPanel: updateShowingPanel and updateShowingPanelSync
     * both use updateStateSync, and the Async variant uses updateStateAsync. The cast assumes the
     * scope component is a CardContentPerfil.
     */
    protected static void updateShowingPanel(ComponentContext context) {
        Component component = context.getComponentScope();
        if (component == null) {
            return;
        }
        context.updateStateSync(((CardContentPerfil) component).createUpdateShowingPanelStateUpdate(),
                "CardContentPerfil.updateShowingPanel");
    }

    protected static void updateShowingPanelAsync(ComponentContext context) {
        Component component = context.getComponentScope();
        if (component == null) {
            return;
        }
        context.updateStateAsync(((CardContentPerfil) component).createUpdateShowingPanelStateUpdate(),
                "CardContentPerfil.updateShowingPanel");
    }

    protected static void updateShowingPanelSync(ComponentContext context) {
        Component component = context.getComponentScope();
        if (component == null) {
            return;
        }
        context.updateStateSync(((CardContentPerfil) component).createUpdateShowingPanelStateUpdate(),
                "CardContentPerfil.updateShowingPanel");
    }

    public static Builder create(ComponentContext context) {
        return create(context, 0, 0);
    }

    /**
     * Each call builds a new component, so state starts fresh until Litho transfers it.
     */
    public static Builder create(ComponentContext context, int defStyleAttr, int defStyleRes) {
        Builder builder = new Builder();
        builder.init(context, defStyleAttr, defStyleRes, new CardContentPerfil());
        return builder;
    }

    /**
     * Returning true tells Litho that this component carries state to create and transfer.
     */
    @Override
    protected boolean hasState() {
        return true;
    }

    /**
     * Bit 0 of mRequired records whether perfil was set. init clears it so checkArgs fails until
     * perfil is called.
     */
    public static class Builder extends Component.Builder<Builder> {
        CardContentPerfil mCardContentPerfil;
        ComponentContext mContext;
        private final String[] REQUIRED_PROPS_NAMES = {"perfil"};
        private final int REQUIRED_PROPS_COUNT = 1;
        private final BitSet mRequired = new BitSet(REQUIRED_PROPS_COUNT);

        private void init(ComponentContext context, int defStyleAttr, int defStyleRes,
                CardContentPerfil cardContentPerfil) {
            super.init(context, defStyleAttr, defStyleRes, cardContentPerfil);
            mCardContentPerfil = cardContentPerfil;
            mContext = context;
            mRequired.clear();
        }

        public Builder perfil(Profile perfil) {
            mCardContentPerfil.perfil = perfil;
            mRequired.set(0);
            return this;
        }

        /**
         * Throws if perfil is missing. release then drops the builder's references, so each
         * builder produces one component.
         */
        @Override
        public CardContentPerfil build() {
            checkArgs(REQUIRED_PROPS_COUNT, mRequired, REQUIRED_PROPS_NAMES);
            CardContentPerfil cardContentPerfil = mCardContentPerfil;
            release();
            return cardContentPerfil;
        }

        @Override
        protected void release() {
            super.release();
            mCardContentPerfil = null;
            mContext = null;
        }

        @Override
        public Builder getThis() {
            return this;
        }
    }

    /**
     * Litho applies this with the old container and the new component. The current isShowingPanel
     * is wrapped in a StateValue, the spec's updateShowingPanel rewrites it, and the result is
     * stored in the new component's container.
     */
    private static class UpdateShowingPanelStateUpdate implements ComponentLifecycle.StateUpdate {
        UpdateShowingPanelStateUpdate() {
        }

        @Override
        public void updateState(StateContainer stateContainer, Component newComponent) {
            CardContentPerfilStateContainer stateContainerImpl = (CardContentPerfilStateContainer) stateContainer;
            CardContentPerfil newComponentStateUpdate = (CardContentPerfil) newComponent;
            StateValue<Boolean> isShowingPanel = new StateValue<>();
            isShowingPanel.set(stateContainerImpl.isShowingPanel);
            CardContentPerfilSpec.updateShowingPanel(isShowingPanel);
            newComponentStateUpdate.mStateContainer.isShowingPanel = isShowingPanel.get().booleanValue();
        }
    }

    /**
     * The same flow for isLoading, where CardContentPerfilSpec.updateState produces the new value.
     */
    private static class UpdateStateStateUpdate implements ComponentLifecycle.StateUpdate {
        UpdateStateStateUpdate() {
        }

        @Override
        public void updateState(StateContainer stateContainer, Component newComponent) {
            CardContentPerfilStateContainer stateContainerImpl = (CardContentPerfilStateContainer) stateContainer;
            CardContentPerfil newComponentStateUpdate = (CardContentPerfil) newComponent;
            StateValue<Boolean> isLoading = new StateValue<>();
            isLoading.set(stateContainerImpl.isLoading);
            CardContentPerfilSpec.updateState(isLoading);
            newComponentStateUpdate.mStateContainer.isLoading = isLoading.get().booleanValue();
        }
    }

    /**
     * Both flags default to false until createInitialState, transferState or a state update sets
     * them.
     */
    static class CardContentPerfilStateContainer implements StateContainer {
        @State
        boolean isLoading;

        @State
        boolean isShowingPanel;
    }
}
