// Stand-in for Litho (old API not served): an error passed to dispatchErrorEvent.
package com.facebook.litho;

public class ErrorEvent {
    public Exception exception;
}
