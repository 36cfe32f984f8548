// Stand-in for Litho's widgets (old API not served): a real androidx RecyclerView showing a RecyclerBinder's items.
package com.facebook.litho.widget;

import android.view.View;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;

public final class Recycler extends Component {
    RecyclerBinder binder;
    boolean hasFixedSize;
    RecyclerView.ItemAnimator itemAnimator;
    RecyclerView.ItemDecoration itemDecoration;

    private Recycler() {
        super("Recycler");
    }

    public static Builder create(ComponentContext c) {
        Builder builder = new Builder();
        builder.init(c, new Recycler());
        return builder;
    }

    @Override
    protected View onCreateView(ComponentContext c, Component previous) {
        final boolean vertical = binder == null || binder.mLayoutInfo.orientation == OrientationHelper.VERTICAL;
        RecyclerView view = new RecyclerView(c.getBaseContext()) {
            // As in Litho, a list takes all the width it is given, and all the height when it scrolls vertically.
            @Override
            protected void onMeasure(int widthSpec, int heightSpec) {
                super.onMeasure(fill(widthSpec), vertical ? fill(heightSpec) : heightSpec);
            }
        };
        view.setHasFixedSize(hasFixedSize);
        if (itemAnimator != null) {
            view.setItemAnimator(itemAnimator);
        }
        if (itemDecoration != null) {
            view.addItemDecoration(itemDecoration);
        }
        if (binder != null) {
            binder.mount(view, previous instanceof Recycler ? ((Recycler) previous).binder : null);
        }
        return view;
    }

    private static int fill(int spec) {
        return View.MeasureSpec.getMode(spec) == View.MeasureSpec.AT_MOST
                ? View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(spec), View.MeasureSpec.EXACTLY) : spec;
    }

    public static class Builder extends Component.Builder<Builder> {
        private Recycler mRecycler;

        private void init(ComponentContext c, Recycler recycler) {
            super.init(c, 0, 0, recycler);
            mRecycler = recycler;
        }

        public Builder binder(RecyclerBinder binder) {
            mRecycler.binder = binder;
            return this;
        }

        public Builder hasFixedSize(boolean hasFixedSize) {
            mRecycler.hasFixedSize = hasFixedSize;
            return this;
        }

        public Builder itemAnimator(RecyclerView.ItemAnimator itemAnimator) {
            mRecycler.itemAnimator = itemAnimator;
            return this;
        }

        public Builder itemDecoration(RecyclerView.ItemDecoration itemDecoration) {
            mRecycler.itemDecoration = itemDecoration;
            return this;
        }

        @Override
        public Builder getThis() {
            return this;
        }

        /**
         * Litho's Recycler requires binder and throws on build without it; here a missing binder
         * gives an empty vertical RecyclerView with no adapter.
         */
        @Override
        public Recycler build() {
            Recycler recycler = mRecycler;
            release();
            mRecycler = null;
            return recycler;
        }
    }
}
