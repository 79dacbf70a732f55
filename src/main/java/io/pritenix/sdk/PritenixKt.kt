@file:JvmName("PritenixKt")

package io.pritenix.sdk

/**
 * Applies the init block to the single Pritenix object and returns that same object, so repeated
 * calls configure one shared instance.
 */
fun pritenix(init: Pritenix.() -> Unit): Pritenix = Pritenix.apply(init)
