/*
 * Wraps LancamentoHeaderCategoriaSpec as a Litho component holding one optional text prop. Each
 * create call starts a new header, and text(...) stores the string directly into it. build skips
 * any required-prop check, so leaving text unset gives the spec null. Two headers match by shared
 * id or by equal text.
 */
package br.com.dranerex.app.layoutComponents;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.annotations.Prop;
import com.facebook.litho.annotations.ResType;
import com.facebook.litho.config.ComponentsConfiguration;

/**
 * Componente do cabeçalho de categoria das listas de lançamentos. A prop text vai para o parâmetro
 * categoria de LancamentoHeaderCategoriaSpec.
 */
public final class LancamentoHeaderCategoria extends Component {
    /**
     * Optional and untracked: if the setter is never called, the value stays null.
     */
    @Prop(resType = ResType.NONE, optional = true) String text;

    private LancamentoHeaderCategoria() {
        super("LancamentoHeaderCategoria");
    }

    @Override
    public boolean isEquivalentTo(Component other) {
        if (ComponentsConfiguration.useNewIsEquivalentTo) {
            // With the new equivalence flag on, the base class comparison replaces the checks
            // below.
            return super.isEquivalentTo(other);
        }
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        LancamentoHeaderCategoria otherHeader = (LancamentoHeaderCategoria) other;
        // A shared id short-circuits to equivalent before the text is examined.
        if (this.getId() == otherHeader.getId()) {
            return true;
        }
        // Null equals only null. Two non-null texts must match by String.equals, so "Perfume" and
        // "perfume" differ.
        if (text != null ? !text.equals(otherHeader.text) : otherHeader.text != null) {
            return false;
        }
        return true;
    }

    @Override
    protected Component onCreateLayout(ComponentContext c) {
        return LancamentoHeaderCategoriaSpec.onCreateLayout(c, text);
    }

    public static Builder create(ComponentContext context) {
        return create(context, 0, 0);
    }

    public static Builder create(ComponentContext context, int defStyleAttr, int defStyleRes) {
        final Builder builder = new Builder();
        builder.init(context, defStyleAttr, defStyleRes, new LancamentoHeaderCategoria());
        return builder;
    }

    public static class Builder extends Component.Builder<Builder> {
        ComponentContext mContext;
        LancamentoHeaderCategoria mLancamentoHeaderCategoria;

        private void init(ComponentContext context, int defStyleAttr, int defStyleRes, LancamentoHeaderCategoria header) {
            super.init(context, defStyleAttr, defStyleRes, header);
            mLancamentoHeaderCategoria = header;
            mContext = context;
        }

        /**
         * Each call overwrites the previous value on the component being built.
         */
        public Builder text(String text) {
            this.mLancamentoHeaderCategoria.text = text;
            return this;
        }

        @Override
        public LancamentoHeaderCategoria build() {
            LancamentoHeaderCategoria header = mLancamentoHeaderCategoria;
            // build hands back the component and then releases the Builder. Its fields become
            // null, so the Builder is single-use.
            release();
            return header;
        }

        @Override
        protected void release() {
            super.release();
            mLancamentoHeaderCategoria = null;
            mContext = null;
        }

        @Override
        public Builder getThis() {
            return this;
        }
    }
}
