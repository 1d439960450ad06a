package com.ss.union.game.sdk.common.ui.floatview;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * A view floating over an activity in a window of its own. FloatViewManager creates it: sets the
 * activity, the root and the screen size, calls setContent and initWindowLayoutParams, adds the
 * window, then feeds it drags (onMove/onUp) and the activity's resume and destroy.
 */
public abstract class BaseFloatView {
    private static final int ANIMATE_DURATION_MS = 200;

    protected Activity mAct;
    protected FrameLayout mRoot;
    protected WindowManager.LayoutParams wlp;
    protected int mScreenWidth;
    protected int mScreenHeight;

    private IFloatViewState mState;
    private ValueAnimator mAnimator;
    private int mStartX;
    private int mStartY;

    /**
     * The order matters. The root, screen size and state must be set before setContent and
     * initWindowLayoutParams, which read them.
     */
    void attach(FloatIntent intent, FrameLayout root) {
        mAct = intent.activity;
        mRoot = root;
        mStartX = intent.x;
        mStartY = intent.y;
        mScreenWidth = getScreenWidth(mAct);
        mScreenHeight = getScreenHeight(mAct);
        // A null state means the window always opens at the intent's place and saves nothing.
        mState = createFloatViewStateManager();
        setContent();
        initWindowLayoutParams();
    }

    /**
     * Puts the content into mRoot.
     */
    protected abstract void setContent();

    /**
     * Keeps the place across instances; null keeps none.
     */
    protected abstract IFloatViewState createFloatViewStateManager();

    /**
     * A wrap-content window at the top left corner plus (x, y), over the activity, that leaves
     * touches outside it to the activity.
     */
    protected void initWindowLayoutParams() {
        wlp = new WindowManager.LayoutParams();
        // An application window added through the activity's WindowManager belongs to that
        // activity, so it needs no overlay permission.
        wlp.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        wlp.format = PixelFormat.TRANSLUCENT;
        // Not focusable, so key input and the soft keyboard stay with the activity.
        wlp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        wlp.gravity = Gravity.LEFT | Gravity.TOP;
        wlp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // A saved place wins over the intent's start place.
        wlp.x = mState != null ? mState.getX() : mStartX;
        wlp.y = mState != null ? mState.getY() : mStartY;
    }

    public void onResumed() {
    }

    /**
     * A drag: (newX, newY) is the move since the last call, (downX, downY) where it began.
     */
    public abstract void onMove(int downX, int downY, int newX, int newY);

    /**
     * The end of a drag.
     */
    public void onUp(int downX, int downY) {
    }

    public void onDestroyed() {
        // Stops a running slide, so it no longer moves a window that has been removed.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }

    /**
     * Moves the window to x in a short animation.
     */
    protected void animateX(int x) {
        // Cancels a running slide, so two animators never write wlp.x at once.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Starts from the current x. For example, from 300 to 0, the window slides over 200 ms.
        mAnimator = ValueAnimator.ofInt(wlp.x, x);
        mAnimator.setDuration(ANIMATE_DURATION_MS);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                wlp.x = (Integer) animation.getAnimatedValue();
                updateView();
            }
        });
        mAnimator.start();
    }

    /**
     * Applies wlp to the window.
     */
    protected void updateView() {
        // Every update, including each animation frame, saves the place so the next instance opens
        // there.
        if (mState != null) {
            mState.saveX(wlp.x);
            mState.saveY(wlp.y);
        }
        // updateViewLayout throws when the view is not attached, so the call is skipped before the
        // window is added and after it is removed.
        if (mRoot.getParent() != null) {
            mAct.getWindowManager().updateViewLayout(mRoot, wlp);
        }
    }

    protected int getScreenWidth(Activity activity) {
        return screenMetrics(activity).widthPixels;
    }

    protected int getScreenHeight(Activity activity) {
        return screenMetrics(activity).heightPixels;
    }

    private static DisplayMetrics screenMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // Real metrics include the system bars, so the size is that of the whole display.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }
}
