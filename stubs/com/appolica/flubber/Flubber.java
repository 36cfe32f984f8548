// Stand-in for Flubber (not served): builds a preset Animator for a view.
package com.appolica.flubber;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.view.View;
import android.view.animation.OvershootInterpolator;

public class Flubber {

    public enum AnimationPreset {
        FADE_IN
    }

    public enum Curve {
        SPRING
    }

    private TimeInterpolator interpolator;
    private long duration = 300;
    private boolean autoStart;

    private Flubber() {
    }

    public static Flubber with() {
        return new Flubber();
    }

    /** FADE_IN is the only preset: alpha 0 to 1. */
    public Flubber animation(AnimationPreset preset) {
        return this;
    }

    /** SPRING is the only curve: a little overshoot. */
    public Flubber interpolator(Curve curve) {
        this.interpolator = new OvershootInterpolator(1f);
        return this;
    }

    public Flubber duration(long duration) {
        this.duration = duration;
        return this;
    }

    public Flubber autoStart(boolean autoStart) {
        this.autoStart = autoStart;
        return this;
    }

    public Animator createFor(View view) {
        Animator animator = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f);
        animator.setDuration(duration);
        if (interpolator != null) animator.setInterpolator(interpolator);
        if (autoStart) animator.start();
        return animator;
    }
}
