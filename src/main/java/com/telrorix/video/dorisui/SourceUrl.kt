/*
 * Mutable holder for an optional URL that clear() resets to null.
 */
package com.telrorix.video.dorisui

data class SourceUrl(var url: String? = null) {
    fun clear() {
        url = null
    }
}
