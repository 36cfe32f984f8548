/*
 * Defines a Litho component that draws a card for one FeedNotification. Its layout, transition,
 * click handling and state rules are all handed to static methods of
 * CardNotificacaoFeedReceitaItemSpec. A Builder sets the required notification prop and the
 * optional fragManager prop. The framework then seeds eleven state values in createInitialState,
 * carries them to later instances with transferState, and passes props and state to the spec's
 * onCreateLayout. Clicks travel from a static handler factory through dispatchOnEvent to a private
 * method that forwards props to the spec; state changes go through the static update methods,
 * whose StateUpdate objects rewrite the state and lead to a new layout.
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
 * Instances come only from create and its Builder, because the constructor is private. Each
 * instance owns exactly one state container, and makeShallowCopy replaces it so that copies never
 * share one.
 */
public final class CardNotificacaoFeedReceitaItem extends Component {
    /**
     * Optional, so it may stay null. Among the handlers, only onClickRecebData and onClickData
     * pass it on to the spec, and onCreateLayout never receives it. It still takes part in
     * isEquivalentTo through equals.
     */
    @Prop(optional = true, resType = ResType.NONE)
    FragmentManager fragManager;
    /**
     * Required: Builder.build fails through checkArgs unless notification(...) was called. A null
     * passed to that setter still counts as set. This prop is passed to the layout and to most
     * click handlers.
     */
    @Prop(optional = false, resType = ResType.NONE)
    FeedNotification notification;
    /**
     * Holds the eleven state values that onCreateLayout reads and isEquivalentTo compares. A new
     * container starts with false and null fields. It is filled by createInitialState or
     * transferState, and later rewritten by the StateUpdate classes, which write into the
     * container of the component they receive.
     */
    private CardNotificacaoFeedReceitaItemStateContainer mStateContainer = new CardNotificacaoFeedReceitaItemStateContainer();

    /**
     * The string passed to the base class is the component's simple name. Keeping the constructor
     * private forces callers through create, which wraps each new instance in its own Builder.
     */
    private CardNotificacaoFeedReceitaItem() {
        super("CardNotificacaoFeedReceitaItem");
    }

    /**
     * Lets the framework read this instance's container. It can then hand the container to a later
     * instance's transferState, or to StateUpdate.updateState as the values before an update.
     */
    @Override
    protected StateContainer getStateContainer() {
        return mStateContainer;
    }

    /**
     * When the configuration flag is on, the base-class comparison replaces all the field-by-field
     * checks below.
     */
    @Override
    public boolean isEquivalentTo(Component component) {
        if (ComponentsConfiguration.useNewIsEquivalentTo) {
            return super.isEquivalentTo(component);
        }
        if (this == component) {
            return true;
        }
        // A null argument or any other component class skips to the final return false. Since the
        // class is final, getClass equality is the same as an instanceof test here.
        if (component != null && getClass() == component.getClass()) {
            CardNotificacaoFeedReceitaItem item = (CardNotificacaoFeedReceitaItem) component;
            // Equal ids short-circuit to true before any prop or state is looked at. Two instances
            // that share an id are therefore equivalent even if their notification differs.
            if (getId() == item.getId()) {
                return true;
            }
            FragmentManager fragManager = this.fragManager;
            // Null-safe comparison: both null counts as equal, and one null with the other not
            // counts as different; otherwise equals decides. The same pattern covers notification,
            // displayValue, novaData and pppRest.
            if (fragManager != null ? !fragManager.equals(item.fragManager) : item.fragManager != null) {
                return false;
            }
            FeedNotification notification = this.notification;
            if (notification != null ? !notification.equals(item.notification) : item.notification != null) {
                return false;
            }
            // State is compared as well as props. For example, two cards with the same
            // notification but isShowingPanelA true in one and false in the other are not
            // equivalent, so the framework will not treat them as interchangeable.
            if (mStateContainer.displayValue != null
                    ? !mStateContainer.displayValue.equals(item.mStateContainer.displayValue)
                    : item.mStateContainer.displayValue != null) {
                return false;
            }
            // The eight boolean state fields are primitives compared with !=, so no null case
            // exists for them.
            if (mStateContainer.isOverPaid != item.mStateContainer.isOverPaid) {
                return false;
            }
            if (mStateContainer.isShowingConfirm != item.mStateContainer.isShowingConfirm) {
                return false;
            }
            if (mStateContainer.isShowingPanelA != item.mStateContainer.isShowingPanelA) {
                return false;
            }
            if (mStateContainer.isShowingPanelB != item.mStateContainer.isShowingPanelB) {
                return false;
            }
            if (mStateContainer.isShowingPanelC != item.mStateContainer.isShowingPanelC) {
                return false;
            }
            if (mStateContainer.isShowingPanelD != item.mStateContainer.isShowingPanelD) {
                return false;
            }
            if (mStateContainer.isShowingPanelOver != item.mStateContainer.isShowingPanelOver) {
                return false;
            }
            if (mStateContainer.isUpdateText != item.mStateContainer.isUpdateText) {
                return false;
            }
            // novaData is a boxed Long compared with equals, so two separately boxed Longs holding
            // the same number still match.
            if (mStateContainer.novaData != null ? !mStateContainer.novaData.equals(item.mStateContainer.novaData)
                    : item.mStateContainer.novaData != null) {
                return false;
            }
            if (mStateContainer.pppRest != null ? !mStateContainer.pppRest.equals(item.mStateContainer.pppRest)
                    : item.mStateContainer.pppRest != null) {
                return false;
            }
            // Reached only when both props and all eleven state values match.
            return true;
        }
        return false;
    }

    /**
     * Each create...StateUpdate method returns a fresh update object with no fields of its own.
     * The static update methods call these on the component found in the context's scope, and the
     * update reads its inputs from the container it is given later.
     */
    private UpdateBackToFrontStateUpdate createUpdateBackToFrontStateUpdate() {
        return new UpdateBackToFrontStateUpdate();
    }

    /**
     * The resulting update runs the spec's updateBackToPanelA over the six panel and confirm
     * flags, and leaves isOverPaid alone.
     */
    private UpdateBackToPanelAStateUpdate createUpdateBackToPanelAStateUpdate() {
        return new UpdateBackToPanelAStateUpdate();
    }

    /**
     * Same six-flag shape as the panel A update, routed to the spec's updateBackToPanelB.
     */
    private UpdateBackToPanelBStateUpdate createUpdateBackToPanelBStateUpdate() {
        return new UpdateBackToPanelBStateUpdate();
    }

    /**
     * Same six-flag shape, routed to the spec's updateBackToPanelC.
     */
    private UpdateBackToPanelCStateUpdate createUpdateBackToPanelCStateUpdate() {
        return new UpdateBackToPanelCStateUpdate();
    }

    /**
     * Same six-flag shape, routed to the spec's updateBackToPanelOver.
     */
    private UpdateBackToPanelOverStateUpdate createUpdateBackToPanelOverStateUpdate() {
        return new UpdateBackToPanelOverStateUpdate();
    }

    /**
     * The resulting update touches only isShowingPanelA.
     */
    private UpdateShowingPanelAStateUpdate createUpdateShowingPanelAStateUpdate() {
        return new UpdateShowingPanelAStateUpdate();
    }

    private UpdateShowingPanelBStateUpdate createUpdateShowingPanelBStateUpdate() {
        return new UpdateShowingPanelBStateUpdate();
    }

    private UpdateShowingPanelCStateUpdate createUpdateShowingPanelCStateUpdate() {
        return new UpdateShowingPanelCStateUpdate();
    }

    /**
     * The resulting update touches only isShowingPanelD, which no back-to update leaves out: all
     * five back-to updates also write it.
     */
    private UpdateShowingPanelDStateUpdate createUpdateShowingPanelDStateUpdate() {
        return new UpdateShowingPanelDStateUpdate();
    }

    private UpdateShowingPanelOverStateUpdate createUpdateShowingPanelOverStateUpdate() {
        return new UpdateShowingPanelOverStateUpdate();
    }

    /**
     * The resulting update touches only isShowingConfirm.
     */
    private UpdateShowingConfirmStateUpdate createUpdateShowingConfirmStateUpdate() {
        return new UpdateShowingConfirmStateUpdate();
    }

    /**
     * The resulting update touches only isUpdateText. It is the single StateUpdate in this class
     * that writes that field.
     */
    private UpdateStateStateUpdate createUpdateStateStateUpdate() {
        return new UpdateStateStateUpdate();
    }

    /**
     * The resulting update changes displayValue and pppRest together in one spec call.
     */
    private UpdateDisplayValueStateUpdate createUpdateDisplayValueStateUpdate() {
        return new UpdateDisplayValueStateUpdate();
    }

    /**
     * The resulting update touches only isOverPaid.
     */
    private UpdateIsOverPaidStateUpdate createUpdateIsOverPaidStateUpdate() {
        return new UpdateIsOverPaidStateUpdate();
    }

    /**
     * The resulting update touches only novaData.
     */
    private UpdateNovaDataStateUpdate createUpdateNovaDataStateUpdate() {
        return new UpdateNovaDataStateUpdate();
    }

    /**
     * Copies props through the base shallow copy, but gives the copy its own empty container so
     * that updates on the copy cannot write into the original's fields. The framework fills the
     * new container again through createInitialState or transferState.
     */
    @Override
    public CardNotificacaoFeedReceitaItem makeShallowCopy() {
        CardNotificacaoFeedReceitaItem item = (CardNotificacaoFeedReceitaItem) super.makeShallowCopy();
        item.mStateContainer = new CardNotificacaoFeedReceitaItemStateContainer();
        return item;
    }

    /**
     * Passes the notification plus all eleven state values to the spec in a fixed positional
     * order. That order must match the spec's parameter list exactly: several adjacent arguments
     * are booleans, and two Strings sit apart, so a swapped pair would still compile but draw the
     * wrong panel.
     */
    @Override
    protected Component onCreateLayout(ComponentContext context) {
        return CardNotificacaoFeedReceitaItemSpec.onCreateLayout(context, notification, mStateContainer.isShowingPanelA,
                mStateContainer.isShowingPanelB, mStateContainer.isShowingPanelC, mStateContainer.isShowingPanelD,
                mStateContainer.isShowingPanelOver, mStateContainer.isUpdateText, mStateContainer.displayValue,
                mStateContainer.novaData, mStateContainer.pppRest, mStateContainer.isShowingConfirm,
                mStateContainer.isOverPaid);
    }

    /**
     * Creates one empty holder for each of the nine values the spec initialises. isOverPaid and
     * isUpdateText get no holder, so a new container keeps them false. Example: if the spec sets
     * only isShowingPanelA to true, the container ends with A true, the other flags false, and
     * displayValue, pppRest and novaData null.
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
        CardNotificacaoFeedReceitaItemSpec.createInitialState(context, isShowingPanelA, isShowingPanelB,
                isShowingPanelC, isShowingPanelD, isShowingPanelOver, displayValue, novaData, pppRest,
                isShowingConfirm);
        // A holder the spec left unset returns null. Each check keeps the container's default in
        // that case instead of unboxing null, which would throw NullPointerException.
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
        if (displayValue.get() != null) {
            mStateContainer.displayValue = displayValue.get();
        }
        if (novaData.get() != null) {
            mStateContainer.novaData = novaData.get();
        }
        if (pppRest.get() != null) {
            mStateContainer.pppRest = pppRest.get();
        }
        if (isShowingConfirm.get() != null) {
            mStateContainer.isShowingConfirm = isShowingConfirm.get().booleanValue();
        }
    }

    /**
     * Delegates transitions entirely; the spec receives only the context, with no props or state.
     */
    @Override
    protected Transition onCreateTransition(ComponentContext context) {
        return CardNotificacaoFeedReceitaItemSpec.onCreateTransition(context);
    }

    /**
     * Reads the notification from the dispatcher the handler carries rather than from this. The
     * values therefore come from whichever component instance the handler is bound to.
     */
    private void onClickRecebNao(HasEventDispatcher dispatcher, ComponentContext context, View view) {
        CardNotificacaoFeedReceitaItemSpec.onClickRecebNao(context, view,
                ((CardNotificacaoFeedReceitaItem) dispatcher).notification);
    }

    /**
     * Forwards the clicked view and the notification from the bound component; fragManager is not
     * passed on this path.
     */
    private void onClickRecebAmanha(HasEventDispatcher dispatcher, ComponentContext context, View view) {
        CardNotificacaoFeedReceitaItemSpec.onClickRecebAmanha(context, view,
                ((CardNotificacaoFeedReceitaItem) dispatcher).notification);
    }

    /**
     * One of the two click paths that also pass fragManager. The spec may receive null there,
     * since that prop is optional and has no default.
     */
    private void onClickRecebData(HasEventDispatcher dispatcher, ComponentContext context, View view) {
        CardNotificacaoFeedReceitaItem item = (CardNotificacaoFeedReceitaItem) dispatcher;
        CardNotificacaoFeedReceitaItemSpec.onClickRecebData(context, view, item.notification, item.fragManager);
    }

    /**
     * Same forwarding pattern: context, clicked view and the bound component's notification.
     */
    private void onClickNada(HasEventDispatcher dispatcher, ComponentContext context, View view) {
        CardNotificacaoFeedReceitaItemSpec.onClickNada(context, view,
                ((CardNotificacaoFeedReceitaItem) dispatcher).notification);
    }

    /**
     * Same forwarding pattern as onClickNada, but calls the spec's onClickNada2.
     */
    private void onClickNada2(HasEventDispatcher dispatcher, ComponentContext context, View view) {
        CardNotificacaoFeedReceitaItemSpec.onClickNada2(context, view,
                ((CardNotificacaoFeedReceitaItem) dispatcher).notification);
    }

    /**
     * Forwards context, view and notification to the spec's onClickDescontar.
     */
    private void onClickDescontar(HasEventDispatcher dispatcher, ComponentContext context, View view) {
        CardNotificacaoFeedReceitaItemSpec.onClickDescontar(context, view,
                ((CardNotificacaoFeedReceitaItem) dispatcher).notification);
    }

    /**
     * The second path that carries fragManager, here to the spec's onClickData, together with the
     * notification.
     */
    private void onClickData(HasEventDispatcher dispatcher, ComponentContext context, View view) {
        CardNotificacaoFeedReceitaItem item = (CardNotificacaoFeedReceitaItem) dispatcher;
        CardNotificacaoFeedReceitaItemSpec.onClickData(context, view, item.notification, item.fragManager);
    }

    /**
     * Forwards context, view and notification to the spec's onClickProxima.
     */
    private void onClickProxima(HasEventDispatcher dispatcher, ComponentContext context, View view) {
        CardNotificacaoFeedReceitaItemSpec.onClickProxima(context, view,
                ((CardNotificacaoFeedReceitaItem) dispatcher).notification);
    }

    /**
     * The spec receives no props on this path, only the context and the clicked view.
     */
    private void onClickC(HasEventDispatcher dispatcher, ComponentContext context, View view) {
        CardNotificacaoFeedReceitaItem item = (CardNotificacaoFeedReceitaItem) dispatcher;
        CardNotificacaoFeedReceitaItemSpec.onClickC(context, view);
    }

    /**
     * Like onClickC, passes just the context and view.
     */
    private void onClickD(HasEventDispatcher dispatcher, ComponentContext context, View view) {
        CardNotificacaoFeedReceitaItem item = (CardNotificacaoFeedReceitaItem) dispatcher;
        CardNotificacaoFeedReceitaItemSpec.onClickD(context, view);
    }

    /**
     * Passes just the context and view, with no notification.
     */
    private void onClickOver(HasEventDispatcher dispatcher, ComponentContext context, View view) {
        CardNotificacaoFeedReceitaItem item = (CardNotificacaoFeedReceitaItem) dispatcher;
        CardNotificacaoFeedReceitaItemSpec.onClickOver(context, view);
    }

    /**
     * Passes just the context and view to the spec's onClickPanelD.
     */
    private void onClickPanelD(HasEventDispatcher dispatcher, ComponentContext context, View view) {
        CardNotificacaoFeedReceitaItem item = (CardNotificacaoFeedReceitaItem) dispatcher;
        CardNotificacaoFeedReceitaItemSpec.onClickPanelD(context, view);
    }

    /**
     * Takes no view: dispatchOnEvent calls it without the ClickEvent's view, so the spec works
     * from the context and notification alone.
     */
    private void onClickP(HasEventDispatcher dispatcher, ComponentContext context) {
        CardNotificacaoFeedReceitaItemSpec.onClickP(context, ((CardNotificacaoFeedReceitaItem) dispatcher).notification);
    }

    /**
     * Forwards context, view and notification to the spec's onClickN.
     */
    private void onClickN(HasEventDispatcher dispatcher, ComponentContext context, View view) {
        CardNotificacaoFeedReceitaItemSpec.onClickN(context, view,
                ((CardNotificacaoFeedReceitaItem) dispatcher).notification);
    }

    /**
     * Forwards context, view and notification to the spec's plain onClick.
     */
    private void onClick(HasEventDispatcher dispatcher, ComponentContext context, View view) {
        CardNotificacaoFeedReceitaItemSpec.onClick(context, view,
                ((CardNotificacaoFeedReceitaItem) dispatcher).notification);
    }

    /**
     * Forwards context, view and notification to the spec's onClickSIM.
     */
    private void onClickSIM(HasEventDispatcher dispatcher, ComponentContext context, View view) {
        CardNotificacaoFeedReceitaItemSpec.onClickSIM(context, view,
                ((CardNotificacaoFeedReceitaItem) dispatcher).notification);
    }

    /**
     * Like the other back handlers, passes only context and view; no prop reaches the spec here.
     */
    private void backToFront(HasEventDispatcher dispatcher, ComponentContext context, View view) {
        CardNotificacaoFeedReceitaItem item = (CardNotificacaoFeedReceitaItem) dispatcher;
        CardNotificacaoFeedReceitaItemSpec.backToFront(context, view);
    }

    /**
     * Passes only context and view to the spec's backToPanelA.
     */
    private void backToPanelA(HasEventDispatcher dispatcher, ComponentContext context, View view) {
        CardNotificacaoFeedReceitaItem item = (CardNotificacaoFeedReceitaItem) dispatcher;
        CardNotificacaoFeedReceitaItemSpec.backToPanelA(context, view);
    }

    /**
     * Passes only context and view to the spec's backToPanelB.
     */
    private void backToPanelB(HasEventDispatcher dispatcher, ComponentContext context, View view) {
        CardNotificacaoFeedReceitaItem item = (CardNotificacaoFeedReceitaItem) dispatcher;
        CardNotificacaoFeedReceitaItemSpec.backToPanelB(context, view);
    }

    /**
     * Passes only context and view to the spec's backToPanelC.
     */
    private void backToPanelC(HasEventDispatcher dispatcher, ComponentContext context, View view) {
        CardNotificacaoFeedReceitaItem item = (CardNotificacaoFeedReceitaItem) dispatcher;
        CardNotificacaoFeedReceitaItemSpec.backToPanelC(context, view);
    }

    /**
     * Each factory stores the context as params[0], which dispatchOnEvent reads back and casts.
     * The id given here must equal a case label in dispatchOnEvent; if it does not, clicks on the
     * handler fall to the default branch and do nothing.
     */
    public static EventHandler<ClickEvent> onClickRecebNao(ComponentContext context) {
        return newEventHandler(context, 85797560, new Object[]{context});
    }

    public static EventHandler<ClickEvent> onClickRecebAmanha(ComponentContext context) {
        return newEventHandler(context, 128164086, new Object[]{context});
    }

    /**
     * Its handler ends in onClickRecebData, one of the two paths that carry fragManager to the
     * spec.
     */
    public static EventHandler<ClickEvent> onClickRecebData(ComponentContext context) {
        return newEventHandler(context, -1635540594, new Object[]{context});
    }

    public static EventHandler<ClickEvent> onClickNada(ComponentContext context) {
        return newEventHandler(context, -1996035079, new Object[]{context});
    }

    public static EventHandler<ClickEvent> onClickNada2(ComponentContext context) {
        return newEventHandler(context, -1747545255, new Object[]{context});
    }

    public static EventHandler<ClickEvent> onClickDescontar(ComponentContext context) {
        return newEventHandler(context, -829808500, new Object[]{context});
    }

    /**
     * Its handler ends in onClickData, the other path that carries fragManager.
     */
    public static EventHandler<ClickEvent> onClickData(ComponentContext context) {
        return newEventHandler(context, -1996332493, new Object[]{context});
    }

    public static EventHandler<ClickEvent> onClickProxima(ComponentContext context) {
        return newEventHandler(context, -2081141431, new Object[]{context});
    }

    /**
     * The ids for onClickC and onClickD differ by one. An edit that mistypes either would still
     * compile and silently route clicks to the other handler.
     */
    public static EventHandler<ClickEvent> onClickC(ComponentContext context) {
        return newEventHandler(context, 1040695930, new Object[]{context});
    }

    public static EventHandler<ClickEvent> onClickD(ComponentContext context) {
        return newEventHandler(context, 1040695931, new Object[]{context});
    }

    public static EventHandler<ClickEvent> onClickOver(ComponentContext context) {
        return newEventHandler(context, -1995985059, new Object[]{context});
    }

    /**
     * Routed through dispatchOnEvent to onClickPanelD, which passes no notification.
     */
    public static EventHandler<ClickEvent> onClickPanelD(ComponentContext context) {
        return newEventHandler(context, 1718233865, new Object[]{context});
    }

    /**
     * On this handler's dispatch path the ClickEvent's view is dropped before the spec is called.
     */
    public static EventHandler<ClickEvent> onClickP(ComponentContext context) {
        return newEventHandler(context, 1040695943, new Object[]{context});
    }

    public static EventHandler<ClickEvent> onClickN(ComponentContext context) {
        return newEventHandler(context, 1040695941, new Object[]{context});
    }

    /**
     * Routed to the private onClick. That method is private and takes a dispatcher, so this public
     * factory is the only way callers reach it.
     */
    public static EventHandler<ClickEvent> onClick(ComponentContext context) {
        return newEventHandler(context, -1351902487, new Object[]{context});
    }

    public static EventHandler<ClickEvent> onClickSIM(ComponentContext context) {
        return newEventHandler(context, -618573522, new Object[]{context});
    }

    /**
     * Routed to backToFront, which passes only context and view.
     */
    public static EventHandler<ClickEvent> backToFront(ComponentContext context) {
        return newEventHandler(context, 1845118343, new Object[]{context});
    }

    /**
     * The three back-to-panel ids are consecutive, and each must keep its own case in
     * dispatchOnEvent; a duplicate case label would not compile.
     */
    public static EventHandler<ClickEvent> backToPanelA(ComponentContext context) {
        return newEventHandler(context, 1634646815, new Object[]{context});
    }

    public static EventHandler<ClickEvent> backToPanelB(ComponentContext context) {
        return newEventHandler(context, 1634646816, new Object[]{context});
    }

    public static EventHandler<ClickEvent> backToPanelC(ComponentContext context) {
        return newEventHandler(context, 1634646817, new Object[]{context});
    }

    // Routes each event by the id its handler was created with above
    @Override
    public Object dispatchOnEvent(EventHandler handler, Object o) {
        // Each click case casts the payload to ClickEvent and takes the context from params[0], as
        // stored by the factories. A handler created with other params or another event type under
        // one of these ids would fail a cast.
        switch (handler.id) {
            case -2081141431:
                {
                    ClickEvent event = (ClickEvent) o;
                    onClickProxima(handler.mHasEventDispatcher, (ComponentContext) handler.params[0], event.view);
                    return null;
                }
            case -1996332493:
                {
                    ClickEvent event = (ClickEvent) o;
                    onClickData(handler.mHasEventDispatcher, (ComponentContext) handler.params[0], event.view);
                    return null;
                }
            case -1996035079:
                {
                    ClickEvent event = (ClickEvent) o;
                    onClickNada(handler.mHasEventDispatcher, (ComponentContext) handler.params[0], event.view);
                    return null;
                }
            case -1995985059:
                {
                    ClickEvent event = (ClickEvent) o;
                    onClickOver(handler.mHasEventDispatcher, (ComponentContext) handler.params[0], event.view);
                    return null;
                }
            case -1747545255:
                {
                    ClickEvent event = (ClickEvent) o;
                    onClickNada2(handler.mHasEventDispatcher, (ComponentContext) handler.params[0], event.view);
                    return null;
                }
            case -1635540594:
                {
                    ClickEvent event = (ClickEvent) o;
                    onClickRecebData(handler.mHasEventDispatcher, (ComponentContext) handler.params[0], event.view);
                    return null;
                }
            case -1351902487:
                {
                    ClickEvent event = (ClickEvent) o;
                    onClick(handler.mHasEventDispatcher, (ComponentContext) handler.params[0], event.view);
                    return null;
                }
            // This id carries an ErrorEvent rather than a ClickEvent and goes to the base
            // dispatchErrorEvent with the stored context. None of the factories in this class
            // creates a handler with it.
            case -1048037474:
                dispatchErrorEvent((ComponentContext) handler.params[0], (ErrorEvent) o);
                return null;
            case -829808500:
                {
                    ClickEvent event = (ClickEvent) o;
                    onClickDescontar(handler.mHasEventDispatcher, (ComponentContext) handler.params[0], event.view);
                    return null;
                }
            case -618573522:
                {
                    ClickEvent event = (ClickEvent) o;
                    onClickSIM(handler.mHasEventDispatcher, (ComponentContext) handler.params[0], event.view);
                    return null;
                }
            case 85797560:
                {
                    ClickEvent event = (ClickEvent) o;
                    onClickRecebNao(handler.mHasEventDispatcher, (ComponentContext) handler.params[0], event.view);
                    return null;
                }
            case 128164086:
                {
                    ClickEvent event = (ClickEvent) o;
                    onClickRecebAmanha(handler.mHasEventDispatcher, (ComponentContext) handler.params[0], event.view);
                    return null;
                }
            case 1040695930:
                {
                    ClickEvent event = (ClickEvent) o;
                    onClickC(handler.mHasEventDispatcher, (ComponentContext) handler.params[0], event.view);
                    return null;
                }
            case 1040695931:
                {
                    ClickEvent event = (ClickEvent) o;
                    onClickD(handler.mHasEventDispatcher, (ComponentContext) handler.params[0], event.view);
                    return null;
                }
            case 1040695941:
                {
                    ClickEvent event = (ClickEvent) o;
                    onClickN(handler.mHasEventDispatcher, (ComponentContext) handler.params[0], event.view);
                    return null;
                }
            // The event is still cast here, but its view is not passed on, matching the
            // two-argument onClickP.
            case 1040695943:
                {
                    ClickEvent event = (ClickEvent) o;
                    onClickP(handler.mHasEventDispatcher, (ComponentContext) handler.params[0]);
                    return null;
                }
            case 1634646815:
                {
                    ClickEvent event = (ClickEvent) o;
                    backToPanelA(handler.mHasEventDispatcher, (ComponentContext) handler.params[0], event.view);
                    return null;
                }
            case 1634646816:
                {
                    ClickEvent event = (ClickEvent) o;
                    backToPanelB(handler.mHasEventDispatcher, (ComponentContext) handler.params[0], event.view);
                    return null;
                }
            case 1634646817:
                {
                    ClickEvent event = (ClickEvent) o;
                    backToPanelC(handler.mHasEventDispatcher, (ComponentContext) handler.params[0], event.view);
                    return null;
                }
            case 1718233865:
                {
                    ClickEvent event = (ClickEvent) o;
                    onClickPanelD(handler.mHasEventDispatcher, (ComponentContext) handler.params[0], event.view);
                    return null;
                }
            case 1845118343:
                {
                    ClickEvent event = (ClickEvent) o;
                    backToFront(handler.mHasEventDispatcher, (ComponentContext) handler.params[0], event.view);
                    return null;
                }
            // Unknown ids are ignored. Every branch, handled or not, returns null, so callers
            // never get a result from a click.
            default:
                return null;
        }
    }

    /**
     * Copies all eleven values from the previous instance's container, so the new component keeps
     * the visible panel, the texts and novaData. A field left out of this list would fall back to
     * false or null on the new instance.
     */
    @Override
    protected void transferState(ComponentContext context, StateContainer container) {
        CardNotificacaoFeedReceitaItemStateContainer previousState = (CardNotificacaoFeedReceitaItemStateContainer) container;
        mStateContainer.displayValue = previousState.displayValue;
        mStateContainer.isOverPaid = previousState.isOverPaid;
        mStateContainer.isShowingConfirm = previousState.isShowingConfirm;
        mStateContainer.isShowingPanelA = previousState.isShowingPanelA;
        mStateContainer.isShowingPanelB = previousState.isShowingPanelB;
        mStateContainer.isShowingPanelC = previousState.isShowingPanelC;
        mStateContainer.isShowingPanelD = previousState.isShowingPanelD;
        mStateContainer.isShowingPanelOver = previousState.isShowingPanelOver;
        mStateContainer.isUpdateText = previousState.isUpdateText;
        mStateContainer.novaData = previousState.novaData;
        mStateContainer.pppRest = previousState.pppRest;
    }

    /**
     * Looks up the component the context is scoped to. Without one, the call returns and the
     * update is dropped without notice. The plain variant uses updateStateSync, just as the Sync
     * variant does, and the string labels the update.
     */
    protected static void updateBackToFront(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        // If the scope is some other component, this cast throws ClassCastException. These methods
        // must be called with a context scoped to this component.
        context.updateStateSync(((CardNotificacaoFeedReceitaItem) componentScope).createUpdateBackToFrontStateUpdate(),
                "CardNotificacaoFeedReceitaItem.updateBackToFront");
    }

    /**
     * Same scope lookup, but hands the update to updateStateAsync, so Litho can compute the new
     * layout off the calling thread.
     */
    protected static void updateBackToFrontAsync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateAsync(((CardNotificacaoFeedReceitaItem) componentScope).createUpdateBackToFrontStateUpdate(),
                "CardNotificacaoFeedReceitaItem.updateBackToFront");
    }

    /**
     * Same behaviour as updateBackToFront; both request a synchronous state update with the same
     * label.
     */
    protected static void updateBackToFrontSync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((CardNotificacaoFeedReceitaItem) componentScope).createUpdateBackToFrontStateUpdate(),
                "CardNotificacaoFeedReceitaItem.updateBackToFront");
    }

    /**
     * Queues a synchronous update that sets the six panel and confirm flags through the spec's
     * updateBackToPanelA. A null scope drops it.
     */
    protected static void updateBackToPanelA(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((CardNotificacaoFeedReceitaItem) componentScope).createUpdateBackToPanelAStateUpdate(),
                "CardNotificacaoFeedReceitaItem.updateBackToPanelA");
    }

    /**
     * Asynchronous form of the panel A back-to update, with the same label.
     */
    protected static void updateBackToPanelAAsync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateAsync(((CardNotificacaoFeedReceitaItem) componentScope).createUpdateBackToPanelAStateUpdate(),
                "CardNotificacaoFeedReceitaItem.updateBackToPanelA");
    }

    /**
     * Explicit synchronous form; it behaves exactly like updateBackToPanelA.
     */
    protected static void updateBackToPanelASync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((CardNotificacaoFeedReceitaItem) componentScope).createUpdateBackToPanelAStateUpdate(),
                "CardNotificacaoFeedReceitaItem.updateBackToPanelA");
    }

    /**
     * Queues a synchronous update that rewrites the six panel and confirm flags through the spec's
     * updateBackToPanelB.
     */
    protected static void updateBackToPanelB(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((CardNotificacaoFeedReceitaItem) componentScope).createUpdateBackToPanelBStateUpdate(),
                "CardNotificacaoFeedReceitaItem.updateBackToPanelB");
    }

    /**
     * Asynchronous form of the panel B back-to update.
     */
    protected static void updateBackToPanelBAsync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateAsync(((CardNotificacaoFeedReceitaItem) componentScope).createUpdateBackToPanelBStateUpdate(),
                "CardNotificacaoFeedReceitaItem.updateBackToPanelB");
    }

    /**
     * Synchronous form, matching updateBackToPanelB.
     */
    protected static void updateBackToPanelBSync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((CardNotificacaoFeedReceitaItem) componentScope).createUpdateBackToPanelBStateUpdate(),
                "CardNotificacaoFeedReceitaItem.updateBackToPanelB");
    }

    /**
     * Queues a synchronous update that rewrites the six panel and confirm flags through the spec's
     * updateBackToPanelC.
     */
    protected static void updateBackToPanelC(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((CardNotificacaoFeedReceitaItem) componentScope).createUpdateBackToPanelCStateUpdate(),
                "CardNotificacaoFeedReceitaItem.updateBackToPanelC");
    }

    /**
     * Asynchronous form of the panel C back-to update.
     */
    protected static void updateBackToPanelCAsync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateAsync(((CardNotificacaoFeedReceitaItem) componentScope).createUpdateBackToPanelCStateUpdate(),
                "CardNotificacaoFeedReceitaItem.updateBackToPanelC");
    }

    /**
     * Synchronous form, matching updateBackToPanelC.
     */
    protected static void updateBackToPanelCSync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((CardNotificacaoFeedReceitaItem) componentScope).createUpdateBackToPanelCStateUpdate(),
                "CardNotificacaoFeedReceitaItem.updateBackToPanelC");
    }

    /**
     * Queues a synchronous update through the spec's updateBackToPanelOver. Like the other
     * back-to-panel updates, it never writes isOverPaid.
     */
    protected static void updateBackToPanelOver(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((CardNotificacaoFeedReceitaItem) componentScope)
                .createUpdateBackToPanelOverStateUpdate(), "CardNotificacaoFeedReceitaItem.updateBackToPanelOver");
    }

    /**
     * Asynchronous form of the panel Over back-to update.
     */
    protected static void updateBackToPanelOverAsync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateAsync(((CardNotificacaoFeedReceitaItem) componentScope)
                .createUpdateBackToPanelOverStateUpdate(), "CardNotificacaoFeedReceitaItem.updateBackToPanelOver");
    }

    /**
     * Synchronous form, matching updateBackToPanelOver.
     */
    protected static void updateBackToPanelOverSync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((CardNotificacaoFeedReceitaItem) componentScope)
                .createUpdateBackToPanelOverStateUpdate(), "CardNotificacaoFeedReceitaItem.updateBackToPanelOver");
    }

    /**
     * Queues a synchronous update that hands only isShowingPanelA to the spec.
     */
    protected static void updateShowingPanelA(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((CardNotificacaoFeedReceitaItem) componentScope).createUpdateShowingPanelAStateUpdate(),
                "CardNotificacaoFeedReceitaItem.updateShowingPanelA");
    }

    /**
     * Asynchronous form; only isShowingPanelA changes.
     */
    protected static void updateShowingPanelAAsync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateAsync(((CardNotificacaoFeedReceitaItem) componentScope)
                .createUpdateShowingPanelAStateUpdate(), "CardNotificacaoFeedReceitaItem.updateShowingPanelA");
    }

    /**
     * Synchronous form, matching updateShowingPanelA.
     */
    protected static void updateShowingPanelASync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((CardNotificacaoFeedReceitaItem) componentScope).createUpdateShowingPanelAStateUpdate(),
                "CardNotificacaoFeedReceitaItem.updateShowingPanelA");
    }

    /**
     * Queues a synchronous update that hands only isShowingPanelB to the spec. The other flags
     * keep the values already in the receiving container.
     */
    protected static void updateShowingPanelB(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((CardNotificacaoFeedReceitaItem) componentScope).createUpdateShowingPanelBStateUpdate(),
                "CardNotificacaoFeedReceitaItem.updateShowingPanelB");
    }

    /**
     * Asynchronous form; only isShowingPanelB changes.
     */
    protected static void updateShowingPanelBAsync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateAsync(((CardNotificacaoFeedReceitaItem) componentScope)
                .createUpdateShowingPanelBStateUpdate(), "CardNotificacaoFeedReceitaItem.updateShowingPanelB");
    }

    /**
     * Synchronous form, matching updateShowingPanelB.
     */
    protected static void updateShowingPanelBSync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((CardNotificacaoFeedReceitaItem) componentScope).createUpdateShowingPanelBStateUpdate(),
                "CardNotificacaoFeedReceitaItem.updateShowingPanelB");
    }

    /**
     * Queues a synchronous update that hands only isShowingPanelC to the spec.
     */
    protected static void updateShowingPanelC(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((CardNotificacaoFeedReceitaItem) componentScope).createUpdateShowingPanelCStateUpdate(),
                "CardNotificacaoFeedReceitaItem.updateShowingPanelC");
    }

    /**
     * Asynchronous form; only isShowingPanelC changes.
     */
    protected static void updateShowingPanelCAsync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateAsync(((CardNotificacaoFeedReceitaItem) componentScope)
                .createUpdateShowingPanelCStateUpdate(), "CardNotificacaoFeedReceitaItem.updateShowingPanelC");
    }

    /**
     * Synchronous form, matching updateShowingPanelC.
     */
    protected static void updateShowingPanelCSync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((CardNotificacaoFeedReceitaItem) componentScope).createUpdateShowingPanelCStateUpdate(),
                "CardNotificacaoFeedReceitaItem.updateShowingPanelC");
    }

    /**
     * Queues a synchronous update that hands only isShowingPanelD to the spec.
     */
    protected static void updateShowingPanelD(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((CardNotificacaoFeedReceitaItem) componentScope).createUpdateShowingPanelDStateUpdate(),
                "CardNotificacaoFeedReceitaItem.updateShowingPanelD");
    }

    /**
     * Asynchronous form; only isShowingPanelD changes.
     */
    protected static void updateShowingPanelDAsync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateAsync(((CardNotificacaoFeedReceitaItem) componentScope)
                .createUpdateShowingPanelDStateUpdate(), "CardNotificacaoFeedReceitaItem.updateShowingPanelD");
    }

    /**
     * Synchronous form, matching updateShowingPanelD.
     */
    protected static void updateShowingPanelDSync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((CardNotificacaoFeedReceitaItem) componentScope).createUpdateShowingPanelDStateUpdate(),
                "CardNotificacaoFeedReceitaItem.updateShowingPanelD");
    }

    /**
     * Queues a synchronous update that hands only isShowingPanelOver to the spec.
     */
    protected static void updateShowingPanelOver(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((CardNotificacaoFeedReceitaItem) componentScope)
                .createUpdateShowingPanelOverStateUpdate(), "CardNotificacaoFeedReceitaItem.updateShowingPanelOver");
    }

    /**
     * Asynchronous form; only isShowingPanelOver changes.
     */
    protected static void updateShowingPanelOverAsync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateAsync(((CardNotificacaoFeedReceitaItem) componentScope)
                .createUpdateShowingPanelOverStateUpdate(), "CardNotificacaoFeedReceitaItem.updateShowingPanelOver");
    }

    /**
     * Synchronous form, matching updateShowingPanelOver.
     */
    protected static void updateShowingPanelOverSync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((CardNotificacaoFeedReceitaItem) componentScope)
                .createUpdateShowingPanelOverStateUpdate(), "CardNotificacaoFeedReceitaItem.updateShowingPanelOver");
    }

    /**
     * Queues a synchronous update that hands only isShowingConfirm to the spec.
     */
    protected static void updateShowingConfirm(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((CardNotificacaoFeedReceitaItem) componentScope)
                .createUpdateShowingConfirmStateUpdate(), "CardNotificacaoFeedReceitaItem.updateShowingConfirm");
    }

    /**
     * Asynchronous form; only isShowingConfirm changes.
     */
    protected static void updateShowingConfirmAsync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateAsync(((CardNotificacaoFeedReceitaItem) componentScope)
                .createUpdateShowingConfirmStateUpdate(), "CardNotificacaoFeedReceitaItem.updateShowingConfirm");
    }

    /**
     * Synchronous form, matching updateShowingConfirm.
     */
    protected static void updateShowingConfirmSync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((CardNotificacaoFeedReceitaItem) componentScope)
                .createUpdateShowingConfirmStateUpdate(), "CardNotificacaoFeedReceitaItem.updateShowingConfirm");
    }

    /**
     * Queues a synchronous update of isUpdateText through the spec's updateState. It is the only
     * path outside transferState that changes that flag.
     */
    protected static void updateState(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((CardNotificacaoFeedReceitaItem) componentScope).createUpdateStateStateUpdate(),
                "CardNotificacaoFeedReceitaItem.updateState");
    }

    /**
     * Asynchronous form of the isUpdateText update.
     */
    protected static void updateStateAsync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateAsync(((CardNotificacaoFeedReceitaItem) componentScope).createUpdateStateStateUpdate(),
                "CardNotificacaoFeedReceitaItem.updateState");
    }

    /**
     * Synchronous form of the isUpdateText update, sharing its label with the plain and async
     * forms.
     */
    protected static void updateStateSync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((CardNotificacaoFeedReceitaItem) componentScope).createUpdateStateStateUpdate(),
                "CardNotificacaoFeedReceitaItem.updateState");
    }

    /**
     * Queues a synchronous update in which the spec may rewrite displayValue and pppRest together.
     */
    protected static void updateDisplayValue(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((CardNotificacaoFeedReceitaItem) componentScope).createUpdateDisplayValueStateUpdate(),
                "CardNotificacaoFeedReceitaItem.updateDisplayValue");
    }

    /**
     * Asynchronous form of the displayValue and pppRest update.
     */
    protected static void updateDisplayValueAsync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateAsync(((CardNotificacaoFeedReceitaItem) componentScope).createUpdateDisplayValueStateUpdate(),
                "CardNotificacaoFeedReceitaItem.updateDisplayValue");
    }

    /**
     * Synchronous form, matching updateDisplayValue.
     */
    protected static void updateDisplayValueSync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((CardNotificacaoFeedReceitaItem) componentScope).createUpdateDisplayValueStateUpdate(),
                "CardNotificacaoFeedReceitaItem.updateDisplayValue");
    }

    /**
     * Queues a synchronous update that hands only isOverPaid to the spec.
     */
    protected static void updateIsOverPaid(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((CardNotificacaoFeedReceitaItem) componentScope).createUpdateIsOverPaidStateUpdate(),
                "CardNotificacaoFeedReceitaItem.updateIsOverPaid");
    }

    /**
     * Asynchronous form; only isOverPaid changes.
     */
    protected static void updateIsOverPaidAsync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateAsync(((CardNotificacaoFeedReceitaItem) componentScope).createUpdateIsOverPaidStateUpdate(),
                "CardNotificacaoFeedReceitaItem.updateIsOverPaid");
    }

    /**
     * Synchronous form, matching updateIsOverPaid.
     */
    protected static void updateIsOverPaidSync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((CardNotificacaoFeedReceitaItem) componentScope).createUpdateIsOverPaidStateUpdate(),
                "CardNotificacaoFeedReceitaItem.updateIsOverPaid");
    }

    /**
     * Queues a synchronous update that hands only novaData to the spec; a null result is stored as
     * null.
     */
    protected static void updateNovaData(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((CardNotificacaoFeedReceitaItem) componentScope).createUpdateNovaDataStateUpdate(),
                "CardNotificacaoFeedReceitaItem.updateNovaData");
    }

    /**
     * Asynchronous form of the novaData update.
     */
    protected static void updateNovaDataAsync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateAsync(((CardNotificacaoFeedReceitaItem) componentScope).createUpdateNovaDataStateUpdate(),
                "CardNotificacaoFeedReceitaItem.updateNovaData");
    }

    /**
     * Synchronous form, matching updateNovaData.
     */
    protected static void updateNovaDataSync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((CardNotificacaoFeedReceitaItem) componentScope).createUpdateNovaDataStateUpdate(),
                "CardNotificacaoFeedReceitaItem.updateNovaData");
    }

    /**
     * Zero for both style arguments means no default style attribute or style resource is applied.
     */
    public static CardNotificacaoFeedReceitaItem.Builder create(ComponentContext context) {
        return create(context, 0, 0);
    }

    /**
     * Each call makes a new component and a new Builder, so no builder or instance is shared
     * between two create calls.
     */
    public static CardNotificacaoFeedReceitaItem.Builder create(ComponentContext context, int defStyleAttr,
            int defStyleRes) {
        CardNotificacaoFeedReceitaItem.Builder builder = new CardNotificacaoFeedReceitaItem.Builder();
        builder.init(context, defStyleAttr, defStyleRes, new CardNotificacaoFeedReceitaItem());
        return builder;
    }

    /**
     * Returning true marks the component as stateful. Litho then calls createInitialState or
     * transferState and applies state updates to it.
     */
    @Override
    protected boolean hasState() {
        return true;
    }

    /**
     * Sets props directly on the component it wraps and records required props in a bit set, with
     * one bit per entry of REQUIRED_PROPS_NAMES.
     */
    public static class Builder extends Component.Builder<CardNotificacaoFeedReceitaItem.Builder> {
        CardNotificacaoFeedReceitaItem mCardNotificacaoFeedReceitaItem;
        ComponentContext mContext;
        /**
         * Bit 0 in mRequired stands for the name at index 0, so the names list and the set calls
         * must stay in the same order.
         */
        private final String[] REQUIRED_PROPS_NAMES = {"notification"};
        private final int REQUIRED_PROPS_COUNT;
        private final BitSet mRequired;

        /**
         * The count and the bit set are both sized for the single required prop.
         */
        public Builder() {
            REQUIRED_PROPS_COUNT = 1;
            mRequired = new BitSet(1);
        }

        /**
         * Clearing the bits here means a Builder initialised for a new component does not keep a
         * notification flag left over from an earlier one.
         */
        private void init(ComponentContext mContext, int defStyleAttr, int defStyleRes,
                CardNotificacaoFeedReceitaItem mCardNotificacaoFeedReceitaItem) {
            super.init(mContext, defStyleAttr, defStyleRes, mCardNotificacaoFeedReceitaItem);
            this.mCardNotificacaoFeedReceitaItem = mCardNotificacaoFeedReceitaItem;
            this.mContext = mContext;
            mRequired.clear();
        }

        /**
         * Sets no required bit, so leaving this out keeps fragManager null without any error.
         */
        public CardNotificacaoFeedReceitaItem.Builder fragManager(FragmentManager fragManager) {
            mCardNotificacaoFeedReceitaItem.fragManager = fragManager;
            return this;
        }

        /**
         * Marks the required bit even when notification is null, so build accepts a null value.
         */
        public CardNotificacaoFeedReceitaItem.Builder notification(FeedNotification notification) {
            mCardNotificacaoFeedReceitaItem.notification = notification;
            mRequired.set(0);
            return this;
        }

        @Override
        public CardNotificacaoFeedReceitaItem build() {
            // Checks the first bit against the names list and fails with the name of the missing
            // prop if notification was never set.
            checkArgs(1, mRequired, REQUIRED_PROPS_NAMES);
            CardNotificacaoFeedReceitaItem mCardNotificacaoFeedReceitaItem = this.mCardNotificacaoFeedReceitaItem;
            // release clears the builder's references before the component is returned. A setter
            // called on this builder afterwards reaches a null component and throws
            // NullPointerException.
            release();
            return mCardNotificacaoFeedReceitaItem;
        }

        /**
         * Drops the wrapped component and the context after the base release, so the builder keeps
         * no reference to what it built.
         */
        @Override
        protected void release() {
            super.release();
            mCardNotificacaoFeedReceitaItem = null;
            mContext = null;
        }

        /**
         * Returns this typed as this Builder, so chained calls from the base Builder keep access
         * to fragManager and notification.
         */
        @Override
        public CardNotificacaoFeedReceitaItem.Builder getThis() {
            return this;
        }
    }

    /**
     * Reads novaData from the container holding the values before the update, lets the spec
     * replace it, and stores the result on the component being updated. A Long is not unboxed, so
     * null is allowed.
     */
    private static class UpdateNovaDataStateUpdate implements ComponentLifecycle.StateUpdate {
        UpdateNovaDataStateUpdate() {}

        /**
         * The container argument supplies the old value, and the component argument receives the
         * new one. Writing into item.mStateContainer is what onCreateLayout later reads.
         */
        @Override
        public void updateState(StateContainer container, Component component) {
            CardNotificacaoFeedReceitaItemStateContainer stateContainer = (CardNotificacaoFeedReceitaItemStateContainer) container;
            CardNotificacaoFeedReceitaItem item = (CardNotificacaoFeedReceitaItem) component;
            StateValue<Long> novaData = new StateValue<>();
            novaData.set(stateContainer.novaData);
            CardNotificacaoFeedReceitaItemSpec.updateNovaData(novaData);
            item.mStateContainer.novaData = novaData.get();
        }
    }

    /**
     * The spec must leave a non-null Boolean in the holder, because booleanValue() unboxes it and
     * would throw NullPointerException on null.
     */
    private static class UpdateIsOverPaidStateUpdate implements ComponentLifecycle.StateUpdate {
        UpdateIsOverPaidStateUpdate() {}

        @Override
        public void updateState(StateContainer container, Component component) {
            CardNotificacaoFeedReceitaItemStateContainer stateContainer = (CardNotificacaoFeedReceitaItemStateContainer) container;
            CardNotificacaoFeedReceitaItem item = (CardNotificacaoFeedReceitaItem) component;
            StateValue<Boolean> isOverPaid = new StateValue<>();
            isOverPaid.set(stateContainer.isOverPaid);
            CardNotificacaoFeedReceitaItemSpec.updateIsOverPaid(isOverPaid);
            item.mStateContainer.isOverPaid = isOverPaid.get().booleanValue();
        }
    }

    /**
     * displayValue and pppRest travel together: the spec may change either or both, and both are
     * written back. A value the spec leaves untouched is copied over unchanged, and null Strings
     * pass through.
     */
    private static class UpdateDisplayValueStateUpdate implements ComponentLifecycle.StateUpdate {
        UpdateDisplayValueStateUpdate() {}

        @Override
        public void updateState(StateContainer container, Component component) {
            CardNotificacaoFeedReceitaItemStateContainer stateContainer = (CardNotificacaoFeedReceitaItemStateContainer) container;
            CardNotificacaoFeedReceitaItem item = (CardNotificacaoFeedReceitaItem) component;
            StateValue<String> displayValue = new StateValue<>();
            displayValue.set(stateContainer.displayValue);
            StateValue<String> pppRest = new StateValue<>();
            pppRest.set(stateContainer.pppRest);
            CardNotificacaoFeedReceitaItemSpec.updateDisplayValue(displayValue, pppRest);
            item.mStateContainer.displayValue = displayValue.get();
            item.mStateContainer.pppRest = pppRest.get();
        }
    }

    /**
     * Changes only isUpdateText. createInitialState leaves that flag false, so this update is the
     * only way it becomes true, apart from transferState copying it forward.
     */
    private static class UpdateStateStateUpdate implements ComponentLifecycle.StateUpdate {
        UpdateStateStateUpdate() {}

        @Override
        public void updateState(StateContainer container, Component component) {
            CardNotificacaoFeedReceitaItemStateContainer stateContainer = (CardNotificacaoFeedReceitaItemStateContainer) container;
            CardNotificacaoFeedReceitaItem item = (CardNotificacaoFeedReceitaItem) component;
            StateValue<Boolean> isUpdateText = new StateValue<>();
            isUpdateText.set(stateContainer.isUpdateText);
            CardNotificacaoFeedReceitaItemSpec.updateState(isUpdateText);
            item.mStateContainer.isUpdateText = isUpdateText.get().booleanValue();
        }
    }

    /**
     * Reads and writes only isShowingConfirm; the holder must hold a non-null Boolean after the
     * spec call.
     */
    private static class UpdateShowingConfirmStateUpdate implements ComponentLifecycle.StateUpdate {
        UpdateShowingConfirmStateUpdate() {}

        @Override
        public void updateState(StateContainer container, Component component) {
            CardNotificacaoFeedReceitaItemStateContainer stateContainer = (CardNotificacaoFeedReceitaItemStateContainer) container;
            CardNotificacaoFeedReceitaItem item = (CardNotificacaoFeedReceitaItem) component;
            StateValue<Boolean> isShowingConfirm = new StateValue<>();
            isShowingConfirm.set(stateContainer.isShowingConfirm);
            CardNotificacaoFeedReceitaItemSpec.updateShowingConfirm(isShowingConfirm);
            item.mStateContainer.isShowingConfirm = isShowingConfirm.get().booleanValue();
        }
    }

    /**
     * Reads and writes only isShowingPanelOver, unboxing the spec's result.
     */
    private static class UpdateShowingPanelOverStateUpdate implements ComponentLifecycle.StateUpdate {
        UpdateShowingPanelOverStateUpdate() {}

        @Override
        public void updateState(StateContainer container, Component component) {
            CardNotificacaoFeedReceitaItemStateContainer stateContainer = (CardNotificacaoFeedReceitaItemStateContainer) container;
            CardNotificacaoFeedReceitaItem item = (CardNotificacaoFeedReceitaItem) component;
            StateValue<Boolean> isShowingPanelOver = new StateValue<>();
            isShowingPanelOver.set(stateContainer.isShowingPanelOver);
            CardNotificacaoFeedReceitaItemSpec.updateShowingPanelOver(isShowingPanelOver);
            item.mStateContainer.isShowingPanelOver = isShowingPanelOver.get().booleanValue();
        }
    }

    /**
     * Reads and writes only isShowingPanelD, unboxing the spec's result.
     */
    private static class UpdateShowingPanelDStateUpdate implements ComponentLifecycle.StateUpdate {
        UpdateShowingPanelDStateUpdate() {}

        @Override
        public void updateState(StateContainer container, Component component) {
            CardNotificacaoFeedReceitaItemStateContainer stateContainer = (CardNotificacaoFeedReceitaItemStateContainer) container;
            CardNotificacaoFeedReceitaItem item = (CardNotificacaoFeedReceitaItem) component;
            StateValue<Boolean> isShowingPanelD = new StateValue<>();
            isShowingPanelD.set(stateContainer.isShowingPanelD);
            CardNotificacaoFeedReceitaItemSpec.updateShowingPanelD(isShowingPanelD);
            item.mStateContainer.isShowingPanelD = isShowingPanelD.get().booleanValue();
        }
    }

    /**
     * Reads and writes only isShowingPanelC, unboxing the spec's result.
     */
    private static class UpdateShowingPanelCStateUpdate implements ComponentLifecycle.StateUpdate {
        UpdateShowingPanelCStateUpdate() {}

        @Override
        public void updateState(StateContainer container, Component component) {
            CardNotificacaoFeedReceitaItemStateContainer stateContainer = (CardNotificacaoFeedReceitaItemStateContainer) container;
            CardNotificacaoFeedReceitaItem item = (CardNotificacaoFeedReceitaItem) component;
            StateValue<Boolean> isShowingPanelC = new StateValue<>();
            isShowingPanelC.set(stateContainer.isShowingPanelC);
            CardNotificacaoFeedReceitaItemSpec.updateShowingPanelC(isShowingPanelC);
            item.mStateContainer.isShowingPanelC = isShowingPanelC.get().booleanValue();
        }
    }

    /**
     * Reads and writes only isShowingPanelB, unboxing the spec's result.
     */
    private static class UpdateShowingPanelBStateUpdate implements ComponentLifecycle.StateUpdate {
        UpdateShowingPanelBStateUpdate() {}

        @Override
        public void updateState(StateContainer container, Component component) {
            CardNotificacaoFeedReceitaItemStateContainer stateContainer = (CardNotificacaoFeedReceitaItemStateContainer) container;
            CardNotificacaoFeedReceitaItem item = (CardNotificacaoFeedReceitaItem) component;
            StateValue<Boolean> isShowingPanelB = new StateValue<>();
            isShowingPanelB.set(stateContainer.isShowingPanelB);
            CardNotificacaoFeedReceitaItemSpec.updateShowingPanelB(isShowingPanelB);
            item.mStateContainer.isShowingPanelB = isShowingPanelB.get().booleanValue();
        }
    }

    /**
     * Reads and writes only isShowingPanelA, unboxing the spec's result.
     */
    private static class UpdateShowingPanelAStateUpdate implements ComponentLifecycle.StateUpdate {
        UpdateShowingPanelAStateUpdate() {}

        @Override
        public void updateState(StateContainer container, Component component) {
            CardNotificacaoFeedReceitaItemStateContainer stateContainer = (CardNotificacaoFeedReceitaItemStateContainer) container;
            CardNotificacaoFeedReceitaItem item = (CardNotificacaoFeedReceitaItem) component;
            StateValue<Boolean> isShowingPanelA = new StateValue<>();
            isShowingPanelA.set(stateContainer.isShowingPanelA);
            CardNotificacaoFeedReceitaItemSpec.updateShowingPanelA(isShowingPanelA);
            item.mStateContainer.isShowingPanelA = isShowingPanelA.get().booleanValue();
        }
    }

    /**
     * Hands the spec six flags at once, so it can switch panels and the confirm view in one step.
     * isOverPaid is neither passed nor written, and all six holders must be non-null afterwards.
     */
    private static class UpdateBackToPanelOverStateUpdate implements ComponentLifecycle.StateUpdate {
        UpdateBackToPanelOverStateUpdate() {}

        @Override
        public void updateState(StateContainer container, Component component) {
            CardNotificacaoFeedReceitaItemStateContainer stateContainer = (CardNotificacaoFeedReceitaItemStateContainer) container;
            CardNotificacaoFeedReceitaItem item = (CardNotificacaoFeedReceitaItem) component;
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
            CardNotificacaoFeedReceitaItemSpec.updateBackToPanelOver(isShowingPanelA, isShowingPanelB,
                    isShowingPanelC, isShowingPanelD, isShowingPanelOver, isShowingConfirm);
            item.mStateContainer.isShowingPanelA = isShowingPanelA.get().booleanValue();
            item.mStateContainer.isShowingPanelB = isShowingPanelB.get().booleanValue();
            item.mStateContainer.isShowingPanelC = isShowingPanelC.get().booleanValue();
            item.mStateContainer.isShowingPanelD = isShowingPanelD.get().booleanValue();
            item.mStateContainer.isShowingPanelOver = isShowingPanelOver.get().booleanValue();
            item.mStateContainer.isShowingConfirm = isShowingConfirm.get().booleanValue();
        }
    }

    /**
     * Same six-flag exchange as the other back-to updates, routed to the spec's
     * updateBackToPanelC.
     */
    private static class UpdateBackToPanelCStateUpdate implements ComponentLifecycle.StateUpdate {
        UpdateBackToPanelCStateUpdate() {}

        @Override
        public void updateState(StateContainer container, Component component) {
            CardNotificacaoFeedReceitaItemStateContainer stateContainer = (CardNotificacaoFeedReceitaItemStateContainer) container;
            CardNotificacaoFeedReceitaItem item = (CardNotificacaoFeedReceitaItem) component;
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
            CardNotificacaoFeedReceitaItemSpec.updateBackToPanelC(isShowingPanelA, isShowingPanelB,
                    isShowingPanelC, isShowingPanelD, isShowingPanelOver, isShowingConfirm);
            item.mStateContainer.isShowingPanelA = isShowingPanelA.get().booleanValue();
            item.mStateContainer.isShowingPanelB = isShowingPanelB.get().booleanValue();
            item.mStateContainer.isShowingPanelC = isShowingPanelC.get().booleanValue();
            item.mStateContainer.isShowingPanelD = isShowingPanelD.get().booleanValue();
            item.mStateContainer.isShowingPanelOver = isShowingPanelOver.get().booleanValue();
            item.mStateContainer.isShowingConfirm = isShowingConfirm.get().booleanValue();
        }
    }

    /**
     * Same six-flag exchange, routed to the spec's updateBackToPanelB.
     */
    private static class UpdateBackToPanelBStateUpdate implements ComponentLifecycle.StateUpdate {
        UpdateBackToPanelBStateUpdate() {}

        @Override
        public void updateState(StateContainer container, Component component) {
            CardNotificacaoFeedReceitaItemStateContainer stateContainer = (CardNotificacaoFeedReceitaItemStateContainer) container;
            CardNotificacaoFeedReceitaItem item = (CardNotificacaoFeedReceitaItem) component;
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
            CardNotificacaoFeedReceitaItemSpec.updateBackToPanelB(isShowingPanelA, isShowingPanelB,
                    isShowingPanelC, isShowingPanelD, isShowingPanelOver, isShowingConfirm);
            item.mStateContainer.isShowingPanelA = isShowingPanelA.get().booleanValue();
            item.mStateContainer.isShowingPanelB = isShowingPanelB.get().booleanValue();
            item.mStateContainer.isShowingPanelC = isShowingPanelC.get().booleanValue();
            item.mStateContainer.isShowingPanelD = isShowingPanelD.get().booleanValue();
            item.mStateContainer.isShowingPanelOver = isShowingPanelOver.get().booleanValue();
            item.mStateContainer.isShowingConfirm = isShowingConfirm.get().booleanValue();
        }
    }

    /**
     * Same six-flag exchange, routed to the spec's updateBackToPanelA.
     */
    private static class UpdateBackToPanelAStateUpdate implements ComponentLifecycle.StateUpdate {
        UpdateBackToPanelAStateUpdate() {}

        @Override
        public void updateState(StateContainer container, Component component) {
            CardNotificacaoFeedReceitaItemStateContainer stateContainer = (CardNotificacaoFeedReceitaItemStateContainer) container;
            CardNotificacaoFeedReceitaItem item = (CardNotificacaoFeedReceitaItem) component;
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
            CardNotificacaoFeedReceitaItemSpec.updateBackToPanelA(isShowingPanelA, isShowingPanelB,
                    isShowingPanelC, isShowingPanelD, isShowingPanelOver, isShowingConfirm);
            item.mStateContainer.isShowingPanelA = isShowingPanelA.get().booleanValue();
            item.mStateContainer.isShowingPanelB = isShowingPanelB.get().booleanValue();
            item.mStateContainer.isShowingPanelC = isShowingPanelC.get().booleanValue();
            item.mStateContainer.isShowingPanelD = isShowingPanelD.get().booleanValue();
            item.mStateContainer.isShowingPanelOver = isShowingPanelOver.get().booleanValue();
            item.mStateContainer.isShowingConfirm = isShowingConfirm.get().booleanValue();
        }
    }

    /**
     * Apart from UpdateIsOverPaidStateUpdate, the only update that writes isOverPaid. All seven
     * flags go through the spec and come back unboxed, so each must be non-null after the call.
     */
    private static class UpdateBackToFrontStateUpdate implements ComponentLifecycle.StateUpdate {
        UpdateBackToFrontStateUpdate() {}

        @Override
        public void updateState(StateContainer container, Component component) {
            CardNotificacaoFeedReceitaItemStateContainer stateContainer = (CardNotificacaoFeedReceitaItemStateContainer) container;
            CardNotificacaoFeedReceitaItem item = (CardNotificacaoFeedReceitaItem) component;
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
            CardNotificacaoFeedReceitaItemSpec.updateBackToFront(isShowingPanelA, isShowingPanelB, isShowingPanelC,
                    isShowingPanelD, isShowingPanelOver, isShowingConfirm, isOverPaid);
            item.mStateContainer.isShowingPanelA = isShowingPanelA.get().booleanValue();
            item.mStateContainer.isShowingPanelB = isShowingPanelB.get().booleanValue();
            item.mStateContainer.isShowingPanelC = isShowingPanelC.get().booleanValue();
            item.mStateContainer.isShowingPanelD = isShowingPanelD.get().booleanValue();
            item.mStateContainer.isShowingPanelOver = isShowingPanelOver.get().booleanValue();
            item.mStateContainer.isShowingConfirm = isShowingConfirm.get().booleanValue();
            item.mStateContainer.isOverPaid = isOverPaid.get().booleanValue();
        }
    }

    /**
     * Plain holder passed between the component, transferState and the update objects. The two
     * Strings and the Long may be null, and the eight booleans start false.
     */
    static class CardNotificacaoFeedReceitaItemStateContainer implements StateContainer {
        @State
        String displayValue;
        @State
        boolean isOverPaid;
        @State
        boolean isShowingConfirm;
        @State
        boolean isShowingPanelA;
        @State
        boolean isShowingPanelB;
        @State
        boolean isShowingPanelC;
        @State
        boolean isShowingPanelD;
        @State
        boolean isShowingPanelOver;
        @State
        boolean isUpdateText;
        /**
         * Boxed, so an unset value stays null. createInitialState leaves it null unless the spec
         * fills its holder.
         */
        @State
        Long novaData;
        @State
        String pppRest;
    }
}
