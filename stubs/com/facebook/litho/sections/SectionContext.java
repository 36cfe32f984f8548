// Stand-in for Litho sections (old API not served): the context sections and their components are made with.
package com.facebook.litho.sections;

import android.content.Context;

import com.facebook.litho.ComponentContext;

public class SectionContext extends ComponentContext {
    public SectionContext(Context context) {
        super(context);
    }
}
