// Stand-in for Litho's widgets (old API not served): an indeterminate ProgressBar.
package com.facebook.litho.widget;

import android.view.View;
import android.widget.ProgressBar;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;

public final class Progress extends Component {

    private Progress() {
        super("Progress");
    }

    public static Builder create(ComponentContext c) {
        Builder builder = new Builder();
        builder.init(c, new Progress());
        return builder;
    }

    @Override
    protected View onCreateView(ComponentContext c, Component previous) {
        return new ProgressBar(c.getBaseContext());
    }

    /**
     * Litho's Progress builder also offers color and indeterminateDrawable; this one has neither,
     * so the theme's bar shows.
     */
    public static class Builder extends Component.Builder<Builder> {
        private Progress mProgress;

        private void init(ComponentContext c, Progress progress) {
            super.init(c, 0, 0, progress);
            mProgress = progress;
        }

        @Override
        public Builder getThis() {
            return this;
        }

        @Override
        public Progress build() {
            Progress progress = mProgress;
            release();
            mProgress = null;
            return progress;
        }
    }
}
