// Stand-in for Litho (old API not served): renders a component tree into Android views and keeps its state.
package com.facebook.litho;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A root component and the components of its last render by place ("0", "0/0", "0/1"...), so
 * that state carries over to the new instance of the same class at the same place.
 */
public class ComponentTree {
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static List<ComponentTree> sPending;

    private final ComponentContext mContext;
    private Component mRoot;
    LithoView mView;
    private Map<String, Component> mLast = new HashMap<>();
    private Map<String, Component> mNext;
    private List<Object[]> mMounted = new ArrayList<>();
    private boolean mRendering;
    private boolean mDirty;

    private ComponentTree(ComponentContext context, Component root) {
        mContext = context;
        mRoot = root;
    }

    public static ComponentTree create(ComponentContext context, Component root) {
        return new ComponentTree(context, root);
    }

    public Component getRoot() {
        return mRoot;
    }

    /** Main thread only. Re-renders the view showing this tree, if any. */
    public void setRoot(Component root) {
        mRoot = root;
        render();
    }

    /** Lets a tree that has not rendered yet take over the state of another tree's components. */
    public void takeStateFrom(ComponentTree other) {
        if (mLast.isEmpty() && other != null) {
            mLast = new HashMap<>(other.mLast);
        }
    }

    void render() {
        if (mView == null) {
            return;
        }
        if (mRendering) {
            mDirty = true;
            return;
        }
        mRendering = true;
        try {
            mView.mount();
        } finally {
            mRendering = false;
        }
        if (mDirty) {
            mDirty = false;
            sMainHandler.post(this::render);
        }
    }

    /** Called by LithoView.mount(): the root's view and props, or null without a root. */
    LayoutProps renderRoot() {
        for (Object[] m : mMounted) {
            ((Component) m[0]).onUnmount((ComponentContext) m[1], m[2]);
        }
        mMounted = new ArrayList<>();
        if (mRoot == null) {
            return null;
        }
        mNext = new HashMap<>();
        LayoutProps root = build(mRoot, mContext, "0");
        mLast = mNext;
        mNext = null;
        return root;
    }

    /** Renders component c at place path and returns its effective props with its view. */
    LayoutProps build(Component c, ComponentContext parent, String path) {
        Component previous = mLast.get(path);
        if (previous != null && previous.getClass() != c.getClass()) {
            previous = null;
        }
        mNext.put(path, c);
        ComponentContext scoped = new ComponentContext(parent, c, this, path);
        View view = c.onCreateView(scoped, previous);
        if (view == null && c.getMountType() == ComponentLifecycle.MountType.VIEW) {
            Object content = c.onCreateMountContent(scoped.getBaseContext());
            c.onMount(scoped, content);
            mMounted.add(new Object[]{c, scoped, content});
            view = (View) content;
        }
        if (view != null) {
            LayoutProps props = c.mProps.copy();
            props.view = view;
            props.applyTo(view);
            return props;
        }
        if (c.hasState() && !c.mStateReady) {
            if (previous != null && previous != c) {
                c.transferState(scoped, previous.getStateContainer());
            } else {
                c.createInitialState(scoped);
            }
            c.mStateReady = true;
        }
        Component layout = c.onCreateLayout(scoped);
        LayoutProps inner;
        if (layout == null) {
            inner = new LayoutProps();
            inner.view = new View(scoped.getBaseContext());
        } else {
            inner = build(layout, scoped, path + "/0");
        }
        c.mProps.applyTo(inner.view);
        return inner.merge(c.mProps);
    }

    /**
     * Runs an event handler; trees whose state it changes re-render when it returns, so the views
     * it was given stay in place while it runs (Litho keeps mounted views across renders).
     */
    static void dispatch(Runnable handler) {
        if (sPending != null) {
            handler.run();
            return;
        }
        sPending = new ArrayList<>();
        try {
            handler.run();
        } finally {
            List<ComponentTree> trees = sPending;
            sPending = null;
            for (ComponentTree tree : trees) tree.render();
        }
    }

    /** Applies a state update to the component at the context's place, then re-renders (on the main thread). */
    void updateState(ComponentContext c, ComponentLifecycle.StateUpdate update, boolean async) {
        Runnable apply = () -> {
            Component target = mLast.get(c.mPath);
            if (target == null || target.getClass() != c.mScope.getClass()) {
                target = c.mScope;
            }
            update.updateState(target.getStateContainer(), target);
            if (sPending != null) {
                if (!sPending.contains(this)) sPending.add(this);
            } else {
                render();
            }
        };
        if (!async && Looper.myLooper() == Looper.getMainLooper()) {
            apply.run();
        } else {
            sMainHandler.post(apply);
        }
    }
}
