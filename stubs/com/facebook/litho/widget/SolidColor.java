// Stand-in for Litho's widgets (old API not served): a plain coloured view.
package com.facebook.litho.widget;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;

public final class SolidColor extends Component {
    int colorRes;

    private SolidColor() {
        super("SolidColor");
    }

    public static Builder create(ComponentContext c) {
        Builder builder = new Builder();
        builder.init(c, new SolidColor());
        return builder;
    }

    @Override
    protected View onCreateView(ComponentContext c, Component previous) {
        View view = new View(c.getBaseContext());
        if (colorRes != 0) {
            view.setBackgroundColor(ContextCompat.getColor(c, colorRes));
        }
        return view;
    }

    public static class Builder extends Component.Builder<Builder> {
        private SolidColor mSolidColor;

        private void init(ComponentContext c, SolidColor solidColor) {
            super.init(c, 0, 0, solidColor);
            mSolidColor = solidColor;
        }

        public Builder colorRes(int colorRes) {
            mSolidColor.colorRes = colorRes;
            return this;
        }

        @Override
        public Builder getThis() {
            return this;
        }

        /**
         * Litho's SolidColor requires a color and throws on build without it; here colorRes 0
         * leaves an uncoloured View.
         */
        @Override
        public SolidColor build() {
            SolidColor solidColor = mSolidColor;
            release();
            mSolidColor = null;
            return solidColor;
        }
    }
}
