/*
 * Litho component for one prospect row. It holds the props, compares them to decide on
 * re-rendering, and forwards layout and clicks to the static methods of ProspectoItemRowSpec. A
 * Builder from create fills the props on a fresh instance, checks that nome, status and prospecto
 * were set, and hands the instance over in build. Click handlers made by the two static factories
 * carry a fixed id. dispatchOnEvent maps that id back to a private method, which passes the row's
 * prospecto to the spec.
 */
package br.com.dranerex.app.layoutComponents;

import br.com.dranerex.app.objeto.Prospecto;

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
 * Componente Litho de ProspectoItemRowSpec. status é um dos códigos Prospecto.STATUS_* (0 sem
 * status); pushId é o id do documento do prospecto.
 */
public final class ProspectoItemRow extends Component {

    /**
     * Props are plain fields that only the Builder fills. Optional ones stay null when not set,
     * while nome, status and prospecto must be set before build succeeds.
     */
    @Prop(resType = ResType.NONE) String nome;
    @Prop(resType = ResType.NONE, optional = true) String telefone;
    @Prop(resType = ResType.NONE, optional = true) String email;
    @Prop(resType = ResType.NONE) int status;
    /**
     * pushId takes part in isEquivalentTo but is not passed to onCreateLayout, so it changes
     * equivalence without changing what is drawn.
     */
    @Prop(resType = ResType.NONE, optional = true) String pushId;
    @Prop(resType = ResType.NONE) Prospecto prospecto;

    private ProspectoItemRow() {
        super("ProspectoItemRow");
    }

    @Override
    public boolean isEquivalentTo(Component other) {
        // With the global flag on, Litho's own comparison is used and every field check below is
        // skipped.
        if (ComponentsConfiguration.useNewIsEquivalentTo) {
            return super.isEquivalentTo(other);
        }
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) return false;
        ProspectoItemRow row = (ProspectoItemRow) other;
        // Two instances with the same id count as equivalent before any prop is compared.
        if (getId() == row.getId()) return true;
        if (nome != null ? !nome.equals(row.nome) : row.nome != null) return false;
        if (telefone != null ? !telefone.equals(row.telefone) : row.telefone != null) return false;
        if (email != null ? !email.equals(row.email) : row.email != null) return false;
        if (status != row.status) return false;
        if (pushId != null ? !pushId.equals(row.pushId) : row.pushId != null) return false;
        // Prospecto is compared with its own equals, so the result depends on how that class
        // defines equality.
        if (prospecto != null ? !prospecto.equals(row.prospecto) : row.prospecto != null) return false;
        return true;
    }

    @Override
    protected Component onCreateLayout(ComponentContext c) {
        return ProspectoItemRowSpec.onCreateLayout(c, nome, telefone, email, status, prospecto);
    }

    private void onClickStatus(HasEventDispatcher dispatcher, ComponentContext c) {
        // The dispatcher is the row the handler was created for, so the prospecto read here is
        // that row's prop at click time.
        ProspectoItemRow row = (ProspectoItemRow) dispatcher;
        ProspectoItemRowSpec.onClickStatus(c, row.prospecto);
    }

    private void onClickProspecto(HasEventDispatcher dispatcher, ComponentContext c) {
        ProspectoItemRow row = (ProspectoItemRow) dispatcher;
        ProspectoItemRowSpec.onClickProspecto(c, row.prospecto);
    }

    public static EventHandler<ClickEvent> onClickStatus(ComponentContext c) {
        // The id given here must equal the matching case in dispatchOnEvent. The context is stored
        // as params[0] and read back there.
        return newEventHandler(c, 1821295675, new Object[]{c});
    }

    public static EventHandler<ClickEvent> onClickProspecto(ComponentContext c) {
        return newEventHandler(c, 1340930938, new Object[]{c});
    }

    @Override
    public Object dispatchOnEvent(EventHandler eventHandler, Object eventState) {
        switch (eventHandler.id) {
            case 1821295675:
                onClickStatus(eventHandler.mHasEventDispatcher, (ComponentContext) eventHandler.params[0]);
                return null;
            case 1340930938:
                onClickProspecto(eventHandler.mHasEventDispatcher, (ComponentContext) eventHandler.params[0]);
                return null;
            // Unknown ids are ignored and return null, as the two known ones do.
            default:
                return null;
        }
    }

    public static Builder create(ComponentContext context) {
        // Zero for both style arguments means no default style attribute and no default style
        // resource.
        return create(context, 0, 0);
    }

    public static Builder create(ComponentContext context, int defStyleAttr, int defStyleRes) {
        Builder builder = new Builder();
        builder.init(context, defStyleAttr, defStyleRes, new ProspectoItemRow());
        return builder;
    }

    public static class Builder extends Component.Builder<Builder> {
        ProspectoItemRow mProspectoItemRow;
        ComponentContext mContext;
        // bit 0 = nome, bit 1 = status, bit 2 = prospecto
        private final String[] REQUIRED_PROPS_NAMES = {"nome", "status", "prospecto"};
        private final int REQUIRED_PROPS_COUNT = 3;
        /**
         * checkArgs reads these bits against REQUIRED_PROPS_NAMES, and a cleared bit names the
         * missing prop.
         */
        private final BitSet mRequired = new BitSet(REQUIRED_PROPS_COUNT);

        private void init(ComponentContext context, int defStyleAttr, int defStyleRes, ProspectoItemRow row) {
            super.init(context, defStyleAttr, defStyleRes, row);
            mProspectoItemRow = row;
            mContext = context;
            // Clearing the bits here means a Builder reused through init starts with no required
            // prop marked.
            mRequired.clear();
        }

        public Builder nome(String nome) {
            mProspectoItemRow.nome = nome;
            mRequired.set(0);
            return this;
        }

        public Builder telefone(String telefone) {
            mProspectoItemRow.telefone = telefone;
            return this;
        }

        public Builder email(String email) {
            mProspectoItemRow.email = email;
            return this;
        }

        public Builder status(int status) {
            mProspectoItemRow.status = status;
            // status is required even though an int defaults to 0, so status(0) must still be
            // called for a prospect with no status.
            mRequired.set(1);
            return this;
        }

        public Builder pushId(String pushId) {
            mProspectoItemRow.pushId = pushId;
            return this;
        }

        public Builder prospecto(Prospecto prospecto) {
            mProspectoItemRow.prospecto = prospecto;
            mRequired.set(2);
            return this;
        }

        @Override
        public ProspectoItemRow build() {
            // Fails if any of the three bits is clear. For example, a builder given only nome and
            // prospecto fails and names status.
            checkArgs(REQUIRED_PROPS_COUNT, mRequired, REQUIRED_PROPS_NAMES);
            ProspectoItemRow row = mProspectoItemRow;
            // release drops the row and context from the builder, so setters called after build
            // would hit a null row. Take a new Builder from create instead.
            release();
            return row;
        }

        @Override
        protected void release() {
            super.release();
            mProspectoItemRow = null;
            mContext = null;
        }

        @Override
        public Builder getThis() {
            return this;
        }
    }
}
