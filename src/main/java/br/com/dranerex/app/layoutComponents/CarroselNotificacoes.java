/*
 * Carries the feed notification list, plus an optional FragmentManager, into
 * CarroselNotificacoesSpec when the component is laid out. create gives a Builder bound to a fresh
 * component. The notifList setter marks the only required bit, while the fragManager setter stores
 * its value without marking anything, so a build that never sets it still passes and leaves the
 * field null. Equivalence compares both props with null-safe equals.
 */
package br.com.dranerex.app.layoutComponents;

import android.app.FragmentManager;

import br.com.dranerex.app.objeto.FeedNotification;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.annotations.Prop;
import com.facebook.litho.annotations.ResType;
import com.facebook.litho.config.ComponentsConfiguration;

import java.util.BitSet;
import java.util.List;

/**
 * Componente Litho de CarroselNotificacoesSpec. notifList é obrigatório; fragManager é opcional e
 * pode ser nulo.
 */
public final class CarroselNotificacoes extends Component {

    @Prop(optional = false, resType = ResType.NONE) List<FeedNotification> notifList;
    @Prop(optional = true, resType = ResType.NONE) FragmentManager fragManager;

    private CarroselNotificacoes() {
        super("CarroselNotificacoes");
    }

    @Override
    public boolean isEquivalentTo(Component other) {
        // When Litho's newer equivalence flag is on, the base implementation is used and the prop
        // checks are skipped.
        if (ComponentsConfiguration.useNewIsEquivalentTo) {
            return super.isEquivalentTo(other);
        }
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        CarroselNotificacoes carrosel = (CarroselNotificacoes) other;
        // Equal component ids short-circuit to equivalent without looking at either prop.
        if (getId() == carrosel.getId()) {
            return true;
        }
        if (notifList != null ? !notifList.equals(carrosel.notifList) : carrosel.notifList != null) {
            return false;
        }
        // The optional manager is compared the same way as the list; two nulls match.
        if (fragManager != null ? !fragManager.equals(carrosel.fragManager) : carrosel.fragManager != null) {
            return false;
        }
        return true;
    }

    @Override
    protected Component onCreateLayout(ComponentContext c) {
        // fragManager may be null here, and the spec forwards it to the section as it is.
        return CarroselNotificacoesSpec.onCreateLayout(c, notifList, fragManager);
    }

    public static Builder create(ComponentContext context) {
        return create(context, 0, 0);
    }

    public static Builder create(ComponentContext context, int defStyleAttr, int defStyleRes) {
        Builder builder = new Builder();
        builder.init(context, defStyleAttr, defStyleRes, new CarroselNotificacoes());
        return builder;
    }

    public static class Builder extends Component.Builder<Builder> {
        CarroselNotificacoes mCarroselNotificacoes;
        ComponentContext mContext;
        /**
         * Só notifList é obrigatório (bit 0); o setter de fragManager não marca nada.
         */
        private final String[] REQUIRED_PROPS_NAMES = {"notifList"};
        private final int REQUIRED_PROPS_COUNT = 1;
        private final BitSet mRequired = new BitSet(REQUIRED_PROPS_COUNT);

        private void init(ComponentContext context, int defStyleAttr, int defStyleRes,
                CarroselNotificacoes carrosel) {
            super.init(context, defStyleAttr, defStyleRes, carrosel);
            mCarroselNotificacoes = carrosel;
            mContext = context;
            // Bits start cleared, so a builder has recorded nothing until notifList is called.
            mRequired.clear();
        }

        public Builder notifList(List<FeedNotification> notifList) {
            mCarroselNotificacoes.notifList = notifList;
            mRequired.set(0);
            return this;
        }

        public Builder fragManager(FragmentManager fragManager) {
            mCarroselNotificacoes.fragManager = fragManager;
            return this;
        }

        @Override
        public CarroselNotificacoes build() {
            // Only notifList is checked; omitting it makes checkArgs fail and name notifList,
            // whereas omitting fragManager never fails.
            checkArgs(REQUIRED_PROPS_COUNT, mRequired, REQUIRED_PROPS_NAMES);
            CarroselNotificacoes carrosel = mCarroselNotificacoes;
            // release nulls mCarroselNotificacoes, so the component is kept in a local before that
            // call.
            release();
            return carrosel;
        }

        @Override
        protected void release() {
            super.release();
            mCarroselNotificacoes = null;
            mContext = null;
        }

        @Override
        public Builder getThis() {
            return this;
        }
    }
}
