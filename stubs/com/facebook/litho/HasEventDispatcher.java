// Stand-in for Litho (old API not served): what an EventHandler sends its events to (a Component).
package com.facebook.litho;

public interface HasEventDispatcher {
}
