/*
 * Wraps the category icon layout as a Litho component with an optional string prop and a required
 * long prop tipo. Rendering is handed to CardIconCategorySpec.onCreateLayout. The Builder tracks
 * only tipo in its BitSet, so build succeeds as long as tipo was set, and inicialCat stays null if
 * it was never given. isEquivalentTo compares the string first and then tipo.
 */
package br.com.dranerex.app.layoutComponents;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.annotations.Prop;
import com.facebook.litho.annotations.ResType;
import com.facebook.litho.config.ComponentsConfiguration;

import java.util.BitSet;

public final class CardIconCategory extends Component {

    /**
     * Optional: if the setter is never called the field stays null, and null is passed on to the
     * layout.
     */
    @Prop(resType = ResType.NONE, optional = true) String inicialCat; // inicial do nome da Categoria
    @Prop(resType = ResType.NONE, optional = false) long tipo;

    private CardIconCategory() {
        super("CardIconCategory");
    }

    @Override
    public boolean isEquivalentTo(Component component) {
        // When this global flag is on, the base class does the comparison and the checks below are
        // skipped.
        if (ComponentsConfiguration.useNewIsEquivalentTo) {
            return super.isEquivalentTo(component);
        }
        if (this == component) {
            return true;
        }
        if (component != null && getClass() == component.getClass()) {
            CardIconCategory category = (CardIconCategory) component;
            // Matching ids count as equivalent without comparing props.
            if (getId() == category.getId()) {
                return true;
            }
            String inicialCat = this.inicialCat;
            // Two null strings match, and a null string never matches a non-null one. Otherwise
            // String.equals compares them case-sensitively.
            if (inicialCat != null ? !inicialCat.equals(category.inicialCat) : category.inicialCat != null) {
                return false;
            }
            return tipo == category.tipo;
        }
        return false;
    }

    @Override
    protected Component onCreateLayout(ComponentContext c) {
        return CardIconCategorySpec.onCreateLayout(c, inicialCat, tipo);
    }

    public static CardIconCategory.Builder create(ComponentContext c) {
        return create(c, 0, 0);
    }

    public static CardIconCategory.Builder create(ComponentContext c, int defStyleAttr, int defStyleRes) {
        CardIconCategory.Builder builder = new CardIconCategory.Builder();
        builder.init(c, defStyleAttr, defStyleRes, new CardIconCategory());
        return builder;
    }

    public static class Builder extends Component.Builder<CardIconCategory.Builder> {
        CardIconCategory mCardIconCategory;
        ComponentContext mContext;
        /**
         * Only tipo is listed, at bit 0. inicialCat has no bit because it is optional.
         */
        private final String[] REQUIRED_PROPS_NAMES = {"tipo"};
        private final int REQUIRED_PROPS_COUNT;
        private final BitSet mRequired;

        public Builder() {
            REQUIRED_PROPS_COUNT = 1;
            mRequired = new BitSet(1);
        }

        private void init(ComponentContext context, int defStyleAttr, int defStyleRes, CardIconCategory cardIconCategory) {
            super.init(context, defStyleAttr, defStyleRes, cardIconCategory);
            this.mCardIconCategory = cardIconCategory;
            this.mContext = context;
            // Clears the marks, so a reused builder must have tipo set again before build.
            mRequired.clear();
        }

        public CardIconCategory.Builder inicialCat(String inicialCat) {
            // Sets no bit in mRequired, so it has no effect on the check in build.
            mCardIconCategory.inicialCat = inicialCat;
            return this;
        }

        public CardIconCategory.Builder tipo(long tipo) {
            mCardIconCategory.tipo = tipo;
            mRequired.set(0);
            return this;
        }

        @Override
        public CardIconCategory build() {
            // Passes once tipo has been called. For example, create(c).inicialCat("A").build()
            // fails because bit 0 is unset.
            checkArgs(1, mRequired, REQUIRED_PROPS_NAMES);
            CardIconCategory cardIconCategory = this.mCardIconCategory;
            // release nulls mCardIconCategory, so setters called after build throw
            // NullPointerException.
            release();
            return cardIconCategory;
        }

        @Override
        protected void release() {
            super.release();
            mCardIconCategory = null;
            mContext = null;
        }

        @Override
        public CardIconCategory.Builder getThis() {
            return this;
        }
    }
}
