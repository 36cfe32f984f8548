// Stand-in for Litho sections (old API not served): a section makes children; its components can fill a RecyclerBinder.
package com.facebook.litho.sections;

import com.facebook.litho.Component;
import com.facebook.litho.EventHandler;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

public abstract class Section {
    protected Section(String simpleName) {
    }

    public boolean isEquivalentTo(Section other) {
        return this == other;
    }

    protected Children createChildren(SectionContext c) {
        return null;
    }

    /**
     * The components of this section's children, in order (child sections flattened): one item
     * each for a RecyclerBinder.
     */
    public List<Component> getChildComponents(SectionContext c) {
        List<Component> components = new ArrayList<>();
        Children children = createChildren(c);
        if (children != null) {
            for (Section child : children.mSections) {
                components.addAll(child.getChildComponents(c));
            }
        }
        return components;
    }

    public abstract static class Builder<T extends Builder<T>> {
        protected void init(SectionContext c, Section section) {
        }

        /** Accepted: the children keep their order, keys are not needed. */
        public T key(String key) {
            return getThis();
        }

        /** Accepted and never called: sections here do not load more. */
        public T loadingEventHandler(EventHandler<LoadingEvent> loadingEventHandler) {
            return getThis();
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
        }

        public abstract T getThis();

        public abstract Section build();
    }
}
