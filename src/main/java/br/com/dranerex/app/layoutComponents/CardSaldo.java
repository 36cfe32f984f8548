/*
 * Litho component carrying seven required props: six doubles and the text txtMes. It delegates its
 * layout to CardSaldoSpec.onCreateLayout. The Builder tracks each prop with one bit, and build
 * fails unless all seven were set. isEquivalentTo compares every double with Double.compare and
 * the string with equals, after the identity and id shortcuts.
 */
package br.com.dranerex.app.layoutComponents;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.annotations.Prop;
import com.facebook.litho.annotations.ResType;
import com.facebook.litho.config.ComponentsConfiguration;

import java.util.BitSet;

public final class CardSaldo extends Component {
    /**
     * All seven props are required, and a double set to 0.0 still has to be supplied explicitly
     * for build to pass.
     */
    @Prop(optional = false, resType = ResType.NONE)
    double despesas;
    @Prop(optional = false, resType = ResType.NONE)
    double despesasPrev;
    @Prop(optional = false, resType = ResType.NONE)
    double receitas;
    @Prop(optional = false, resType = ResType.NONE)
    double receitasPrev;
    @Prop(optional = false, resType = ResType.NONE)
    double saldo;
    @Prop(optional = false, resType = ResType.NONE)
    double saldoPrev;
    @Prop(optional = false, resType = ResType.NONE)
    String txtMes;

    private CardSaldo() {
        super("CardSaldo");
    }

    @Override
    public boolean isEquivalentTo(Component component) {
        if (ComponentsConfiguration.useNewIsEquivalentTo) {
            return super.isEquivalentTo(component);
        }
        if (this == component) {
            return true;
        }
        if (component != null && getClass() == component.getClass()) {
            CardSaldo other = (CardSaldo) component;
            if (getId() == other.getId()) {
                return true;
            }
            // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0. So two
            // cards whose saldo is 0.0 and -0.0 are not equivalent.
            if (Double.compare(despesas, other.despesas) != 0) {
                return false;
            }
            if (Double.compare(despesasPrev, other.despesasPrev) != 0) {
                return false;
            }
            if (Double.compare(receitas, other.receitas) != 0) {
                return false;
            }
            if (Double.compare(receitasPrev, other.receitasPrev) != 0) {
                return false;
            }
            if (Double.compare(saldo, other.saldo) != 0) {
                return false;
            }
            if (Double.compare(saldoPrev, other.saldoPrev) != 0) {
                return false;
            }
            String txtMes = this.txtMes;
            String otherTxtMes = other.txtMes;
            // Null-safe string check: both null match, only one null fails.
            if (txtMes != null ? !txtMes.equals(otherTxtMes) : otherTxtMes != null) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    protected Component onCreateLayout(ComponentContext c) {
        // The spec takes saldo, receitas, despesas and then the three Prev values, which differs
        // from the alphabetical field order. Keep the two lists aligned when adding a prop.
        return CardSaldoSpec.onCreateLayout(c, saldo, receitas, despesas, saldoPrev, receitasPrev, despesasPrev,
                txtMes);
    }

    public static CardSaldo.Builder create(ComponentContext context) {
        return create(context, 0, 0);
    }

    public static CardSaldo.Builder create(ComponentContext context, int defStyleAttr, int defStyleRes) {
        CardSaldo.Builder builder = new CardSaldo.Builder();
        builder.init(context, defStyleAttr, defStyleRes, new CardSaldo());
        return builder;
    }

    public static class Builder extends Component.Builder<CardSaldo.Builder> {
        CardSaldo mCardSaldo;
        ComponentContext mContext;
        /**
         * Index i here names bit i of mRequired. For example, despesas is 0, saldo is 4 and txtMes
         * is 6, so the setters below must use the same indices.
         */
        private final String[] REQUIRED_PROPS_NAMES = {"despesas", "despesasPrev", "receitas", "receitasPrev", "saldo",
                "saldoPrev", "txtMes"};
        private final int REQUIRED_PROPS_COUNT;
        private final BitSet mRequired;

        public Builder() {
            // Must equal the length of REQUIRED_PROPS_NAMES; checkArgs only inspects this many
            // bits.
            REQUIRED_PROPS_COUNT = 7;
            mRequired = new BitSet(REQUIRED_PROPS_COUNT);
        }

        private void init(ComponentContext context, int defStyleAttr, int defStyleRes, CardSaldo cardSaldo) {
            super.init(context, defStyleAttr, defStyleRes, cardSaldo);
            this.mCardSaldo = cardSaldo;
            this.mContext = context;
            // Clears the bits so the new component starts with no props counted as supplied.
            mRequired.clear();
        }

        public CardSaldo.Builder despesas(double despesas) {
            mCardSaldo.despesas = despesas;
            // Bit 0 pairs with "despesas", the first entry of REQUIRED_PROPS_NAMES.
            mRequired.set(0);
            return this;
        }

        public CardSaldo.Builder despesasPrev(double despesasPrev) {
            mCardSaldo.despesasPrev = despesasPrev;
            mRequired.set(1);
            return this;
        }

        public CardSaldo.Builder receitas(double receitas) {
            mCardSaldo.receitas = receitas;
            mRequired.set(2);
            return this;
        }

        public CardSaldo.Builder receitasPrev(double receitasPrev) {
            mCardSaldo.receitasPrev = receitasPrev;
            mRequired.set(3);
            return this;
        }

        public CardSaldo.Builder saldo(double saldo) {
            mCardSaldo.saldo = saldo;
            mRequired.set(4);
            return this;
        }

        public CardSaldo.Builder saldoPrev(double saldoPrev) {
            mCardSaldo.saldoPrev = saldoPrev;
            mRequired.set(5);
            return this;
        }

        public CardSaldo.Builder txtMes(String txtMes) {
            mCardSaldo.txtMes = txtMes;
            // Bit 6 is the last one. Once bits 0 to 6 are all set, checkArgs passes.
            mRequired.set(6);
            return this;
        }

        @Override
        public CardSaldo build() {
            // If, say, only saldo and txtMes were set, bits 0–3 and 5 are clear, and checkArgs
            // rejects the build naming those five props.
            checkArgs(REQUIRED_PROPS_COUNT, mRequired, REQUIRED_PROPS_NAMES);
            CardSaldo cardSaldo = this.mCardSaldo;
            // release nulls mCardSaldo, which is why the component was copied to a local first.
            // Setters used after build would hit a null reference.
            release();
            return cardSaldo;
        }

        @Override
        protected void release() {
            super.release();
            mCardSaldo = null;
            mContext = null;
        }

        @Override
        public CardSaldo.Builder getThis() {
            return this;
        }
    }
}
