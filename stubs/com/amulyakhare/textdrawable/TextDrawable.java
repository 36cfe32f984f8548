// Stand-in for TextDrawable (not served): letters drawn on a filled rectangle or circle.
package com.amulyakhare.textdrawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public class TextDrawable extends Drawable {

    private final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;
    private final boolean round;
    private final int fontSize;
    private final int borderThickness;

    private TextDrawable(Builder b, String text, int color, boolean round) {
        this.text = b.toUpperCase ? text.toUpperCase() : text;
        this.round = round;
        this.fontSize = b.fontSize;
        this.borderThickness = b.borderThickness;

        shapePaint.setColor(color);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderThickness);
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // This stub darkens the border by scaling the HSV value by 0.9. The library scales each
        // RGB channel by 0.9 instead, which can give a slightly different shade.
        hsv[2] *= 0.9f;
        borderPaint.setColor(Color.HSVToColor(hsv));

        textPaint.setColor(b.textColor);
        textPaint.setTypeface(b.font);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect r = getBounds();
        RectF shape = new RectF(r);
        if (round) {
            canvas.drawOval(shape, shapePaint);
        } else {
            canvas.drawRect(shape, shapePaint);
        }

        if (borderThickness > 0) {
            shape.inset(borderThickness / 2f, borderThickness / 2f);
            if (round) {
                canvas.drawOval(shape, borderPaint);
            } else {
                canvas.drawRect(shape, borderPaint);
            }
        }

        textPaint.setTextSize(fontSize > 0 ? fontSize : Math.min(r.width(), r.height()) / 2f);
        float y = r.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, r.exactCenterX(), y, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        shapePaint.setAlpha(alpha);
        borderPaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        shapePaint.setColorFilter(cf);
        borderPaint.setColorFilter(cf);
        textPaint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /** Both the config builder (beginConfig ... endConfig) and the shape builder (buildRect, buildRound). */
    public static class Builder {
        private int textColor = Color.WHITE;
        private int fontSize = -1;
        /**
         * The default typeface here is Typeface.DEFAULT, whereas the library defaults to
         * sans-serif-light.
         */
        private Typeface font = Typeface.DEFAULT;
        private boolean toUpperCase;
        private int borderThickness;

        private Builder() {
        }

        public Builder beginConfig() {
            return this;
        }

        public Builder endConfig() {
            return this;
        }

        public Builder textColor(int color) {
            this.textColor = color;
            return this;
        }

        public Builder fontSize(int size) {
            this.fontSize = size;
            return this;
        }

        public Builder useFont(Typeface font) {
            this.font = font;
            return this;
        }

        public Builder toUpperCase() {
            this.toUpperCase = true;
            return this;
        }

        public Builder withBorder(int thickness) {
            this.borderThickness = thickness;
            return this;
        }

        public TextDrawable buildRect(String text, int color) {
            return new TextDrawable(this, text, color, false);
        }

        public TextDrawable buildRound(String text, int color) {
            return new TextDrawable(this, text, color, true);
        }
    }
}
