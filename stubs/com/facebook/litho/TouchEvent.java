// Stand-in for Litho (old API not served): named in @OnEvent only; the stand-in sends no touch events.
package com.facebook.litho;

public class TouchEvent {
}
