/*
 * An androidx.startup initializer that stores the application context in AppContext at startup and
 * returns it, depending on no other initializer.
 */
package io.pritenix.sdk

import android.content.Context
import androidx.startup.Initializer

internal class AppContextInitializer : Initializer<Context> {
    override fun create(context: Context): Context {
        AppContext.setUp(context.applicationContext)
        return AppContext.get()
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
