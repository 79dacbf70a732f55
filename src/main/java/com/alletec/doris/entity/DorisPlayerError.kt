/*
 * Error value made of a name, numeric code and optional cause, all three printed by toString.
 */
package com.alletec.doris.entity

open class DorisPlayerError(
    open val name: String,
    open val code: Int,
    open val exception: java.lang.Exception? = null
) {
    override fun toString(): String {
        return "DorisPlayerError(name='$name', code=$code, exception=$exception)"
    }
}
