// Stand-in for Litho's animation API (old API not served): the stand-in does not animate.
package com.facebook.litho.animation;

public interface AnimatedProperty {
}
