/*
 * Keeps a process-wide stack of live activities, with the most recently resumed one on top. It
 * also counts started activities to tell when the app moves to the foreground or the background.
 * The stack and counter are static and are updated by one shared lifecycle callbacks object. That
 * object only takes effect once the Application registers what getActivityLifecycleCallbacks
 * returns. The static close and query helpers read that same stack.
 */
package com.dorvalia.common.view;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Stack;

public class ActivityManager {
    private static ActivityManager instance;
    /**
     * Single shared instance: each call to getActivityLifecycleCallbacks returns this same object
     * and only replaces the listener.
     */
    private static final JActivityLifecycleCallbacks callbacks = new JActivityLifecycleCallbacks();
    private static OnAppStatusListener onAppStatusListener;
    /**
     * Number of activities between onActivityStarted and onActivityStopped. Going from 0 to 1
     * fires onFront, and dropping back to 0 fires onBack.
     */
    private static int activityStartCount = 0;
    /**
     * The top is the most recently resumed activity, kept in order by onActivityResumed.
     */
    private static Stack<Activity> activityStack = new Stack<>();

    public interface OnAppStatusListener {
        void onBack(Activity activity);

        void onFront(Activity activity);
    }

    /**
     * Returns null when nothing is tracked, so callers must check.
     */
    public static Activity currentActivity() {
        if (activityStack.isEmpty()) {
            return null;
        }
        return activityStack.peek();
    }

    public static void closeActivity(Activity activity) {
        if (activity != null) {
            // Removing before finish makes currentActivity stop returning it at once.
            // onActivityDestroyed later removes it again and finds nothing left to remove.
            activityStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * Each pass closes the current top, so a stack of three activities takes three passes. The
     * loop ends only when the stack is empty.
     */
    public static void closeAllActivity() {
        while (true) {
            Activity currentActivity = currentActivity();
            if (currentActivity == null) {
                return;
            }
            closeActivity(currentActivity);
        }
    }

    /**
     * Searches from the top down and closes only the first match, the most recently resumed
     * activity with that class name. A null entry ends the search without closing anything.
     */
    public static void closeActivityByName(String activityName) {
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i);
            if (activity != null) {
                if (TextUtils.equals(activityName, activity.getComponentName().getClassName())) {
                    closeActivity(activity);
                    return;
                }
            } else {
                return;
            }
        }
    }

    public static String getCurrentActivityName() {
        Activity currentActivity = currentActivity();
        // Gives an empty string, not null, when nothing is tracked.
        return currentActivity != null ? currentActivity.getComponentName().getClassName() : "";
    }

    public static Stack<Activity> getActivityStack() {
        // Returns a new stack holding the same activities, so callers can change it without
        // altering the tracked one.
        Stack<Activity> stack = new Stack<>();
        stack.addAll(activityStack);
        return stack;
    }

    /**
     * Lazily creates the single instance, which callers need for the instance method addActivity.
     */
    public static ActivityManager getAppManager() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    /**
     * Pushes without removing an earlier entry, so adding an activity that is already tracked
     * leaves it in the stack twice. Stack.remove drops one copy per call.
     */
    public void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        activityStack.add(activity);
    }

    /**
     * Stores the listener as a side effect. Only after the returned object is passed to
     * Application.registerActivityLifecycleCallbacks do the stack and counter update.
     */
    public static Application.ActivityLifecycleCallbacks getActivityLifecycleCallbacks(OnAppStatusListener onAppStatusListener) {
        ActivityManager.onAppStatusListener = onAppStatusListener;
        return callbacks;
    }

    private static class JActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        private JActivityLifecycleCallbacks() {
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // When switching screens, the new activity starts before the old one stops, so the
            // count goes to 2 rather than back to 1 and no onFront fires.
            ActivityManager.activityStartCount++;
            if (ActivityManager.activityStartCount == 1 && ActivityManager.onAppStatusListener != null) {
                ActivityManager.onAppStatusListener.onFront(activity);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Remove then push moves an already tracked activity to the top instead of adding a
            // duplicate. For example, resuming A when the stack is [A, B] with B on top gives [B,
            // A].
            ActivityManager.activityStack.remove(activity);
            ActivityManager.activityStack.push(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Reaching 0 means no started activity remains, so the listener is told the app went
            // to the background, along with the last activity to stop.
            ActivityManager.activityStartCount--;
            if (ActivityManager.activityStartCount == 0 && ActivityManager.onAppStatusListener != null) {
                ActivityManager.onAppStatusListener.onBack(activity);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Covers activities finished elsewhere, so destroyed ones do not stay in the stack.
            ActivityManager.activityStack.remove(activity);
        }
    }
}
