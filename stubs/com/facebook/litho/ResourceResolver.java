// Stand-in for Litho (old API not served): resolves resource and theme values for builders.
package com.facebook.litho;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Reads drawables and integers from the context's resources or theme. Resource id 0 gives null or
 * 0, and a theme attribute that is not set falls back to the given resource.
 */
public class ResourceResolver {
    private final Context mContext;

    ResourceResolver(Context context) {
        mContext = context;
    }

    public Drawable resolveDrawableRes(int resId) {
        return resId == 0 ? null : ContextCompat.getDrawable(mContext, resId);
    }

    public Drawable resolveDrawableAttr(int attrResId, int defResId) {
        TypedArray a = mContext.obtainStyledAttributes(new int[]{attrResId});
        Drawable d = a.getDrawable(0);
        a.recycle();
        return d != null ? d : resolveDrawableRes(defResId);
    }

    public int resolveIntRes(int resId) {
        return resId == 0 ? 0 : mContext.getResources().getInteger(resId);
    }

    public int resolveIntAttr(int attrResId, int defResId) {
        TypedArray a = mContext.obtainStyledAttributes(new int[]{attrResId});
        int value = a.getInt(0, resolveIntRes(defResId));
        a.recycle();
        return value;
    }
}
