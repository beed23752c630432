package com.veltetra.brainhq.utils;

import android.view.View;

import java.util.WeakHashMap;

// Wraps click listeners so that repeated clicks can be ignored.
// Depending on its type, a click either marks just the clicked view as busy, or blocks
// all registered views until the click or transition is finished.
public class StateHandler {
    public enum Type {
        /**
         * No debouncing: clicks are always passed on.
         */
        NO_DEBOUNCE,

        /**
         * The view is marked as clicked only while its handler runs, and is cleared right after it.
         */
        NORMAL_DEBOUNCE,

        /**
         * Once clicked, the view ignores further clicks until finishClick is called for it.
         */
        DELAYED_DEBOUNCE,

        /**
         * A click blocks all registered views until finishClick is called for this view,
         * a transition is finished, or another view is registered.
         */
        SOFT_TRANSITION,

        /**
         * A click blocks all registered views until finishClick is called for this view
         * or a transition is finished. Registering other views does not lift the block.
         */
        TRANSITION;
    }

    private enum State {
        CLEAR, CLICKED
    }

    /**
     * Keep track of each View registered.
     */
    private static class MetaData {
        State state;
        Type type;

    }

    private static final String TAG = "bhq:" + com.veltetra.brainhq.utils.StateHandler.class.getSimpleName();

    private static StateHandler _inst = new StateHandler();

    /**
     * Weak keys let views be garbage-collected without being unregistered.
     */
    private final WeakHashMap<View, MetaData> _handlers = new WeakHashMap<>();

    private Type transitionState = Type.NO_DEBOUNCE;

    /**
     * A null argument, meaning the view was never registered, changes nothing but is still logged.
     */
    private void finishClick(MetaData data) {
        if (data != null) {
            data.state = State.CLEAR;
            if (data.type == Type.SOFT_TRANSITION || data.type == Type.TRANSITION) {
                transitionState = Type.NO_DEBOUNCE;
            }
        }
        Logs.c(TAG, "Finished.");
    }

    public static StateHandler getInstance() {
        return _inst;
    }

    private void onClick(View v, final View.OnClickListener handler)
    {
        MetaData state = _handlers.get(v);

        // Views never registered (null metadata) and views still CLICKED are ignored, as is every
        // click while a transition is pending.
        if (transitionState == Type.NO_DEBOUNCE
                && state != null
                && state.state == State.CLEAR) {

            Logs.c(TAG, "Clicked: " + viewID(v));

            // Block further clicks according to the view's type.
            switch (state.type) {
                // Transition types leave the view CLEAR and instead block all views through
                // transitionState.
                case TRANSITION:
                case SOFT_TRANSITION:
                    transitionState = state.type;
                    break;

                case NORMAL_DEBOUNCE:
                case DELAYED_DEBOUNCE:
                    state.state = State.CLICKED;
                    break;
            }

            // Call the real event handler:
            handler.onClick(v);

            // Possibly un-hyperclick ourselves:
            if (state.type == Type.NORMAL_DEBOUNCE) {
                // Skipped if the handler throws, which leaves the view CLICKED.
                finishClick(state);
            }
        } else {
            Logs.c(TAG, "click ignored by StateHandler");
        }
    }

    /**
     * Registers the view with the given debounce type.
     */
    private void registerClickHandler(View v, Type type) {
        Logs.c(TAG, "Registering " + viewID(v));

        // Registering lifts a SOFT_TRANSITION block but keeps a TRANSITION block.
        if (transitionState != Type.TRANSITION) {
            transitionState = Type.NO_DEBOUNCE;
        }
        MetaData data = new MetaData();
        data.type = type;
        data.state = State.CLEAR;
        // Re-registering a view replaces its metadata, which also clears a CLICKED state.
        _handlers.put(v, data);
    }

    /**
     * Replaces the shared instance, dropping all registered views and any pending transition.
     */
    public static void reset() {
        _inst = new StateHandler();
    }

    /**
     * Patch the onClick handler.
     */
    public static void setupOnClickListener(View v, Type type, final View.OnClickListener handler) {

        final StateHandler inst = StateHandler.getInstance();

        inst.registerClickHandler(v, type);
        // The lambda captures this instance, so views set up before reset() keep using the old
        // instance.
        v.setOnClickListener(view -> inst.onClick(view, handler));
    }

    /**
     * Lifts a transition block so clicks are passed on again.
     */
    public static void systemFinishTransition() {
        getInstance().transitionState = Type.NO_DEBOUNCE;
    }

    // You can call StateHandler#userFinishTransition in response to user action
    // after a transition, to reset transitionState to NO_DEBOUNCE.
    public static void userFinishTransition() {
        getInstance().transitionState = Type.NO_DEBOUNCE;
    }

    private String viewID(View v) {
        // The identity hash tells apart views of the same class in logs.
        return v.getClass().toString() + "@" + Integer.toHexString(System.identityHashCode(v));
    }

    // Clears the clicked state of a view, and lifts the transition block if the view
    // was registered as a transition.
    public static void finishClick(View v) {
        _inst.finishClick(_inst._handlers.get(v));
    }
}
