// Stand-in for Litho's configuration (old API not served).
package com.facebook.litho.config;

public class ComponentsConfiguration {
    public static boolean useNewIsEquivalentTo = false;
}
