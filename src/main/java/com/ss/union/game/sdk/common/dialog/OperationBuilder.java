/*
 * Hands a fragment to OperationActivity and starts that activity with the fragment's id and the
 * back-key setting as intent extras; the builder is configured first, then show() is called.
 */
package com.ss.union.game.sdk.common.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;

/**
 * Shows a page on an {@link OperationActivity} of its own.
 */
public class OperationBuilder {
    private final BaseFragment fragment;
    private boolean cancelable = true;

    public OperationBuilder(BaseFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Whether the back key may close the page.
     */
    public OperationBuilder cancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public void show() {
        // The fragment object is not put in the intent; the id that putPending returns stands for
        // it there.
        int id = OperationActivity.putPending(fragment);
        Activity top = ActivityUtils.getTopActivity();
        Context context = top != null ? top : GlobalApplicationUtils.getContext();
        Intent intent = new Intent(context, OperationActivity.class);
        intent.putExtra(OperationActivity.KEY_FRAGMENT_ID, id);
        intent.putExtra(OperationActivity.KEY_CANCELABLE, cancelable);
        // Starting an activity from the application context, which is used when no activity is
        // tracked, needs FLAG_ACTIVITY_NEW_TASK.
        if (top == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
