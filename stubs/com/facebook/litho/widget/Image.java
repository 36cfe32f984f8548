// Stand-in for Litho's widgets (old API not served): an Image component shown as an ImageView.
package com.facebook.litho.widget;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;

public final class Image extends Component {
    int drawableRes;
    Drawable drawable;

    private Image() {
        super("Image");
    }

    public static Builder create(ComponentContext c) {
        Builder builder = new Builder();
        builder.init(c, new Image());
        return builder;
    }

    @Override
    protected View onCreateView(ComponentContext c, Component previous) {
        ImageView view = new ImageView(c.getBaseContext());
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (drawable != null) {
            view.setImageDrawable(drawable);
        } else if (drawableRes != 0) {
            view.setImageResource(drawableRes);
        }
        return view;
    }

    public static class Builder extends Component.Builder<Builder> {
        private Image mImage;

        private void init(ComponentContext c, Image image) {
            super.init(c, 0, 0, image);
            mImage = image;
        }

        public Builder drawableRes(int resId) {
            mImage.drawableRes = resId;
            mImage.drawable = null;
            return this;
        }

        public Builder drawable(Drawable drawable) {
            mImage.drawable = drawable;
            return this;
        }

        @Override
        public Builder getThis() {
            return this;
        }

        /**
         * Litho's Image requires drawable and throws on build without it; here, with neither set,
         * an empty ImageView shows.
         */
        @Override
        public Image build() {
            Image image = mImage;
            release();
            mImage = null;
            return image;
        }
    }
}
