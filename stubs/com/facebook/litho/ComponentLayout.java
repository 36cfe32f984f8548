// Stand-in for Litho (old API not served): parameter type of onMeasure, which the stand-in never calls.
package com.facebook.litho;

public interface ComponentLayout {
}
