// Stand-in for Litho's annotations (old API not served): the resource type of a @Prop.
package com.facebook.litho.annotations;

public enum ResType {
    NONE,
    INT,
    DRAWABLE
}
