// Stand-in for Litho (old API not served): the Context of a component, wrapping the Activity it was created with.
package com.facebook.litho;

import android.content.Context;
import android.content.ContextWrapper;

public class ComponentContext extends ContextWrapper {
    /** The component whose layout is being made with this context, its tree and its place in the tree. */
    final Component mScope;
    final ComponentTree mTree;
    final String mPath;

    public ComponentContext(Context context) {
        this(context, null, null, null);
    }

    ComponentContext(Context context, Component scope, ComponentTree tree, String path) {
        super(context instanceof ComponentContext ? ((ComponentContext) context).getBaseContext() : context);
        mScope = scope;
        mTree = tree;
        mPath = path;
    }

    public Component getComponentScope() {
        return mScope;
    }

    public void updateStateSync(ComponentLifecycle.StateUpdate stateUpdate, String attribution) {
        if (mTree != null) {
            mTree.updateState(this, stateUpdate, false);
        }
    }

    public void updateStateAsync(ComponentLifecycle.StateUpdate stateUpdate, String attribution) {
        if (mTree != null) {
            mTree.updateState(this, stateUpdate, true);
        }
    }
}
