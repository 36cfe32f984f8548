// Stand-in for Litho (old API not served): transitions are accepted and not animated.
package com.facebook.litho;

import com.facebook.litho.animation.AnimatedProperty;

public class Transition {
    public static final TransitionAnimator SPRING_WITHOUT_OVERSHOOT = new TransitionAnimator() {};

    public interface TransitionAnimator {
    }

    /**
     * Ignores the keys, and nothing animates; Litho animates the components that carry them.
     */
    public static TransitionUnitsBuilder create(String... transitionKeys) {
        return new TransitionUnitsBuilder();
    }

    public static class TransitionUnitsBuilder extends Transition {
        public TransitionUnitsBuilder animate(AnimatedProperty... properties) {
            return this;
        }

        public TransitionUnitsBuilder animator(TransitionAnimator animator) {
            return this;
        }
    }
}
