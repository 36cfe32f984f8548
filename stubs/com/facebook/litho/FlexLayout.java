// Stand-in for Litho (old API not served): a small flexbox view group that lays out a Row or Column.
package com.facebook.litho;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaJustify;

import java.util.ArrayList;
import java.util.List;

/**
 * Children in one line (no wrapping, no flex grow/shrink). Sizes in dip or percent of this
 * layout's exact size; percent of an unknown size counts as unset. Children stretch across the
 * line unless alignItems/alignSelf say otherwise; absolute children are laid over the others.
 */
class FlexLayout extends ViewGroup {
    final boolean mRow;
    YogaJustify mJustify = YogaJustify.FLEX_START;
    YogaAlign mAlignItems = YogaAlign.STRETCH;
    /** Also fills the main axis when its size is exact (the root of a LithoView). */
    boolean mFillMain;
    private final List<LayoutProps> mChildProps = new ArrayList<>();

    FlexLayout(Context context, boolean row) {
        super(context);
        mRow = row;
    }

    void addChild(LayoutProps props) {
        addView(props.view);
        mChildProps.add(props);
    }

    void clearChildren() {
        removeAllViews();
        mChildProps.clear();
    }

    private int px(float dip) {
        return LayoutProps.px(this, dip);
    }

    private int margin(LayoutProps p, YogaEdge side) {
        float m = LayoutProps.side(p.margin, side);
        return Float.isNaN(m) ? 0 : px(m);
    }

    private boolean stretches(LayoutProps p) {
        YogaAlign a = p.alignSelf != null && p.alignSelf != YogaAlign.AUTO ? p.alignSelf : mAlignItems;
        return a == YogaAlign.STRETCH;
    }

    /** Measure spec of one axis of a child: dip, percent of exact, stretched, at most the room left, or free. */
    private int spec(float dip, float percent, int exact, int room, int margins, boolean stretch) {
        if (!Float.isNaN(dip)) {
            return MeasureSpec.makeMeasureSpec(Math.max(0, px(dip)), MeasureSpec.EXACTLY);
        }
        if (!Float.isNaN(percent) && exact >= 0) {
            return MeasureSpec.makeMeasureSpec(Math.round(exact * percent / 100f), MeasureSpec.EXACTLY);
        }
        if (stretch && exact >= 0) {
            return MeasureSpec.makeMeasureSpec(Math.max(0, exact - margins), MeasureSpec.EXACTLY);
        }
        if (room >= 0) {
            return MeasureSpec.makeMeasureSpec(Math.max(0, room - margins), MeasureSpec.AT_MOST);
        }
        return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }

    private float mainPercent(LayoutProps p) {
        return !Float.isNaN(p.flexBasisPercent) ? p.flexBasisPercent : mRow ? p.widthPercent : p.heightPercent;
    }

    /** Measures a child; with an aspect ratio, an exact side fixes the other one. */
    private void measure(View child, LayoutProps p, int widthSpec, int heightSpec) {
        float ratio = p.aspectRatio;
        if (!Float.isNaN(ratio) && ratio > 0) {
            boolean wExact = MeasureSpec.getMode(widthSpec) == MeasureSpec.EXACTLY;
            boolean hExact = MeasureSpec.getMode(heightSpec) == MeasureSpec.EXACTLY;
            if (wExact && (!hExact || Float.isNaN(p.height))) {
                heightSpec = MeasureSpec.makeMeasureSpec(Math.round(MeasureSpec.getSize(widthSpec) / ratio), MeasureSpec.EXACTLY);
            } else if (hExact) {
                widthSpec = MeasureSpec.makeMeasureSpec(Math.round(MeasureSpec.getSize(heightSpec) * ratio), MeasureSpec.EXACTLY);
            }
        }
        child.measure(widthSpec, heightSpec);
    }

    private static int exact(int spec, int padding) {
        return MeasureSpec.getMode(spec) == MeasureSpec.EXACTLY ? Math.max(0, MeasureSpec.getSize(spec) - padding) : -1;
    }

    private static int room(int spec, int padding) {
        return MeasureSpec.getMode(spec) == MeasureSpec.UNSPECIFIED ? -1 : Math.max(0, MeasureSpec.getSize(spec) - padding);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int padW = getPaddingLeft() + getPaddingRight();
        int padH = getPaddingTop() + getPaddingBottom();
        int exactMain = mRow ? exact(widthSpec, padW) : exact(heightSpec, padH);
        int exactCross = mRow ? exact(heightSpec, padH) : exact(widthSpec, padW);
        int roomMain = mRow ? room(widthSpec, padW) : room(heightSpec, padH);
        int roomCross = mRow ? room(heightSpec, padH) : room(widthSpec, padW);
        int used = 0;
        int cross = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutProps p = mChildProps.get(i);
            if (child.getVisibility() == GONE || p.isAbsolute()) {
                continue;
            }
            int mMain = mRow ? margin(p, YogaEdge.LEFT) + margin(p, YogaEdge.RIGHT) : margin(p, YogaEdge.TOP) + margin(p, YogaEdge.BOTTOM);
            int mCross = mRow ? margin(p, YogaEdge.TOP) + margin(p, YogaEdge.BOTTOM) : margin(p, YogaEdge.LEFT) + margin(p, YogaEdge.RIGHT);
            // A row's texts wrap in the room its earlier children left; a column's children keep
            // their height (no shrinking) and overflow, as in Litho.
            int mainSpec = spec(mRow ? p.width : p.height, mainPercent(p), exactMain,
                    roomMain < 0 || !mRow ? roomMain : Math.max(0, roomMain - used), mMain, mFillMain);
            int crossSpec = spec(mRow ? p.height : p.width, mRow ? p.heightPercent : p.widthPercent, exactCross,
                    roomCross, mCross, stretches(p));
            measure(child, p, mRow ? mainSpec : crossSpec, mRow ? crossSpec : mainSpec);
            used += (mRow ? child.getMeasuredWidth() : child.getMeasuredHeight()) + mMain;
            cross = Math.max(cross, (mRow ? child.getMeasuredHeight() : child.getMeasuredWidth()) + mCross);
        }
        int w = Math.max((mRow ? used : cross) + padW, getSuggestedMinimumWidth());
        int h = Math.max((mRow ? cross : used) + padH, getSuggestedMinimumHeight());
        setMeasuredDimension(resolveSize(w, widthSpec), resolveSize(h, heightSpec));
        int innerW = getMeasuredWidth() - padW;
        int innerH = getMeasuredHeight() - padH;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutProps p = mChildProps.get(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (p.isAbsolute()) {
                int ws = spec(p.width, p.widthPercent, innerW, innerW, margin(p, YogaEdge.LEFT) + margin(p, YogaEdge.RIGHT), false);
                int hs = spec(p.height, p.heightPercent, innerH, innerH, margin(p, YogaEdge.TOP) + margin(p, YogaEdge.BOTTOM), false);
                measure(child, p, ws, hs);
            } else if (exactCross < 0 && Float.isNaN(mRow ? p.height : p.width)
                    && (stretches(p) || !Float.isNaN(mRow ? p.heightPercent : p.widthPercent))) {
                // The line's cross size is known only now: stretch (or size by percent) across it.
                int mCross = mRow ? margin(p, YogaEdge.TOP) + margin(p, YogaEdge.BOTTOM) : margin(p, YogaEdge.LEFT) + margin(p, YogaEdge.RIGHT);
                int crossSpec = spec(Float.NaN, mRow ? p.heightPercent : p.widthPercent, mRow ? innerH : innerW,
                        -1, mCross, true);
                if (MeasureSpec.getSize(crossSpec) != (mRow ? child.getMeasuredHeight() : child.getMeasuredWidth())) {
                    int mainSpec = MeasureSpec.makeMeasureSpec(mRow ? child.getMeasuredWidth() : child.getMeasuredHeight(), MeasureSpec.EXACTLY);
                    child.measure(mRow ? mainSpec : crossSpec, mRow ? crossSpec : mainSpec);
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l;
        int h = b - t;
        int innerMain = mRow ? w - getPaddingLeft() - getPaddingRight() : h - getPaddingTop() - getPaddingBottom();
        int innerCross = mRow ? h - getPaddingTop() - getPaddingBottom() : w - getPaddingLeft() - getPaddingRight();
        int count = 0;
        int used = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutProps p = mChildProps.get(i);
            if (child.getVisibility() != GONE && !p.isAbsolute()) {
                count++;
                used += mRow ? child.getMeasuredWidth() + margin(p, YogaEdge.LEFT) + margin(p, YogaEdge.RIGHT)
                        : child.getMeasuredHeight() + margin(p, YogaEdge.TOP) + margin(p, YogaEdge.BOTTOM);
            }
        }
        int free = innerMain - used;
        float pos = 0;
        float gap = 0;
        switch (mJustify) {
            case CENTER: pos = free / 2f; break;
            case FLEX_END: pos = free; break;
            case SPACE_BETWEEN: gap = count > 1 ? Math.max(0, free) / (float) (count - 1) : 0; break;
            case SPACE_AROUND: gap = count > 0 ? Math.max(0, free) / (float) count : 0; pos = gap / 2; break;
            case SPACE_EVENLY: gap = Math.max(0, free) / (float) (count + 1); pos = gap; break;
            default: break;
        }
        pos += mRow ? getPaddingLeft() : getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutProps p = mChildProps.get(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            int x;
            int y;
            // An absolute child always starts at the top-left of the padded area, ignoring justify
            // and align; Yoga places an absolute child without insets by the parent's
            // justifyContent and alignItems.
            if (p.isAbsolute()) {
                x = getPaddingLeft() + margin(p, YogaEdge.LEFT);
                y = getPaddingTop() + margin(p, YogaEdge.TOP);
            } else {
                int mainStart = margin(p, mRow ? YogaEdge.LEFT : YogaEdge.TOP);
                int crossStart = margin(p, mRow ? YogaEdge.TOP : YogaEdge.LEFT);
                int crossEnd = margin(p, mRow ? YogaEdge.BOTTOM : YogaEdge.RIGHT);
                int childMain = mRow ? cw : ch;
                int childCross = mRow ? ch : cw;
                // Any align other than CENTER or FLEX_END keeps the child at the line's start,
                // BASELINE included; Yoga lines BASELINE children up by their baselines.
                YogaAlign a = p.alignSelf != null && p.alignSelf != YogaAlign.AUTO ? p.alignSelf : mAlignItems;
                int c = crossStart;
                if (a == YogaAlign.CENTER) {
                    c = crossStart + (innerCross - childCross - crossStart - crossEnd) / 2;
                } else if (a == YogaAlign.FLEX_END) {
                    c = innerCross - childCross - crossEnd;
                }
                c += mRow ? getPaddingTop() : getPaddingLeft();
                int m = Math.round(pos) + mainStart;
                x = mRow ? m : c;
                y = mRow ? c : m;
                pos += mainStart + childMain + (mRow ? margin(p, YogaEdge.RIGHT) : margin(p, YogaEdge.BOTTOM)) + gap;
            }
            // Only the LEFT and TOP positions are applied here, read as a percent of this layout's
            // width and height; Yoga also applies RIGHT and BOTTOM positions.
            float left = LayoutProps.side(p.position, YogaEdge.LEFT);
            float top = LayoutProps.side(p.position, YogaEdge.TOP);
            x += Float.isNaN(left) ? 0 : Math.round(w * left / 100f);
            y += Float.isNaN(top) ? 0 : Math.round(h * top / 100f);
            child.layout(x, y, x + cw, y + ch);
        }
    }
}
