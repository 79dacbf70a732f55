/*
 * Holds a single process-wide mutable duration that stays null until a caller sets it.
 */
package io.pritenix.sdk.utils

object DurationsManager {
    var engagementDuration: Long? = null
}
