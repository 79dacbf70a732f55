/*
 * A Jetpack App Startup initializer that hands the app context to OMManager.init and has no other
 * initializers it depends on.
 */
package io.pritenix.sdk.openmeasurement

import android.content.Context

import androidx.startup.Initializer

class AppContextInitializer : Initializer<Context> {
    override fun create(context: Context): Context {
        OMManager.init(context)
        return context
    }

    override fun dependencies() = emptyList<Class<out Initializer<*>>>()
}
