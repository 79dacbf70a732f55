/*
 * Holds id, type and state as required Strings; only progress may be null.
 */
package com.telrorix.dicemessaging

data class PlayerState(val id: String, val type: String, val state: String, val progress: Float?)
