/*
 * A provider that serves no data: every query, insert, update, delete and type lookup returns null
 * or 0. When Android creates it, onCreate stores it as the shared instance and hooks activity
 * lifecycle callbacks onto the Application. Counters of started, stopped and resumed activities
 * then work out when the whole app goes to the background or comes back. At each such transition,
 * the registered listeners are told in insertion order.
 */
package com.telrorix.galrefen.rn.android

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Bundle

class RNAppStatusObserver : ContentProvider() {

    private var resumed = 0
    private var stopped = 0
    private var started = 0

    private var isInForeground = false


    /**
     * Worked case for one activity. Start, then resume, gives 1/0/1; stopped is 0, so the first
     * launch reports nothing. Stop gives stopped=1, which equals started, so the app goes to
     * background. Start and resume then give 2/1/2, which meets every condition here, so the app
     * is back in the foreground.
     */
    private fun getAppBackFromBackground(): Boolean = started == stopped + 1 && stopped > 0 && resumed == started

    private fun getAppEnterBackground(): Boolean = stopped == started

    fun isInForeground(): Boolean = isInForeground

    private val activityLifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

        }

        override fun onActivityStarted(activity: Activity) {
            started++
        }

        override fun onActivityStopped(activity: Activity) {
            // A stop caused by a configuration change takes back its start instead of counting a
            // stop, so recreating the activity never looks like leaving the app.
            if (activity.isChangingConfigurations) {
                started--
                return
            }
            stopped++
            resumed = started
            if (getAppEnterBackground()) {
                isInForeground = false
                listeners.forEach {
                    it.onAppEnterBackground()
                }
            }
        }

        override fun onActivityResumed(activity: Activity) {
            resumed++
            isInForeground = true
            if (getAppBackFromBackground()) {
                isInForeground = true
                listeners.forEach {
                    it.onAppEnterForeground()
                }
            }
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

        }

        override fun onActivityDestroyed(activity: Activity) {

        }

        override fun onActivityPaused(activity: Activity) {

        }
    }

    private fun init(application: Application) {
        application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
    }

    /**
     * register skips listeners already present, so each is notified at most once per transition.
     */
    private val listeners = mutableListOf<RNAppStatusListener>()

    fun register(listener: RNAppStatusListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun unregister(listener: RNAppStatusListener) {
        listeners.remove(listener)
    }


    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun query(
            uri: Uri,
            projection: Array<out String>?,
            selection: String?,
            selectionArgs: Array<out String>?,
            sortOrder: String?,
    ): Cursor? = null

    override fun update(
            uri: Uri,
            values: ContentValues?,
            selection: String?,
            selectionArgs: Array<out String>?,
    ): Int = 0

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun getType(uri: Uri): String? = null

    /**
     * instance is assigned even when no Application is found and onCreate returns false.
     */
    override fun onCreate(): Boolean {
        @SuppressLint("StaticFieldLeak")
        instance = this
        val application =
            context?.let { getApplication(it) } ?: return false
        init(application)
        return true
    }

    /**
     * Falls back to applicationContext when the given context is not itself the Application.
     */
    private fun getApplication(context: Context): Application? {
        if (context is Application) {
            return context
        }
        val application = context.applicationContext
        return if (application is Application) {
            application
        } else null
    }

    companion object {
        /**
         * Reading this before onCreate has run throws, because the property is lateinit.
         */
        lateinit var instance: RNAppStatusObserver
            private set
    }
}
