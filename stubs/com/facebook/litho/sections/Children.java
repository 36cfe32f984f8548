// Stand-in for Litho sections (old API not served): the child sections a group section makes.
package com.facebook.litho.sections;

import java.util.ArrayList;
import java.util.List;

public class Children {
    final List<Section> mSections = new ArrayList<>();

    public static Builder create() {
        return new Builder();
    }

    public static class Builder {
        private final Children mChildren = new Children();

        public Builder child(Section.Builder<?> section) {
            if (section != null) {
                mChildren.mSections.add(section.build());
            }
            return this;
        }

        public Children build() {
            return mChildren;
        }
    }
}
