/*
 * Wraps LancamentoEmptySpaceSpec as a Litho component with no props. create makes a fresh
 * instance, and build returns it without any required-prop check.
 */
package br.com.dranerex.app.layoutComponents;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.config.ComponentsConfiguration;

/**
 * Componente de LancamentoEmptySpaceSpec; não tem props.
 */
public final class LancamentoEmptySpace extends Component {

    private LancamentoEmptySpace() {
        super("LancamentoEmptySpace");
    }

    @Override
    public boolean isEquivalentTo(Component other) {
        // When the new equivalence flag is on, the base class decides instead of this class-only
        // test.
        if (ComponentsConfiguration.useNewIsEquivalentTo) {
            return super.isEquivalentTo(other);
        }
        // sem props: qualquer outro espaço é equivalente
        return this == other || (other != null && getClass() == other.getClass());
    }

    @Override
    protected Component onCreateLayout(ComponentContext c) {
        // The spec takes only the context.
        return LancamentoEmptySpaceSpec.onCreateLayout(c);
    }

    public static Builder create(ComponentContext context) {
        // Uses 0 for both the default style attribute and the default style resource.
        return create(context, 0, 0);
    }

    public static Builder create(ComponentContext context, int defStyleAttr, int defStyleRes) {
        Builder builder = new Builder();
        builder.init(context, defStyleAttr, defStyleRes, new LancamentoEmptySpace());
        return builder;
    }

    public static class Builder extends Component.Builder<Builder> {
        LancamentoEmptySpace mLancamentoEmptySpace;
        ComponentContext mContext;

        /**
         * Unlike the builders that have props, init keeps no required-prop bits, because build has
         * nothing to check.
         */
        private void init(ComponentContext context, int defStyleAttr, int defStyleRes, LancamentoEmptySpace space) {
            super.init(context, defStyleAttr, defStyleRes, space);
            mLancamentoEmptySpace = space;
            mContext = context;
        }

        @Override
        public LancamentoEmptySpace build() {
            LancamentoEmptySpace space = mLancamentoEmptySpace;
            // release clears both fields, so each Builder hands out exactly one spacer. A later
            // build would return null.
            release();
            return space;
        }

        @Override
        protected void release() {
            super.release();
            mLancamentoEmptySpace = null;
            mContext = null;
        }

        @Override
        public Builder getThis() {
            return this;
        }
    }
}
