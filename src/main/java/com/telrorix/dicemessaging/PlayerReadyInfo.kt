/*
 * All three fields, including duration, are non-null Strings.
 */
package com.telrorix.dicemessaging

data class PlayerReadyInfo(val id: String, val type: String, val duration: String)
