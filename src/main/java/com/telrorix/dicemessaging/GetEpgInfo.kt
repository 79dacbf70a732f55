/*
 * Holds an id plus optional from and to bounds, all as strings.
 */
package com.telrorix.dicemessaging

data class GetEpgInfo(val id: String, val from: String?, val to: String?)
