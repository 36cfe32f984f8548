// Stand-in for Litho (old API not served): the Android view that shows a component tree.
package com.facebook.litho;

import android.content.Context;

public class LithoView extends FlexLayout {
    private ComponentTree mTree;

    public LithoView(Context context) {
        super(context, false);
        mFillMain = true;
    }

    public static LithoView create(Context context, Component component) {
        LithoView view = new LithoView(context);
        view.setComponentTree(ComponentTree.create(new ComponentContext(context), component));
        return view;
    }

    /** Shows tree (taking it from the LithoView that showed it before) and renders it. */
    public void setComponentTree(ComponentTree tree) {
        if (mTree != null && mTree.mView == this) {
            mTree.mView = null;
        }
        if (tree != null && tree.mView != null && tree.mView != this) {
            tree.mView.mTree = null;
        }
        mTree = tree;
        if (tree != null) {
            tree.mView = this;
        }
        mount();
    }

    void mount() {
        clearChildren();
        LayoutProps root = mTree == null ? null : mTree.renderRoot();
        if (root != null) {
            addChild(root);
        }
    }
}
