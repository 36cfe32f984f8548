// Stand-in for Litho (old API not served): a state value passed to and from a Spec.
package com.facebook.litho;

public class StateValue<T> {
    private T mValue;

    public T get() {
        return mValue;
    }

    public void set(T value) {
        mValue = value;
    }
}
