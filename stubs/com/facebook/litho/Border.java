// Stand-in for Litho (old API not served): borders are accepted and not drawn.
package com.facebook.litho;

import com.facebook.yoga.YogaEdge;

public class Border {
    public static Builder create(ComponentContext c) {
        return new Builder();
    }

    public static class Builder {
        public Builder widthDip(YogaEdge edge, int width) {
            return this;
        }

        public Builder colorRes(YogaEdge edge, int colorRes) {
            return this;
        }

        public Builder radiusDip(int radius) {
            return this;
        }

        public Border build() {
            return new Border();
        }
    }
}
