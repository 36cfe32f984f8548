/*
 * Wraps LancamentoHeaderTodaySpec as a component. A Builder writes the single text prop directly
 * into a fresh instance, and build hands that instance out. onCreateLayout forwards the prop to
 * the spec as its label, and isEquivalentTo lets the framework decide whether two instances would
 * produce the same layout.
 */
package br.com.dranerex.app.layoutComponents;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.annotations.Prop;
import com.facebook.litho.annotations.ResType;
import com.facebook.litho.config.ComponentsConfiguration;

public final class LancamentoHeaderToday extends Component {
    /**
     * Optional; when it is never set it stays null, and the spec then receives null as its label.
     */
    @Prop(resType = ResType.NONE, optional = true) String text;

    private LancamentoHeaderToday() {
        super("LancamentoHeaderToday");
    }

    /**
     * When the configuration flag is on, the base class comparison is used. Otherwise the same
     * object and then the same component id each count as equivalent before the text props are
     * compared. Two nulls match, and null never matches a string.
     */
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
        LancamentoHeaderToday otherHeader = (LancamentoHeaderToday) other;
        if (this.getId() == otherHeader.getId()) {
            return true;
        }
        if (text != null ? !text.equals(otherHeader.text) : otherHeader.text != null) {
            return false;
        }
        return true;
    }

    @Override
    protected Component onCreateLayout(ComponentContext c){
        return LancamentoHeaderTodaySpec.onCreateLayout(c, text);
    }

    public static Builder create(ComponentContext context) {
        return create(context, 0, 0);
    }

    public static Builder create(ComponentContext context, int defStyleAttr, int defStyleRes) {
        final Builder builder = new Builder();
        builder.init(context, defStyleAttr, defStyleRes, new LancamentoHeaderToday());
        return builder;
    }

    public static class Builder extends Component.Builder<Builder> {
        ComponentContext mContext;
        LancamentoHeaderToday mLancamentoHeaderToday;

        private void init(ComponentContext context, int defStyleAttr, int defStyleRes,
                          LancamentoHeaderToday lancamentoHeaderToday) {
            super.init(context, defStyleAttr, defStyleRes, lancamentoHeaderToday);
            mLancamentoHeaderToday = lancamentoHeaderToday;
            mContext = context;
        }

        public Builder text(String text) {
            this.mLancamentoHeaderToday.text = text;
            return this;
        }

        @Override
        public LancamentoHeaderToday build() {
            // The instance is captured before release clears the builder's reference to it, so
            // each builder hands out one component and the next one needs a new create call.
            LancamentoHeaderToday lancamentoHeaderToday = mLancamentoHeaderToday;
            release();
            return lancamentoHeaderToday;
        }

        @Override
        protected void release() {
            super.release();
            mLancamentoHeaderToday = null;
            mContext = null;
        }

        @Override
        public Builder getThis() {
            return this;
        }
    }
}
