/*
 * Litho component that wraps a required list of FeedNotification values and an optional platform
 * FragmentManager. Both are forwarded to CardNotificacaoFeedSpec.onCreateLayout. A Builder from
 * create collects them, and build fails unless notifList was set. build returns the component and
 * clears the builder's references. isEquivalentTo compares both props with equals after the
 * identity and id shortcuts.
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

public final class CardNotificacaoFeed extends Component {
    /**
     * Optional, so it has no bit in mRequired. If fragManager is never called it stays null and
     * null is passed on to the spec.
     */
    @Prop(optional = true, resType = ResType.NONE)
    FragmentManager fragManager;
    /**
     * Required prop, tracked by bit 0 of the builder's mRequired.
     */
    @Prop(optional = false, resType = ResType.NONE)
    List<FeedNotification> notifList;

    private CardNotificacaoFeed() {
        super("CardNotificacaoFeed");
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
            CardNotificacaoFeed other = (CardNotificacaoFeed) component;
            // Same id is accepted as equivalent before either prop is looked at.
            if (getId() == other.getId()) {
                return true;
            }
            FragmentManager fragManager = this.fragManager;
            // Null-safe check: both null match, only one null fails, otherwise
            // FragmentManager.equals decides.
            if (fragManager != null ? !fragManager.equals(other.fragManager) : other.fragManager != null) {
                return false;
            }
            List<FeedNotification> notifList = this.notifList;
            List<FeedNotification> otherNotifList = other.notifList;
            // Same null-safe pattern for the list, which is compared element by element with
            // List.equals when both lists are present.
            if (notifList != null ? !notifList.equals(otherNotifList) : otherNotifList != null) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    protected Component onCreateLayout(ComponentContext c) {
        // Arguments follow the spec's parameter order, list first, which is not the field order.
        return CardNotificacaoFeedSpec.onCreateLayout(c, notifList, fragManager);
    }

    public static CardNotificacaoFeed.Builder create(ComponentContext context) {
        return create(context, 0, 0);
    }

    public static CardNotificacaoFeed.Builder create(ComponentContext context, int defStyleAttr, int defStyleRes) {
        CardNotificacaoFeed.Builder builder = new CardNotificacaoFeed.Builder();
        builder.init(context, defStyleAttr, defStyleRes, new CardNotificacaoFeed());
        return builder;
    }

    public static class Builder extends Component.Builder<CardNotificacaoFeed.Builder> {
        CardNotificacaoFeed mCardNotificacaoFeed;
        ComponentContext mContext;
        private final String[] REQUIRED_PROPS_NAMES = {"notifList"};
        private final int REQUIRED_PROPS_COUNT;
        private final BitSet mRequired;

        public Builder() {
            // Only notifList counts as required, so the BitSet needs a single bit.
            REQUIRED_PROPS_COUNT = 1;
            mRequired = new BitSet(REQUIRED_PROPS_COUNT);
        }

        private void init(ComponentContext context, int defStyleAttr, int defStyleRes,
                CardNotificacaoFeed cardNotificacaoFeed) {
            super.init(context, defStyleAttr, defStyleRes, cardNotificacaoFeed);
            this.mCardNotificacaoFeed = cardNotificacaoFeed;
            this.mContext = context;
            // Starts the required bits empty for the component just attached.
            mRequired.clear();
        }

        public CardNotificacaoFeed.Builder fragManager(FragmentManager fragManager) {
            // Sets no bit, so calling it is never needed for build to pass.
            mCardNotificacaoFeed.fragManager = fragManager;
            return this;
        }

        public CardNotificacaoFeed.Builder notifList(List<FeedNotification> notifList) {
            mCardNotificacaoFeed.notifList = notifList;
            // Bit 0 matches index 0 of REQUIRED_PROPS_NAMES, so a missing list is reported as
            // "notifList".
            mRequired.set(0);
            return this;
        }

        @Override
        public CardNotificacaoFeed build() {
            // Fails through Litho's checkArgs if notifList was never supplied, whether or not
            // fragManager was set.
            checkArgs(REQUIRED_PROPS_COUNT, mRequired, REQUIRED_PROPS_NAMES);
            CardNotificacaoFeed cardNotificacaoFeed = this.mCardNotificacaoFeed;
            // release nulls mCardNotificacaoFeed, so the value was captured in a local first and
            // setters must not be used after build.
            release();
            return cardNotificacaoFeed;
        }

        @Override
        protected void release() {
            super.release();
            mCardNotificacaoFeed = null;
            mContext = null;
        }

        @Override
        public CardNotificacaoFeed.Builder getThis() {
            return this;
        }
    }
}
