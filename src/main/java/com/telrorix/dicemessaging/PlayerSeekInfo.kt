/*
 * Holds id, type, from and to, all four as non-null Strings.
 */
package com.telrorix.dicemessaging

data class PlayerSeekInfo(val id: String, val type: String, val from: String, val to: String)
