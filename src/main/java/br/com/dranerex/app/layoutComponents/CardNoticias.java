/*
 * Litho component that holds one required list of ImageLink values and hands layout to
 * CardNoticiasSpec.onCreateLayout. Callers get a Builder from create, must call links before
 * build, and build returns the component and detaches the builder from it. isEquivalentTo compares
 * the links lists with equals.
 */
package br.com.dranerex.app.layoutComponents;

import br.com.dranerex.app.objeto.ImageLink;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.annotations.Prop;
import com.facebook.litho.annotations.ResType;
import com.facebook.litho.config.ComponentsConfiguration;

import java.util.BitSet;
import java.util.List;

public final class CardNoticias extends Component {
    /**
     * Required prop. The list reference is stored as given and passed unchanged to the layout
     * spec.
     */
    @Prop(optional = false, resType = ResType.NONE)
    List<ImageLink> links;

    private CardNoticias() {
        super("CardNoticias");
    }

    @Override
    public boolean isEquivalentTo(Component component) {
        // With the global flag on, equivalence is left to the Litho base class and the checks
        // below are skipped.
        if (ComponentsConfiguration.useNewIsEquivalentTo) {
            return super.isEquivalentTo(component);
        }
        if (this == component) {
            return true;
        }
        if (component != null && getClass() == component.getClass()) {
            CardNoticias other = (CardNoticias) component;
            // Equal ids count as equivalent before any prop is compared, so two instances sharing
            // an id are never told apart by their links.
            if (getId() == other.getId()) {
                return true;
            }
            List<ImageLink> links = this.links;
            List<ImageLink> otherLinks = other.links;
            // Two null lists match and a null list never matches a non-null one; otherwise
            // List.equals compares element by element.
            if (links != null ? !links.equals(otherLinks) : otherLinks != null) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    protected Component onCreateLayout(ComponentContext c) {
        return CardNoticiasSpec.onCreateLayout(c, links);
    }

    public static CardNoticias.Builder create(ComponentContext context) {
        return create(context, 0, 0);
    }

    public static CardNoticias.Builder create(ComponentContext context, int defStyleAttr, int defStyleRes) {
        CardNoticias.Builder builder = new CardNoticias.Builder();
        // The one-argument create passes 0 for both style arguments.
        builder.init(context, defStyleAttr, defStyleRes, new CardNoticias());
        return builder;
    }

    public static class Builder extends Component.Builder<CardNoticias.Builder> {
        CardNoticias mCardNoticias;
        ComponentContext mContext;
        private final String[] REQUIRED_PROPS_NAMES = {"links"};
        private final int REQUIRED_PROPS_COUNT;
        private final BitSet mRequired;

        public Builder() {
            REQUIRED_PROPS_COUNT = 1;
            mRequired = new BitSet(REQUIRED_PROPS_COUNT);
        }

        private void init(ComponentContext context, int defStyleAttr, int defStyleRes, CardNoticias cardNoticias) {
            super.init(context, defStyleAttr, defStyleRes, cardNoticias);
            this.mCardNoticias = cardNoticias;
            this.mContext = context;
            mRequired.clear();
        }

        public CardNoticias.Builder links(List<ImageLink> links) {
            mCardNoticias.links = links;
            // Bit 0 is the position of "links" in REQUIRED_PROPS_NAMES; setting it twice is
            // harmless.
            mRequired.set(0);
            return this;
        }

        @Override
        public CardNoticias build() {
            // Litho's checkArgs rejects the build while any of the first REQUIRED_PROPS_COUNT bits
            // is still clear, and it reports the missing names.
            checkArgs(REQUIRED_PROPS_COUNT, mRequired, REQUIRED_PROPS_NAMES);
            CardNoticias cardNoticias = this.mCardNoticias;
            // The component is read into a local first because release nulls mCardNoticias; a
            // setter called on this builder afterwards would hit a null component.
            release();
            return cardNoticias;
        }

        @Override
        protected void release() {
            super.release();
            mCardNoticias = null;
            mContext = null;
        }

        @Override
        public CardNoticias.Builder getThis() {
            return this;
        }
    }
}
