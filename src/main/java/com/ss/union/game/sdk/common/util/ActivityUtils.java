/*
 * Keeps a list of the game's activities in which the last entry is the most recently created or
 * resumed. It relays each lifecycle event to its own callback list after updating that order. init
 * registers the application callback. getTopActivity and getBottomActivity read the list from
 * opposite ends, skipping finishing activities. runOnTopActivity waits for a creation when the
 * list holds none.
 */
package com.ss.union.game.sdk.common.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the game's live activities in creation order and lets SDK parts follow their lifecycle.
 */
public class ActivityUtils {
    /**
     * Ordered oldest to newest by creation or last resume; destroyed activities are removed.
     */
    private static final List<Activity> activities = new ArrayList<>();
    /**
     * Guarded by the class lock; dispatch iterates a copy so a callback may unregister itself
     * while being called.
     */
    private static final List<Application.ActivityLifecycleCallbacks> callbacks = new ArrayList<>();
    private static Application application;

    /**
     * Starts tracking; the activity the SDK was started from, if any, is the first one tracked.
     */
    public static void init(Application app, Activity current) {
        // The current activity is added even when init is called again with the same application.
        if (current != null && !activities.contains(current)) {
            activities.add(current);
        }
        if (application == app) {
            return;
        }
        application = app;
        // On a new application only current is kept; with a null current, singleton(null) keeps
        // nothing and the list empties.
        activities.retainAll(java.util.Collections.singleton(current));
        app.registerActivityLifecycleCallbacks(new LifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Remove-then-add moves an activity already tracked, such as the one passed to
                // init, to the end instead of listing it twice.
                activities.remove(activity);
                activities.add(activity);
                // Dispatch comes after the list update, so callbacks calling getTopActivity
                // already see this activity.
                for (Application.ActivityLifecycleCallbacks callback : snapshot()) {
                    callback.onActivityCreated(activity, savedInstanceState);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                for (Application.ActivityLifecycleCallbacks callback : snapshot()) {
                    callback.onActivityStarted(activity);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // The resumed activity becomes the top one.
                activities.remove(activity);
                activities.add(activity);
                for (Application.ActivityLifecycleCallbacks callback : snapshot()) {
                    callback.onActivityResumed(activity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                for (Application.ActivityLifecycleCallbacks callback : snapshot()) {
                    callback.onActivityPaused(activity);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                for (Application.ActivityLifecycleCallbacks callback : snapshot()) {
                    callback.onActivityStopped(activity);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                for (Application.ActivityLifecycleCallbacks callback : snapshot()) {
                    callback.onActivitySaveInstanceState(activity, outState);
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Removed before dispatch, so a callback's getTopActivity no longer returns the
                // destroyed activity.
                activities.remove(activity);
                for (Application.ActivityLifecycleCallbacks callback : snapshot()) {
                    callback.onActivityDestroyed(activity);
                }
            }
        });
    }

    private static synchronized List<Application.ActivityLifecycleCallbacks> snapshot() {
        // The copy is taken under the lock; iterating it needs none.
        return new ArrayList<>(callbacks);
    }

    public static synchronized void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        callbacks.add(callback);
    }

    public static synchronized void unregisterActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        callbacks.remove(callback);
    }

    /**
     * The most recently created or resumed activity that is still alive, or null.
     */
    public static Activity getTopActivity() {
        // Scans from the newest end; with [A, B, C] and C finishing, B is returned.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    /**
     * The oldest activity that is still alive, or null.
     */
    public static Activity getBottomActivity() {
        // Scans from the oldest end; with [A, B, C] and A finishing, B is returned.
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    /**
     * Runs the action on the main thread with the top activity, or with the next activity that is
     * created when there is none yet.
     */
    public static void runOnTopActivity(final TopActivityAction action) {
        // Posted to the main thread, where lifecycle callbacks also run, so no creation can slip
        // in between the top check and the registration below.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                Activity top = getTopActivity();
                if (top != null) {
                    action.run(top);
                    return;
                }
                // A one-shot callback: it unregisters itself, then runs the action with the newly
                // created activity before that activity has resumed.
                registerActivityLifecycleCallbacks(new LifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                        unregisterActivityLifecycleCallbacks(this);
                        action.run(activity);
                    }
                });
            }
        });
    }

    public interface TopActivityAction {
        void run(Activity activity);
    }

    /**
     * Empty-bodied callbacks, so a user overrides only what it needs.
     */
    public static class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
