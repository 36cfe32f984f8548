// Stand-in for Litho's widgets (old API not served): where a smooth scroll puts its target.
package com.facebook.litho.widget;

public enum SmoothScrollAlignmentType {
    DEFAULT,
    SNAP_TO_START,
    SNAP_TO_END,
    SNAP_TO_CENTER
}
