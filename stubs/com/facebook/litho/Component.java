// Stand-in for Litho (old API not served): a component, its builder with the common props, and container builders.
package com.facebook.litho;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaJustify;
import com.facebook.yoga.YogaPositionType;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Litho lays components out with Yoga and mounts flattened content, but here ComponentTree.build
 * turns each component into Android views, and the builders only store props that are then copied
 * onto those views.
 */
public abstract class Component extends ComponentLifecycle implements HasEventDispatcher, Cloneable {
    private static final AtomicInteger sIdGenerator = new AtomicInteger(1);

    private final int mId = sIdGenerator.getAndIncrement();
    LayoutProps mProps = new LayoutProps();
    /** True once createInitialState or transferState has run for this instance. */
    boolean mStateReady;

    protected Component(String simpleName) {
    }

    public int getId() {
        return mId;
    }

    /**
     * Litho compares props field by field, but here two components are equivalent only when they
     * share a class and an id. Two separately built components with identical props therefore
     * never match, while a makeShallowCopy clone, which keeps mId, does.
     */
    public boolean isEquivalentTo(Component other) {
        return this == other || (other != null && getClass() == other.getClass() && mId == other.mId);
    }

    public Component makeShallowCopy() {
        try {
            Component copy = (Component) clone();
            copy.mStateReady = false;
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * For widgets: the Android view that shows this component, or null for layout and mount
     * components. previous is the component of the same class at this place in the last render.
     */
    protected View onCreateView(ComponentContext c, Component previous) {
        return null;
    }

    /** For widgets that hold content: renders child at c's place in the tree and returns its view. */
    protected static View createChildView(ComponentContext c, Component child) {
        return c.mTree.build(child, c, c.mPath + "/0").view;
    }

    public abstract static class Builder<T extends Builder<T>> {
        protected ResourceResolver mResourceResolver;
        private Component mComponent;

        protected void init(ComponentContext c, int defStyleAttr, int defStyleRes, Component component) {
            mComponent = component;
            mResourceResolver = new ResourceResolver(c);
        }

        protected static void checkArgs(int requiredPropsCount, BitSet required, String[] requiredPropsNames) {
            if (required != null && required.nextClearBit(0) < requiredPropsCount) {
                List<String> missing = new ArrayList<>();
                for (int i = 0; i < requiredPropsCount; i++) {
                    if (!required.get(i)) {
                        missing.add(requiredPropsNames[i]);
                    }
                }
                throw new IllegalStateException(
                        "The following props are not marked as optional and were not supplied: " + missing);
            }
        }

        protected void release() {
            mComponent = null;
            mResourceResolver = null;
        }

        public abstract T getThis();

        public abstract Component build();

        private LayoutProps props() {
            return mComponent.mProps;
        }

        public T paddingDip(YogaEdge edge, float dip) {
            LayoutProps.setEdge(props().padding, edge, dip);
            return getThis();
        }

        public T marginDip(YogaEdge edge, float dip) {
            LayoutProps.setEdge(props().margin, edge, dip);
            return getThis();
        }

        public T positionPercent(YogaEdge edge, float percent) {
            LayoutProps.setEdge(props().position, edge, percent);
            return getThis();
        }

        public T widthDip(float dip) {
            props().width = dip;
            return getThis();
        }

        public T heightDip(float dip) {
            props().height = dip;
            return getThis();
        }

        public T widthPercent(float percent) {
            props().widthPercent = percent;
            return getThis();
        }

        public T heightPercent(float percent) {
            props().heightPercent = percent;
            return getThis();
        }

        public T minWidthDip(float dip) {
            props().minWidth = dip;
            return getThis();
        }

        public T flexBasisPercent(float percent) {
            props().flexBasisPercent = percent;
            return getThis();
        }

        public T aspectRatio(float aspectRatio) {
            props().aspectRatio = aspectRatio;
            return getThis();
        }

        public T alignSelf(YogaAlign align) {
            props().alignSelf = align;
            return getThis();
        }

        public T positionType(YogaPositionType positionType) {
            props().absolute = positionType == YogaPositionType.ABSOLUTE;
            return getThis();
        }

        public T alpha(float alpha) {
            props().alpha = alpha;
            return getThis();
        }

        public T backgroundRes(int resId) {
            props().backgroundRes = resId;
            props().background = null;
            return getThis();
        }

        public T background(Drawable background) {
            props().background = background;
            props().backgroundRes = 0;
            return getThis();
        }

        public T shadowElevationDip(float dip) {
            props().elevation = dip;
            return getThis();
        }

        public T clickHandler(EventHandler<ClickEvent> handler) {
            props().clickHandler = handler;
            return getThis();
        }

        public T longClickHandler(EventHandler<LongClickEvent> handler) {
            props().longClickHandler = handler;
            return getThis();
        }

        /** Ignored: touch areas are not expanded. */
        public T touchExpansionDip(YogaEdge edge, float dip) {
            return getThis();
        }

        /** Ignored: there are no animations. */
        public T transitionKey(String key) {
            return getThis();
        }

        /** Ignored: borders are not drawn. */
        public T border(Border border) {
            return getThis();
        }
    }

    /** Builder of Row and Column: children laid out in a line. */
    public abstract static class ContainerBuilder<T extends ContainerBuilder<T>> extends Builder<T> {
        private Container mContainer;

        void init(ComponentContext c, Container container) {
            super.init(c, 0, 0, container);
            mContainer = container;
        }

        public T child(Component child) {
            if (child != null) {
                mContainer.mChildren.add(child);
            }
            return getThis();
        }

        public T child(Component.Builder<?> child) {
            return child == null ? getThis() : child(child.build());
        }

        public T justifyContent(YogaJustify justify) {
            mContainer.mJustify = justify;
            return getThis();
        }

        public T alignItems(YogaAlign align) {
            mContainer.mAlignItems = align;
            return getThis();
        }

        /** Ignored: lines never wrap. */
        public T alignContent(YogaAlign align) {
            return getThis();
        }

        @Override
        protected void release() {
            super.release();
            mContainer = null;
        }
    }

    /** Row and Column: a FlexLayout with one view per child. */
    abstract static class Container extends Component {
        final List<Component> mChildren = new ArrayList<>();
        YogaJustify mJustify = YogaJustify.FLEX_START;
        YogaAlign mAlignItems = YogaAlign.STRETCH;
        private final boolean mRow;

        Container(String simpleName, boolean row) {
            super(simpleName);
            mRow = row;
        }

        @Override
        protected View onCreateView(ComponentContext c, Component previous) {
            FlexLayout layout = new FlexLayout(c.getBaseContext(), mRow);
            layout.mJustify = mJustify;
            layout.mAlignItems = mAlignItems;
            for (int i = 0; i < mChildren.size(); i++) {
                layout.addChild(c.mTree.build(mChildren.get(i), c, c.mPath + "/" + i));
            }
            return layout;
        }
    }
}
