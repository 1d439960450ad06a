/*
 * Runs a chain of steps in order. start() runs the first step, each step's finish() calls next(),
 * which runs the step after it, and after the last step the end callback runs. Steps may finish on
 * any thread, and next() is synchronized.
 */
package com.ss.union.game.sdk.common.util.flow;

import com.ss.union.game.sdk.common.util.logger.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs its steps one after another; each starts when the one before it finishes.
 */
public class Flow {
    private final List<FlowItem> items = new ArrayList<>();
    private Runnable onEnd;

    public Flow add(FlowItem item) {
        item.flow = this;
        items.add(item);
        return this;
    }

    public void start(Runnable onEnd) {
        this.onEnd = onEnd;
        // With no steps added, the end callback runs at once.
        run(0);
    }

    synchronized void next(FlowItem item) {
        // indexOf matches by equals and returns the first hit, so a step added twice always
        // resolves to its first position.
        int index = items.indexOf(item);
        if (index >= 0) {
            run(index + 1);
        }
    }

    private void run(int index) {
        if (index < items.size()) {
            LogUtils.log("Flow", "start " + items.get(index));
            items.get(index).doIt();
        } else if (onEnd != null) {
            // The callback is cleared before it runs, so a second finish() of the last step does
            // not run it again.
            Runnable end = onEnd;
            onEnd = null;
            end.run();
        }
    }
}
