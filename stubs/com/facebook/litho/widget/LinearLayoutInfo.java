// Stand-in for Litho's widgets (old API not served): a list's orientation for a RecyclerBinder.
package com.facebook.litho.widget;

import android.content.Context;

public class LinearLayoutInfo {
    final int orientation;
    final boolean reverseLayout;

    public LinearLayoutInfo(Context context, int orientation, boolean reverseLayout) {
        this.orientation = orientation;
        this.reverseLayout = reverseLayout;
    }
}
