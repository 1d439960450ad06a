/*
 * Shows the cross-diversion V2 entry as an optional first popup and a float button attached to
 * activities. show() asks CrossDiversionV2Impl which of the two to display. The button path waits
 * in runWhenReady for a usable bottom activity, places the float there, then adds one to each
 * later created activity. The static excluded list is shared by the readiness check and the
 * lifecycle listener, so excluded pages get no float.
 */
package com.ss.union.game.sdk.core.init.step;

import android.app.Activity;
import android.os.Bundle;

import com.ss.union.game.sdk.common.ui.floatview.FloatIntent;
import com.ss.union.game.sdk.common.ui.floatview.FloatViewManager;
import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.core.base.coupon.event.CrossDiversionV2EventReporter;
import com.ss.union.game.sdk.core.base.diversionV2.DiversionFloatView;
import com.ss.union.game.sdk.core.diversion.impl.CrossDiversionV2Impl;

import java.util.ArrayList;
import java.util.List;

/**
 * 跨端互通V2按钮实现
 */
public class DiversionV2FloatController {

    // 存放不需要展示悬浮球的页面
    private static List<String> excludedActivities = new ArrayList<>();
    private DiversionV2FloatController() {

    }

    /**
     * Returns a lazily created singleton held by the holder class, which is built on first call
     * under JVM class-initialization rules.
     */
    public static DiversionV2FloatController getInstance() {
        return DiversionV2FloatController.InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final DiversionV2FloatController instance = new DiversionV2FloatController();
    }

    /**
     * Ignores duplicates, so repeated calls to showEntryButton keep a single entry.
     */
    private static void addExcludedActivity(String componentName) {
        if (!excludedActivities.contains(componentName)){
            excludedActivities.add(componentName);
        }
    }

    private static boolean isExcludedActivity(String componentName){
        for (int i = 0; i < excludedActivities.size(); i++) {
            // This is a substring match: an entry excludes any class name that contains it, not
            // only an exact match.
            if (componentName.contains(excludedActivities.get(i))){
                return true;
            }
        }
        return false;
    }

    /**
     * 入口
     */
    public void show() {

        boolean showPopUp = CrossDiversionV2Impl.getInstance().isShowPopUp();
        boolean showIcon = CrossDiversionV2Impl.getInstance().isShowIcon();

        // Popup and icon are checked independently, so both, one or neither may be shown.
        if (showPopUp) {
            // 首次弹窗
            CrossDiversionV2Impl.getInstance().showWebViewWithPopUrl();
        }

        if (showIcon) {
            // 展示icon入口
            showEntryButton();
        }
    }

    /**
     * Every caller passes 0 and 0, so each float is created with x and y of 0.
     */
    private FloatIntent createFloatIntent(Activity activity, int x, int y) {
        return new FloatIntent(activity, DiversionFloatView.class)
                .setX(x)
                .setY(y);
    }

    /**
     * 悬浮窗形式展示入口按钮
     */
    private void showEntryButton() {

        // 悬浮球在DiversionActivity下不显示
        DiversionV2FloatController.addExcludedActivity("com.ss.union.game.sdk.core.diversion.fragment.DiversionActivity");

        runWhenReady(new DiversionV2FloatController.ActivityCallback() {
            @Override
            public void onActivityReady(final Activity bottomActivity) {
                // bottomActivity此处不用做判空处理:runWhenReady方法中已经处理过
                FloatViewManager.getInstance().create(createFloatIntent(bottomActivity, 0, 0));
                // The listener only covers activities created after this point, since the bottom
                // activity got its float just above. Only those later activities trigger
                // reportEntryButtonShow.
                ActivityUtils.registerActivityLifecycleCallbacks(new ActivityUtils.LifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                        super.onActivityCreated(activity, savedInstanceState);
                        String component = activity.getComponentName().getClassName();
                        if (!isExcludedActivity(component)){
                            FloatViewManager.getInstance().create(createFloatIntent(activity, 0, 0));
                            CrossDiversionV2EventReporter.reportEntryButtonShow();
                        }
                    }
                });
            }
        });
    }

    /**
     * 当Activity准备完毕再执行的方法
     * @param callback 方法实体
     */
    private void runWhenReady(DiversionV2FloatController.ActivityCallback callback) {
        // Uses the bottom activity. If it is missing or excluded, the check repeats every 1000 ms
        // with no retry limit until an activity qualifies.
        Activity bottomActivity = ActivityUtils.getBottomActivity();
        // The DiversionActivity exclusion is added before this check runs, so that page as bottom
        // activity counts as not ready and is retried.
        if (bottomActivity != null && !isExcludedActivity(bottomActivity.getComponentName().getClassName())) {
            callback.onActivityReady(bottomActivity); // 执行任务
            return;
        }

        // 1秒后重试
        MainThreadExecutor.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // If this retry throws, the exception is swallowed and no further retry is
                    // posted, because the next postDelayed is only reached when the check runs
                    // without throwing.
                    runWhenReady(callback);
                } catch (Exception ignore) {
                }
            }
        }, 1000);
    }

    private interface ActivityCallback {
        void onActivityReady(Activity activity);
    }
}
