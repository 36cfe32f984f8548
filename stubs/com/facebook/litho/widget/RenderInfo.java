// Stand-in for Litho's widgets (old API not served): one item of a RecyclerBinder.
package com.facebook.litho.widget;

import com.facebook.litho.Component;

public interface RenderInfo {
    Component getComponent();
}
