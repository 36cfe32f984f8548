// Stand-in for Litho (old API not served): a long click on a component's view.
package com.facebook.litho;

import android.view.View;

public class LongClickEvent {
    public View view;
}
