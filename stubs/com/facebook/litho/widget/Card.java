// Stand-in for Litho's widgets (old API not served): a Card shown as an androidx CardView around its content.
package com.facebook.litho.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.facebook.litho.Column;
import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;

public final class Card extends Component {
    Component content;
    float cornerRadius = Float.NaN;
    int cardBackgroundColorRes;

    private Card() {
        super("Card");
    }

    public static Builder create(ComponentContext c) {
        Builder builder = new Builder();
        builder.init(c, new Card());
        return builder;
    }

    @Override
    protected View onCreateView(ComponentContext c, Component previous) {
        CardView card = new CardView(c.getBaseContext());
        if (!Float.isNaN(cornerRadius)) {
            card.setRadius(cornerRadius * c.getResources().getDisplayMetrics().density);
        }
        if (cardBackgroundColorRes != 0) {
            card.setCardBackgroundColor(ContextCompat.getColor(c, cardBackgroundColorRes));
        }
        Column.Builder column = Column.create(c);
        if (content != null) {
            column.child(content);
        }
        card.addView(createChildView(c, column.build()),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return card;
    }

    public static class Builder extends Component.Builder<Builder> {
        private Card mCard;

        private void init(ComponentContext c, Card card) {
            super.init(c, 0, 0, card);
            mCard = card;
        }

        public Builder content(Component content) {
            mCard.content = content;
            return this;
        }

        public Builder content(Component.Builder<?> content) {
            mCard.content = content == null ? null : content.build();
            return this;
        }

        public Builder cornerRadiusDip(float radius) {
            mCard.cornerRadius = radius;
            return this;
        }

        public Builder cardBackgroundColorRes(int colorRes) {
            mCard.cardBackgroundColorRes = colorRes;
            return this;
        }

        /** Ignored: the CardView clips its own corners. */
        public Builder clippingColorRes(int colorRes) {
            return this;
        }

        @Override
        public Builder getThis() {
            return this;
        }

        /**
         * Litho's Card requires content and its builder throws on build without it; this build
         * accepts none and shows an empty card.
         */
        @Override
        public Card build() {
            Card card = mCard;
            release();
            mCard = null;
            return card;
        }
    }
}
