// Stand-in for Litho sections (old API not served): accepted by Section builders, never sent.
package com.facebook.litho.sections;

public class LoadingEvent {
}
