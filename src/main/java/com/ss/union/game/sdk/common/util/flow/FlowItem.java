package com.ss.union.game.sdk.common.util.flow;

/**
 * One step of a {@link Flow}: doIt() does the work, finish() hands on to the next step.
 */
public abstract class FlowItem {
    /**
     * Set by Flow.add; while it is null, finish() does nothing.
     */
    Flow flow;

    public abstract void doIt();

    /**
     * Call once doIt's work is done, from any thread.
     */
    public void finish() {
        if (flow != null) {
            flow.next(this);
        }
    }
}
