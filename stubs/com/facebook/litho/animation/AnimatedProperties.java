// Stand-in for Litho's animation API (old API not served): the stand-in does not animate.
package com.facebook.litho.animation;

public final class AnimatedProperties {
    public static final AnimatedProperty Y = new AnimatedProperty() {};
    public static final AnimatedProperty ALPHA = new AnimatedProperty() {};
    public static final AnimatedProperty[] AUTO_LAYOUT_PROPERTIES = {Y, ALPHA};

    private AnimatedProperties() {
    }
}
