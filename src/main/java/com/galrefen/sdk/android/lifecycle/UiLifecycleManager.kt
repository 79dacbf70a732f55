package com.galrefen.sdk.android.lifecycle

/**
 * Handles the UI lifecycle in activities and fragments.
 */
interface UiLifecycleManager {
    /** Lifecycle method, call from your `Activity.onCreate()` or `Fragment.onCreate()`. */
    fun onCreate() {}

    /** Lifecycle method, call from your `Activity.onStart()` or `Fragment.onStart()`. */
    fun onStart() {}

    /** Lifecycle method, call from your `Activity.onResume()` or `Fragment.onResume()`. */
    fun onResume() {}

    /**  Lifecycle method, call from your `Activity.onPause()` or `Fragment.onPause()`. */
    fun onPause() {}

    /** Lifecycle method, call from your `Activity.onStop()` or `Fragment.onStop()`. */
    fun onStop() {}

    /** Lifecycle method, call from your `Activity.onDestroy()` or `Fragment.onDestroy()`. */
    fun onDestroy() {}
}
