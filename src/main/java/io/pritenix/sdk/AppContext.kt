/*
 * Holds the process Application so SDK code can reach a Context later; setUp must run before get,
 * which throws otherwise.
 */
package io.pritenix.sdk

import android.app.Application
import android.content.Context

internal object AppContext {
    private lateinit var application: Application

    fun setUp(context: Context) {
        application = context as Application
    }

    fun get(): Context {
        return if (::application.isInitialized) application.applicationContext
        else throw Exception("Application context isn't initialized")
    }
}
