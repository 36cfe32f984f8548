/*
 * Holds the props and state of a Litho UI component and hands all behaviour to
 * LancamentoReceitaSpec. Layout gets fourteen props plus all sixteen state values; each click
 * method gets only the props it needs, read from the component that dispatched the click. Click
 * handlers come from the public static factories, each with a fixed id; dispatchOnEvent maps the
 * id back to a private method that takes the context out of the handler's params. State lives in a
 * LancamentoReceitaStateContainer: createInitialState seeds it, transferState carries it across
 * instances, and StateUpdate objects queued by the static update methods rewrite it. New instances
 * come from create() and its Builder, which requires six props before build.
 */
package br.com.dranerex.app.layoutComponents;

import android.app.FragmentManager;
import android.view.View;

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
import java.util.Map;

/**
 * Final Litho component whose fields are its props. Only the Builder writes them. An optional prop
 * that is never set keeps its Java default: dtVencimento is 0, fixa is false, and categoria,
 * parcAtual and the other references are null. Props are read in three places: onCreateLayout, the
 * private click methods (through the dispatcher cast) and isEquivalentTo, which compares all
 * sixteen of them field by field.
 */
public final class LancamentoReceita extends Component {
    /**
     * Optional String. It goes to onCreateLayout, to onClickDescontar together with movimentacaoId
     * and proxLancamentoId, and to onClickData between movimentacaoId and fragManager.
     */
    @Prop(optional = true, resType = ResType.NONE)
    String categoria;
    /**
     * Optional String that only onCreateLayout receives. A null value compares equal only to
     * another null in isEquivalentTo.
     */
    @Prop(optional = true, resType = ResType.NONE)
    String descricao;
    /**
     * A primitive long, so an unset value is 0 rather than null. isEquivalentTo compares it with
     * != and onCreateLayout receives it unchanged.
     */
    @Prop(optional = true, resType = ResType.NONE)
    long dtVencimento;
    /**
     * Primitive flag defaulting to false. Only onCreateLayout and isEquivalentTo read it.
     */
    @Prop(optional = true, resType = ResType.NONE)
    boolean fixa;
    /**
     * Never passed to onCreateLayout; it reaches LancamentoReceitaSpec only through
     * onClickRecebData and onClickData. isEquivalentTo compares it with equals, so two builds
     * holding different FragmentManager objects are not equivalent, even when everything else
     * matches.
     */
    @Prop(optional = true, resType = ResType.NONE)
    FragmentManager fragManager;
    /**
     * Like fragManager, this is left out of onCreateLayout. Only onClickIni and onClickEdit
     * forward it, always followed by tipo and recebido.
     */
    @Prop(optional = true, resType = ResType.NONE)
    String itemId;
    /**
     * Required prop tracked by bit 0 of the Builder's mRequired. It is the identifier handed to
     * LancamentoReceitaSpec by most click methods: RecebNao, RecebAmanha, RecebData, Nada, Nada2,
     * Descontar, Data, Proxima, P, N, onClick and SIM.
     */
    @Prop(optional = false, resType = ResType.NONE)
    String movimentacaoId;
    /**
     * A boxed Long, so null and 0L are different values. isEquivalentTo uses Long.equals: two
     * separately boxed 3L values match, while null against 0L returns false.
     */
    @Prop(optional = true, resType = ResType.NONE)
    Long parcAtual;
    /**
     * Boxed like parcAtual, and compared the same null-safe way. Only onCreateLayout receives it.
     */
    @Prop(optional = true, resType = ResType.NONE)
    Long parcTotal;
    /**
     * Required prop, bit 1 of mRequired. Among the delegating methods, only onCreateLayout
     * receives it.
     */
    @Prop(optional = false, resType = ResType.NONE)
    String pedidoId;
    /**
     * Compared with Map.equals, so two distinct maps holding the same entries count as equivalent.
     * A null map matches only another null map. Only onCreateLayout receives the map itself.
     */
    @Prop(optional = true, resType = ResType.NONE)
    Map<String, Object> precoInfo;
    /**
     * Forwarded to onClickOK, onClickDescontar and onClickProxima as well as to onCreateLayout. It
     * stays null when the Builder never sets it, and those methods then receive null.
     */
    @Prop(optional = true, resType = ResType.NONE)
    String proxLancamentoId;
    /**
     * Required, bit 2 of mRequired. Because it is a primitive, the Builder must call recebido()
     * explicitly even when false, the default, is wanted; otherwise build fails.
     */
    @Prop(optional = false, resType = ResType.NONE)
    boolean recebido;
    /**
     * Required, bit 3 of mRequired. It reaches only onCreateLayout and the equivalence check.
     */
    @Prop(optional = false, resType = ResType.NONE)
    int sortOrder;
    /**
     * Required, bit 4 of mRequired. Besides layout, it goes to onClickIni and onClickEdit, after
     * itemId.
     */
    @Prop(optional = false, resType = ResType.NONE)
    int tipo;
    /**
     * Required, bit 5 of mRequired. isEquivalentTo compares it with Double.compare, and onClickP
     * forwards it after movimentacaoId.
     */
    @Prop(optional = false, resType = ResType.NONE)
    double valor;
    /**
     * State holder owned by this instance; every state read in this class goes through this field.
     * makeShallowCopy swaps in a new container so a copy does not share state with its source.
     * transferState fills the container from the previous instance's container.
     */
    private LancamentoReceitaStateContainer mStateContainer = new LancamentoReceitaStateContainer();

    /**
     * Private, so callers obtain instances through create(), which pairs each new component with a
     * Builder. The name string passed to the superclass is the component's simple class name.
     */
    private LancamentoReceita() {
        super("LancamentoReceita");
    }

    /**
     * Returns mStateContainer so the framework can pass it back as the container argument to
     * StateUpdate.updateState and to transferState.
     */
    @Override
    protected StateContainer getStateContainer() {
        return mStateContainer;
    }

    /**
     * Reports whether another component matches this one. The same reference or an equal id gives
     * true at once. Otherwise the answer is true only for the same runtime class with all sixteen
     * props and all sixteen state fields equal. Example: two builds that differ only in the
     * isShowingPanelB state pass every prop check and return false at the isShowingPanelB
     * comparison.
     */
    @Override
    public boolean isEquivalentTo(Component component) {
        // When this global configuration flag is on, the field-by-field comparison below is
        // skipped and the superclass decides alone.
        if (ComponentsConfiguration.useNewIsEquivalentTo) {
            return super.isEquivalentTo(component);
        }
        // Identity shortcut: a component always matches itself, without the class check.
        if (this == component) {
            return true;
        }
        // getClass equality rather than instanceof, so the null argument and any other component
        // type fall through to the final false.
        if (component != null && getClass() == component.getClass()) {
            LancamentoReceita receita = (LancamentoReceita) component;
            // Components with the same id count as equivalent without any field being compared.
            // This check therefore has to stay ahead of the prop comparisons to keep that
            // behaviour.
            if (getId() == receita.getId()) {
                return true;
            }
            String categoria = this.categoria;
            // Null-safe pattern used for every object field. If this side is null, the other must
            // also be null; otherwise equals decides. Example: null against "x" returns false,
            // null against null moves on to the next field.
            if (categoria != null ? !categoria.equals(receita.categoria) : receita.categoria != null) {
                return false;
            }
            String descricao = this.descricao;
            if (descricao != null ? !descricao.equals(receita.descricao) : receita.descricao != null) {
                return false;
            }
            // Primitive props compare with != directly; they have no null case.
            if (dtVencimento != receita.dtVencimento) {
                return false;
            }
            if (fixa != receita.fixa) {
                return false;
            }
            FragmentManager fragManager = this.fragManager;
            // FragmentManager is compared through its own equals; unless that is overridden, this
            // is reference identity.
            if (fragManager != null ? !fragManager.equals(receita.fragManager) : receita.fragManager != null) {
                return false;
            }
            String itemId = this.itemId;
            if (itemId != null ? !itemId.equals(receita.itemId) : receita.itemId != null) {
                return false;
            }
            String movimentacaoId = this.movimentacaoId;
            if (movimentacaoId != null ? !movimentacaoId.equals(receita.movimentacaoId) : receita.movimentacaoId != null) {
                return false;
            }
            Long parcAtual = this.parcAtual;
            if (parcAtual != null ? !parcAtual.equals(receita.parcAtual) : receita.parcAtual != null) {
                return false;
            }
            Long parcTotal = this.parcTotal;
            if (parcTotal != null ? !parcTotal.equals(receita.parcTotal) : receita.parcTotal != null) {
                return false;
            }
            String pedidoId = this.pedidoId;
            if (pedidoId != null ? !pedidoId.equals(receita.pedidoId) : receita.pedidoId != null) {
                return false;
            }
            Map<String, Object> precoInfo = this.precoInfo;
            // Map equality walks the entries, so large precoInfo maps cost more per comparison
            // than the scalar fields.
            if (precoInfo != null ? !precoInfo.equals(receita.precoInfo) : receita.precoInfo != null) {
                return false;
            }
            String proxLancamentoId = this.proxLancamentoId;
            if (proxLancamentoId != null ? !proxLancamentoId.equals(receita.proxLancamentoId)
                    : receita.proxLancamentoId != null) {
                return false;
            }
            if (recebido != receita.recebido) {
                return false;
            }
            if (sortOrder != receita.sortOrder) {
                return false;
            }
            if (tipo != receita.tipo) {
                return false;
            }
            // Double.compare rather than != so that NaN matches NaN and 0.0 differs from -0.0.
            // Example: valor NaN on both sides continues; 0.0 against -0.0 returns false.
            if (Double.compare(valor, receita.valor) != 0) {
                return false;
            }
            // State is compared as well as props. Two instances with identical props still differ
            // once a state update has changed either of them.
            if (mStateContainer.displayValue != null
                    ? !mStateContainer.displayValue.equals(receita.mStateContainer.displayValue)
                    : receita.mStateContainer.displayValue != null) {
                return false;
            }
            // The remaining boolean state fields compare with != in the same field order as the
            // container declares them.
            if (mStateContainer.isFQ1 != receita.mStateContainer.isFQ1) {
                return false;
            }
            if (mStateContainer.isFQ2 != receita.mStateContainer.isFQ2) {
                return false;
            }
            if (mStateContainer.isFQ3 != receita.mStateContainer.isFQ3) {
                return false;
            }
            if (mStateContainer.isOverPaid != receita.mStateContainer.isOverPaid) {
                return false;
            }
            if (mStateContainer.isShowingConfirm != receita.mStateContainer.isShowingConfirm) {
                return false;
            }
            if (mStateContainer.isShowingPanelA != receita.mStateContainer.isShowingPanelA) {
                return false;
            }
            if (mStateContainer.isShowingPanelB != receita.mStateContainer.isShowingPanelB) {
                return false;
            }
            if (mStateContainer.isShowingPanelC != receita.mStateContainer.isShowingPanelC) {
                return false;
            }
            if (mStateContainer.isShowingPanelD != receita.mStateContainer.isShowingPanelD) {
                return false;
            }
            if (mStateContainer.isShowingPanelOver != receita.mStateContainer.isShowingPanelOver) {
                return false;
            }
            if (mStateContainer.isShowingRecPGTO != receita.mStateContainer.isShowingRecPGTO) {
                return false;
            }
            if (mStateContainer.isTouched != receita.mStateContainer.isTouched) {
                return false;
            }
            if (mStateContainer.isUpdateText != receita.mStateContainer.isUpdateText) {
                return false;
            }
            // novaData is a boxed Long and pppRest a String, so both use the null-safe pattern;
            // every other state field here is a primitive boolean.
            if (mStateContainer.novaData != null ? !mStateContainer.novaData.equals(receita.mStateContainer.novaData)
                    : receita.mStateContainer.novaData != null) {
                return false;
            }
            if (mStateContainer.pppRest != null ? !mStateContainer.pppRest.equals(receita.mStateContainer.pppRest)
                    : receita.mStateContainer.pppRest != null) {
                return false;
            }
            // Reached only after all props and all state fields matched.
            return true;
        }
        // Null argument or a different runtime class.
        return false;
    }

    /**
     * Each create*StateUpdate method returns a new updater that takes no arguments. Whatever the
     * updater changes is therefore read from the container when the update is applied, not when it
     * is queued. The static update methods call these on the component found in the context scope.
     */
    private UpdateTouchStateUpdate createUpdateTouchStateUpdate() {
        return new UpdateTouchStateUpdate();
    }

    private ToggleFQ1StateUpdate createToggleFQ1StateUpdate() {
        return new ToggleFQ1StateUpdate();
    }

    private ToggleFQ2StateUpdate createToggleFQ2StateUpdate() {
        return new ToggleFQ2StateUpdate();
    }

    private UpdateShowOnlyFQ1StateUpdate createUpdateShowOnlyFQ1StateUpdate() {
        return new UpdateShowOnlyFQ1StateUpdate();
    }

    private UpdateShowOnlyFQ2StateUpdate createUpdateShowOnlyFQ2StateUpdate() {
        return new UpdateShowOnlyFQ2StateUpdate();
    }

    private UpdateShowOnlyFQ3StateUpdate createUpdateShowOnlyFQ3StateUpdate() {
        return new UpdateShowOnlyFQ3StateUpdate();
    }

    /**
     * The back-to-front updater is the widest in the class; it rewrites ten state fields in one
     * update.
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

    private UpdateShowingConfirmStateUpdate createUpdateShowingConfirmStateUpdate() {
        return new UpdateShowingConfirmStateUpdate();
    }

    /**
     * Despite its generic name, the updater built here changes only isUpdateText.
     */
    private UpdateStateStateUpdate createUpdateStateStateUpdate() {
        return new UpdateStateStateUpdate();
    }

    /**
     * Builds the only updater that changes two independent fields together, displayValue and
     * pppRest.
     */
    private UpdateDisplayValueStateUpdate createUpdateDisplayValueStateUpdate() {
        return new UpdateDisplayValueStateUpdate();
    }

    private UpdateShowingRecPGTOStateUpdate createUpdateShowingRecPGTOStateUpdate() {
        return new UpdateShowingRecPGTOStateUpdate();
    }

    private UpdateIsOverPaidStateUpdate createUpdateIsOverPaidStateUpdate() {
        return new UpdateIsOverPaidStateUpdate();
    }

    private UpdateNovaDataStateUpdate createUpdateNovaDataStateUpdate() {
        return new UpdateNovaDataStateUpdate();
    }

    /**
     * Copies props through the superclass but gives the copy a new, empty container. State updates
     * applied to the copy then never write into the source's state; the copy starts with default
     * state values.
     */
    @Override
    public LancamentoReceita makeShallowCopy() {
        LancamentoReceita receita = (LancamentoReceita) super.makeShallowCopy();
        // Without this replacement the copy would reference the same container object as the
        // source, since the superclass copy is shallow.
        receita.mStateContainer = new LancamentoReceitaStateContainer();
        return receita;
    }

    /**
     * Passes fourteen props and all sixteen state fields in the order that
     * LancamentoReceitaSpec.onCreateLayout declares; itemId and fragManager are not passed. Many
     * arguments share a type (ten boolean state flags, several Strings), so a reordered argument
     * would still compile but swap meanings silently.
     */
    @Override
    protected Component onCreateLayout(ComponentContext context) {
        return LancamentoReceitaSpec.onCreateLayout(context, tipo, sortOrder, descricao, valor, dtVencimento, categoria,
                recebido, fixa, precoInfo, pedidoId, parcAtual, parcTotal, proxLancamentoId, movimentacaoId,
                mStateContainer.isTouched, mStateContainer.isFQ1, mStateContainer.isFQ2, mStateContainer.isFQ3,
                mStateContainer.displayValue, mStateContainer.pppRest, mStateContainer.isOverPaid,
                mStateContainer.novaData, mStateContainer.isShowingPanelA, mStateContainer.isShowingPanelB,
                mStateContainer.isShowingPanelC, mStateContainer.isShowingPanelD, mStateContainer.isShowingPanelOver,
                mStateContainer.isUpdateText, mStateContainer.isShowingConfirm, mStateContainer.isShowingRecPGTO);
    }

    /**
     * Seeds ten of the sixteen state fields through holders that
     * LancamentoReceitaSpec.createInitialState may fill. isFQ1, isFQ2, isFQ3, isOverPaid,
     * isTouched and isUpdateText are not offered to the spec, so they start as false.
     */
    @Override
    protected void createInitialState(ComponentContext context) {
        // All holders start empty, so any holder the spec does not set reads as null in the checks
        // below.
        StateValue<Boolean> isShowingPanelA = new StateValue<>();
        StateValue<Boolean> isShowingPanelB = new StateValue<>();
        StateValue<Boolean> isShowingPanelC = new StateValue<>();
        StateValue<Boolean> isShowingPanelD = new StateValue<>();
        StateValue<Boolean> isShowingPanelOver = new StateValue<>();
        StateValue<String> displayValue = new StateValue<>();
        StateValue<Long> novaData = new StateValue<>();
        StateValue<String> pppRest = new StateValue<>();
        StateValue<Boolean> isShowingConfirm = new StateValue<>();
        StateValue<Boolean> isShowingRecPGTO = new StateValue<>();
        // The argument order must match the spec's parameter list. Five of these are Boolean
        // holders in a row, so a swap would compile.
        LancamentoReceitaSpec.createInitialState(context, isShowingPanelA, isShowingPanelB, isShowingPanelC,
                isShowingPanelD, isShowingPanelOver, displayValue, novaData, pppRest, isShowingConfirm,
                isShowingRecPGTO);
        // A field is copied only when its holder was set; an unset holder leaves the container
        // default of false, or null for displayValue, novaData and pppRest. Checking for null
        // first also avoids unboxing null in booleanValue(), which would throw
        // NullPointerException.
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
        // Object-valued state is stored as given, without copying.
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
        if (isShowingRecPGTO.get() != null) {
            mStateContainer.isShowingRecPGTO = isShowingRecPGTO.get().booleanValue();
        }
    }

    /**
     * Transitions depend only on the context; no prop or state value is passed to the spec.
     */
    @Override
    protected Transition onCreateTransition(ComponentContext context) {
        return LancamentoReceitaSpec.onCreateTransition(context);
    }

    /**
     * Each private event method receives the dispatcher, the component that owns the handler, and
     * reads props from it rather than from this. The cast assumes the handler was made for a
     * LancamentoReceita. This one forwards only proxLancamentoId and has no view parameter.
     */
    private void onClickOK(HasEventDispatcher dispatcher, ComponentContext context) {
        LancamentoReceitaSpec.onClickOK(context, ((LancamentoReceita) dispatcher).proxLancamentoId);
    }

    /**
     * Only the context and the touched view reach the spec, so no prop influences this handler.
     */
    private void onTouch(HasEventDispatcher dispatcher, ComponentContext context, View view) {
        LancamentoReceita receita = (LancamentoReceita) dispatcher;
        LancamentoReceitaSpec.onTouch(context, view);
    }

    /**
     * showFQ1, showFQ2 and showFQ3 pass only the context. dispatchOnEvent calls them without the
     * event's view.
     */
    private void showFQ1(HasEventDispatcher dispatcher, ComponentContext context) {
        LancamentoReceita receita = (LancamentoReceita) dispatcher;
        LancamentoReceitaSpec.showFQ1(context);
    }

    private void showFQ2(HasEventDispatcher dispatcher, ComponentContext context) {
        LancamentoReceita receita = (LancamentoReceita) dispatcher;
        LancamentoReceitaSpec.showFQ2(context);
    }

    private void showFQ3(HasEventDispatcher dispatcher, ComponentContext context) {
        LancamentoReceita receita = (LancamentoReceita) dispatcher;
        LancamentoReceitaSpec.showFQ3(context);
    }

    /**
     * Like the showFQ methods, it passes only the context to the spec.
     */
    private void onClickTeste(HasEventDispatcher dispatcher, ComponentContext context) {
        LancamentoReceita receita = (LancamentoReceita) dispatcher;
        LancamentoReceitaSpec.onClickTeste(context);
    }

    /**
     * Forwards the clicked view and movimentacaoId. The same shape serves onClickRecebAmanha,
     * onClickNada, onClickNada2, onClickN, onClick and onClickSIM.
     */
    private void onClickRecebNao(HasEventDispatcher dispatcher, ComponentContext context, View view) {
        LancamentoReceitaSpec.onClickRecebNao(context, view, ((LancamentoReceita) dispatcher).movimentacaoId);
    }

    private void onClickRecebAmanha(HasEventDispatcher dispatcher, ComponentContext context, View view) {
        LancamentoReceitaSpec.onClickRecebAmanha(context, view, ((LancamentoReceita) dispatcher).movimentacaoId);
    }

    /**
     * One of the two methods that hand fragManager to the spec, here after movimentacaoId. If
     * fragManager was never set on the Builder, the spec receives null.
     */
    private void onClickRecebData(HasEventDispatcher dispatcher, ComponentContext context, View view) {
        LancamentoReceita receita = (LancamentoReceita) dispatcher;
        LancamentoReceitaSpec.onClickRecebData(context, view, receita.movimentacaoId, receita.fragManager);
    }

    private void onClickNada(HasEventDispatcher dispatcher, ComponentContext context, View view) {
        LancamentoReceitaSpec.onClickNada(context, view, ((LancamentoReceita) dispatcher).movimentacaoId);
    }

    private void onClickNada2(HasEventDispatcher dispatcher, ComponentContext context, View view) {
        LancamentoReceitaSpec.onClickNada2(context, view, ((LancamentoReceita) dispatcher).movimentacaoId);
    }

    /**
     * Passes categoria, movimentacaoId and proxLancamentoId in that order. All three are Strings,
     * so swapping them would still compile.
     */
    private void onClickDescontar(HasEventDispatcher dispatcher, ComponentContext context, View view) {
        LancamentoReceita receita = (LancamentoReceita) dispatcher;
        LancamentoReceitaSpec.onClickDescontar(context, view, receita.categoria, receita.movimentacaoId,
                receita.proxLancamentoId);
    }

    /**
     * The order here is movimentacaoId then categoria, the reverse of onClickDescontar, followed
     * by fragManager.
     */
    private void onClickData(HasEventDispatcher dispatcher, ComponentContext context, View view) {
        LancamentoReceita receita = (LancamentoReceita) dispatcher;
        LancamentoReceitaSpec.onClickData(context, view, receita.movimentacaoId, receita.categoria, receita.fragManager);
    }

    /**
     * Passes this entry's movimentacaoId and its proxLancamentoId; the latter is null when the
     * Builder did not set it.
     */
    private void onClickProxima(HasEventDispatcher dispatcher, ComponentContext context, View view) {
        LancamentoReceita receita = (LancamentoReceita) dispatcher;
        LancamentoReceitaSpec.onClickProxima(context, view, receita.movimentacaoId, receita.proxLancamentoId);
    }

    /**
     * onClickIni and onClickEdit pass the same three props: itemId, tipo and recebido. itemId
     * reaches the spec only through these two methods.
     */
    private void onClickIni(HasEventDispatcher dispatcher, ComponentContext context, View view) {
        LancamentoReceita receita = (LancamentoReceita) dispatcher;
        LancamentoReceitaSpec.onClickIni(context, view, receita.itemId, receita.tipo, receita.recebido);
    }

    private void onClickEdit(HasEventDispatcher dispatcher, ComponentContext context, View view) {
        LancamentoReceita receita = (LancamentoReceita) dispatcher;
        LancamentoReceitaSpec.onClickEdit(context, view, receita.itemId, receita.tipo, receita.recebido);
    }

    /**
     * onClickC, onClickD, onClickOver and onClickPanelD forward only context and view; no prop is
     * read.
     */
    private void onClickC(HasEventDispatcher dispatcher, ComponentContext context, View view) {
        LancamentoReceita receita = (LancamentoReceita) dispatcher;
        LancamentoReceitaSpec.onClickC(context, view);
    }

    private void onClickD(HasEventDispatcher dispatcher, ComponentContext context, View view) {
        LancamentoReceita receita = (LancamentoReceita) dispatcher;
        LancamentoReceitaSpec.onClickD(context, view);
    }

    private void onClickOver(HasEventDispatcher dispatcher, ComponentContext context, View view) {
        LancamentoReceita receita = (LancamentoReceita) dispatcher;
        LancamentoReceitaSpec.onClickOver(context, view);
    }

    private void onClickPanelD(HasEventDispatcher dispatcher, ComponentContext context, View view) {
        LancamentoReceita receita = (LancamentoReceita) dispatcher;
        LancamentoReceitaSpec.onClickPanelD(context, view);
    }

    /**
     * Has no view parameter. It forwards movimentacaoId and the double valor exactly as set on the
     * Builder.
     */
    private void onClickP(HasEventDispatcher dispatcher, ComponentContext context) {
        LancamentoReceita receita = (LancamentoReceita) dispatcher;
        LancamentoReceitaSpec.onClickP(context, receita.movimentacaoId, receita.valor);
    }

    /**
     * Same context-view-movimentacaoId shape as onClickRecebNao.
     */
    private void onClickN(HasEventDispatcher dispatcher, ComponentContext context, View view) {
        LancamentoReceitaSpec.onClickN(context, view, ((LancamentoReceita) dispatcher).movimentacaoId);
    }

    private void onClick(HasEventDispatcher dispatcher, ComponentContext context, View view) {
        LancamentoReceitaSpec.onClick(context, view, ((LancamentoReceita) dispatcher).movimentacaoId);
    }

    private void onClickSIM(HasEventDispatcher dispatcher, ComponentContext context, View view) {
        LancamentoReceitaSpec.onClickSIM(context, view, ((LancamentoReceita) dispatcher).movimentacaoId);
    }

    /**
     * backToFront and the three backToPanel methods pass only context and view to the spec.
     */
    private void backToFront(HasEventDispatcher dispatcher, ComponentContext context, View view) {
        LancamentoReceita receita = (LancamentoReceita) dispatcher;
        LancamentoReceitaSpec.backToFront(context, view);
    }

    private void backToPanelA(HasEventDispatcher dispatcher, ComponentContext context, View view) {
        LancamentoReceita receita = (LancamentoReceita) dispatcher;
        LancamentoReceitaSpec.backToPanelA(context, view);
    }

    private void backToPanelB(HasEventDispatcher dispatcher, ComponentContext context, View view) {
        LancamentoReceita receita = (LancamentoReceita) dispatcher;
        LancamentoReceitaSpec.backToPanelB(context, view);
    }

    private void backToPanelC(HasEventDispatcher dispatcher, ComponentContext context, View view) {
        LancamentoReceita receita = (LancamentoReceita) dispatcher;
        LancamentoReceitaSpec.backToPanelC(context, view);
    }

    /**
     * Public factories that give layout code a ClickEvent handler bound to this component. Each
     * stores the context as params[0] and uses a fixed id that dispatchOnEvent switches on. If an
     * id here changes without its case, clicks fall to the default branch and are ignored.
     */
    public static EventHandler<ClickEvent> onClickOK(ComponentContext context) {
        return newEventHandler(context, -2098164091, new Object[]{context});
    }

    /**
     * Typed for ClickEvent like the other factories; dispatchOnEvent casts the event state to
     * ClickEvent for this id, so the handler must be attached where click events are delivered.
     */
    public static EventHandler<ClickEvent> onTouch(ComponentContext context) {
        return newEventHandler(context, -1336101728, new Object[]{context});
    }

    /**
     * The three showFQ factories use consecutive ids, and each has its own case in
     * dispatchOnEvent.
     */
    public static EventHandler<ClickEvent> showFQ1(ComponentContext context) {
        return newEventHandler(context, 2067265705, new Object[]{context});
    }

    public static EventHandler<ClickEvent> showFQ2(ComponentContext context) {
        return newEventHandler(context, 2067265706, new Object[]{context});
    }

    public static EventHandler<ClickEvent> showFQ3(ComponentContext context) {
        return newEventHandler(context, 2067265707, new Object[]{context});
    }

    public static EventHandler<ClickEvent> onClickTeste(ComponentContext context) {
        return newEventHandler(context, -1741869910, new Object[]{context});
    }

    /**
     * From here on, handlers whose private method takes a view get it from the ClickEvent at
     * dispatch time, not when the handler is created.
     */
    public static EventHandler<ClickEvent> onClickRecebNao(ComponentContext context) {
        return newEventHandler(context, 85797560, new Object[]{context});
    }

    public static EventHandler<ClickEvent> onClickRecebAmanha(ComponentContext context) {
        return newEventHandler(context, 128164086, new Object[]{context});
    }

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

    public static EventHandler<ClickEvent> onClickData(ComponentContext context) {
        return newEventHandler(context, -1996332493, new Object[]{context});
    }

    public static EventHandler<ClickEvent> onClickProxima(ComponentContext context) {
        return newEventHandler(context, -2081141431, new Object[]{context});
    }

    public static EventHandler<ClickEvent> onClickIni(ComponentContext context) {
        return newEventHandler(context, -618581957, new Object[]{context});
    }

    public static EventHandler<ClickEvent> onClickEdit(ComponentContext context) {
        return newEventHandler(context, -1996300141, new Object[]{context});
    }

    /**
     * onClickC and onClickD also use adjacent ids, each with its own case.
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

    public static EventHandler<ClickEvent> onClickPanelD(ComponentContext context) {
        return newEventHandler(context, 1718233865, new Object[]{context});
    }

    public static EventHandler<ClickEvent> onClickP(ComponentContext context) {
        return newEventHandler(context, 1040695943, new Object[]{context});
    }

    public static EventHandler<ClickEvent> onClickN(ComponentContext context) {
        return newEventHandler(context, 1040695941, new Object[]{context});
    }

    /**
     * The plain onClick handler routes to the private onClick, which forwards the view and
     * movimentacaoId.
     */
    public static EventHandler<ClickEvent> onClick(ComponentContext context) {
        return newEventHandler(context, -1351902487, new Object[]{context});
    }

    public static EventHandler<ClickEvent> onClickSIM(ComponentContext context) {
        return newEventHandler(context, -618573522, new Object[]{context});
    }

    public static EventHandler<ClickEvent> backToFront(ComponentContext context) {
        return newEventHandler(context, 1845118343, new Object[]{context});
    }

    /**
     * The three backToPanel factories use consecutive ids; each routes to its own private method.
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

    // Routes each handler id to its event method; -1048037474 is the error event.
    @Override
    public Object dispatchOnEvent(EventHandler handler, Object eventState) {
        // Cases are sorted by numeric id. Each one casts the event state to ClickEvent, takes the
        // context back from params[0] and calls the private method with the handler's dispatcher.
        // Every branch returns null, including the default.
        switch (handler.id) {
            case -2098164091:
                {
                    // For methods that take no view, such as onClickOK, the event is cast but
                    // nothing else is read from it.
                    ClickEvent event = (ClickEvent) eventState;
                    onClickOK(handler.mHasEventDispatcher, (ComponentContext) handler.params[0]);
                    return null;
                }
            case -2081141431:
                {
                    ClickEvent event = (ClickEvent) eventState;
                    // event.view is the view that received the click; it is passed on as the
                    // method's third argument.
                    onClickProxima(handler.mHasEventDispatcher, (ComponentContext) handler.params[0], event.view);
                    return null;
                }
            case -1996332493:
                {
                    ClickEvent event = (ClickEvent) eventState;
                    onClickData(handler.mHasEventDispatcher, (ComponentContext) handler.params[0], event.view);
                    return null;
                }
            case -1996300141:
                {
                    ClickEvent event = (ClickEvent) eventState;
                    onClickEdit(handler.mHasEventDispatcher, (ComponentContext) handler.params[0], event.view);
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
            case -1741869910:
                {
                    ClickEvent event = (ClickEvent) eventState;
                    onClickTeste(handler.mHasEventDispatcher, (ComponentContext) handler.params[0]);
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
            case -1336101728:
                {
                    ClickEvent event = (ClickEvent) eventState;
                    onTouch(handler.mHasEventDispatcher, (ComponentContext) handler.params[0], event.view);
                    return null;
                }
            case -1048037474:
                // Error events are not cast to ClickEvent. They go to the framework's
                // dispatchErrorEvent with the context from params[0].
                dispatchErrorEvent((ComponentContext) handler.params[0], (ErrorEvent) eventState);
                return null;
            case -829808500:
                {
                    ClickEvent event = (ClickEvent) eventState;
                    onClickDescontar(handler.mHasEventDispatcher, (ComponentContext) handler.params[0], event.view);
                    return null;
                }
            case -618581957:
                {
                    ClickEvent event = (ClickEvent) eventState;
                    onClickIni(handler.mHasEventDispatcher, (ComponentContext) handler.params[0], event.view);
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
            case 1040695943:
                {
                    ClickEvent event = (ClickEvent) eventState;
                    // onClickP takes no view, so the event's view is not passed even though the
                    // event is cast.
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
            case 2067265705:
                {
                    ClickEvent event = (ClickEvent) eventState;
                    // The showFQ cases likewise drop the view.
                    showFQ1(handler.mHasEventDispatcher, (ComponentContext) handler.params[0]);
                    return null;
                }
            case 2067265706:
                {
                    ClickEvent event = (ClickEvent) eventState;
                    showFQ2(handler.mHasEventDispatcher, (ComponentContext) handler.params[0]);
                    return null;
                }
            case 2067265707:
                {
                    ClickEvent event = (ClickEvent) eventState;
                    showFQ3(handler.mHasEventDispatcher, (ComponentContext) handler.params[0]);
                    return null;
                }
            // An unrecognised id is ignored and returns null rather than raising an error.
            default:
                return null;
        }
    }

    /**
     * Copies all sixteen state fields from the previous instance's container into this one's, so
     * state survives when a new instance replaces the old one. A field added to the container must
     * also be copied here, or it resets to its default each time.
     */
    @Override
    protected void transferState(ComponentContext context, StateContainer container) {
        // The cast assumes the previous container belongs to a LancamentoReceita.
        LancamentoReceitaStateContainer previousState = (LancamentoReceitaStateContainer) container;
        mStateContainer.displayValue = previousState.displayValue;
        mStateContainer.isFQ1 = previousState.isFQ1;
        mStateContainer.isFQ2 = previousState.isFQ2;
        mStateContainer.isFQ3 = previousState.isFQ3;
        mStateContainer.isOverPaid = previousState.isOverPaid;
        mStateContainer.isShowingConfirm = previousState.isShowingConfirm;
        mStateContainer.isShowingPanelA = previousState.isShowingPanelA;
        mStateContainer.isShowingPanelB = previousState.isShowingPanelB;
        mStateContainer.isShowingPanelC = previousState.isShowingPanelC;
        mStateContainer.isShowingPanelD = previousState.isShowingPanelD;
        mStateContainer.isShowingPanelOver = previousState.isShowingPanelOver;
        mStateContainer.isShowingRecPGTO = previousState.isShowingRecPGTO;
        mStateContainer.isTouched = previousState.isTouched;
        mStateContainer.isUpdateText = previousState.isUpdateText;
        // Object-valued state such as novaData and pppRest is copied by reference.
        mStateContainer.novaData = previousState.novaData;
        mStateContainer.pppRest = previousState.pppRest;
    }

    /**
     * Each state change comes in three forms: the plain and Sync variants both call
     * updateStateSync, and the Async variant calls updateStateAsync. All look up the context's
     * component scope and return without doing anything when it is null. A call made with a
     * context not bound to a component is therefore dropped silently.
     */
    protected static void updateTouch(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        // The cast requires the scope to be a LancamentoReceita. The label string is the same
        // across all three variants of one update.
        context.updateStateSync(((LancamentoReceita) componentScope).createUpdateTouchStateUpdate(),
                "LancamentoReceita.updateTouch");
    }

    /**
     * Queues the same updater through updateStateAsync instead of applying it synchronously.
     */
    protected static void updateTouchAsync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateAsync(((LancamentoReceita) componentScope).createUpdateTouchStateUpdate(),
                "LancamentoReceita.updateTouch");
    }

    /**
     * Same body as updateTouch.
     */
    protected static void updateTouchSync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((LancamentoReceita) componentScope).createUpdateTouchStateUpdate(),
                "LancamentoReceita.updateTouch");
    }

    /**
     * Applies an updater that lets LancamentoReceitaSpec.toggleFQ1 rewrite isFQ1 and nothing else.
     */
    protected static void toggleFQ1(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((LancamentoReceita) componentScope).createToggleFQ1StateUpdate(),
                "LancamentoReceita.toggleFQ1");
    }

    protected static void toggleFQ1Async(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateAsync(((LancamentoReceita) componentScope).createToggleFQ1StateUpdate(),
                "LancamentoReceita.toggleFQ1");
    }

    protected static void toggleFQ1Sync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((LancamentoReceita) componentScope).createToggleFQ1StateUpdate(),
                "LancamentoReceita.toggleFQ1");
    }

    /**
     * Same single-field pattern as toggleFQ1, for isFQ2.
     */
    protected static void toggleFQ2(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((LancamentoReceita) componentScope).createToggleFQ2StateUpdate(),
                "LancamentoReceita.toggleFQ2");
    }

    protected static void toggleFQ2Async(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateAsync(((LancamentoReceita) componentScope).createToggleFQ2StateUpdate(),
                "LancamentoReceita.toggleFQ2");
    }

    protected static void toggleFQ2Sync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((LancamentoReceita) componentScope).createToggleFQ2StateUpdate(),
                "LancamentoReceita.toggleFQ2");
    }

    /**
     * The showOnly updates hand the spec isFQ1, isFQ2 and isFQ3 together, so all three can change
     * in one update.
     */
    protected static void updateShowOnlyFQ1(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((LancamentoReceita) componentScope).createUpdateShowOnlyFQ1StateUpdate(),
                "LancamentoReceita.updateShowOnlyFQ1");
    }

    protected static void updateShowOnlyFQ1Async(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateAsync(((LancamentoReceita) componentScope).createUpdateShowOnlyFQ1StateUpdate(),
                "LancamentoReceita.updateShowOnlyFQ1");
    }

    protected static void updateShowOnlyFQ1Sync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((LancamentoReceita) componentScope).createUpdateShowOnlyFQ1StateUpdate(),
                "LancamentoReceita.updateShowOnlyFQ1");
    }

    /**
     * FQ2 variant; same three fields as updateShowOnlyFQ1.
     */
    protected static void updateShowOnlyFQ2(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((LancamentoReceita) componentScope).createUpdateShowOnlyFQ2StateUpdate(),
                "LancamentoReceita.updateShowOnlyFQ2");
    }

    protected static void updateShowOnlyFQ2Async(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateAsync(((LancamentoReceita) componentScope).createUpdateShowOnlyFQ2StateUpdate(),
                "LancamentoReceita.updateShowOnlyFQ2");
    }

    protected static void updateShowOnlyFQ2Sync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((LancamentoReceita) componentScope).createUpdateShowOnlyFQ2StateUpdate(),
                "LancamentoReceita.updateShowOnlyFQ2");
    }

    /**
     * FQ3 variant; same three fields.
     */
    protected static void updateShowOnlyFQ3(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((LancamentoReceita) componentScope).createUpdateShowOnlyFQ3StateUpdate(),
                "LancamentoReceita.updateShowOnlyFQ3");
    }

    protected static void updateShowOnlyFQ3Async(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateAsync(((LancamentoReceita) componentScope).createUpdateShowOnlyFQ3StateUpdate(),
                "LancamentoReceita.updateShowOnlyFQ3");
    }

    protected static void updateShowOnlyFQ3Sync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((LancamentoReceita) componentScope).createUpdateShowOnlyFQ3StateUpdate(),
                "LancamentoReceita.updateShowOnlyFQ3");
    }

    /**
     * Applies the widest updater, covering ten fields: the five panel flags, isShowingConfirm,
     * isOverPaid, isShowingRecPGTO, isTouched and isFQ1.
     */
    protected static void updateBackToFront(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((LancamentoReceita) componentScope).createUpdateBackToFrontStateUpdate(),
                "LancamentoReceita.updateBackToFront");
    }

    protected static void updateBackToFrontAsync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateAsync(((LancamentoReceita) componentScope).createUpdateBackToFrontStateUpdate(),
                "LancamentoReceita.updateBackToFront");
    }

    protected static void updateBackToFrontSync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((LancamentoReceita) componentScope).createUpdateBackToFrontStateUpdate(),
                "LancamentoReceita.updateBackToFront");
    }

    /**
     * The backToPanel updates (A, B, C and Over) each cover the same seven fields: the five panel
     * flags, isShowingConfirm and isShowingRecPGTO.
     */
    protected static void updateBackToPanelA(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((LancamentoReceita) componentScope).createUpdateBackToPanelAStateUpdate(),
                "LancamentoReceita.updateBackToPanelA");
    }

    protected static void updateBackToPanelAAsync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateAsync(((LancamentoReceita) componentScope).createUpdateBackToPanelAStateUpdate(),
                "LancamentoReceita.updateBackToPanelA");
    }

    protected static void updateBackToPanelASync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((LancamentoReceita) componentScope).createUpdateBackToPanelAStateUpdate(),
                "LancamentoReceita.updateBackToPanelA");
    }

    /**
     * B variant; same seven fields as updateBackToPanelA.
     */
    protected static void updateBackToPanelB(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((LancamentoReceita) componentScope).createUpdateBackToPanelBStateUpdate(),
                "LancamentoReceita.updateBackToPanelB");
    }

    protected static void updateBackToPanelBAsync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateAsync(((LancamentoReceita) componentScope).createUpdateBackToPanelBStateUpdate(),
                "LancamentoReceita.updateBackToPanelB");
    }

    protected static void updateBackToPanelBSync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((LancamentoReceita) componentScope).createUpdateBackToPanelBStateUpdate(),
                "LancamentoReceita.updateBackToPanelB");
    }

    /**
     * C variant; same seven fields.
     */
    protected static void updateBackToPanelC(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((LancamentoReceita) componentScope).createUpdateBackToPanelCStateUpdate(),
                "LancamentoReceita.updateBackToPanelC");
    }

    protected static void updateBackToPanelCAsync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateAsync(((LancamentoReceita) componentScope).createUpdateBackToPanelCStateUpdate(),
                "LancamentoReceita.updateBackToPanelC");
    }

    protected static void updateBackToPanelCSync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((LancamentoReceita) componentScope).createUpdateBackToPanelCStateUpdate(),
                "LancamentoReceita.updateBackToPanelC");
    }

    /**
     * Over variant; same seven fields as the other backToPanel updates.
     */
    protected static void updateBackToPanelOver(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((LancamentoReceita) componentScope).createUpdateBackToPanelOverStateUpdate(),
                "LancamentoReceita.updateBackToPanelOver");
    }

    protected static void updateBackToPanelOverAsync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateAsync(((LancamentoReceita) componentScope).createUpdateBackToPanelOverStateUpdate(),
                "LancamentoReceita.updateBackToPanelOver");
    }

    protected static void updateBackToPanelOverSync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((LancamentoReceita) componentScope).createUpdateBackToPanelOverStateUpdate(),
                "LancamentoReceita.updateBackToPanelOver");
    }

    /**
     * Each updateShowingPanel method changes only its own panel flag. Changes spanning several
     * panels go through the backToPanel and backToFront updates.
     */
    protected static void updateShowingPanelA(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((LancamentoReceita) componentScope).createUpdateShowingPanelAStateUpdate(),
                "LancamentoReceita.updateShowingPanelA");
    }

    protected static void updateShowingPanelAAsync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateAsync(((LancamentoReceita) componentScope).createUpdateShowingPanelAStateUpdate(),
                "LancamentoReceita.updateShowingPanelA");
    }

    protected static void updateShowingPanelASync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((LancamentoReceita) componentScope).createUpdateShowingPanelAStateUpdate(),
                "LancamentoReceita.updateShowingPanelA");
    }

    protected static void updateShowingPanelB(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((LancamentoReceita) componentScope).createUpdateShowingPanelBStateUpdate(),
                "LancamentoReceita.updateShowingPanelB");
    }

    protected static void updateShowingPanelBAsync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateAsync(((LancamentoReceita) componentScope).createUpdateShowingPanelBStateUpdate(),
                "LancamentoReceita.updateShowingPanelB");
    }

    protected static void updateShowingPanelBSync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((LancamentoReceita) componentScope).createUpdateShowingPanelBStateUpdate(),
                "LancamentoReceita.updateShowingPanelB");
    }

    protected static void updateShowingPanelC(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((LancamentoReceita) componentScope).createUpdateShowingPanelCStateUpdate(),
                "LancamentoReceita.updateShowingPanelC");
    }

    protected static void updateShowingPanelCAsync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateAsync(((LancamentoReceita) componentScope).createUpdateShowingPanelCStateUpdate(),
                "LancamentoReceita.updateShowingPanelC");
    }

    protected static void updateShowingPanelCSync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((LancamentoReceita) componentScope).createUpdateShowingPanelCStateUpdate(),
                "LancamentoReceita.updateShowingPanelC");
    }

    /**
     * The D panel has its own single-flag update, although there is no backToPanelD update.
     */
    protected static void updateShowingPanelD(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((LancamentoReceita) componentScope).createUpdateShowingPanelDStateUpdate(),
                "LancamentoReceita.updateShowingPanelD");
    }

    protected static void updateShowingPanelDAsync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateAsync(((LancamentoReceita) componentScope).createUpdateShowingPanelDStateUpdate(),
                "LancamentoReceita.updateShowingPanelD");
    }

    protected static void updateShowingPanelDSync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((LancamentoReceita) componentScope).createUpdateShowingPanelDStateUpdate(),
                "LancamentoReceita.updateShowingPanelD");
    }

    protected static void updateShowingPanelOver(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((LancamentoReceita) componentScope).createUpdateShowingPanelOverStateUpdate(),
                "LancamentoReceita.updateShowingPanelOver");
    }

    protected static void updateShowingPanelOverAsync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateAsync(((LancamentoReceita) componentScope).createUpdateShowingPanelOverStateUpdate(),
                "LancamentoReceita.updateShowingPanelOver");
    }

    protected static void updateShowingPanelOverSync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((LancamentoReceita) componentScope).createUpdateShowingPanelOverStateUpdate(),
                "LancamentoReceita.updateShowingPanelOver");
    }

    /**
     * Changes isShowingConfirm alone; the five back-to updates also rewrite it.
     */
    protected static void updateShowingConfirm(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((LancamentoReceita) componentScope).createUpdateShowingConfirmStateUpdate(),
                "LancamentoReceita.updateShowingConfirm");
    }

    protected static void updateShowingConfirmAsync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateAsync(((LancamentoReceita) componentScope).createUpdateShowingConfirmStateUpdate(),
                "LancamentoReceita.updateShowingConfirm");
    }

    protected static void updateShowingConfirmSync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((LancamentoReceita) componentScope).createUpdateShowingConfirmStateUpdate(),
                "LancamentoReceita.updateShowingConfirm");
    }

    /**
     * Despite its generic name, this family changes only isUpdateText.
     */
    protected static void updateState(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((LancamentoReceita) componentScope).createUpdateStateStateUpdate(),
                "LancamentoReceita.updateState");
    }

    protected static void updateStateAsync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateAsync(((LancamentoReceita) componentScope).createUpdateStateStateUpdate(),
                "LancamentoReceita.updateState");
    }

    protected static void updateStateSync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((LancamentoReceita) componentScope).createUpdateStateStateUpdate(),
                "LancamentoReceita.updateState");
    }

    /**
     * Changes displayValue and pppRest together in a single update.
     */
    protected static void updateDisplayValue(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((LancamentoReceita) componentScope).createUpdateDisplayValueStateUpdate(),
                "LancamentoReceita.updateDisplayValue");
    }

    protected static void updateDisplayValueAsync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateAsync(((LancamentoReceita) componentScope).createUpdateDisplayValueStateUpdate(),
                "LancamentoReceita.updateDisplayValue");
    }

    protected static void updateDisplayValueSync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((LancamentoReceita) componentScope).createUpdateDisplayValueStateUpdate(),
                "LancamentoReceita.updateDisplayValue");
    }

    /**
     * Changes isShowingRecPGTO alone; the back-to updates also rewrite it.
     */
    protected static void updateShowingRecPGTO(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((LancamentoReceita) componentScope).createUpdateShowingRecPGTOStateUpdate(),
                "LancamentoReceita.updateShowingRecPGTO");
    }

    protected static void updateShowingRecPGTOAsync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateAsync(((LancamentoReceita) componentScope).createUpdateShowingRecPGTOStateUpdate(),
                "LancamentoReceita.updateShowingRecPGTO");
    }

    protected static void updateShowingRecPGTOSync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((LancamentoReceita) componentScope).createUpdateShowingRecPGTOStateUpdate(),
                "LancamentoReceita.updateShowingRecPGTO");
    }

    /**
     * Changes isOverPaid alone; updateBackToFront also rewrites it.
     */
    protected static void updateIsOverPaid(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((LancamentoReceita) componentScope).createUpdateIsOverPaidStateUpdate(),
                "LancamentoReceita.updateIsOverPaid");
    }

    protected static void updateIsOverPaidAsync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateAsync(((LancamentoReceita) componentScope).createUpdateIsOverPaidStateUpdate(),
                "LancamentoReceita.updateIsOverPaid");
    }

    protected static void updateIsOverPaidSync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((LancamentoReceita) componentScope).createUpdateIsOverPaidStateUpdate(),
                "LancamentoReceita.updateIsOverPaid");
    }

    /**
     * Changes novaData, the only boxed Long in state, so the spec may leave it null.
     */
    protected static void updateNovaData(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((LancamentoReceita) componentScope).createUpdateNovaDataStateUpdate(),
                "LancamentoReceita.updateNovaData");
    }

    protected static void updateNovaDataAsync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateAsync(((LancamentoReceita) componentScope).createUpdateNovaDataStateUpdate(),
                "LancamentoReceita.updateNovaData");
    }

    /**
     * Sync variant; same body as updateNovaData.
     */
    protected static void updateNovaDataSync(ComponentContext context) {
        Component componentScope = context.getComponentScope();
        if (componentScope == null) {
            return;
        }
        context.updateStateSync(((LancamentoReceita) componentScope).createUpdateNovaDataStateUpdate(),
                "LancamentoReceita.updateNovaData");
    }

    /**
     * Uses 0 for both the default style attribute and the default style resource.
     */
    public static LancamentoReceita.Builder create(ComponentContext context) {
        return create(context, 0, 0);
    }

    /**
     * Pairs a new Builder with a new component; the Builder then writes props straight into that
     * component.
     */
    public static LancamentoReceita.Builder create(ComponentContext context, int defStyleAttr, int defStyleRes) {
        LancamentoReceita.Builder builder = new LancamentoReceita.Builder();
        builder.init(context, defStyleAttr, defStyleRes, new LancamentoReceita());
        return builder;
    }

    /**
     * Returning true marks the component as stateful, which is what makes the framework call
     * createInitialState and transferState.
     */
    @Override
    protected boolean hasState() {
        return true;
    }

    /**
     * Writes each prop directly into the component passed to init and records required props in a
     * BitSet. After build it is released and cannot set further props.
     */
    public static class Builder extends Component.Builder<LancamentoReceita.Builder> {
        ComponentContext mContext;
        LancamentoReceita mLancamentoReceita;
        /**
         * Names ordered to match the bit indices: movimentacaoId 0, pedidoId 1, recebido 2,
         * sortOrder 3, tipo 4, valor 5. checkArgs uses this order to name the props that are
         * missing.
         */
        private final String[] REQUIRED_PROPS_NAMES = {"movimentacaoId", "pedidoId", "recebido", "sortOrder", "tipo",
                "valor"};
        /**
         * Set to 6 in the constructor, matching the six names; build passes the literal 6 rather
         * than this field.
         */
        private final int REQUIRED_PROPS_COUNT;
        private final BitSet mRequired;

        public Builder() {
            REQUIRED_PROPS_COUNT = 6;
            // Sized for the six required props; bits start clear.
            mRequired = new BitSet(6);
        }

        /**
         * Binds the Builder to one component and clears mRequired, so bits from an earlier
         * component do not count toward this one.
         */
        private void init(ComponentContext context, int defStyleAttr, int defStyleRes,
                LancamentoReceita lancamentoReceita) {
            super.init(context, defStyleAttr, defStyleRes, lancamentoReceita);
            this.mLancamentoReceita = lancamentoReceita;
            this.mContext = context;
            mRequired.clear();
        }

        /**
         * Optional setters only assign the field; they leave mRequired untouched.
         */
        public LancamentoReceita.Builder categoria(String categoria) {
            mLancamentoReceita.categoria = categoria;
            return this;
        }

        public LancamentoReceita.Builder descricao(String descricao) {
            mLancamentoReceita.descricao = descricao;
            return this;
        }

        public LancamentoReceita.Builder dtVencimento(long dtVencimento) {
            mLancamentoReceita.dtVencimento = dtVencimento;
            return this;
        }

        public LancamentoReceita.Builder fixa(boolean fixa) {
            mLancamentoReceita.fixa = fixa;
            return this;
        }

        public LancamentoReceita.Builder fragManager(FragmentManager fragManager) {
            mLancamentoReceita.fragManager = fragManager;
            return this;
        }

        public LancamentoReceita.Builder itemId(String itemId) {
            mLancamentoReceita.itemId = itemId;
            return this;
        }

        /**
         * Setting a required prop records its bit. Setting it twice keeps the bit set and the last
         * value.
         */
        public LancamentoReceita.Builder movimentacaoId(String movimentacaoId) {
            mLancamentoReceita.movimentacaoId = movimentacaoId;
            mRequired.set(0);
            return this;
        }

        public LancamentoReceita.Builder parcAtual(Long parcAtual) {
            mLancamentoReceita.parcAtual = parcAtual;
            return this;
        }

        public LancamentoReceita.Builder parcTotal(Long parcTotal) {
            mLancamentoReceita.parcTotal = parcTotal;
            return this;
        }

        public LancamentoReceita.Builder pedidoId(String pedidoId) {
            mLancamentoReceita.pedidoId = pedidoId;
            mRequired.set(1);
            return this;
        }

        public LancamentoReceita.Builder precoInfo(Map<String, Object> precoInfo) {
            mLancamentoReceita.precoInfo = precoInfo;
            return this;
        }

        public LancamentoReceita.Builder proxLancamentoId(String proxLancamentoId) {
            mLancamentoReceita.proxLancamentoId = proxLancamentoId;
            return this;
        }

        /**
         * Sets bit 2 even when false is passed, so an explicit false satisfies the requirement.
         */
        public LancamentoReceita.Builder recebido(boolean recebido) {
            mLancamentoReceita.recebido = recebido;
            mRequired.set(2);
            return this;
        }

        public LancamentoReceita.Builder sortOrder(int sortOrder) {
            mLancamentoReceita.sortOrder = sortOrder;
            mRequired.set(3);
            return this;
        }

        public LancamentoReceita.Builder tipo(int tipo) {
            mLancamentoReceita.tipo = tipo;
            mRequired.set(4);
            return this;
        }

        /**
         * Sets bit 5. Without this call build fails, even if the default 0.0 was wanted.
         */
        public LancamentoReceita.Builder valor(double valor) {
            mLancamentoReceita.valor = valor;
            mRequired.set(5);
            return this;
        }

        /**
         * Checks all six bits before anything is released. Example: setting every required prop
         * except tipo leaves bit 4 clear, and checkArgs reports tipo as missing; the component is
         * returned only when all six bits are set.
         */
        @Override
        public LancamentoReceita build() {
            checkArgs(6, mRequired, REQUIRED_PROPS_NAMES);
            LancamentoReceita lancamentoReceita = this.mLancamentoReceita;
            // Release comes after the component is held in a local, because release nulls
            // mLancamentoReceita.
            release();
            return lancamentoReceita;
        }

        /**
         * Drops the references to the component and the context. A setter called afterwards
         * dereferences the null mLancamentoReceita and throws NullPointerException.
         */
        @Override
        protected void release() {
            super.release();
            mLancamentoReceita = null;
            mContext = null;
        }

        /**
         * Lets the generic superclass return this concrete Builder type from its chained setters.
         */
        @Override
        public LancamentoReceita.Builder getThis() {
            return this;
        }
    }

    /**
     * Each StateUpdate class follows one shape: wrap the current value from the passed container
     * in a StateValue, let the LancamentoReceitaSpec method rewrite it, then store the result in
     * the passed component's own container. Reading from one argument and writing to the other is
     * why both are used.
     */
    private static class UpdateNovaDataStateUpdate implements ComponentLifecycle.StateUpdate {
        UpdateNovaDataStateUpdate() {}

        @Override
        public void updateState(StateContainer container, Component component) {
            LancamentoReceitaStateContainer stateContainer = (LancamentoReceitaStateContainer) container;
            LancamentoReceita receita = (LancamentoReceita) component;
            StateValue<Long> novaData = new StateValue<>();
            novaData.set(stateContainer.novaData);
            LancamentoReceitaSpec.updateNovaData(novaData);
            // No unboxing here: novaData is a Long, so a null left by the spec is stored as null.
            receita.mStateContainer.novaData = novaData.get();
        }
    }

    private static class UpdateIsOverPaidStateUpdate implements ComponentLifecycle.StateUpdate {
        UpdateIsOverPaidStateUpdate() {}

        @Override
        public void updateState(StateContainer container, Component component) {
            LancamentoReceitaStateContainer stateContainer = (LancamentoReceitaStateContainer) container;
            LancamentoReceita receita = (LancamentoReceita) component;
            StateValue<Boolean> isOverPaid = new StateValue<>();
            isOverPaid.set(stateContainer.isOverPaid);
            LancamentoReceitaSpec.updateIsOverPaid(isOverPaid);
            // The spec must leave a value in the holder, since booleanValue() on null throws
            // NullPointerException; every boolean updater below has the same requirement.
            receita.mStateContainer.isOverPaid = isOverPaid.get().booleanValue();
        }
    }

    private static class UpdateShowingRecPGTOStateUpdate implements ComponentLifecycle.StateUpdate {
        UpdateShowingRecPGTOStateUpdate() {}

        @Override
        public void updateState(StateContainer container, Component component) {
            LancamentoReceitaStateContainer stateContainer = (LancamentoReceitaStateContainer) container;
            LancamentoReceita receita = (LancamentoReceita) component;
            StateValue<Boolean> isShowingRecPGTO = new StateValue<>();
            isShowingRecPGTO.set(stateContainer.isShowingRecPGTO);
            LancamentoReceitaSpec.updateShowingRecPGTO(isShowingRecPGTO);
            receita.mStateContainer.isShowingRecPGTO = isShowingRecPGTO.get().booleanValue();
        }
    }

    /**
     * Both holders are filled before the spec call, so the spec sees the current pair and can
     * change either or both.
     */
    private static class UpdateDisplayValueStateUpdate implements ComponentLifecycle.StateUpdate {
        UpdateDisplayValueStateUpdate() {}

        @Override
        public void updateState(StateContainer container, Component component) {
            LancamentoReceitaStateContainer stateContainer = (LancamentoReceitaStateContainer) container;
            LancamentoReceita receita = (LancamentoReceita) component;
            StateValue<String> displayValue = new StateValue<>();
            displayValue.set(stateContainer.displayValue);
            StateValue<String> pppRest = new StateValue<>();
            pppRest.set(stateContainer.pppRest);
            LancamentoReceitaSpec.updateDisplayValue(displayValue, pppRest);
            receita.mStateContainer.displayValue = displayValue.get();
            // pppRest is written back even when the spec left it as it was.
            receita.mStateContainer.pppRest = pppRest.get();
        }
    }

    /**
     * Wraps isUpdateText only, for the updateState family.
     */
    private static class UpdateStateStateUpdate implements ComponentLifecycle.StateUpdate {
        UpdateStateStateUpdate() {}

        @Override
        public void updateState(StateContainer container, Component component) {
            LancamentoReceitaStateContainer stateContainer = (LancamentoReceitaStateContainer) container;
            LancamentoReceita receita = (LancamentoReceita) component;
            StateValue<Boolean> isUpdateText = new StateValue<>();
            isUpdateText.set(stateContainer.isUpdateText);
            LancamentoReceitaSpec.updateState(isUpdateText);
            receita.mStateContainer.isUpdateText = isUpdateText.get().booleanValue();
        }
    }

    /**
     * Wraps isShowingConfirm only.
     */
    private static class UpdateShowingConfirmStateUpdate implements ComponentLifecycle.StateUpdate {
        UpdateShowingConfirmStateUpdate() {}

        @Override
        public void updateState(StateContainer container, Component component) {
            LancamentoReceitaStateContainer stateContainer = (LancamentoReceitaStateContainer) container;
            LancamentoReceita receita = (LancamentoReceita) component;
            StateValue<Boolean> isShowingConfirm = new StateValue<>();
            isShowingConfirm.set(stateContainer.isShowingConfirm);
            LancamentoReceitaSpec.updateShowingConfirm(isShowingConfirm);
            receita.mStateContainer.isShowingConfirm = isShowingConfirm.get().booleanValue();
        }
    }

    /**
     * Wraps isShowingPanelOver only; the panel A to D updaters below follow the same single-field
     * shape.
     */
    private static class UpdateShowingPanelOverStateUpdate implements ComponentLifecycle.StateUpdate {
        UpdateShowingPanelOverStateUpdate() {}

        @Override
        public void updateState(StateContainer container, Component component) {
            LancamentoReceitaStateContainer stateContainer = (LancamentoReceitaStateContainer) container;
            LancamentoReceita receita = (LancamentoReceita) component;
            StateValue<Boolean> isShowingPanelOver = new StateValue<>();
            isShowingPanelOver.set(stateContainer.isShowingPanelOver);
            LancamentoReceitaSpec.updateShowingPanelOver(isShowingPanelOver);
            receita.mStateContainer.isShowingPanelOver = isShowingPanelOver.get().booleanValue();
        }
    }

    private static class UpdateShowingPanelDStateUpdate implements ComponentLifecycle.StateUpdate {
        UpdateShowingPanelDStateUpdate() {}

        @Override
        public void updateState(StateContainer container, Component component) {
            LancamentoReceitaStateContainer stateContainer = (LancamentoReceitaStateContainer) container;
            LancamentoReceita receita = (LancamentoReceita) component;
            StateValue<Boolean> isShowingPanelD = new StateValue<>();
            isShowingPanelD.set(stateContainer.isShowingPanelD);
            LancamentoReceitaSpec.updateShowingPanelD(isShowingPanelD);
            receita.mStateContainer.isShowingPanelD = isShowingPanelD.get().booleanValue();
        }
    }

    private static class UpdateShowingPanelCStateUpdate implements ComponentLifecycle.StateUpdate {
        UpdateShowingPanelCStateUpdate() {}

        @Override
        public void updateState(StateContainer container, Component component) {
            LancamentoReceitaStateContainer stateContainer = (LancamentoReceitaStateContainer) container;
            LancamentoReceita receita = (LancamentoReceita) component;
            StateValue<Boolean> isShowingPanelC = new StateValue<>();
            isShowingPanelC.set(stateContainer.isShowingPanelC);
            LancamentoReceitaSpec.updateShowingPanelC(isShowingPanelC);
            receita.mStateContainer.isShowingPanelC = isShowingPanelC.get().booleanValue();
        }
    }

    private static class UpdateShowingPanelBStateUpdate implements ComponentLifecycle.StateUpdate {
        UpdateShowingPanelBStateUpdate() {}

        @Override
        public void updateState(StateContainer container, Component component) {
            LancamentoReceitaStateContainer stateContainer = (LancamentoReceitaStateContainer) container;
            LancamentoReceita receita = (LancamentoReceita) component;
            StateValue<Boolean> isShowingPanelB = new StateValue<>();
            isShowingPanelB.set(stateContainer.isShowingPanelB);
            LancamentoReceitaSpec.updateShowingPanelB(isShowingPanelB);
            receita.mStateContainer.isShowingPanelB = isShowingPanelB.get().booleanValue();
        }
    }

    private static class UpdateShowingPanelAStateUpdate implements ComponentLifecycle.StateUpdate {
        UpdateShowingPanelAStateUpdate() {}

        @Override
        public void updateState(StateContainer container, Component component) {
            LancamentoReceitaStateContainer stateContainer = (LancamentoReceitaStateContainer) container;
            LancamentoReceita receita = (LancamentoReceita) component;
            StateValue<Boolean> isShowingPanelA = new StateValue<>();
            isShowingPanelA.set(stateContainer.isShowingPanelA);
            LancamentoReceitaSpec.updateShowingPanelA(isShowingPanelA);
            receita.mStateContainer.isShowingPanelA = isShowingPanelA.get().booleanValue();
        }
    }

    /**
     * The backToPanel updaters pass seven holders in the fixed order A, B, C, D, Over, Confirm,
     * RecPGTO and write all seven back. Example: with A true and the spec setting only B, A is
     * stored back as true and B takes its new value.
     */
    private static class UpdateBackToPanelOverStateUpdate implements ComponentLifecycle.StateUpdate {
        UpdateBackToPanelOverStateUpdate() {}

        @Override
        public void updateState(StateContainer container, Component component) {
            LancamentoReceitaStateContainer stateContainer = (LancamentoReceitaStateContainer) container;
            LancamentoReceita receita = (LancamentoReceita) component;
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
            StateValue<Boolean> isShowingRecPGTO = new StateValue<>();
            isShowingRecPGTO.set(stateContainer.isShowingRecPGTO);
            // The order must match the spec's parameters; all seven are Boolean holders, so a swap
            // would compile.
            LancamentoReceitaSpec.updateBackToPanelOver(isShowingPanelA, isShowingPanelB, isShowingPanelC,
                    isShowingPanelD, isShowingPanelOver, isShowingConfirm, isShowingRecPGTO);
            // Each holder must be non-null after the spec call, or unboxing throws before the
            // later fields are written.
            receita.mStateContainer.isShowingPanelA = isShowingPanelA.get().booleanValue();
            receita.mStateContainer.isShowingPanelB = isShowingPanelB.get().booleanValue();
            receita.mStateContainer.isShowingPanelC = isShowingPanelC.get().booleanValue();
            receita.mStateContainer.isShowingPanelD = isShowingPanelD.get().booleanValue();
            receita.mStateContainer.isShowingPanelOver = isShowingPanelOver.get().booleanValue();
            receita.mStateContainer.isShowingConfirm = isShowingConfirm.get().booleanValue();
            receita.mStateContainer.isShowingRecPGTO = isShowingRecPGTO.get().booleanValue();
        }
    }

    /**
     * Same seven-field shape as the Over variant, delegating to updateBackToPanelC.
     */
    private static class UpdateBackToPanelCStateUpdate implements ComponentLifecycle.StateUpdate {
        UpdateBackToPanelCStateUpdate() {}

        @Override
        public void updateState(StateContainer container, Component component) {
            LancamentoReceitaStateContainer stateContainer = (LancamentoReceitaStateContainer) container;
            LancamentoReceita receita = (LancamentoReceita) component;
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
            StateValue<Boolean> isShowingRecPGTO = new StateValue<>();
            isShowingRecPGTO.set(stateContainer.isShowingRecPGTO);
            LancamentoReceitaSpec.updateBackToPanelC(isShowingPanelA, isShowingPanelB, isShowingPanelC,
                    isShowingPanelD, isShowingPanelOver, isShowingConfirm, isShowingRecPGTO);
            receita.mStateContainer.isShowingPanelA = isShowingPanelA.get().booleanValue();
            receita.mStateContainer.isShowingPanelB = isShowingPanelB.get().booleanValue();
            receita.mStateContainer.isShowingPanelC = isShowingPanelC.get().booleanValue();
            receita.mStateContainer.isShowingPanelD = isShowingPanelD.get().booleanValue();
            receita.mStateContainer.isShowingPanelOver = isShowingPanelOver.get().booleanValue();
            receita.mStateContainer.isShowingConfirm = isShowingConfirm.get().booleanValue();
            receita.mStateContainer.isShowingRecPGTO = isShowingRecPGTO.get().booleanValue();
        }
    }

    /**
     * Same shape, delegating to updateBackToPanelB.
     */
    private static class UpdateBackToPanelBStateUpdate implements ComponentLifecycle.StateUpdate {
        UpdateBackToPanelBStateUpdate() {}

        @Override
        public void updateState(StateContainer container, Component component) {
            LancamentoReceitaStateContainer stateContainer = (LancamentoReceitaStateContainer) container;
            LancamentoReceita receita = (LancamentoReceita) component;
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
            StateValue<Boolean> isShowingRecPGTO = new StateValue<>();
            isShowingRecPGTO.set(stateContainer.isShowingRecPGTO);
            LancamentoReceitaSpec.updateBackToPanelB(isShowingPanelA, isShowingPanelB, isShowingPanelC,
                    isShowingPanelD, isShowingPanelOver, isShowingConfirm, isShowingRecPGTO);
            receita.mStateContainer.isShowingPanelA = isShowingPanelA.get().booleanValue();
            receita.mStateContainer.isShowingPanelB = isShowingPanelB.get().booleanValue();
            receita.mStateContainer.isShowingPanelC = isShowingPanelC.get().booleanValue();
            receita.mStateContainer.isShowingPanelD = isShowingPanelD.get().booleanValue();
            receita.mStateContainer.isShowingPanelOver = isShowingPanelOver.get().booleanValue();
            receita.mStateContainer.isShowingConfirm = isShowingConfirm.get().booleanValue();
            receita.mStateContainer.isShowingRecPGTO = isShowingRecPGTO.get().booleanValue();
        }
    }

    /**
     * Same shape, delegating to updateBackToPanelA.
     */
    private static class UpdateBackToPanelAStateUpdate implements ComponentLifecycle.StateUpdate {
        UpdateBackToPanelAStateUpdate() {}

        @Override
        public void updateState(StateContainer container, Component component) {
            LancamentoReceitaStateContainer stateContainer = (LancamentoReceitaStateContainer) container;
            LancamentoReceita receita = (LancamentoReceita) component;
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
            StateValue<Boolean> isShowingRecPGTO = new StateValue<>();
            isShowingRecPGTO.set(stateContainer.isShowingRecPGTO);
            LancamentoReceitaSpec.updateBackToPanelA(isShowingPanelA, isShowingPanelB, isShowingPanelC,
                    isShowingPanelD, isShowingPanelOver, isShowingConfirm, isShowingRecPGTO);
            receita.mStateContainer.isShowingPanelA = isShowingPanelA.get().booleanValue();
            receita.mStateContainer.isShowingPanelB = isShowingPanelB.get().booleanValue();
            receita.mStateContainer.isShowingPanelC = isShowingPanelC.get().booleanValue();
            receita.mStateContainer.isShowingPanelD = isShowingPanelD.get().booleanValue();
            receita.mStateContainer.isShowingPanelOver = isShowingPanelOver.get().booleanValue();
            receita.mStateContainer.isShowingConfirm = isShowingConfirm.get().booleanValue();
            receita.mStateContainer.isShowingRecPGTO = isShowingRecPGTO.get().booleanValue();
        }
    }

    /**
     * Wraps ten fields: the seven of the backToPanel updaters plus isOverPaid, isTouched and
     * isFQ1. isFQ2, isFQ3, isUpdateText, displayValue, novaData and pppRest are left untouched.
     */
    private static class UpdateBackToFrontStateUpdate implements ComponentLifecycle.StateUpdate {
        UpdateBackToFrontStateUpdate() {}

        @Override
        public void updateState(StateContainer container, Component component) {
            LancamentoReceitaStateContainer stateContainer = (LancamentoReceitaStateContainer) container;
            LancamentoReceita receita = (LancamentoReceita) component;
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
            StateValue<Boolean> isShowingRecPGTO = new StateValue<>();
            isShowingRecPGTO.set(stateContainer.isShowingRecPGTO);
            StateValue<Boolean> isTouched = new StateValue<>();
            isTouched.set(stateContainer.isTouched);
            StateValue<Boolean> isFQ1 = new StateValue<>();
            isFQ1.set(stateContainer.isFQ1);
            // The argument order differs from the backToPanel calls: isOverPaid sits between
            // isShowingConfirm and isShowingRecPGTO, and isTouched and isFQ1 come last.
            LancamentoReceitaSpec.updateBackToFront(isShowingPanelA, isShowingPanelB, isShowingPanelC,
                    isShowingPanelD, isShowingPanelOver, isShowingConfirm, isOverPaid, isShowingRecPGTO,
                    isTouched, isFQ1);
            receita.mStateContainer.isShowingPanelA = isShowingPanelA.get().booleanValue();
            receita.mStateContainer.isShowingPanelB = isShowingPanelB.get().booleanValue();
            receita.mStateContainer.isShowingPanelC = isShowingPanelC.get().booleanValue();
            receita.mStateContainer.isShowingPanelD = isShowingPanelD.get().booleanValue();
            receita.mStateContainer.isShowingPanelOver = isShowingPanelOver.get().booleanValue();
            receita.mStateContainer.isShowingConfirm = isShowingConfirm.get().booleanValue();
            receita.mStateContainer.isOverPaid = isOverPaid.get().booleanValue();
            receita.mStateContainer.isShowingRecPGTO = isShowingRecPGTO.get().booleanValue();
            receita.mStateContainer.isTouched = isTouched.get().booleanValue();
            receita.mStateContainer.isFQ1 = isFQ1.get().booleanValue();
        }
    }

    /**
     * The showOnly updaters pass isFQ1, isFQ2 and isFQ3 in that order and store all three back.
     */
    private static class UpdateShowOnlyFQ3StateUpdate implements ComponentLifecycle.StateUpdate {
        UpdateShowOnlyFQ3StateUpdate() {}

        @Override
        public void updateState(StateContainer container, Component component) {
            LancamentoReceitaStateContainer stateContainer = (LancamentoReceitaStateContainer) container;
            LancamentoReceita receita = (LancamentoReceita) component;
            StateValue<Boolean> isFQ1 = new StateValue<>();
            isFQ1.set(stateContainer.isFQ1);
            StateValue<Boolean> isFQ2 = new StateValue<>();
            isFQ2.set(stateContainer.isFQ2);
            StateValue<Boolean> isFQ3 = new StateValue<>();
            isFQ3.set(stateContainer.isFQ3);
            LancamentoReceitaSpec.updateShowOnlyFQ3(isFQ1, isFQ2, isFQ3);
            receita.mStateContainer.isFQ1 = isFQ1.get().booleanValue();
            receita.mStateContainer.isFQ2 = isFQ2.get().booleanValue();
            receita.mStateContainer.isFQ3 = isFQ3.get().booleanValue();
        }
    }

    /**
     * Same three-field shape, delegating to updateShowOnlyFQ2.
     */
    private static class UpdateShowOnlyFQ2StateUpdate implements ComponentLifecycle.StateUpdate {
        UpdateShowOnlyFQ2StateUpdate() {}

        @Override
        public void updateState(StateContainer container, Component component) {
            LancamentoReceitaStateContainer stateContainer = (LancamentoReceitaStateContainer) container;
            LancamentoReceita receita = (LancamentoReceita) component;
            StateValue<Boolean> isFQ1 = new StateValue<>();
            isFQ1.set(stateContainer.isFQ1);
            StateValue<Boolean> isFQ2 = new StateValue<>();
            isFQ2.set(stateContainer.isFQ2);
            StateValue<Boolean> isFQ3 = new StateValue<>();
            isFQ3.set(stateContainer.isFQ3);
            LancamentoReceitaSpec.updateShowOnlyFQ2(isFQ1, isFQ2, isFQ3);
            receita.mStateContainer.isFQ1 = isFQ1.get().booleanValue();
            receita.mStateContainer.isFQ2 = isFQ2.get().booleanValue();
            receita.mStateContainer.isFQ3 = isFQ3.get().booleanValue();
        }
    }

    /**
     * Same three-field shape, delegating to updateShowOnlyFQ1.
     */
    private static class UpdateShowOnlyFQ1StateUpdate implements ComponentLifecycle.StateUpdate {
        UpdateShowOnlyFQ1StateUpdate() {}

        @Override
        public void updateState(StateContainer container, Component component) {
            LancamentoReceitaStateContainer stateContainer = (LancamentoReceitaStateContainer) container;
            LancamentoReceita receita = (LancamentoReceita) component;
            StateValue<Boolean> isFQ1 = new StateValue<>();
            isFQ1.set(stateContainer.isFQ1);
            StateValue<Boolean> isFQ2 = new StateValue<>();
            isFQ2.set(stateContainer.isFQ2);
            StateValue<Boolean> isFQ3 = new StateValue<>();
            isFQ3.set(stateContainer.isFQ3);
            LancamentoReceitaSpec.updateShowOnlyFQ1(isFQ1, isFQ2, isFQ3);
            receita.mStateContainer.isFQ1 = isFQ1.get().booleanValue();
            receita.mStateContainer.isFQ2 = isFQ2.get().booleanValue();
            receita.mStateContainer.isFQ3 = isFQ3.get().booleanValue();
        }
    }

    /**
     * Single-field updater for isFQ2.
     */
    private static class ToggleFQ2StateUpdate implements ComponentLifecycle.StateUpdate {
        ToggleFQ2StateUpdate() {}

        @Override
        public void updateState(StateContainer container, Component component) {
            LancamentoReceitaStateContainer stateContainer = (LancamentoReceitaStateContainer) container;
            LancamentoReceita receita = (LancamentoReceita) component;
            StateValue<Boolean> isFQ2 = new StateValue<>();
            isFQ2.set(stateContainer.isFQ2);
            LancamentoReceitaSpec.toggleFQ2(isFQ2);
            receita.mStateContainer.isFQ2 = isFQ2.get().booleanValue();
        }
    }

    /**
     * Single-field updater for isFQ1.
     */
    private static class ToggleFQ1StateUpdate implements ComponentLifecycle.StateUpdate {
        ToggleFQ1StateUpdate() {}

        @Override
        public void updateState(StateContainer container, Component component) {
            LancamentoReceitaStateContainer stateContainer = (LancamentoReceitaStateContainer) container;
            LancamentoReceita receita = (LancamentoReceita) component;
            StateValue<Boolean> isFQ1 = new StateValue<>();
            isFQ1.set(stateContainer.isFQ1);
            LancamentoReceitaSpec.toggleFQ1(isFQ1);
            receita.mStateContainer.isFQ1 = isFQ1.get().booleanValue();
        }
    }

    /**
     * Single-field updater for isTouched.
     */
    private static class UpdateTouchStateUpdate implements ComponentLifecycle.StateUpdate {
        UpdateTouchStateUpdate() {}

        @Override
        public void updateState(StateContainer container, Component component) {
            LancamentoReceitaStateContainer stateContainer = (LancamentoReceitaStateContainer) container;
            LancamentoReceita receita = (LancamentoReceita) component;
            StateValue<Boolean> isTouched = new StateValue<>();
            isTouched.set(stateContainer.isTouched);
            LancamentoReceitaSpec.updateTouch(isTouched);
            receita.mStateContainer.isTouched = isTouched.get().booleanValue();
        }
    }

    /**
     * Holds the sixteen state fields, which start as false or null until createInitialState or
     * transferState sets them. The fields are package-private so the updaters, transferState and
     * isEquivalentTo can reach them directly.
     */
    static class LancamentoReceitaStateContainer implements StateContainer {
        /**
         * Set by createInitialState and otherwise changed only together with pppRest, by the
         * displayValue updater.
         */
        @State
        String displayValue;
        /**
         * Rewritten by toggleFQ1, by the three showOnly updates and by updateBackToFront;
         * createInitialState does not seed it.
         */
        @State
        boolean isFQ1;
        /**
         * Rewritten by toggleFQ2 and the three showOnly updates.
         */
        @State
        boolean isFQ2;
        /**
         * Rewritten only by the three showOnly updates.
         */
        @State
        boolean isFQ3;
        /**
         * Rewritten by updateIsOverPaid and updateBackToFront; starts false.
         */
        @State
        boolean isOverPaid;
        /**
         * Seeded by createInitialState and rewritten by its own update and by all five back-to
         * updates.
         */
        @State
        boolean isShowingConfirm;
        /**
         * Panel flags A to D and Over are seeded by createInitialState, then rewritten by their
         * own updateShowingPanel update and by all five back-to updates.
         */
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
        /**
         * Same sources as isShowingConfirm: its own update plus the five back-to updates.
         */
        @State
        boolean isShowingRecPGTO;
        /**
         * Rewritten by updateTouch and updateBackToFront; starts false.
         */
        @State
        boolean isTouched;
        /**
         * Rewritten only by the updateState family.
         */
        @State
        boolean isUpdateText;
        /**
         * Boxed so that it can be null; createInitialState stores it only when its holder is
         * non-null.
         */
        @State
        Long novaData;
        /**
         * Paired with displayValue: seeded by createInitialState and rewritten only by the
         * displayValue updater.
         */
        @State
        String pppRest;
    }
}
