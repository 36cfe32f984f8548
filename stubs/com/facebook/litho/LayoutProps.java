// Stand-in for Litho (old API not served): the common layout props of a component and their Android views.
package com.facebook.litho;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaEdge;

import java.util.Arrays;

/** Sizes are in dip, NaN when unset. Edge arrays are indexed by YogaEdge.ordinal(). */
final class LayoutProps implements Cloneable {
    float[] padding = unset();
    float[] margin = unset();
    float[] position = unset();
    float width = Float.NaN;
    float height = Float.NaN;
    float widthPercent = Float.NaN;
    float heightPercent = Float.NaN;
    float flexBasisPercent = Float.NaN;
    float minWidth = Float.NaN;
    float aspectRatio = Float.NaN;
    float alpha = Float.NaN;
    float elevation = Float.NaN;
    YogaAlign alignSelf;
    Boolean absolute;
    int backgroundRes;
    Drawable background;
    EventHandler<ClickEvent> clickHandler;
    EventHandler<LongClickEvent> longClickHandler;
    /** The view this props were rendered into (set on the copies the renderer makes). */
    View view;

    private static float[] unset() {
        float[] a = new float[YogaEdge.values().length];
        Arrays.fill(a, Float.NaN);
        return a;
    }

    static void setEdge(float[] edges, YogaEdge edge, float value) {
        edges[edge.ordinal()] = value;
    }

    /** Value of one side (LEFT, TOP, RIGHT or BOTTOM) in dip, NaN if unset. */
    static float side(float[] e, YogaEdge side) {
        // START and END are read as LEFT and RIGHT whatever the layout direction, while Yoga swaps
        // them in right-to-left layouts.
        YogaEdge[] order;
        switch (side) {
            case LEFT: order = new YogaEdge[]{YogaEdge.LEFT, YogaEdge.START, YogaEdge.HORIZONTAL, YogaEdge.ALL}; break;
            case RIGHT: order = new YogaEdge[]{YogaEdge.RIGHT, YogaEdge.END, YogaEdge.HORIZONTAL, YogaEdge.ALL}; break;
            case TOP: order = new YogaEdge[]{YogaEdge.TOP, YogaEdge.VERTICAL, YogaEdge.ALL}; break;
            default: order = new YogaEdge[]{YogaEdge.BOTTOM, YogaEdge.VERTICAL, YogaEdge.ALL}; break;
        }
        for (YogaEdge edge : order) {
            if (!Float.isNaN(e[edge.ordinal()])) {
                return e[edge.ordinal()];
            }
        }
        return Float.NaN;
    }

    boolean isAbsolute() {
        return absolute != null && absolute;
    }

    LayoutProps copy() {
        try {
            LayoutProps p = (LayoutProps) clone();
            p.padding = padding.clone();
            p.margin = margin.clone();
            p.position = position.clone();
            return p;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /** A copy of these props where every prop set in over replaces ours (a layout component over its layout's root). */
    LayoutProps merge(LayoutProps over) {
        LayoutProps p = copy();
        for (int i = 0; i < padding.length; i++) {
            p.padding[i] = pick(padding[i], over.padding[i]);
            p.margin[i] = pick(margin[i], over.margin[i]);
            p.position[i] = pick(position[i], over.position[i]);
        }
        p.width = pick(width, over.width);
        p.height = pick(height, over.height);
        p.widthPercent = pick(widthPercent, over.widthPercent);
        p.heightPercent = pick(heightPercent, over.heightPercent);
        p.flexBasisPercent = pick(flexBasisPercent, over.flexBasisPercent);
        p.minWidth = pick(minWidth, over.minWidth);
        p.aspectRatio = pick(aspectRatio, over.aspectRatio);
        p.alpha = pick(alpha, over.alpha);
        p.elevation = pick(elevation, over.elevation);
        if (over.alignSelf != null) p.alignSelf = over.alignSelf;
        if (over.absolute != null) p.absolute = over.absolute;
        if (over.backgroundRes != 0 || over.background != null) {
            p.backgroundRes = over.backgroundRes;
            p.background = over.background;
        }
        if (over.clickHandler != null) p.clickHandler = over.clickHandler;
        if (over.longClickHandler != null) p.longClickHandler = over.longClickHandler;
        return p;
    }

    private static float pick(float a, float b) {
        return Float.isNaN(b) ? a : b;
    }

    static int px(View v, float dip) {
        return Math.round(dip * v.getResources().getDisplayMetrics().density);
    }

    /** Applies the props that belong to the view itself; only props that are set change it. */
    void applyTo(View v) {
        float l = side(padding, YogaEdge.LEFT), t = side(padding, YogaEdge.TOP);
        float r = side(padding, YogaEdge.RIGHT), b = side(padding, YogaEdge.BOTTOM);
        v.setPadding(Float.isNaN(l) ? v.getPaddingLeft() : px(v, l), Float.isNaN(t) ? v.getPaddingTop() : px(v, t),
                Float.isNaN(r) ? v.getPaddingRight() : px(v, r), Float.isNaN(b) ? v.getPaddingBottom() : px(v, b));
        if (backgroundRes != 0) {
            v.setBackgroundResource(backgroundRes);
        } else if (background != null) {
            v.setBackground(background);
        }
        // A set alpha of zero also makes the view INVISIBLE, and any other set alpha makes it
        // VISIBLE; Litho's alpha prop only sets the view's alpha.
        if (!Float.isNaN(alpha)) {
            float a = Math.max(0f, Math.min(1f, alpha));
            v.setAlpha(a);
            v.setVisibility(a == 0f ? View.INVISIBLE : View.VISIBLE);
        }
        if (!Float.isNaN(elevation)) {
            v.setElevation(px(v, elevation));
        }
        // Sets only the view's own minimum width, which counts only where that view's measuring
        // reads it; in Litho minWidth is a Yoga constraint that every layout keeps.
        if (!Float.isNaN(minWidth)) {
            v.setMinimumWidth(px(v, minWidth));
        }
        final EventHandler<ClickEvent> click = clickHandler;
        if (click != null) {
            v.setOnClickListener(view -> {
                ClickEvent event = new ClickEvent();
                event.view = view;
                ComponentTree.dispatch(() -> click.dispatchEvent(event));
            });
        }
        final EventHandler<LongClickEvent> longClick = longClickHandler;
        if (longClick != null) {
            v.setOnLongClickListener(view -> {
                LongClickEvent event = new LongClickEvent();
                event.view = view;
                ComponentTree.dispatch(() -> longClick.dispatchEvent(event));
                // Consumes every long click whatever the handler does; in Litho the listener
                // returns the boolean the handler gives back.
                return true;
            });
        }
    }
}
