/*
 * Litho component for MostruarioItemRowSpec. It holds the nome and mostruario props, builds its
 * layout through the spec, and sends clicks and long clicks to the spec together with the
 * mostruario. Its constructor is private, so instances come only from create(), whose Builder
 * writes props onto a fresh component, records each required prop in a BitSet, checks them in
 * build() and then drops its references. Handlers from onClick(c) and onLongClick(c) carry an
 * integer id, and dispatchOnEvent switches on that id to reach the private handlers.
 */
package br.com.dranerex.app.layoutComponents;

import android.view.View;

import br.com.dranerex.app.objeto.Mostruario;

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
 * Componente Litho de MostruarioItemRowSpec. A prop nome vai para o parâmetro text do Spec.
 */
public final class MostruarioItemRow extends Component {

    /**
     * Both props are required. isEquivalentTo compares both, but only the event handlers read
     * mostruario.
     */
    @Prop(resType = ResType.NONE) String nome;
    @Prop(resType = ResType.NONE) Mostruario mostruario;

    private MostruarioItemRow() {
        super("MostruarioItemRow");
    }

    @Override
    public boolean isEquivalentTo(Component other) {
        // When the global flag is on, the base Component decides equivalence and the field checks
        // below are skipped.
        if (ComponentsConfiguration.useNewIsEquivalentTo) {
            return super.isEquivalentTo(other);
        }
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) return false;
        MostruarioItemRow row = (MostruarioItemRow) other;
        // Two components with the same id count as equivalent without comparing props.
        if (getId() == row.getId()) return true;
        // Null-safe comparison: two nulls match, null against non-null does not, and otherwise
        // equals decides.
        if (nome != null ? !nome.equals(row.nome) : row.nome != null) return false;
        if (mostruario != null ? !mostruario.equals(row.mostruario) : row.mostruario != null) return false;
        return true;
    }

    @Override
    protected Component onCreateLayout(ComponentContext c) {
        return MostruarioItemRowSpec.onCreateLayout(c, nome);
    }

    /**
     * The mostruario is read from the component stored in the handler as its dispatcher, not from
     * the instance that receives dispatchOnEvent.
     */
    private void onClick(HasEventDispatcher dispatcher, ComponentContext c, View view) {
        MostruarioItemRow row = (MostruarioItemRow) dispatcher;
        MostruarioItemRowSpec.onClick(c, view, row.mostruario);
    }

    /**
     * The spec's boolean comes back to dispatchOnEvent and is returned boxed as the event result.
     */
    private boolean onLongClick(HasEventDispatcher dispatcher, ComponentContext c, View view) {
        MostruarioItemRow row = (MostruarioItemRow) dispatcher;
        return MostruarioItemRowSpec.onLongClick(c, view, row.mostruario);
    }

    public static EventHandler<ClickEvent> onClick(ComponentContext c) {
        // This id must match the case label in dispatchOnEvent. The context is stored as params[0]
        // so dispatch can pass it back to the private handler.
        return newEventHandler(c, -1351902487, new Object[]{c});
    }

    public static EventHandler<LongClickEvent> onLongClick(ComponentContext c) {
        return newEventHandler(c, 71235917, new Object[]{c});
    }

    @Override
    public Object dispatchOnEvent(EventHandler eventHandler, Object eventState) {
        // A click returns null because a ClickEvent has no result, a long click returns the spec's
        // boolean, and unknown ids return null.
        switch (eventHandler.id) {
            case -1351902487: {
                ClickEvent clickEvent = (ClickEvent) eventState;
                onClick(eventHandler.mHasEventDispatcher, (ComponentContext) eventHandler.params[0], clickEvent.view);
                return null;
            }
            case 71235917: {
                LongClickEvent longClickEvent = (LongClickEvent) eventState;
                return onLongClick(eventHandler.mHasEventDispatcher, (ComponentContext) eventHandler.params[0], longClickEvent.view);
            }
            default:
                return null;
        }
    }

    public static Builder create(ComponentContext context) {
        // Zero for both style arguments means no default style attribute or resource.
        return create(context, 0, 0);
    }

    public static Builder create(ComponentContext context, int defStyleAttr, int defStyleRes) {
        Builder builder = new Builder();
        // Each create call starts from a new component, so builders never share prop values.
        builder.init(context, defStyleAttr, defStyleRes, new MostruarioItemRow());
        return builder;
    }

    public static class Builder extends Component.Builder<Builder> {
        MostruarioItemRow mMostruarioItemRow;
        ComponentContext mContext;
        // bit 0 = nome, bit 1 = mostruario
        private final String[] REQUIRED_PROPS_NAMES = {"nome", "mostruario"};
        private final int REQUIRED_PROPS_COUNT = 2;
        /**
         * Bit 0 is set by nome() and bit 1 by mostruario(). A bit records that the setter was
         * called, so passing null still counts as set.
         */
        private final BitSet mRequired = new BitSet(REQUIRED_PROPS_COUNT);

        private void init(ComponentContext context, int defStyleAttr, int defStyleRes, MostruarioItemRow row) {
            super.init(context, defStyleAttr, defStyleRes, row);
            mMostruarioItemRow = row;
            mContext = context;
            // Starts with no required prop marked.
            mRequired.clear();
        }

        public Builder nome(String nome) {
            mMostruarioItemRow.nome = nome;
            mRequired.set(0);
            return this;
        }

        public Builder mostruario(Mostruario mostruario) {
            mMostruarioItemRow.mostruario = mostruario;
            mRequired.set(1);
            return this;
        }

        @Override
        public MostruarioItemRow build() {
            // The build is refused when either bit is unset, and the missing props are named from
            // REQUIRED_PROPS_NAMES.
            checkArgs(REQUIRED_PROPS_COUNT, mRequired, REQUIRED_PROPS_NAMES);
            MostruarioItemRow row = mMostruarioItemRow;
            // The reference is taken before release nulls it. After build(), setters on this
            // builder find no component, so the builder must not be reused.
            release();
            return row;
        }

        @Override
        protected void release() {
            super.release();
            mMostruarioItemRow = null;
            mContext = null;
        }

        @Override
        public Builder getThis() {
            return this;
        }
    }
}
