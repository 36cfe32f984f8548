// Stand-in for Litho's annotations (old API not served): they only mark Specs; no processor runs.
package com.facebook.litho.annotations;

public @interface FromEvent {}
