/*
 * Wraps LancamentoHeaderSpec as a Litho component with a single optional string prop. create makes
 * a new header, and text(...) writes straight into it. build returns the header without a
 * required-prop check, so a header built without text hands null to the spec. Equivalence depends
 * on the id or on the text alone.
 */
package br.com.dranerex.app.layoutComponents;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.annotations.Prop;
import com.facebook.litho.annotations.ResType;
import com.facebook.litho.config.ComponentsConfiguration;

/**
 * Componente do cabeçalho de dia das listas de lançamentos. A prop text vai para o parâmetro data
 * de LancamentoHeaderSpec.
 */
public final class LancamentoHeader extends Component {
    /**
     * Optional: no bitset tracks it, and it stays null unless text(...) is called.
     */
    @Prop(resType = ResType.NONE, optional = true) String text;

    private LancamentoHeader() {
        super("LancamentoHeader");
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
        LancamentoHeader otherHeader = (LancamentoHeader) other;
        // The same id means equivalent, whatever the text.
        if (this.getId() == otherHeader.getId()) {
            return true;
        }
        // Otherwise equal strings, or both null, make two headers equivalent. For example, "Hoje"
        // against null is not equivalent.
        if (text != null ? !text.equals(otherHeader.text) : otherHeader.text != null) {
            return false;
        }
        return true;
    }

    @Override
    protected Component onCreateLayout(ComponentContext c) {
        return LancamentoHeaderSpec.onCreateLayout(c, text);
    }

    public static Builder create(ComponentContext context) {
        return create(context, 0, 0);
    }

    public static Builder create(ComponentContext context, int defStyleAttr, int defStyleRes) {
        final Builder builder = new Builder();
        builder.init(context, defStyleAttr, defStyleRes, new LancamentoHeader());
        return builder;
    }

    public static class Builder extends Component.Builder<Builder> {
        ComponentContext mContext;
        LancamentoHeader mLancamentoHeader;

        private void init(ComponentContext context, int defStyleAttr, int defStyleRes, LancamentoHeader header) {
            super.init(context, defStyleAttr, defStyleRes, header);
            mLancamentoHeader = header;
            mContext = context;
        }

        /**
         * Can be called repeatedly, and the last value wins. The string is stored in the component
         * immediately.
         */
        public Builder text(String text) {
            this.mLancamentoHeader.text = text;
            return this;
        }

        @Override
        public LancamentoHeader build() {
            LancamentoHeader header = mLancamentoHeader;
            // After release the Builder's fields are null, so the Builder must not be used again.
            release();
            return header;
        }

        @Override
        protected void release() {
            super.release();
            mLancamentoHeader = null;
            mContext = null;
        }

        @Override
        public Builder getThis() {
            return this;
        }
    }
}
