/*
 * Wraps MainActivityLayoutSpec as a Litho component with three props. The Builder writes each prop
 * straight into a new instance. Only resumo and fragManager set bits in mRequired, and build
 * checks those bits before releasing the Builder and returning the component. onCreateLayout
 * passes the props in the spec's order: resumo, perfil, fragManager. Equivalence compares all
 * three props unless the ids already match.
 */
package br.com.dranerex.app.layoutComponents;

import android.app.FragmentManager;

import br.com.dranerex.app.objeto.Profile;
import br.com.dranerex.app.objeto.Resumo;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.annotations.Prop;
import com.facebook.litho.annotations.ResType;
import com.facebook.litho.config.ComponentsConfiguration;

import java.util.BitSet;

/**
 * Componente Litho de MainActivityLayoutSpec. resumo e fragManager são obrigatórios; perfil é
 * opcional e fica nulo se o setter não for chamado.
 */
public final class MainActivityLayout extends Component {

    /**
     * Required: the setter sets bit 0. The spec reads resumo directly, so it must also be
     * non-null.
     */
    @Prop(optional = false, resType = ResType.NONE) Resumo resumo;
    /**
     * Optional: the setter sets no bit, so leaving it out just hands the spec null.
     */
    @Prop(optional = true, resType = ResType.NONE) Profile perfil;
    /**
     * Required: the setter sets bit 1.
     */
    @Prop(optional = false, resType = ResType.NONE) FragmentManager fragManager;

    private MainActivityLayout() {
        super("MainActivityLayout");
    }

    @Override
    public boolean isEquivalentTo(Component other) {
        if (ComponentsConfiguration.useNewIsEquivalentTo) {
            return super.isEquivalentTo(other);
        }
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        MainActivityLayout mainActivityLayout = (MainActivityLayout) other;
        // Components sharing an id are equivalent without comparing any prop.
        if (getId() == mainActivityLayout.getId()) {
            return true;
        }
        // Each of the three props must be equal, with null matching only null. The first mismatch
        // returns false.
        if (resumo != null ? !resumo.equals(mainActivityLayout.resumo) : mainActivityLayout.resumo != null) {
            return false;
        }
        if (perfil != null ? !perfil.equals(mainActivityLayout.perfil) : mainActivityLayout.perfil != null) {
            return false;
        }
        if (fragManager != null ? !fragManager.equals(mainActivityLayout.fragManager) : mainActivityLayout.fragManager != null) {
            return false;
        }
        return true;
    }

    @Override
    protected Component onCreateLayout(ComponentContext c) {
        return MainActivityLayoutSpec.onCreateLayout(c, resumo, perfil, fragManager);
    }

    public static Builder create(ComponentContext context) {
        return create(context, 0, 0);
    }

    public static Builder create(ComponentContext context, int defStyleAttr, int defStyleRes) {
        Builder builder = new Builder();
        builder.init(context, defStyleAttr, defStyleRes, new MainActivityLayout());
        return builder;
    }

    public static class Builder extends Component.Builder<Builder> {
        MainActivityLayout mMainActivityLayout;
        ComponentContext mContext;
        /**
         * Bit 0 é resumo, bit 1 é fragManager.
         */
        private final String[] REQUIRED_PROPS_NAMES = {"resumo", "fragManager"};
        private final int REQUIRED_PROPS_COUNT = 2;
        private final BitSet mRequired = new BitSet(REQUIRED_PROPS_COUNT);

        private void init(ComponentContext context, int defStyleAttr, int defStyleRes,
                MainActivityLayout mainActivityLayout) {
            super.init(context, defStyleAttr, defStyleRes, mainActivityLayout);
            mMainActivityLayout = mainActivityLayout;
            mContext = context;
            // Resets the required bits so that props set on an earlier component cannot satisfy
            // this build's check.
            mRequired.clear();
        }

        public Builder resumo(Resumo resumo) {
            mMainActivityLayout.resumo = resumo;
            mRequired.set(0);
            return this;
        }

        /**
         * Marks no bit, unlike the resumo and fragManager setters.
         */
        public Builder perfil(Profile perfil) {
            mMainActivityLayout.perfil = perfil;
            return this;
        }

        public Builder fragManager(FragmentManager fragManager) {
            mMainActivityLayout.fragManager = fragManager;
            mRequired.set(1);
            return this;
        }

        @Override
        public MainActivityLayout build() {
            // For example, a Builder given resumo and perfil but no fragManager has only bit 0
            // set, so checkArgs fails and names fragManager.
            checkArgs(REQUIRED_PROPS_COUNT, mRequired, REQUIRED_PROPS_NAMES);
            MainActivityLayout mainActivityLayout = mMainActivityLayout;
            // After release the fields are null, so any further setter call on this Builder would
            // fail.
            release();
            return mainActivityLayout;
        }

        @Override
        protected void release() {
            super.release();
            mMainActivityLayout = null;
            mContext = null;
        }

        @Override
        public Builder getThis() {
            return this;
        }
    }
}
