// Stand-in for Litho (old API not served): a click on a component's view.
package com.facebook.litho;

import android.view.View;

public class ClickEvent {
    public View view;
}
