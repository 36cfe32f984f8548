// Stand-in for Litho's widgets (old API not served): a RecyclerBinder item made of one component.
package com.facebook.litho.widget;

import com.facebook.litho.Component;

public class ComponentRenderInfo implements RenderInfo {
    private final Component mComponent;

    private ComponentRenderInfo(Component component) {
        mComponent = component;
    }

    public static Builder create() {
        return new Builder();
    }

    @Override
    public Component getComponent() {
        return mComponent;
    }

    public static class Builder {
        private Component mComponent;

        public Builder component(Component component) {
            mComponent = component;
            return this;
        }

        public Builder component(Component.Builder<?> builder) {
            mComponent = builder.build();
            return this;
        }

        /**
         * Litho rejects a render info without a component; this build accepts a null one.
         */
        public ComponentRenderInfo build() {
            return new ComponentRenderInfo(mComponent);
        }
    }
}
