// Stand-in for Litho's widgets (old API not served): a Text component shown as a TextView.
package com.facebook.litho.widget;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;

public final class Text extends Component {
    CharSequence text;
    float textSize = 13;
    int textSizeUnit = TypedValue.COMPLEX_UNIT_SP;
    Typeface typeface;
    int textStyle = Typeface.NORMAL;
    int textColorRes;
    int textColor = Color.BLACK;
    Layout.Alignment alignment;
    VerticalGravity verticalGravity;
    int maxLines = Integer.MAX_VALUE;
    TextUtils.TruncateAt ellipsize;

    private Text() {
        super("Text");
    }

    public static Builder create(ComponentContext c) {
        Builder builder = new Builder();
        builder.init(c, new Text());
        return builder;
    }

    @Override
    protected View onCreateView(ComponentContext c, Component previous) {
        TextView view = new TextView(c.getBaseContext());
        view.setText(text);
        view.setTextSize(textSizeUnit, textSize);
        view.setTypeface(typeface, textStyle);
        view.setTextColor(textColorRes != 0 ? ContextCompat.getColor(c, textColorRes) : textColor);
        int horizontal = alignment == Layout.Alignment.ALIGN_CENTER ? Gravity.CENTER_HORIZONTAL
                : alignment == Layout.Alignment.ALIGN_OPPOSITE ? Gravity.END : Gravity.START;
        int vertical = verticalGravity == VerticalGravity.CENTER ? Gravity.CENTER_VERTICAL
                : verticalGravity == VerticalGravity.BOTTOM ? Gravity.BOTTOM : Gravity.TOP;
        view.setGravity(horizontal | vertical);
        view.setMaxLines(maxLines);
        view.setEllipsize(ellipsize);
        return view;
    }

    public static class Builder extends Component.Builder<Builder> {
        private Text mText;

        private void init(ComponentContext c, Text text) {
            super.init(c, 0, 0, text);
            mText = text;
        }

        public Builder text(CharSequence text) {
            mText.text = text;
            return this;
        }

        public Builder textSizeDip(float size) {
            mText.textSize = size;
            mText.textSizeUnit = TypedValue.COMPLEX_UNIT_DIP;
            return this;
        }

        public Builder textSizeSp(float size) {
            mText.textSize = size;
            mText.textSizeUnit = TypedValue.COMPLEX_UNIT_SP;
            return this;
        }

        public Builder typeface(Typeface typeface) {
            mText.typeface = typeface;
            return this;
        }

        public Builder textStyle(int style) {
            mText.textStyle = style;
            return this;
        }

        public Builder textColorRes(int colorRes) {
            mText.textColorRes = colorRes;
            return this;
        }

        public Builder textColor(int color) {
            mText.textColor = color;
            mText.textColorRes = 0;
            return this;
        }

        public Builder textAlignment(Layout.Alignment alignment) {
            mText.alignment = alignment;
            return this;
        }

        public Builder verticalGravity(VerticalGravity gravity) {
            mText.verticalGravity = gravity;
            return this;
        }

        public Builder maxLines(int maxLines) {
            mText.maxLines = maxLines;
            return this;
        }

        public Builder ellipsize(TextUtils.TruncateAt ellipsize) {
            mText.ellipsize = ellipsize;
            return this;
        }

        /** Ignored: texts have no clickable spans. */
        public Builder clickableSpanExpandedOffsetDip(float offset) {
            return this;
        }

        /** Ignored: texts have no links. */
        public Builder linkColorRes(int colorRes) {
            return this;
        }

        @Override
        public Builder getThis() {
            return this;
        }

        /**
         * Litho's Text requires text and its builder throws on build without it; this build
         * accepts none and shows an empty TextView.
         */
        @Override
        public Text build() {
            Text text = mText;
            release();
            mText = null;
            return text;
        }
    }
}
