// Stand-in for Litho (old API not served): the lifecycle methods a component class overrides.
package com.facebook.litho;

import android.content.Context;

public abstract class ComponentLifecycle {

    public interface StateUpdate {
        void updateState(StateContainer stateContainer, Component newComponent);
    }

    public enum MountType {
        NONE,
        DRAWABLE,
        VIEW
    }

    protected static <E> EventHandler<E> newEventHandler(ComponentContext c, int id, Object[] params) {
        return new EventHandler<>(c.getComponentScope(), id, params);
    }

    /**
     * Litho hands the event to the component's error handler, but here any exception is always
     * rethrown wrapped in a RuntimeException, and a null event or exception is ignored.
     */
    protected static void dispatchErrorEvent(ComponentContext c, ErrorEvent e) {
        if (e != null && e.exception != null) {
            throw new RuntimeException(e.exception);
        }
    }

    protected Component onCreateLayout(ComponentContext c) {
        return null;
    }

    public Object dispatchOnEvent(EventHandler eventHandler, Object eventState) {
        return null;
    }

    protected StateContainer getStateContainer() {
        return null;
    }

    protected boolean hasState() {
        return false;
    }

    protected void createInitialState(ComponentContext c) {
    }

    protected void transferState(ComponentContext c, StateContainer prevStateContainer) {
    }

    protected Transition onCreateTransition(ComponentContext c) {
        return null;
    }

    public MountType getMountType() {
        return MountType.NONE;
    }

    protected void onMeasure(ComponentContext c, ComponentLayout layout, int widthSpec, int heightSpec, Size size) {
    }

    protected Object onCreateMountContent(Context c) {
        return null;
    }

    protected void onMount(ComponentContext c, Object mountedContent) {
    }

    protected void onUnmount(ComponentContext c, Object mountedContent) {
    }

    protected boolean canMeasure() {
        return false;
    }

    protected boolean canPreallocate() {
        return false;
    }

    protected int poolSize() {
        return 3;
    }
}
