/*
 * Holds a required error code with an optional message.
 */
package com.telrorix.dicemessaging

data class PlayerErrorInfo(val code: String, val message: String?)
