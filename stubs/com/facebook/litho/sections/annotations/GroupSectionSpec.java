// Stand-in for Litho sections' annotations (old API not served): they only mark Specs; no processor runs.
package com.facebook.litho.sections.annotations;

public @interface GroupSectionSpec {
}
