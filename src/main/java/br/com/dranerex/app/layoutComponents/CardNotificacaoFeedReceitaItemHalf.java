/*
 * Renders one notification card for a FeedNotification as a stateful Litho component. Its layout,
 * initial state, transition and click behaviour all live in static methods of
 * CardNotificacaoFeedReceitaItemHalfSpec, and this class moves data between the framework and
 * those methods. Props arrive through the nested Builder: notification is required and fragManager
 * is optional. Eleven state fields live in a separate container that transferState carries from
 * one instance to the next. Clicks run from a static factory that tags an EventHandler with an
 * integer id, through dispatchOnEvent matching that id, to a private method that hands the
 * dispatching component's props to the Spec; state changes run from a static updateX call that
 * queues a StateUpdate, which wraps current values in StateValue holders, lets the Spec rewrite
 * them and stores the results for the next onCreateLayout.
 */
package br.com.dranerex.app.layoutComponents;

import android.app.FragmentManager;
import android.view.View;

import br.com.dranerex.app.objeto.FeedNotification;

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

/**
 * Holds the props set by the Builder plus one state container per instance. The constructor is
 * private, so instances come only from create(), and the class is final, so the exact-class check
 * in isEquivalentTo can never see a subclass.
 */
public final class CardNotificacaoFeedReceitaItemHalf extends Component {
    /**
     * Optional prop that may stay null when the builder never sets it. Only onClickRecebData and
     * onClickData read it, passing it to the Spec as is; it is not passed to onCreateLayout.
     */
    @Prop(optional = true, resType = ResType.NONE)
    FragmentManager fragManager;
    /**
     * Required prop: build() fails through checkArgs unless notification() was called. It is
     * passed to onCreateLayout and to most click handlers, and it is compared with equals in
     * isEquivalentTo.
     */
    @Prop(optional = false, resType = ResType.NONE)
    FeedNotification notification;
    /**
     * Per-instance state. It starts as an empty container with Java defaults (false and null), is
     * filled by createInitialState or transferState, and is rewritten by the StateUpdate classes
     * below; makeShallowCopy replaces it.
     */
    private CardNotificacaoFeedReceitaItemHalfStateContainer mStateContainer = new CardNotificacaoFeedReceitaItemHalfStateContainer();

    /**
     * Passes the component name to the Component base constructor. create() is the only caller, so
     * every instance is paired with a Builder.
     */
    private CardNotificacaoFeedReceitaItemHalf() {
        super("CardNotificacaoFeedReceitaItemHalf");
    }

    /**
     * Hands this instance's container to the framework, which later passes it back as the previous
     * state to transferState and to each StateUpdate.updateState call.
     */
    @Override
    protected StateContainer getStateContainer() {
        return mStateContainer;
    }

    /**
     * Decides whether two instances would render the same. When the global useNewIsEquivalentTo
     * flag is on, the base class decides; otherwise the checks below run in a fixed order and
     * return false at the first difference, first the two props and then all eleven state fields.
     */
    @Override
    public boolean isEquivalentTo(Component component) {
        if (ComponentsConfiguration.useNewIsEquivalentTo) {
            return super.isEquivalentTo(component);
        }
        // Same reference means equivalent without looking at any field.
        if (this == component) {
            return true;
        }
        // Only an instance of exactly this class is compared field by field; null or any other
        // type drops to the final return false.
        if (component != null && getClass() == component.getClass()) {
            CardNotificacaoFeedReceitaItemHalf half = (CardNotificacaoFeedReceitaItemHalf) component;
            // Matching ids short-circuit to true before props or state are compared, so two
            // instances with the same id count as equivalent even if their notification differs.
            if (getId() == half.getId()) {
                return true;
            }
            FragmentManager fragManager = this.fragManager;
            // Null-safe comparison: both null counts as equal, exactly one null as different, and
            // otherwise FragmentManager.equals decides.
            if (fragManager != null ? !fragManager.equals(half.fragManager) : half.fragManager != null) {
                return false;
            }
            FeedNotification notification = this.notification;
            // Uses FeedNotification.equals, so whatever that method ignores is ignored here too;
            // two distinct notification objects that compare equal leave the card equivalent.
            if (notification != null ? !notification.equals(half.notification) : half.notification != null) {
                return false;
            }
            // State is compared after props. displayValue uses the same null-safe rule, so null
            // and an empty string are different values.
            if (mStateContainer.displayValue != null
                    ? !mStateContainer.displayValue.equals(half.mStateContainer.displayValue)
                    : half.mStateContainer.displayValue != null) {
                return false;
            }
            // The boolean state fields, from here through isUpdateText, are primitives and
            // compared with !=, so no null handling is needed for them.
            if (mStateContainer.isOverPaid != half.mStateContainer.isOverPaid) {
                return false;
            }
            if (mStateContainer.isShowingConfirm != half.mStateContainer.isShowingConfirm) {
                return false;
            }
            if (mStateContainer.isShowingPanelA != half.mStateContainer.isShowingPanelA) {
                return false;
            }
            if (mStateContainer.isShowingPanelB != half.mStateContainer.isShowingPanelB) {
                return false;
            }
            if (mStateContainer.isShowingPanelC != half.mStateContainer.isShowingPanelC) {
                return false;
            }
            if (mStateContainer.isShowingPanelD != half.mStateContainer.isShowingPanelD) {
                return false;
            }
            if (mStateContainer.isShowingPanelOver != half.mStateContainer.isShowingPanelOver) {
                return false;
            }
            if (mStateContainer.isUpdateText != half.mStateContainer.isUpdateText) {
                return false;
            }
            // novaData is a boxed Long and compared with equals, so two separately boxed values
            // such as 5000L and 5000L match even when they are different objects.
            if (mStateContainer.novaData != null ? !mStateContainer.novaData.equals(half.mStateContainer.novaData)
                    : half.mStateContainer.novaData != null) {
                return false;
            }
            // pppRest is compared independently of displayValue even though one update writes
            // both.
            if (mStateContainer.pppRest != null ? !mStateContainer.pppRest.equals(half.mStateContainer.pppRest)
                    : half.mStateContainer.pppRest != null) {
                return false;
            }
            // Both props and all eleven state fields matched.
            return true;
        }
        // Reached for null or for a component of another class.
        return false;
    }

    /**
     * Each of these factories returns a fresh, fieldless StateUpdate object. The static updateX
     * methods call them on the scoped component, which is why they are instance methods even
     * though they read nothing from this.
     */
    private UpdateBackToFrontStateUpdate createUpdateBackToFrontStateUpdate() {
        return new UpdateBackToFrontStateUpdate();
    }

    private UpdateBackToPanelAStateUpdate createUpdateBackToPanelAStateUpdate() {
        return new UpdateBackToPanelAStateUpdate();
    }

    private UpdateBackToPanelBStateUpdate createUpdateBackToPanelBStateUpdate() {
        return new UpdateBackToPanelBStateUpdate();
    }

    private UpdateBackToPanelCStateUpdate createUpdateBackToPanelCStateUpdate() {
        return new UpdateBackToPanelCStateUpdate();
    }

    /**
     * Backs updateBackToPanelOver, whose update rewrites the six visibility flags in one step.
     */
    private UpdateBackToPanelOverStateUpdate createUpdateBackToPanelOverStateUpdate() {
        return new UpdateBackToPanelOverStateUpdate();
    }

    private UpdateShowingPanelAStateUpdate createUpdateShowingPanelAStateUpdate() {
        return new UpdateShowingPanelAStateUpdate();
    }

    private UpdateShowingPanelBStateUpdate createUpdateShowingPanelBStateUpdate() {
        return new UpdateShowingPanelBStateUpdate();
    }

    private UpdateShowingPanelCStateUpdate createUpdateShowingPanelCStateUpdate() {
        return new UpdateShowingPanelCStateUpdate();
    }

    private UpdateShowingPanelDStateUpdate createUpdateShowingPanelDStateUpdate() {
        return new UpdateShowingPanelDStateUpdate();
    }

    private UpdateShowingPanelOverStateUpdate createUpdateShowingPanelOverStateUpdate() {
        return new UpdateShowingPanelOverStateUpdate();
    }

    /**
     * Backs updateShowingConfirm, whose update touches only isShowingConfirm.
     */
    private UpdateShowingConfirmStateUpdate createUpdateShowingConfirmStateUpdate() {
        return new UpdateShowingConfirmStateUpdate();
    }

    /**
     * Backs updateState, whose update touches only isUpdateText despite the general name.
     */
    private UpdateStateStateUpdate createUpdateStateStateUpdate() {
        return new UpdateStateStateUpdate();
    }

    /**
     * Backs updateDisplayValue, whose update writes displayValue and pppRest together.
     */
    private UpdateDisplayValueStateUpdate createUpdateDisplayValueStateUpdate() {
        return new UpdateDisplayValueStateUpdate();
    }

    /**
     * Backs updateIsOverPaid; isOverPaid can otherwise change only through the back-to-front
     * update.
     */
    private UpdateIsOverPaidStateUpdate createUpdateIsOverPaidStateUpdate() {
        return new UpdateIsOverPaidStateUpdate();
    }

    /**
     * Backs updateNovaData; novaData is a nullable Long, so this update never unboxes.
     */
    private UpdateNovaDataStateUpdate createUpdateNovaDataStateUpdate() {
        return new UpdateNovaDataStateUpdate();
    }

    /**
     * Whatever super.makeShallowCopy carries over, the copy is then given a new empty container,
     * so the copy and this instance never share a state container; the copy's state must be filled
     * again by createInitialState or transferState before it is laid out.
     */
    @Override
    public CardNotificacaoFeedReceitaItemHalf makeShallowCopy() {
        CardNotificacaoFeedReceitaItemHalf half = (CardNotificacaoFeedReceitaItemHalf) super.makeShallowCopy();
        half.mStateContainer = new CardNotificacaoFeedReceitaItemHalfStateContainer();
        return half;
    }

    /**
     * Passes notification and every one of the eleven state fields to the Spec by position, so the
     * order here must match the Spec signature exactly. Adding a state field means updating this
     * call, the container, transferState and isEquivalentTo together. fragManager is not passed,
     * so the layout cannot use it directly.
     */
    @Override
    protected Component onCreateLayout(ComponentContext context) {
        return CardNotificacaoFeedReceitaItemHalfSpec.onCreateLayout(context, notification,
                mStateContainer.isShowingPanelA, mStateContainer.isShowingPanelB, mStateContainer.isShowingPanelC,
                mStateContainer.isShowingPanelD, mStateContainer.isShowingPanelOver, mStateContainer.isUpdateText,
                mStateContainer.displayValue, mStateContainer.novaData, mStateContainer.pppRest,
                mStateContainer.isShowingConfirm, mStateContainer.isOverPaid);
    }

    /**
     * Builds the first state of a new card. Empty StateValue holders go to the Spec, which may set
     * any of them; only non-null results are copied. isOverPaid and isUpdateText are not offered
     * to the Spec, so they always start as false. For example, if the Spec sets isShowingPanelA to
     * true and leaves novaData unset, the container ends with isShowingPanelA true and novaData
     * null.
     */
    @Override
    protected void createInitialState(ComponentContext context) {
        StateValue<Boolean> isShowingPanelA = new StateValue<>();
        StateValue<Boolean> isShowingPanelB = new StateValue<>();
        StateValue<Boolean> isShowingPanelC = new StateValue<>();
        StateValue<Boolean> isShowingPanelD = new StateValue<>();
        StateValue<Boolean> isShowingPanelOver = new StateValue<>();
        StateValue<String> displayValue = new StateValue<>();
        StateValue<Long> novaData = new StateValue<>();
        StateValue<String> pppRest = new StateValue<>();
        StateValue<Boolean> isShowingConfirm = new StateValue<>();
        // Arguments are positional: swapping two Boolean holders here would silently seed the
        // wrong panel flag.
        CardNotificacaoFeedReceitaItemHalfSpec.createInitialState(context, isShowingPanelA, isShowingPanelB,
                isShowingPanelC, isShowingPanelD, isShowingPanelOver, displayValue, novaData, pppRest,
                isShowingConfirm);
        // The null guard matters for the boolean fields: unboxing an unset holder would throw
        // NullPointerException, while skipping it leaves the primitive at false.
        if (isShowingPanelA.get() != null) {
            mStateContainer.isShowingPanelA = isShowingPanelA.get().booleanValue();
        }
        if (isShowingPanelB.get() != null) {
            mStateContainer.isShowingPanelB = isShowingPanelB.get().booleanValue();
        }
        if (isShowingPanelC.get() != null) {
            mStateContainer.isShowingPanelC = isShowingPanelC.get().booleanValue();
        }
        if (isShowingPanelD.get() != null) {
            mStateContainer.isShowingPanelD = isShowingPanelD.get().booleanValue();
        }
        if (isShowingPanelOver.get() != null) {
            mStateContainer.isShowingPanelOver = isShowingPanelOver.get().booleanValue();
        }
        // For the String and Long fields a null result would leave the field null anyway; the
        // guard only avoids overwriting the container's existing value.
        if (displayValue.get() != null) {
            mStateContainer.displayValue = displayValue.get();
        }
        if (novaData.get() != null) {
            mStateContainer.novaData = novaData.get();
        }
        if (pppRest.get() != null) {
            mStateContainer.pppRest = pppRest.get();
        }
        // isShowingConfirm is seeded last but has no dependency on the others; order among these
        // copies does not matter.
        if (isShowingConfirm.get() != null) {
            mStateContainer.isShowingConfirm = isShowingConfirm.get().booleanValue();
        }
    }

    /**
     * The transition comes straight from the Spec and receives only the context, no props or
     * state.
     */
    @Override
    protected Transition onCreateTransition(ComponentContext context) {
        return CardNotificacaoFeedReceitaItemHalfSpec.onCreateTransition(context);
    }

    /**
     * Props are read from the dispatcher carried inside the handler, cast to this class, rather
     * than from this instance; a dispatcher of another class would throw ClassCastException.
     */
    private void onClickRecebNao(HasEventDispatcher dispatcher, ComponentContext context, View view) {
        CardNotificacaoFeedReceitaItemHalfSpec.onClickRecebNao(context, view,
                ((CardNotificacaoFeedReceitaItemHalf) dispatcher).notification);
    }

    /**
     * Same pattern as onClickRecebNao: only the dispatcher's notification reaches the Spec
     * together with the clicked view.
     */
    private void onClickRecebAmanha(HasEventDispatcher dispatcher, ComponentContext context, View view) {
        CardNotificacaoFeedReceitaItemHalfSpec.onClickRecebAmanha(context, view,
                ((CardNotificacaoFeedReceitaItemHalf) dispatcher).notification);
    }

    /**
     * Passes fragManager as well as notification; fragManager may be null if the builder never set
     * it, so the Spec receives null in that case.
     */
    private void onClickRecebData(HasEventDispatcher dispatcher, ComponentContext context, View view) {
        CardNotificacaoFeedReceitaItemHalf half = (CardNotificacaoFeedReceitaItemHalf) dispatcher;
        CardNotificacaoFeedReceitaItemHalfSpec.onClickRecebData(context, view, half.notification, half.fragManager);
    }

    /**
     * Forwards the clicked view and the dispatcher's notification to the Spec.
     */
    private void onClickNada(HasEventDispatcher dispatcher, ComponentContext context, View view) {
        CardNotificacaoFeedReceitaItemHalfSpec.onClickNada(context, view,
                ((CardNotificacaoFeedReceitaItemHalf) dispatcher).notification);
    }

    /**
     * Same shape as onClickNada but routed to a separate Spec method under its own handler id.
     */
    private void onClickNada2(HasEventDispatcher dispatcher, ComponentContext context, View view) {
        CardNotificacaoFeedReceitaItemHalfSpec.onClickNada2(context, view,
                ((CardNotificacaoFeedReceitaItemHalf) dispatcher).notification);
    }

    /**
     * Forwards the view and the dispatcher's notification; any state change must come from inside
     * the Spec through the context.
     */
    private void onClickDescontar(HasEventDispatcher dispatcher, ComponentContext context, View view) {
        CardNotificacaoFeedReceitaItemHalfSpec.onClickDescontar(context, view,
                ((CardNotificacaoFeedReceitaItemHalf) dispatcher).notification);
    }

    /**
     * Like onClickRecebData, this is one of only two handlers that pass fragManager, which may be
     * null.
     */
    private void onClickData(HasEventDispatcher dispatcher, ComponentContext context, View view) {
        CardNotificacaoFeedReceitaItemHalf half = (CardNotificacaoFeedReceitaItemHalf) dispatcher;
        CardNotificacaoFeedReceitaItemHalfSpec.onClickData(context, view, half.notification, half.fragManager);
    }

    /**
     * Forwards the view and the dispatcher's notification to the Spec.
     */
    private void onClickProxima(HasEventDispatcher dispatcher, ComponentContext context, View view) {
        CardNotificacaoFeedReceitaItemHalfSpec.onClickProxima(context, view,
                ((CardNotificacaoFeedReceitaItemHalf) dispatcher).notification);
    }

    /**
     * The Spec receives only the context and view, no props, so anything it changes has to go
     * through the context.
     */
    private void onClickC(HasEventDispatcher dispatcher, ComponentContext context, View view) {
        CardNotificacaoFeedReceitaItemHalf half = (CardNotificacaoFeedReceitaItemHalf) dispatcher;
        CardNotificacaoFeedReceitaItemHalfSpec.onClickC(context, view);
    }

    /**
     * Like onClickC, only context and view reach the Spec.
     */
    private void onClickD(HasEventDispatcher dispatcher, ComponentContext context, View view) {
        CardNotificacaoFeedReceitaItemHalf half = (CardNotificacaoFeedReceitaItemHalf) dispatcher;
        CardNotificacaoFeedReceitaItemHalfSpec.onClickD(context, view);
    }

    /**
     * Only context and view reach the Spec; no props are forwarded.
     */
    private void onClickOver(HasEventDispatcher dispatcher, ComponentContext context, View view) {
        CardNotificacaoFeedReceitaItemHalf half = (CardNotificacaoFeedReceitaItemHalf) dispatcher;
        CardNotificacaoFeedReceitaItemHalfSpec.onClickOver(context, view);
    }

    /**
     * Only context and view reach the Spec; no props are forwarded.
     */
    private void onClickPanelD(HasEventDispatcher dispatcher, ComponentContext context, View view) {
        CardNotificacaoFeedReceitaItemHalf half = (CardNotificacaoFeedReceitaItemHalf) dispatcher;
        CardNotificacaoFeedReceitaItemHalfSpec.onClickPanelD(context, view);
    }

    /**
     * Takes no view: dispatchOnEvent passes only the dispatcher and context here, so the Spec
     * cannot tell which view was clicked and works from the notification alone.
     */
    private void onClickP(HasEventDispatcher dispatcher, ComponentContext context) {
        CardNotificacaoFeedReceitaItemHalfSpec.onClickP(context,
                ((CardNotificacaoFeedReceitaItemHalf) dispatcher).notification);
    }

    /**
     * Forwards the view and the dispatcher's notification to the Spec.
     */
    private void onClickN(HasEventDispatcher dispatcher, ComponentContext context, View view) {
        CardNotificacaoFeedReceitaItemHalfSpec.onClickN(context, view,
                ((CardNotificacaoFeedReceitaItemHalf) dispatcher).notification);
    }

    /**
     * The plain onClick handler, with its own id, also forwards view and notification.
     */
    private void onClick(HasEventDispatcher dispatcher, ComponentContext context, View view) {
        CardNotificacaoFeedReceitaItemHalfSpec.onClick(context, view,
                ((CardNotificacaoFeedReceitaItemHalf) dispatcher).notification);
    }

    /**
     * Forwards the view and the dispatcher's notification to the Spec.
     */
    private void onClickSIM(HasEventDispatcher dispatcher, ComponentContext context, View view) {
        CardNotificacaoFeedReceitaItemHalfSpec.onClickSIM(context, view,
                ((CardNotificacaoFeedReceitaItemHalf) dispatcher).notification);
    }

    /**
     * The four back-navigation handlers pass only context and view; the matching state changes run
     * through the Spec.
     */
    private void backToFront(HasEventDispatcher dispatcher, ComponentContext context, View view) {
        CardNotificacaoFeedReceitaItemHalf half = (CardNotificacaoFeedReceitaItemHalf) dispatcher;
        CardNotificacaoFeedReceitaItemHalfSpec.backToFront(context, view);
    }

    /**
     * Only context and view reach the Spec.
     */
    private void backToPanelA(HasEventDispatcher dispatcher, ComponentContext context, View view) {
        CardNotificacaoFeedReceitaItemHalf half = (CardNotificacaoFeedReceitaItemHalf) dispatcher;
        CardNotificacaoFeedReceitaItemHalfSpec.backToPanelA(context, view);
    }

    /**
     * Only context and view reach the Spec.
     */
    private void backToPanelB(HasEventDispatcher dispatcher, ComponentContext context, View view) {
        CardNotificacaoFeedReceitaItemHalf half = (CardNotificacaoFeedReceitaItemHalf) dispatcher;
        CardNotificacaoFeedReceitaItemHalfSpec.backToPanelB(context, view);
    }

    /**
     * Only context and view reach the Spec.
     */
    private void backToPanelC(HasEventDispatcher dispatcher, ComponentContext context, View view) {
        CardNotificacaoFeedReceitaItemHalf half = (CardNotificacaoFeedReceitaItemHalf) dispatcher;
        CardNotificacaoFeedReceitaItemHalfSpec.backToPanelC(context, view);
    }

    /**
     * Builds a click handler bound to the component behind this context. The integer is the key
     * dispatchOnEvent switches on, and params[0] holds the same context that is later handed back
     * to the Spec; changing an id here without changing its case there would make the click do
     * nothing.
     */
    public static EventHandler<ClickEvent> onClickRecebNao(ComponentContext context) {
        return newEventHandler(context, 85797560, new Object[]{context});
    }

    /**
     * The id must stay equal to the matching case in dispatchOnEvent.
     */
    public static EventHandler<ClickEvent> onClickRecebAmanha(ComponentContext context) {
        return newEventHandler(context, 128164086, new Object[]{context});
    }

    /**
     * Its case forwards to onClickRecebData, which also reads fragManager.
     */
    public static EventHandler<ClickEvent> onClickRecebData(ComponentContext context) {
        return newEventHandler(context, -1635540594, new Object[]{context});
    }

    /**
     * The id must stay equal to the matching case in dispatchOnEvent.
     */
    public static EventHandler<ClickEvent> onClickNada(ComponentContext context) {
        return newEventHandler(context, -1996035079, new Object[]{context});
    }

    /**
     * Distinct id from onClickNada, so the two handlers reach different Spec methods.
     */
    public static EventHandler<ClickEvent> onClickNada2(ComponentContext context) {
        return newEventHandler(context, -1747545255, new Object[]{context});
    }

    /**
     * The id must stay equal to the matching case in dispatchOnEvent.
     */
    public static EventHandler<ClickEvent> onClickDescontar(ComponentContext context) {
        return newEventHandler(context, -829808500, new Object[]{context});
    }

    /**
     * Its case forwards to onClickData, which also reads fragManager.
     */
    public static EventHandler<ClickEvent> onClickData(ComponentContext context) {
        return newEventHandler(context, -1996332493, new Object[]{context});
    }

    /**
     * The id must stay equal to the matching case in dispatchOnEvent.
     */
    public static EventHandler<ClickEvent> onClickProxima(ComponentContext context) {
        return newEventHandler(context, -2081141431, new Object[]{context});
    }

    /**
     * The id must stay distinct from every other handler id here, including its near neighbours.
     */
    public static EventHandler<ClickEvent> onClickC(ComponentContext context) {
        return newEventHandler(context, 1040695930, new Object[]{context});
    }

    /**
     * The id must stay distinct from every other handler id here.
     */
    public static EventHandler<ClickEvent> onClickD(ComponentContext context) {
        return newEventHandler(context, 1040695931, new Object[]{context});
    }

    /**
     * The id must stay equal to the matching case in dispatchOnEvent.
     */
    public static EventHandler<ClickEvent> onClickOver(ComponentContext context) {
        return newEventHandler(context, -1995985059, new Object[]{context});
    }

    /**
     * The id must stay equal to the matching case in dispatchOnEvent.
     */
    public static EventHandler<ClickEvent> onClickPanelD(ComponentContext context) {
        return newEventHandler(context, 1718233865, new Object[]{context});
    }

    /**
     * Its case calls onClickP without the event's view.
     */
    public static EventHandler<ClickEvent> onClickP(ComponentContext context) {
        return newEventHandler(context, 1040695943, new Object[]{context});
    }

    /**
     * The id must stay equal to the matching case in dispatchOnEvent.
     */
    public static EventHandler<ClickEvent> onClickN(ComponentContext context) {
        return newEventHandler(context, 1040695941, new Object[]{context});
    }

    /**
     * The id must stay equal to the matching case in dispatchOnEvent.
     */
    public static EventHandler<ClickEvent> onClick(ComponentContext context) {
        return newEventHandler(context, -1351902487, new Object[]{context});
    }

    /**
     * The id must stay equal to the matching case in dispatchOnEvent.
     */
    public static EventHandler<ClickEvent> onClickSIM(ComponentContext context) {
        return newEventHandler(context, -618573522, new Object[]{context});
    }

    /**
     * Back-navigation handlers follow the same pattern as the click handlers above.
     */
    public static EventHandler<ClickEvent> backToFront(ComponentContext context) {
        return newEventHandler(context, 1845118343, new Object[]{context});
    }

    /**
     * The id must stay equal to the matching case in dispatchOnEvent.
     */
    public static EventHandler<ClickEvent> backToPanelA(ComponentContext context) {
        return newEventHandler(context, 1634646815, new Object[]{context});
    }

    /**
     * The id must stay equal to the matching case in dispatchOnEvent.
     */
    public static EventHandler<ClickEvent> backToPanelB(ComponentContext context) {
        return newEventHandler(context, 1634646816, new Object[]{context});
    }

    /**
     * The id must stay equal to the matching case in dispatchOnEvent.
     */
    public static EventHandler<ClickEvent> backToPanelC(ComponentContext context) {
        return newEventHandler(context, 1634646817, new Object[]{context});
    }

    /**
     * Routes a fired handler to its private method by id. Each click case casts eventState to
     * ClickEvent, takes params[0] as the context stored by the factory and passes the handler's
     * dispatcher along, so the wrong event type for a click id would throw ClassCastException.
     * Every case returns null, and an unknown id falls to default and does nothing.
     */
    @Override
    public Object dispatchOnEvent(EventHandler handler, Object eventState) {
        switch (handler.id) {
            // From here on each case repeats one shape; only the private method it calls differs.
            case -2081141431:
                {
                    ClickEvent event = (ClickEvent) eventState;
                    onClickProxima(handler.mHasEventDispatcher, (ComponentContext) handler.params[0], event.view);
                    return null;
                }
            case -1996332493:
                {
                    ClickEvent event = (ClickEvent) eventState;
                    onClickData(handler.mHasEventDispatcher, (ComponentContext) handler.params[0], event.view);
                    return null;
                }
            case -1996035079:
                {
                    ClickEvent event = (ClickEvent) eventState;
                    onClickNada(handler.mHasEventDispatcher, (ComponentContext) handler.params[0], event.view);
                    return null;
                }
            case -1995985059:
                {
                    ClickEvent event = (ClickEvent) eventState;
                    onClickOver(handler.mHasEventDispatcher, (ComponentContext) handler.params[0], event.view);
                    return null;
                }
            case -1747545255:
                {
                    ClickEvent event = (ClickEvent) eventState;
                    onClickNada2(handler.mHasEventDispatcher, (ComponentContext) handler.params[0], event.view);
                    return null;
                }
            case -1635540594:
                {
                    ClickEvent event = (ClickEvent) eventState;
                    onClickRecebData(handler.mHasEventDispatcher, (ComponentContext) handler.params[0], event.view);
                    return null;
                }
            case -1351902487:
                {
                    ClickEvent event = (ClickEvent) eventState;
                    onClick(handler.mHasEventDispatcher, (ComponentContext) handler.params[0], event.view);
                    return null;
                }
            case -1048037474:
                // Error events are forwarded to the default error handling.
                dispatchErrorEvent((ComponentContext) handler.params[0], (ErrorEvent) eventState);
                return null;
            case -829808500:
                {
                    ClickEvent event = (ClickEvent) eventState;
                    onClickDescontar(handler.mHasEventDispatcher, (ComponentContext) handler.params[0], event.view);
                    return null;
                }
            case -618573522:
                {
                    ClickEvent event = (ClickEvent) eventState;
                    onClickSIM(handler.mHasEventDispatcher, (ComponentContext) handler.params[0], event.view);
                    return null;
                }
            case 85797560:
                {
                    ClickEvent event = (ClickEvent) eventState;
                    onClickRecebNao(handler.mHasEventDispatcher, (ComponentContext) handler.params[0], event.view);
                    return null;
                }
            case 128164086:
                {
                    ClickEvent event = (ClickEvent) eventState;
                    onClickRecebAmanha(handler.mHasEventDispatcher, (ComponentContext) handler.params[0], event.view);
                    return null;
                }
            case 1040695930:
                {
                    ClickEvent event = (ClickEvent) eventState;
                    onClickC(handler.mHasEventDispatcher, (ComponentContext) handler.params[0], event.view);
                    return null;
                }
            case 1040695931:
                {
                    ClickEvent event = (ClickEvent) eventState;
                    onClickD(handler.mHasEventDispatcher, (ComponentContext) handler.params[0], event.view);
                    return null;
                }
            case 1040695941:
                {
                    ClickEvent event = (ClickEvent) eventState;
                    onClickN(handler.mHasEventDispatcher, (ComponentContext) handler.params[0], event.view);
                    return null;
                }
            // The event is cast but its view is not forwarded, matching onClickP's two-argument
            // signature.
            case 1040695943:
                {
                    ClickEvent event = (ClickEvent) eventState;
                    onClickP(handler.mHasEventDispatcher, (ComponentContext) handler.params[0]);
                    return null;
                }
            case 1634646815:
                {
                    ClickEvent event = (ClickEvent) eventState;
                    backToPanelA(handler.mHasEventDispatcher, (ComponentContext) handler.params[0], event.view);
                    return null;
                }
            case 1634646816:
                {
                    ClickEvent event = (ClickEvent) eventState;
                    backToPanelB(handler.mHasEventDispatcher, (ComponentContext) handler.params[0], event.view);
                    return null;
                }
            case 1634646817:
                {
                    ClickEvent event = (ClickEvent) eventState;
                    backToPanelC(handler.mHasEventDispatcher, (ComponentContext) handler.params[0], event.view);
                    return null;
                }
            case 1718233865:
                {
                    ClickEvent event = (ClickEvent) eventState;
                    onClickPanelD(handler.mHasEventDispatcher, (ComponentContext) handler.params[0], event.view);
                    return null;
                }
            case 1845118343:
                {
                    ClickEvent event = (ClickEvent) eventState;
                    backToFront(handler.mHasEventDispatcher, (ComponentContext) handler.params[0], event.view);
                    return null;
                }
            // Ids with no case are ignored rather than rejected.
            default:
                return null;
        }
    }

    /**
     * Carries all eleven state fields from the previous instance's container into this one, so a
     * rebuilt component keeps its current flags and values. A field left out here would fall back
     * to false or null in the fresh container on every rebuild. Strings and the Long are copied by
     * reference.
     */
    @Override
    protected void transferState(ComponentContext context, StateContainer container) {
        CardNotificacaoFeedReceitaItemHalfStateContainer previous = (CardNotificacaoFeedReceitaItemHalfStateContainer) container;
        mStateContainer.displayValue = previous.displayValue;
        mStateContainer.isOverPaid = previous.isOverPaid;
        mStateContainer.isShowingConfirm = previous.isShowingConfirm;
        mStateContainer.isShowingPanelA = previous.isShowingPanelA;
        mStateContainer.isShowingPanelB = previous.isShowingPanelB;
        mStateContainer.isShowingPanelC = previous.isShowingPanelC;
        mStateContainer.isShowingPanelD = previous.isShowingPanelD;
        mStateContainer.isShowingPanelOver = previous.isShowingPanelOver;
        mStateContainer.isUpdateText = previous.isUpdateText;
        mStateContainer.novaData = previous.novaData;
        mStateContainer.pppRest = previous.pppRest;
    }

    /**
     * Queues the back-to-front state update on the component scoped to this context. A null scope
     * makes the call a silent no-op, and a scope of another component class would throw
     * ClassCastException. The string only labels the update; this plain variant goes through
     * updateStateSync, the same as the Sync variant.
     */
    protected static void updateBackToFront(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((CardNotificacaoFeedReceitaItemHalf) componentScope)
                .createUpdateBackToFrontStateUpdate(), "CardNotificacaoFeedReceitaItemHalf.updateBackToFront");
    }

    /**
     * Same update as updateBackToFront but queued through updateStateAsync; the label string is
     * shared with the sync variants.
     */
    protected static void updateBackToFrontAsync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateAsync(((CardNotificacaoFeedReceitaItemHalf) componentScope)
                .createUpdateBackToFrontStateUpdate(), "CardNotificacaoFeedReceitaItemHalf.updateBackToFront");
    }

    /**
     * Identical in behaviour to updateBackToFront: both use updateStateSync.
     */
    protected static void updateBackToFrontSync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((CardNotificacaoFeedReceitaItemHalf) componentScope)
                .createUpdateBackToFrontStateUpdate(), "CardNotificacaoFeedReceitaItemHalf.updateBackToFront");
    }

    /**
     * Queues UpdateBackToPanelAStateUpdate synchronously; returns without effect when the context
     * has no component scope.
     */
    protected static void updateBackToPanelA(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((CardNotificacaoFeedReceitaItemHalf) componentScope)
                .createUpdateBackToPanelAStateUpdate(), "CardNotificacaoFeedReceitaItemHalf.updateBackToPanelA");
    }

    /**
     * Asynchronous form of updateBackToPanelA, with the same null-scope early return.
     */
    protected static void updateBackToPanelAAsync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateAsync(((CardNotificacaoFeedReceitaItemHalf) componentScope)
                .createUpdateBackToPanelAStateUpdate(), "CardNotificacaoFeedReceitaItemHalf.updateBackToPanelA");
    }

    /**
     * Same call as updateBackToPanelA.
     */
    protected static void updateBackToPanelASync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((CardNotificacaoFeedReceitaItemHalf) componentScope)
                .createUpdateBackToPanelAStateUpdate(), "CardNotificacaoFeedReceitaItemHalf.updateBackToPanelA");
    }

    /**
     * Queues UpdateBackToPanelBStateUpdate synchronously; a null scope skips the update.
     */
    protected static void updateBackToPanelB(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((CardNotificacaoFeedReceitaItemHalf) componentScope)
                .createUpdateBackToPanelBStateUpdate(), "CardNotificacaoFeedReceitaItemHalf.updateBackToPanelB");
    }

    /**
     * Asynchronous form of updateBackToPanelB.
     */
    protected static void updateBackToPanelBAsync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateAsync(((CardNotificacaoFeedReceitaItemHalf) componentScope)
                .createUpdateBackToPanelBStateUpdate(), "CardNotificacaoFeedReceitaItemHalf.updateBackToPanelB");
    }

    /**
     * Same call as updateBackToPanelB.
     */
    protected static void updateBackToPanelBSync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((CardNotificacaoFeedReceitaItemHalf) componentScope)
                .createUpdateBackToPanelBStateUpdate(), "CardNotificacaoFeedReceitaItemHalf.updateBackToPanelB");
    }

    /**
     * Queues UpdateBackToPanelCStateUpdate synchronously; a null scope skips the update.
     */
    protected static void updateBackToPanelC(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((CardNotificacaoFeedReceitaItemHalf) componentScope)
                .createUpdateBackToPanelCStateUpdate(), "CardNotificacaoFeedReceitaItemHalf.updateBackToPanelC");
    }

    /**
     * Asynchronous form of updateBackToPanelC.
     */
    protected static void updateBackToPanelCAsync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateAsync(((CardNotificacaoFeedReceitaItemHalf) componentScope)
                .createUpdateBackToPanelCStateUpdate(), "CardNotificacaoFeedReceitaItemHalf.updateBackToPanelC");
    }

    /**
     * Same call as updateBackToPanelC.
     */
    protected static void updateBackToPanelCSync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((CardNotificacaoFeedReceitaItemHalf) componentScope)
                .createUpdateBackToPanelCStateUpdate(), "CardNotificacaoFeedReceitaItemHalf.updateBackToPanelC");
    }

    /**
     * Queues UpdateBackToPanelOverStateUpdate synchronously; a null scope skips the update.
     */
    protected static void updateBackToPanelOver(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((CardNotificacaoFeedReceitaItemHalf) componentScope)
                .createUpdateBackToPanelOverStateUpdate(), "CardNotificacaoFeedReceitaItemHalf.updateBackToPanelOver");
    }

    /**
     * Asynchronous form of updateBackToPanelOver.
     */
    protected static void updateBackToPanelOverAsync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateAsync(((CardNotificacaoFeedReceitaItemHalf) componentScope)
                .createUpdateBackToPanelOverStateUpdate(), "CardNotificacaoFeedReceitaItemHalf.updateBackToPanelOver");
    }

    /**
     * Same call as updateBackToPanelOver.
     */
    protected static void updateBackToPanelOverSync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((CardNotificacaoFeedReceitaItemHalf) componentScope)
                .createUpdateBackToPanelOverStateUpdate(), "CardNotificacaoFeedReceitaItemHalf.updateBackToPanelOver");
    }

    /**
     * Queues UpdateShowingPanelAStateUpdate synchronously; only isShowingPanelA is rewritten by
     * that update.
     */
    protected static void updateShowingPanelA(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((CardNotificacaoFeedReceitaItemHalf) componentScope)
                .createUpdateShowingPanelAStateUpdate(), "CardNotificacaoFeedReceitaItemHalf.updateShowingPanelA");
    }

    /**
     * Asynchronous form of updateShowingPanelA.
     */
    protected static void updateShowingPanelAAsync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateAsync(((CardNotificacaoFeedReceitaItemHalf) componentScope)
                .createUpdateShowingPanelAStateUpdate(), "CardNotificacaoFeedReceitaItemHalf.updateShowingPanelA");
    }

    /**
     * Same call as updateShowingPanelA.
     */
    protected static void updateShowingPanelASync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((CardNotificacaoFeedReceitaItemHalf) componentScope)
                .createUpdateShowingPanelAStateUpdate(), "CardNotificacaoFeedReceitaItemHalf.updateShowingPanelA");
    }

    /**
     * Queues UpdateShowingPanelBStateUpdate synchronously; only isShowingPanelB is rewritten.
     */
    protected static void updateShowingPanelB(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((CardNotificacaoFeedReceitaItemHalf) componentScope)
                .createUpdateShowingPanelBStateUpdate(), "CardNotificacaoFeedReceitaItemHalf.updateShowingPanelB");
    }

    /**
     * Asynchronous form of updateShowingPanelB.
     */
    protected static void updateShowingPanelBAsync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateAsync(((CardNotificacaoFeedReceitaItemHalf) componentScope)
                .createUpdateShowingPanelBStateUpdate(), "CardNotificacaoFeedReceitaItemHalf.updateShowingPanelB");
    }

    /**
     * Same call as updateShowingPanelB.
     */
    protected static void updateShowingPanelBSync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((CardNotificacaoFeedReceitaItemHalf) componentScope)
                .createUpdateShowingPanelBStateUpdate(), "CardNotificacaoFeedReceitaItemHalf.updateShowingPanelB");
    }

    /**
     * Queues UpdateShowingPanelCStateUpdate synchronously; only isShowingPanelC is rewritten.
     */
    protected static void updateShowingPanelC(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((CardNotificacaoFeedReceitaItemHalf) componentScope)
                .createUpdateShowingPanelCStateUpdate(), "CardNotificacaoFeedReceitaItemHalf.updateShowingPanelC");
    }

    /**
     * Asynchronous form of updateShowingPanelC.
     */
    protected static void updateShowingPanelCAsync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateAsync(((CardNotificacaoFeedReceitaItemHalf) componentScope)
                .createUpdateShowingPanelCStateUpdate(), "CardNotificacaoFeedReceitaItemHalf.updateShowingPanelC");
    }

    /**
     * Same call as updateShowingPanelC.
     */
    protected static void updateShowingPanelCSync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((CardNotificacaoFeedReceitaItemHalf) componentScope)
                .createUpdateShowingPanelCStateUpdate(), "CardNotificacaoFeedReceitaItemHalf.updateShowingPanelC");
    }

    /**
     * Queues UpdateShowingPanelDStateUpdate synchronously; only isShowingPanelD is rewritten.
     */
    protected static void updateShowingPanelD(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((CardNotificacaoFeedReceitaItemHalf) componentScope)
                .createUpdateShowingPanelDStateUpdate(), "CardNotificacaoFeedReceitaItemHalf.updateShowingPanelD");
    }

    /**
     * Asynchronous form of updateShowingPanelD.
     */
    protected static void updateShowingPanelDAsync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateAsync(((CardNotificacaoFeedReceitaItemHalf) componentScope)
                .createUpdateShowingPanelDStateUpdate(), "CardNotificacaoFeedReceitaItemHalf.updateShowingPanelD");
    }

    /**
     * Same call as updateShowingPanelD.
     */
    protected static void updateShowingPanelDSync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((CardNotificacaoFeedReceitaItemHalf) componentScope)
                .createUpdateShowingPanelDStateUpdate(), "CardNotificacaoFeedReceitaItemHalf.updateShowingPanelD");
    }

    /**
     * Queues UpdateShowingPanelOverStateUpdate synchronously; only isShowingPanelOver is
     * rewritten.
     */
    protected static void updateShowingPanelOver(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((CardNotificacaoFeedReceitaItemHalf) componentScope)
                .createUpdateShowingPanelOverStateUpdate(), "CardNotificacaoFeedReceitaItemHalf.updateShowingPanelOver");
    }

    /**
     * Asynchronous form of updateShowingPanelOver.
     */
    protected static void updateShowingPanelOverAsync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateAsync(((CardNotificacaoFeedReceitaItemHalf) componentScope)
                .createUpdateShowingPanelOverStateUpdate(), "CardNotificacaoFeedReceitaItemHalf.updateShowingPanelOver");
    }

    /**
     * Same call as updateShowingPanelOver.
     */
    protected static void updateShowingPanelOverSync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((CardNotificacaoFeedReceitaItemHalf) componentScope)
                .createUpdateShowingPanelOverStateUpdate(), "CardNotificacaoFeedReceitaItemHalf.updateShowingPanelOver");
    }

    /**
     * Queues UpdateShowingConfirmStateUpdate synchronously; only isShowingConfirm is rewritten.
     */
    protected static void updateShowingConfirm(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((CardNotificacaoFeedReceitaItemHalf) componentScope)
                .createUpdateShowingConfirmStateUpdate(), "CardNotificacaoFeedReceitaItemHalf.updateShowingConfirm");
    }

    /**
     * Asynchronous form of updateShowingConfirm.
     */
    protected static void updateShowingConfirmAsync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateAsync(((CardNotificacaoFeedReceitaItemHalf) componentScope)
                .createUpdateShowingConfirmStateUpdate(), "CardNotificacaoFeedReceitaItemHalf.updateShowingConfirm");
    }

    /**
     * Same call as updateShowingConfirm.
     */
    protected static void updateShowingConfirmSync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((CardNotificacaoFeedReceitaItemHalf) componentScope)
                .createUpdateShowingConfirmStateUpdate(), "CardNotificacaoFeedReceitaItemHalf.updateShowingConfirm");
    }

    /**
     * Queues the update that rewrites isUpdateText; it is the only path that changes that field
     * after creation.
     */
    protected static void updateState(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((CardNotificacaoFeedReceitaItemHalf) componentScope).createUpdateStateStateUpdate(),
                "CardNotificacaoFeedReceitaItemHalf.updateState");
    }

    /**
     * Asynchronous form of updateState.
     */
    protected static void updateStateAsync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateAsync(((CardNotificacaoFeedReceitaItemHalf) componentScope).createUpdateStateStateUpdate(),
                "CardNotificacaoFeedReceitaItemHalf.updateState");
    }

    /**
     * Same call as updateState.
     */
    protected static void updateStateSync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((CardNotificacaoFeedReceitaItemHalf) componentScope).createUpdateStateStateUpdate(),
                "CardNotificacaoFeedReceitaItemHalf.updateState");
    }

    /**
     * Queues the update that rewrites displayValue and pppRest together in one step.
     */
    protected static void updateDisplayValue(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((CardNotificacaoFeedReceitaItemHalf) componentScope)
                .createUpdateDisplayValueStateUpdate(), "CardNotificacaoFeedReceitaItemHalf.updateDisplayValue");
    }

    /**
     * Asynchronous form of updateDisplayValue.
     */
    protected static void updateDisplayValueAsync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateAsync(((CardNotificacaoFeedReceitaItemHalf) componentScope)
                .createUpdateDisplayValueStateUpdate(), "CardNotificacaoFeedReceitaItemHalf.updateDisplayValue");
    }

    /**
     * Same call as updateDisplayValue.
     */
    protected static void updateDisplayValueSync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((CardNotificacaoFeedReceitaItemHalf) componentScope)
                .createUpdateDisplayValueStateUpdate(), "CardNotificacaoFeedReceitaItemHalf.updateDisplayValue");
    }

    /**
     * Queues the update that rewrites isOverPaid alone.
     */
    protected static void updateIsOverPaid(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((CardNotificacaoFeedReceitaItemHalf) componentScope)
                .createUpdateIsOverPaidStateUpdate(), "CardNotificacaoFeedReceitaItemHalf.updateIsOverPaid");
    }

    /**
     * Asynchronous form of updateIsOverPaid.
     */
    protected static void updateIsOverPaidAsync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateAsync(((CardNotificacaoFeedReceitaItemHalf) componentScope)
                .createUpdateIsOverPaidStateUpdate(), "CardNotificacaoFeedReceitaItemHalf.updateIsOverPaid");
    }

    /**
     * Same call as updateIsOverPaid.
     */
    protected static void updateIsOverPaidSync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((CardNotificacaoFeedReceitaItemHalf) componentScope)
                .createUpdateIsOverPaidStateUpdate(), "CardNotificacaoFeedReceitaItemHalf.updateIsOverPaid");
    }

    /**
     * Queues the update that rewrites novaData; the value may stay or become null.
     */
    protected static void updateNovaData(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((CardNotificacaoFeedReceitaItemHalf) componentScope).createUpdateNovaDataStateUpdate(),
                "CardNotificacaoFeedReceitaItemHalf.updateNovaData");
    }

    /**
     * Asynchronous form of updateNovaData.
     */
    protected static void updateNovaDataAsync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateAsync(((CardNotificacaoFeedReceitaItemHalf) componentScope).createUpdateNovaDataStateUpdate(),
                "CardNotificacaoFeedReceitaItemHalf.updateNovaData");
    }

    /**
     * Same call as updateNovaData.
     */
    protected static void updateNovaDataSync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((CardNotificacaoFeedReceitaItemHalf) componentScope).createUpdateNovaDataStateUpdate(),
                "CardNotificacaoFeedReceitaItemHalf.updateNovaData");
    }

    /**
     * Shortcut that passes 0 for both style arguments.
     */
    public static CardNotificacaoFeedReceitaItemHalf.Builder create(ComponentContext context) {
        return create(context, 0, 0);
    }

    /**
     * Each call builds a new component and a new Builder around it, so builders are not shared
     * between cards.
     */
    public static CardNotificacaoFeedReceitaItemHalf.Builder create(ComponentContext context, int defStyleAttr,
            int defStyleRes) {
        CardNotificacaoFeedReceitaItemHalf.Builder builder = new CardNotificacaoFeedReceitaItemHalf.Builder();
        builder.init(context, defStyleAttr, defStyleRes, new CardNotificacaoFeedReceitaItemHalf());
        return builder;
    }

    /**
     * Returning true marks the component as stateful, so the framework keeps its state container
     * across rebuilds.
     */
    @Override
    protected boolean hasState() {
        return true;
    }

    /**
     * Single-use: build() releases the component reference, so a Builder cannot produce a second
     * card.
     */
    public static class Builder extends Component.Builder<CardNotificacaoFeedReceitaItemHalf.Builder> {
        CardNotificacaoFeedReceitaItemHalf mCardNotificacaoFeedReceitaItemHalf;
        ComponentContext mContext;
        /**
         * Index 0 of this array names the prop tracked by bit 0 of mRequired; checkArgs uses the
         * name when reporting a missing prop.
         */
        private final String[] REQUIRED_PROPS_NAMES = {"notification"};
        /**
         * Set to 1 in the constructor; build() passes the literal 1 to checkArgs rather than
         * reading this field.
         */
        private final int REQUIRED_PROPS_COUNT;
        private final BitSet mRequired;

        /**
         * Sizes the BitSet for the single required prop.
         */
        public Builder() {
            REQUIRED_PROPS_COUNT = 1;
            mRequired = new BitSet(1);
        }

        /**
         * super.init runs first so the base builder holds the component before this builder keeps
         * its own reference; clearing mRequired drops any bit left from earlier use.
         */
        private void init(ComponentContext context, int defStyleAttr, int defStyleRes,
                CardNotificacaoFeedReceitaItemHalf component) {
            super.init(context, defStyleAttr, defStyleRes, component);
            this.mCardNotificacaoFeedReceitaItemHalf = component;
            this.mContext = context;
            mRequired.clear();
        }

        /**
         * Sets no bit because the prop is optional; passing null is accepted and simply leaves the
         * field null.
         */
        public CardNotificacaoFeedReceitaItemHalf.Builder fragManager(FragmentManager fragManager) {
            mCardNotificacaoFeedReceitaItemHalf.fragManager = fragManager;
            return this;
        }

        /**
         * Sets bit 0 whenever this is called, even with null, so checkArgs only proves the setter
         * ran, not that the value is non-null.
         */
        public CardNotificacaoFeedReceitaItemHalf.Builder notification(FeedNotification notification) {
            mCardNotificacaoFeedReceitaItemHalf.notification = notification;
            mRequired.set(0);
            return this;
        }

        /**
         * checkArgs runs before anything is returned, so a card without notification() never
         * leaves the builder. The component is captured before release clears the field.
         */
        @Override
        public CardNotificacaoFeedReceitaItemHalf build() {
            checkArgs(1, mRequired, REQUIRED_PROPS_NAMES);
            CardNotificacaoFeedReceitaItemHalf component = this.mCardNotificacaoFeedReceitaItemHalf;
            release();
            return component;
        }

        /**
         * After this, the component field is null, so calling a setter on a released builder
         * throws NullPointerException.
         */
        @Override
        protected void release() {
            super.release();
            mCardNotificacaoFeedReceitaItemHalf = null;
            mContext = null;
        }

        /**
         * Lets the base builder's chained setters return this concrete builder type.
         */
        @Override
        public CardNotificacaoFeedReceitaItemHalf.Builder getThis() {
            return this;
        }
    }

    /**
     * Like every StateUpdate here, it reads from the container passed in as previous state, lets
     * the Spec rewrite a StateValue holder, and writes the result into the target component's own
     * container. novaData is a Long, so a null from the Spec is stored as null.
     */
    private static class UpdateNovaDataStateUpdate implements ComponentLifecycle.StateUpdate {
        UpdateNovaDataStateUpdate() {}

        @Override
        public void updateState(StateContainer container, Component component) {
            CardNotificacaoFeedReceitaItemHalfStateContainer stateContainer = (CardNotificacaoFeedReceitaItemHalfStateContainer) container;
            CardNotificacaoFeedReceitaItemHalf half = (CardNotificacaoFeedReceitaItemHalf) component;
            StateValue<Long> novaData = new StateValue<>();
            novaData.set(stateContainer.novaData);
            CardNotificacaoFeedReceitaItemHalfSpec.updateNovaData(novaData);
            // No unboxing, so a null novaData does not throw.
            half.mStateContainer.novaData = novaData.get();
        }
    }

    /**
     * Rewrites isOverPaid alone, starting from the previous container's value.
     */
    private static class UpdateIsOverPaidStateUpdate implements ComponentLifecycle.StateUpdate {
        UpdateIsOverPaidStateUpdate() {}

        @Override
        public void updateState(StateContainer container, Component component) {
            CardNotificacaoFeedReceitaItemHalfStateContainer stateContainer = (CardNotificacaoFeedReceitaItemHalfStateContainer) container;
            CardNotificacaoFeedReceitaItemHalf half = (CardNotificacaoFeedReceitaItemHalf) component;
            StateValue<Boolean> isOverPaid = new StateValue<>();
            isOverPaid.set(stateContainer.isOverPaid);
            CardNotificacaoFeedReceitaItemHalfSpec.updateIsOverPaid(isOverPaid);
            // The Spec must leave a non-null value: the holder starts non-null, but if the Spec
            // sets null, booleanValue throws NullPointerException.
            half.mStateContainer.isOverPaid = isOverPaid.get().booleanValue();
        }
    }

    /**
     * displayValue and pppRest are handed to the Spec together, so it can derive one from the
     * other in a single step.
     */
    private static class UpdateDisplayValueStateUpdate implements ComponentLifecycle.StateUpdate {
        UpdateDisplayValueStateUpdate() {}

        @Override
        public void updateState(StateContainer container, Component component) {
            CardNotificacaoFeedReceitaItemHalfStateContainer stateContainer = (CardNotificacaoFeedReceitaItemHalfStateContainer) container;
            CardNotificacaoFeedReceitaItemHalf half = (CardNotificacaoFeedReceitaItemHalf) component;
            StateValue<String> displayValue = new StateValue<>();
            displayValue.set(stateContainer.displayValue);
            StateValue<String> pppRest = new StateValue<>();
            pppRest.set(stateContainer.pppRest);
            CardNotificacaoFeedReceitaItemHalfSpec.updateDisplayValue(displayValue, pppRest);
            // Both Strings are stored as returned, nulls included.
            half.mStateContainer.displayValue = displayValue.get();
            half.mStateContainer.pppRest = pppRest.get();
        }
    }

    /**
     * Only isUpdateText goes through this update; the other flags keep what the container already
     * holds.
     */
    private static class UpdateStateStateUpdate implements ComponentLifecycle.StateUpdate {
        UpdateStateStateUpdate() {}

        @Override
        public void updateState(StateContainer container, Component component) {
            CardNotificacaoFeedReceitaItemHalfStateContainer stateContainer = (CardNotificacaoFeedReceitaItemHalfStateContainer) container;
            CardNotificacaoFeedReceitaItemHalf half = (CardNotificacaoFeedReceitaItemHalf) component;
            StateValue<Boolean> isUpdateText = new StateValue<>();
            isUpdateText.set(stateContainer.isUpdateText);
            CardNotificacaoFeedReceitaItemHalfSpec.updateState(isUpdateText);
            // Unboxes, so the Spec must not set the holder to null.
            half.mStateContainer.isUpdateText = isUpdateText.get().booleanValue();
        }
    }

    /**
     * Rewrites isShowingConfirm only; panel flags are untouched.
     */
    private static class UpdateShowingConfirmStateUpdate implements ComponentLifecycle.StateUpdate {
        UpdateShowingConfirmStateUpdate() {}

        @Override
        public void updateState(StateContainer container, Component component) {
            CardNotificacaoFeedReceitaItemHalfStateContainer stateContainer = (CardNotificacaoFeedReceitaItemHalfStateContainer) container;
            CardNotificacaoFeedReceitaItemHalf half = (CardNotificacaoFeedReceitaItemHalf) component;
            StateValue<Boolean> isShowingConfirm = new StateValue<>();
            isShowingConfirm.set(stateContainer.isShowingConfirm);
            CardNotificacaoFeedReceitaItemHalfSpec.updateShowingConfirm(isShowingConfirm);
            // Unboxes, so the Spec must leave a non-null value.
            half.mStateContainer.isShowingConfirm = isShowingConfirm.get().booleanValue();
        }
    }

    /**
     * Rewrites isShowingPanelOver only.
     */
    private static class UpdateShowingPanelOverStateUpdate implements ComponentLifecycle.StateUpdate {
        UpdateShowingPanelOverStateUpdate() {}

        @Override
        public void updateState(StateContainer container, Component component) {
            CardNotificacaoFeedReceitaItemHalfStateContainer stateContainer = (CardNotificacaoFeedReceitaItemHalfStateContainer) container;
            CardNotificacaoFeedReceitaItemHalf half = (CardNotificacaoFeedReceitaItemHalf) component;
            StateValue<Boolean> isShowingPanelOver = new StateValue<>();
            isShowingPanelOver.set(stateContainer.isShowingPanelOver);
            CardNotificacaoFeedReceitaItemHalfSpec.updateShowingPanelOver(isShowingPanelOver);
            half.mStateContainer.isShowingPanelOver = isShowingPanelOver.get().booleanValue();
        }
    }

    /**
     * Rewrites isShowingPanelD only.
     */
    private static class UpdateShowingPanelDStateUpdate implements ComponentLifecycle.StateUpdate {
        UpdateShowingPanelDStateUpdate() {}

        @Override
        public void updateState(StateContainer container, Component component) {
            CardNotificacaoFeedReceitaItemHalfStateContainer stateContainer = (CardNotificacaoFeedReceitaItemHalfStateContainer) container;
            CardNotificacaoFeedReceitaItemHalf half = (CardNotificacaoFeedReceitaItemHalf) component;
            StateValue<Boolean> isShowingPanelD = new StateValue<>();
            isShowingPanelD.set(stateContainer.isShowingPanelD);
            CardNotificacaoFeedReceitaItemHalfSpec.updateShowingPanelD(isShowingPanelD);
            half.mStateContainer.isShowingPanelD = isShowingPanelD.get().booleanValue();
        }
    }

    /**
     * Rewrites isShowingPanelC only.
     */
    private static class UpdateShowingPanelCStateUpdate implements ComponentLifecycle.StateUpdate {
        UpdateShowingPanelCStateUpdate() {}

        @Override
        public void updateState(StateContainer container, Component component) {
            CardNotificacaoFeedReceitaItemHalfStateContainer stateContainer = (CardNotificacaoFeedReceitaItemHalfStateContainer) container;
            CardNotificacaoFeedReceitaItemHalf half = (CardNotificacaoFeedReceitaItemHalf) component;
            StateValue<Boolean> isShowingPanelC = new StateValue<>();
            isShowingPanelC.set(stateContainer.isShowingPanelC);
            CardNotificacaoFeedReceitaItemHalfSpec.updateShowingPanelC(isShowingPanelC);
            half.mStateContainer.isShowingPanelC = isShowingPanelC.get().booleanValue();
        }
    }

    /**
     * Rewrites isShowingPanelB only.
     */
    private static class UpdateShowingPanelBStateUpdate implements ComponentLifecycle.StateUpdate {
        UpdateShowingPanelBStateUpdate() {}

        @Override
        public void updateState(StateContainer container, Component component) {
            CardNotificacaoFeedReceitaItemHalfStateContainer stateContainer = (CardNotificacaoFeedReceitaItemHalfStateContainer) container;
            CardNotificacaoFeedReceitaItemHalf half = (CardNotificacaoFeedReceitaItemHalf) component;
            StateValue<Boolean> isShowingPanelB = new StateValue<>();
            isShowingPanelB.set(stateContainer.isShowingPanelB);
            CardNotificacaoFeedReceitaItemHalfSpec.updateShowingPanelB(isShowingPanelB);
            half.mStateContainer.isShowingPanelB = isShowingPanelB.get().booleanValue();
        }
    }

    /**
     * Rewrites isShowingPanelA only.
     */
    private static class UpdateShowingPanelAStateUpdate implements ComponentLifecycle.StateUpdate {
        UpdateShowingPanelAStateUpdate() {}

        @Override
        public void updateState(StateContainer container, Component component) {
            CardNotificacaoFeedReceitaItemHalfStateContainer stateContainer = (CardNotificacaoFeedReceitaItemHalfStateContainer) container;
            CardNotificacaoFeedReceitaItemHalf half = (CardNotificacaoFeedReceitaItemHalf) component;
            StateValue<Boolean> isShowingPanelA = new StateValue<>();
            isShowingPanelA.set(stateContainer.isShowingPanelA);
            CardNotificacaoFeedReceitaItemHalfSpec.updateShowingPanelA(isShowingPanelA);
            half.mStateContainer.isShowingPanelA = isShowingPanelA.get().booleanValue();
        }
    }

    /**
     * Gives the Spec all six visibility flags at once so it can switch several panels in one
     * update instead of queuing several.
     */
    private static class UpdateBackToPanelOverStateUpdate implements ComponentLifecycle.StateUpdate {
        UpdateBackToPanelOverStateUpdate() {}

        @Override
        public void updateState(StateContainer container, Component component) {
            CardNotificacaoFeedReceitaItemHalfStateContainer stateContainer = (CardNotificacaoFeedReceitaItemHalfStateContainer) container;
            CardNotificacaoFeedReceitaItemHalf half = (CardNotificacaoFeedReceitaItemHalf) component;
            StateValue<Boolean> isShowingPanelA = new StateValue<>();
            isShowingPanelA.set(stateContainer.isShowingPanelA);
            StateValue<Boolean> isShowingPanelB = new StateValue<>();
            isShowingPanelB.set(stateContainer.isShowingPanelB);
            StateValue<Boolean> isShowingPanelC = new StateValue<>();
            isShowingPanelC.set(stateContainer.isShowingPanelC);
            StateValue<Boolean> isShowingPanelD = new StateValue<>();
            isShowingPanelD.set(stateContainer.isShowingPanelD);
            StateValue<Boolean> isShowingPanelOver = new StateValue<>();
            isShowingPanelOver.set(stateContainer.isShowingPanelOver);
            StateValue<Boolean> isShowingConfirm = new StateValue<>();
            isShowingConfirm.set(stateContainer.isShowingConfirm);
            // The six holders are positional: A, B, C, D, Over, Confirm; swapping two would write
            // one panel's value into another.
            CardNotificacaoFeedReceitaItemHalfSpec.updateBackToPanelOver(isShowingPanelA, isShowingPanelB,
                    isShowingPanelC, isShowingPanelD, isShowingPanelOver, isShowingConfirm);
            // Each of the six results is unboxed, so the Spec must leave all of them non-null.
            half.mStateContainer.isShowingPanelA = isShowingPanelA.get().booleanValue();
            half.mStateContainer.isShowingPanelB = isShowingPanelB.get().booleanValue();
            half.mStateContainer.isShowingPanelC = isShowingPanelC.get().booleanValue();
            half.mStateContainer.isShowingPanelD = isShowingPanelD.get().booleanValue();
            half.mStateContainer.isShowingPanelOver = isShowingPanelOver.get().booleanValue();
            half.mStateContainer.isShowingConfirm = isShowingConfirm.get().booleanValue();
        }
    }

    /**
     * Same six-flag update as the others in this group, routed to the Spec's updateBackToPanelC.
     */
    private static class UpdateBackToPanelCStateUpdate implements ComponentLifecycle.StateUpdate {
        UpdateBackToPanelCStateUpdate() {}

        @Override
        public void updateState(StateContainer container, Component component) {
            CardNotificacaoFeedReceitaItemHalfStateContainer stateContainer = (CardNotificacaoFeedReceitaItemHalfStateContainer) container;
            CardNotificacaoFeedReceitaItemHalf half = (CardNotificacaoFeedReceitaItemHalf) component;
            StateValue<Boolean> isShowingPanelA = new StateValue<>();
            isShowingPanelA.set(stateContainer.isShowingPanelA);
            StateValue<Boolean> isShowingPanelB = new StateValue<>();
            isShowingPanelB.set(stateContainer.isShowingPanelB);
            StateValue<Boolean> isShowingPanelC = new StateValue<>();
            isShowingPanelC.set(stateContainer.isShowingPanelC);
            StateValue<Boolean> isShowingPanelD = new StateValue<>();
            isShowingPanelD.set(stateContainer.isShowingPanelD);
            StateValue<Boolean> isShowingPanelOver = new StateValue<>();
            isShowingPanelOver.set(stateContainer.isShowingPanelOver);
            StateValue<Boolean> isShowingConfirm = new StateValue<>();
            isShowingConfirm.set(stateContainer.isShowingConfirm);
            // Positional order must match the Spec signature.
            CardNotificacaoFeedReceitaItemHalfSpec.updateBackToPanelC(isShowingPanelA, isShowingPanelB,
                    isShowingPanelC, isShowingPanelD, isShowingPanelOver, isShowingConfirm);
            half.mStateContainer.isShowingPanelA = isShowingPanelA.get().booleanValue();
            half.mStateContainer.isShowingPanelB = isShowingPanelB.get().booleanValue();
            half.mStateContainer.isShowingPanelC = isShowingPanelC.get().booleanValue();
            half.mStateContainer.isShowingPanelD = isShowingPanelD.get().booleanValue();
            half.mStateContainer.isShowingPanelOver = isShowingPanelOver.get().booleanValue();
            half.mStateContainer.isShowingConfirm = isShowingConfirm.get().booleanValue();
        }
    }

    /**
     * Six-flag update routed to the Spec's updateBackToPanelB.
     */
    private static class UpdateBackToPanelBStateUpdate implements ComponentLifecycle.StateUpdate {
        UpdateBackToPanelBStateUpdate() {}

        @Override
        public void updateState(StateContainer container, Component component) {
            CardNotificacaoFeedReceitaItemHalfStateContainer stateContainer = (CardNotificacaoFeedReceitaItemHalfStateContainer) container;
            CardNotificacaoFeedReceitaItemHalf half = (CardNotificacaoFeedReceitaItemHalf) component;
            StateValue<Boolean> isShowingPanelA = new StateValue<>();
            isShowingPanelA.set(stateContainer.isShowingPanelA);
            StateValue<Boolean> isShowingPanelB = new StateValue<>();
            isShowingPanelB.set(stateContainer.isShowingPanelB);
            StateValue<Boolean> isShowingPanelC = new StateValue<>();
            isShowingPanelC.set(stateContainer.isShowingPanelC);
            StateValue<Boolean> isShowingPanelD = new StateValue<>();
            isShowingPanelD.set(stateContainer.isShowingPanelD);
            StateValue<Boolean> isShowingPanelOver = new StateValue<>();
            isShowingPanelOver.set(stateContainer.isShowingPanelOver);
            StateValue<Boolean> isShowingConfirm = new StateValue<>();
            isShowingConfirm.set(stateContainer.isShowingConfirm);
            // Positional order must match the Spec signature.
            CardNotificacaoFeedReceitaItemHalfSpec.updateBackToPanelB(isShowingPanelA, isShowingPanelB,
                    isShowingPanelC, isShowingPanelD, isShowingPanelOver, isShowingConfirm);
            half.mStateContainer.isShowingPanelA = isShowingPanelA.get().booleanValue();
            half.mStateContainer.isShowingPanelB = isShowingPanelB.get().booleanValue();
            half.mStateContainer.isShowingPanelC = isShowingPanelC.get().booleanValue();
            half.mStateContainer.isShowingPanelD = isShowingPanelD.get().booleanValue();
            half.mStateContainer.isShowingPanelOver = isShowingPanelOver.get().booleanValue();
            half.mStateContainer.isShowingConfirm = isShowingConfirm.get().booleanValue();
        }
    }

    /**
     * Six-flag update routed to the Spec's updateBackToPanelA.
     */
    private static class UpdateBackToPanelAStateUpdate implements ComponentLifecycle.StateUpdate {
        UpdateBackToPanelAStateUpdate() {}

        @Override
        public void updateState(StateContainer container, Component component) {
            CardNotificacaoFeedReceitaItemHalfStateContainer stateContainer = (CardNotificacaoFeedReceitaItemHalfStateContainer) container;
            CardNotificacaoFeedReceitaItemHalf half = (CardNotificacaoFeedReceitaItemHalf) component;
            StateValue<Boolean> isShowingPanelA = new StateValue<>();
            isShowingPanelA.set(stateContainer.isShowingPanelA);
            StateValue<Boolean> isShowingPanelB = new StateValue<>();
            isShowingPanelB.set(stateContainer.isShowingPanelB);
            StateValue<Boolean> isShowingPanelC = new StateValue<>();
            isShowingPanelC.set(stateContainer.isShowingPanelC);
            StateValue<Boolean> isShowingPanelD = new StateValue<>();
            isShowingPanelD.set(stateContainer.isShowingPanelD);
            StateValue<Boolean> isShowingPanelOver = new StateValue<>();
            isShowingPanelOver.set(stateContainer.isShowingPanelOver);
            StateValue<Boolean> isShowingConfirm = new StateValue<>();
            isShowingConfirm.set(stateContainer.isShowingConfirm);
            // Positional order must match the Spec signature.
            CardNotificacaoFeedReceitaItemHalfSpec.updateBackToPanelA(isShowingPanelA, isShowingPanelB,
                    isShowingPanelC, isShowingPanelD, isShowingPanelOver, isShowingConfirm);
            half.mStateContainer.isShowingPanelA = isShowingPanelA.get().booleanValue();
            half.mStateContainer.isShowingPanelB = isShowingPanelB.get().booleanValue();
            half.mStateContainer.isShowingPanelC = isShowingPanelC.get().booleanValue();
            half.mStateContainer.isShowingPanelD = isShowingPanelD.get().booleanValue();
            half.mStateContainer.isShowingPanelOver = isShowingPanelOver.get().booleanValue();
            half.mStateContainer.isShowingConfirm = isShowingConfirm.get().booleanValue();
        }
    }

    /**
     * The widest update: the six visibility flags plus isOverPaid, so returning to the front can
     * also reset the over-paid flag in the same step.
     */
    private static class UpdateBackToFrontStateUpdate implements ComponentLifecycle.StateUpdate {
        UpdateBackToFrontStateUpdate() {}

        @Override
        public void updateState(StateContainer container, Component component) {
            CardNotificacaoFeedReceitaItemHalfStateContainer stateContainer = (CardNotificacaoFeedReceitaItemHalfStateContainer) container;
            CardNotificacaoFeedReceitaItemHalf half = (CardNotificacaoFeedReceitaItemHalf) component;
            StateValue<Boolean> isShowingPanelA = new StateValue<>();
            isShowingPanelA.set(stateContainer.isShowingPanelA);
            StateValue<Boolean> isShowingPanelB = new StateValue<>();
            isShowingPanelB.set(stateContainer.isShowingPanelB);
            StateValue<Boolean> isShowingPanelC = new StateValue<>();
            isShowingPanelC.set(stateContainer.isShowingPanelC);
            StateValue<Boolean> isShowingPanelD = new StateValue<>();
            isShowingPanelD.set(stateContainer.isShowingPanelD);
            StateValue<Boolean> isShowingPanelOver = new StateValue<>();
            isShowingPanelOver.set(stateContainer.isShowingPanelOver);
            StateValue<Boolean> isShowingConfirm = new StateValue<>();
            isShowingConfirm.set(stateContainer.isShowingConfirm);
            StateValue<Boolean> isOverPaid = new StateValue<>();
            isOverPaid.set(stateContainer.isOverPaid);
            // Seven positional holders, with isOverPaid last; the order must match the Spec
            // signature.
            CardNotificacaoFeedReceitaItemHalfSpec.updateBackToFront(isShowingPanelA, isShowingPanelB,
                    isShowingPanelC, isShowingPanelD, isShowingPanelOver, isShowingConfirm, isOverPaid);
            half.mStateContainer.isShowingPanelA = isShowingPanelA.get().booleanValue();
            half.mStateContainer.isShowingPanelB = isShowingPanelB.get().booleanValue();
            half.mStateContainer.isShowingPanelC = isShowingPanelC.get().booleanValue();
            half.mStateContainer.isShowingPanelD = isShowingPanelD.get().booleanValue();
            half.mStateContainer.isShowingPanelOver = isShowingPanelOver.get().booleanValue();
            half.mStateContainer.isShowingConfirm = isShowingConfirm.get().booleanValue();
            // All seven results are unboxed, so every holder must come back non-null.
            half.mStateContainer.isOverPaid = isOverPaid.get().booleanValue();
        }
    }

    /**
     * Plain holder for the eleven state fields; a new container starts at false and null until
     * createInitialState or transferState fills it.
     */
    static class CardNotificacaoFeedReceitaItemHalfStateContainer implements StateContainer {
        /**
         * Written only together with pppRest by the display-value update; may be null.
         */
        @State
        String displayValue;
        /**
         * Not seeded by createInitialState, so it starts false and changes only through
         * updateIsOverPaid or the back-to-front update.
         */
        @State
        boolean isOverPaid;
        /**
         * Seeded at creation and rewritten by its own update and by every back-to update.
         */
        @State
        boolean isShowingConfirm;
        /**
         * The four lettered panel flags are each seeded at creation, changed alone by their
         * showing update, and changed together by the back-to updates.
         */
        @State
        boolean isShowingPanelA;
        @State
        boolean isShowingPanelB;
        @State
        boolean isShowingPanelC;
        @State
        boolean isShowingPanelD;
        /**
         * Treated like the lettered panel flags by the creation and back-to updates.
         */
        @State
        boolean isShowingPanelOver;
        /**
         * Not seeded at creation, so it starts false; only updateState changes it.
         */
        @State
        boolean isUpdateText;
        /**
         * Boxed so it can be null until the Spec provides a value.
         */
        @State
        Long novaData;
        /**
         * May be null; updated only alongside displayValue.
         */
        @State
        String pppRest;
    }
}
