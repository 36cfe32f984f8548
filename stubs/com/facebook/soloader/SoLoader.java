// Stand-in for SoLoader (served 0.5.1 and 0.10.5 throw in init under Robolectric): the Litho stand-in is pure Java, so nothing native is loaded.
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {
    public static void init(Context context, boolean nativeExopackage) {
    }
}
