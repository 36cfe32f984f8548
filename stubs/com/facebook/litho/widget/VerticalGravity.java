// Stand-in for Litho's widgets (old API not served): vertical placement of a Text's lines.
package com.facebook.litho.widget;

public enum VerticalGravity {
    TOP,
    CENTER,
    BOTTOM
}
