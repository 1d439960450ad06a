/*
 * Builds each float view by reflection, gives it a DragLayout root, adds that root to its
 * activity's window and keeps it in one list. The first successful create subscribes once to
 * ActivityUtils lifecycle relays. On resume, these pass the event to that activity's float views.
 * On destroy, they drop the views from the list, detach their windows and call onDestroyed.
 * DragLayout turns touch moves past the slop into onMove and onUp calls.
 */
package com.ss.union.game.sdk.common.ui.floatview;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.logger.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates float views on activities' windows, feeds them drags and their activity's resume and
 * destroy; a destroyed activity's float views are removed.
 */
public class FloatViewManager {
    private final List<BaseFloatView> floatViews = new ArrayList<>();
    private boolean listening;

    private FloatViewManager() {
    }

    public static FloatViewManager getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final FloatViewManager instance = new FloatViewManager();
    }

    public void create(FloatIntent intent) {
        try {
            // Needs a no-argument constructor; a missing or inaccessible one throws and is only
            // logged.
            BaseFloatView floatView = intent.floatClass.getDeclaredConstructor().newInstance();
            // attach must run before addView, as it fills mRoot and builds wlp.
            floatView.attach(intent, new DragLayout(intent.activity, floatView));
            intent.activity.getWindowManager().addView(floatView.mRoot, floatView.wlp);
            // Tracked only after the window add succeeded, so a failure leaves nothing in the
            // list.
            floatViews.add(floatView);
            listen();
        } catch (Exception e) {
            LogUtils.log(e);
        }
    }

    private void listen() {
        if (listening) {
            return;
        }
        listening = true;
        ActivityUtils.registerActivityLifecycleCallbacks(new ActivityUtils.LifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                // Iterates a copy so a float view's callback can create or remove float views
                // without a ConcurrentModificationException.
                for (BaseFloatView floatView : new ArrayList<>(floatViews)) {
                    if (floatView.mAct == activity) {
                        floatView.onResumed();
                    }
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                for (BaseFloatView floatView : new ArrayList<>(floatViews)) {
                    if (floatView.mAct == activity) {
                        floatViews.remove(floatView);
                        // The root is detached synchronously, before onDestroyed, and only if it
                        // still has a parent window.
                        if (floatView.mRoot.getParent() != null) {
                            activity.getWindowManager().removeViewImmediate(floatView.mRoot);
                        }
                        floatView.onDestroyed();
                    }
                }
            }
        });
    }

    /**
     * The float's root: a move past the touch slop becomes a drag, taken from the children (so it
     * is no click) and fed to the float view.
     */
    private static class DragLayout extends FrameLayout {
        private final BaseFloatView floatView;
        private final int touchSlop;
        private int downX;
        private int downY;
        private int lastX;
        private int lastY;
        private boolean dragging;

        DragLayout(Context context, BaseFloatView floatView) {
            super(context);
            this.floatView = floatView;
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return track(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Returns true so the gesture keeps coming here even when no child consumed the down
            // event.
            track(event);
            return true;
        }

        private boolean track(MotionEvent ev) {
            // Raw screen coordinates, so moving the window under the finger does not change the
            // deltas.
            int x = (int) ev.getRawX();
            int y = (int) ev.getRawY();
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = lastX = x;
                    downY = lastY = y;
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Until a move leaves the slop square on either axis nothing happens; after
                    // that every move counts. With slop 8 and down at (100,100), a move to
                    // (110,102) starts the drag with onMove(100,100,10,2). A next move to
                    // (115,102) gives onMove(100,100,5,0).
                    if (!dragging && Math.abs(x - downX) <= touchSlop && Math.abs(y - downY) <= touchSlop) {
                        break;
                    }
                    dragging = true;
                    floatView.onMove(downX, downY, x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // A tap that never passed the slop ends with no onUp.
                    if (dragging) {
                        floatView.onUp(downX, downY);
                    }
                    dragging = false;
                    break;
                default:
                    break;
            }
            return dragging;
        }
    }
}
