/*
 * Wraps one epg string in an immutable value compared by content.
 */
package com.telrorix.dicemessaging

data class EpgInfo(val epg: String)
