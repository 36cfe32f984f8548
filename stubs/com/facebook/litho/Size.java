// Stand-in for Litho (old API not served): the size a measuring component gives back.
package com.facebook.litho;

public class Size {
    public int width;
    public int height;
}
