/*
 * Tracks app foregrounding by counting started activities through the lifecycle callbacks. When
 * the count falls to zero outside a configuration change it marks the app as backgrounded. The
 * next activity start from zero then notifies the listener once and clears the mark. The very
 * first start after launch never notifies, since the mark starts false.
 */
package com.telrorix.shield.downloads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Counts started activities and tells the listener when the app comes back to the foreground,
 * that is when the first activity starts again after all had stopped.
 */
class AppForegroundHelper implements Application.ActivityLifecycleCallbacks {

    interface ForegroundStateChangedListener {
        void onAppBackFromBackground(Context context);
    }

    private final ForegroundStateChangedListener listener;
    private int startedActivities;
    private boolean wentToBackground;

    AppForegroundHelper(ForegroundStateChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment compares the old count. Going from 0 to 1 with the mark set is the
        // return from background.
        if (startedActivities++ == 0 && wentToBackground) {
            wentToBackground = false;
            listener.onAppBackFromBackground(activity.getApplicationContext());
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The count never goes below zero, even for a stop with no counted start. A rotation that
        // stops the last activity leaves the mark unset, so its restart does not notify.
        if (startedActivities > 0 && --startedActivities == 0 && !activity.isChangingConfigurations()) {
            wentToBackground = true;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
