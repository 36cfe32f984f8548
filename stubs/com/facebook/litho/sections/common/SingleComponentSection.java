// Stand-in for Litho sections (old API not served): a section of exactly one component.
package com.facebook.litho.sections.common;

import com.facebook.litho.Component;
import com.facebook.litho.sections.Section;
import com.facebook.litho.sections.SectionContext;

import java.util.ArrayList;
import java.util.List;

/**
 * A section holding at most one component, listed alone or not at all; build() skips Litho's
 * required-prop check, so a missing component yields an empty list.
 */
public final class SingleComponentSection extends Section {
    Component component;

    private SingleComponentSection() {
        super("SingleComponentSection");
    }

    public static Builder create(SectionContext c) {
        Builder builder = new Builder();
        builder.init(c, new SingleComponentSection());
        return builder;
    }

    @Override
    public List<Component> getChildComponents(SectionContext c) {
        List<Component> components = new ArrayList<>();
        if (component != null) {
            components.add(component);
        }
        return components;
    }

    public static class Builder extends Section.Builder<Builder> {
        private SingleComponentSection mSection;

        private void init(SectionContext c, SingleComponentSection section) {
            super.init(c, section);
            mSection = section;
        }

        public Builder component(Component component) {
            mSection.component = component;
            return this;
        }

        public Builder component(Component.Builder<?> component) {
            mSection.component = component == null ? null : component.build();
            return this;
        }

        @Override
        public Builder getThis() {
            return this;
        }

        @Override
        public SingleComponentSection build() {
            SingleComponentSection section = mSection;
            release();
            mSection = null;
            return section;
        }
    }
}
