// Stand-in for Litho's widgets (old API not served): the items of a list, each shown as a LithoView row of a RecyclerView.
package com.facebook.litho.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.ComponentTree;
import com.facebook.litho.LithoView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The item list changes at once on the calling thread (so getItemCount is current); the adapter's
 * copy changes on the main thread, in the same order (at once when called there).
 */
public class RecyclerBinder {
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private final ComponentContext mContext;
    final LinearLayoutInfo mLayoutInfo;
    private final List<ComponentTree> mItems = new ArrayList<>();
    private final List<ComponentTree> mShown = new ArrayList<>();
    private final LinkedList<Runnable> mPending = new LinkedList<>();
    private final Adapter mAdapter = new Adapter();
    private RecyclerView mView;

    private RecyclerBinder(ComponentContext context, LinearLayoutInfo layoutInfo) {
        mContext = context;
        mLayoutInfo = layoutInfo != null ? layoutInfo : new LinearLayoutInfo(context, OrientationHelper.VERTICAL, false);
    }

    public static class Builder {
        private LinearLayoutInfo mLayoutInfo;

        public Builder layoutInfo(LinearLayoutInfo layoutInfo) {
            mLayoutInfo = layoutInfo;
            return this;
        }

        public RecyclerBinder build(ComponentContext c) {
            return new RecyclerBinder(c, mLayoutInfo);
        }
    }

    public synchronized void insertItemAt(final int position, Component component) {
        final ComponentTree item = ComponentTree.create(mContext, component);
        mItems.add(position, item);
        onMain(() -> {
            mShown.add(position, item);
            mAdapter.notifyItemInserted(position);
        });
    }

    public void insertItemAt(int position, RenderInfo renderInfo) {
        insertItemAt(position, renderInfo.getComponent());
    }

    /** Keeps the item's state: the new component takes over the state of the one it replaces. */
    public synchronized void updateItemAt(int position, final Component component) {
        final ComponentTree item = mItems.get(position);
        onMain(() -> item.setRoot(component));
    }

    public void updateItemAt(int position, RenderInfo renderInfo) {
        updateItemAt(position, renderInfo.getComponent());
    }

    public synchronized void removeItemAt(final int position) {
        mItems.remove(position);
        onMain(() -> {
            mShown.remove(position);
            mAdapter.notifyItemRemoved(position);
        });
    }

    public synchronized void removeRangeAt(final int position, final int count) {
        mItems.subList(position, position + count).clear();
        onMain(() -> {
            mShown.subList(position, position + count).clear();
            mAdapter.notifyItemRangeRemoved(position, count);
        });
    }

    public synchronized int getItemCount() {
        return mItems.size();
    }

    public synchronized boolean isValidPosition(int position) {
        return position >= 0 && position < mItems.size();
    }

    /**
     * Unlike Litho, which acts on isDataChanged, this stub ignores it. Both callbacks run on the
     * main thread right after the changes queued before them, and onDataRendered only learns
     * whether a view is mounted.
     */
    public void notifyChangeSetComplete(boolean isDataChanged, final ChangeSetCompleteCallback callback) {
        onMain(() -> {
            if (callback != null) {
                callback.onDataBound();
                callback.onDataRendered(mView != null, SystemClock.uptimeMillis());
            }
        });
    }

    public int findFirstVisibleItemPosition() {
        RecyclerView view = mView;
        return view != null && view.getLayoutManager() instanceof LinearLayoutManager
                ? ((LinearLayoutManager) view.getLayoutManager()).findFirstVisibleItemPosition()
                : RecyclerView.NO_POSITION;
    }

    public void scrollToPosition(final int position) {
        onMain(() -> {
            if (mView != null) {
                mView.scrollToPosition(position);
            }
        });
    }

    /**
     * Litho scrolls with the offset and aligns by the type. This stub ignores both, and it does
     * nothing for a position outside the shown items.
     */
    public void scrollSmoothToPosition(final int position, int offset, SmoothScrollAlignmentType type) {
        onMain(() -> {
            if (mView != null && position >= 0 && position < mShown.size()) {
                mView.smoothScrollToPosition(position);
            }
        });
    }

    /**
     * Shows the items in view. previous is the binder of the Recycler rendered at this place
     * before (maybe this one): the list keeps its scroll, and a new binder takes over the state of
     * its items.
     */
    void mount(RecyclerView view, RecyclerBinder previous) {
        RecyclerView old = previous != null ? previous.mView : null;
        Parcelable scroll = old != null && old.getLayoutManager() != null ? old.getLayoutManager().onSaveInstanceState() : null;
        if (previous != null && previous != this) {
            synchronized (this) {
                for (int i = 0; i < Math.min(mItems.size(), previous.mItems.size()); i++) {
                    Component root = mItems.get(i).getRoot();
                    Component oldRoot = previous.mItems.get(i).getRoot();
                    if (root != null && oldRoot != null && root.getClass() == oldRoot.getClass()) {
                        mItems.get(i).takeStateFrom(previous.mItems.get(i));
                    }
                }
            }
        }
        if (mView != null && mView != view) {
            mView.setAdapter(null);
        }
        mView = view;
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext(), mLayoutInfo.orientation, mLayoutInfo.reverseLayout);
        if (scroll != null) {
            layoutManager.onRestoreInstanceState(scroll);
        }
        view.setLayoutManager(layoutManager);
        view.setAdapter(mAdapter);
    }

    private void onMain(Runnable change) {
        synchronized (mPending) {
            mPending.add(change);
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runPending();
        } else {
            sMainHandler.post(this::runPending);
        }
    }

    private void runPending() {
        while (true) {
            Runnable change;
            synchronized (mPending) {
                change = mPending.poll();
            }
            if (change == null) {
                return;
            }
            change.run();
        }
    }

    private class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LithoView row = new LithoView(parent.getContext());
            boolean vertical = mLayoutInfo.orientation == OrientationHelper.VERTICAL;
            row.setLayoutParams(new RecyclerView.LayoutParams(
                    vertical ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((LithoView) holder.itemView).setComponentTree(mShown.get(position));
        }

        @Override
        public int getItemCount() {
            return mShown.size();
        }
    }
}
