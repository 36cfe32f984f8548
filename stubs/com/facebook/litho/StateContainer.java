// Stand-in for Litho (old API not served): the state fields of one component.
package com.facebook.litho;

public interface StateContainer {
}
