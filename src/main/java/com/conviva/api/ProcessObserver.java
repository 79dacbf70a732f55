/*
 * Turns activity lifecycle callbacks into app-wide foreground and background notifications by
 * counting started activities. The first start fires onAppForeground, and the count falling back
 * to zero fires onAppBackground. One shared instance comes from getInstance. register attaches it
 * to the Application, setCallback names the listener, and removeCallback clears it.
 */
package com.conviva.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

public final class ProcessObserver implements Application.ActivityLifecycleCallbacks {
    private static final String TAG                 = "ConvivaProcessObserver";
    private static ProcessObserver sInstance        = null;

    /**
     * Number of activities started but not yet stopped; zero means the app is in the background.
     */
    private int                    mStartedCounter  = 0;

    private Callback               callback         = null;

    public static interface Callback {
             public void onAppForeground();

             public void onAppBackground();
    }

    public static synchronized ProcessObserver getInstance() {
        if (null == sInstance) {
            sInstance = new ProcessObserver();
        }
        return sInstance;
    }

    private ProcessObserver() {

    }

    public void setCallback(final Callback callback) {
        // The callback is set and read while synchronized on the TAG constant, the same lock the
        // start and stop handlers hold when they invoke it.
        synchronized(TAG) {
            this.callback = callback;
        }
    }

    public void register(final Context context) {
        try{
        // Only an Application context is registered; any other context, such as an Activity, is
        // ignored without error.
        if (context instanceof Application) {
            Application app = (Application) context.getApplicationContext();
            app.registerActivityLifecycleCallbacks(this);
        }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mStartedCounter++;
        // Going from 0 to 1 started activity fires foreground; a second activity starting, making
        // 2, fires nothing.
        if (mStartedCounter == 1) {
            synchronized(TAG) {
                if(null != callback) {
                    callback.onAppForeground();
                }
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        mStartedCounter--;
        // Fires only when the last started activity stops; moving between activities keeps the
        // count above zero as long as the next one starts before the previous one stops.
        if (mStartedCounter == 0) {
            synchronized(TAG) {
                if(null != callback) {
                    callback.onAppBackground();
                }
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }


    public void  removeCallback() {
        synchronized(TAG) {
            this.callback = null;
        }
    }
}
