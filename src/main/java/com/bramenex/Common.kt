/*
 * Holds the name of the app's shared-preferences file in one place.
 */
package com.bramenex

object Common {
    const val SHARED_PREFERENCE_NAME = "com.bramenex.prefs"
}
