// Stand-in for Litho (old API not served): an event bound to a component's dispatchOnEvent by id.
package com.facebook.litho;

public class EventHandler<E> {
    public final int id;
    public final HasEventDispatcher mHasEventDispatcher;
    public final Object[] params;

    EventHandler(HasEventDispatcher dispatcher, int id, Object[] params) {
        this.mHasEventDispatcher = dispatcher;
        this.id = id;
        this.params = params;
    }

    void dispatchEvent(E event) {
        if (mHasEventDispatcher instanceof Component) {
            ((Component) mHasEventDispatcher).dispatchOnEvent(this, event);
        }
    }
}
