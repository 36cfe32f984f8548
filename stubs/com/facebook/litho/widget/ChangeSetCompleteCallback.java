// Stand-in for Litho's widgets (old API not served): told when a RecyclerBinder's changes are shown.
package com.facebook.litho.widget;

public interface ChangeSetCompleteCallback {
    void onDataBound();

    void onDataRendered(boolean isMounted, long uptimeMillis);
}
